// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package a1;

import android.content.Context;

public final class I0_2 {

    public I0_2(Context context) {
    }
}
