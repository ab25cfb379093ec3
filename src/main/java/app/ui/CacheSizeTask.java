/*
 * Runnable that, depending on a mode fixed at construction, fills one of three size labels on a
 * CacheManagement screen with the result of CacheManagement.countEntries for a folder under the
 * app's external cache directory, or shows a toast for any other mode. Each run reads the
 * directory again, so running a new instance refreshes the label. Because the branches touch
 * views, run must execute on the thread that owns them.
 */
package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import com.raldetro.app.CacheManagement;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class CacheSizeTask implements Runnable {
    /**
     * 0, 1 and 2 pick the DD_cacheImg, luban_disk_cache and DD_cacheFile folders with their
     * matching labels; every other value shows the toast.
     */
    public final int mode;
    public final CacheManagement manager;

    public CacheSizeTask(CacheManagement management, int mode) {
        this.mode = mode;
        this.manager = management;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        String path = null;
        CacheManagement manager = this.manager;
        switch (mode) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(manager, "this$0");
                    int initialValue = CacheManagement.initialValue;
                    TextView view = (TextView) manager.ddCacheSizeText.getValue();
                    StringBuilder builder = new StringBuilder();
                    File externalCacheDir = manager.getExternalCacheDir();
                    // If getExternalCacheDir returns null, path stays null and StringBuilder
                    // appends the text "null", so countEntries receives "null/DD_cacheImg"; the
                    // other two branches build their paths the same way.
                    view.setText(CacheManagement.countEntries(builder.append(externalCacheDir != null ? externalCacheDir.getAbsolutePath() : path).append("/DD_cacheImg").toString()));
                    return;
                }
            case 1:
                {
                    Intrinsics.checkNotNullParameter(manager, "this$0");
                    int initialValue = CacheManagement.initialValue;
                    TextView view = (TextView) manager.lubanCacheSizeText.getValue();
                    StringBuilder builder = new StringBuilder();
                    File externalCacheDir = manager.getExternalCacheDir();
                    view.setText(CacheManagement.countEntries(builder.append(externalCacheDir != null ? externalCacheDir.getAbsolutePath() : path).append("/luban_disk_cache").toString()));
                    return;
                }
            case 2:
                {
                    Intrinsics.checkNotNullParameter(manager, "this$0");
                    int initialValue = CacheManagement.initialValue;
                    TextView view = (TextView) manager.tempIconsSizeText.getValue();
                    StringBuilder builder = new StringBuilder();
                    File externalCacheDir = manager.getExternalCacheDir();
                    view.setText(CacheManagement.countEntries(builder.append(externalCacheDir != null ? externalCacheDir.getAbsolutePath() : path).append("/DD_cacheFile").toString()));
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(manager, "this$0");
                // Toast duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(manager, "清理完成", 0).show();
                return;
        }
    }
}
