/*
 * Handles taps on the flag waver screen by the action code given at construction. Code 0 opens the
 * settings screen for a result, code 1 pauses a running animation and shows the recording dialog,
 * and any other code shows a centered help dialog. Each case works through the activity passed in:
 * its controller, session id and fragment manager.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import app.actions.RecordCallback;
import app.ads2.ScriptBuffer;
import com.pelrolix.bahrain_free.FlagWaverActivity;
import com.pelrolix.bahrain_free.R;
import com.pelrolix.bahrain_free.WaverSettings;

public final class ActivityClickListener implements View.OnClickListener {

    public final int action;


    public final FlagWaverActivity activity;

    public ActivityClickListener(FlagWaverActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0:
                Intent settingsIntent = new Intent(activity, WaverSettings.class);
                settingsIntent.putExtra("session", "flag_lwp");
                // The result reaches the activity's onActivityResult under request code 1001.
                activity.startActivityForResult(settingsIntent, 1001);
                break;

            case 1:
                WaverConfig localConfig = activity.waverController;

                // Only a running animation is paused. The call text replaces whatever the bridge
                // buffer held, and then the bridge is told to execute it.
                if (localConfig.animating) {
                    ScriptBuffer jsBridge = localConfig.jsBridge;
                    (jsBridge.buffer = new StringBuilder("pauseAnimation")).append("(");
                    jsBridge.execute();
                }

                String session = activity.sessionId;

                // The dialog gets the activity's current session through its arguments bundle. Its
                // listener is set before show, so it is already in place when the dialog acts.
                RecordDialog videoDialog = new RecordDialog();
                Bundle bundle = new Bundle();
                bundle.putString("session", session);
                videoDialog.setArguments(bundle);

                videoDialog.listener = new RecordCallback(24, activity);

                videoDialog.show(activity.getFragmentManager(), "recordDialog");
                break;

            default:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.waver_help_title).setMessage(R.string.waver_help_message);
                Dialog dialog = builder.create();
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();
                break;
        }
    }
}
