/*
 * When the dialog button is pressed, stops the preview video and shares the video at the given uri
 * through a chooser. The shared text ends with this app's store link built from its package name.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import com.pelrolix.bahrain_free.FlagWaverActivity;
import com.pelrolix.bahrain_free.R;

public final class ShareVideoClickListener implements DialogInterface.OnClickListener {

    public final FlagWaverActivity activity;

    public final VideoView videoView;

    public final Uri uri;


    public ShareVideoClickListener(FlagWaverActivity activity, VideoView videoView, Uri uri) {
        super();
        this.activity = activity;
        this.videoView = videoView;
        this.uri = uri;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {

        videoView.stopPlayback();

        StringBuilder stringBuilder = new StringBuilder(activity.getString(R.string.share_video_text));
        stringBuilder.append("https://play.google.com/store/apps/details?id=");
        stringBuilder.append(activity.getPackageName());

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // The MIME type comes from the content resolver for the uri, so the chooser offers apps
        // that accept that type. The uri itself travels as the stream extra.
        shareIntent.setType(activity.getContentResolver().getType(uri));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_video_title)));
    }
}
