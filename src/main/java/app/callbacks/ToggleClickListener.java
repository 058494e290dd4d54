/*
 * Handles toggle and choice buttons by index. Index 0 flips AppSignature.enabled and swaps its
 * icon, and index 1 sends an intent to the background music service and updates the music icon.
 * Any other index stores a chosen flag ratio and closes its dialog. The view field is cast to a
 * different type for each index, so callers must pass the matching object.
 */
package app.callbacks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.Preference;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelrolix.bahrain_free.BGService;
import com.pelrolix.bahrain_free.Flag3D;
import com.pelrolix.bahrain_free.R;
import com.pelrolix.bahrain_free.Settings;

public final class ToggleClickListener implements View.OnClickListener {
	public final int index;
	public final Activity activity;
	public final KeyEvent.Callback view;

	public ToggleClickListener(Activity activity, KeyEvent.Callback view , int index) {
		this.index = index;
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		switch (index) {
			case 0: {
				ImageView imageView = (ImageView) view;
				AppSignature.enabled = !AppSignature.enabled;
				imageView.setImageResource(!AppSignature.enabled ? R.drawable.ic_shot_off : R.drawable.ic_shot);
				break;
			}
			case 1: {
				boolean playing = false;
				ImageView imageView = (ImageView) view;
				Flag3D context = (Flag3D) activity;
				Intent intent = new Intent(context, BGService.class);
				intent.putExtra("app", true);
				context.startService(intent);
				try {
					MediaPlayer mediaPlayer = BGService.player;
					if (mediaPlayer != null) {
						playing = mediaPlayer.isPlaying();
					}
				} catch (Exception ignored) {
				}
				// startService delivers the intent asynchronously, so this reads the player's
				// state at the moment of the click. A missing player or any exception leaves
				// playing false, which shows the ic_music image.
				imageView.setImageResource(playing ? R.drawable.ic_music_off : R.drawable.ic_music);
				break;
			}
			default: {
				String tag = ((Button) v).getText().toString();
				Settings settings = (Settings) activity;
				Settings.flagRatioText = tag;
				Preference preference = settings.findPreference("keyflagcustomratio2");
				SharedPreferences.Editor editor = preference.getEditor();
				editor.putString("keyflagcustomratio2", Settings.flagRatioText);
				// The ratio is saved both in the static field and in preferences; commit writes
				// synchronously.
				editor.commit();
				AlertDialog alertDialog = (AlertDialog) view;
				alertDialog.dismiss();
				break;
			}
		}
	}
}
