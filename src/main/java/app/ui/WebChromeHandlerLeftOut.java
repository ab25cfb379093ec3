package app.ui;

// Left out of the build: library-internal code that R8 had merged into WebChromeHandler.java (no job reaches it,
// and the library it belongs to is not on the class path). It stands here verbatim, as it was in the first
// commit; compile-excludes.txt names this file.
final class WebChromeHandlerLeftOut {
    // WebChromeHandler.java, first commit line 29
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
    // WebChromeHandler.java, first commit line 87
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
    // WebChromeHandler.java, first commit line 110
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
}
