// Stand-in for the QuadFlask colorpicker library's circle wheel renderer.
package wheelrenderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;

public class FlagRenderer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void draw(Canvas c, float cx, float cy, float r, int density, float value) {
        float width = r / density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        for (int i = 0; i < density; i++) {
            float sat = (i + 1) / (float) density;
            int[] colors = new int[7];
            for (int h = 0; h < 7; h++) {
                colors[h] = Color.HSVToColor(new float[]{h * 60f % 360, sat, value});
            }
            paint.setShader(new SweepGradient(cx, cy, colors, null));
            c.drawCircle(cx, cy, (i + 0.5f) * width, paint);
        }
    }
}
