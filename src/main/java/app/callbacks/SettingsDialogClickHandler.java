/*
 * Handles buttons of the settings dialogs, with the action code picking the effect: deleting the
 * saved music file, asking for microphone or storage permission, unchecking the blow option, or
 * wiping and reloading the stored preferences. The codes match their callers. Actions 0 and 3 come
 * from the music choice dialog, 1 and 2 from the blow confirm dialog, and 4 from the reset
 * confirmation, which falls into the default branch.
 */
package app.callbacks;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelrolix.bahrain_free.Settings;

public final class SettingsDialogClickHandler implements DialogInterface.OnClickListener {

    public final int action;
    public final Settings settings;

    public SettingsDialogClickHandler(Settings settings, int action) {
        this.action = action;
        this.settings = settings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                // Removes the app-private file named by Settings.musicFileName. deleteFile just
                // returns false when no such file exists.
                settings.deleteFile(Settings.musicFileName);
                break;

            case 1:

                dialog.dismiss();
                // Microphone permission for the blow feature, with request code 1004. If it is
                // already granted, only a toast is shown.
                if (ContextCompat.checkSelfPermission(settings, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(settings, Manifest.permission.RECORD_AUDIO)) {
                        settings.showPermissionDialog("Permission require to access phone mic for blow function.",
                                Manifest.permission.RECORD_AUDIO, 1004);
                    } else {
                        ActivityCompat.requestPermissions(settings, new String[]
                                {
                                        Manifest.permission.RECORD_AUDIO
                                }, 1004);
                    }
                } else {
                    Toast.makeText(settings, "Permission already granted!", Toast.LENGTH_SHORT).show();
                }
                break;

            case 2:
                dialog.dismiss();
                ((CheckBoxPreference) settings.findPreference("keyblowoption")).setChecked(false);
                break;

            case 3:
                settings.requestStoragePermission(1003);
                break;

            default:
                // Clears every key in this preference file, then loadPreferences reads the now
                // empty file back into Settings. apply writes to disk later but updates the
                // in-memory values at once, so the reload already sees them cleared.
                SharedPreferences prefs = settings.getSharedPreferences("alwp_flag3d.450", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                editor.apply();
                Settings.loadPreferences(prefs, settings, null);
        }
    }
}
