/*
 * Reacts to a preference change and picks its behaviour from the action code given at
 * construction, so one class serves several preferences. Turning an option on opens a dialog or an
 * image picker through the Settings activity. Action 0 shows a confirm dialog. Actions 1 and 3
 * show a preview of the image already chosen, with buttons wired to SettingsButtonClickHandler.
 * Actions 2 and 4 show a notice. Turning an option off does nothing extra. Every path returns
 * true, so the new value is always kept, and any code other than 0 to 4 restarts the activity.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.preference.Preference;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import prefs.PreferenceCallback;

import com.pelrolix.bahrain_free.R;
import com.pelrolix.bahrain_free.Settings;

import java.io.File;

public final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener {
    /**
     * Selects the branch of onPreferenceChange. Values 0 to 4 each have their own behaviour, and
     * any other value restarts the activity.
     */
    public final int action;
    public final Settings settings;

    public PreferenceChangeHandler(Settings settings, int action) {
        this.action = action;
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceChange(Preference dummyPreference, Object newValue) {

        switch (action) {
            case 0:
                // The new value comes from a two-state preference, so it is cast to Boolean. Only
                // switching it on opens the dialog.
                boolean play = (Boolean) newValue;
                if (play) {
                    final String msgTitle = settings.getString(R.string.blow_title);
                    String msg = settings.getString(R.string.blow_message);
                    AlertDialog dialog = new AlertDialog.Builder(settings).create();
                    dialog.setMessage(msg);
                    dialog.setTitle(msgTitle);
                    // OK goes on to the microphone permission request (SettingsDialogClickHandler
                    // action 1). Cancel unchecks the preference again (action 2), because this
                    // method still returns true and the box stays checked while the dialog is up.
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, settings.getString(android.R.string.ok),
                            new SettingsDialogClickHandler(settings, 1));
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, settings.getString(android.R.string.cancel),
                            new SettingsDialogClickHandler(settings, 2));
                    dialog.show();
                }
                break;

            case 1:
                play = (Boolean) newValue;
                if (play) {
                    // When an image is already saved at ownFlagPath, the user first sees it and
                    // chooses whether to replace it. Without one, the flag image picker opens at
                    // once.
                    if (new File(Settings.ownFlagPath).exists()) {
                        final Dialog dialog1 = new Dialog(settings);
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // The preview shows the saved file decoded and passed through
                        // Settings.scaleBitmap with the arguments 128 and 256.
                        dialog1.setContentView(R.layout.custom_dialog);
                        ((ImageView) dialog1.findViewById(R.id.image)).setImageBitmap
                                (Settings.scaleBitmap(BitmapFactory.decodeFile(Settings.ownFlagPath), 128, 256));
                        final Button cancel = dialog1.findViewById(R.id.btn_cancel);
                        // Cancel only dismisses the preview, through DialogDismissListener with
                        // code 1.
                        cancel.setOnClickListener(new DialogDismissListener(dialog1, 1));
                        final Button ok = dialog1.findViewById(R.id.btn_choose);
                        // Choose dismisses the dialog and then opens the flag image picker
                        // (SettingsButtonClickHandler action 1).
                        ok.setOnClickListener(new SettingsButtonClickHandler(settings, dialog1, 1));
                        // The dialog is not cancelable, so Back and taps outside do nothing and
                        // one of the two buttons must be pressed.
                        dialog1.setCancelable(false);
                        dialog1.show();
                    } else
                        settings.pickFlagImage();
                }
                return true;


            case 2:
                play = (Boolean) newValue;

                if (play) {
                    // Shows a notice with no button labels set, passing a PreferenceCallback that
                    // wraps this handler.
                    Settings.showDialog(settings, settings.getString(R.string.flag_draw_title), settings.getString(R.string.flag_image_notice),
                            null, false, false, new PreferenceCallback(this));
                }

                return true;

            case 3:
                play = (Boolean) newValue;
                if (play) {

                    // Same flow as action 1, but for the background image at bgPath, scaled with
                    // 256 and 256. Choose uses SettingsButtonClickHandler action 2, which falls
                    // into its default branch and opens the background picker.
                    if (new File(Settings.bgPath).exists()) {
                        final Dialog dialog3 = new Dialog(settings);
                        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog3.setContentView(R.layout.custom_dialog);
                        ((ImageView) dialog3.findViewById(R.id.image)).setImageBitmap
                                (Settings.scaleBitmap(BitmapFactory.decodeFile(Settings.bgPath), 256, 256));
                        final Button cancel = dialog3.findViewById(R.id.btn_cancel);
                        // Cancel uses DialogDismissListener with code 2 here, not 1.
                        cancel.setOnClickListener(new DialogDismissListener(dialog3, 2));
                        final Button ok = dialog3.findViewById(R.id.btn_choose);
                        ok.setOnClickListener(new SettingsButtonClickHandler(settings, dialog3, 2));
                        dialog3.setCancelable(false);
                        dialog3.show();
                    } else
                        settings.pickBackgroundImage();
                }

                return true;

            case 4:
                play = (Boolean) newValue;
                if (play) {
                    // Same notice text as action 2, but no callback is attached.
                    Settings.showDialog(settings, settings.getString(R.string.flag_torn_title), settings.getString(R.string.flag_image_notice),
                            null, false, false, null);
                }

                return true;

            default:
                // Finishes the activity and starts it again with its own launch intent, so the
                // settings screen is created anew.
                Intent intent = settings.getIntent();
                settings.finish();
                settings.startActivity(intent);
                return true;
        }
        return true;
    }

    public PreferenceChangeHandler(Settings settings, String key, int action) {
        this.action = action;
        this.settings = settings;
    }
}
