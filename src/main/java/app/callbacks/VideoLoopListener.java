/*
 * Restarts the video view each time playback completes, so the clip loops until something else
 * stops it.
 */
package app.callbacks;

import android.media.MediaPlayer;
import android.widget.VideoView;

public final class VideoLoopListener implements MediaPlayer.OnCompletionListener {

    public final VideoView videoView;


    public VideoLoopListener(VideoView videoView) {
        super();
        this.videoView = videoView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        videoView.start();
    }
}
