/*
 * Dispatches the drawing screen's toolbar buttons by index. The eraser and emboss toggles change
 * the shared brush Paint, and brush size and color open dialogs. Undo and redo move the latest
 * stroke between the view's drawn and undone lists, clear empties everything, and any other index
 * saves the drawing and closes the screen. Strokes live in two parallel lists, one Path and one
 * Paint per stroke at the same position, so every move here changes both lists together.
 */
package app.callbacks;

import colorpicker.ColorHolder;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import app.dialog.DialogClickListener;
import app.dialogs.DismissClickListener;

import wheelrenderer.FlagRenderer;
import rendererfactory.RendererFactory;
import alert.DialogHolder;
import colorpicker.ColorPicker;
import alertparams.AlertParams;
import selection.SelectClickListener;

import com.pelrolix.bahrain_free.FlagDraw;
import com.pelrolix.bahrain_free.R;

import java.util.ArrayList;

public final class DrawToolbarListener implements View.OnClickListener {
	public final int index;
	public final FlagDraw draw;

	public DrawToolbarListener(FlagDraw draw, int index) {
		this.index = index;
		this.draw = draw;
	}

	@Override
	public final void onClick(View v) {
		switch (index) {
			case 0: {
				draw.eraserOn = !draw.eraserOn;
				if (draw.eraserOn) {
					draw.eraserButton.setImageResource(R.drawable.ic_pen_eraser);
					// CLEAR mode makes new strokes wipe pixels instead of painting them; a null
					// mode restores normal drawing.
					draw.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				} else {
					draw.eraserButton.setImageResource(R.drawable.ic_pen_eraser_off);
					draw.paint.setXfermode(null);
				}
				break;
			}
			case 1: {
				FrameLayout frame = new FrameLayout(draw);
				SeekBar seekBar = new SeekBar(draw);
				seekBar.setMax(100);
				// Stroke width is truncated to an int, and the bar's range caps the size at 100;
				// the OK listener applies the new width.
				seekBar.setProgress((int) draw.strokeWidth);
				FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				frame.addView(seekBar, params1);
				AlertDialog.Builder builder = new AlertDialog.Builder(draw);
				builder.setView(frame).setTitle(draw.getString(R.string.brush_size)).setPositiveButton(draw.getString(android.R.string.ok), new DialogClickListener(4, draw, seekBar));
				builder.show();
				break;
			}
			case 2: {
				ColorHolder picker = ColorHolder.create(draw);
				DialogHolder dialogHolder = (DialogHolder) picker.builder;
				((AlertParams) dialogHolder.params).title = "";
				Integer[] values = (Integer[]) picker.initialColor;
				// Seeds the picker's first color slot with the current brush color so the dialog
				// opens on it.
				values[0] = draw.paintColor;
				FlagRenderer renderer = RendererFactory.getRenderer(2);
				ColorPicker colorPicker = (ColorPicker) picker.pickerView;
				colorPicker.setRenderer(renderer);
				colorPicker.setDensity(8);
				EmptyColorListener listener = new EmptyColorListener();
				colorPicker.selectListeners.add(listener);
				String okText = draw.getString(android.R.string.ok);
				// OK is wired to the drawing activity, while the cancel text and listener are set
				// directly on the dialog parameters rather than through the picker.
				picker.setPositiveButton(okText, new SelectClickListener(22, draw));
				String cancelText = draw.getString(android.R.string.cancel);
				DismissClickListener dismissListener = new DismissClickListener(2);
				AlertParams params = (AlertParams) dialogHolder.params;
				params.negativeButtonText = cancelText;
				params.negativeButtonListener = dismissListener;
				picker.build().show();
				break;
			}
			case 3: {
				draw.embossOn = !draw.embossOn;
				if (draw.embossOn) {
					draw.embossButton.setImageResource(R.drawable.ic_pen_emboss);
					// Each finished stroke keeps its own copy of the brush Paint, so only strokes
					// drawn while emboss is on carry the filter.
					draw.paint.setMaskFilter(draw.embossFilter);
				} else {
					draw.embossButton.setImageResource(R.drawable.ic_pen_emboss_off);
					draw.paint.setMaskFilter(null);
				}
				break;
			}
			case 4: {
				DrawingView drawingView = draw.flagView;
				ArrayList paints = drawingView.paints;
				ArrayList undonePaints = drawingView.undonePaints;
				ArrayList paths = drawingView.paths;
				int size = paths.size();
				// The size check uses the path list alone, relying on paths and paints always
				// having the same length.
				if (size > 0) {
					Paint paint = (Paint) paints.remove(paints.size() - 1);
					undonePaints.add(paint);
					DrawingView drawingView1 = drawingView;
					ArrayList undonePaths = drawingView1.undonePaths;
					Path path = (Path) paths.remove(paths.size() - 1);
					undonePaths.add(path);
					// redraw rebuilds the canvas from the background and the remaining strokes, so
					// the removed stroke disappears; invalidate then shows the result.
					drawingView1.redraw();
					drawingView1.invalidate();
					drawingView1.updateButtons();
				}
				paints.size();
				undonePaints.size();
				break;
			}
			case 5: {
				DrawingView drawingView = draw.flagView;
				ArrayList undonePaints = drawingView.undonePaints;
				ArrayList paints = drawingView.paints;
				ArrayList undonePaths = drawingView.undonePaths;
				// Redo works only while undone strokes remain; any new touch-down empties these
				// lists, so redo is lost once drawing resumes.
				int size = undonePaths.size();
				if (size > 0) {
					Object paint = undonePaints.remove(undonePaints.size() - 1);
					paints.add((Paint) paint);
					DrawingView drawingView1 = drawingView;
					Object path = undonePaths.remove(undonePaths.size() - 1);
					drawingView1.paths.add((Path) path);
					drawingView1.redraw();
					drawingView1.invalidate();
					drawingView1.updateButtons();
				}
				paints.size();
				undonePaints.size();
				break;
			}
			case 6: {
				DrawingView drawingView = draw.flagView;
				Bitmap bitmap = drawingView.bitmap;
				// Clearing also discards the redo history, so nothing can be brought back
				// afterwards.
				bitmap.eraseColor(Color.TRANSPARENT);
				ArrayList paths = drawingView.paths;
				paths.clear();
				ArrayList paints = drawingView.paints;
				paints.clear();
				ArrayList undonePaths = drawingView.undonePaths;
				undonePaths.clear();
				ArrayList undonePaints = drawingView.undonePaints;
				undonePaints.clear();
				drawingView.updateButtons();
				drawingView.invalidate();
				break;
			}
			default: {
				// Writes the drawing to the app's private file before closing the screen.
				draw.flagView.saveBitmap();
				draw.finish();
			}
		}
	}
}
