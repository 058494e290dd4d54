/*
 * Starts or stops recording the flag animation for a RecordDialog without showing it on screen.
 * Mode 0 reads the chosen quality and orientation and sets up a MediaRecorder with a surface video
 * source. It then creates a virtual display that draws into the recorder's surface and shows a
 * Presentation holding a new WebView, and a FlagWaverTask posted to that WebView loads the flag.
 * If prepare fails, the recorder is released and the dialog's controls are restored. Any other
 * mode calls stopRecording.
 */
package app.callbacks;

import android.app.Presentation;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import app.ads2.DebugLog;
import com.pelrolix.bahrain_free.App;
import com.pelrolix.bahrain_free.R;

import java.io.File;
import java.io.IOException;

public final class RecordStartListener implements View.OnClickListener {

    public final int mode;
    public final RecordDialog dialog;

    public RecordStartListener(RecordDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Controls are disabled and hidden during setup so recording cannot be started
                // twice; the failure path below turns them back on.
                dialog.startButton.setEnabled(false);
                dialog.stopButton.setEnabled(false);
                dialog.qualityGroup.setVisibility(View.GONE);
                dialog.orientationGroup.setVisibility(View.GONE);
                dialog.statusText.setText(R.string.please_wait);
                int checkedQualityId = dialog.qualityGroup.getCheckedRadioButtonId();
                // Any checked id other than the 480 and 720 buttons, including none (-1), falls
                // back to 1080p.
                CamcorderProfile camcorderProfile = checkedQualityId == R.id.radioQuality480
                        ? CamcorderProfile.get(CamcorderProfile.QUALITY_480P)
                        : checkedQualityId == R.id.radioQuality720 ?
                                CamcorderProfile.get(CamcorderProfile.QUALITY_720P) : CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
                // Portrait puts the smaller profile dimension in the width: a 1920x1080 profile
                // gives 1080x1920 in portrait and 1920x1080 in landscape.
                if (dialog.orientationGroup
                        .getCheckedRadioButtonId() == R.id.radioPortrait) {
                    dialog.videoWidth = Math.min(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                    dialog.videoHeight = Math.max(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                } else {
                    dialog.videoHeight = Math.min(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                    dialog.videoWidth = Math.max(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                }
                dialog.mediaRecorder = new MediaRecorder();
                dialog.mediaRecorder.setOnErrorListener(new RecorderErrorListener());
                DebugLog.log("Video size=" + dialog.videoWidth + "x"
                        + dialog.videoHeight + ", FPS="
                        + camcorderProfile.videoFrameRate);
                // MediaRecorder needs this order: video source, then output format, then the
                // encoding parameters and encoder, all before prepare. Calling them out of order
                // throws IllegalStateException.
                dialog.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                dialog.mediaRecorder.setOutputFormat(camcorderProfile.fileFormat);
                dialog.mediaRecorder.setVideoEncodingBitRate(camcorderProfile.videoBitRate);
                dialog.mediaRecorder.setVideoFrameRate(camcorderProfile.videoFrameRate);
                dialog.mediaRecorder.setVideoSize(dialog.videoWidth,
                        dialog.videoHeight);
                dialog.mediaRecorder.setVideoEncoder(camcorderProfile.videoCodec);
                // The output file has a fixed name in the app's external files directory, and any
                // earlier copy is deleted, so each recording replaces the last one.
                File file = new File(App.instance.getApplicationContext().getExternalFilesDir(null), "flag_waver.mp4");
                file.delete();
                dialog.mediaRecorder.setOutputFile(file.getAbsolutePath());
                try {
                    dialog.mediaRecorder.prepare();
                } catch (IOException e) {
                    // The recorder is released and set to null so that the check below skips the
                    // display setup.
                    dialog.mediaRecorder.release();
                    dialog.mediaRecorder = null;
                    e.printStackTrace();
                    DebugLog.log("Prepare MediaRecorder is failed");
                    dialog.startButton.setEnabled(true);
                    dialog.stopButton.setEnabled(true);
                    dialog.qualityGroup.setVisibility(View.VISIBLE);
                    dialog.orientationGroup.setVisibility(View.VISIBLE);
                    dialog.statusText.setText(R.string.pref_sup_other_not_supported);
                }
                if (dialog.mediaRecorder != null) {
                    // The physical display's density is reused, so the virtual display renders at
                    // the same dpi.
                    Display defaultDisplay = ((WindowManager) dialog.getContext()
                            .getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay();
                    DisplayMetrics metrics = new DisplayMetrics();
                    defaultDisplay.getMetrics(metrics);
                    // render the flag off-screen straight into the recorder's surface
                    dialog.virtualDisplay = ((DisplayManager) dialog.getContext()
                            .getSystemService(Context.DISPLAY_SERVICE))
                            .createVirtualDisplay(
                                    "MyVirtualDisplay", dialog.videoWidth, dialog.videoHeight,
                                    metrics.densityDpi,
                                    dialog.mediaRecorder.getSurface(), DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY
                            );
                    // The WebView fills the virtual display, which is exactly the video size. Its
                    // scrollbars are turned off so they never appear in the recording.
                    dialog.webView = new WebView(dialog.getContext());
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    dialog.webView.setHorizontalScrollBarEnabled(false);
                    dialog.webView.setVerticalScrollBarEnabled(false);
                    dialog.webView.setLayoutParams(params);
                    // The flag setup runs as mode 1 of FlagWaverTask, posted to the view so that
                    // it runs after the Presentation below attaches the WebView.
                    dialog.webView.post(new FlagWaverTask(dialog, 1));
                    dialog.presentation = new Presentation(dialog.getContext(),
                            dialog.virtualDisplay.getDisplay());
                    dialog.presentation.setContentView(dialog.webView, params);
                    dialog.presentation.show();
                }
                return;
            default:
                // Any mode other than 0 only stops the recording.
                dialog.stopRecording();
                return;
        }
    }
}
