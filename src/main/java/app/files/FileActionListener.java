/*
 * Closes the dialog for a chosen file and passes the entry's path to the file list's extra-font
 * update. When kind is 1 it also adds the path to the "keytextfont" set in shared preferences and
 * finishes the activity.
 */
package app.files;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.pelrolix.bahrain_free.Settings;
import com.zensalix.filelist.FileListActivity;

import java.util.HashSet;
import java.util.Set;

public final class FileActionListener implements DialogInterface.OnClickListener {
    public final FileListActivity activity;
    public final FileEntry entry;
    public final AlertDialog dialog;
    public final int kind;

    public FileActionListener(FileListActivity activity, FileEntry entry, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.entry = entry;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        dialog.dismiss();
        activity.updateExtraFontList(entry.path, true);
        if (kind == 1) {
            // add and use: tick the new font for the text and go back to the font list
            SharedPreferences prefs = activity.getSharedPreferences("alwp_flag3d.450", Context.MODE_PRIVATE);
            HashSet<String> defaults = new HashSet<String>();
            defaults.add(Settings.defaultFontFile);
            // The set is copied into a new one because the set returned by getStringSet must not
            // be edited in place. When nothing is stored yet, the copy starts with the default
            // font alone.
            Set<String> fonts = new HashSet<String>(prefs.getStringSet("keytextfont", defaults));
            fonts.add(entry.path);
            prefs.edit().putStringSet("keytextfont", fonts).commit();
            activity.finish();
        }
    }
}
