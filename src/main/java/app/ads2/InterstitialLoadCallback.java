/*
 * Handles a failed interstitial load by clearing the manager's ad and its loading flag, then
 * logging the error's detail field at info level.
 */
package app.ads2;

import T0.b_2;

import android.util.Log;

public final class InterstitialLoadCallback extends f1.b {

    public final AdManager manager;

    public InterstitialLoadCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void a(b_2 adError) {
        this.manager.interstitialAd = null;
        this.manager.interstitialLoading = false;
        Log.i("_APP_ADMOB_", "INTERSTITIAL_AD loadInterstitial(): onAdFailedToLoad - " + adError.c);
    }
}
