/*
 * Runs the app once as a device would and reports what it shows. The promo server is started first
 * so that the landing activity's download task has a source. The test waits for that task, lets
 * six seconds of main-looper time pass, prints the visible texts and draws the window to
 * target/landing.png. The server is stopped in finally. A wallpaper engine is then driven through
 * surface creation, a size change and one second of visibility on a bitmap-backed holder, and the
 * frame count, the fixed size it asked for and the last picture are reported.
 */
package com.galnotix.wateryscreenlive;

import static com.galnotix.wateryscreenlive.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as its host would (README: mvn test -Dtest=StartApp): the landing screen with the
 * promo-list stand-in serving on localhost:8765, then the live wallpaper on a 1080x1920 surface.
 * Prints what shows and saves pictures of both in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Walks the tree depth first. A view that is not VISIBLE hides its whole subtree, and children
     * print at the same indent, so the output is a flat list.
     */
    static void printShown(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println(indent + ((TextView) view).getText().toString().replace('\n', ' '));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printShown(((ViewGroup) view).getChildAt(i), indent);
    }

    static void save(Bitmap bitmap, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }

    @Test
    public void start() throws Exception {
        startPromoServer();
        try {
            ActivityLanding landing = Robolectric.setupActivity(ActivityLanding.class);
            waitFor(ActivityLanding.taskMore_apps);
            System.out.println("promo apps downloaded: " + ActivityLanding.mainModelAdds.size());
            // The looper clock is paused under Robolectric, so delayed posts queued by the landing
            // screen run only as idleFor moves it; six seconds lets those within that span happen
            // before the picture is taken.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            System.out.println("landing screen shows:");
            View screen = landing.getWindow().getDecorView();
            printShown(screen, "  ");
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            save(picture, "target/landing.png");
        } finally {
            stopPromoServer();
        }

        WallpaperService.Engine engine = Robolectric.setupService(ServiceWallpaper.class).onCreateEngine();
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(1080, 1920);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        engine.onVisibilityChanged(false);
        System.out.println("wallpaper: " + holder.frames + " frames in 1 s, surface size " + holder.fixedWidth + "x" + holder.fixedHeight);
        save(holder.bitmap, "target/wallpaper.png");
    }
}
