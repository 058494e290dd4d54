// Stand-in for libGDX 0.9.9 gdx-backend-android AndroidApplicationConfiguration (the fields the app sets).
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    public boolean useGL20 = false;
    public boolean useCompass = true;
    public boolean useWakelock = false;
    public boolean useAccelerometer = true;
    public boolean getTouchEventsForLiveWallpaper = false;
}
