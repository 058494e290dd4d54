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
    public final VoiceRecorder flagWaver;

    public RecordStartListener(VoiceRecorder flagWaver, int mode) {
        this.mode = mode;
        this.flagWaver = flagWaver;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        VoiceRecorder flagWaver = this.flagWaver;
        switch (mode) {
            case 0:
                flagWaver.startButton.setEnabled(false);
                flagWaver.stopButton.setEnabled(false);
                flagWaver.qualityGroup.setVisibility(8);
                flagWaver.orientationGroup.setVisibility(8);
                flagWaver.statusText.setText(R.string.please_wait);
                int checkedQualityId = flagWaver.qualityGroup.getCheckedRadioButtonId();
                CamcorderProfile camcorderProfile = checkedQualityId == R.id.radioQuality480
                        ? CamcorderProfile.get(4)
                        : checkedQualityId == R.id.radioQuality720 ?
                                CamcorderProfile.get(5) : CamcorderProfile.get(6);
                if (flagWaver.orientationGroup
                        .getCheckedRadioButtonId() == R.id.radioPortrait) {
                    flagWaver.videoWidth = Math.min(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                    flagWaver.videoHeight = Math.max(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                } else {
                    flagWaver.videoHeight = Math.min(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                    flagWaver.videoWidth = Math.max(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                }
                flagWaver.mediaRecorder = new MediaRecorder();
                flagWaver.mediaRecorder.setOnErrorListener(new SpinnerPopup());
                DebugLog.log("Video size=" + flagWaver.videoWidth + "x"
                        + flagWaver.videoHeight + ", FPS="
                        + camcorderProfile.videoFrameRate);
                flagWaver.mediaRecorder.setVideoSource(2);
                flagWaver.mediaRecorder.setOutputFormat(camcorderProfile.fileFormat);
                flagWaver.mediaRecorder.setVideoEncodingBitRate(camcorderProfile.videoBitRate);
                flagWaver.mediaRecorder.setVideoFrameRate(camcorderProfile.videoFrameRate);
                flagWaver.mediaRecorder.setVideoSize(flagWaver.videoWidth,
                        flagWaver.videoHeight);
                flagWaver.mediaRecorder.setVideoEncoder(camcorderProfile.videoCodec);
                MediaRecorder mediaRecorder = flagWaver.mediaRecorder;
                File file = new File(App.instance.getApplicationContext().getExternalFilesDir(null), "flag_waver.mp4");
                file.delete();
                mediaRecorder.setOutputFile(file.getAbsolutePath());
                try {
                    flagWaver.mediaRecorder.prepare();
                } catch (IOException iOException) {
                    flagWaver.mediaRecorder.release();
                    flagWaver.mediaRecorder = null;
                    iOException.printStackTrace();
                    DebugLog.log("Prepare MediaRecorder is failed");
                    flagWaver.startButton.setEnabled(true);
                    flagWaver.stopButton.setEnabled(true);
                    flagWaver.qualityGroup.setVisibility(0);
                    flagWaver.orientationGroup.setVisibility(0);
                    flagWaver.statusText.setText(R.string.pref_sup_other_not_supported);
                }
                if (flagWaver.mediaRecorder != null) {
                    Display defaultDisplay = ((WindowManager) flagWaver.getContext()
                            .getSystemService("window"))
                            .getDefaultDisplay();
                    DisplayMetrics metrics = new DisplayMetrics();
                    defaultDisplay.getMetrics(metrics);
                    // render the flag off-screen straight into the recorder's surface
                    flagWaver.virtualDisplay = ((DisplayManager) flagWaver.getContext()
                            .getSystemService("display"))
                            .createVirtualDisplay(
                                    "MyVirtualDisplay", flagWaver.videoWidth, flagWaver.videoHeight,
                                    metrics.densityDpi,
                                    flagWaver.mediaRecorder.getSurface(), 10
                            );
                    flagWaver.webView = new WebView(flagWaver.getContext());
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1);
                    flagWaver.webView.setHorizontalScrollBarEnabled(false);
                    flagWaver.webView.setVerticalScrollBarEnabled(false);
                    flagWaver.webView.setLayoutParams(params);
                    flagWaver.webView.post(new FlagWaverTask(flagWaver, 1));
                    flagWaver.presentation = new Presentation(flagWaver.getContext(),
                            flagWaver.virtualDisplay.getDisplay());
                    flagWaver.presentation.setContentView(flagWaver.webView, params);
                    flagWaver.presentation.show();
                }
                return;
            default:
                int recordCount = VoiceRecorder.recordCount;
                flagWaver.stopRecording();
                return;
        }
    }
}
