/*
 * Keeps one shared AdManager that starts mobile-ads setup once, builds adaptive banners sized to
 * their container, and loads and gates interstitials. getInstance must run first: it registers an
 * AdsInitListener, or loads an interstitial at once when the d flag is already set.
 * loadInterstitial uses interstitialAd and interstitialLoading to skip a new request while an ad
 * is held or a load is pending. allowInterstitial sets interstitialAllowed only after a 60-second
 * gap since lastInterstitialTime, and every getInstance call clears it again.
 */
package app.ads2;

import T0.h_2;
import T0.i_2;
import T0.j_2;

import a1.I0_2;
import a1.J0_2;
import a1.K0;
import a1.L0_2;
import a1.s_2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.internal.ads.Bm;
import com.google.android.gms.internal.ads.C8;
import com.google.android.gms.internal.ads.b8;
import com.google.android.gms.internal.ads.db;
import com.google.android.gms.internal.ads.za;

import e1.k_2;

public final class AdManager {

    /**
     * Shared by all callers of shouldShowAdNow and advanced on each call, so its value counts
     * calls, not ads shown.
     */
    public static int adCounter = 0;

    /**
     * Assigned by getInstance only after the whole first-time setup block has run.
     */
    public static AdManager instance;

    /**
     * While this is non-null, loadInterstitial returns without a request; InterstitialAdListener
     * sets it back to null when the ad is shown.
     */
    public za interstitialAd;

    // Track waktu tampil interstitial
    public long lastInterstitialTime = 0;
    /**
     * While true, loadInterstitial returns early, so a second request cannot start until this is
     * cleared.
     */
    public boolean interstitialLoading = false;
    /**
     * Set only by allowInterstitial after the 60-second gap, and reset to false by every
     * getInstance call.
     */
    public boolean interstitialAllowed = false;

    /**
     * The post-increment tests the old count, so counts 2, 7, 12 and so on return true: the third
     * call, then every fifth after it. Once the counter overflows to negative, the remainders are
     * zero or negative, so it returns false until the count climbs back past zero.
     */
    public static boolean shouldShowAdNow() {
        return (adCounter++ % 5) == 2;
    }

    /**
     * Uses the container's measured width in pixels, or the display width when the layout has not
     * been measured yet and reports 0.
     */
    public static i_2 getAdaptiveAdSize(ViewGroup rootLayout, Display display, Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float widthPixels = rootLayout.getWidth();
        float density = displayMetrics.density;
        float adWidthPx = widthPixels == 0.0f ? displayMetrics.widthPixels : widthPixels;

        Log.i("_APP_ADMOB_", "ADAPTIVE_AD width: " + Float.toString(adWidthPx));
        // Truncates to whole dp, e.g. 1080 px at density 2.75 gives 392.7, so 392 dp.
        int adWidthDp = (int) (adWidthPx / density);
        // Screen height in dp, or -1 when it cannot be determined
        int screenHeightDp = -1;
        Resources resources = context == null ? null
                : (context.getApplicationContext() != null ? context.getApplicationContext() : context).getResources();
        if (resources != null) {
            DisplayMetrics displayMetrics2 = resources.getDisplayMetrics();
            screenHeightDp = (displayMetrics2 == null || resources.getConfiguration() == null)
                    ? -1
                    : Math.round(((float) displayMetrics2.heightPixels) / displayMetrics2.density);
        }
        // Height comes from the width band: above 655 dp it scales 728x90, 633 to 655 gives 81,
        // above 526 it scales 468x60, 433 to 526 gives 68, otherwise it scales 320x50. It is then
        // capped at 90 or 15% of screen height, whichever is lower, with a floor of 50. Example:
        // width 392 dp and screen 800 dp give round(61.25)=61, cap min(90,120)=90, so 392x61. An
        // unknown screen height uses i_2.k instead.
        i_2 adSize2 = screenHeightDp == -1
                ? i_2.k
                : new i_2(adWidthDp, Math.max(Math.min(adWidthDp > 655 ? Math.round((adWidthDp / 728.0f) * 90.0f) : adWidthDp > 632 ? 81 : adWidthDp > 526 ? Math.round((adWidthDp / 468.0f) * 60.0f) : adWidthDp > 432 ? 68 : Math.round((adWidthDp / 320.0f) * 50.0f), Math.min(90, Math.round(screenHeightDp * 0.15f))), 50));

        adSize2.d = true;
        return adSize2;

    }

