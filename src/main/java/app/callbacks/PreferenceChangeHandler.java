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
                final Settings context0 = settings;
                boolean play = (Boolean) newValue;
                if (play) {
                    final String msgTitle = context0.getString(R.string.blow_title);
                    String msg = context0.getString(R.string.blow_message);
                    AlertDialog dialog0 = new AlertDialog.Builder(context0).create();
                    dialog0.setMessage(msg);
                    dialog0.setTitle(msgTitle);
                    dialog0.setButton(DialogInterface.BUTTON_POSITIVE, context0.getString(android.R.string.ok),
                            new SettingsDialogClickHandler(context0, 1));
                    dialog0.setButton(DialogInterface.BUTTON_NEGATIVE, context0.getString(android.R.string.cancel),
                            new SettingsDialogClickHandler(context0, 2));
                    dialog0.show();
                }
                break;

            case 1:
                Settings context1 = settings;
                play = (Boolean) newValue;
                if (play) {
                    if (new File(Settings.ownFlagPath).exists()) {
                        final Dialog dialog1 = new Dialog(context1);
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(R.layout.custom_dialog);
                        ((ImageView) dialog1.findViewById(R.id.image)).setImageBitmap
                                (Settings.scaleBitmap(BitmapFactory.decodeFile(Settings.ownFlagPath), 128, 256));
                        final Button cancel = dialog1.findViewById(R.id.btn_cancel);
                        cancel.setOnClickListener(new DialogDismissListener(dialog1, 1));
                        final Button ok = dialog1.findViewById(R.id.btn_choose);
                        ok.setOnClickListener(new SettingsButtonClickHandler(context1, dialog1, 1));
                        dialog1.setCancelable(false);
                        dialog1.show();
                    } else
                        context1.pickFlagImage();
                }
                return true;


            case 2:
                Settings context2 = settings;
                play = (Boolean) newValue;

                if (play) {
                    Settings.showDialog(context2, context2.getString(R.string.flag_draw_title), context2.getString(R.string.flag_image_notice),
                            null, false, false, new PreferenceCallback(this));
                }

                return true;

            case 3:
                Settings context3 = settings;
                play = (Boolean) newValue;
                if (play) {

                    if (new File(Settings.bgPath).exists()) {
                        final Dialog dialog3 = new Dialog(context3);
                        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog3.setContentView(R.layout.custom_dialog);
                        ((ImageView) dialog3.findViewById(R.id.image)).setImageBitmap
                                (Settings.scaleBitmap(BitmapFactory.decodeFile(Settings.bgPath), 256, 256));
                        final Button cancel = dialog3.findViewById(R.id.btn_cancel);
                        cancel.setOnClickListener(new DialogDismissListener(dialog3, 2));
                        final Button ok = dialog3.findViewById(R.id.btn_choose);
                        ok.setOnClickListener(new SettingsButtonClickHandler(context3, dialog3, 2));
                        dialog3.setCancelable(false);
                        dialog3.show();
                    } else
                        context3.pickBackgroundImage();
                }

                return true;

            case 4:
                play = (Boolean) newValue;
                if (play) {
                    final Settings contextR = settings;
                    Settings.showDialog(contextR, contextR.getString(R.string.flag_torn_title), settings.getString(R.string.flag_image_notice),
                            null, false, false, null);
                }

                return true;

            default:
                Settings settings1 = settings;
                Intent intent0 = settings1.getIntent();
                settings1.finish();
                settings1.startActivity(intent0);
                return true;
        }
        return true;
    }

    public PreferenceChangeHandler(Settings settings, String key, int action) {
        this.action = action;
        this.settings = settings;
    }
}
