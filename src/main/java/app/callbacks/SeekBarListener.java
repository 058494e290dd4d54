/*
 * Reacts to seek bar changes, chosen by index. Indices 0 to 2 are the color bars of the coloring
 * screen and reapply the selected color; any other index is the recording dialog's duration bar
 * and refreshes its label. Only changes made by the user count, so progress set from code triggers
 * nothing. The touch tracking callbacks and the private tracking helpers do nothing.
 */
package app.callbacks;

import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrolix.bahrain_free.FlagColor;
import com.pelrolix.bahrain_free.R;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	public final int index;
	public final Object target;

	public SeekBarListener(int index, Object target) {
		this.index = index;
		this.target = target;
	}

	private void startTrackingFirstBar(SeekBar bar) {
	}

	private void stopTrackingFirstBar(SeekBar bar) {
	}

	private void startTrackingSecondBar(SeekBar bar) {
	}

	private void stopTrackingSecondBar(SeekBar bar) {
	}

	private void startTrackingThirdBar(SeekBar bar) {
	}

	private void stopTrackingThirdBar(SeekBar bar) {
	}

	private void startTrackingDurationBar(SeekBar bar) {
	}

	private void stopTrackingDurationBar(SeekBar bar) {
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		switch (index) {
			case 0:
				if (fromUser) {
					FlagColor context = (FlagColor) target;
					context.applySelectedColor();
				}
				break;
			case 1:
				if (fromUser) {
					FlagColor context = (FlagColor) target;
					context.applySelectedColor();
				}
				break;
			case 2:
				if (fromUser) {
					FlagColor context = (FlagColor) target;
					context.applySelectedColor();
				}
				break;
			default:
				if (fromUser) {
					// The target's type must match the index, or the cast throws.
					RecordDialog dialog = (RecordDialog) target;
					int durationProgress = dialog.durationBar.getProgress();
					TextView textView = dialog.durationText;
					String label = dialog.getString(R.string.video_duration);
					// Each step is five seconds, starting at five: progress 0 shows 5sec and
					// progress 11 shows 60sec.
					int seconds = (durationProgress + 1) * 5;
					String text = String.format("%s %dsec", label, seconds);
					textView.setText(text);
				}
				break;
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		switch (index) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			default:
				break;
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		switch (index) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			default:
				break;
		}
	}
}
