package app.callbacks;

import android.app.Presentation;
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
        int mode = this.mode;
        RecordDialog dialog = this.dialog;
        switch (mode) {
            case 0:
                dialog.startButton.setEnabled(false);
                dialog.stopButton.setEnabled(false);
                dialog.qualityGroup.setVisibility(8);
                dialog.orientationGroup.setVisibility(8);
                dialog.statusText.setText(R.string.please_wait);
                int checkedQualityId = dialog.qualityGroup.getCheckedRadioButtonId();
                CamcorderProfile camcorderProfile = checkedQualityId == R.id.radioQuality480
                        ? CamcorderProfile.get(4)
                        : checkedQualityId == R.id.radioQuality720 ?
                                CamcorderProfile.get(5) : CamcorderProfile.get(6);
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
                dialog.mediaRecorder.setVideoSource(2);
                dialog.mediaRecorder.setOutputFormat(camcorderProfile.fileFormat);
                dialog.mediaRecorder.setVideoEncodingBitRate(camcorderProfile.videoBitRate);
                dialog.mediaRecorder.setVideoFrameRate(camcorderProfile.videoFrameRate);
                dialog.mediaRecorder.setVideoSize(dialog.videoWidth,
                        dialog.videoHeight);
                dialog.mediaRecorder.setVideoEncoder(camcorderProfile.videoCodec);
                MediaRecorder mediaRecorder = dialog.mediaRecorder;
                File file = new File(App.instance.getApplicationContext().getExternalFilesDir(null), "flag_waver.mp4");
                file.delete();
                mediaRecorder.setOutputFile(file.getAbsolutePath());
                try {
                    dialog.mediaRecorder.prepare();
                } catch (IOException iOException) {
                    dialog.mediaRecorder.release();
                    dialog.mediaRecorder = null;
                    iOException.printStackTrace();
                    DebugLog.log("Prepare MediaRecorder is failed");
                    dialog.startButton.setEnabled(true);
                    dialog.stopButton.setEnabled(true);
                    dialog.qualityGroup.setVisibility(0);
                    dialog.orientationGroup.setVisibility(0);
                    dialog.statusText.setText(R.string.pref_sup_other_not_supported);
                }
                if (dialog.mediaRecorder != null) {
                    Display defaultDisplay = ((WindowManager) dialog.getContext()
                            .getSystemService("window"))
                            .getDefaultDisplay();
                    DisplayMetrics metrics = new DisplayMetrics();
                    defaultDisplay.getMetrics(metrics);
                    // render the flag off-screen straight into the recorder's surface
                    dialog.virtualDisplay = ((DisplayManager) dialog.getContext()
                            .getSystemService("display"))
                            .createVirtualDisplay(
                                    "MyVirtualDisplay", dialog.videoWidth, dialog.videoHeight,
                                    metrics.densityDpi,
                                    dialog.mediaRecorder.getSurface(), 10
                            );
                    dialog.webView = new WebView(dialog.getContext());
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1);
                    dialog.webView.setHorizontalScrollBarEnabled(false);
                    dialog.webView.setVerticalScrollBarEnabled(false);
                    dialog.webView.setLayoutParams(params);
                    dialog.webView.post(new FlagWaverTask(dialog, 1));
                    dialog.presentation = new Presentation(dialog.getContext(),
                            dialog.virtualDisplay.getDisplay());
                    dialog.presentation.setContentView(dialog.webView, params);
                    dialog.presentation.show();
                }
                return;
            default:
                int recordCount = RecordDialog.recordCount;
                dialog.stopRecording();
                return;
        }
    }
}
