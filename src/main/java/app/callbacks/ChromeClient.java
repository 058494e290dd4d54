/*
 * A chrome client that overrides nothing, so WebView keeps its default behavior.
 */
package app.callbacks;

import android.webkit.WebChromeClient;

public final class ChromeClient extends WebChromeClient {
}
