/*
 * Custom view for freehand drawing over a flag image. Touches build a Path that is drawn live. On
 * release the path is stored, with a copy of the current brush Paint, in the parallel paths and
 * paints lists, while undonePaths and undonePaints hold strokes removed by undo. redraw rebuilds
 * the drawing canvas from backgroundBitmap plus every stored stroke, and strokes pushed out of the
 * undo history are baked into backgroundBitmap. The canvases, bitmaps, matrix and paint are
 * assigned from outside, and onDraw draws nothing until ready is set.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

import com.pelrolix.bahrain_free.FlagDraw;
import com.pelrolix.bahrain_free.Settings;

import java.io.FileOutputStream;
import java.util.ArrayList;

public final class DrawingView extends View {
	public Canvas canvas;
	public final FlagDraw draw;
	public boolean ready = false;
	public Bitmap bitmap;
	public Path path;
	public float lastX,lastY;
	public final ArrayList paths = new ArrayList();
	public final ArrayList undonePaths = new ArrayList();
	public final ArrayList paints = new ArrayList();
	public final ArrayList undonePaints = new ArrayList();
	public Bitmap backgroundBitmap;
	public Canvas backgroundCanvas;
	public Paint paint;
	public Matrix matrix;

	public DrawingView(FlagDraw context, FlagDraw obj) {
		super(obj);
		this.draw = context;
	}

	public final void redraw() {
		// Clearing first stops undone strokes from staying on the canvas.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		int i = 0;
		while (i < paths.size()) {
			Path path = (Path) paths.get(i);
			Paint paint = (Paint) paints.get(i);
			canvas.drawPath(path, paint);
			paint.getColor();
			i++;
		}
		updateButtons();
	}

	public final void updateButtons() {
		// Tints the undo button when no stroke is stored and removes the tint otherwise; the redo
		// button follows the same rule for undone strokes.
		if (paths.size() == 0) {
			draw.undoButton.setColorFilter(-8355712);
		} else {
			draw.undoButton.clearColorFilter();
		}
		if (undonePaths.size() == 0) {
			draw.redoButton.setColorFilter(-8355712);
		} else {
			draw.redoButton.clearColorFilter();
		}
	}

	public final void saveBitmap() {
		FileOutputStream fos;
		FlagDraw context = draw;
		Context ctx = getContext();
		fos = null;

		write: {
			Bitmap bitmap1;
			try {
				bitmap1 = bitmap;
				int i1 = bitmap1.getHeight();
				float f1 = context.scaleX;
				// The saved image is scaled back by the activity's scale factors before it is
				// compressed to PNG: the height is divided by scaleX and the width by scaleY.
				int i2 = (int) (i1 / f1);
				Bitmap bitmap2 = Settings.scaleBitmap(bitmap1, i2, (int) (bitmap1.getWidth() / context.scaleY));
				fos = ctx.openFileOutput(Settings.drawFlagFileName, Context.MODE_PRIVATE);
				Bitmap.CompressFormat pngFormat = Bitmap.CompressFormat.PNG;
				bitmap2.compress(pngFormat, 80, fos);
			} catch (Exception ex) {
				ex.printStackTrace();
				break write;
			} finally {
				try {
					fos.close();
				} catch (Exception ignored) {
				}
			}

			try {
				fos.close();
				return;
			} catch (Exception ignored) {
				return;
			}
		}
		try {
			fos.close();
		} catch (Exception ignored) {
		}
	}

	@Override
	public final void onDraw(Canvas canvas) {
		if (!ready) {
			return;
		}
		canvas.drawColor(Color.WHITE);
		// Layer order: a white base, then the flag image placed by the matrix, then the drawn
		// strokes on top.
		canvas.drawBitmap(draw.flagBitmap, matrix, null);
		canvas.drawBitmap(bitmap, 0, 0, paint);
	}


	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		float motionX = event.getX();
		float motionY = event.getY();
		int motionAction = event.getAction();
		ArrayList undoPaintsTouch = undonePaints;

		if (motionAction != MotionEvent.ACTION_DOWN) {
			FlagDraw context = draw;
			if (motionAction != MotionEvent.ACTION_UP) {
				if (motionAction == MotionEvent.ACTION_MOVE) {
					float deltaX = Math.abs(motionX - lastX);
					float deltaY = Math.abs(motionY - lastY);
					// Moves under 4 pixels on both axes are ignored, which keeps the curve from
					// gathering tiny segments.
					if (deltaX >= 4 || deltaY >= 4) {
						float x1 = lastX;
						float y1 = lastY;
						float x2 = (motionX + x1) / 2f;
						float y2 = (motionY + y1) / 2f;
						// Curves from the last point toward the midpoint of the last and current
						// points, which smooths the line: last (10,10) and now (20,10) give
						// quadTo(10,10,15,10).
						path.quadTo(x1,y1,x2,y2);
						lastX = motionX;
						lastY = motionY;
						canvas.drawPath(path, draw.paint);
					}
					invalidate();
				}
			} else {
				path.lineTo(lastX,lastY);
				ArrayList pathsC = paths;
				pathsC.add(path);
				// Copies the brush so later eraser, emboss, color or size changes do not alter
				// this stored stroke.
				Paint paint = new Paint(context.paint);
				ArrayList paintsC = paints;
				paintsC.add(paint);
				// A fresh Path is needed because the next touch-down would otherwise reset the
				// stored one.
				path = new Path();
				int paintCount = paintsC.size();
				ArrayList undonePaintsLog = undoPaintsTouch;
				int undoneCount = undonePaintsLog.size();
				// only the latest 23 strokes stay undoable; the oldest is drawn into the background
				if (pathsC.size() > 23) {
					Path firstPath = (Path) pathsC.get(0);
					Paint firstPaint = (Paint) paintsC.get(0);
					backgroundCanvas.drawPath(firstPath,firstPaint);
					pathsC.remove(0);
					paintsC.remove(0);
				}

				redraw();
				invalidate();
			}
		} else {
			// Starting a new stroke discards the redo history.
			undonePaths.clear();
			ArrayList undonePaintsList = undoPaintsTouch;
			undonePaintsList.clear();
			if (path == null) {
				path = new Path();
			}

			Path touchPath = path;
			touchPath.reset();
			path.moveTo(motionX,motionY);
			lastX = motionX;
			lastY = motionY;
			invalidate();
		}

		// Returning true keeps the move and up events of this gesture coming to this view.
		return true;
	}
}
