/*
 * Lets a dialog button trigger a runtime permission request: a click on any button it is attached
 * to makes the Settings activity request the one stored permission with the stored request code,
 * and the result goes back to that activity.
 */
package app.callbacks;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.pelrolix.bahrain_free.Settings;

public final class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    public final Settings settings;
    public final String permission;
    public final int requestCode;

    public PermissionRequestClickListener(Settings settings, String permission, int requestCode) {
        this.settings = settings;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(settings, new String[]{permission}, requestCode);
    }
}
