// Compile-only stand-in for a decompiled library leftover (AdMob search-ads WebView holder); nothing constructs it.
package app.ads;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.q5;

import java.util.concurrent.Future;

import app.adrequest.AdRequest;

public class AdHolder {

    public q5 adSignals;
    public Future<?> signalsFuture;
    public AdRequest adRequest;
    public Context context;
    public WebView webView;

    public String buildBaseUrl() {
        return "";
    }
}
