/*
 * Routes list item taps by the kind fixed at construction. Kind 2 treats the target as a
 * FontSelectActivity and copies the list view's checked state for the tapped row into its
 * fontChecked array. Any other kind treats the target as a SetMusic activity and asks the user to
 * confirm the tapped track.
 */
package app.items;

import android.app.AlertDialog;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import app.dialog.DialogClickListener;
import com.pelrolix.bahrain_free.FontSelectActivity;
import com.pelrolix.bahrain_free.SetMusic;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public ItemClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        switch (kind) {
            case 2:
                FontSelectActivity fontSelectActivity = (FontSelectActivity) target;
                fontSelectActivity.fontChecked[position] = fontSelectActivity.getListView().isItemChecked(position);
                break;
            default:
                SetMusic musicActivity = (SetMusic) target;
                // The activity's media cursor is moved to the tapped row so that the DATA path and
                // DISPLAY_NAME read next belong to that track; getColumnIndexOrThrow throws if
                // either column is missing from the query.
                musicActivity.cursor.moveToPosition(position);
                String path = musicActivity.cursor.getString(musicActivity.cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                String name = musicActivity.cursor.getString(musicActivity.cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                new AlertDialog.Builder(musicActivity).setTitle("Choose Music").setMessage(name)
                        .setPositiveButton(android.R.string.ok, new DialogClickListener(6, this, path))
                        .setNegativeButton(android.R.string.cancel, null).show();
                break;
        }
    }
}
