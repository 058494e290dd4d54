/*
 * Holds the flag waver's settings for one session and renders the waver web page from them. The
 * constructor fills a table of defaults. loadSettings reads the session's waver.dat from app
 * external storage, adds any missing keys from the defaults and writes the result back.
 * loadWebView then sets up a WebView with a script bridge and writes each setting into the page
 * template. properties stays null until loadSettings runs, so loadSettings must come before
 * setSetting and before any page load with a flag image.
 */
package app.callbacks;

import android.content.Context;
import android.webkit.WebView;

import app.ads2.ScriptBuffer;
import app.files.WaverFiles;
import app.web.PageClient;
import com.pelrolix.bahrain_free.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;

public final class WaverConfig {

    public RecordResultListener resultListener;

    public final String session;

    public Properties properties;

    /**
     * Every key here is also a placeholder in the page template. Each default is either a number
     * or a member of one option array below, which settingValue relies on.
     */
    public final HashMap defaults;

    public final ScriptBuffer jsBridge;

    /**
     * Starts false here; the waver screen reads it to decide whether to pause before recording.
     */
    public boolean animating;


    public static final String[] backgroundOptions = new String[]{"classic", "day", "night", "none", "custom"};

    public static final String[] poleTypes = new String[]{"vertical", "horizontal", "outrigger"};

    public static final String[] poleMaterials = new String[]{"gold", "silver", "bronze"};

    public static final String[] hoistingOptions = new String[]{"dexter", "sinister"};

    public static final String[] orientations = new String[]{"top", "left", "bottom", "right"};

    public static final String[] powerModes = new String[]{"high-performance", "low-power"};

    public static final String[] timeSteps = new String[]{"max", "normal", "battery_friendly"};

    public static final String[] wallRotations = new String[]{"portrait", "auto_rotate"};

    public static final String[] fpsModes = new String[]{"fps_hide", "fps_show"};

    public static final String[] windModes = new String[]{"random", "custom"};

    public WaverConfig(Context context, String session) {
        this.session = session;

        defaults = new HashMap();


        defaults.put("A4J_BACKGROUND_IMAGE", backgroundOptions[0x00]);
        defaults.put("A4J_POLE_TYPE", poleTypes[0x00]);
        defaults.put("A4J_POLE_MATERIAL", poleMaterials[0x01]);
        defaults.put("A4J_POLE_THICKNESS", "0.076");
        defaults.put("A4J_HOISTING", hoistingOptions[0x00]);
        defaults.put("A4J_ORIENTATION", orientations[0x00]);
        defaults.put("A4J_POWER", powerModes[0x00]);


        defaults.put("A4J_CAM_D", "12");
        defaults.put("A4J_CAM_A", "0");
        // Stored as the text of pi over two, 1.5707963267948966.
        defaults.put("A4J_CAM_P", String.valueOf(Math.PI / 0x02));
        defaults.put("A4J_CAM_X", "0");
        defaults.put("A4J_CAM_Y", "5");
        defaults.put("A4J_CAM_Z", "0");
        defaults.put("A4J_TIME_STEP", timeSteps[0x00]);
        defaults.put("A4J_WALL_ROTATE", wallRotations[0x00]);
        defaults.put("A4J_FPS_SHOW", fpsModes[0x00]);

        defaults.put("A4J_WIND_CONTROL", windModes[0x00]);
        defaults.put("A4J_WIND_DIRECTION", "225");
        defaults.put("A4J_WIND_SPEED", "10");

        ScriptBuffer jsBridge = new ScriptBuffer();
        jsBridge.context = context;
        this.jsBridge = jsBridge;

        animating = false;
    }

