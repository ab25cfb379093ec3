/*
 * WebViewClient that loads every requested URL into the same WebView and returns false. kind is
 * stored, but each branch does the same thing.
 */
package app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlOverrideClient extends WebViewClient {
    public final int kind;

    public UrlOverrideClient(int i) {
        this.kind = i;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        switch (this.kind) {
            case 0:
                // Returning false after loadUrl also leaves the WebView to go on with its own load
                // of the URL.
                webView.loadUrl(str);
                return false;
            case 1:
                webView.loadUrl(str);
                return false;
            default:
                webView.loadUrl(str);
                return false;
        }
    }
}
