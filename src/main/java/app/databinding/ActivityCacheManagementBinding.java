/*
 * Turns the cache-management layout into typed view references. inflate() builds the view tree,
 * bind() looks up each child by id and stops at the first one absent, and the constructor stores
 * the root plus seven children in public final fields. Callers are expected to go through
 * inflate() or bind(), because the constructor itself checks nothing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.raldetro.app.R;

/**
 * View binding of layout activity_cache_management.xml (written by hand in place of the generated one); CacheManagement reads it.
 */
public final class ActivityCacheManagementBinding {
    /**
     * The inflated root itself. bind() casts the view it is given, so the layout's top element has
     * to be a LinearLayout or bind() throws ClassCastException.
     */
    public final LinearLayout root;
    public final LinearLayout clearAllCache;
    public final LinearLayout compressPicturesCache;
    public final TextView compressPicturesCacheNumber;
    public final LinearLayout creenshotCache;
    public final TextView creenshotCacheNumber;
    public final LinearLayout transmissionFileCache;
    public final TextView transmissionFileCacheNumber;

    /**
     * Arguments are positional and four share the type LinearLayout, so swapping two of them still
     * compiles and silently attaches views to the wrong fields.
     */
    public ActivityCacheManagementBinding(LinearLayout root, LinearLayout clearAllCache, LinearLayout compressPicturesCache, TextView compressPicturesCacheNumber, LinearLayout creenshotCache, TextView creenshotCacheNumber, LinearLayout transmissionFileCache, TextView transmissionFileCacheNumber) {
        this.root = root;
        this.clearAllCache = clearAllCache;
        this.compressPicturesCache = compressPicturesCache;
        this.compressPicturesCacheNumber = compressPicturesCacheNumber;
        this.creenshotCache = creenshotCache;
        this.creenshotCacheNumber = creenshotCacheNumber;
        this.transmissionFileCache = transmissionFileCache;
        this.transmissionFileCacheNumber = transmissionFileCacheNumber;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityCacheManagementBinding inflate(LayoutInflater inflater) {
        // With no parent there is no container to build LayoutParams from, so the root's layout_
        // attributes are dropped.
        return inflate(inflater, null, false);
    }

    public static ActivityCacheManagementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself. The parent is passed only so its LayoutParams are
        // generated, and attaching is done by hand below, which needs a non-null parent whenever
        // attachToParent is true.
        View view = inflater.inflate(R.layout.activity_cache_management, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Finds each view by its id; a missing one is reported by its resource name. */
    public static ActivityCacheManagementBinding bind(View view) {
        // Each lookup searches the root and its descendants. The assignment casts to the declared
        // type, so an id sitting on a view of another class throws ClassCastException rather than
        // the missing-view error.
        LinearLayout clearAllCache = view.findViewById(R.id.clearAllCache);
        if (clearAllCache == null) {
            throw missing(view, R.id.clearAllCache);
        }
        LinearLayout compressPicturesCache = view.findViewById(R.id.compressPicturesCache);
        if (compressPicturesCache == null) {
            throw missing(view, R.id.compressPicturesCache);
        }
        TextView compressPicturesCacheNumber = view.findViewById(R.id.compressPicturesCacheNumber);
        if (compressPicturesCacheNumber == null) {
            throw missing(view, R.id.compressPicturesCacheNumber);
        }
        LinearLayout creenshotCache = view.findViewById(R.id.creenshotCache);
        if (creenshotCache == null) {
            throw missing(view, R.id.creenshotCache);
        }
        TextView creenshotCacheNumber = view.findViewById(R.id.creenshotCacheNumber);
        if (creenshotCacheNumber == null) {
            throw missing(view, R.id.creenshotCacheNumber);
        }
        LinearLayout transmissionFileCache = view.findViewById(R.id.transmissionFileCache);
        if (transmissionFileCache == null) {
            throw missing(view, R.id.transmissionFileCache);
        }
        TextView transmissionFileCacheNumber = view.findViewById(R.id.transmissionFileCacheNumber);
        if (transmissionFileCacheNumber == null) {
            throw missing(view, R.id.transmissionFileCacheNumber);
        }
        return new ActivityCacheManagementBinding((LinearLayout) view, clearAllCache, compressPicturesCache, compressPicturesCacheNumber, creenshotCache, creenshotCacheNumber, transmissionFileCache, transmissionFileCacheNumber);
    }

    private static NullPointerException missing(View view, int id) {
        // getResourceName turns the numeric id into its package:type/name form for the message.
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
