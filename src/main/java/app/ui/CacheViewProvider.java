/*
 * Builds the cache-management screen's view binding, returns one of its row or counter views, or
 * clears the cache folders, with the mode fixed at construction picking which. Mode 0 inflates the
 * layout and returns a new ActivityCacheManagementBinding. Modes 1, 2, 4 and 6 route through
 * getCacheLayout and modes 3, 5 and 7 through getCacheNumberView, both reading from
 * management.getBinding(). Any other mode empties four locations under the external cache
 * directory and queues a CacheSizeTask on the UI thread after each one.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldetro.app.CacheManagement;
import com.raldetro.app.R;

import app.databinding.ActivityCacheManagementBinding;
import app.support.AppHelper;

import java.io.File;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.viewbinding.ViewBindings;

/**
 * A zero-argument Kotlin lambda, so it can be passed wherever a Function0 is expected and its
 * result read from invoke.
 */
public final class CacheViewProvider extends Lambda implements Function0 {
    /**
     * Chooses the branch in invoke, getCacheLayout and getCacheNumberView; being final, it cannot
     * change after construction.
     */
    public final int mode;
    /**
     * The activity each mode reads from: its layout inflater for mode 0, its binding for modes 1
     * to 7, and its cache directory and UI thread for the clearing mode.
     */
    public final CacheManagement management;

    public CacheViewProvider(CacheManagement sink, int mode) {
        // Arity 0 tells the Kotlin Lambda base class that this is a Function0.
        super(0);
        this.mode = mode;
        this.management = sink;
    }

    /**
     * Modes 1, 2 and 4 each map to their own row. Every other mode returns transmissionFileCache,
     * and invoke relies on this for mode 6.
     */
    public final LinearLayout getCacheLayout() {
        // Mode and activity are read into locals once, and each case takes its view from the
        // binding as it is at call time, not from a stored copy.
        int mode = this.mode;
        CacheManagement management = this.management;
        switch (mode) {
            case 1: {
                int i = CacheManagement.initialValue;
                LinearLayout linearLayout = management.getBinding().clearAllCache;
                // Throws a NullPointerException carrying the field name if the binding holds null
                // here, so a missing row fails at this lookup rather than at a later use.
                Intrinsics.checkNotNullExpressionValue(linearLayout, "clearAllCache");
                return linearLayout;
            }
            case 2: {
                int i = CacheManagement.initialValue;
                LinearLayout linearLayout2 = management.getBinding().compressPicturesCache;
                Intrinsics.checkNotNullExpressionValue(linearLayout2, "compressPicturesCache");
                return linearLayout2;
            }
            case 4: {
                int i = CacheManagement.initialValue;
                LinearLayout linearLayout3 = management.getBinding().creenshotCache;
                Intrinsics.checkNotNullExpressionValue(linearLayout3, "creenshotCache");
                return linearLayout3;
            }
            default: {
                int i = CacheManagement.initialValue;
                LinearLayout linearLayout4 = management.getBinding().transmissionFileCache;
                Intrinsics.checkNotNullExpressionValue(linearLayout4, "transmissionFileCache");
                return linearLayout4;
            }
        }
    }

