// Stand-in for the Google Mobile Ads (AdMob) SDK, obfuscated name kept as the app calls it: no ad ever loads.
package com.google.android.gms.internal.ads;

import adbridge.AdListenerStub;

import android.app.Activity;

public class za {

    public AdListenerStub c;

    public void b(Activity activity) {
    }
}
