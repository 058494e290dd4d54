// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package com.google.android.gms.internal.ads;

public final class db {
}
