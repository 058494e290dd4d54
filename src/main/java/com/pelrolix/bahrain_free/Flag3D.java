/*
 * Hosts the libGDX flag renderer full screen. onCreate loads preferences from alwp_flag3d.450,
 * builds an AppSignature renderer with a back-reference to this activity, places its view in the
 * gameView frame and wires the bottom menu buttons. Touches go both to the renderer and to a
 * GestureDetector. Preference changes reload Settings and raise LWPService2.settingsChanged, and
 * pausing stops BGService and halts rendering. A saved capture returns through onActivityResult,
 * which copies the temporary PNG to the chosen location and previews it in a share dialog.
 */
package com.pelrolix.bahrain_free;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.Locale;

import app.callbacks.AppSignature;
import app.callbacks.EmptyClickListener;
import app.callbacks.GestureListener;
import app.callbacks.ShareClickListener;
import app.callbacks.ToggleClickListener;
import app.click.ClickHandler;

import app.ads2.AdManager;

public class Flag3D extends AndroidApplication
    implements View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener {
  public AppSignature renderer;
  public AdManager adManager;
  public GestureDetector gestureDetector;

  static {
    // Loaded once when the class is initialised, before any instance exists; a missing library
    // fails class loading with UnsatisfiedLinkError.
    System.loadLibrary("cloth3d");
  }

  public final void showImageDialog(Uri uri) {
    ImageView imageView = new ImageView(this);
    FrameLayout.LayoutParams lp =
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    // Ten density-independent pixels in device pixels, e.g. 20 px at density 2.0. FrameLayout
    // params are used because the image sits inside a FrameLayout.
    int margin = (int) (10 * getResources().getDisplayMetrics().density);
    lp.setMargins(margin, margin, margin, margin);

    imageView.setLayoutParams(lp);
    imageView.setImageURI(uri);

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    FrameLayout layout = new FrameLayout(this);
    layout.setLayoutParams(
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    layout.addView(imageView);
    builder
        .setView(layout)
        .setTitle(R.string.available_flags)
        .setPositiveButton(R.string.image_share_button, new ShareClickListener(this, uri))
        .setNegativeButton(R.string.image_back, new EmptyClickListener());
    builder.create().show();
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a successful result for request code 23 is handled; anything else leaves the temporary
    // file untouched.
    if (requestCode == 23 && resultCode == RESULT_OK) {
      try (OutputStream outputStream = getContentResolver().openOutputStream(data.getData());
          FileInputStream openFileInput = openFileInput("my_flag_capture.png")) {
        Uri uri = data.getData();
        byte[] bArr = new byte[1024];
        while (true) {
          // Copies in 1024-byte chunks until read reports the end of the stream.
          int read = openFileInput.read(bArr);
          if (read <= 0) {
            break;
          }
          outputStream.write(bArr, 0, read);
        }
        openFileInput.close();
        outputStream.close();
        deleteFile("my_flag_capture.png");
        showImageDialog(uri);
        return;
      } catch (Exception e) {
        deleteFile("my_flag_capture.png");
        Toast.makeText(this, R.string.pref_sup_other_not_supported, Toast.LENGTH_LONG).show();
      }
    }
  }

  @Override
  public final void onBackPressed() {
    this.adManager.allowInterstitial();
    finish();
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    // Unless the system locale is wanted, resources switch to English before the layout is
    // inflated, so the inflated strings use that locale.
    if (!Settings.useSystemLocale) {
      Resources resources = getResources();
      DisplayMetrics displayMetrics = resources.getDisplayMetrics();
      Configuration configuration = resources.getConfiguration();
      configuration.locale = new Locale("en");
      resources.updateConfiguration(configuration, displayMetrics);
    }
    setContentView(R.layout.cloth3d);
    RelativeLayout relativeLayout = findViewById(R.id.banner);
    // With readAgain set to false, the XML defaults are written only the first time, which keeps
    // the user's choices on later launches.
    PreferenceManager.setDefaultValues(this, "alwp_flag3d.450", MODE_PRIVATE, R.xml.settings, false);
    SharedPreferences sharedPreferences = getSharedPreferences("alwp_flag3d.450", MODE_PRIVATE);
    sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    // Passes null as the key here, whereas onSharedPreferenceChanged passes the key that changed.
    Settings.loadPreferences(sharedPreferences, this, null);
    this.renderer = new AppSignature(this);
    // The back-reference is set before initializeForView hands the renderer to libGDX.
    this.renderer.flagActivity = this;
    AndroidApplicationConfiguration androidApplicationConfiguration =
        new AndroidApplicationConfiguration();
    // Sensors, wake lock and GL20 are off; touch reaches the renderer through onTouch instead.
    androidApplicationConfiguration.useGL20 = false;
    androidApplicationConfiguration.useCompass = false;
    androidApplicationConfiguration.useWakelock = false;
    androidApplicationConfiguration.useAccelerometer = false;
    androidApplicationConfiguration.getTouchEventsForLiveWallpaper = false;
    View initializeForView =
        initializeForView(this.renderer, androidApplicationConfiguration);
    initializeForView.setFocusable(true);
    initializeForView.setOnTouchListener(this);
    ((FrameLayout) findViewById(R.id.gameView)).addView(initializeForView);
    relativeLayout.bringChildToFront((LinearLayout) findViewById(R.id.bottomMenu));
    ImageView shotButton = (ImageView) findViewById(R.id.shot);
    shotButton.setOnClickListener(new ToggleClickListener(this, shotButton, 0));
    ImageView musicButton = (ImageView) findViewById(R.id.share);
    musicButton.setOnClickListener(new ToggleClickListener(this, musicButton, 1));
    ((ImageView) findViewById(R.id.cutnpaste)).setOnClickListener(new ClickHandler(6, this));
    this.gestureDetector = new GestureDetector(this, new GestureListener(this.renderer));
    this.adManager = AdManager.getInstance(this);
  }

  @Override
  public final void onDestroy() {
    // Unregisters first, so no preference callback reaches a destroyed activity; the renderer is
    // disposed only after super.onDestroy.
    getSharedPreferences("alwp_flag3d.450", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
    super.onDestroy();
    this.renderer.dispose();
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Stopping BGService silences the music whenever the activity leaves the foreground; onResume
    // restarts rendering only, not the music.
    stopService(new Intent(this, BGService.class));
    this.renderer.setRunning(false);
  }

  @Override
  public final void onResume() {
    super.onResume();
    this.renderer.setRunning(true);
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
    Settings.loadPreferences(sharedPreferences, this, str);
    // The static flag is raised on every preference change, whatever the key.
    LWPService2.settingsChanged = true;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    this.renderer.handleTouch(motionEvent);
    this.gestureDetector.onTouchEvent(motionEvent);
    // Returning true consumes every touch after both the renderer and the gesture detector have
    // seen it.
    return true;
  }
}
