/*
 * Serves the two buttons of the saved-flag preview dialog, and each tap dismisses that dialog
 * first. Code 0 then opens the 3D flag with true, and any other code starts picking an image from
 * the gallery.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import com.pelrolix.bahrain_free.FlagStart;

public final class ConfirmClickListener implements View.OnClickListener {

    public final int action;

    public final FlagStart activity;

    public final Dialog dialog;

    public ConfirmClickListener(FlagStart activity, Dialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View view) {

        FlagStart context = activity;

        switch (action) {

            case 0:
                dialog.dismiss();
                context.openFlag3D(true);
                break;

            default:
                dialog.dismiss();
                context.pickImageFromGallery();
                break;
        }
    }
}
