/*
 * Feeds the font selection list from parallel lists held by the activity. Labels give the row
 * count and the shown text, values choose the typeface that previews each row, and a boolean array
 * gives each row's checked state. Row views are reused whenever the list hands one back.
 */
package app.callbacks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.pelrolix.bahrain_free.FontSelectActivity;

public final class FontListAdapter extends BaseAdapter {

    public final FontSelectActivity activity;

    public FontListAdapter(FontSelectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.itemLabels.size();
    }

    @Override
    public final Object getItem(int index) {

        return activity.itemLabels.get(index);
    }

    @Override
    public final long getItemId(int position) {

        // Ids are plain positions, so they shift if the lists are reordered.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        CheckedTextView checkedTextView;
        View view;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The platform's multiple-choice row layout supplies the CheckedTextView with id text1
            // that is looked up below.
            view = inflater.inflate(android.R.layout.select_dialog_multichoice, parent, false);

        } else {

            view = convertView;
        }


        if (view != null) {

            checkedTextView = (CheckedTextView) view.findViewById(android.R.id.text1);

            // Values starting with SYS or a slash go to the font loader unchanged. Any other value
            // gets the activity's language folder in front, so lang ar with value Naskh.ttf loads
            // ar/Naskh.ttf.
            if (((String) activity.itemValues.get(position)).startsWith("SYS")) {
                checkedTextView.setTypeface(FontLoader.getTypeface(activity, (String) activity.itemValues.get(position)));
            } else if (((String) activity.itemValues.get(position)).startsWith("/")) {
                checkedTextView.setTypeface(FontLoader.getTypeface(activity, (String) activity.itemValues.get(position)));
            } else {

                checkedTextView.setTypeface(FontLoader.getTypeface(activity, activity.lang + "/" + ((String) activity.itemValues.get(position))));
            }

            // Underscores show as spaces, so Old_Style reads Old Style. The check state is pushed
            // on every bind, so the parent must be a ListView and fontChecked must cover every
            // position.
            checkedTextView.setText(((String) activity.itemLabels.get(position)).replaceAll("_", " "));

            ((ListView) parent).setItemChecked(position, activity.fontChecked[position]);
        }

        return view;
    }
}
