/*
 * Closes a JavaScript call built up in buffer with a final parenthesis and runs it in webView,
 * discarding the result.
 */
package app.ads2;

import android.content.Context;
import android.webkit.WebView;

public final class ScriptBuffer {

    public Context context;

    public WebView webView;

    public StringBuilder buffer;

    public final void execute() {
        buffer.append(")");
        webView.evaluateJavascript(buffer.toString(), null);
    }
}
