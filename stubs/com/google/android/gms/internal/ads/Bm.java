// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package com.google.android.gms.internal.ads;

import T0.j_2;

public final class Bm {

    public Bm(j_2 adView) {
    }
}
