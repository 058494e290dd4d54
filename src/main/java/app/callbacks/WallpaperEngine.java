/*
 * Live-wallpaper engine that forwards touch, visibility and home-screen scroll events to the
 * service's renderer, and ignores them while service.gdxApp is null. Touches go both to the
 * renderer's own drag handling and to a gesture detector created on first use. Visibility changes
 * toggle the renderer's running state.
 */
package app.callbacks;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.pelrolix.bahrain_free.LWPService2;

public final class WallpaperEngine extends AndroidLiveWallpaperService.AndroidWallpaperEngine {

    public final LWPService2 service;
    public GestureDetector gestureDetector;

    public WallpaperEngine(LWPService2 service) {
        // A qualified superclass constructor call is required because the engine is an inner class
        // of the wallpaper service.
        service.super();
        this.service = service;
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        setTouchEventsEnabled(true);
    }

    @Override
    public final void onTouchEvent(MotionEvent motionEvent) {
        AppSignature renderer = service.gdxApp;
        if (renderer == null) {
            return;
        }
        renderer.handleTouch(motionEvent);
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(service, new GestureListener(renderer));
        }
        gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        AppSignature renderer = service.gdxApp;
        if (renderer != null) {
            renderer.preview = isPreview();
            renderer.setRunning(visible);
        }
    }

    @Override
    public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                       int xPixelOffset, int yPixelOffset) {
        super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        AppSignature renderer = service.gdxApp;
        if (renderer != null) {
            // Launchers report xOffsetStep as 1 / (pages - 1), so five pages give 0.25 and the
            // scroll is followed; a step of 0 or 1 leaves scrollPosition unchanged.
            renderer.locked = xOffsetStep > 0f && xOffsetStep < 1f;
            if (renderer.locked) {
                renderer.scrollPosition = xOffset;
            }
        }
    }
}
