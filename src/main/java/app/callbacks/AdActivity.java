/*
 * Base activity that obtains the AdManager when created and forwards lifecycle steps to an
 * optional adBanner, which stays null until other code assigns it. It calls d() after resuming,
 * c() before pausing and a() before destroying.
 */
package app.callbacks;

import T0.j_2;

import android.app.Activity;
import android.os.Bundle;

import app.ads2.AdManager;

public class AdActivity extends Activity {

    public AdManager adManager;
    public j_2 adBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.adManager = AdManager.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.adBanner != null) this.adBanner.d();
    }

    @Override
    protected void onPause() {
        if (this.adBanner != null) this.adBanner.c();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (this.adBanner != null) this.adBanner.a();
        super.onDestroy();
    }
}
