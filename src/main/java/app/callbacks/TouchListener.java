package app.callbacks;

import colorpicker.OnColorSelectedListener;

public final class TouchListener implements OnColorSelectedListener {

    @Override
    public final void onColorSelected(int color) {
    }
}
