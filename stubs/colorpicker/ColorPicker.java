// Stand-in for the QuadFlask colorpicker library's ColorPickerView: a hue/saturation wheel and a lightness bar.
package colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import wheelrenderer.FlagRenderer;

public class ColorPicker extends View {
    public final ArrayList<OnColorSelectedListener> selectListeners = new ArrayList<>();
    private final float[] hsv = {0f, 0f, 1f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int alpha = 255;
    private int density = 8;
    private FlagRenderer renderer;

    public ColorPicker(Context context) {
        super(context);
    }

    public void setRenderer(FlagRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public int getSelectedColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    /**
     * Returns just the selected color in a one-element array, where the library returns one entry
     * per color slot.
     */
    public Integer[] getAllColors() {
        return new Integer[]{getSelectedColor()};
    }

    public void setInitialColor(int color) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec);
        if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED) {
            w = (int) (300 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(w, w + w / 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float r = w / 2;
        if (renderer != null) {
            renderer.draw(canvas, r, r, r, density, hsv[2]);
        }
        double a = Math.toRadians(hsv[0]);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(r + (float) Math.cos(a) * hsv[1] * r, r + (float) Math.sin(a) * hsv[1] * r, 8, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(0, 0, w, 0, Color.BLACK,
                Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f}), Shader.TileMode.CLAMP));
        // Draws the lightness bar as a strip below the wheel, w/8 tall, where the library uses a
        // separate LightnessSlider view.
        canvas.drawRect(0, w, w, w + w / 8, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float w = getWidth();
        float r = w / 2;
        float x = event.getX();
        float y = event.getY();
        if (y < w) {
            float hue = (float) Math.toDegrees(Math.atan2(y - r, x - r));
            hsv[0] = hue < 0 ? hue + 360 : hue;
            hsv[1] = Math.min(1f, (float) Math.hypot(x - r, y - r) / r);
        } else {
            hsv[2] = Math.max(0f, Math.min(1f, x / w));
        }
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (OnColorSelectedListener l : selectListeners) {
                l.onColorSelected(getSelectedColor());
            }
        }
        return true;
    }
}
