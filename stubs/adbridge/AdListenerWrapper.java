// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package adbridge;

import T0.v_2;

public final class AdListenerWrapper {

    public AdListenerWrapper(v_2 callback) {
    }
}
