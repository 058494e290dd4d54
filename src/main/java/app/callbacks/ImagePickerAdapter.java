/*
 * Supplies the rows of the image picker list, one row per name, each with a label and a preview.
 * The label comes from a string resource in resIds when one is set, and from the file name
 * otherwise. The preview is rendered from an SVG or loaded as a bitmap from the asset folder in
 * path. Every call inflates a fresh row and ignores convertView.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolix.bahrain_free.ImagePickerActivity;
import com.pelrolix.bahrain_free.R;
import com.pelrolix.bahrain_free.Settings;

public final class ImagePickerAdapter extends BaseAdapter {

    public static String noneLabel;
    public ImagePickerActivity activity;
    public String path;
    public LayoutInflater inflater;
    public int[] resIds;
    public String[] names;
    public Bitmap sampleBitmap;
    public Bitmap placeholder;

    @Override
    public final int getCount() {
        return names.length;
    }

    @Override
    public final Object getItem(int i) {
        return names[i];
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.previewpager_item, parent, false);
        ImageView image = (ImageView) view.findViewById(android.R.id.icon);
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        String name = names[i];
        // An empty name marks the none entry, shown with noneLabel and the placeholder bitmap.
        if (name.equals("")) {
            text.setText(noneLabel);
            image.setImageBitmap(placeholder);
            return view;
        }
        if (resIds != null && resIds[i] != 0) {
            text.setText(activity.getString(resIds[i]));
        } else {
            // The extension is stripped only when a dot follows the first character: flag.png
            // shows flag, but .hidden stays .hidden.
            text.setText(name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
        }
        if (path.length() > 0 && name.endsWith(".svg")) {
            // If an SVG fails to load or render, the layout's default image is left in place.
            try {
                image.setImageBitmap(Settings.svgToBitmap(Settings.loadSvgDocument(activity, path + "/" + name)));
            } catch (Exception e) {
            }
        } else if (path.length() > 0) {
            image.setImageBitmap(Settings.loadAssetBitmap(activity, path + "/" + name));
        } else {
            // Without an asset folder there is nothing to preview, so the image is hidden.
            image.setVisibility(View.GONE);
        }
        return view;
    }
}
