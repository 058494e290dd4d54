/*
 * Serves as the launcher screen: it shows the main menu with staggered slide-down animations, the
 * terms and privacy links, and an ad banner. Each button hands an index to MenuClickListener. For
 * a custom flag, pickImageFromGallery starts an ImagePicker intent with request code 100.
 * onActivityResult then either copies the picked image into Settings.ownFlagFileName (request
 * 100), or decodes a UCrop output, downsizes it and writes it as a JPEG (request 101). In both
 * cases openFlag3D stores keyflagcustom and launches Flag3D. After a granted permission request
 * 1002 the pick is started again, and onResume either uses a loaded interstitial or starts loading
 * one.
 */
package com.pelrolix.bahrain_free;

import adbridge.AdListenerStub;
import adbridge.AdListenerWrapper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.ads.za;
import com.yalantis.ucrop.UCrop;

import e1.k_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import app.callbacks.AdActivity;
import app.callbacks.MenuClickListener;

import app.ads2.InterstitialAdListener;
import app.ads2.AdManager;

import picker.ImagePicker;
import source.ImageSource;

public class FlagStart extends AdActivity
{

    public static final int DEFAULT_VALUE = 0;
    public LinearLayout mainMenuLayout;
    public LinearLayout splashLayout;
    /**
     * Guards the menu animation block; onCreate sets this to false just before checking it, so the
     * animation always runs in onCreate.
     */
    public boolean menuOpened;

    public FlagStart()
    {
    }

    /**
     * With true, keyflagcustom is stored as true before Flag3D starts; commit writes
     * synchronously, so the value is in place when the new activity reads it. With false, the
     * stored value is left as it was.
     */
    public final void openFlag3D(boolean flag)
    {
        if(flag)
        {
            SharedPreferences sharedpreferences = getSharedPreferences("alwp_flag3d.450", MODE_PRIVATE);
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean("keyflagcustom", flag);
            editor.commit();
        }
        Intent intent = new Intent(this, Flag3D.class);
        startActivity(intent);
    }

    public final void pickImageFromGallery()
    {
        ImageSource imagesource = ImageSource.GALLERY;
        ImagePicker builder = new ImagePicker(this);
        // Source, crop and compress are set on the builder before createIntent, so they go into
        // the intent; code 100 routes the result to the first branch of onActivityResult.
        builder.source = imagesource;
        builder.crop = true;
        builder.compress = true;
        startActivityForResult(builder.createIntent(), 100);
    }

