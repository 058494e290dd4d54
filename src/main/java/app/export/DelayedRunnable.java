/*
 * Deferred work chosen by a kind code. Kind 28 builds a drawing view's bitmaps, canvases and
 * scaling once the view has a size. Any other kind replaces an export's save dialog with a preview
 * dialog that plays the exported video and offers share and OK buttons.
 */
package app.export;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.VideoView;

import app.callbacks.DrawingView;
import app.callbacks.ShareVideoClickListener;
import app.callbacks.StopPlaybackListener;
import app.callbacks.VideoLoopListener;
import com.pelrolix.bahrain_free.FlagDraw;
import com.pelrolix.bahrain_free.R;

public final class DelayedRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DelayedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 28: {
                FlagDraw draw = (FlagDraw) target;
                DrawingView view = draw.flagView;
                // Bitmap.createBitmap throws for a zero width or height, so this must run after
                // the view has been laid out.
                int w = view.getWidth();
                int h = view.getHeight();
                view.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                view.canvas = new Canvas(view.bitmap);
                view.backgroundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                view.backgroundCanvas = new Canvas(view.backgroundBitmap);
                view.matrix = new Matrix();
                // Scales the flag image onto the view: a 500 px wide view over a 250 px wide flag
                // gives an x scale of 2.
                view.matrix.setScale(w / (float) draw.flagBitmap.getWidth(), h / (float) draw.flagBitmap.getHeight());
                view.paint = new Paint(Paint.DITHER_FLAG);
                view.path = new Path();
                // ready is set only after every field exists, and then the buttons and display are
                // refreshed.
                view.ready = true;
                view.updateButtons();
                view.invalidate();
                break;
            }
            default: {
                ExportHolder holder = (ExportHolder) target;
                holder.activity.saveDialog.dismiss();
                VideoView videoView = new VideoView(holder.activity);
                videoView.setVideoURI(holder.uri);
                videoView.setOnCompletionListener(new VideoLoopListener(videoView));
                new AlertDialog.Builder(holder.activity).setView(videoView)
                        .setPositiveButton(R.string.share_video_title, new ShareVideoClickListener(holder.activity, videoView, holder.uri))
                        .setNegativeButton(android.R.string.ok, new StopPlaybackListener(videoView))
                        .show();
                // Playback starts after the dialog is shown with the video view inside it.
                videoView.start();
                break;
            }
        }
    }
}
