// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package com.google.android.gms.internal.ads;

public final class C8 {

    public static final C8 a = new C8(Boolean.FALSE);
    public static final C8 b = new C8(Boolean.FALSE);
    public final Object value;

    public C8(Object value) {
        this.value = value;
    }

    public Object p() {
        return this.value;
    }
}