    // 100: image picked from the gallery, 101: image returned by UCrop
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than OK, such as a cancel, is ignored for both request codes.
        if(resultCode == RESULT_OK)
        {
            if(requestCode == 100)
            {
                // A null result intent is ignored without a message.
                if(intent != null)
                {
                    try
                    {
                        // The content at the returned URI is copied into the own-flag file. If
                        // copying or opening fails, the exception is printed, a not-supported
                        // toast is shown and Flag3D is not opened.
                        Settings.copyUriToFile(this, intent.getData(), Settings.ownFlagFileName);
                        openFlag3D(true);
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                        Toast.makeText(this, R.string.pref_sup_other_not_supported, Toast.LENGTH_LONG).show();
                    }
                }
            } else
            if(requestCode == 101)
            {
                // If UCrop returns no output URI, nothing is written and Flag3D is not opened.
                Uri resultUri = UCrop.getOutput(intent);
                if(resultUri != null)
                {
                    try
                    {
                        Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());
                        if(bitmap != null)
                        {
                            // Keep the large size only for large images on large screens
                            int i = 1024;
                            // Tracing the size choice: a 2000 px wide image on a 1080x2340 screen
                            // keeps 1024, because the screen's height is over 1024. The same image
                            // on an 800x1024 screen drops to 512, because both screen sides are at
                            // most 1024. Any image narrower than 1024 px uses 512.
                            if(bitmap.getWidth() >= 1024)
                            {
                                Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
                                Point point = new Point();
                                display.getRealSize(point);
                                if(point.x <= 1024 && point.y <= 1024)
                                {
                                    i = 512;
                                }
                            } else
                            {
                                i = 512;
                            }
                            bitmap.getWidth();
                            bitmap.getHeight();
                            // scaleBitmap is called with half of i and then i, so 512 and 1024 for
                            // the large case, or 256 and 512 for the small one.
                            Bitmap scaledBitmap = Settings.scaleBitmap(bitmap, i / 2, i);
                            // openFileOutput in MODE_PRIVATE writes to the app's private files
                            // directory and replaces any earlier own flag; the JPEG is saved at
                            // quality 95.
                            FileOutputStream fileoutputstream = openFileOutput(Settings.ownFlagFileName, MODE_PRIVATE);
                            scaledBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, fileoutputstream);
                            fileoutputstream.close();
                            scaledBitmap.recycle();
                        }
                        bitmap.recycle();
                    }
                    catch(Exception exception)
                    {
                        // The return skips the existence check below, so a failed decode or write
                        // never opens Flag3D from here.
                        Toast.makeText(this, R.string.pref_sup_other_not_supported, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Flag3D is opened only when a file exists at Settings.ownFlagPath; this
                    // checks the file on disk, not whether this particular write succeeded.
                    if((new File(Settings.ownFlagPath)).exists())
                    {
                        openFlag3D(true);
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // English is forced before setContentView, so the strings inflated into the layout, and
        // the strings read below, come from the English resources.
        if(!Settings.useSystemLocale)
        {
            Resources resources = getResources();
            DisplayMetrics displaymetrics = resources.getDisplayMetrics();
            android.content.res.Configuration configuration = resources.getConfiguration();
            configuration.locale = new Locale("en");
            resources.updateConfiguration(configuration, displaymetrics);
        }
        // Applies the default values once per preferences file, then loads the settings before the
        // layout and listeners that may depend on them.
        PreferenceManager.setDefaultValues(this, "alwp_flag3d.450", MODE_PRIVATE, R.xml.settings, false);
        Settings.loadPreferences(getSharedPreferences("alwp_flag3d.450", MODE_PRIVATE), this, null);
        setContentView(R.layout.flag_start);
        menuOpened = false;
        ((Button)findViewById(R.id.btnMenuWaver)).setOnClickListener(new MenuClickListener(this, 2));
        ((Button)findViewById(R.id.btnMenuWallpaper)).setOnClickListener(new MenuClickListener(this, 3));
        ((Button)findViewById(R.id.btnMenuColor)).setOnClickListener(new MenuClickListener(this, 4));
        ((Button)findViewById(R.id.btnMenuFlag3d)).setOnClickListener(new MenuClickListener(this, 5));
        ((Button)findViewById(R.id.btnMenuOwnFlag)).setOnClickListener(new MenuClickListener(this, 6));
        ((Button)findViewById(R.id.btnMenuSettings)).setOnClickListener(new MenuClickListener(this, 7));
        ((TextView)findViewById(R.id.titleText)).setSelected(true);
        TextView termsLink = (TextView)findViewById(R.id.termsLink);
        // Wraps the localized label in HTML underline tags so the text looks like a link; this
        // link uses listener index 8, and the privacy link uses index 0.
        termsLink.setText(Html.fromHtml((new StringBuilder()).append("<u>").append(getString(R.string.terms_of_use)).append("</u>").toString()));
        termsLink.setOnClickListener(new MenuClickListener(this, 8));
        TextView privacyLink = (TextView)findViewById(R.id.privacyLink);
        privacyLink.setText(Html.fromHtml((new StringBuilder()).append("<u>").append(getString(R.string.privacy_policy)).append("</u>").toString()));
        privacyLink.setOnClickListener(new MenuClickListener(this, 0));
        mainMenuLayout = (LinearLayout)findViewById(R.id.mainMenu);
        splashLayout = (LinearLayout)findViewById(R.id.splashLayout);
        Log.i("alwp_flag3d", "openMenu() called.");
        TextView progressText = (TextView)findViewById(R.id.progressText);
        // Shows 100% at once, since the splash layout is hidden straight afterwards.
        progressText.setText("100%");
        if(!menuOpened)
        {
            mainMenuLayout.setVisibility(View.VISIBLE);
            splashLayout.setVisibility(View.GONE);
            // Base duration in milliseconds for the staggered buttons. It becomes 600 when the
            // colour button is shown, so that the later buttons land after it. With flag.svg
            // present the durations run 500, 600, 700, 800, 900 and 1000 ms; without it they run
            // 500 to 900 ms.
            int i = 500;
            Animation animation;
            // The draw button is shown only when the flag SVG asset exists
            try
            {
                // The asset is opened and closed at once only to test that it exists; an
                // IOException hides the colour button instead.
                getResources().getAssets().open("flag.svg").close();
                animation = AnimationUtils.loadAnimation(this, R.anim.slidedown);
                animation.setDuration(500L);
                ((Button)findViewById(R.id.btnMenuColor)).setVisibility(View.VISIBLE);
                ((Button)findViewById(R.id.btnMenuColor)).startAnimation(animation);
                i = 600;
            }
            catch(IOException ioexception)
            {
                ((Button)findViewById(R.id.btnMenuColor)).setVisibility(View.GONE);
            }
            animation = AnimationUtils.loadAnimation(this, R.anim.slidedown);
            animation.setDuration(i);
            ((Button)findViewById(R.id.btnMenuFlag3d)).setVisibility(View.VISIBLE);
            ((Button)findViewById(R.id.btnMenuFlag3d)).startAnimation(animation);
            animation = AnimationUtils.loadAnimation(this, R.anim.slidedown);
            animation.setDuration(i + 100);
            ((Button)findViewById(R.id.btnMenuOwnFlag)).setVisibility(View.VISIBLE);
            ((Button)findViewById(R.id.btnMenuOwnFlag)).startAnimation(animation);
            animation = AnimationUtils.loadAnimation(this, R.anim.slidedown);
            animation.setDuration(i + 200);
            ((Button)findViewById(R.id.btnMenuWaver)).setVisibility(View.VISIBLE);
            ((Button)findViewById(R.id.btnMenuWaver)).startAnimation(animation);
            animation = AnimationUtils.loadAnimation(this, R.anim.slidedown);
            animation.setDuration(i + 300);
            ((Button)findViewById(R.id.btnMenuWallpaper)).setVisibility(View.VISIBLE);
            ((Button)findViewById(R.id.btnMenuWallpaper)).startAnimation(animation);
            animation = AnimationUtils.loadAnimation(this, R.anim.slidedown);
            animation.setDuration(i + 400);
            ((Button)findViewById(R.id.btnMenuSettings)).setVisibility(View.VISIBLE);
            ((Button)findViewById(R.id.btnMenuSettings)).startAnimation(animation);
            menuOpened = true;
        }
        ((ImageView)findViewById(R.id.moreApps)).setOnClickListener(new MenuClickListener(this, 1));
        FrameLayout frameLayout = (FrameLayout)findViewById(R.id.adBarFrame);
        // adBanner is inherited from AdActivity and keeps the banner that loadAdaptiveBanner
        // returns.
        adBanner = AdManager.loadAdaptiveBanner(frameLayout, this, 1);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check keeps an empty grant array from being indexed; the gallery pick starts
        // only when the first permission of request 1002 was granted.
        if(requestCode == 1002 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            pickImageFromGallery();
        }
    }

    // Shows the loaded interstitial, or starts loading one when none is ready
    @Override
    public final void onResume()
    {
        super.onResume();
        // The interstitial state lives on the AdManager inherited from AdActivity.
        AdManager adsMgr = adManager;
        za interstitialAd = adsMgr.interstitialAd;
        // When no ad is loaded, a load is started and the allowed flag is cleared, so nothing is
        // shown on this resume and something else must set interstitialAllowed again before the
        // next loaded ad is used.
        if(interstitialAd == null)
        {
            Log.i("_ACME_ADMOB_", "INTERSTITIAL_AD showInterstitial(): iAd not yet loaded, load it and return!");
            adsMgr.loadInterstitial(this);
            adsMgr.interstitialAllowed = false;
            return;
        }
        if(!adsMgr.interstitialAllowed)
        {
            Log.i("_ACME_ADMOB_", "INTERSTITIAL_AD showInterstitial(): iAdAllow false, just return!");
            return;
        }
        // The listener is built from this manager and activity, wrapped, and attached only when
        // the ad's listener field is non-null; a RemoteException is logged rather than thrown.
        InterstitialAdListener interstitialadlistener = new InterstitialAdListener(adsMgr, this);
        try
        {
            if(false)
            {
                throw (RemoteException) null;
            }
            AdListenerStub adlistenerstub = interstitialAd.c;
            if(adlistenerstub != null)
            {
                adlistenerstub.setListener(new AdListenerWrapper(interstitialadlistener));
            }
        }
        catch(RemoteException remoteexception)
        {
            k_2.j("#007 Could not call remote method.", remoteexception);
        }
        adsMgr.interstitialAd.b(this);
        // After the ad is used, the reference is dropped, the time is recorded and the allowed
        // flag is cleared. Each loaded ad is therefore used at most once, and the next resume
        // without an ad starts a new load.
        adsMgr.interstitialAd = null;
        adsMgr.lastInterstitialTime = System.currentTimeMillis();
        adsMgr.interstitialAllowed = false;
        Log.i("_ACME_ADMOB_", "INTERSTITIAL_AD showInterstitial(): iAd show is called");
    }
}
