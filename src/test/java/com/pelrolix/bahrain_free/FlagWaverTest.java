/*
 * Robolectric tests of the flag waver web screen opened for session "flag_lwp". The page template
 * must be filled from settings and the animation must follow pause and resume. Setting changes
 * must reach flag_lwp_waver.dat, a recorded video must be exported, shown and shared, and a
 * failing recorder prepare must give the controls back. Helpers read the last HTML loaded into the
 * WebView and the saved file.
 */
package com.pelrolix.bahrain_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import app.callbacks.FlagWaverTask;
import app.callbacks.RecordDialog;
import app.callbacks.WaverJsBridge;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FlagWaverTest {

    private FlagWaverActivity open() {
        Intent intent = new Intent().putExtra("session", "flag_lwp");
        return Robolectric.buildActivity(FlagWaverActivity.class, intent).setup().get();
    }

    private static String page(FlagWaverActivity a) {
        return shadowOf(a.webView).getLastLoadDataWithBaseURL().data;
    }

    private static String saved(Activity a) throws Exception {
        return new String(Files.readAllBytes(new File(a.getExternalFilesDir(null), "flag_lwp_waver.dat").toPath()));
    }

    @Test
    public void pageIsLoadedWithEverySettingFilled() {
        String html = page(open());
        // No quoted placeholder of the form "A4J_..." may remain in the page; (?s) lets the regex
        // match across lines, and the html is passed as the failure message.
        assertFalse(html, html.matches("(?s).*\"A4J_[A-Z_]*[A-Z]\".*"));
        assertTrue(html.contains("\"" + Settings.backgroundUri() + "\""));
        assertTrue(html.contains("parseFloat(\"225\")"));
    }

    @Test
    public void animationFollowsTheActivityAndCameraMovesAreSaved() throws Exception {
        FlagWaverActivity a = open();
        a.webView.getWebViewClient().onPageFinished(a.webView, "file:///android_asset/waver/");
        a.onPause();
        assertEquals("pauseAnimation()", shadowOf(a.webView).getLastEvaluatedJavascript());
        a.onResume();
        assertEquals("playAnimation()", shadowOf(a.webView).getLastEvaluatedJavascript());
        ((WaverJsBridge) shadowOf(a.webView).getJavascriptInterface("Waver")).setSetting("A4J_CAM_D", "8");
        // The setting given through the "Waver" JavaScript bridge just above must appear in the
        // saved file as its own key=value line after this touch-up.
        a.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(saved(a).contains("A4J_CAM_D=8\n"));
    }

    @Test
    public void waverSettingsAreSavedAndThePageReloads() throws Exception {
        FlagWaverActivity a = open();
        // Clicking this view must start an activity for result with code 1001; the test then runs
        // that WaverSettings screen from the same intent.
        a.findViewById(0x7f09006a).performClick();
        IntentForResult toSettings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1001, toSettings.requestCode);
        WaverSettings s = Robolectric.buildActivity(WaverSettings.class, toSettings.intent).setup().get();
        // Wind control turned on with speed 30 must be saved as "custom" and 30. The pole-type
        // preference opens ImagePickerActivity, whose "selected" extra "horizontal" must become
        // A4J_POLE_TYPE once back is pressed.
        s.getPreferenceManager().getSharedPreferences().edit()
                .putBoolean("keywindcontrol", true).putInt("keywindspeed", 30).commit();
        s.findPreference("keypoletype").getOnPreferenceClickListener().onPreferenceClick(null);
        IntentForResult picker = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(s).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("selected", "horizontal"));
        s.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        String file = saved(s);
        assertTrue(file, file.contains("A4J_POLE_TYPE=horizontal\n") && file.contains("A4J_WIND_CONTROL=custom\n")
                && file.contains("A4J_WIND_SPEED=30\n"));
        // Returning RESULT_OK to the waver with a null intent must reload the page with the new
        // pole type and wind speed.
        shadowOf(a).receiveResult(toSettings.intent, Activity.RESULT_OK, null);
        assertTrue(page(a).contains("\"horizontal\"") && page(a).contains("parseFloat(\"30\")"));
    }

    @Test
    public void polePickerLeftWithoutResultKeepsThePoleType() throws Exception {
        WaverSettings s = Robolectric.buildActivity(WaverSettings.class, new Intent().putExtra("session", "flag_lwp")).setup().get();
        String before = s.configHelper.properties.getProperty("A4J_POLE_TYPE");
        s.findPreference("keypoletype").getOnPreferenceClickListener().onPreferenceClick(null);
        // A cancelled picker result must leave the pole type as it was loaded, which the saved
        // file shows after back.
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        s.onBackPressed();
        assertTrue(saved(s).contains("A4J_POLE_TYPE=" + before + "\n"));
    }

    @Test
    public void recordedVideoIsExportedAndShown() throws Exception {
        FlagWaverActivity a = open();
        // A 3000-byte file of sevens written as flag_waver.mp4 lets the export be checked byte for
        // byte.
        byte[] video = new byte[3000];
        Arrays.fill(video, (byte) 7);
        FileOutputStream fos = new FileOutputStream(new File(a.getExternalFilesDir(null), "flag_waver.mp4"));
        fos.write(video);
        fos.close();
        a.findViewById(0x7f090069).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecordDialog recorder = (RecordDialog) a.getFragmentManager().findFragmentByTag("recordDialog");
        // FlagWaverTask kind 0 is run directly on the record dialog, after which the activity must
        // ask for a document with request code 1002.
        new FlagWaverTask(recorder, 0).run();
        IntentForResult save = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.intent.getAction());
        assertEquals(1002, save.requestCode);
        Uri uri = Uri.parse("content://docs/flag_waver.mp4");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(a.getContentResolver()).registerOutputStream(uri, out);
        // The executor override runs AsyncTask work inline, so after the result and one looper
        // idle the bytes are already in the registered output stream.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(a).receiveResult(save.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Arrays.equals(video, out.toByteArray()));
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        VideoView view = (VideoView) shadowOf(shown).getView();
        assertEquals(uri.toString(), shadowOf(view).getVideoURIString());
        // The dialog's VideoView must be playing the chosen Uri. Its positive button must start an
        // activity whose EXTRA_INTENT intent carries that Uri as EXTRA_STREAM.
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Replaces MediaRecorder.prepare with a method that throws, but only for the test that names
     * this shadow in its Config.
     */
    @Implements(MediaRecorder.class)
    public static class RecorderThatFailsToPrepare {
        @Implementation
        protected void prepare() throws IOException {
            throw new IOException("prepare failed");
        }
    }

    @Test
    @Config(shadows = RecorderThatFailsToPrepare.class)
    public void failedRecorderPrepareGivesTheControlsBack() {
        // A camera and a 720p camcorder profile are registered so that recording setup finds both
        // before prepare throws.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P,
                ShadowCamcorderProfile.createProfile(30, 5, 2, 2, 8000000, 30, 1280, 720, 3, 96000, 44100, 2));
        FlagWaverActivity a = open();
        a.findViewById(0x7f090069).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecordDialog recorder = (RecordDialog) a.getFragmentManager().findFragmentByTag("recordDialog");
        recorder.startButton.performClick();
        // After the failure both buttons must be enabled, the quality choices must be visible and
        // the status must read the not-supported string.
        assertTrue(recorder.startButton.isEnabled() && recorder.stopButton.isEnabled());
        assertEquals(View.VISIBLE, recorder.qualityGroup.getVisibility());
        assertEquals(a.getString(R.string.pref_sup_other_not_supported), recorder.statusText.getText().toString());
    }
}
