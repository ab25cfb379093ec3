/*
 * Inflates or wraps the cachefiletabulation layout and checks that its return button and recycler
 * view exist, keeping them as public fields. Both inflate methods lead to bind, which looks up
 * each child by id, throws if any is absent, and casts the root to LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.raldetro.app.R;

/**
 * View binding of layout cachefiletabulation.xml (written by hand in place of the generated one).
 */
public final class TabulationBinding {
    public final LinearLayout root;
    public final ImageButton ButReturn;
    public final RecyclerView delFileRecycler;

    public TabulationBinding(LinearLayout root, ImageButton ButReturn, RecyclerView delFileRecycler) {
        this.root = root;
        this.ButReturn = ButReturn;
        this.delFileRecycler = delFileRecycler;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static TabulationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TabulationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and then adds the view itself, so attachToParent true needs a
        // non-null parent.
        View view = inflater.inflate(R.layout.cachefiletabulation, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Finds each view by its id; a missing one is reported by its resource name. */
    public static TabulationBinding bind(View view) {
        ImageButton ButReturn = view.findViewById(R.id.But_return);
        // The first absent view found stops the lookup with its exception.
        if (ButReturn == null) {
            throw missing(view, R.id.But_return);
        }
        RecyclerView delFileRecycler = view.findViewById(R.id.delFile_recycler);
        if (delFileRecycler == null) {
            throw missing(view, R.id.delFile_recycler);
        }
        // A root that is not a LinearLayout throws ClassCastException here.
        return new TabulationBinding((LinearLayout) view, ButReturn, delFileRecycler);
    }

    private static NullPointerException missing(View view, int id) {
        // The message uses the full resource name, not the numeric id.
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
