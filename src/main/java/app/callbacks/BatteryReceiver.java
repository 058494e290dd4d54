/*
 * Reads each battery broadcast and publishes two values into static Settings fields: whether the
 * device is charging or full, and the charge fraction. The raw level and scale also stay on the
 * receiver's public fields.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.pelrolix.bahrain_free.Settings;

public final class BatteryReceiver extends BroadcastReceiver {
	public int level,scale;

	public BatteryReceiver() {
		super();
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		this.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		this.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
		int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		Settings.isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING) || (status == BatteryManager.BATTERY_STATUS_FULL);
		// Fraction of full charge: level 45 with scale 100 gives 0.45.
		Settings.batteryLevel = (float) level / (float) scale;
	}
}
