/*
 * Binds FileEntry items to list rows that show an icon, name, info and date, and reuses recycled
 * rows. entries is the same list given to ArrayAdapter, so positions match the adapter's count.
 */
package files;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolix.bahrain_free.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import app.files.FileEntry;

public final class FileListAdapter extends ArrayAdapter<FileEntry> {
    public final List<FileEntry> entries;
    public final int layoutResId;

    public FileListAdapter(Context ctx, int layoutResId, List<FileEntry> entries) {
        super(ctx, layoutResId, entries);
        this.layoutResId = layoutResId;
        this.entries = entries;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row is inflated only when no recycled row is offered; a reused row has all four fields
        // overwritten below.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        }
        // A date of 0 or less leaves the date field empty. Any other date is read as milliseconds
        // since the epoch and shown in the default locale's date-time format.
        FileEntry entry = entries.get(position);
        ((ImageView) view.findViewById(R.id.rowIcon)).setImageResource(entry.icon);
        ((TextView) view.findViewById(R.id.rowName)).setText(entry.name);
        ((TextView) view.findViewById(R.id.rowInfo)).setText(entry.info);
        ((TextView) view.findViewById(R.id.rowDate)).setText(entry.date > 0 ? DateFormat.getDateTimeInstance().format(new Date(entry.date)) : "");
        return view;
    }
}
