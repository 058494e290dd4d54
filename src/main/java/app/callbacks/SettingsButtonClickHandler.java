/*
 * Runs the Choose button of the image preview dialogs. Action 0 starts FlagDraw, action 1 reopens
 * the flag image picker, and any other action opens the background picker, each closing the dialog
 * it was given.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.pelrolix.bahrain_free.FlagDraw;
import com.pelrolix.bahrain_free.Settings;

public final class SettingsButtonClickHandler implements View.OnClickListener {
    public final int action;
    public final Settings settings;
    public final Dialog dialog;

    public SettingsButtonClickHandler(Settings settings, Dialog dialog, int action) {
        this.action = action;
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                Intent newActivity = new Intent(settings, FlagDraw.class);
                // Starts FlagDraw for result code 200 and dismisses only afterwards, while the
                // other branches dismiss first.
                settings.startActivityForResult(newActivity, 200);

                dialog.dismiss();
                break;

            case 1:
                dialog.dismiss();


                settings.pickFlagImage();


                break;


            default:
                dialog.dismiss();


                settings.pickBackgroundImage();

                break;
        }

    }
}
