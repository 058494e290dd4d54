/*
 * When the web page finishes loading, marks the target WaverConfig as animating and, if it has a
 * result listener, notifies it with 1; the kind argument is ignored.
 */
package app.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.callbacks.WaverConfig;

public final class PageClient extends WebViewClient {

    public final Object target;

    public PageClient(int kind, Object target) {
        this.target = target;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        WaverConfig config = (WaverConfig) target;
        config.animating = true;
        if (config.resultListener != null) {
            config.resultListener.notifyResult(1);
        }
    }
}
