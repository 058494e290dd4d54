/*
 * Sets up a fullscreen landscape screen for drawing over the flag image. onCreate loads the
 * preferences, writes the flag image into the app's files directory and decodes it, then compares
 * the screen's real pixel size with that bitmap. It wires the eight toolbar buttons to
 * DrawToolbarListener by index and adds a DrawingView built from this activity. The public fields
 * hold the drawing state (paint, emboss filter, scale factors, toggles, stroke width), and the
 * listeners and the view each receive this activity so they can reach that state. Pressing back
 * saves the view's bitmap and then finishes.
 */
package com.pelrolix.bahrain_free;

import app.export.DelayedRunnable;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import app.callbacks.DrawToolbarListener;
import app.callbacks.DrawingView;

public class FlagDraw extends Activity
{

    public DrawingView flagView;
    public Bitmap flagBitmap;
    public boolean embossOn;
    /**
     * Screen pixels per bitmap pixel on each axis, set in onCreate; for example a 1920 px wide
     * display over a 480 px wide bitmap gives 4.0.
     */
    public float scaleX;
    public float scaleY;
    public Paint paint;
    public EmbossMaskFilter embossFilter;
    /**
     * Copied into paint only once, in onCreate, so a later change to this field alone does not
     * recolour the paint.
     */
    public int paintColor = Color.RED;
    public ImageView eraserButton;
    public ImageView widthButton;
    public ImageView colorButton;
    public ImageView embossButton;
    public ImageView undoButton;
    public ImageView redoButton;
    public ImageView clearButton;
    public ImageView doneButton;
    public boolean eraserOn;
    /**
     * Default stroke width in pixels, applied to paint in onCreate.
     */
    public float strokeWidth = 20F;

    public FlagDraw()
    {
    }

    @Override
    public final void onBackPressed()
    {
        // The view's bitmap is saved while the view still exists, and only then does the activity
        // finish.
        flagView.saveBitmap();
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // With readAgain false, the defaults from R.xml.settings are applied to this preferences
        // file only the first time, so stored values are left alone on later launches.
        PreferenceManager.setDefaultValues(this, "alwp_flag3d.450", MODE_PRIVATE, R.xml.settings, false);
        Settings.loadPreferences(getSharedPreferences("alwp_flag3d.450", MODE_PRIVATE), this, null);
        Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        // getRealSize reports the full display, including system decoration areas, which matches
        // the fullscreen window requested above.
        display.getRealSize(point);
        Context context = App.instance.getApplicationContext();
        // The flag image is written first, so the file named by flagCacheName exists in the files
        // directory when it is decoded below.
        Settings.writeFlagImage(context);
        File filesDir = context.getFilesDir();
        File flagFile = new File(filesDir, Settings.flagCacheName(context));
        flagBitmap = BitmapFactory.decodeFile(flagFile.getAbsolutePath());
        scaleX = (float)point.x / (float)flagBitmap.getWidth();
        scaleY = (float)point.y / (float)flagBitmap.getHeight();
        setContentView(R.layout.drawflag);
        eraserButton = (ImageView)findViewById(R.id.btnDrawEraser);
        widthButton = (ImageView)findViewById(R.id.btnDrawWidth);
        colorButton = (ImageView)findViewById(R.id.btnDrawColor);
        embossButton = (ImageView)findViewById(R.id.btnDrawEmboss);
        undoButton = (ImageView)findViewById(R.id.btnDrawUndo);
        redoButton = (ImageView)findViewById(R.id.btnDrawRedo);
        clearButton = (ImageView)findViewById(R.id.btnDrawClear);
        doneButton = (ImageView)findViewById(R.id.btnDrawDone);
        // Each listener receives this activity and an index that selects its action: 0 eraser, 1
        // width, 2 colour, 3 emboss, 4 undo, 5 redo, 6 clear, 7 done.
        eraserButton.setOnClickListener(new DrawToolbarListener(this, 0));
        widthButton.setOnClickListener(new DrawToolbarListener(this, 1));
        colorButton.setOnClickListener(new DrawToolbarListener(this, 2));
        embossButton.setOnClickListener(new DrawToolbarListener(this, 3));
        undoButton.setOnClickListener(new DrawToolbarListener(this, 4));
        redoButton.setOnClickListener(new DrawToolbarListener(this, 5));
        clearButton.setOnClickListener(new DrawToolbarListener(this, 6));
        doneButton.setOnClickListener(new DrawToolbarListener(this, 7));
        // Undo and redo start greyed out by a grey colour filter.
        undoButton.setColorFilter(0xFF808080);
        redoButton.setColorFilter(0xFF808080);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        flagView = new DrawingView(this, this);
        // The posted runnable runs later on the UI thread, not during onCreate, so the view has
        // been added to the container and the paint below has been set up by the time it runs.
        flagView.post(new DelayedRunnable(28, this));
        flagView.setLayoutParams(layoutParams);
        ((LinearLayout)findViewById(R.id.drawContainer)).addView(flagView);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(paintColor);
        // A stroke style with round joins and caps gives freehand lines smooth corners and ends.
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
        paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        // The emboss light comes from direction (1, 1, 1), with ambient 0.4, specular 6 and blur
        // radius 3.5.
        embossFilter = new EmbossMaskFilter(new float[] {
            1.0F, 1.0F, 1.0F
        }, 0.4F, 6F, 3.5F);
        new BlurMaskFilter(8F, android.graphics.BlurMaskFilter.Blur.NORMAL);
    }
}
