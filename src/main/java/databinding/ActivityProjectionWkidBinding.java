/*
 * Gives typed access to the views of the activity_projection_wkid layout. The inflate methods load
 * the layout and pass it to bind. bind looks up ButReturn, projectType, projectionRecycler and
 * projetionTitle under the root and throws on the first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.raldetro.app.R;

/**
 * View binding of layout activity_projection_wkid.xml (written by hand in place of the generated one).
 */
public final class ActivityProjectionWkidBinding {
    public final LinearLayout root;
    public final ImageButton ButReturn;
    public final TextView projectType;
    public final RecyclerView projectionRecycler;
    public final TextView projetionTitle;

    /**
     * No null checks here; the references are only known to be present when bind built the object.
     */
    public ActivityProjectionWkidBinding(LinearLayout root, ImageButton ButReturn, TextView projectType, RecyclerView projectionRecycler, TextView projetionTitle) {
        this.root = root;
        this.ButReturn = ButReturn;
        this.projectType = projectType;
        this.projectionRecycler = projectionRecycler;
        this.projetionTitle = projetionTitle;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityProjectionWkidBinding inflate(LayoutInflater inflater) {
        // A null parent means no layout params are built from the root's layout attributes.
        return inflate(inflater, null, false);
    }

    public static ActivityProjectionWkidBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the parent only shapes the layout params; the view is added
        // afterwards by hand, which needs a non-null parent when attachToParent is true.
        View view = inflater.inflate(R.layout.activity_projection_wkid, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Finds each view by its id; a missing one is reported by its resource name. */
    public static ActivityProjectionWkidBinding bind(View view) {
        // The views are checked in field order, and the lookups after the first missing one are
        // never made.
        ImageButton ButReturn = view.findViewById(R.id.But_return);
        if (ButReturn == null) {
            throw missing(view, R.id.But_return);
        }
        TextView projectType = view.findViewById(R.id.project_type);
        if (projectType == null) {
            throw missing(view, R.id.project_type);
        }
        RecyclerView projectionRecycler = view.findViewById(R.id.projection_recycler);
        if (projectionRecycler == null) {
            throw missing(view, R.id.projection_recycler);
        }
        TextView projetionTitle = view.findViewById(R.id.projetionTitle);
        if (projetionTitle == null) {
            throw missing(view, R.id.projetionTitle);
        }
        // The root is cast only after every child was found; a root of another type throws
        // ClassCastException here.
        return new ActivityProjectionWkidBinding((LinearLayout) view, ButReturn, projectType, projectionRecycler, projetionTitle);
    }

    private static NullPointerException missing(View view, int id) {
        // Returned rather than thrown, so each check reads as throw missing(...).
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
