// Compile-only stand-in for a decompiled library leftover (AdMob signals exception); nothing constructs it.
package com.google.android.gms.internal.ads;

public class r5 extends Exception {
}
