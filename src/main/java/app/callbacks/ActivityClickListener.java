package app.callbacks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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

        FlagWaverActivity activity2 = activity;

        switch (action) {
            case 0:
                Intent settingsIntent = new Intent(activity2, WaverSettings.class);
                settingsIntent.putExtra("session", "flag_lwp");
                activity2.startActivityForResult(settingsIntent, 1001);
                break;

            case 1:
                WaverConfig localConfig = activity2.waverController;

                if (localConfig.animating) {
                    ScriptBuffer jsBridge = localConfig.jsBridge;
                    (jsBridge.buffer = new StringBuilder("pauseAnimation")).append("(");
                    jsBridge.execute();
                }

                String flagCode = activity2.sessionId;

                RecordDialog videoDialog = new RecordDialog();
                Bundle bundle = new Bundle();
                bundle.putString("session", flagCode);
                videoDialog.setArguments(bundle);

                videoDialog.listener = new RecordCallback(24, activity2);

                videoDialog.show(activity2.getFragmentManager(), "recordDialog");
                break;

            default:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity2);
                builder.setTitle(R.string.waver_help_title).setMessage(R.string.waver_help_message);
                Dialog dialog = builder.create();
                dialog.getWindow().setGravity(17);
                dialog.show();
                break;
        }
    }
}