    public final void loadSettings() {

        String filename = WaverFiles.filePrefix(session) + "waver.dat";
        Properties loaded = null;
        Reader reader;

        try {
            File file = new File(App.instance.getApplicationContext().getExternalFilesDir(null), filename);
            reader = new FileReader(file);
            String content = WaverFiles.readAll(new BufferedReader(reader));

            reader.close();

            String[] lines = content.split("\n");
            Properties parsed = new Properties();
            int length = 0x00;
            length = lines.length;

            for (int i = 0x00; i < length; i++) {
                // A line is kept only if it has an equals sign after at least one character.
                // Because split drops trailing empty parts, key= gives one part and an empty
                // value, key=v gives two parts, and a=b=c gives three and is skipped.
                if(lines[i].indexOf("=") > 0) {
                    String[] property = lines[i].split("=");
                    if(property.length == 1){
                        String key = property[0x00];
                        parsed.setProperty(key, "");
                    } else if (property.length == 2) {
                        String key = property[0x00];
                        String value = property[0x01];
                        parsed.setProperty(key, value);
                    }

                }

            }
            loaded = parsed;

        } catch (IOException e) {
            // missing or unreadable file: defaults are used below
        }

        properties = loaded;

        if (properties == null) {
            properties = new Properties();
        }

        // Only absent keys are filled, so a stored invalid value survives here; settingValue
        // replaces it when the page is built.
        for (String property : (Set<String>) defaults.keySet()) {
            if (properties.getProperty(property) == null) {
                properties.setProperty(property, (String) defaults.get(property));
            }
        }

        try {
            WaverFiles.saveProperties(session, properties);
        } catch (IOException e) {
            // saving is best effort
        }
    }

    public final void setSetting(String prop, String value) {
        properties.setProperty(prop, value);
    }

    /**
     * Returns the stored value only when it fits the kind of its default. Numeric defaults need a
     * finite number with no surrounding spaces, and option defaults need a member of the same
     * array. For example, stored A4J_WIND_SPEED fast gives 10, and stored A4J_POLE_TYPE diagonal
     * gives vertical.
     */
    private String settingValue(String property) {
        String value = properties.getProperty(property);
        String fallback = (String) defaults.get(property);
        if (value == null) {
            return fallback;
        }
        if (isNumber(fallback)) {
            return isNumber(value) ? value : fallback;
        }
        // Each option default sits in exactly one array, so the first array that contains it
        // decides which values are valid.
        String[][] optionLists = new String[][]{backgroundOptions, poleTypes, poleMaterials, hoistingOptions,
                orientations, powerModes, timeSteps, wallRotations, fpsModes, windModes};
        for (String[] options : optionLists) {
            if (Arrays.asList(options).contains(fallback)) {
                return Arrays.asList(options).contains(value) ? value : fallback;
            }
        }
        return fallback;
    }

    private static boolean isNumber(String value) {
        // Rejects null and values with leading or trailing whitespace, which parseDouble would
        // accept, as well as the NaN and Infinity it parses.
        if (value == null || !value.trim().equals(value)) {
            return false;
        }
        try {
            double number = Double.parseDouble(value);
            return !Double.isNaN(number) && !Double.isInfinite(number);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public final void loadWebView(WebView webView, String flagImage, String background) {

        jsBridge.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setAllowContentAccess(true);
        // The bridge object is registered under the name Waver, which is the name page scripts use
        // to reach it.
        webView.addJavascriptInterface(new WaverJsBridge(this), "Waver");
        webView.setWebViewClient(new PageClient(3, this));
        webView.setWebChromeClient(new ChromeClient());

        // With a null flag image the view is configured but no page is loaded.
        if (flagImage != null) {
            String html = null;
            InputStream inputStream;
            BufferedReader reader;

            try {
                inputStream = App.instance.getApplicationContext().getAssets().open("waver/index.html");
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String content = WaverFiles.readAll(reader);
                inputStream.close();
                html = content;
            } catch (IOException e) {
                html = null;
            }


            // The flag and background placeholders are replaced first, so the background argument
            // wins over the stored A4J_BACKGROUND_IMAGE value.
            html = html.replace("A4J_FLAG_IMAGE", flagImage).replace("A4J_BACKGROUND_IMAGE", background);

            // fill every placeholder with the current setting
            for (String property : (Set<String>)defaults.keySet()) {
                // HashMap order is unspecified, but no key name contains another, so any
                // replacement order gives the same page.
                html = html.replace(property, settingValue(property));
            }

            // The asset base URL makes relative references in the template resolve inside the
            // app's waver asset folder.
            webView.loadDataWithBaseURL("file:///android_asset/waver/",
                    html, "text/html", "UTF-8", null);
        }
    }
}
