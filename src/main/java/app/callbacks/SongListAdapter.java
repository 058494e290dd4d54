/*
 * List adapter that shows each track of SetMusic's media cursor as "name - m:ss". The row count
 * comes from setMusic.trackCount, and each item and id is just its position. getView moves the
 * shared cursor to the row's position and reads the display name and duration columns. For that to
 * work, the cursor must have both columns and at least trackCount rows.
 */
package app.callbacks;

import android.content.Context;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrolix.bahrain_free.SetMusic;

public final class SongListAdapter extends BaseAdapter {
    public final SetMusic setMusic;
    public final Context context;

    public SongListAdapter(SetMusic setMusic, Context context) {
        this.setMusic = setMusic;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return setMusic.trackCount;
    }

    @Override
    public final Object getItem(int n) {
        return n;
    }

    @Override
    public final long getItemId(int n) {
        return n;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        System.gc();
        SetMusic activity = setMusic;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Recycled rows are reused; a new row inflates the platform's single-line text layout.
            view = layoutInflater.inflate(android.R.layout.simple_list_item_1, null);
        }
        TextView textView = (TextView) view.findViewById(android.R.id.text1);

        // getColumnIndexOrThrow throws if either column is missing from the cursor.
        int nameIndex = activity.cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
        Object[] params = new Object[2];
        int durationIndex = activity.cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
        activity.cursor.moveToPosition(position);
        String name = activity.cursor.getString(nameIndex);
        long duration = activity.cursor.getLong(durationIndex);
        // Duration is in milliseconds: 185000 ms gives 3 minutes and 185 - 180 = 5 seconds, shown
        // as 3:05.
        int minutes = (int) (duration / 60000L);
        int seconds = (int) (duration / 1000L - minutes * 60);
        params[0] = Integer.valueOf(minutes);
        params[1] = Integer.valueOf(seconds);
        String str = String.format("%d:%02d", params);
        textView.setText(name + " - " + str);
        return textView;
    }
}
