/*
 * Runs a live wallpaper whose engine repaints one decoded picture in a loop while it is visible.
 * On each show the engine reads the saved settings, takes the frame delay from FPS and the
 * surface's short side from SHORT_SIDE, and draws. Each draw posts itself again on the handler
 * after 1000/fps ms until the wallpaper is hidden or the surface is destroyed; both of those
 * remove the pending runner. The holder saved in onSurfaceCreated is the one every draw locks.
 */
package com.galnotix.wateryscreenlive;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.galnotix.wateryscreenlive.utility.SettingsHolder;
import com.galnotix.wateryscreenlive.utility.SharedPreference;
import com.galnotix.wateryscreenlive.utility.Utility;

/**
 * The live wallpaper. While visible, its engine draws the wallpaper picture, scaled to fill, at
 * the saved frame rate and on a surface of the saved resolution.
 */
public class ServiceWallpaper extends WallpaperService {
    // Indexed by SettingsHolder.frameRate: NORMAL, STANDARD, SMOOTH.
    static final int[] FPS = {24, 30, 60};
    // Indexed by SettingsHolder.vdoRes: ULTRA HD, FULL HD, HD, SD. The short side in pixels.
    static final int[] SHORT_SIDE = {2160, 1080, 720, 480};

    @Override
    public Engine onCreateEngine() {
        // Each call makes a new engine, and each engine decodes its own copy of the picture.
        return new WallpaperEngine();
    }

    class WallpaperEngine extends Engine {
        private final Handler handler = new Handler();
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private Bitmap picture;
        private SurfaceHolder holder;
        private boolean visible;
        private int fps;
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };

        WallpaperEngine() {
            // The picture is decoded once when the engine is built and is reused for every frame
            // after that.
            picture = new Utility(ServiceWallpaper.this).getBitmap(R.drawable.wallpaper);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            this.holder = holder;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.holder = holder;
            // A size change while showing draws at once, so the resized surface is not left blank
            // until the next tick. Because draw clears the pending runner first, this restarts the
            // loop rather than adding a second one.
            if (visible) draw();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            visible = false;
            // Removing the runner stops the loop once the surface is gone. Clearing visible first
            // also means no draw that is already running posts itself again.
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // Settings may have changed while hidden, so they are read on each show.
                SettingsHolder settingsHolder = new SharedPreference(ServiceWallpaper.this).getHolder();
                fps = FPS[settingsHolder.frameRate];
                // setFixedSize needs the holder, so a show that comes before onSurfaceCreated
                // skips the resolution. It is applied at the next show once a surface exists.
                if (holder != null) setSize(SHORT_SIDE[settingsHolder.vdoRes]);
                draw();
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        // The long side keeps the screen's aspect ratio.
        private void setSize(int shortSide) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int screenShort = Math.min(metrics.widthPixels, metrics.heightPixels);
            // Example: a 1080x2400 portrait screen with HD (720) gives screenShort 1080 and
            // longSide 720*2400/1080 = 1600, so the surface becomes 720x1600. Integer division
            // truncates any remainder.
            int longSide = shortSide * Math.max(metrics.widthPixels, metrics.heightPixels) / screenShort;
            if (metrics.widthPixels <= metrics.heightPixels) holder.setFixedSize(shortSide, longSide);
            else holder.setFixedSize(longSide, shortSide);
        }

        private void draw() {
            // Clearing first keeps at most one pending runner, whichever path called draw, so
            // calls from onVisibilityChanged and onSurfaceChanged never stack extra loops.
            handler.removeCallbacks(drawRunner);
            if (holder == null) return;
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                // A null source rect with the whole canvas as destination stretches the picture to
                // the surface without keeping its aspect ratio. The filter flag smooths the
                // scaling.
                canvas.drawBitmap(picture, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
                holder.unlockCanvasAndPost(canvas);
            }
            // fps is set in onVisibilityChanged before visible can become true, so it is never
            // zero here. The delays truncate to 41, 33 and 16 ms for 24, 30 and 60 fps, and
            // drawing time adds to each frame.
            if (visible) handler.postDelayed(drawRunner, 1000 / fps);
        }
    }
}
