// Compile-only stand-in for a decompiled library leftover (AdMob ad signals); nothing constructs it.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;

public class q5 {

    public q5 b;

    public String b(Context context) {
        return "";
    }

    public void h(MotionEvent event) {
    }

    public static Uri d(Uri uri, String signals) throws r5 {
        return uri;
    }
}
