/*
 * Stops the given video view's playback when a dialog button is clicked, whichever button it is.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.widget.VideoView;

public final class StopPlaybackListener implements DialogInterface.OnClickListener {


    public final VideoView videoView;

    public StopPlaybackListener(VideoView videoView) {
        super();
        this.videoView = videoView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        videoView.stopPlayback();
    }
}
