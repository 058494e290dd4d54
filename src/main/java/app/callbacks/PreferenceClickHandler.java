/*
 * Handles clicks on settings preferences and picks the response from the action code fixed at
 * construction, so one class serves many preferences. Every code from 0 to 15 casts the activity
 * to Settings and opens something from it: a version notes dialog, a store or web page, a color
 * picker, an image or font picker, a flag ratio chooser, a music choice dialog or a reset
 * confirmation. Any other code expects a WaverSettings and resets its saved data file instead.
 * Follow-up work is handed to the listeners wired onto dialog buttons, and image picker results
 * come back through request codes 5001 to 5004.
 */
package app.callbacks;

import colorpicker.ColorHolder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import alert.DialogHolder;
import app.dialog.DialogClickListener;
import app.dialogs.DismissClickListener;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import rendererfactory.RendererFactory;
import wheelrenderer.FlagRenderer;
import selection.SelectClickListener;
import app.files.WaverFiles;

import com.pelrolix.bahrain_free.App;
import com.pelrolix.bahrain_free.ImagePickerActivity;
import com.pelrolix.bahrain_free.R;
import com.pelrolix.bahrain_free.Settings;
import com.pelrolix.bahrain_free.WaverSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class PreferenceClickHandler implements Preference.OnPreferenceClickListener {
    /**
     * Chooses the branch in onPreferenceClick. Every value outside 0 to 15 lands in the default
     * reset branch, so the activity must then be a WaverSettings or the cast throws
     * ClassCastException.
     */
    public final int action;
    /**
     * Held as the general type; each branch casts it to the subclass it needs.
     */
    public final PreferenceActivity activity;

    public PreferenceClickHandler(PreferenceActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Returns true only for actions 3 and 13. Every other branch returns false, either directly or
     * by breaking to the final return.
     */
    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        switch (action) {

            case 0:
                final Settings context0 = (Settings) activity;
                // Collects the notes text. If it is still empty after both reads below, no dialog
                // is shown at all.
                String response0 = "";
                String filename = "";
                AssetManager assets0 = context0.getAssets();
                // The same buffer serves both the cache read and the asset copy. Each chunk read
                // is turned into a String and appended.
                byte[] buffer0 = new byte[2056];
                FileInputStream input0 = null;
                FileOutputStream output0 = null;
                // Read the cached text of this version, or copy it from the assets when it is missing
                try {
                    // The file name is the installed versionName plus ".txt", for example
                    // "2.1.txt" for version 2.1, so each release shows its own notes.
                    filename = context0.getPackageManager().getPackageInfo(context0.getPackageName(), 0).versionName;
                    // openFileInput reads from app-private storage. If the file does not exist yet
                    // it throws, and the catch block below takes over.
                    input0 = context0.openFileInput(filename + ".txt");
                    for (; ; ) {
                        int rybte;
                        rybte = input0.read(buffer0);
                        // read returns -1 at end of stream, which ends the loop.
                        if (rybte > 0) {
                            response0 = response0 + new String(buffer0, 0, rybte);
                        } else {
                            break;
                        }
                    }
                    input0.close();
                } catch (Exception ignored) {
                    // Copies the asset of the same name into private storage chunk by chunk,
                    // appending each chunk to response0 as it goes. The first run therefore both
                    // shows the text and caches it for later runs. Any failure in this copy is
                    // swallowed.
                    try {
                        InputStream src = assets0.open(filename + ".txt");
                        output0 = context0.openFileOutput(filename + ".txt", Context.MODE_PRIVATE);
                        int dybte;
                        try {
                            for (; ; ) {
                                dybte = src.read(buffer0);
                                if (dybte > 0) {
                                    output0.write(buffer0, 0, dybte);
                                    response0 += new String(buffer0, 0, dybte);
                                } else {
                                    break;
                                }
                            }
                            src.close();
                            output0.close();
                        } catch (Exception e2) {
                        }
                    } catch (Exception ignored2) {

                    }
                } finally {
                    // Closing is repeated here whatever happened above. Any exception from either
                    // close, including one for a stream that was never opened, is ignored.
                    try {
                        input0.close();
                    } catch (Exception ignored3) {

                    }
                    try {
                        output0.close();
                    } catch (Exception ignored4) {
                    }
                }
                if (response0.length() > 0) {
                    // Fixed attribution lines with their source addresses are appended after the
                    // notes.
                    String response1 = response0 + "Source of photos of countries, flag image and flag music are from:\nhttps://wikipedia.org/wiki/Bahrain\nhttps://wikipedia.org/wiki/Flag_of_Bahrain\nhttps://en.wikipedia.org/wiki/File:Bahraini_Anthem.ogg\nhttps://en.wikipedia.org/wiki/List_of_national_anthems\nhttps://www.navyband.navy.mil/media/ceremonial\nFor more info, read here https://maker.example/attributions/";

                    final AlertDialog alertDialog = new AlertDialog.Builder(context0).create();
                    alertDialog.setTitle(context0.getString(R.string.app_name));
                    TextView tv = new TextView(context0);
                    SpannableString ss = new SpannableString(response1);
                    // Linkify turns the web addresses in the text into clickable spans, and
                    // LinkMovementMethod, set last, is what makes them respond to taps.
                    Linkify.addLinks(ss, Linkify.ALL);
                    tv.setText(ss);
                    tv.setMovementMethod(ScrollingMovementMethod.getInstance());
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    int pad = 20;
                    tv.setPadding(pad, pad, pad, pad);
                    tv.setVerticalScrollBarEnabled(true);
                    // The text sits in a ScrollView so that long notes scroll inside the dialog.
                    ScrollView scrollView = new ScrollView(context0);
                    int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    scrollView.addView(tv, new FrameLayout.LayoutParams(width, height));
                    alertDialog.setView(scrollView);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context0.getString(android.R.string.ok),
                            new DialogClickListener(8, context0, alertDialog));
                    WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
                    // Anchors the dialog to the bottom edge of the screen.
                    wmlp.gravity = Gravity.BOTTOM;
                    alertDialog.getWindow().setAttributes(wmlp);
                    alertDialog.show();

                    // The size is applied after show(), once the dialog window exists. For a 1080
                    // by 2400 pixel screen this gives 1069 by 1680, since the int casts drop the
                    // fractions.
                    int wth = (int) (context0.getResources().getDisplayMetrics().widthPixels * 0.99);
                    int hth = (int) (context0.getResources().getDisplayMetrics().heightPixels * 0.7);
                    alertDialog.getWindow().setLayout(wth, hth);
                }
                break;
            case 1:
                final Settings context1 = (Settings) activity;
                String packageName = context1.getPackageName();
                // Opens the store page for this app's own package through a market URI. If no
                // installed app handles that scheme, startActivity throws
                // ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                context1.startActivity(intent);
                break;
            case 2:
                Settings context = (Settings) activity;
                // Hands off to the background image picker in Settings.
                context.pickBackgroundImage();
                break;


            case 3:
                Settings context2 = (Settings) activity;
                // Opens the privacy policy page in whatever app handles the view intent.
                Intent intent0 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://maker.example/privacy-policy/"));
                context2.startActivity(intent0);
                return true;

            case 4:

                Settings context3 = (Settings) activity;
                // Color picker for the flag illumination color. It starts from the current value,
                // which Settings.floatsToColor turns from the four floats in Settings.lightRgb
                // into one int.
                final ColorHolder pickerFlagIllumination = ColorHolder.create(context3);
                DialogHolder flagIlluminationBuilder = (DialogHolder) pickerFlagIllumination.builder;
                ((alertparams.AlertParams) flagIlluminationBuilder.params).title = "";
                int initialFlagIllumination = Settings.floatsToColor(Settings.lightRgb[0], Settings.lightRgb[1], Settings.lightRgb[2], Settings.lightRgb[3]);
                ((Integer[]) pickerFlagIllumination.initialColor)[0] = initialFlagIllumination;
                // Renderer 2 from RendererFactory and density 8 are the same for all three color
                // pickers in this method.
                FlagRenderer flagIlluminationRenderer = RendererFactory.getRenderer(2);
                colorpicker.ColorPicker flagIlluminationColorPicker = (colorpicker.ColorPicker) pickerFlagIllumination.pickerView;
                flagIlluminationColorPicker.setRenderer(flagIlluminationRenderer);
                flagIlluminationColorPicker.setDensity(8);
                flagIlluminationColorPicker.selectListeners.add(new EmptyColorListener());
                // OK is routed through SelectClickListener with code 25 and this handler. Cancel
                // goes through DismissClickListener with code 5, set on the builder params.
                pickerFlagIllumination.setPositiveButton(context3.getString(android.R.string.ok), new SelectClickListener(25, this));
                String cDismissFlagIlluminationColor = context3.getString(android.R.string.cancel);
                DismissClickListener flagIlluminationDismiss = new DismissClickListener(5);
                alertparams.AlertParams pbFlagIlluminationColor = (alertparams.AlertParams) flagIlluminationBuilder.params;
                pbFlagIlluminationColor.negativeButtonText = cDismissFlagIlluminationColor;
                pbFlagIlluminationColor.negativeButtonListener = flagIlluminationDismiss;
                pickerFlagIllumination.build().show();
                // Returns false, the same value an unhandled click gives.
                return false;

            case 5:

                Settings context4 = (Settings) activity;
                // Same setup as action 4, but started from Settings.textColor, with select code 23
                // and dismiss code 6.
                final ColorHolder pickerTextColor = ColorHolder.create(context4);
                DialogHolder textColorBuilder = (DialogHolder) pickerTextColor.builder;
                ((alertparams.AlertParams) textColorBuilder.params).title = "";
                int initial0 = Settings.floatsToColor(Settings.textColor[0], Settings.textColor[1], Settings.textColor[2], Settings.textColor[3]);
                ((Integer[]) pickerTextColor.initialColor)[0] = initial0;
                FlagRenderer textColorRenderer = RendererFactory.getRenderer(2);
                colorpicker.ColorPicker colorPicker0 = (colorpicker.ColorPicker) pickerTextColor.pickerView;
                colorPicker0.setRenderer(textColorRenderer);
                colorPicker0.setDensity(8);
                colorPicker0.selectListeners.add(new EmptyColorListener());
                pickerTextColor.setPositiveButton(context4.getString(android.R.string.ok), new SelectClickListener(23, this));
                String cDismissTextColor = context4.getString(android.R.string.cancel);
                DismissClickListener textColorDismiss = new DismissClickListener(6);
                alertparams.AlertParams pbTextColor = (alertparams.AlertParams) textColorBuilder.params;
                pbTextColor.negativeButtonText = cDismissTextColor;
                pbTextColor.negativeButtonListener = textColorDismiss;
                pickerTextColor.build().show();
                return false;


            case 6:
                final Settings pickerContext = (Settings) activity;
                // Up to Android 10 (Q), the font picker first needs WRITE_EXTERNAL_STORAGE. On
                // later versions it opens directly.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(pickerContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // If the user has declined before, the reason is explained through
                        // showPermissionDialog with the same permission and request code 1005;
                        // otherwise the request is made at once. Either way the result arrives in
                        // the activity's permission callback under 1005, and the picker is not
                        // opened from here.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(pickerContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            pickerContext.showPermissionDialog("Permission require to access phone storage.",
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, 1005);

                        } else {
                            //directly request for required permission
                            ActivityCompat.requestPermissions(pickerContext, new String[]
                                    {
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    }, 1005);
                        }
                    } else {
                        pickerContext.openFontPicker();
                    }
                } else {
                    pickerContext.openFontPicker();
                }
                break;

            case 7:

                Settings context6 = (Settings) activity;
                // Same setup as action 4, but started from Settings.textShadowColor, with select
                // code 24 and dismiss code 7.
                final ColorHolder pickerTextShadow = ColorHolder.create(context6);
                DialogHolder textShadowBuilder = (DialogHolder) pickerTextShadow.builder;
                ((alertparams.AlertParams) textShadowBuilder.params).title = "";
                int initial1 = Settings.floatsToColor(Settings.textShadowColor[0], Settings.textShadowColor[1], Settings.textShadowColor[2], Settings.textShadowColor[3]);
                ((Integer[]) pickerTextShadow.initialColor)[0] = initial1;
                FlagRenderer textShadowRenderer = RendererFactory.getRenderer(2);
                colorpicker.ColorPicker colorPicker1 = (colorpicker.ColorPicker) pickerTextShadow.pickerView;
                colorPicker1.setRenderer(textShadowRenderer);
                colorPicker1.setDensity(8);
                colorPicker1.selectListeners.add(new EmptyColorListener());
                pickerTextShadow.setPositiveButton(context6.getString(android.R.string.ok), new SelectClickListener(24, this));
                String cDismissTextShadow = context6.getString(android.R.string.cancel);
                DismissClickListener textShadowDismiss = new DismissClickListener(7);
                alertparams.AlertParams pbTextShadow = (alertparams.AlertParams) textShadowBuilder.params;
                pbTextShadow.negativeButtonText = cDismissTextShadow;
                pbTextShadow.negativeButtonListener = textShadowDismiss;
                pickerTextShadow.build().show();
                return false;


            case 8:
                Settings context8 = (Settings) activity;
                // Default deletes the saved music file (SettingsDialogClickHandler action 0). Own
                // Music requests storage permission with request code 1003 (action 3).
                AlertDialog soundDialog = new AlertDialog.Builder(context8).create();
                soundDialog.setMessage("Use default music or select own music?");
                soundDialog.setTitle("Choose Music");
                soundDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Default", new SettingsDialogClickHandler(context8, 0));
                soundDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Own Music", new SettingsDialogClickHandler(context8, 3));

                soundDialog.show();
                break;

            case 9:
                Settings context10 = (Settings) activity;
                // Each image picker launch passes a folder name in "path", the current choice in
                // "selected", whether a none entry is allowed, and a title. The request codes 5001
                // to 5004 let the activity tell apart results for the background image, flag
                // texture, flag add-on and background effect.
                Intent bgImagePickerIntent = new Intent(context10, ImagePickerActivity.class);
                bgImagePickerIntent.putExtra("path", "bgimage");
                bgImagePickerIntent.putExtra("selected", Settings.backgroundName);
                bgImagePickerIntent.putExtra("none", true);
                bgImagePickerIntent.putExtra("title", context10.getString(R.string.bg_image_title));
                context10.startActivityForResult(bgImagePickerIntent, 5001);
                break;

            case 10:
                Settings context11 = (Settings) activity;
                Intent textureIntent = new Intent(context11, ImagePickerActivity.class);
                textureIntent.putExtra("path", "fgeffect");
                textureIntent.putExtra("selected", Settings.flagTextureType);
                // The flag texture picker is the only one here with "none" set to false.
                textureIntent.putExtra("none", false);
                textureIntent.putExtra("title", context11.getString(R.string.flag_texture_title));
                context11.startActivityForResult(textureIntent, 5002);
                break;

            case 11:

                Settings context12 = (Settings) activity;
                Intent textureBitmapIntent = new Intent(context12, ImagePickerActivity.class);
                textureBitmapIntent.putExtra("path", "fgimage");
                textureBitmapIntent.putExtra("selected", Settings.flagTextureAddon);
                textureBitmapIntent.putExtra("none", true);
                textureBitmapIntent.putExtra("title", context12.getString(R.string.flag_addon_title));
                context12.startActivityForResult(textureBitmapIntent, 5003);
                break;


            case 12:
                Settings context13 = (Settings) activity;
                Intent graphicsIntent = new Intent(context13, ImagePickerActivity.class);
                graphicsIntent.putExtra("path", "bgeffect");
                graphicsIntent.putExtra("selected", Settings.backgroundEffect);
                graphicsIntent.putExtra("none", true);
                // The effect picker also receives the resource ids and names for its items from
                // Settings.
                graphicsIntent.putExtra("res", Settings.effectResIds);
                graphicsIntent.putExtra("item", Settings.effectNames);
                graphicsIntent.putExtra("title", context13.getString(R.string.bg_effect_title));
                context13.startActivityForResult(graphicsIntent, 5004);
                break;


            case 13:

                Settings context14 = (Settings) activity;
                // The current ratio text is compared with each entry by equals. The first entry is
                // the localized default label, and the rest are width:height ratios.
                final String selection = Settings.flagRatioText;
                final String[] entries = {context14.getString(R.string.pref_sup_other_flag_ratio_default), "1:1", "2:1", "1:2",
                        "3:2", "2:3", "4:3", "5:3", "7:4", "7:5", "8:5", "10:7", "11:8", "19:10"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context14);
                LinearLayout layout = new LinearLayout(context14);
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.VERTICAL);
                ScrollView sv = new ScrollView(context14);
                sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                sv.addView(layout);
                for (int i = 0; i < entries.length; ++i) {
                    String entry = entries[i];
                    Button button = new Button(context14);
                    button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    button.setText(entry);
                    if (entry.equals(selection)) {
                        // The button for the active ratio is disabled, so it cannot be chosen
                        // again. If no entry matches, every button stays enabled.
                        button.setEnabled(false);
                    }
                    layout.addView(button);
                }
                builder.setView(sv);
                builder.setTitle(R.string.flag_ratio_title);
                builder.setNegativeButton(android.R.string.cancel, new DismissClickListener(9));

                // Click listeners are attached only after create(), because each
                // ToggleClickListener takes the Dialog instance, which exists only from here on.
                // All of them use code 2.
                final Dialog dialog = builder.create();
                for (int i = 0; i < layout.getChildCount(); i++) {
                    ((Button) layout.getChildAt(i)).setOnClickListener(new ToggleClickListener(context14, dialog, 2));
                }

                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

                wmlp.gravity = Gravity.BOTTOM;
                dialog.getWindow().setAttributes(wmlp);

                dialog.show();
                // The dialog takes 70 percent of the screen width and height, set after show() as
                // for the notes dialog.
                int wth = (int) (context14.getResources().getDisplayMetrics().widthPixels * 0.7);
                int hth = (int) (context14.getResources().getDisplayMetrics().heightPixels * 0.7);
                dialog.getWindow().setLayout(wth, hth);

                // Keeps the scrollbar always visible, so the user can see the list is longer than
                // the dialog.
                sv.setScrollbarFadingEnabled(false);
                return true;

            case 14:
                Settings context15 = (Settings) activity;
                // Opens the group page in whatever app handles the web address.
                String facebookGroupPackage = "https://maker.example/group";
                context15.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookGroupPackage)));

                return false;

            case 15:
                Settings context20 = (Settings) activity;
                // Asks for confirmation before resetting. OK runs SettingsDialogClickHandler
                // action 4, which falls into its default branch and clears the stored preferences.
                // Cancel goes to DismissClickListener with code 8.
                new AlertDialog.Builder(context20)
                        .setMessage(R.string.reset_confirm)
                        .setPositiveButton(android.R.string.ok, new SettingsDialogClickHandler(context20, 4))
                        .setNegativeButton(android.R.string.cancel, new DismissClickListener(8))
                        .create().show();

                break;

            default:
                // Reset for the other settings screen. It deletes the file named by the session
                // prefix plus "waver.dat" in the app's external files folder, reloads the config,
                // then saves and finishes the screen. The result of delete is not checked.
                WaverSettings context19 = (WaverSettings) activity;

                WaverConfig config = context19.configHelper;
                String s = WaverFiles.filePrefix(config.session) + "waver.dat";
                File f = new File(App.instance.getApplicationContext().getExternalFilesDir(null), s);
                f.delete();
                config.loadSettings();
                context19.saveAndFinish();
                break;
        }
        // Reached by every branch that breaks instead of returning.
        return false;
    }
}
