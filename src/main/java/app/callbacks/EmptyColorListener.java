/*
 * Color-picker listener whose callback ignores the selected color.
 */
package app.callbacks;

import colorpicker.OnColorSelectedListener;

public final class EmptyColorListener implements OnColorSelectedListener {

    @Override
    public final void onColorSelected(int color) {
    }
}
