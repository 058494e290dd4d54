/*
 * Full-screen splash screen that, one second after creation, runs a BackgroundTask posted on the
 * splash image and handed this activity. launchMainScreen starts FlagStart and finishes the
 * splash, and a shared atomic flag lets it act only on its first call.
 */
package com.pelrolix.bahrain_free;

import splash.SplashLoader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicBoolean;

import app.callbacks.BackgroundTask;

public class SplashActivity extends Activity {

    public SplashLoader splashLoader;
    /**
     * Starts false; launchMainScreen flips it so the main screen is started at most once, even
     * when called repeatedly.
     */
    public final AtomicBoolean launchedFlag = new AtomicBoolean(false);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_splash);
        ImageView vMainImage = this.findViewById(R.id.imgSplash);
        try {
            ApplicationInfo appInfo = this.getPackageManager().
                    getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // The delayed post happens only if the package lookup succeeds; on
            // NameNotFoundException nothing is scheduled and the splash stays up.
            vMainImage.postDelayed(new BackgroundTask(3, this), 1000);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void launchMainScreen() {
        // getAndSet returns the previous value, so only the first call sees false and goes on.
        if (this.launchedFlag.getAndSet(true)) {
            return;
        }
        Intent intent = new Intent(this, FlagStart.class);
        this.startActivity(intent);
        this.finish();
    }
}
