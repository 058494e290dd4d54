/*
 * Four tests cover secondary screens. ShowWikiActivity loads the country page, switches to the
 * flag page and back. FlagListPref has one preference per R.array.countries entry, and tapping the
 * second one and confirming opens a market URL built from CountryCodes.codes[1]. OptionActivity's
 * own-flag button shows a rationale dialog before requesting photo access when that is flagged.
 * When access is already granted, it picks an image with request code 100, confirms, crops with
 * uCrop, saves a 512×256 ownflag.jpg, starts Flag3D and sets keyflagcustom.
 */
package com.pelrolix.bahrain_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.webkit.WebView;

import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.callbacks.CountryCodes;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    @Test
    public void wikiShowsTheCountryAndTheFlagPage() {
        ShowWikiActivity a = Robolectric.buildActivity(ShowWikiActivity.class).setup().get();
        WebView web = a.findViewById(R.id.webByImg);
        // The last loaded URL is read from the WebView shadow; btnLikeApp switches to the flag
        // page and btnShowWiki switches back to the first URL.
        assertEquals("https://wikipedia.org/wiki/Bahrain", shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.btnLikeApp).performClick();
        assertEquals("https://wikipedia.org/wiki/Flag_of_Bahrain", shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.btnShowWiki).performClick();
        assertEquals("https://wikipedia.org/wiki/Bahrain", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void flagListOpensTheStorePageOfTheTappedCountry() {
        FlagListPref a = Robolectric.buildActivity(FlagListPref.class).setup().get();
        PreferenceScreen screen = (PreferenceScreen) a.findPreference("flaglistpref");
        // The counts must match, and index 1 is paired with CountryCodes.codes[1], so the
        // preference order and the code table must line up entry for entry.
        assertEquals(a.getResources().getStringArray(R.array.countries).length, screen.getPreferenceCount());
        Preference flag = screen.getPreference(1);
        assertNotNull(flag.getIcon());

        flag.getOnPreferenceClickListener().onPreferenceClick(flag);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // codes[1] becomes the package segment between "com.pelrolix." and "_free" in the market
        // URL.
        assertEquals("market://details?id=com.pelrolix." + CountryCodes.codes[1] + "_free",
                shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void ownFlagOptionAsksForPhotoAccessAfterTheRationale() {
        OptionActivity a = Robolectric.buildActivity(OptionActivity.class).setup().get();
        // With the rationale flagged, the click shows an explanatory dialog first; the request
        // appears only after the positive button is clicked and the looper idled.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES, true);
        a.findViewById(R.id.btnWalls).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new String[] { Manifest.permission.READ_MEDIA_IMAGES }, shadowOf(a).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void ownFlagOptionCropsThePickedImageAndOpensFlag3D() throws Exception {
        // Granting the permission before the activity is built lets the click skip the rationale
        // and go straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        OptionActivity a = Robolectric.buildActivity(OptionActivity.class).setup().get();
        a.findViewById(R.id.btnWalls).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, pick.requestCode);
        File image = new File(a.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The 300×100 source is 3:1 and the saved file is checked as 512×256 (2:1), so the
            // crop and scale step reshapes the image rather than copying it.
            Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The dialog shown after the pick must be confirmed before the crop activity is started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // UCropActivity is only created, not resumed; whatever result code and intent it has set
        // by then are forwarded to OptionActivity as its activity result.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        shadowOf(a).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        Bitmap saved = BitmapFactory.decodeFile(new File(a.getFilesDir(), "ownflag.jpg").getPath());
        assertEquals(512, saved.getWidth());
        assertEquals(256, saved.getHeight());
        assertEquals(Flag3D.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.getSharedPreferences("alwp_flag3d.450", 0).getBoolean("keyflagcustom", false));
    }
}
