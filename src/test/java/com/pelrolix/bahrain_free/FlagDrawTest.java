/*
 * Robolectric test that draws one red stroke on a hand-wired FlagDraw screen, then checks undo,
 * redo and saving through the toolbar listeners.
 */
package com.pelrolix.bahrain_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.callbacks.DrawToolbarListener;
import app.callbacks.DrawingView;
import app.export.DelayedRunnable;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlagDrawTest {

    private static void touch(DrawingView v, int action, float x) {
        // Every event has downTime 0 and y 25, the vertical middle of the 50-pixel-high view, so
        // strokes run horizontally through (50, 25).
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 25, 0));
    }

    @Test
    public void strokeUndoRedoAndSave() throws Exception {
        // FlagDraw.onCreate stops at the package check (no flag cache); give it what onCreate would.
        FlagDraw draw = Robolectric.buildActivity(FlagDraw.class).get();
        draw.flagBitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        draw.scaleX = draw.scaleY = 1;
        draw.undoButton = new ImageView(draw);
        draw.redoButton = new ImageView(draw);
        draw.paint = new Paint();
        draw.paint.setColor(draw.paintColor);
        draw.paint.setStyle(Paint.Style.STROKE);
        draw.paint.setStrokeWidth(draw.strokeWidth);
        draw.flagView = new DrawingView(draw, draw);
        draw.flagView.layout(0, 0, 100, 50);
        new DelayedRunnable(28, draw).run();

        touch(draw.flagView, MotionEvent.ACTION_DOWN, 10);
        touch(draw.flagView, MotionEvent.ACTION_MOVE, 50);
        touch(draw.flagView, MotionEvent.ACTION_MOVE, 90);
        touch(draw.flagView, MotionEvent.ACTION_UP, 90);
        // A stroke from x 10 to x 90 must leave pure red at its midpoint, which also shows that
        // the starting paint colour is red.
        assertEquals(Color.RED, draw.flagView.bitmap.getPixel(50, 25));

        // Toolbar listeners of kinds 4, 5 and 7 are clicked in turn. After kind 4 the pixel must
        // be transparent (0); after 5 and 7 the saved PNG must hold the red stroke again and the
        // activity must be finishing.
        new DrawToolbarListener(draw, 4).onClick(null);
        assertEquals(0, draw.flagView.bitmap.getPixel(50, 25));
        new DrawToolbarListener(draw, 5).onClick(null);
        new DrawToolbarListener(draw, 7).onClick(null);

        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(new File(draw.getFilesDir(), Settings.drawFlagFileName)));
        assertEquals(Color.RED, saved.getPixel(50, 25));
        assertTrue(draw.isFinishing());
    }
}
