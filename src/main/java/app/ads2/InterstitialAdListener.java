/*
 * Handles full-screen events of a shown interstitial for one AdManager. f clears the manager's
 * held ad so loadInterstitial is no longer blocked by it. d starts the next load, using the
 * FlagStart activity. a and c only log.
 */
package app.ads2;

import T0.b_2;
import T0.v_2;

import android.util.Log;

import com.pelrolix.bahrain_free.FlagStart;

public final class InterstitialAdListener extends v_2 {

    public final AdManager manager;
    public final FlagStart flagStart;

    public InterstitialAdListener(AdManager manager, FlagStart flagStart) {
        this.manager = manager;
        this.flagStart = flagStart;
    }

    @Override
    public final void f() {
        manager.interstitialAd = null;
        Log.i("_APP_ADMOB_", "INTERSTITIAL_AD showInterstitial(): iAd onAdShowedFullScreenContent");
    }

    @Override
    public final void d() {
        Log.i("_APP_ADMOB_", "INTERSTITIAL_AD showInterstitial(): iAd onAdImpression, load next iAd");
        // The new load is skipped unless f has already cleared interstitialAd and no earlier load
        // is still marked pending.
        manager.loadInterstitial(flagStart);
    }

    @Override
    public final void a() {
        Log.i("_APP_ADMOB_", "INTERSTITIAL_AD showInterstitial(): iAd onAdDismissedFullScreenContent");
    }

    @Override
    public final void c(b_2 adError) {
        Log.i("_APP_ADMOB_", "INTERSTITIAL_AD showInterstitial(): iAd onAdFailedToShowFullScreenContent - " + adError.c);
    }
}
