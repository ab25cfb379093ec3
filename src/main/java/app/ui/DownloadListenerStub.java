/*
 * Download listener for a web view that does nothing: onDownloadStart ignores its URL, type and
 * length arguments and returns for every kind, so no download starts.
 */
package app.ui;

import com.raldetro.app.MainActivity;
import android.webkit.DownloadListener;


public final class DownloadListenerStub implements DownloadListener {
    public final int kind;

    public DownloadListenerStub(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        switch (this.kind) {
            case 0:
                int i = MainActivity.initialValue;
                return;
            default:
                return;
        }
    }
}
