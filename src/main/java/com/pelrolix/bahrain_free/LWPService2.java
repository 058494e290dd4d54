/*
 * Runs the app's libGDX scene as a live wallpaper. onCreateApplication configures an AppSignature
 * application with GL20, compass, wakelock, accelerometer and wallpaper touch events all off.
 * onCreateEngine applies preference defaults, loads Settings, registers for preference changes and
 * returns a WallpaperEngine. Each later change reloads Settings for the changed key and raises the
 * static settingsChanged flag. onDestroy unregisters, disposes the application and cancels
 * notification 1.
 */
package com.pelrolix.bahrain_free;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import app.callbacks.AppSignature;
import app.callbacks.WallpaperEngine;

public class LWPService2 extends AndroidLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {

// Static:

	public static boolean settingsChanged = false;
	public static boolean active;
	public static int counter;

// Standard android.service.wallpaper.WallpaperService methods:

// For lifecycle and engine creation:

	@Override
	public final void onCreateApplication() {
		super.onCreateApplication();

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = false;
		cfg.useCompass = false;
		cfg.useWakelock = false;
		cfg.useAccelerometer = false;
		cfg.getTouchEventsForLiveWallpaper = false;

		gdxApp = new AppSignature(this);
		// Marks the shared application as running inside the wallpaper service.
		gdxApp.wallpaperMode = true;

		initialize(gdxApp, cfg);
	}

	@Override
	public final WallpaperService.Engine onCreateEngine() {

		// With readAgain false, defaults from R.xml.settings are written only the first time.
		PreferenceManager.setDefaultValues(this, "alwp_flag3d.450", MODE_PRIVATE, R.xml.settings, false);
		SharedPreferences prefs = getSharedPreferences("alwp_flag3d.450", MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);

		// A null key here, unlike the changed key passed in onSharedPreferenceChanged.
		Settings.loadPreferences(prefs, this, null);

		return new WallpaperEngine(this);
	}

// For clean-up:

	@Override
	public final void onDestroy() {
		SharedPreferences prefs = getSharedPreferences("alwp_flag3d.450", MODE_PRIVATE);
		// Unregistered first, so no reload runs while the service is torn down.
		prefs.unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();

		if (gdxApp != null)
			gdxApp.dispose();

		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
	}

// android.content.SharedPreferences.OnSharedPreferenceChangeListener methods:

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		Settings.loadPreferences(prefs, this, key);
		// The flag stays set until other code clears it.
		settingsChanged = true;
	}

// Data:

	public AppSignature gdxApp;
}
