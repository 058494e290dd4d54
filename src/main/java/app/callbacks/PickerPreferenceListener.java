/*
 * Opens the image picker from a settings preference: index 0 picks the pole type and any other
 * index picks the pole material. Each launch passes the current value from the configuration
 * properties as the selection, along with the allowed resource ids and the item list. Each also
 * uses its own request code, so the result can be matched to the right setting.
 */
package app.callbacks;

import android.content.Intent;
import android.preference.Preference;

import com.pelrolix.bahrain_free.ImagePickerActivity;
import com.pelrolix.bahrain_free.R;
import com.pelrolix.bahrain_free.WaverSettings;

public final class PickerPreferenceListener implements Preference.OnPreferenceClickListener {
	public final int index;
	public final WaverSettings settings;
	public final int[] selectedIds;

	public PickerPreferenceListener(WaverSettings settings, int[] selectedIds, int index) {
		this.index = index;
		this.settings = settings;
		this.selectedIds = selectedIds;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		switch (index) {
			case 0: {
				Intent intent = new Intent(settings, ImagePickerActivity.class);
				intent.putExtra("path", "");
				intent.putExtra("selected", settings.configHelper.properties.getProperty("A4J_POLE_TYPE"));
				intent.putExtra("none", true);
				intent.putExtra("res", selectedIds);
				intent.putExtra("item", WaverConfig.poleTypes);
				intent.putExtra("title", settings.getString(R.string.picker_title));
				settings.startActivityForResult(intent, 1001);
				break;
			}
			default: {
				Intent intent = new Intent(settings, ImagePickerActivity.class);
				intent.putExtra("path", "");
				intent.putExtra("selected", settings.configHelper.properties.getProperty("A4J_POLE_MATERIAL"));
				intent.putExtra("none", true);
				intent.putExtra("res", selectedIds);
				intent.putExtra("item", WaverConfig.poleMaterials);
				intent.putExtra("title", settings.getString(R.string.picker_title));
				settings.startActivityForResult(intent, 1002);
				break;
			}
		}
		// Returning false reports the click as not handled, so the preference's default click
		// handling still runs.
		return false;
	}
}