    /**
     * Modes 3 and 5 map to their own counters. Every other mode returns
     * transmissionFileCacheNumber, and invoke relies on this for mode 7.
     */
    public final TextView getCacheNumberView() {
        // invoke never sends modes 1, 2, 4 or 6 here, but a direct call with any of them falls to
        // the default and yields the transmissionFileCacheNumber counter.
        int mode = this.mode;
        CacheManagement management = this.management;
        switch (mode) {
            case 3: {
                int i = CacheManagement.initialValue;
                TextView textView = management.getBinding().compressPicturesCacheNumber;
                Intrinsics.checkNotNullExpressionValue(textView, "compressPicturesCacheNumber");
                return textView;
            }
            case 5: {
                int i = CacheManagement.initialValue;
                TextView textView2 = management.getBinding().creenshotCacheNumber;
                Intrinsics.checkNotNullExpressionValue(textView2, "creenshotCacheNumber");
                return textView2;
            }
            default: {
                int i = CacheManagement.initialValue;
                TextView textView3 = management.getBinding().transmissionFileCacheNumber;
                Intrinsics.checkNotNullExpressionValue(textView3, "transmissionFileCacheNumber");
                return textView3;
            }
        }
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        String str = null;
        CacheManagement management = this.management;
        // The return type differs by mode: the new binding for mode 0, a View for modes 1 to 7 and
        // Unit for the rest, so a caller must know which mode it built before casting the result.
        switch (mode) {
            case 0: {
                // Inflated with no parent and without attaching, so the root comes back detached
                // and must be a LinearLayout for the cast in the binding constructor to succeed.
                View inflate = management.getLayoutInflater().inflate(R.layout.activity_cache_management, null, false);
                // i always holds the id of the view about to be looked up, so when a lookup
                // returns null and the nested ifs fall through, the exception below names exactly
                // that view.
                int i = R.id.cache_But_back;
                // The back button, linearLayout and setting_title are only checked for presence;
                // the binding keeps just the root, the four rows and the three counters.
                if (((ImageButton) ViewBindings.findChildViewById(inflate, R.id.cache_But_back)) != null) {
                    i = R.id.clearAllCache;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.clearAllCache);
                    if (linearLayout != null) {
                        i = R.id.compressPicturesCache;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.compressPicturesCache);
                        if (linearLayout2 != null) {
                            i = R.id.compressPicturesCacheNumber;
                            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.compressPicturesCacheNumber);
                            if (textView != null) {
                                i = R.id.creenshotCache;
                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.creenshotCache);
                                if (linearLayout3 != null) {
                                    i = R.id.creenshotCacheNumber;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.creenshotCacheNumber);
                                    if (textView2 != null) {
                                        i = R.id.linearLayout;
                                        if (((LinearLayout) ViewBindings.findChildViewById(inflate, R.id.linearLayout)) != null) {
                                            i = R.id.setting_title;
                                            if (((TextView) ViewBindings.findChildViewById(inflate, R.id.setting_title)) != null) {
                                                i = R.id.transmissionFileCache;
                                                LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.transmissionFileCache);
                                                if (linearLayout4 != null) {
                                                    i = R.id.transmissionFileCacheNumber;
                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.transmissionFileCacheNumber);
                                                    if (textView3 != null) {
                                                        // Reached only when all ten lookups succeed; the
                                                        // arguments run root, clearAllCache, then
                                                        // compressPicturesCache, creenshotCache and
                                                        // transmissionFileCache, each followed by its
                                                        // counter where it has one.
                                                        return new ActivityCacheManagementBinding((LinearLayout) inflate, linearLayout, linearLayout2, textView, linearLayout3, textView2, linearLayout4, textView3);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // For example, if creenshotCache is absent, i equals R.id.creenshotCache and the
                // message ends with that view's full resource name.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
            }
            case 1: {
                return getCacheLayout();
            }
            case 2: {
                return getCacheLayout();
            }
            case 3: {
                return getCacheNumberView();
            }
            case 4: {
                return getCacheLayout();
            }
            case 5: {
                return getCacheNumberView();
            }
            case 6: {
                return getCacheLayout();
            }
            case 7: {
                return getCacheNumberView();
            }
            default: {
                // Each of the four steps rebuilds its path from a fresh getExternalCacheDir call,
                // clears it, and only then hands runOnUiThread a CacheSizeTask with the next
                // index, 0 to 3, so the tasks are issued in the same order as the deletions.
                StringBuilder sb = new StringBuilder();
                File externalCacheDir = management.getExternalCacheDir();
                AppHelper.deleteDirectoryContents(sb.append(externalCacheDir != null ? externalCacheDir.getAbsolutePath() : null).append("/DD_cacheImg").toString());
                management.runOnUiThread(new CacheSizeTask(management, 0));
                StringBuilder sb2 = new StringBuilder();
                File externalCacheDir2 = management.getExternalCacheDir();
                AppHelper.deleteDirectoryContents(sb2.append(externalCacheDir2 != null ? externalCacheDir2.getAbsolutePath() : null).append("/luban_disk_cache").toString());
                management.runOnUiThread(new CacheSizeTask(management, 1));
                StringBuilder sb3 = new StringBuilder();
                File externalCacheDir3 = management.getExternalCacheDir();
                AppHelper.deleteDirectoryContents(sb3.append(externalCacheDir3 != null ? externalCacheDir3.getAbsolutePath() : null).append("/DD_cacheFile").toString());
                management.runOnUiThread(new CacheSizeTask(management, 2));
                StringBuilder sb4 = new StringBuilder();
                File externalCacheDir4 = management.getExternalCacheDir();
                if (externalCacheDir4 != null) {
                    str = externalCacheDir4.getAbsolutePath();
                }
                // Unlike the three folders above, tempicons goes through deleteFile rather than
                // deleteDirectoryContents.
                AppHelper.deleteFile(sb4.append(str).append("/tempicons").toString());
                management.runOnUiThread(new CacheSizeTask(management, 3));
                // Unit.INSTANCE is the task result for the clearing mode.
                return Unit.INSTANCE;
            }
        }
    }
}
