/*
 * Handles the buttons of the flag coloring screen, chosen by index. Index 0 randomizes every layer
 * color and redraws, index 1 scores the chosen colors against the flag's own colors in a dialog,
 * and any other index selects a layer by the button's label.
 */
package app.callbacks;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.pelrolix.bahrain_free.FlagColor;
import com.pelrolix.bahrain_free.R;
import com.pelrolix.bahrain_free.Settings;

public final class ColorClickListener implements View.OnClickListener {
	public final int index;
	public final FlagColor color;


	public ColorClickListener(FlagColor color, int index) {
		this.index = index;
		this.color = color;
	}

	@Override
	public final void onClick(View v) {
		switch (index) {
			case 0: {
				for (int i = 0; i < color.layerColors.length; ++i) {
					// nextInt(16777216) yields 0 to 0xFFFFFF, padded to six hex digits; OR-ing
					// with opaque black makes the swatch fully opaque.
					color.layerColors[i] = String.format("%06x", color.random.nextInt(16777216));
					color.swatchButtons[i].setBackgroundColor(Color.BLACK | Integer.parseInt(color.layerColors[i], 16));
				}
				color.refreshSwatches();
				String svg = color.applyColors(color.svgContent);
				color.showHtml(svg);
				break;
			}
			case 1: {
				int diff = 0;
				for (int j = 0; j < color.layerColors.length; ++j) {
					int c2 = Integer.parseInt(color.layerColors[j], 16);
					int c1 = Integer.parseInt((String) color.svgColors.get(j), 16);
					int r_n = (c2 >> 16) & 0xFF;
					int r_o = (c1 >> 16) & 0xFF;
					int dr = Math.abs(r_n - r_o);
					int g_n = (c2 >> 8) & 0xFF;
					int g_o = (c1 >> 8) & 0xFF;
					int dg = Math.abs(g_n - g_o);
					int b_n = c2 & 0xFF;
					int b_o = c1 & 0xFF;
					int db = Math.abs(b_n - b_o);
					// Mean absolute channel difference for this layer, 0 to 255.
					int diffPerc = (dr + dg + db) / 3;
					String logLine = "new: " + Integer.parseInt(color.layerColors[j], 16) + ", org: " + Integer.parseInt((String) color.svgColors.get(j), 16) + ", diff: " + diffPerc;
					Log.d("SVG", logLine);
					diff += diffPerc;
				}
				// Every four points of summed difference cost one percent: two layers each off by
				// 40 per channel give diff 80 and 100 - 20 = 80%. Large differences are clamped to
				// 0.
				int percentage = 100 - diff / 4;
				if (percentage < 0) {
					percentage = 0;
				}
				String message = color.getString(R.string.color_match) + ": " + percentage + "%";
				String title = color.getString(R.string.app_name);
				Settings.showDialog(color, title, message, null, true, false, null);
				break;
			}
			default: {
				String tag = ((Button) v).getText().toString();
				// Labels are 1-based, so a button reading "3" selects layer index 2.
				color.selectedLayer = Integer.parseInt(tag) - 1;
				color.refreshSwatches();
				break;
			}
		}
	}
}
