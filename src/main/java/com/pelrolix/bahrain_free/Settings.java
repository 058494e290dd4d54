/*
 * Holds the live wallpaper's settings as static fields that other code reads, and hosts the
 * preference screen that edits them. loadPreferences copies values from SharedPreferences into
 * those fields, all of them when key is null and otherwise only the changed key, and the null-key
 * pass must run first so the asset name lists used as defaults exist. writeFlagImage builds the
 * flag texture: loadFlagBitmap picks a user, SVG or asset image and scales it to a power-of-two
 * height, then a drawn overlay, opacity, a tear mask, an add-on multiply and a flip are applied
 * before the result is saved as a PNG. The activity turns picker, permission and selection results
 * into files in private storage and preference values, and sets LWPService2.settingsChanged when a
 * change affects the flag, background or text. registerBatteryReceiver and isEffectActive turn
 * battery state into per-effect power-saving decisions.
 */
package com.pelrolix.bahrain_free;

import com.caverock.androidsvg.SVG;

import com.caverock.androidsvg.SVGParseException;

import source.ImageSource;
import picker.ImagePicker;

import T0.j_2;

import prefs.PreferenceCallback;

import app.ads2.AdManager;

import app.callbacks.AppSignature;
import app.callbacks.BackgroundTask;
import app.callbacks.BatteryReceiver;
import app.callbacks.FlagDialogClickListener;
import app.callbacks.LightOptionChangeListener;
import app.callbacks.PermissionRequestClickListener;
import app.callbacks.PreferenceChangeHandler;
import app.callbacks.PreferenceClickHandler;

