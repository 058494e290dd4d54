/*
 * Plays background music through one static MediaPlayer created in onCreate. Each start command
 * either stops the current playback or plays the track path read from Settings, falling back to
 * the bundled music.ogg asset. The outcome is reported through AppSignature.musicStopped unless
 * the start came from the app.
 */
package com.pelrolix.bahrain_free;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.File;

import app.callbacks.AppSignature;
import app.callbacks.MusicCompletionListener;

public class BGService extends Service {
  public static MediaPlayer player;
  /**
   * Set after a stop or a failed start, so the next start resets the player before giving it a new
   * data source.
   */
  public boolean needsReset = false;

  public boolean fromApp = false;

  @Override
  public final IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public final void onCreate() {
    player = new MediaPlayer();
    player.setLooping(false);
    player.setOnCompletionListener(new MusicCompletionListener(this));
  }

  @Override
  public final void onDestroy() {
    if (player != null && player.isPlaying()) {
      player.stop();
      player.release();
      player = null;
      // Only stopping active playback counts as stopping the music; an idle player is just
      // released.
      if (!fromApp) AppSignature.musicStopped = true;
    } else if (player != null) {
      player.release();
      player = null;
    }
  }

  @Override
  public final void onStart(Intent intent, int startId) {
    if (intent != null) {
      // A null intent keeps the previous fromApp value.
      fromApp = intent.hasExtra("app");
    }
    String path;
    if (player != null) {
      path = Settings.readMusicLine(this);
      // A start while playing acts as a toggle: reset stops playback, and the next start plays
      // again.
      if (player.isPlaying()) {
        player.reset();
        if (!fromApp) AppSignature.musicStopped = true;
        needsReset = true;
      } else {
        try {
          if (needsReset) {
            try {
              player.reset();
            } catch (Exception e) {}
          }
          File file = new File(path);
          // A path that does not exist falls back to the asset bundled with the app.
          if (file.exists()) {
            player.setDataSource(path);
            player.prepare();
            player.start();
            needsReset = false;
          } else {
            AssetFileDescriptor openFd = getApplicationContext().getAssets().openFd("music.ogg");

            player.setDataSource(
                openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
            openFd.close();
            player.prepare();
            player.start();

            needsReset = false;
          }

        } catch (Exception ignored) {
          ignored.toString();
          // Any failure leaves musicStopped unchanged and forces a reset on the next start.
          needsReset = true;
          return;
        }
        if (!fromApp) AppSignature.musicStopped = false;
      }
    }
  }
}
