// Stand-in for the QuadFlask colorpicker library's OnColorSelectedListener.
package colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