import app.dialogs.DismissClickListener;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.TwoStatePreference;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Settings extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Seeded from the clock at class load, so each process start gives a different sequence to
     * whoever draws from this shared instance.
     */
    public static final Random random = new Random(System.currentTimeMillis());
    /**
     * Overwritten by loadPreferences as 1 - (50 + slider) / 100, so the stored default of 40 gives
     * about 0.1.
     */
    public static float dampFactor = 0.09f;
    public static final float defaultMinScale = 0.25f;
    public static final float maxFlagScale = 3;
    public static final float defaultScale = 1;
    // Flag attribute
    public static int animationOption = 1;
    /**
     * Recomputed by loadFlagBitmap from animationOption and the flag's width-to-height ratio each
     * time a flag bitmap is loaded.
     */
    public static int flagHeightPx = 40;
    public static int flagWidthPx = 20;
    /**
     * A tenths scale; writeFlagImage turns it into an alpha of level * 255 * 10 / 100 with integer
     * division, so 9 gives 229 and 10 gives 255.
     */
    public static int opacityLevel = 9;
    /**
     * Set by loadPreferences as 20 minus the slider value, so the slider default of 20 gives no
     * offset.
     */
    public static float heightOffset = 0;
    // Music
    public static boolean musicOn = false;
    /**
     * Only its first line is read by readMusicLine; a non-empty line makes onActivityResult tick
     * the music checkbox.
     */
    public static final String musicFileName = "bgmusic.txt";
    // Flag settings
    public static boolean customFlag = false;
    public static boolean drawFlag = false;
    public static boolean raiseOption = true;
    /**
     * The *FileName constants are names inside getFilesDir(); the matching *Path fields stay null
     * until onCreate or the null-key loadPreferences pass fills them with absolute paths.
     */
    public static final String ownFlagTmpName = "ownflagtmp.jpg";
    public static final String ownFlagFileName = "ownflag.jpg";
    public static String ownFlagTmpPath = null;
    public static String ownFlagPath = null;
    public static final String drawFlagFileName = "drawflag.png";
    public static String drawFlagPath = null;
    public static final String colorFlagFileName = "colorflag.png";
    public static String colorFlagPath = null;
    public static final String colorValueFileName = "colorvalue.txt";
    // Background settings
    public static String[] bgImageNames = null;
    public static String backgroundName = null;
    public static boolean changeBackground = false;
    /**
     * Recomputed by loadPreferences as 1 / (7 - slider), or 0 when the slider is 0.
     */
    public static float scrollAmount = 0.25f;
    public static int scrollSpeed = 5;
    public static boolean backgroundPanorama = true;
    // Effect settings
    public static String[] effectNames = null;
    public static int[] effectResIds = null;
    public static String backgroundEffect = null;
    public static boolean changeEffect = false;
    /**
     * Stored slider value plus one, so a slider at 0 still gives one effect.
     */
    public static int backgroundEffectCount = 1;
    // Texture settings
    public static String[] flagTextureNames = null;
    public static String flagTextureType = null;
    public static String[] flagAddonNames = null;
    public static String flagTextureAddon = null;
    public static boolean flagTorn = false;
    /**
     * Overwritten by loadPreferences as (slider + 1) / 100.
     */
    public static float flagSize = defaultScale;
    public static boolean pin4Corner = false;
    public static boolean flagTilt = true;
    /**
     * Text of the form "w:h"; when it contains a colon, loadFlagBitmap uses these numbers instead
     * of the bitmap's own size, so it must be loaded before any flag bitmap is built.
     */
    public static String flagRatioText = null;
    // Wind settings
    public static boolean windCtrlOption = true;
    public static boolean windCtrlOption2 = true;
    public static boolean batteryOption = false;
    public static boolean fingerOption = false;
    public static boolean shakeOption = false;
    public static boolean blowOption = false;
    /**
     * The wind forces are rescaled by loadPreferences from integer sliders: forceRight and forceUp
     * are divided by 14, forceIn is (slider + 1) * 5, and windy is divided by 10.
     */
    public static float forceRight = 0.5f;
    public static float forceUp = 0.2f;
    public static float forceIn = 0.0f;
    public static float windy = 0.4f;
    /**
     * When false, onCreate forces the English locale on this activity's resources.
     */
    public static boolean useSystemLocale = true;
    // Light settings
    public static boolean lightOption = true;
    public static float lightBrightness = 1;
    // Battery
    public static BatteryReceiver batteryReceiver;
    public static boolean powerBg = true;
    /**
     * Filled by registerBatteryReceiver from the current battery broadcast; isEffectActive reads
     * both.
     */
    public static boolean isCharging;
    public static float batteryLevel;
    // Background path
    public static String bgTmpPath = null;
    public static String bgPath = null;
    public static boolean customBackground = false;
    /**
     * Lowered to 1024 by onCreate when both display sides are at most 1024; it caps the background
     * picker size and the size onBackgroundPicked writes.
     */
    public static int maxTextureSize = 2048;
    public static final int textureMedium = 1024;
    public static final int textureSmall = 512;
    // Light color
    public static float[] lightRgb = new float[]{0f, 0f, 0f, 1f};
    // Quote directory
    public static String quotePath = null;
    public static boolean textShow = true;
    // Text string
    public static String textContent = "";
    // Text size
    public static float textSize = 1;
    // Text position
    public static float textPosition = 0.75f;
    // Text time
    public static float textTime = 3000;
    // Text colors
    public static float[] textColor = new float[]{0.8f, 0.8f, 0.8f, 1};
    /**
     * Colors are RGBA floats in 0..1; loadPreferences passes them through floatsToColor as
     * defaults and back through colorToFloats after reading.
     */
    public static float[] textBorderColor = new float[]{0.5f, 0.5f, 0.5f, 1};
    public static float[] textShadowColor = new float[]{1, 1, 1, 1};
    public static boolean textOutline = false;
    // Text transparency
    public static int textTransparency = 50;
    public static boolean textFlag = true;
    /**
     * Raw Set of font file names; loadPreferences falls back to a set holding only
     * defaultFontFile.
     */
    public static Set textFonts;
    public static Typeface textTypeface;
    public final static String defaultFontFile = "master_of_break.otf";
    public j_2 adBanner;
    public AdManager adManager;
    public static boolean powerBgOption = false;
    public static boolean powerBgEffect = false;
    public static boolean powerFlag = false;
    public static boolean powerText = false;
    /**
     * Battery percentage below which the enabled power-saving options apply; isEffectActive
     * compares it with batteryLevel after dividing by 100.
     */
    public static int powerLevel = 20;
    /**
     * 1 makes writeFlagImage mirror the texture horizontally; loadPreferences sets it from a
     * boolean.
     */
    public static int flagFlip = 0;
    /**
     * Matched in onCreate by substring against the device language, so the language option is
     * shown only when one of these codes occurs in it; both "id" and "in" are listed for
     * Indonesian.
     */
    public final String[] languages = {
            "ar",           // Arabic
            "de",           // German
            "es",           // Spanish
            "fr",           // French
            "it",           // Italian
            "ja",           // Japanese
            "ko",           // Korean
            "pt",           // Portuguese
            "ru",           // Russian
            "zh",           // Chinese
            "vi",           // Vietnamese
            "id", "in",     // Indonesian
            "th",           // Thai
            "tr"            // Turkish
    };
    /**
     * Set when the screen was opened with the "autoopen" extra, so that onResume or the music
     * result finishes the activity instead of leaving the settings screen open.
     */
    public boolean finishOnResume;

    public Settings() {
        new Handler();
        new BackgroundTask(2, this);
    }

    /**
     * Packs four 0..1 floats into an ARGB int by truncating each channel times 255, e.g. 0.8
     * becomes 204; inputs must stay within 0..1, since a larger value would spill into the next
     * byte.
     */
    public static int floatsToColor(float r, float g, float b, float a) {
        return (int) (255.0f * r) << 16 | (int) (255.0f * a) << 24
                | (int) (255.0f * g) << 8 | (int) (255.0f * b);
    }

    /**
     * Inverse of floatsToColor. The alpha byte is masked with 0xff after the shift because >> on a
     * negative int sign-extends, so -1 (0xFFFFFFFF) gives 1.0 for all four channels.
     */
    public static float[] colorToFloats(int c) {
        float[] out = new float[4];
        out[3] = ((c & 0xff000000) >> 24 & 0xff) / (float) 255; // a
        out[0] = ((c & 0x00ff0000) >> 16) / (float) 255; // r
        out[1] = ((c & 0x0000ff00) >> 8) / (float) 255; // g
        out[2] = (c & 0x000000ff) / (float) 255; // b
        return out;
    }

    public static void writeFlagImage(Context context) {

        String flagName = flagCacheName(context);
        try {
            context.openFileInput(flagName).close();
        } catch (Exception pe) {
        }
        AssetManager am = context.getAssets();
        FileOutputStream fos = null;
        InputStream is = null;

        try {
            Paint paint2 = null;
            InputStream iss = null;
            int w, h;
            // If loadFlagBitmap returns null, getWidth throws and the outer catch ends the method
            // without writing the cache file.
            Bitmap bmpTmp = loadFlagBitmap(context);
            w = bmpTmp.getWidth();
            h = bmpTmp.getHeight();//建立一個bmp建構一個similar_bmp
            // The source is copied into an ARGB_8888 bitmap so that every pixel has an alpha
            // channel to edit and the source can be recycled right away.
            Bitmap similar_bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvasTemp = new Canvas(similar_bmp);//建立畫布物件
            canvasTemp.drawBitmap(bmpTmp, 0, 0, paint2);//畫布從指定點貼入指定bmp
            bmpTmp.recycle();
            bmpTmp = null;

            // draw premask

            try {
                is = am.open("t.png");
                // The mask is resized to exactly w by h (scaleBitmap takes height before width) so
                // its pixels line up index for index with the flag; if opening or decoding fails,
                // bmpTmp stays null and the mask-less loop below runs.
                bmpTmp = BitmapFactory.decodeStream(is);
                if (bmpTmp.getWidth() != w || bmpTmp.getHeight() != h) {
                    bmpTmp = scaleBitmap(bmpTmp, h, w);
                }
            } catch (Exception e) {
            }
            iss = null;
            // The user's drawing is stretched over the whole flag, replacing it where it is
            // opaque, before opacity is applied, so it receives the same transparency and tear
            // mask.
            if (drawFlag && new File(Settings.drawFlagPath).exists()) {
                try {

                    iss = context.openFileInput(Settings.drawFlagFileName);

                    Bitmap bmpDrawFlag = BitmapFactory.decodeStream(iss);
                    int drawFlagImgWidth = bmpDrawFlag.getWidth();
                    int drawFlagImgHeight = bmpDrawFlag.getHeight();
                    Rect rectTmp = new Rect(0, 0, drawFlagImgWidth, drawFlagImgHeight);
                    Rect dstRect = new Rect(0, 0, similar_bmp.getWidth(), similar_bmp.getHeight());
                    canvasTemp.drawBitmap(bmpDrawFlag, rectTmp, dstRect, paint2);
                    bmpDrawFlag.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        iss.close();
                    } catch (Exception e) {
                    }
                }
            }

            // Works on a flat int array with index y * w + x, so the mask must have the same w and
            // h, which the resize above ensures.
            int[] pixels = new int[w * h];
            similar_bmp.getPixels(pixels, 0, w, 0, 0, w, h);
            Bitmap bmpProcessed = Bitmap
                    .createBitmap(w, h, Bitmap.Config.ARGB_8888);
            int r;
            int alpha;
            // Integer arithmetic, so for example opacityLevel 5 gives 5 * 2550 / 100 = 127.
            int opacity = opacityLevel * 255 * 10 / 100;
            if (bmpTmp != null) {
                int[] mask = new int[w * h];
                bmpTmp.getPixels(mask, 0, w, 0, 0, w, h);

                // A pixel becomes fully transparent when its own alpha is zero, or, with flagTorn
                // set, when the mask's alpha there is zero; every other pixel gets the uniform
                // opacity, so partial alpha in the source is not kept. The sign extension of >>
                // does not matter because only zero is tested.
                for (int y = 0; y < h; ++y) {
                    for (int x = 0; x < w; ++x) {
                        int i = y * w + x;
                        alpha = (pixels[i] & 0xFF000000) >> 24;
                        r = (mask[i] & 0xFF000000) >> 24;
                        if (alpha == 0 || (flagTorn && r == 0)) {
                            pixels[i] = pixels[i] & 0x00FFFFFF;
                        } else {
                            pixels[i] = pixels[i] & 0x00FFFFFF
                                    | (opacity << 24);
                        }
                    }
                }
            } else {
                // Without a mask, tearing cannot apply: only pixels that were already transparent
                // stay transparent.
                for (int y = 0; y < h; ++y) {
                    for (int x = 0; x < w; ++x) {
                        int i = y * w + x;
                        alpha = (pixels[i] & 0xFF000000) >> 24;
                        if (alpha == 0) {
                            pixels[i] = pixels[i] & 0x00FFFFFF;
                        } else {
                            pixels[i] = pixels[i] & 0x00FFFFFF
                                    | (opacity << 24);
                        }
                    }
                }
            }
            bmpProcessed.setPixels(pixels, 0, w, 0, 0, w, h);
            // flagTextureAddon must already be loaded (non-null); an empty name means no add-on.
            // The add-on is stretched over the flag and combined with MULTIPLY, so it can only
            // darken the colors under it.
            if (!flagTextureAddon.equals("")) {
                try {
                    InputStream addonStream = am.open("fgimage/" + flagTextureAddon);
                    similar_bmp = BitmapFactory.decodeStream(addonStream);
                    addonStream.close();

                    Paint paint = new Paint();
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                    Canvas cv = new Canvas(bmpProcessed);
                    Rect rectTmp1 = new Rect(0, 0, similar_bmp.getWidth(), similar_bmp.getHeight());
                    Rect rectTmp2 = new Rect(0, 0, bmpProcessed.getWidth(), bmpProcessed.getHeight());
                    cv.drawBitmap(similar_bmp, rectTmp1, rectTmp2, paint);
                } catch (Exception e) {
                }
            }
            // A scale of -1 on x mirrors the bitmap left to right; the filtered copy replaces
            // bmpProcessed before it is saved.
            if (flagFlip == 1) {
                Matrix m = new Matrix();
                m.preScale(-1, 1);
                bmpProcessed = Bitmap.createBitmap(bmpProcessed, 0, 0, bmpProcessed.getWidth(), bmpProcessed.getHeight(), m, true);
            }
            // PNG keeps the alpha channel produced above; the quality argument is ignored for PNG.
            fos = context.openFileOutput(flagName, Context.MODE_PRIVATE);
            bmpProcessed.compress(Bitmap.CompressFormat.PNG, 80, fos);
            bmpProcessed.getWidth();
            bmpProcessed.getHeight();
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
        } finally {
            // Both streams may still be null if an earlier step failed, so each close sits in its
            // own try.
            try {
                is.close();
            } catch (Exception pe) {

            }
            try {
                fos.close();
            } catch (Exception pe) {
            }

        }
    }

    /**
     * Returns "flagcachetxt.png" only when the value AppSignature.MD516 gives for the package name
     * equals the fixed constant; otherwise it returns an empty name.
     */
    public static String flagCacheName(Context context) {
        String pakName = context.getPackageName();
        if (!"0629f982a16ce036c7579488c308588a".equals(AppSignature.MD516(pakName))) {
            return "";
        }
        return "flagcachetxt.png";
    }

    /**
     * The parameters come height first, then width. The x and y factors are computed separately,
     * so the aspect ratio is not kept, and the scaling runs without filtering.
     */
    public static Bitmap scaleBitmap(Bitmap src, int targetHeight,
                                     int targetWidth) {
        int width = src.getWidth();
        int height = src.getHeight();
        float scaleWidth = (float) targetWidth / width;
        float scaleHeight = (float) targetHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bmpScaled = Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
        return bmpScaled;
    }

    /**
     * Picks the flag source in a fixed order: the user's own image when customFlag is set,
     * otherwise texture.png when no texture type is set, otherwise an SVG or bitmap from fgeffect,
     * falling back to the first fgeffect entry if the named one fails. It returns null when
     * nothing could be opened or decoded.
     */
    public static Bitmap loadFlagBitmap(Context context) {
        Bitmap flagBitmap;
        SVG svg = null;
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            if (customFlag) {
                // user flag
                is = context.openFileInput(ownFlagFileName);
            } else if (flagTextureType == null
                    || flagTextureType.length() <= 0) {
                // default
                is = am.open("texture.png");
            } else if (flagTextureType.endsWith(".svg")) {
                try {
                    svg = loadSvgDocument(context,
                            "fgeffect/" + flagTextureType);
                } catch (Exception e) {
                    svg = loadSvgDocument(context,
                            "fgeffect/" + flagTextureNames[0]);
                }
            } else {
                try {
                    is = am.open("fgeffect/" + flagTextureType);
                } catch (Exception e) {
                    is = am.open("fgeffect/" + flagTextureNames[0]);
                }
            }

            // A raster stream takes precedence; the SVG is rasterised only when no stream was
            // opened.
            if (is != null) {
                flagBitmap = BitmapFactory.decodeStream(is);
            } else if (svg != null) {
                flagBitmap = svgToBitmap(svg);
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any failure, including an exception from the fallback open, yields null; callers
            // must handle that.
            return null;
        } finally {
            try {
                is.close();
            } catch (Exception pe) {
            }
        }

        // Rounds the scaled height to the nearest power of two. E.g. ratio 3:2 is wider than high,
        // so texSize is 1024 and scaledHeight = 682; doubling stops at 512 because 1024 > 682; 682
        // is 170 from 512 and 342 from 1024, so 512 is kept and the texture becomes 1024 by 512.
        int closestPow2 = 1;
        int width = flagBitmap.getWidth();
        int height = flagBitmap.getHeight();
        // The ratio text overrides the bitmap's real size, so a custom ratio reshapes the texture;
        // parseInt throws on a non-number and the exception leaves the method.
        if (flagRatioText.contains(":")) {
            String[] sizes = flagRatioText.split(":");
            width = Integer.parseInt(sizes[0]);
            height = Integer.parseInt(sizes[1]);
        }
        // Wider flags get a 1024-wide texture and the rest 512, which keeps tall flags from
        // getting very tall textures.
        int texSize = textureSmall;
        if (width > height) {
            texSize = textureMedium;
        }
        // Clamped to at least 1 so the power-of-two search always starts from a valid height.
        int scaledHeight = Math.max((int) ((double) height / width * texSize), 1);
        int next;
        while (true) {
            next = closestPow2 * 2;
            if (next > scaledHeight) {
                break;
            }
            closestPow2 = next;
        }
        // Using >= sends ties to the larger power, e.g. 96 lies 32 from both 64 and 128 and
        // becomes 128.
        if (Math.abs(closestPow2 - scaledHeight) >= Math.abs(next - scaledHeight)) {
            closestPow2 = next;
        }

        flagBitmap = scaleBitmap(flagBitmap, closestPow2, texSize);
        // The longer side gets animationOption * 10 + 30 and the shorter side keeps the ratio;
        // e.g. animationOption 1 and ratio 3:2 give height 40 and width (int)(2/3 * 40) = 26.
        if (height < width) {
            flagHeightPx = animationOption * 10 + 30;
            flagWidthPx = (int) ((float) height / width * flagHeightPx);
        } else {
            flagWidthPx = animationOption * 10 + 30;
            flagHeightPx = (int) ((float) width / height * flagWidthPx);
        }

        FileInputStream fis = null;
        String flagName = colorFlagFileName;
        colorFlagPath = new File(context.getFilesDir(), flagName)
                .getAbsolutePath();
        File file = new File(colorFlagPath);

        // A saved color flag replaces the loaded texture (except for user images), rescaled to the
        // same power-of-two size; if decoding fails the texture loaded above is kept.
        if (!customFlag && file.exists()) {
            try {
                fis = context.openFileInput(flagName);
                flagBitmap = scaleBitmap(
                        BitmapFactory.decodeStream(fis),
                        flagBitmap.getHeight(), flagBitmap.getWidth());
            } catch (Exception e) {
                // not ready yet
                e.toString();
                e.printStackTrace();
            } finally {
                try {
                    fis.close();
                } catch (Exception pe) {
                }
            }
        }
        return flagBitmap;
    }

    /**
     * Rewrites the SVG text before parsing so it renders at any size: the first width becomes
     * 100%, and the first height is either replaced by a viewBox built from the numeric width and
     * height found, or dropped when a viewBox already exists. E.g. width="900" height="600"
     * becomes width="100%" viewBox="0 0 900.0 600.0".
     */
    public static SVG loadSvgDocument(Context context, String svgFile)
            throws SVGParseException {
        String svg = null;

        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = context.getAssets().open(svgFile);
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str).append('\n');
            }
            in.close();
            is.close();
            svg = buf.toString();
        } catch (Exception e) {
        }

        // Only plain numeric values match, so sizes with units such as "mm" are skipped and leave
        // width or height at 0.
        Pattern pattern = Pattern
                .compile("(width|height)=\"[0-9]+(?:\\.[0-9]+)?\"");
        Matcher matcher = pattern.matcher(svg);
        float width = 0, height = 0;
        while (matcher.find()) {
            String match = matcher.group();
            Log.d("SVG", "find WH: " + match);
            if (match.startsWith("width")) {
                // Offsets 7 and 8 skip width=" and height=", and the last character dropped is the
                // closing quote.
                width = Float.parseFloat(match.substring(7, match.length() - 1));
            }
            if (match.startsWith("height")) {
                height = Float.parseFloat(match.substring(8,
                        match.length() - 1));
            }
            // Stops at the first pair found, so nested elements with their own sizes later in the
            // file do not override the root's.
            if (width > 0 && height > 0) {
                break;
            }
        }
        svg = svg.replaceFirst("width=\".*?\"", "width=\"100%\"");

        if (svg.indexOf("viewBox") < 0) {
            svg = svg.replaceFirst("height=\".*?\"", "viewBox=\"0 0 " + width
                    + " " + height + "\"");
        } else {
            svg = svg.replaceFirst("height=\".*?\"", "");
        }
        // getBytes uses the platform's default charset, matching the reader above that decoded the
        // asset with the same default.
        return SVG.getFromInputStream(new ByteArrayInputStream(svg.getBytes()));

    }

    /**
     * Renders at a fixed width of 1024 while keeping the document's proportions. E.g. a 900 by 600
     * document gives scale 1.1378 and a 1024 by 683 bitmap; when neither the size nor a usable
     * viewBox is positive, 100 by 50 is assumed, giving 1024 by 512.
     */
    public static Bitmap svgToBitmap(SVG svg) {
        float width = svg.getDocumentWidth();
        float height = svg.getDocumentHeight();
        if (width <= 0 || height <= 0) {
            // fall back to the view box, or a fixed size
            RectF viewBoxRect = svg.getDocumentViewBox();
            if (viewBoxRect != null && viewBoxRect.width() > 0 && viewBoxRect.height() > 0) {
                width = viewBoxRect.width();
                height = viewBoxRect.height();
            } else {
                width = 100;
                height = 50;
            }
        }
        int texSize = textureMedium;
        float scale = (float) texSize / width;
        int outWidth = Math.round(width * scale);
        int outHeight = Math.round(height * scale);
        Bitmap flagBitmap = Bitmap.createBitmap(outWidth, outHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(flagBitmap);
        RectF box = new RectF(0, 0, outWidth, outHeight);
        svg.renderToCanvas(canvas, box);
        return flagBitmap;
    }

    /**
     * Chooses the sample size from the shorter side: for a 4000 by 3000 file with a 1024 by 1024
     * request, width is larger, so it uses round(3000 / 1024) = 3. Images already within both
     * limits decode at full size, and any exception returns null.
     */
    public static Bitmap decodeSampledBitmap(int reqWidth, int reqHeight,
                                             String path) {
        int inSampleSize = 1;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the dimensions, so no pixel memory is used to measure
            // the file.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Calculate inSampleSize
            final int height = options.outHeight;
            final int width = options.outWidth;
            if (height > reqHeight || width > reqWidth) {
                if (width > height) {
                    inSampleSize = Math.round((float) height
                            / (float) reqHeight);
                } else {
                    inSampleSize = Math.round((float) width / (float) reqWidth);
                }
            }
            options.inJustDecodeBounds = false;

            options.inSampleSize = inSampleSize;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.toString();
            return null;
        }
    }

    /**
     * Returns null if the asset cannot be opened or decoded; the stream is closed in every case.
     */
    public static Bitmap loadAssetBitmap(Context context, String name) {
        AssetManager am = context.getAssets();
        InputStream in = null;
        try {
            Bitmap b = null;
            in = am.open(name);
            try {
                b = BitmapFactory.decodeStream(in);
                return b;
            } catch (Exception pe) {
            }
        } catch (Exception p) {
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Uses the copied custom background only when the option is on and the file exists, otherwise
     * the bundled asset chosen by backgroundName, as a URI string.
     */
    public static String backgroundUri() {
        if (customBackground && bgPath != null) {
            File file = new File(bgPath);
            if (file.exists()) {
                return Uri.fromFile(file).toString();
            }
        }
        return "file:///android_asset/bgimage/" + backgroundName;
    }

    /**
     * The old file is deleted first so a failed copy does not leave the previous content behind
     * under the same name; the stream is copied in 1024-byte chunks until read returns -1.
     */
    public static void copyUriToFile(final Activity context, final Uri uri, final String file)
            throws IOException {
        File destFile = new File(context.getFilesDir(), file);
        destFile.delete();
        try (InputStream is = context.getContentResolver().openInputStream(uri);
             FileOutputStream os = new FileOutputStream(destFile)) {
            byte[] content = new byte[1024];
            int read = 0;
            while ((read = is.read(content)) > 0) {
                os.write(content, 0, read);
            }
        }
    }

    /**
     * A cancelable dialog gets OK and Cancel, and its OK listener gets no callback; a
     * non-cancelable dialog cannot be dismissed with back and has only OK, which receives the
     * callback.
     */
    public static void showDialog(Activity activity, String title, String message, Intent intent,
                                  boolean cancelable, boolean finishActivity, PreferenceCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setMessage(message);
        dialog.setTitle(title);
        if (cancelable) {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(android.R.string.ok),
                    new FlagDialogClickListener(intent, activity, finishActivity, null));
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel),
                    new DismissClickListener(10));
        } else {
            dialog.setCancelable(false);
            dialog.setButton(activity.getString(android.R.string.ok),
                    new FlagDialogClickListener(intent, activity, finishActivity, callback));
        }
        dialog.show();
    }

    /**
     * Modes 1001 (background), 1002 (flag image) and 1003 (music) double as the permission request
     * codes, so onRequestPermissionsResult can resume the same action. From SDK 33 music needs
     * READ_MEDIA_AUDIO and images READ_MEDIA_IMAGES; older systems use READ_EXTERNAL_STORAGE.
     */
    public final void requestStoragePermission(final int mode) {

        String permissionToCheck;
        if (mode == 1003 && Build.VERSION.SDK_INT > 32) {
            permissionToCheck = Manifest.permission.READ_MEDIA_AUDIO;
        } else if (Build.VERSION.SDK_INT > 32) {
            permissionToCheck = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permissionToCheck = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        if (ContextCompat.checkSelfPermission(this, permissionToCheck) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionToCheck)) {
                showPermissionDialog("Permission require to access phone storage.", permissionToCheck, mode);

            } else {
                //直接請求權限
                ActivityCompat.requestPermissions(this, new String[]{permissionToCheck}, mode);
            }
        } else {
            // With the permission already granted, this starts the same action that
            // onRequestPermissionsResult starts after a grant, so both paths must be kept in step.
            if (mode == 1001) {
                pickBackgroundImage();
            } else if (mode == 1003) {
                Intent intent = new Intent(this, SetMusic.class);
                startActivityForResult(intent, 300);
            } else if (mode == 1002) {
                pickFlagImage();
            }
        }
    }

    /**
     * Only an OK button is set, and its listener gets the permission and mode so the request
     * continues with the same code.
     */
    public final void showPermissionDialog(String msg, final String permission, final int mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission Needed")
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok,
                        new PermissionRequestClickListener(this, permission, mode));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The key extra names the preference in which the chosen font is stored.
     */
    public final void openFontPicker() {
        Intent intent = new Intent(getBaseContext(), FontSelectActivity.class);
        intent.putExtra("PREF_KEY", "keytextfont");
        startActivity(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code matches the code its activity was started with; a cancelled pick
        // unticks the related checkbox so the option is not left on without its file.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    onBackgroundPicked(data);
                } else {
                    CheckBoxPreference cb = ((CheckBoxPreference) findPreference("keycustombackground"));
                    cb.setChecked(false);
                }
                return;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    onBackgroundPicked(data);
                } else {
                    CheckBoxPreference cb = ((CheckBoxPreference) findPreference("keycustombackground"));
                    cb.setChecked(false);
                }
                return;
            case 100: {
                if (resultCode != Activity.RESULT_OK) {
                    CheckBoxPreference p = (CheckBoxPreference) findPreference("keyflagcustom");
                    p.setChecked(false);
                    return;
                }
                // A null data with RESULT_OK copies nothing and leaves the option ticked; a failed
                // copy unticks it.
                try {
                    if (data != null) {
                        copyUriToFile(this, data.getData(), ownFlagFileName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ((CheckBoxPreference) findPreference("keyflagcustom")).setChecked(false);
                }

                break;
            }
            // Does not check resultCode: the music checkbox is ticked whenever the music file has
            // a non-empty first line, and readMusicLine can return null for an empty file, hence
            // the null test.
            case 300:
                String songPath = readMusicLine(this);
                if (songPath != null && songPath.length() > 0) {
                    CheckBoxPreference p = (CheckBoxPreference) findPreference("keymusicon");
                    p.setChecked(true);
                }
                if (finishOnResume) {
                    finish();
                }
                break;
            // Codes 5001 to 5004 return the chosen asset name in the "selected" extra; the static
            // field is set first, then commit writes it synchronously and notifies the listener
            // registered in onCreate.
            case 5001:
                if (resultCode != Activity.RESULT_OK) break;
                Settings.backgroundName = data.getStringExtra("selected");
                Preference sp = findPreference("keybackgroundoption4");
                SharedPreferences.Editor editor = sp.getEditor();
                editor.putString("keybackgroundoption4", Settings.backgroundName);
                editor.commit();

                break;
            case 5002:
                if (resultCode != Activity.RESULT_OK) break;
                Settings.flagTextureType = data
                        .getStringExtra("selected");
                Preference sp1 = findPreference("keyflagtexturetype2");
                SharedPreferences.Editor editor1 = sp1.getEditor();
                editor1.putString("keyflagtexturetype2",
                        Settings.flagTextureType);
                editor1.commit();
                break;
            case 5003:
                if (resultCode != Activity.RESULT_OK) break;
                Settings.flagTextureAddon = data.getStringExtra("selected");
                Preference sp2 = findPreference("keyflagtextureaddon2");
                SharedPreferences.Editor editor2 = sp2.getEditor();
                editor2.putString("keyflagtextureaddon2",
                        Settings.flagTextureAddon);
                editor2.commit();
                break;
            case 5004:
                if (resultCode != Activity.RESULT_OK) break;
                Settings.backgroundEffect = data.getStringExtra("selected");
                Preference sp3 = findPreference("keybackgroundeffect4");
                SharedPreferences.Editor editor3 = sp3.getEditor();
                editor3.putString("keybackgroundeffect4",
                        Settings.backgroundEffect);
                editor3.commit();
                break;
        }

    }

    /**
     * Returns the first line of the music file, "" when it cannot be opened or read, or null when
     * the file is empty.
     */
    public static String readMusicLine(ContextWrapper cw) {
        FileInputStream in = null;
        String ret = "";
        try {
            in = cw.openFileInput(Settings.musicFileName);
            if (in != null) {
                InputStreamReader isr = new InputStreamReader(in);
                BufferedReader reader = new BufferedReader(isr);
                ret = reader.readLine();
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            try {
                in.close();
            } catch (Exception pe) {
            }
        }
        return ret;

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pageName = getPackageName();
        // For package names ending in "_free", pageName is rewritten before being passed to the
        // custom-flag and custom-background handlers.
        boolean isFree = pageName.endsWith("_free");

        if (isFree) {
            // suppose that there are few special version.
            if (flagTextureNames != null && flagTextureNames.length > 100) {
                String special = flagTextureType.substring(0,
                        flagTextureType.lastIndexOf("."))
                        .toLowerCase();
                pageName = pageName.substring(0,
                        pageName.lastIndexOf(".") + 1)
                        + special;
            } else {
                pageName = pageName.substring(0,
                        pageName.lastIndexOf("_free"));
            }
        }

        // detect locale
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The locale is set on this activity's resources before the preference XML is inflated, so
        // the titles use the chosen language.
        if (!useSystemLocale) {
            conf.locale = new Locale("en");
            res.updateConfiguration(conf, dm);
        } else {
            conf.locale = Locale.getDefault();
            res.updateConfiguration(conf, dm);
        }

        // update max texture size
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        // Displays no larger than 1024 on both sides cap textures at 1024; larger displays keep
        // the current value, 2048 by default.
        if (size.x <= textureMedium && size.y <= textureMedium) {
            Settings.maxTextureSize = textureMedium;
        }

        // The name must be set before getSharedPreferences and addPreferencesFromResource so that
        // the screen reads and writes this file; the listener registered here is removed in
        // onDestroy.
        getPreferenceManager().setSharedPreferencesName("alwp_flag3d.450");
        getPreferenceManager().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
        addPreferencesFromResource(R.xml.settings);
        setContentView(R.layout.pref);
        TextView tv = (TextView) findViewById(R.id.header);
        tv.setSelected(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);

        AssetManager am = getAssets();
        try {
            InputStream is = am.open("flag.txt");
            is.close();
        } catch (Exception p) {
        }

        // The background and flag paths are set here as well as in loadPreferences, because the
        // pickers and onResume use them while this screen is open.
        File temp = new File(getFilesDir(), "bgtmp.jpg");
        File bg = new File(getFilesDir(), "bg.jpg");
        bgTmpPath = temp.getAbsolutePath();
        bgPath = bg.getAbsolutePath();


        temp = new File(getFilesDir(), ownFlagTmpName);
        bg = new File(getFilesDir(), ownFlagFileName);
        ownFlagTmpPath = temp.getAbsolutePath();
        ownFlagPath = bg.getAbsolutePath();

        temp = new File(getFilesDir(), drawFlagFileName);

        drawFlagPath = temp.getAbsolutePath();

        temp = new File(getFilesDir(), colorFlagFileName);
        colorFlagPath = temp.getAbsolutePath();

        // Each preference gets a PreferenceClickHandler with its own integer code, 0 to 15, which
        // selects the action it runs.
        Preference pref_home = findPreference("keyhomepage");

        pref_home
                .setOnPreferenceClickListener(new PreferenceClickHandler(this, 14));

        pref_home = findPreference("keyreset");

        pref_home
                .setOnPreferenceClickListener(new PreferenceClickHandler(this, 15));

        pref_home = findPreference("keyversion");
        try {
            pref_home
                    .setTitle(pref_home.getTitle()
                            + " "
                            + getPackageManager().getPackageInfo(
                            this.getPackageName(), 0).versionName);
        } catch (Exception e) {
        }
        pref_home
                .setOnPreferenceClickListener(new PreferenceClickHandler(this, 0));
        pref_home = findPreference("keyrateapp");

        pref_home
                .setOnPreferenceClickListener(new PreferenceClickHandler(this, 1));

        pref_home = findPreference("keyselectphoto");

        pref_home
                .setOnPreferenceClickListener(new PreferenceClickHandler(this, 2));

        pref_home = findPreference("keydonateversion");

        // The donate entry is removed from the general options whenever the XML contains it.
        if (pref_home != null) {
            PreferenceCategory pc = (PreferenceCategory) findPreference("generaloptions");
            pc.removePreference(pref_home);
        }

        pref_home = findPreference("keyprivacy");

        pref_home
                .setOnPreferenceClickListener(new PreferenceClickHandler(this, 3));

        pref_home = findPreference("keylightrgb");

        pref_home
                .setOnPreferenceClickListener(new PreferenceClickHandler(this, 4));

        pref_home = findPreference("keytextcolor");

        pref_home
                .setOnPreferenceClickListener(new PreferenceClickHandler(this, 5));
        pref_home = findPreference("keytextfont");

        pref_home
                .setOnPreferenceClickListener(new PreferenceClickHandler(this, 6));
        pref_home = findPreference("keytextshadowcolor");

        pref_home
                .setOnPreferenceClickListener(new PreferenceClickHandler(this, 7));

        ((CheckBoxPreference) findPreference("keylightoption"))
                .setOnPreferenceChangeListener(new LightOptionChangeListener());

        pref_home = findPreference("keyselectmusic");
        pref_home
                .setOnPreferenceClickListener(new PreferenceClickHandler(this, 8));

        pref_home = findPreference("keybackgroundoption4");
        pref_home
                .setOnPreferenceClickListener(new PreferenceClickHandler(this, 9));

        pref_home = findPreference("keyflagtexturetype2");
        // The texture and add-on choosers stay only when there is more than one choice to pick
        // from; otherwise they are removed from the flag options.
        if (flagTextureNames != null && flagTextureNames.length > 1) {
            pref_home
                    .setOnPreferenceClickListener(new PreferenceClickHandler(this, 10));
        } else {
            ((PreferenceCategory) findPreference("flagoptions"))
                    .removePreference(pref_home);
        }

        pref_home = findPreference("keyflagtextureaddon2");
        if (flagAddonNames != null && flagAddonNames.length > 1) {
            pref_home
                    .setOnPreferenceClickListener(new PreferenceClickHandler(this, 11));
        } else {
            ((PreferenceCategory) findPreference("flagoptions"))
                    .removePreference(pref_home);
        }

        pref_home = findPreference("keybackgroundeffect4");
        pref_home
                .setOnPreferenceClickListener(new PreferenceClickHandler(this, 12));


        // The blow option gets a handler but is then disabled and removed from the wind options,
        // so it is not shown.
        CheckBoxPreference cb = (CheckBoxPreference) findPreference("keyblowoption");
        cb.setOnPreferenceChangeListener(new PreferenceChangeHandler(this, 0));
        cb.setEnabled(false);
        ((PreferenceCategory) findPreference("windoptions"))
                .removePreference(cb);


        // The custom-flag and custom-background handlers get the rewritten pageName.
        cb = (CheckBoxPreference) findPreference("keyflagcustom");
        cb.setOnPreferenceChangeListener(new PreferenceChangeHandler(this,
                pageName, 1));
        cb = (CheckBoxPreference) findPreference("keyflagdraw");
        cb.setOnPreferenceChangeListener(new PreferenceChangeHandler(this, 2));
        cb = (CheckBoxPreference) findPreference("keycustombackground");
        cb.setOnPreferenceChangeListener(new PreferenceChangeHandler(this,
                pageName, 3));
        cb = (CheckBoxPreference) findPreference("keyflagtorn");
        cb.setOnPreferenceChangeListener(new PreferenceChangeHandler(this, 4));

        // Substring match on the default language, e.g. "zh" matches a language string containing
        // it; with no match the language toggle is removed.
        String lang = Locale.getDefault().getLanguage().toLowerCase();
        boolean langNotSupported = true;
        for (String s : languages) {
            if (lang.indexOf(s) >= 0) {
                langNotSupported = false;
                break;
            }
        }
        if (langNotSupported) {
            cb = (CheckBoxPreference) findPreference("keylanguage");
            ((PreferenceCategory) findPreference("generaloptions")).removePreference(cb);
        } else {
            cb = (CheckBoxPreference) findPreference("keylanguage");
            cb.setOnPreferenceChangeListener(new PreferenceChangeHandler(this, 5));
        }

        pref_home = findPreference("keyflagcustomratio2");
        pref_home
                .setOnPreferenceClickListener(new PreferenceClickHandler(this, 13));

        // The manual wind sliders are enabled only when none of the battery, finger, shake or blow
        // wind sources is on; onSharedPreferenceChanged keeps this in step later.
        boolean enableWindPref = true;
        if (getPreferenceManager().getSharedPreferences().getBoolean("keybatteryoption", false))
            enableWindPref = false;
        if (getPreferenceManager().getSharedPreferences().getBoolean("keyfingeroption", false))
            enableWindPref = false;
        if (getPreferenceManager().getSharedPreferences().getBoolean("keyshakeoption", false))
            enableWindPref = false;
        if (getPreferenceManager().getSharedPreferences().getBoolean("keyblowoption", false))
            enableWindPref = false;

        setWindPrefsEnabled(enableWindPref);

        finishOnResume = false;

        // Extra "1" goes straight to music selection and "2" to flag image selection, and the
        // activity is marked to close afterwards.
        Intent intent = getIntent();
        String extra = intent.getStringExtra("autoopen");
        if ("1".equals(extra)) {
            requestStoragePermission(1003);
            finishOnResume = true;
        } else if ("2".equals(extra)) {
            requestStoragePermission(1002);
            finishOnResume = true;
        }

        adManager = AdManager.getInstance(this);

        // The banner is loaded into the adflag frame with 1 or 0 depending on shouldShowAdNow.
        FrameLayout layout = (FrameLayout) findViewById(R.id.adflag);
        boolean showAds = adManager.shouldShowAdNow();
        adBanner = adManager.loadAdaptiveBanner(layout, this, showAds ? 1 : 0);
    }

    /**
     * A missing preference throws and is ignored, so screens without these sliders are not
     * affected.
     */
    public final void setWindPrefsEnabled(boolean enabled) {
        try {
            if (!enabled) {
                findPreference("keyforceright").setEnabled(false);
                findPreference("keyforceup").setEnabled(false);
                findPreference("keywindyoption").setEnabled(false);
            } else {
                findPreference("keyforceright").setEnabled(true);
                findPreference("keyforceup").setEnabled(true);
                findPreference("keywindyoption").setEnabled(true);
            }

        } catch (Exception e) {
        }
    }

    /**
     * allowInterstitial runs before finish(); super is not called, so leaving always goes through
     * this path.
     */
    @Override
    public final void onBackPressed() {
        adManager.allowInterstitial();
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Unticks the draw option when the drawing file is missing, e.g. after the drawing screen
        // closed without saving.
        File file = new File(drawFlagPath);

        if (!file.exists()) {
            CheckBoxPreference p = (CheckBoxPreference) findPreference("keyflagdraw");
            p.setChecked(false);
        }
        if (adBanner != null) adBanner.d();
        if (finishOnResume) {
            finish();
        }
    }

    @Override
    public final void onPause() {
        // The banner call comes before super.onPause, the reverse of onResume's order.
        if (adBanner != null) adBanner.c();
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        if (adBanner != null) adBanner.a();
        // Pairs with the registration in onCreate so the destroyed activity is no longer notified
        // of preference changes.
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On denial, or an empty result array from a cancelled request, the checkbox for that
        // feature is unticked; on a grant the pending action starts.
        switch (requestCode) {
            case 1001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickBackgroundImage();
                    return;
                }
                ((CheckBoxPreference) findPreference("keycustombackground")).setChecked(false);
                return;
            case 1002:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFlagImage();
                    return;
                }
                ((CheckBoxPreference) findPreference("keyflagcustom")).setChecked(false);
                return;
            case 1003:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(this, SetMusic.class), 300);
                    return;
                }
                ((CheckBoxPreference) findPreference("keymusicon")).setChecked(false);
                return;
            // A grant for 1004 needs no further action here; only denial unticks the blow option.
            case 1004:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                ((CheckBoxPreference) findPreference("keyblowoption")).setChecked(false);
                return;
            case 1005:
                // For 1005 the font picker opens only after a grant; denial changes nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFontPicker();
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        boolean enabled = false;
        // Battery-driven wind excludes the other wind sources: they are unticked and disabled when
        // it turns on and re-enabled when it turns off.
        if ("keybatteryoption".equals(key)) {

            enabled = prefs.getBoolean("keybatteryoption", false);

            try {
                if (enabled) {
                    CheckBoxPreference cb = (CheckBoxPreference) findPreference("keyfingeroption");
                    cb.setChecked(false);
                    cb.setEnabled(false);

                    cb = (CheckBoxPreference) findPreference("keyshakeoption");
                    cb.setChecked(false);
                    cb.setEnabled(false);

                    cb = (CheckBoxPreference) findPreference("keyblowoption");
                    cb.setChecked(false);
                    cb.setEnabled(false);

                } else {
                    CheckBoxPreference p = (CheckBoxPreference) findPreference("keyfingeroption");
                    p.setEnabled(true);
                    p = (CheckBoxPreference) findPreference("keyshakeoption");
                    p.setEnabled(true);
                    p = (CheckBoxPreference) findPreference("keyblowoption");
                    p.setEnabled(true);
                }
            } catch (Exception e) {
            }
            // Unticking the other checkboxes can call this listener again for their keys; this
            // call runs last and sets the sliders' final state.
            setWindPrefsEnabled(!enabled);
        } else if ("keyfingeroption".equals(key) || "keyshakeoption".equals(key) || "keyblowoption".equals(key)) {
            enabled = prefs.getBoolean("keyfingeroption", false) ||
                    prefs.getBoolean("keyshakeoption", false) ||
                    prefs.getBoolean("keyblowoption", false);
            setWindPrefsEnabled(!enabled);
        } else if ("keyflagtexturetype2".equals(key)
                || "keyopacitylevel3".equals(key)
                || "keyflagtorn".equals(key)
                || "keycustombackground".equals(key)
                || "keyflagcustom".equals(key)
                || "keyflagdraw".equals(key)
                || "keyflagratio".equals(key)
                || "keyflagcustomratio2".equals(key)
                || "keyflagflip".equals(key)
                || "keytextsize".equals(key)
                || "keytextcolor".equals(key)
                || "keytextbordercolor".equals(key)
                || "keytextshadowcolor".equals(key)
                || "keytextcontent".equals(key)) {
            // Only keys that change the generated flag texture, background or text set this flag;
            // the other keys change nothing here.
            LWPService2.settingsChanged = true;
        }
    }

    /**
     * A null key loads everything, including the asset name lists the defaults below depend on; a
     * specific key reloads only the field tied to it. The null pass must run before any single-key
     * call for keys whose defaults index those lists.
     */
    public static void loadPreferences(SharedPreferences p, Context c, String key) {
        if (key == null) {
            AssetManager am = c.getAssets();
            try {
                bgImageNames = am.list("bgimage");
            } catch (Exception e) {
            }
            try {
                effectNames = am.list("bgeffect");
                // Effect names are mapped by substring, checked in this order, to string resource
                // ids; an unmatched name keeps 0.
                effectResIds = new int[effectNames.length];
                // string resource ids of the effect names
                for (int i = 0; i < effectNames.length; i++) {
                    if (effectNames[i].contains("Cloud")) {
                        effectResIds[i] = R.string.effect_cloud;
                    } else if (effectNames[i].contains("Rain")) {
                        effectResIds[i] = R.string.effect_rain;
                    } else if (effectNames[i].contains("Particle")) {
                        effectResIds[i] = R.string.effect_particle;
                    } else if (effectNames[i].contains("Star")) {
                        effectResIds[i] = R.string.effect_star;
                    } else if (effectNames[i].contains("Snow")) {
                        effectResIds[i] = R.string.effect_snow;
                    } else if (effectNames[i].contains("Sakura")) {
                        effectResIds[i] = R.string.effect_sakura;
                    } else if (effectNames[i].contains("Ribbon")) {
                        effectResIds[i] = R.string.effect_ribbon;
                    } else if (effectNames[i].contains("Fireworks")) {
                        effectResIds[i] = R.string.effect_fireworks;
                    }
                }
            } catch (Exception e) {
            }
            try {
                flagTextureNames = am.list("fgeffect");
            } catch (Exception e) {
            }
            try {
                flagAddonNames = am.list("fgimage");
            } catch (Exception e) {
            }
            c.getPackageName();
        }


        if (key == null || "keyflagcustomratio2".equals(key)) {
            flagRatioText = p
                    .getString("keyflagcustomratio2",
                            c.getString(R.string.pref_sup_other_flag_ratio_default));
        }

        if (key == null || "keyflagflip".equals(key)) {
            flagFlip = p
                    .getBoolean("keyflagflip",
                            false) ? 1 : 0;
        }

        if (key == null || "keynotificationoption".equals(key)) {
            powerBg = p
                    .getBoolean("keynotificationoption",
                            false);
        }

        if (key == null
                || "keylanguage".equals(key)) {
            useSystemLocale = p
                    .getBoolean("keylanguage", true);
        }


        if (key == null
                || "keyflagcustom".equals(key)) {
            customFlag = p.getBoolean("keyflagcustom",
                    false);
        }
        if (key == null
                || "keyflagdraw".equals(key)) {
            drawFlag = p.getBoolean("keyflagdraw",
                    false);
        }

        if (key == null
                || "keyflagsize".equals(key)) {
            // E.g. the default 45 gives (45 + 1) / 100 = 0.46.
            flagSize = ((float) (p.getInt("keyflagsize",
                    45) + 1)) / 100;
        }

        if (key == null
                || "keypin4corner".equals(key)) {
            pin4Corner = p.getBoolean("keypin4corner",
                    false);
        }

        if (key == null
                || "keyflagtilt".equals(key)) {
            flagTilt = p
                    .getBoolean("keyflagtilt", true);
        }

        if (key == null
                || "keyflagratio".equals(key)) {
            p.getBoolean("keyflagratio",
                    false);
        }
        if (key == null
                || "keychangebackground".equals(key)) {
            changeBackground = p.getBoolean(
                    "keychangebackground",
                    false);
        }
        if (key == null
                || "keychangeeffect".equals(key)) {
            changeEffect = p.getBoolean("keychangeeffect",
                    false);
        }
        if (key == null
                || "keyscrollamount2".equals(key)) {
            // E.g. the default 3 gives 1 / (7 - 3) = 0.25, and 6 gives 1.
            int r = p.getInt("keyscrollamount2", 3);
            if (r == 0) {
                Settings.scrollAmount = 0;
            } else {
                Settings.scrollAmount = 1f / (7 - r);
            }
        }

        if (key == null
                || "keyscrollspeed".equals(key)) {
            // Stored 0-based, so the default 4 gives speed 5.
            scrollSpeed = p.getInt("keyscrollspeed", 4) + 1;
        }

        if (key == null
                || "keybackgroundpanorama".endsWith(key)) {
            backgroundPanorama = p.getBoolean(
                    "keybackgroundpanorama", false);
        }
        if (key == null
                || "keyopacitylevel3".equals(key)) {
            opacityLevel = p.getInt("keyopacitylevel3", 9);
        }
        if (key == null
                || "flag_translucent".equals(key)) {
            p.getBoolean(
                    "flag_translucent", true);
        }
        if (key == null
                || "keymusicon".equals(key)) {
            musicOn = p.getBoolean("keymusicon",
                    false);
        }
        if (key == null
                || "keylightoption".equals(key)) {
            lightOption = p
                    .getBoolean("keylightoption", true);
        }
        if (key == null
                || "keylightrgb".equals(key)) {
            // The default -1 is 0xFFFFFFFF, which colorToFloats turns into opaque white, {1, 1, 1,
            // 1}.
            int color = p.getInt("keylightrgb", -1);
            lightRgb = colorToFloats(color);
        }
        if (key == null
                || "keylightbright".equals(key)) {
            lightBrightness = p.getInt("keylightbright",
                    100) / 100.0f;
        }

        if (key == null
                || "keybackgroundoption4".equals(key)) {
            // The defaults for these four keys are the first names listed in the matching asset
            // folder, so those arrays must already be filled.
            backgroundName = p
                    .getString("keybackgroundoption4",
                            Settings.bgImageNames[0]);
        }

        if (key == null
                || "keybackgroundeffect4".equals(key)) {
            backgroundEffect = p
                    .getString("keybackgroundeffect4",
                            Settings.effectNames[0]);
        }
        if (key == null
                || "keybackgroundeffectcount".equals(key)) {
            // Stored 0-based; stored 0 gives one effect.
            backgroundEffectCount = p.getInt(
                    "keybackgroundeffectcount", 0) + 1;
        }

        if (key == null
                || "keyflagtexturetype2".equals(key)) {
            flagTextureType = p
                    .getString("keyflagtexturetype2",
                            Settings.flagTextureNames[0]);
        }

        if (key == null
                || "keyflagtextureaddon2".equals(key)) {
            flagTextureAddon = p.getString(
                    "keyflagtextureaddon2",
                    Settings.flagAddonNames[0]);
        }

        if (key == null
                || "keyflagtorn".equals(key)) {
            flagTorn = p
                    .getBoolean("keyflagtorn", false);
        }

        if (key == null
                || "keycustombackground".equals(key)) {
            customBackground = p.getBoolean(
                    "keycustombackground",
                    false);
        }

        if (key == null
                || "keyanimationoption2".equals(key)) {
            animationOption = p.getInt(
                    "keyanimationoption2", 1);
        }

        if (key == null
                || "keydampfactorinv".equals(key)) {
            // E.g. the default 40 gives 1 - 90 / 100 = 0.1.
            dampFactor = 1.0f - (50 + p.getInt("keydampfactorinv",
                    40)) / 100.0f;
        }

        if (key == null
                || "keywindctrloption".equals(key)) {
            // The current field value is the default, so a missing key leaves the setting as it
            // is.
            windCtrlOption = p
                    .getBoolean("keywindctrloption", windCtrlOption);
        }
        if (key == null
                || "keywindctrloption2".equals(key)) {
            windCtrlOption2 = p.getBoolean("keywindctrloption2",
                    windCtrlOption2);
        }

        if (key == null
                || "keybatteryoption".equals(key)) {
            batteryOption = p.getBoolean("keybatteryoption",
                    false);
        }
        if (key == null
                || "keyfingeroption".equals(key)) {
            fingerOption = p.getBoolean("keyfingeroption",
                    false);
            // Turning on finger, shake or blow control resets the stored touch point in
            // AppSignature so the new source starts from zero.
            if (fingerOption) {
                AppSignature.touchY = 0;
                AppSignature.touchX = 0;
            }
        }
        if (key == null
                || "keyshakeoption".equals(key)) {
            shakeOption = p
                    .getBoolean("keyshakeoption", false);
            if (shakeOption) {
                AppSignature.touchY = 0;
                AppSignature.touchX = 0;
            }
        }
        if (key == null
                || "keyblowoption".equals(key)) {
            blowOption = p
                    .getBoolean("keyblowoption",
                            false);
            if (blowOption) {
                AppSignature.touchY = 0;
                AppSignature.touchX = 0;
            }
        }
        if (key == null
                || "keyforceright".equals(key)) {
            // E.g. defaults give forceRight 14 / 14 = 1 and forceUp 2 / 14, about 0.14.
            forceRight = p
                    .getInt("keyforceright", 14) / 14.0f;
        }
        if (key == null
                || "keyforceup".equals(key)) {
            forceUp = p.getInt("keyforceup", 2) / 14.0f;
        }
        if (key == null
                || "keyforcein".equals(key)) {
            // E.g. the default 3 gives (3 + 1) * 5 = 20.
            forceIn = (p.getInt("keyforcein", 3) + 1) * 5;
        }
        if (key == null
                || "keywindyoption".equals(key)) {
            windy = p.getInt("keywindyoption", 5) / 10.0f;
        }
        if (key == null
                || "keyraiseoption".equals(key)) {
            raiseOption = p.getBoolean("keyraiseoption",
                    raiseOption);
        }
        if (key == null
                || "keyheightoption3".equals(key)) {
            // A slider at 20 gives 0 and lower values give a positive offset.
            heightOffset = 20 - p.getInt("keyheightoption3", 20);
        }

        if (key == null
                || "keytextshow".equals(key)) {
            textShow = p
                    .getBoolean("keytextshow", true);
        }

        if (key == null
                || "keytextflag".equals(key)) {
            textFlag = p
                    .getBoolean("keytextflag", true);
        }

        if (key == null
                || "keytextblink".equals(key)) {
            p.getBoolean("keytextblink", true);
        }
        if (key == null
                || "keytextoutline".equals(key)) {
            textOutline = p.getBoolean(
                    "keytextoutline", false);
        }
        if (key == null
                || "keytexttrans".equals(key)) {
            textTransparency = p.getInt("keytexttrans", 50);
        }
        if (key == null
                || "keytextcontent".equals(key)) {
            textContent = p.getString("keytextcontent", "");
        }
        if (key == null
                || "keytextsize".equals(key)) {
            // Percent sliders become fractions, e.g. the default 50 gives 0.5.
            textSize = ((float) p.getInt("keytextsize", 50)) / 100.0f;
        }
        if (key == null
                || "keytextposition".equals(key)) {
            textPosition = ((float) p.getInt("keytextposition", 25)) / 100.0f;
        }
        if (key == null
                || "keytexttime".equals(key)) {
            // Inverted: the default 70 gives (100 - 70) * 100 = 3000, the field's initial value.
            textTime = ((float) (100 - p.getInt("keytexttime", 70))) * 100.0f;
        }
        if (key == null
                || "keytextcolor".equals(key)) {
            // The current colors are packed as the fallback, so a missing key leaves them
            // unchanged after the round trip.
            int color = p.getInt("keytextcolor",
                    floatsToColor(textColor[0], textColor[1], textColor[2], textColor[3]));
            textColor = colorToFloats(color);
        }
        if (key == null
                || "keytextbordercolor".equals(key)) {
            int color = p.getInt("keytextbordercolor",
                    floatsToColor(textBorderColor[0], textBorderColor[1], textBorderColor[2], textBorderColor[3]));
            textBorderColor = colorToFloats(color);
        }
        if (key == null
                || "keytextshadowcolor".equals(key)) {
            int color = p.getInt("keytextshadowcolor",
                    floatsToColor(textShadowColor[0], textShadowColor[1], textShadowColor[2], textShadowColor[3]));
            textShadowColor = colorToFloats(color);
        }
        if (key == null
                || "keytextfont".equals(key)) {
            Set<String> set = new HashSet<>();
            set.add(Settings.defaultFontFile);
            // A fresh default set is built on each call, holding only the bundled font file.
            textFonts = p.getStringSet("keytextfont", set);
        }

        if (key == null
                || "keypowerbg".equals(key)) {
            Settings.powerBgOption = p.getBoolean("keypowerbg", false);
        }
        if (key == null
                || "keypowerbgeffect".equals(key)) {
            Settings.powerBgEffect = p.getBoolean("keypowerbgeffect", false);
        }
        if (key == null
                || "keypowertext".equals(key)) {

            Settings.powerText = p.getBoolean("keypowertext", false);

        }
        if (key == null
                || "keypowerflag".equals(key)) {
            Settings.powerFlag = p.getBoolean("keypowerflag", false);
        }
        if (key == null
                || "keypowerlevel".equals(key)) {
            Settings.powerLevel = p.getInt("keypowerlevel", 20);
        }

        if (key == null) {
            final AssetManager am = c.getAssets();
            try {
                am.open("fbg.txt").close();
            } catch (Exception e) {
            }
            // With no saved text, the label comes from the package name:
            // "com.pelrolix.bahrain_free" loses "_free", underscores become spaces, and the last
            // segment "bahrain" is kept and committed.
            if (Settings.textContent == null || Settings.textContent.length() == 0) {
                if (Settings.textContent == null || Settings.textContent.length() == 0) {
                    String tmp = c.getPackageName();
                    tmp = tmp.replaceAll("_free", "").replaceAll("_", " ");
                    Settings.textContent = tmp.substring(tmp.lastIndexOf(".") + 1);
                }
                SharedPreferences.Editor e = p.edit();
                e.putString("keytextcontent", Settings.textContent);
                e.commit();
            }

            // Read again with the paths so the background state matches the stored value at the
            // end of a full load.
            Settings.customBackground = p.getBoolean("keycustombackground", false);
            File tmp = c.getFilesDir();
            File tmpFile = new File(tmp, "bgtmp.jpg");
            File bgPathFile = new File(tmp, "bg.jpg");
            File quoteDir = new File(tmp, "quote");
            File quoteInfoFile = new File(tmp, "quote_info.txt");
            Settings.bgTmpPath = tmpFile.getAbsolutePath();
            Settings.bgPath = bgPathFile.getAbsolutePath();
            Settings.drawFlagPath = new File(tmp, drawFlagFileName).getAbsolutePath();
            Settings.quotePath = quoteDir.getAbsolutePath();
            quoteInfoFile.getAbsolutePath();
        }
    }

    /**
     * Creating bgtmp.jpg checks that private storage is writable before the picker opens; if the
     * file cannot be created the user gets a toast or the method just returns.
     */
    public final void pickBackgroundImage() {
        try {
            File f = new File(Settings.bgTmpPath);
            f.createNewFile();
            if (!f.exists()) {
                Toast.makeText(this, R.string.pref_sup_other_not_supported, Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception pe1) {
            return;
        }
        // The picker crops and compresses to at most maxTextureSize on each side while keeping the
        // aspect ratio; its result arrives in onActivityResult under code 0.
        ImagePicker picker = new ImagePicker(this);
        picker.source = ImageSource.GALLERY;
        picker.crop = true;
        picker.compress = true;
        picker.maxHeight = picker.maxWidth = Settings.maxTextureSize;
        picker.keepRatio = true;

        // Obtain the intent from the builder and launch it
        Intent intent = picker.createIntent();
        startActivityForResult(intent, 0);
    }

    /**
     * The flag picker caps at 1024 without keeping the ratio, since loadFlagBitmap rescales the
     * image to the flag ratio anyway; the result arrives under code 100.
     */
    public final void pickFlagImage() {
        ImagePicker picker = new ImagePicker(this);
        picker.source = ImageSource.GALLERY;
        picker.crop = true;
        picker.compress = true;
        picker.maxWidth = 1024;
        picker.maxHeight = 1024;
        picker.keepRatio = false;

        // Obtain the intent from the builder and launch it
        Intent intent = picker.createIntent();
        startActivityForResult(intent, 100);
    }

    public final void onBackgroundPicked(Intent data) {
        // Get the selected image URI
        Uri uri = data.getData();
        if (uri != null) {
            try {
                // The picked image is first copied to an intermediate file, then decoded from
                // there.
                copyUriToFile(this, uri, "bg.jpg.jpg");

                Bitmap origin = BitmapFactory.decodeFile(new File(getFilesDir(), "bg.jpg.jpg").getAbsolutePath());
                if (origin != null) {
                    // The output is a square of 2048 only when the image is at least 2048 wide and
                    // textures allow 2048, otherwise 1024; e.g. a 3000 by 2000 image with
                    // maxTextureSize 2048 becomes 2048 by 2048, not keeping its ratio.
                    int largeSize = 2048;
                    if (origin.getWidth() < largeSize
                            || Settings.maxTextureSize < largeSize) {
                        largeSize = 1024;
                    }

                    origin.getWidth();
                    origin.getHeight();
                    Bitmap scaled = scaleBitmap(origin, largeSize, largeSize);
                    try (FileOutputStream fos = openFileOutput("bg.jpg", Context.MODE_PRIVATE)) {
                        scaled.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                    }
                    scaled.recycle();
                }
                origin.recycle();
            } catch (Exception ignored) {
            }

            File f = new File(Settings.bgPath);

            // The checkbox follows whether bg.jpg exists after the copy; if it does, the change is
            // flagged for the wallpaper.
            if (!f.exists()) {
                TwoStatePreference cb = (CheckBoxPreference) findPreference("keycustombackground");
                if (cb != null) {
                    cb.setChecked(false);
                }
            } else {

                LWPService2.settingsChanged = true;
            }
        }
    }

    /**
     * Registers only when some battery-dependent option is on and powerSaving is true; otherwise
     * it unregisters a receiver created earlier, ignoring the error if it was not registered.
     */
    public static void registerBatteryReceiver(ContextWrapper context, boolean powerSaving) {
        if ((batteryOption || powerBgOption || powerFlag || powerBgEffect || powerText) && powerSaving) {
            BatteryReceiver br = new BatteryReceiver();
            br.scale = -1;
            br.level = -1;
            batteryReceiver = br;
            IntentFilter ifw = new IntentFilter();
            ifw.addAction(Intent.ACTION_BATTERY_CHANGED);
            context.registerReceiver(Settings.batteryReceiver, ifw);

            // Registering a null receiver returns the current battery broadcast, so the level and
            // charging state are known at once instead of after the next change.
            Intent intent = context.getApplicationContext().registerReceiver(null,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            // E.g. level 45 with scale 100 gives 0.45.
            batteryLevel = (float) level / (float) scale;
        } else if (batteryReceiver != null) {
            try {
                context.unregisterReceiver(batteryReceiver);
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Returns true only when the device is not charging, the battery is below powerLevel percent,
     * and the option (0 background, 1 background effect, 2 text, 3 flag) has its power setting on.
     * E.g. powerLevel 20: 0.15 turns the effect on, while exactly 0.20 does not.
     */
    public static boolean isEffectActive(int option) {
        boolean btt = isCharging || (batteryLevel >= powerLevel / 100.0f);

        if (btt) {
            return false;
        } else if (option == 0 && powerBgOption) {
            return true;
        } else if (option == 1 && powerBgEffect) {
            return true;
        } else if (option == 2 && powerText) {
            return true;
        } else if (option == 3 && powerFlag) {
            return true;
        } else {
            return false;
        }

    }
}
