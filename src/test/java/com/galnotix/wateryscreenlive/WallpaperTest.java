/*
 * Saves a frame rate and a resolution through SharedPreference before the service starts. It then
 * checks that the engine draws only while visible, at the rate and fixed surface size those
 * settings give.
 */
package com.galnotix.wateryscreenlive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.galnotix.wateryscreenlive.utility.SettingsHolder;
import com.galnotix.wateryscreenlive.utility.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    @Test
    public void engineDrawsWhileVisibleAtTheSavedFrameRateAndResolution() {
        SharedPreference sharedPreference = new SharedPreference(RuntimeEnvironment.getApplication());
        SettingsHolder settingsHolder = sharedPreference.getHolder();
        settingsHolder.frameRate = 0;
        settingsHolder.vdoRes = 2;
        sharedPreference.setHolder(settingsHolder);

        WallpaperService.Engine engine = Robolectric.setupService(ServiceWallpaper.class).onCreateEngine();
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(1080, 1920);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        assertEquals(0, holder.frames);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        // Worked count: a frame at 0 ms and one every 41 ms gives frames at 41, 82 … 984 ms. That
        // is 24 more within 999 ms, so 25 in all; the next, at 1025 ms, falls outside.
        assertEquals("24 fps: a frame now and one every 41 ms", 25, holder.frames);
        assertEquals("the picture fills the surface", Color.rgb(3, 169, 244), holder.bitmap.getPixel(1079, 1919));
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        assertEquals(720, holder.fixedWidth);
        // Only the width is fixed at 720. The height keeps the display's ratio, with the multiply
        // done before the integer division, so a 1080x2340 display gives 720*2340/1080 = 1560.
        assertEquals(720 * height / width, holder.fixedHeight);

        engine.onVisibilityChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Hidden for a second of looper time, the engine adds no frame.
        assertEquals(25, holder.frames);
    }
}
