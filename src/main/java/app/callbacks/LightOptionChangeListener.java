/*
 * Copies a toggled preference value into Settings.lightOption, which compose reads to tint the
 * flag, and returns true so the new value is accepted.
 */
package app.callbacks;

import android.preference.Preference;

import com.pelrolix.bahrain_free.Settings;

public final class LightOptionChangeListener implements Preference.OnPreferenceChangeListener {

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        Settings.lightOption = (Boolean) newValue;
        return true;
    }
}
