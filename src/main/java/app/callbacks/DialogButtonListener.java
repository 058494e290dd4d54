/*
 * Handles clicks on the two buttons of a dialog owned by an OptionActivity, with the mode fixed at
 * construction choosing the action. Both branches dismiss the dialog first.
 */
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
        switch (mode) {
            // Mode 0 then calls finishWithCustomFlag(true), and any other mode calls
            // checkStoragePermission.
            case 0:
                dialog.dismiss();
                activity.finishWithCustomFlag(true);
                return;
            default:
                dialog.dismiss();
                activity.checkStoragePermission();
        }
    }
}
