package k4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.raldetro.app.R;

/**
 * View binding of layout save_file_del.xml (written by hand in place of the generated one).
 */
public final class SaveFileDelBinding {
    public final LinearLayout root;
    public final ImageButton ButReturn;
    public final RecyclerView delFileRecycler;
    public final TextView fileDir;
    public final ImageButton superiordir;

    public SaveFileDelBinding(LinearLayout root, ImageButton ButReturn, RecyclerView delFileRecycler, TextView fileDir, ImageButton superiordir) {
        this.root = root;
        this.ButReturn = ButReturn;
        this.delFileRecycler = delFileRecycler;
        this.fileDir = fileDir;
        this.superiordir = superiordir;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static SaveFileDelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SaveFileDelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.save_file_del, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Finds each view by its id; a missing one is reported by its resource name. */
    public static SaveFileDelBinding bind(View view) {
        ImageButton ButReturn = view.findViewById(R.id.But_return);
        if (ButReturn == null) {
            throw missing(view, R.id.But_return);
        }
        RecyclerView delFileRecycler = view.findViewById(R.id.delFile_recycler);
        if (delFileRecycler == null) {
            throw missing(view, R.id.delFile_recycler);
        }
        TextView fileDir = view.findViewById(R.id.fileDir);
        if (fileDir == null) {
            throw missing(view, R.id.fileDir);
        }
        ImageButton superiordir = view.findViewById(R.id.superiordir);
        if (superiordir == null) {
            throw missing(view, R.id.superiordir);
        }
        return new SaveFileDelBinding((LinearLayout) view, ButReturn, delFileRecycler, fileDir, superiordir);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
