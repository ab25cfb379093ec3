/*
 * Extends WebChromeClient so that only a WebView's progress reaching 100 changes anything.
 * JavaScript prompts and page titles are always left to the default WebChromeClient handling.
 */
package app.ui;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Kinds 0 to 4 hide the given progress bar once a page has loaded.
 */
public final class WebChromeHandler extends WebChromeClient {
    public final int kind;
    public final View view;

    /**
     * The view is cast to ProgressBar only when progress reaches 100 in kinds 0 to 4, so for those
     * kinds it must be a ProgressBar.
     */
    public WebChromeHandler(View view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsPrompt(WebView webView, String str, String str2, String str3, JsPromptResult jsPromptResult) {
        // Every kind takes the default branch, so the prompt result is whatever WebChromeClient
        // returns.
        switch (this.kind) {
            default:
                return super.onJsPrompt(webView, str, str2, str3, jsPromptResult);
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int i) {
        int i10 = this.kind;
        View view = this.view;
        // Kinds outside 0 to 4 match no case, so neither the superclass nor the view is called.
        // Visibility 8 is View.GONE, which also frees the bar's layout space.
        switch (i10) {
            case 0:
                super.onProgressChanged(webView, i);
                if (i == 100) {
                    ((ProgressBar) view).setVisibility(8);
                    return;
                }
                return;
            case 1:
                super.onProgressChanged(webView, i);
                if (i == 100) {
                    ((ProgressBar) view).setVisibility(8);
                    return;
                }
                return;
            case 2:
                super.onProgressChanged(webView, i);
                if (i == 100) {
                    ((ProgressBar) view).setVisibility(8);
                    return;
                }
                return;
            case 3:
                super.onProgressChanged(webView, i);
                if (i == 100) {
                    ((ProgressBar) view).setVisibility(8);
                    return;
                }
                return;
            case 4:
                super.onProgressChanged(webView, i);
                if (i == 100) {
                    ((ProgressBar) view).setVisibility(8);
                    return;
                }
                return;
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTitle(WebView webView, String str) {
        // Titles are passed on to the superclass for every kind.
        switch (this.kind) {
            default:
                super.onReceivedTitle(webView, str);
                return;
        }
    }
}
