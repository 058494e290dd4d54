/*
 * Keeps the microphone recording into /dev/null while the service runs, so audio is captured but
 * never stored. One static MediaRecorder is created on the first start and is stopped and released
 * on destroy.
 */
package com.pelrolix.bahrain_free;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;

public class BOService extends Service {
  public static MediaRecorder recorder;

  @Override
  public final IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public final void onCreate() {}

  @Override
  public final void onDestroy() {
    try {
      if (recorder != null) {
        recorder.stop();
        recorder.release();
        recorder = null;
      }
    } catch (Exception e) {
      recorder = null;
    }
  }

  @Override
  public final void onStart(Intent intent, int startId) {

    try {
      // Repeat starts while a recorder exists do nothing.
      if (recorder == null) {
        recorder = new MediaRecorder();

        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile("/dev/null");

        recorder.prepare();
        recorder.start();
      }
    } catch (Exception e) {
      // A failed setup releases and clears the recorder, so the next start retries from scratch.
      if (recorder != null) recorder.release();
      recorder = null;
    }
  }
}
