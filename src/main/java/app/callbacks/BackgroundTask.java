/*
 * Runs deferred work chosen by kind. Only kind 3 does anything: it creates a SplashLoader on the
 * given SplashActivity and starts consent gathering, with both callbacks bound to that activity.
 * Any other kind returns at once.
 */
package app.callbacks;

import com.pelrolix.bahrain_free.SplashActivity;

import splash.SplashLoader;

public final class BackgroundTask implements Runnable {

    public final int kind;
    public final Object target;

    public BackgroundTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                SplashActivity activity = (SplashActivity) this.target;
                activity.splashLoader = new SplashLoader();
                activity.splashLoader.gatherConsent(activity, new ConsentCallback(activity), new ConsentErrorHandler(activity));
                return;
            default:
                return;
        }
    }
}
