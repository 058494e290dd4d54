/*
 * Shows a web page in an embedded WebView with JavaScript enabled, opening a fixed article in
 * onCreate, beneath two buttons that share one click listener class told apart by index 0 or 1.
 * The ad banner mode is 1 when AdManager.shouldShowAdNow is true and 0 otherwise.
 */
package com.pelrolix.bahrain_free;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import app.callbacks.AdActivity;
import app.callbacks.WikiLinkClickListener;

import app.ads2.AdManager;

public class ShowWikiActivity extends AdActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wiki);

        this.loadPage("https://wikipedia.org/wiki/Bahrain");

        Button btnShowWiki = this.findViewById(R.id.btnShowWiki);
        btnShowWiki.setOnClickListener(new WikiLinkClickListener(this, 0));
        Button btnLikeApp = this.findViewById(R.id.btnLikeApp);
        btnLikeApp.setOnClickListener(new WikiLinkClickListener(this, 1));

        FrameLayout adContainer = findViewById(R.id.advContainer);
        int adMode = AdManager.shouldShowAdNow() ? 1 : 0;
        this.adBanner = this.adManager.loadAdaptiveBanner(adContainer, this, adMode);
    }

    /**
     * Can be called again with any address; the plain WebViewClient keeps followed links inside
     * this WebView instead of handing them to another app.
     */
    public final void loadPage(String pageUrl) {
        WebView view = this.findViewById(R.id.webByImg);
        view.getSettings().setJavaScriptEnabled(true);
        view.setWebViewClient(new WebViewClient());
        view.loadUrl(pageUrl);
    }
}
