/*
 * Runs once ad initialization reports completion: it logs that and asks the AdManager to load an
 * interstitial for the stored activity.
 */
package app.ads2;

import android.app.Activity;
import android.util.Log;

public final class AdsInitListener implements Runnable {

    public final AdManager manager;
    public final Activity activity;

    public AdsInitListener(AdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Log.i("_APP_ADMOB_", "ADMOB Init completed!");
        this.manager.loadInterstitial(this.activity);
    }
}
