/*
 * Sets the music service's needsReset flag when playback finishes, leaving the reset itself to
 * whatever reads the flag.
 */
package app.callbacks;

import android.media.MediaPlayer;

import com.pelrolix.bahrain_free.BGService;

public final class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
	public final BGService service;

	public MusicCompletionListener(BGService service) {
		this.service = service;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		service.needsReset = true;
	}
}
