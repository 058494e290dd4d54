/*
 * Exposes setSetting to page JavaScript and forwards each key and value to the shared WaverConfig.
 */
package app.callbacks;

import android.webkit.JavascriptInterface;

public final class WaverJsBridge {

    public final WaverConfig config;

    public WaverJsBridge(WaverConfig config) {
        this.config = config;
    }

    @JavascriptInterface
    public void setSetting(String key, String value) {
        config.setSetting(key, value);
    }
}
