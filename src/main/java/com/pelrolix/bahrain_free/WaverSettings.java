/*
 * Settings screen that edits a WaverConfig through a named SharedPreferences file described by
 * waver_prefs. onCreate loads the config for the session id passed in the intent, wires the pole
 * type and material pickers and a reset entry, and loads an ad banner. Picker results arrive in
 * onActivityResult and go straight into the config, while switch and slider values are copied from
 * the preferences only in saveAndFinish, which runs on back, writes the config's properties
 * through WaverFiles and finishes with RESULT_OK.
 */
package com.pelrolix.bahrain_free;

import T0.j_2;

import app.files.WaverFiles;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.FrameLayout;

import java.io.IOException;

import app.callbacks.PreferenceClickHandler;
import app.callbacks.PickerPreferenceListener;
import app.callbacks.WaverConfig;

import app.ads2.AdManager;
import app.ads2.DebugLog;

public class WaverSettings extends PreferenceActivity {

    /**
     * Config for the session named in the launching intent; created in onCreate and used by every
     * later method.
     */
    public WaverConfig configHelper;
    /**
     * Banner returned by the ad manager; it can be null, so onPause and onResume check it first.
     */
    public j_2 adBanner;

    public final void saveAndFinish() {
        SharedPreferences settings = this.getPreferenceManager().getSharedPreferences();
        // The switch picks between the two entries of WaverConfig.windModes: index 1 when on,
        // index 0 when off or never set.
        boolean isWindControl = settings.getBoolean("keywindcontrol", false);
        this.configHelper.setSetting("A4J_WIND_CONTROL",
                isWindControl ? WaverConfig.windModes[1] : WaverConfig.windModes[0] );
        int polePercent = settings.getInt("keypolesize", 76);
        // The slider stores thousandths: the default 76 becomes 0.076.
        float poleThickness = polePercent / 1000.0f;
        this.configHelper.setSetting("A4J_POLE_THICKNESS", String.valueOf(poleThickness));
        int windDirection = settings.getInt("keywinddirection", 225);
        this.configHelper.setSetting("A4J_WIND_DIRECTION", String.valueOf(windDirection));
        int windSpeed = settings.getInt("keywindspeed", 10);
        this.configHelper.setSetting("A4J_WIND_SPEED", String.valueOf(windSpeed));

        // An IOException here is ignored, and the activity still returns RESULT_OK.
        try {
            WaverFiles.saveProperties(this.configHelper.session, this.configHelper.properties);
        } catch (IOException e) {
        }
        this.setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        DebugLog.log("requestCode = " + requestCode);
        // A cancelled pick changes nothing; code 1001 carries the pole type and 1002 the material,
        // both in the "selected" extra.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 1001) {
            this.configHelper.setSetting("A4J_POLE_TYPE", intent.getStringExtra("selected"));
        }
        else if (requestCode == 1002) {
            this.configHelper.setSetting("A4J_POLE_MATERIAL", intent.getStringExtra("selected"));
        }
    }

    @Override
    public final void onBackPressed() {
        // Leaving through back is what copies the preference values into the config and writes it,
        // instead of the default finish.
        this.saveAndFinish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before addPreferencesFromResource so the preferences are read from and saved
        // to this named file.
        this.getPreferenceManager().setSharedPreferencesName("alwp_waver.21122023");
        this.addPreferencesFromResource(R.xml.waver_prefs);
        this.setContentView(R.layout.prefs_waver);
        Intent intent = this.getIntent();
        String sessionId = intent.getStringExtra("session");
        this.configHelper = new WaverConfig(this, sessionId);
        this.configHelper.loadSettings();

        int[] poleTypes = {
                R.string.pole_helix,
                R.string.pole_cylinder,
                R.string.pole_line
        };
        Preference polePicker = this.findPreference("keypoletype");
        // Each picker receives the string ids of its choices and an index, 0 for pole type and 1
        // for material.
        polePicker.setOnPreferenceClickListener(new PickerPreferenceListener(this, poleTypes, 0));
        int[] materials = {
                R.string.mat_metal,
                R.string.mat_fiberglass,
                R.string.mat_water
        };
        Preference matPicker = this.findPreference("keypolematerial");
        matPicker.setOnPreferenceClickListener(new PickerPreferenceListener(this, materials, 1));

        Preference resetWaver = this.findPreference("keyreset");
        resetWaver.setOnPreferenceClickListener(new PreferenceClickHandler(this, 16));

        AdManager adm = AdManager.getInstance(this);
        FrameLayout adContainer = this.findViewById(R.id.advContainer);
        int adMode = AdManager.shouldShowAdNow() ? 1 : 0;
        this.adBanner = adm.loadAdaptiveBanner(adContainer, this, adMode);
    }

    @Override
    public final void onPause() {
        if (this.adBanner != null) {
            this.adBanner.c();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.adBanner != null) {
            this.adBanner.d();
        }
    }

}
