/*
 * Sends a debug message to the Android log under one fixed tag.
 */
package app.ads2;

import android.util.Log;

public final class DebugLog {

    public static void log(String msg) {
        Log.d("alwp_flag3d", msg);
    }
}
