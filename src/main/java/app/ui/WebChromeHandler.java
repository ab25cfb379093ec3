package app.ui;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import web.WebPageState;
import web.WebPageView;

/**
 * Kinds 0 to 4 hide the given progress bar once a page has loaded; kind 5 serves a WebPageView.
 */
public final class WebChromeHandler extends WebChromeClient {
    public final int kind;
    public final View view;

    public WebChromeHandler(View view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsPrompt(WebView webView, String str, String str2, String str3, JsPromptResult jsPromptResult) {
        // Kind 5 handles every prompt itself. It always cancels the result and returns true, so no
        // dialog is shown and the page gets no value back. Other kinds keep the default handling.
        switch (this.kind) {
            case 5:
                WebPageState webPageState = (WebPageState) ((WebPageView) this.view).state;
                // onReceivedTitle locks the same state object, so prompt handling and title
                // handling never interleave on it.
                synchronized (webPageState) {
                    // A prompt carrying the SDK result page is handed to the UI thread.
                    if (str2.startsWith("<head>") && str2.contains("sdk_result_code:")) {
                        webPageState.activity.runOnUiThread(new androidx.activity.e_2(11, webPageState));
                    }
                    jsPromptResult.cancel();
                }
                return true;
            default:
                return super.onJsPrompt(webView, str, str2, str3, jsPromptResult);
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int i) {
        int i10 = this.kind;
        View view = this.view;
        switch (i10) {
            case 0:
                super.onProgressChanged(webView, i);
                // Only exactly 100 hides the bar, and this handler never shows it again.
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
            default:
                WebPageView webPageView = (WebPageView) view;
                // A GONE bar stays GONE, since only INVISIBLE (4) is switched back to VISIBLE. For
                // example, 95 makes the bar INVISIBLE, and a later 40 shows it again at 40.
                if (!webPageView.progressConfig.showProgress) {
                    webPageView.progressBar.setVisibility(8);
                    return;
                }
                if (i > 90) {
                    webPageView.progressBar.setVisibility(4);
                    return;
                }
                if (webPageView.progressBar.getVisibility() == 4) {
                    webPageView.progressBar.setVisibility(0);
                }
                webPageView.progressBar.setProgress(i);
                return;
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTitle(WebView webView, String str) {
        switch (this.kind) {
            case 5:
                WebPageView webPageView = (WebPageView) this.view;
                WebPageState webPageState = (WebPageState) webPageView.state;
                synchronized (webPageState) {
                    // Titles starting with "http", or matching the end of the current URL, leave
                    // the toolbar title unchanged. For a URL ending in "index.html", the title
                    // "index.html" is skipped.
                    if (!str.startsWith("http") && !webPageView.getUrl().endsWith(str)) {
                        webPageState.toolbar.getTitle().setText(str);
                    }
                }
                return;
            default:
                super.onReceivedTitle(webView, str);
                return;
        }
    }
}
