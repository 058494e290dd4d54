// Compile-only stand-in for a decompiled library leftover (AdMob AdOverlay); nothing constructs it.
package app.click;

import android.app.Activity;

public class ActivityFinisher {

    public int result;
    public Activity activity;
}
