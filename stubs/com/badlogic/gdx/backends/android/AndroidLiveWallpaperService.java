// Stand-in for libGDX 0.9.9 gdx-backend-android AndroidLiveWallpaperService and its AndroidWallpaperEngine:
// create() on the first surface, resize() on surface change, render() once a frame (16 ms) while visible,
// pause/resume on visibility, dispose on destroy; no natives, no EGL.
package com.badlogic.gdx.backends.android;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.ApplicationListener;

public abstract class AndroidLiveWallpaperService extends WallpaperService {
    ApplicationListener listener;
    final Handler handler = new Handler(Looper.getMainLooper());

    public void onCreateApplication() {
    }

    /**
     * Only stores the listener; config is ignored, whereas libGDX uses it to set up GL, sensors
     * and wakelock.
     */
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new AndroidWallpaperEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) listener.dispose();
    }

    public class AndroidWallpaperEngine extends WallpaperService.Engine {
        boolean visible;
        /**
         * Renders on the main looper every 16 ms, not on a GL render thread as libGDX does.
         */
        final Runnable frame = new Runnable() {
            @Override
            public void run() {
                if (!visible || listener == null) return;
                listener.render();
                handler.postDelayed(this, 16);
            }
        };

        public AndroidWallpaperEngine() {
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            if (listener == null) {
                onCreateApplication();
                AndroidGL10.install();
                listener.create();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            listener.resize(width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            this.visible = visible;
            handler.removeCallbacks(frame);
            if (listener == null) return;
            if (visible) {
                listener.resume();
                handler.postDelayed(frame, 16);
            } else {
                listener.pause();
            }
        }

        @Override
        public void onDestroy() {
            visible = false;
            handler.removeCallbacks(frame);
            super.onDestroy();
        }
    }
}
