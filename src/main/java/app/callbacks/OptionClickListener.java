/*
 * Click handler for OptionActivity with two modes. Mode 0 looks for a saved custom flag at
 * Settings.ownFlagPath. If the file exists, it shows a title-less dialog with a scaled preview and
 * two buttons wired to DialogButtonListener; otherwise it goes straight to checkStoragePermission.
 * Any other mode calls finishWithCustomFlag(false).
 */
package app.callbacks;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.pelrolix.bahrain_free.OptionActivity;
import com.pelrolix.bahrain_free.R;
import com.pelrolix.bahrain_free.Settings;

import java.io.File;

public final class OptionClickListener implements View.OnClickListener {

    public final int mode;
    public final OptionActivity activity;

    public OptionClickListener(OptionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        switch (mode) {

            case 0:
                File file = new File(Settings.ownFlagPath);
                if (file.exists()) {
                    // preview the existing custom flag and ask whether to keep it
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog);
                    ((ImageView) dialog.findViewById(R.id.image))
                            .setImageBitmap(Settings.scaleBitmap(BitmapFactory.decodeFile(Settings.ownFlagPath), 128, 256));
                    // btn_cancel gets mode 0, which dismisses the dialog and calls
                    // finishWithCustomFlag(true). btn_choose gets mode 1, which dismisses the
                    // dialog and calls checkStoragePermission.
                    final Button okButton = (Button) dialog.findViewById(R.id.btn_cancel);
                    okButton.setOnClickListener(new DialogButtonListener(activity, dialog, 0));
                    ((Button) dialog.findViewById(R.id.btn_choose)).setOnClickListener(new DialogButtonListener(activity, dialog, 1));
                    // Because the dialog is not cancelable, it closes only through one of its two
                    // buttons.
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    activity.checkStoragePermission();
                }
                return;

            default:
                activity.finishWithCustomFlag(false);
        }
    }

}
