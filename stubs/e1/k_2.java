// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package e1;

import android.util.Log;

public final class k_2 {

    public static void j(String msg, Throwable t) {
        Log.w("Ads", msg, t);
    }

    public static void d(String msg) {
        Log.d("Ads", msg);
    }
}
