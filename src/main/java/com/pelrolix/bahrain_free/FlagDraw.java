package com.pelrolix.bahrain_free;

import app.export.DelayedRunnable;

import android.app.Activity;
import android.content.Context;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import app.callbacks.DrawToolbarListener;
import app.callbacks.DrawingView;

public class FlagDraw extends Activity
{

    public static final int DEFAULT_INDEX = 0;
    public DrawingView flagView;
    public Bitmap flagBitmap;
    public boolean flagLoaded;
    public float scaleX;
    public float scaleY;
    public Paint paint;
    public EmbossMaskFilter embossFilter;
    public int paintColor = Color.RED;
    public ImageView optionImage1;
    public ImageView optionImage2;
    public ImageView optionImage3;
    public ImageView optionImage4;
    public ImageView optionImage5;
    public ImageView optionImage6;
    public ImageView optionImage7;
    public ImageView optionImage8;
    public boolean hasCustomFlag;
    public float strokeWidth = 20F;

    public FlagDraw()
    {
    }

    @Override
    public final void onBackPressed()
    {
        flagView.saveBitmap();
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        getWindow().clearFlags(2048);
        setRequestedOrientation(0);
        PreferenceManager.setDefaultValues(this, "alwp_flag3d.450", 0, R.xml.settings, false);
        Settings.loadPreferences(getSharedPreferences("alwp_flag3d.450", 0), this, null);
        Display display = ((WindowManager)getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        Context context = App.instance.getApplicationContext();
        Settings.writeFlagImage(context);
        File filesDir = context.getFilesDir();
        File flagFile = new File(filesDir, Settings.flagCacheName(context));
        flagBitmap = BitmapFactory.decodeFile(flagFile.getAbsolutePath());
        scaleX = (float)point.x / (float)flagBitmap.getWidth();
        scaleY = (float)point.y / (float)flagBitmap.getHeight();
        setContentView(R.layout.drawflag);
        optionImage1 = (ImageView)findViewById(R.id.btnDrawEraser);
        optionImage2 = (ImageView)findViewById(R.id.btnDrawWidth);
        optionImage3 = (ImageView)findViewById(R.id.btnDrawColor);
        optionImage4 = (ImageView)findViewById(R.id.btnDrawEmboss);
        optionImage5 = (ImageView)findViewById(R.id.btnDrawUndo);
        optionImage6 = (ImageView)findViewById(R.id.btnDrawRedo);
        optionImage7 = (ImageView)findViewById(R.id.btnDrawClear);
        optionImage8 = (ImageView)findViewById(R.id.btnDrawDone);
        optionImage1.setOnClickListener(new DrawToolbarListener(this, 0));
        optionImage2.setOnClickListener(new DrawToolbarListener(this, 1));
        optionImage3.setOnClickListener(new DrawToolbarListener(this, 2));
        optionImage4.setOnClickListener(new DrawToolbarListener(this, 3));
        optionImage5.setOnClickListener(new DrawToolbarListener(this, 4));
        optionImage6.setOnClickListener(new DrawToolbarListener(this, 5));
        optionImage7.setOnClickListener(new DrawToolbarListener(this, 6));
        optionImage8.setOnClickListener(new DrawToolbarListener(this, 7));
        optionImage5.setColorFilter(0xFF808080);
        optionImage6.setColorFilter(0xFF808080);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        flagView = new DrawingView(this, this);
        flagView.post(new DelayedRunnable(28, this));
        flagView.setLayoutParams(layoutParams);
        ((LinearLayout)findViewById(R.id.drawContainer)).addView(flagView);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(paintColor);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
        paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        embossFilter = new EmbossMaskFilter(new float[] {
            1.0F, 1.0F, 1.0F
        }, 0.4F, 6F, 3.5F);
        new BlurMaskFilter(8F, android.graphics.BlurMaskFilter.Blur.NORMAL);
    }
}
