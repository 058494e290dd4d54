/*
 * Button handler for a dialog shown by OptionActivity that passes its stored Intent to
 * saveSelectedImage. Mode 0 passes true and any other mode passes false. The clicked button index
 * given to onClick is ignored, so the mode alone decides the outcome.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelrolix.bahrain_free.OptionActivity;

public final class IntentDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final OptionActivity activity;
    public final Intent intent;

    public IntentDialogListener(OptionActivity activity, Intent intent, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (mode) {
            case 0:
                activity.saveSelectedImage(intent, true);
                return;
            default:
                activity.saveSelectedImage(intent, false);
        }
    }
}
