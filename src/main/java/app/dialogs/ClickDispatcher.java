/*
 * Dialog button handler whose kind, set at construction, selects the action and the type the
 * target is cast to. Kind 3 opens the gallery once image read access is granted, kind 4 asks for
 * that access, and any other kind finishes a SetMusic screen.
 */
package app.dialogs;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pelrolix.bahrain_free.FlagStart;
import com.pelrolix.bahrain_free.OptionActivity;
import com.pelrolix.bahrain_free.SetMusic;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class ClickDispatcher implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 3:
                FlagStart activity = (FlagStart) target;
                // API levels above 32 use READ_MEDIA_IMAGES; older ones still need
                // READ_EXTERNAL_STORAGE.
                String permission = Build.VERSION.SDK_INT > 32 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    // Without the permission the picker is not opened here; the answer returns to
                    // the activity under request code 1002.
                    ActivityCompat.requestPermissions(activity, new String[] { permission }, 1002);
                } else {
                    activity.pickImageFromGallery();
                }
                break;
            case 4:
                ActivityCompat.requestPermissions((OptionActivity) target, new String[] { Build.VERSION.SDK_INT > 32 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE }, 1002);
                break;
            default:
                ((SetMusic) target).finish();
                break;
        }
    }
}
