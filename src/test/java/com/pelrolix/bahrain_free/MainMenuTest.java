/*
 * Clicks FlagStart's views by raw id and checks what each click starts. The click helper performs
 * the click and then takes the next started intent. The first test checks every menu target and
 * that the wallpaper entry leaves interstitialAllowed true. The second test follows the own-flag
 * path: confirm the dialog, see request 1002 for READ_MEDIA_IMAGES, grant it, see ACTION_PICK,
 * return a real JPEG, then check that the file was copied to ownflag.jpg, Flag3D started and
 * keyflagcustom set.
 */
package com.pelrolix.bahrain_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * getNextStartedActivity removes the oldest started intent from the shadow's queue, so each
     * call returns this click's intent only if no earlier intent was left unread; a click that
     * starts nothing gives null.
     */
    private static Intent click(FlagStart a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void menuButtonsStartTheirScreens() {
        FlagStart a = Robolectric.buildActivity(FlagStart.class).setup().get();

        // The raw ids are used as they stand; each is tied to its screen only by the assertion
        // that follows it.
        Intent waver = click(a, 0x7f090079);
        assertEquals(FlagWaverActivity.class.getName(), waver.getComponent().getClassName());
        assertEquals("flag_lwp", waver.getStringExtra("session"));

        Intent wallpaper = click(a, 0x7f09007a);
        // The live wallpaper entry uses ACTION_CHANGE_LIVE_WALLPAPER with the component extra
        // naming LWPService2.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, wallpaper.getAction());
        ComponentName service = wallpaper.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LWPService2.class.getName(), service.getClassName());
        assertTrue(a.adManager.interstitialAllowed);

        // Visibility is checked separately because performClick runs the listener even on a hidden
        // view.
        assertEquals(View.VISIBLE, a.findViewById(0x7f090070).getVisibility());
        assertEquals(FlagColor.class.getName(), click(a, 0x7f090070).getComponent().getClassName());
        assertEquals(Flag3D.class.getName(), click(a, 0x7f09006b).getComponent().getClassName());
        assertEquals(Settings.class.getName(), click(a, 0x7f090075).getComponent().getClassName());
        assertTrue(click(a, 0x7f0901a8).getDataString().contains("privacy"));
        assertTrue(click(a, 0x7f09020d).getDataString().contains("terms"));
        // This entry is recognised by the intent's package, not its data.
        assertEquals("com.android.vending", click(a, 0x7f090118).getPackage());
    }

    @Test
    public void ownFlagWithoutOneAsksForStorageAndUsesThePickedImage() throws Exception {
        FlagStart a = Robolectric.buildActivity(FlagStart.class).setup().get();
        a.findViewById(0x7f09006f).performClick();
        // Confirms the dialog; the looper is idled so the posted permission request is made before
        // it is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(1002, request.requestCode);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);

        // A grant result of 0 equals PackageManager.PERMISSION_GRANTED.
        a.onRequestPermissionsResult(1002, request.requestedPermissions, new int[] { 0 });
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File image = new File(a.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 60×30 JPEG is written; the test then expects ownflag.jpg to have the same length,
            // as a plain byte copy would give.
            Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        assertEquals(image.length(), new File(a.getFilesDir(), "ownflag.jpg").length());
        assertEquals(Flag3D.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Mode 0 is Context.MODE_PRIVATE; "alwp_flag3d.450" is the same preferences file that
        // Settings loads in SettingsTest.
        assertTrue(a.getSharedPreferences("alwp_flag3d.450", 0).getBoolean("keyflagcustom", false));
    }
}
