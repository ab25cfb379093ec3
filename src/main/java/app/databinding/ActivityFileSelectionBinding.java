/*
 * Applies the same inflate-then-bind pattern to the file-selection layout. bind() requires seven
 * children, including the RecyclerView, and stores them with the LinearLayout root in public final
 * fields. Any absent id stops bind() with a NullPointerException naming that id, so no half-filled
 * binding is returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.raldetro.app.R;

/**
 * View binding of layout activity_file_selection.xml (written by hand in place of the generated one).
 */
public final class ActivityFileSelectionBinding {
    public final LinearLayout root;
    /**
     * Field names drop the underscores of their ids: ButReturn comes from But_return and
     * fileSelectionRecycler from fileSelection_recycler, which matters when searching the layout
     * for them.
     */
    public final ImageButton ButReturn;
    public final TextView fileDir;
    public final TextView fileManageTitle;
    public final RecyclerView fileSelectionRecycler;
    public final LinearLayout okCurrentDirectory;
    public final ImageButton superiordir;
    public final ImageButton buttonNew5;

    /**
     * Arguments are positional and several share a type (three ImageButton, two TextView), so
     * their order must match the field list or views get swapped without a compile error.
     */
    public ActivityFileSelectionBinding(LinearLayout root, ImageButton ButReturn, TextView fileDir, TextView fileManageTitle, RecyclerView fileSelectionRecycler, LinearLayout okCurrentDirectory, ImageButton superiordir, ImageButton buttonNew5) {
        this.root = root;
        this.ButReturn = ButReturn;
        this.fileDir = fileDir;
        this.fileManageTitle = fileManageTitle;
        this.fileSelectionRecycler = fileSelectionRecycler;
        this.okCurrentDirectory = okCurrentDirectory;
        this.superiordir = superiordir;
        this.buttonNew5 = buttonNew5;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityFileSelectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFileSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout root instead of parent.
        // Adding to parent afterwards gives the same tree, and with attachToParent true, parent
        // must be non-null.
        View view = inflater.inflate(R.layout.activity_file_selection, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Finds each view by its id; a missing one is reported by its resource name. */
    public static ActivityFileSelectionBinding bind(View view) {
        // Lookups run in field order, so when several views are absent only the first one is
        // reported.
        ImageButton ButReturn = view.findViewById(R.id.But_return);
        if (ButReturn == null) {
            throw missing(view, R.id.But_return);
        }
        TextView fileDir = view.findViewById(R.id.fileDir);
        if (fileDir == null) {
            throw missing(view, R.id.fileDir);
        }
        TextView fileManageTitle = view.findViewById(R.id.fileManageTitle);
        if (fileManageTitle == null) {
            throw missing(view, R.id.fileManageTitle);
        }
        RecyclerView fileSelectionRecycler = view.findViewById(R.id.fileSelection_recycler);
        if (fileSelectionRecycler == null) {
            throw missing(view, R.id.fileSelection_recycler);
        }
        LinearLayout okCurrentDirectory = view.findViewById(R.id.okCurrentDirectory);
        if (okCurrentDirectory == null) {
            throw missing(view, R.id.okCurrentDirectory);
        }
        ImageButton superiordir = view.findViewById(R.id.superiordir);
        if (superiordir == null) {
            throw missing(view, R.id.superiordir);
        }
        ImageButton buttonNew5 = view.findViewById(R.id.buttonNew5);
        if (buttonNew5 == null) {
            throw missing(view, R.id.buttonNew5);
        }
        // The cast assumes the layout root is a LinearLayout, and it runs only after every lookup
        // has passed.
        return new ActivityFileSelectionBinding((LinearLayout) view, ButReturn, fileDir, fileManageTitle, fileSelectionRecycler, okCurrentDirectory, superiordir, buttonNew5);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
