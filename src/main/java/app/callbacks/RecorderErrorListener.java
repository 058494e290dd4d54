/*
 * Logs MediaRecorder error codes as what/extra through DebugLog and does nothing else with the
 * recorder.
 */
package app.callbacks;

import android.media.MediaRecorder;

import app.ads2.DebugLog;

public final class RecorderErrorListener implements MediaRecorder.OnErrorListener {

    @Override
    public final void onError(MediaRecorder mr, int what, int extra) {
        DebugLog.log("MediaRecorder error " + what + "/" + extra);
    }
}
