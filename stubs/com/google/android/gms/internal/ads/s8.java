// Compile-only stand-in for a decompiled library leftover (AdMob search-ads flag); nothing constructs it.
package com.google.android.gms.internal.ads;

public final class s8 {

    public static final C8 d = new C8("");
}
