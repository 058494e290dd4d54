// Stand-in for libGDX 0.9.9 gdx-backend-android AndroidApplication: create() once the view has a size,
// resize() on size change, render() once a frame (16 ms) while resumed, pause/resume, dispose; no natives, no EGL.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;

public class AndroidApplication extends Activity {
    ApplicationListener listener;
    boolean created, resumed;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Frames are posted to the main thread every 16 ms here, whereas libGDX renders on its own GL
     * thread.
     */
    final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!resumed) return;
            if (created) listener.render();
            handler.postDelayed(this, 16);
        }
    };

    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        // Returns a plain View with no GL surface, unlike libGDX, which returns a GLSurfaceView.
        return new View(this) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                if (w == 0 || h == 0) return;
                if (!created) {
                    AndroidGL10.install();
                    AndroidApplication.this.listener.create();
                    created = true;
                }
                AndroidApplication.this.listener.resize(w, h);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (created) listener.resume();
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, 16);
    }

    @Override
    protected void onPause() {
        resumed = false;
        handler.removeCallbacks(frame);
        if (created) listener.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (created) listener.dispose();
    }
}