    /**
     * Only the first call builds the manager and runs setup. Every call, including later ones,
     * clears interstitialAllowed, so allowInterstitial must run afterwards before an interstitial
     * is permitted.
     */
    public static AdManager getInstance(final Activity activity) {
        if (instance == null) {
            AdManager _instance = new AdManager();
            Log.i("_APP_ADMOB_", ">>>>>>> APP ID  : ca-app-pub-0000000000000000~0000000000");
            Log.i("_APP_ADMOB_", ">>>>>>> BANNER  : ca-app-pub-0000000000000000/1111111111");
            Log.i("_APP_ADMOB_", ">>>>>>> FULLPAGE: ca-app-pub-0000000000000000/2222222222");
            Log.i("_APP_ADMOB_", ">>>>>>> REWARD: no_use");
            AdsInitListener initListener = new AdsInitListener(_instance, activity);
            L0_2 mobileAdsManager = L0_2.e();
            // Register the listener; only the first caller starts the SDK initialization
            boolean startInit = false;
            // If c is already set, setup is under way and the listener is queued. If d is set, the
            // listener is not queued; d() runs and an interstitial loads directly. Otherwise this
            // call sets c, queues the listener and runs setup below.
            synchronized (mobileAdsManager.a) {
                if (mobileAdsManager.c) {
                    mobileAdsManager.b.add(initListener);

                } else {
                    if (mobileAdsManager.d) {
                        mobileAdsManager.d();
                        Log.i("_APP_ADMOB_", "ADMOB Init completed!");
                        _instance.loadInterstitial(activity);

                    } else {
                        mobileAdsManager.c = true;
                        mobileAdsManager.b.add(initListener);
                        startInit = true;
                    }
                }
            }
            // Runs after the first lock is released, under the separate lock e, and only for the
            // caller that set c.
            if (startInit) {
                synchronized (mobileAdsManager.e) {
                    try {

                        mobileAdsManager.c(activity);
                        mobileAdsManager.f.T2(new K0(0, mobileAdsManager));
                        mobileAdsManager.f.a0(new db());
                        mobileAdsManager.g.getClass();
                        mobileAdsManager.g.getClass();
                    } catch (RemoteException remoteException) {
                        k_2.j("MobileAdsSettingManager initialization failed", remoteException);
                    }
                    b8.a(activity);
                    // C8.a and b8.rb both true send the rest of setup to executor c_2.a. C8.b and
                    // rb both true send it to c_2.b. Otherwise it runs on the calling thread
                    // through b().
                    if (!((Boolean) C8.a.p()).booleanValue()

                            || !((Boolean) s_2.d.c.a(b8.rb)).booleanValue()) {
                        if (((Boolean) C8.b.p()).booleanValue()
                                && ((Boolean) s_2.d.c.a(b8.rb)).booleanValue()) {
                            e1.c_2.b.execute(new J0_2(mobileAdsManager, 1));
                        } else {
                            k_2.d("Initializing on calling thread");
                            mobileAdsManager.b();
                        }

                    } else {
                        k_2.d("Initializing on bg thread");
                        e1.c_2.a.execute(new J0_2(mobileAdsManager, 0));
                    }
                    new I0_2(activity);
                    new I0_2(activity);
                    new I0_2(activity);
                }
            }
            instance = _instance;
        }
        instance.interstitialAllowed = false;
        Log.i("_APP_ADMOB_", ">>>>>> ADMOB getInstance(), reset iAdAllow to false");
        return instance;
    }

    /**
     * The context must be an Activity because of the cast. Any exception, including a failed cast,
     * makes this return null.
     */
    public static j_2 loadAdaptiveBanner(final FrameLayout adContainer, final Context context, int index) {
        try {
            j_2 adView = new j_2(context);
            adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

            // Clearing first leaves the new banner as the container's only child before its size
            // is measured.
            adContainer.removeAllViews();
            adContainer.addView(adView);

            i_2 adSize = AdManager.getAdaptiveAdSize(adContainer, ((Activity) context).getWindowManager().getDefaultDisplay(), context);
            int d = adSize.b;

            adView.setAdSize(adSize);
            // Reserves the banner's height in pixels before the ad arrives, e.g. 61 dp at density
            // 2.75 gives round(167.75)=168 px.
            int dd = Math.round(context.getResources().getDisplayMetrics().density * d);
            adContainer.setMinimumHeight(dd);
            Log.i("_APP_ADMOB_", "ADAPTIVE_AD set Ad size=" + adSize.a + "x" + d);

            Bm bm = new Bm(adView);

            adView.setAdListener(bm);

            // Start loading the ad in the background.
            if (index != 0) {
                T0.g adRequestBuilder = new T0.g(0);
                h_2 adRequest = new h_2(adRequestBuilder);
                adView.b(adRequest);
            } else {
                T0.g adRequestBuilder = new T0.g(0);
                h_2 adRequest = new h_2(adRequestBuilder);
                adView.b(adRequest);
            }
            Log.i("_APP_ADMOB_", "ADAPTIVE_AD load ID: " + adView.getAdUnitId());
            return adView;
        } catch (Exception ee) {
        }
        return null;
    }

    /**
     * Times are epoch milliseconds. With lastInterstitialTime still 0, the interval is the whole
     * current time, so the check passes. A show 30000 ms ago returns early and leaves
     * interstitialAllowed unchanged rather than setting it false.
     */
    public void allowInterstitial() {
        long now = System.currentTimeMillis();
        long interval = now - lastInterstitialTime;

        Log.i("_APP_ADMOB_", "INTERSTITIAL_AD last ad shown [" + interval + "] sec ago.");
        if (interval < 60000L) {
            Log.i("_APP_ADMOB_", "INTERSTITIAL_AD allowInterstitial(): interval(" +
                    interval + ") less than IAD_INTERVAL(60000), not allow!");
            return;
        }
        interstitialAllowed = true;
        Log.i("_APP_ADMOB_", "INTERSTITIAL_AD allowInterstitial() iAdAllow is true now");
    }

    /**
     * Sends the interstitial unit ID, a new request and an InterstitialLoadCallback bound to this
     * manager to f1.a_2.a.
     */
    public void loadInterstitial(Activity activity) {
        if (interstitialAd != null) {
            Log.i("_APP_ADMOB_", "INTERSTITIAL_AD loadInterstitial(): iAd!=null, return");
            return;
        }
        if (interstitialLoading) {
            Log.i("_APP_ADMOB_", "INTERSTITIAL_AD loadInterstitial(): iAdLoading true, return");
            return;
        }
        // Set before the request so that any call arriving while it is pending returns at the
        // check above.
        interstitialLoading = true;

        f1.a_2.a(activity, "ca-app-pub-0000000000000000/2222222222", new h_2(new T0.g(0)), new InterstitialLoadCallback(this));
        Log.i("_APP_ADMOB_", "INTERSTITIAL_AD loadInterstitial(): iAd load is called - ca-app-pub-0000000000000000/2222222222");
    }
}
