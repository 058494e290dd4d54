/*
 * Dialog fragment that holds a recording session's controls and media resources; the recorder,
 * virtual display, web view and presentation are assigned by other classes. The start and stop
 * buttons share one listener class, told apart by kind 0 or 1. finishTask is set by RecordCallback
 * kind 23 right after the recorder starts. Stopping or cancelling goes through stopRecording,
 * which either runs that task early or tears everything down and reports result 0.
 */
package app.callbacks;

import android.app.DialogFragment;
import android.app.Presentation;
import android.content.DialogInterface;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrolix.bahrain_free.R;

public final class RecordDialog extends DialogFragment {

    public String session;
    public RecordResultListener listener;
    public Button startButton;
    public Button stopButton;
    public RadioGroup qualityGroup;
    public RadioGroup orientationGroup;
    public TextView statusText;
    public SeekBar durationBar;
    public TextView durationText;
    public int videoWidth;
    public int videoHeight;
    public MediaRecorder mediaRecorder;
    public VirtualDisplay virtualDisplay;
    public WebView webView;
    public Presentation presentation;
    public WaverConfig waverConfig;
    public FlagWaverTask finishTask;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fragment arguments must be present and should carry a session string.
        session = getArguments().getString("session");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.record_dialog, container, false);
        startButton = (Button) view.findViewById(R.id.recordStart);
        stopButton = (Button) view.findViewById(R.id.recordStop);
        qualityGroup = (RadioGroup) view.findViewById(R.id.qualityGroup);
        orientationGroup = (RadioGroup) view.findViewById(R.id.orientationGroup);
        statusText = (TextView) view.findViewById(R.id.recordStatus);
        durationBar = (SeekBar) view.findViewById(R.id.durationBar);
        durationText = (TextView) view.findViewById(R.id.durationText);
        startButton.setOnClickListener(new RecordStartListener(this, 0));
        stopButton.setOnClickListener(new RecordStartListener(this, 1));
        durationBar.setOnSeekBarChangeListener(new SeekBarListener(3, this));
        // The label uses the same (progress + 1) * 5 seconds formula as the scheduled finish, so
        // progress 0 shows 5sec.
        durationText.setText(String.format("%s %dsec", getString(R.string.video_duration), (durationBar.getProgress() + 1) * 5));
        return view;
    }

    public final void finishRecording() {
        if (mediaRecorder != null) {
            // A non-null finishTask means start() has been called, and stop() is skipped
            // otherwise. A RuntimeException from stop(), which MediaRecorder throws when nothing
            // usable was recorded, is ignored so that release() still runs.
            if (finishTask != null) {
                try {
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                }
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // Every resource is nulled after release, so a repeated call skips it.
        if (presentation != null) {
            presentation.dismiss();
            presentation = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public final void stopRecording() {
        // While a finish is scheduled, the pending callback is removed and the task is run at
        // once, so the recording ends once instead of again when the delay expires.
        if (finishTask != null) {
            webView.removeCallbacks(finishTask);
            finishTask.run();
            return;
        }
        finishRecording();
        dismiss();
        if (listener != null) {
            listener.notifyResult(0);
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        stopRecording();
    }
}
