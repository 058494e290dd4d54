// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package f1;

import T0.b_2;
import T0.h_2;

import android.content.Context;

public final class a_2 {

    public static void a(Context context, String adUnitId, h_2 request, b callback) {
        callback.a(new b_2(3, "No fill."));
    }
}
