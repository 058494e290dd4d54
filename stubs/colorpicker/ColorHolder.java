// Stand-in for the QuadFlask colorpicker library's ColorPickerDialogBuilder.
package colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;

import alert.DialogHolder;

import app.dialog.DialogClickListener;

public class ColorHolder {
    public final DialogHolder builder;
    public final Integer[] initialColor = {null, null, null, null, null};
    public final ColorPicker pickerView;

    private ColorHolder(Context context) {
        builder = new DialogHolder(context);
        pickerView = new ColorPicker(context);
        builder.params.view = pickerView;
    }

    public static ColorHolder create(Context context) {
        return new ColorHolder(context);
    }

    public ColorHolder setPositiveButton(CharSequence text, OnColorSelectedListener listener) {
        builder.params.positiveButtonText = text;
        builder.params.positiveButtonListener = new DialogClickListener(0, this, listener);
        return this;
    }

    /**
     * Uses only the first initial color, defaulting to white; the other four slots are never read
     * here.
     */
    public AlertDialog build() {
        pickerView.setInitialColor(initialColor[0] != null ? initialColor[0] : Color.WHITE);
        return builder.create();
    }
}
