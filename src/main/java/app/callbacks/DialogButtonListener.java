package app.callbacks;

import android.app.Dialog;
import android.view.View;

import com.pelrolix.bahrain_free.OptionActivity;

public final class DialogButtonListener implements View.OnClickListener {

    public final int mode;
    public final OptionActivity activity;
    public final Dialog dialog;

    public DialogButtonListener(OptionActivity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        OptionActivity activity = this.activity;
        Dialog dialog = this.dialog;
        switch (mode) {
            case 0:
                dialog.dismiss();
                int defaultMode = OptionActivity.defaultMode;
                activity.finishWithCustomFlag(true);
                return;
            default:
                dialog.dismiss();
                defaultMode = OptionActivity.defaultMode;
                activity.checkStoragePermission();
        }
    }
}
