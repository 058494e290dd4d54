/*
 * Plays the flag animation in a WebView through a WaverConfig controller. The controller is
 * created the first time onResume runs, for the session id given in the intent extra "session". A
 * result for request 1001 reloads the settings and reloads the web view with a freshly written
 * flag image. A result for request 1002 opens the chosen document for writing and runs a MediaTask
 * with an ExportHolder on the thread pool, while a non-cancelable please-wait dialog is shown.
 * onPause and onResume send pauseAnimation and playAnimation through the controller's ScriptBuffer
 * while it is animating, and onDestroy saves the controller's properties for the session.
 */
package com.pelrolix.bahrain_free;

import app.export.ExportHolder;

import app.actions.RecordCallback;

import app.ads.TouchListener;
import app.ads.MediaTask;

import app.files.WaverFiles;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import app.callbacks.AdActivity;
import app.callbacks.ActivityClickListener;
import app.callbacks.WaverConfig;

import app.ads2.DebugLog;
import app.ads2.ScriptBuffer;

public class FlagWaverActivity extends AdActivity {

	public static final int DEFAULT_VALUE = 0;
	/**
	 * Stays null until the first onResume, so results or pauses that arrive earlier must check for
	 * null.
	 */
	public WaverConfig waverController;
	public AlertDialog saveDialog;
	public View contentView;
	public WebView webView;
	/**
	 * Read once in onCreate and passed unchanged to WaverConfig; it is null when the intent
	 * carries no "session" extra.
	 */
	public String sessionId;

	public FlagWaverActivity()
	{
	}

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.log("activity result = " + resultCode);
        if(resultCode == RESULT_OK)
        {
            if(requestCode == 1001) {
            	if (waverController != null)
            	{
	                // The order matters: settings are reloaded, then the flag image is written,
	                // then the web view gets a file: URI for that image together with the
	                // background URI.
	                waverController.loadSettings();
	                DebugLog.log("bg=" + Settings.backgroundUri());
	                Context context = App.instance.getApplicationContext();
	                Settings.writeFlagImage(context);
	                File filesDir = context.getFilesDir();
	                String flagName = Settings.flagCacheName(context);
	                waverController.loadWebView(webView, Uri.fromFile(new File(filesDir, flagName)).toString(), Settings.backgroundUri());
            	}
            }
            else
            if(requestCode == 1002)
            {
                Uri uri = data.getData();
				OutputStream os;
                try {
					// If the chosen document cannot be opened, a toast is shown and the method
					// returns before the dialog appears, so no export starts.
					os = getContentResolver().openOutputStream(uri);
				} catch (FileNotFoundException e) {
					Toast.makeText(this, R.string.pref_sup_other_not_supported, Toast.LENGTH_LONG).show();
					return;
				}
                saveDialog.show();
                MediaTask mediatask = new MediaTask();
                // The open stream and its URI are handed to the ExportHolder, which becomes the
                // task's target.
                mediatask.target = new ExportHolder(this, os, uri);
				// THREAD_POOL_EXECUTOR lets the export run in parallel with other AsyncTasks
				// instead of waiting on the default serial executor.
				mediatask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
    }

    @Override
    public final void onBackPressed()
    {
        // Marks an interstitial as allowed on the shared ad manager before the activity finishes.
        adManager.allowInterstitial();
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_waver);
        PreferenceManager.setDefaultValues(this, "alwp_flag3d.450", MODE_PRIVATE, R.xml.settings, false);
        Settings.loadPreferences(getSharedPreferences("alwp_flag3d.450", MODE_PRIVATE), this, null);
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
		sessionId = getIntent().getStringExtra("session");
        webView = (WebView)findViewById(R.id.waverWebView);
        ((ImageView)findViewById(R.id.btnWaverSettings)).setOnClickListener(new ActivityClickListener(this, 0));
        ((ImageView)findViewById(R.id.btnWaverRecord)).setOnClickListener(new ActivityClickListener(this, 1));
        ((ImageView)findViewById(R.id.btnWaverInfo)).setOnClickListener(new ActivityClickListener(this, 2));
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(R.string.please_wait);
		builder.setCancelable(false);
        // Built once with cancelable false and reused for every export, so the user cannot dismiss
        // it while the task runs.
        saveDialog = builder.create();
    }

    @Override
    public final void onDestroy()
    {
		WaverConfig waverconfig = waverController;
		try {
			// An IOException while saving is ignored, so super.onDestroy is still reached.
			WaverFiles.saveProperties(waverconfig.session, waverconfig.properties);
		} catch (IOException e) {
		}

        super.onDestroy();
    }

    @Override
    public final void onPause()
    {
        if(waverController != null && waverController.animating)
        {
            ScriptBuffer scriptbuffer = waverController.jsBridge;
            // A new StringBuilder replaces any earlier buffer contents, so only this pause call is
            // run.
            scriptbuffer.buffer = new StringBuilder("pauseAnimation");
            scriptbuffer.buffer.append("(");
            scriptbuffer.execute();
        }
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        if(waverController == null)
        {
            // Set up only once per activity instance: the result listener is attached, settings
            // are loaded, the flag image is written, the web view is loaded and touch handling is
            // attached, in that order.
            waverController = new WaverConfig(this, sessionId);
            waverController.resultListener = new RecordCallback(22, this);
            waverController.loadSettings();
            Context context = App.instance.getApplicationContext();
            Settings.writeFlagImage(context);
            File filesDir = context.getFilesDir();
            waverController.loadWebView(webView, Uri.fromFile(new File(filesDir, Settings.flagCacheName(context))).toString(), Settings.backgroundUri());
            webView.setOnTouchListener(new TouchListener(2, this));
        }

        // Runs after the creation step above, so on later resumes an animation that was paused in
        // onPause is started again.
        if(waverController != null && waverController.animating)
        {
            ScriptBuffer scriptbuffer = waverController.jsBridge;
            scriptbuffer.buffer = new StringBuilder("playAnimation");
            scriptbuffer.buffer.append("(");
            scriptbuffer.execute();
        }
    }
}
