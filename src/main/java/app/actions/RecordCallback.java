/*
 * Dispatches recording-flow results by a kind code fixed at construction, casting the stored
 * target to the type that kind expects. Kind 22 pauses the page animation while the record dialog
 * is showing. Kind 23 starts the dialog's MediaRecorder and schedules its automatic finish. Every
 * other kind treats result 1 as a request to choose where to save an MP4 and otherwise resumes the
 * animation if it was running.
 */
package app.actions;

import android.content.Intent;

import app.ads2.ScriptBuffer;
import app.callbacks.FlagWaverTask;
import app.callbacks.RecordDialog;
import app.callbacks.RecordResultListener;
import com.pelrolix.bahrain_free.FlagWaverActivity;

public final class RecordCallback implements RecordResultListener {

    public final int kind;
    public final Object target;

    public RecordCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void notifyResult(int result) {
        switch (kind) {
            case 22: {
                FlagWaverActivity activity = (FlagWaverActivity) target;
                // The pause is sent only while the fragment tagged recordDialog is attached, so a
                // result that arrives after the dialog is gone leaves the animation running.
                if (activity.getFragmentManager().findFragmentByTag("recordDialog") != null) {
                    ScriptBuffer jsBridge = activity.waverController.jsBridge;
                    jsBridge.buffer = new StringBuilder("pauseAnimation(");
                    jsBridge.execute();
                }
                break;
            }
            case 23: {
                RecordDialog dialog = (RecordDialog) target;
                dialog.mediaRecorder.start();
                dialog.stopButton.setEnabled(true);
                dialog.finishTask = new FlagWaverTask(dialog, 0);
                // The finish delay matches the dialog's duration label: seek bar progress 2 gives
                // (2 + 1) * 5000 = 15000 ms of recording.
                dialog.webView.postDelayed(dialog.finishTask, (dialog.durationBar.getProgress() + 1) * 5000L);
                break;
            }
            default: {
                FlagWaverActivity activity = (FlagWaverActivity) target;
                if (result == 1) {
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                            .setType("video/mp4").putExtra(Intent.EXTRA_TITLE, "flag_waver.mp4");
                    activity.startActivityForResult(intent, 1002);
                } else if (activity.waverController.animating) {
                    ScriptBuffer jsBridge = activity.waverController.jsBridge;
                    jsBridge.buffer = new StringBuilder("playAnimation(");
                    jsBridge.execute();
                }
                break;
            }
        }
    }
}
