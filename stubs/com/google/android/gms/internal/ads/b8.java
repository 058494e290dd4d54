// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class b8 {

    public static final Object rb = new Object();

    public static void a(Context context) {
    }
}
