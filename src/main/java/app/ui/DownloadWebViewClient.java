/*
 * Intercepts link navigation in a WebView and hands file links to the activity's downloader
 * instead of loading them. When no download task exists, the URL is percent-decoded and split on
 * dots, and its last piece is checked against four extensions. A match starts downVectorData with
 * the shared progress bar and claims the navigation. While a download task exists, each navigation
 * shows a toast and the WebView loads the URL itself.
 */
package app.ui;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.raldetro.app.MainActivity;

import java.net.URLDecoder;
import java.util.List;
import kotlin.text.StringsKt;

public final class DownloadWebViewClient extends WebViewClient {
    public final MainActivity activity;
    public final ProgressBar progressBar;

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        try {
            // A non-null downloadTask counts as a download in progress, so this client starts at
            // most one download at a time.
            if (this.activity.downloadTask == null) {
                String urlString = URLDecoder.decode(request.getUrl().toString(), "UTF-8");
                List parts = StringsKt.split(urlString, new String[]{"."}, false, 0);
                String extension = (String) parts.get(parts.size() - 1);
                if ("kmz".equals(extension)) {
                    String str = URLDecoder.decode(request.getUrl().toString(), "UTF-8");
                    ProgressBar progressBar = this.progressBar;
                    this.activity.downVectorData(str, progressBar);
                    return true;
                } else if ("7z".equals(extension)) {
                    String str = URLDecoder.decode(request.getUrl().toString(), "UTF-8");
                    ProgressBar bar = this.progressBar;
                    this.activity.downVectorData(str, bar);
                    return true;
                } else if ("zip".equals(extension)) {
                    String url = URLDecoder.decode(request.getUrl().toString(), "UTF-8");
                    ProgressBar bar = this.progressBar;
                    this.activity.downVectorData(url, bar);
                    return true;
                } else if ("dxf".equals(extension)) {
                    String url = URLDecoder.decode(request.getUrl().toString(), "UTF-8");
                    ProgressBar bar = this.progressBar;
                    this.activity.downVectorData(url, bar);
                    return true;
                }
            } else {
                Toast.makeText(this.activity, "已有下载任务，请稍后！", 0).show();
            }
            // A link that starts a download returns true above; every other path returns false,
            // so the WebView loads the URL itself.
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public DownloadWebViewClient(MainActivity activity, ProgressBar bar) {
        this.activity = activity;
        this.progressBar = bar;
    }

    // Rethrows any exception, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
