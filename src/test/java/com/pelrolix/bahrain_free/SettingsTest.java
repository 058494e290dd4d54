/*
 * Before each test, Settings' static fields are loaded from the "alwp_flag3d.450" preferences and
 * the Settings activity is built. Tests click preferences by key, then check started intents,
 * stored preferences and static fields. They cover the background picker result being stored or
 * ignored on cancel, an "autoopen" extra starting the own-flag picker, the second wind key being
 * read on its own, the wind options excluding one another, and the colour dialog storing its pick
 * in both the preference and Settings.textColor.
 */
package com.pelrolix.bahrain_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.MotionEvent;

import colorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Settings settings;
    private SharedPreferences prefs;

    @Before
    public void openSettings() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("alwp_flag3d.450", 0);
        // Statics are loaded before the activity is built so the screen starts from the stored
        // values; the third argument is a key only in the wind-key test.
        Settings.loadPreferences(prefs, RuntimeEnvironment.getApplication(), null);
        settings = Robolectric.buildActivity(Settings.class).setup().get();
    }

    private void click(String key) {
        Preference p = settings.findPreference(key);
        // performClick with the screen simulates a tap, so the preference's click handling and any
        // intent it starts run as on a device.
        p.performClick(settings.getPreferenceScreen());
    }

    @Test
    public void backgroundPickerResultIsStored() {
        click("keybackgroundoption4");
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("bgimage", picker.getStringExtra("path"));

        // The last entry of bgImageNames is a known valid name; the "selected" extra must reach
        // both the preference and Settings.backgroundName.
        String chosen = Settings.bgImageNames[Settings.bgImageNames.length - 1];
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selected", chosen));
        assertEquals(chosen, prefs.getString("keybackgroundoption4", null));
        assertEquals(chosen, Settings.backgroundName);
    }

    @Test
    public void backgroundPickerLeftWithoutResultKeepsTheBackground() {
        String before = Settings.backgroundName;
        click("keybackgroundoption4");
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        // RESULT_CANCELED comes with a null intent, and backgroundName must stay as it was.
        shadowOf(settings).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(before, Settings.backgroundName);
    }

    @Test
    public void ownFlagPickerOpensWithPhotoAccess() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // "autoopen" set to "2" makes Settings start the own-flag picker as soon as it opens, with
        // request code 100 as in OptionActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Settings.class).putExtra("autoopen", "2");
        Settings s = Robolectric.buildActivity(Settings.class, intent).setup().get();
        assertEquals(100, shadowOf(s).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void secondWindControlIsReadFromItsOwnKey() {
        // The two keys hold opposite values, so reading keywindctrloption instead of
        // keywindctrloption2 would give true and fail.
        prefs.edit().putBoolean("keywindctrloption", true).putBoolean("keywindctrloption2", false).commit();
        Settings.loadPreferences(prefs, RuntimeEnvironment.getApplication(), "keywindctrloption2");
        assertFalse(Settings.windCtrlOption2);
    }

    @Test
    public void windOptionsExcludeEachOtherAndManualWind() {
        CheckBoxPreference finger = (CheckBoxPreference) settings.findPreference("keyfingeroption");
        CheckBoxPreference battery = (CheckBoxPreference) settings.findPreference("keybatteryoption");
        // Checking finger must already disable keyforceright, before battery is touched.
        finger.setChecked(true);
        assertFalse(settings.findPreference("keyforceright").isEnabled());

        // Checking battery must uncheck and disable finger and disable keywindyoption; unchecking
        // it must enable finger and keyforceup again.
        battery.setChecked(true);
        assertFalse(finger.isChecked());
        assertFalse(finger.isEnabled());
        assertFalse(settings.findPreference("keywindyoption").isEnabled());

        battery.setChecked(false);
        assertTrue(finger.isEnabled());
        assertTrue(settings.findPreference("keyforceup").isEnabled());
    }

    @Test
    public void textColourDialogStoresPickedColour() {
        int before = prefs.getInt("keytextcolor", 0);
        click("keytextcolor");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPicker wheel = (ColorPicker) shadowOf(dialog).getView();
        // The picker has no size until it is laid out; the 200×225 bounds give the ACTION_UP at
        // (200, 100) a place on it. The picked colour must differ from the stored one so the later
        // equality proves a write.
        wheel.layout(0, 0, 200, 225);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 100, 0));
        int picked = wheel.getSelectedColor();
        assertNotEquals(before, picked);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(picked, prefs.getInt("keytextcolor", 0));
        // colorToFloats turns the picked int into float components; a delta of 0 requires
        // textColor to match exactly.
        assertArrayEquals(Settings.colorToFloats(picked), Settings.textColor, 0f);
    }
}
