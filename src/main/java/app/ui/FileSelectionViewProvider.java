/*
 * Each call to invoke returns one view or binding for the file selection screen, and the integer
 * type given at construction chooses which. Type 0 inflates the screen layout and builds its
 * binding after checking that every required child exists. Every other type reads a single view
 * from the binding the FileSelection already holds, so it expects that binding to be available.
 * The two helper getters split the text and button cases so that invoke can share them.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ActivityFileSelectionBinding;
import com.raldetro.app.FileSelection;
import com.raldetro.app.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.viewbinding.ViewBindings;

public final class FileSelectionViewProvider extends Lambda implements Function0 {
    /**
     * Selector for invoke: 0 builds the binding, 1 the title, 2 the directory text, 3 the
     * current-directory row, 4 the list, 5 the return button, and anything else the
     * parent-directory button.
     */
    public final int type;
    public final FileSelection fileSelection;

    public FileSelectionViewProvider(FileSelection selection, int type) {
        super(0);
        this.type = type;
        this.fileSelection = selection;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        FileSelection selection = this.fileSelection;
        switch (type) {
            case 0: {
                // Inflated without a parent and without attaching, so the caller decides where the
                // root goes.
                View view = selection.getLayoutInflater().inflate(R.layout.activity_file_selection, null, false);
                // id of the first required child that is missing, used for the error message
                int missingId = R.id.But_return;
                ImageButton butReturn = (ImageButton) ViewBindings.findChildViewById(view, R.id.But_return);
                if (butReturn != null) {
                    // Before each lookup, missingId moves to the next id, so a failed lookup
                    // leaves its own id there; for example, when fileDir is absent the chain stops
                    // at this check and the error names fileDir.
                    missingId = R.id.fileDir;
                    TextView fileDir = (TextView) ViewBindings.findChildViewById(view, R.id.fileDir);
                    if (fileDir != null) {
                        missingId = R.id.fileManageTitle;
                        TextView fileManageTitle = (TextView) ViewBindings.findChildViewById(view, R.id.fileManageTitle);
                        if (fileManageTitle != null) {
                            missingId = R.id.fileSelection_recycler;
                            RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(view, R.id.fileSelection_recycler);
                            if (recycler != null) {
                                missingId = R.id.linearLayout;
                                // This layout and the two project text views checked next must
                                // exist, but they are not kept in the binding.
                                if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.linearLayout) != null) {
                                    missingId = R.id.okCurrentDirectory;
                                    LinearLayout okCurrentDirectory = (LinearLayout) ViewBindings.findChildViewById(view, R.id.okCurrentDirectory);
                                    if (okCurrentDirectory != null) {
                                        missingId = R.id.project__name;
                                        if ((TextView) ViewBindings.findChildViewById(view, R.id.project__name) != null) {
                                            missingId = R.id.project_type;
                                            if ((TextView) ViewBindings.findChildViewById(view, R.id.project_type) != null) {
                                                missingId = R.id.superiordir;
                                                ImageButton superiordir = (ImageButton) ViewBindings.findChildViewById(view, R.id.superiordir);
                                                if (superiordir != null) {
                                                    // The root is cast to LinearLayout, so the layout's
                                                    // root view must be of that type.
                                                    return new ActivityFileSelectionBinding((LinearLayout) view, butReturn,
                                                            fileDir, fileManageTitle, recycler, okCurrentDirectory,
                                                            superiordir);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when some lookup returned null; getResourceName turns the id into
                // its full resource name for the message.
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            case 1:
                return this.getTextView();
            case 2:
                return this.getTextView();
            case 3: {
                LinearLayout okCurrentDirectory = selection.getBinding().okCurrentDirectory;
                return okCurrentDirectory;
            }
            case 4: {
                RecyclerView recycler = selection.getBinding().fileSelectionRecycler;
                return recycler;
            }
            case 5:
                return this.getButton();
            default:
                return this.getButton();
        }
    }

    /**
     * Type 5 gives the return button; every other type that reaches here, such as 6, gives the
     * parent-directory button.
     */
    public final ImageButton getButton() {
        switch (this.type) {
            case 5:
                return this.fileSelection.getBinding().ButReturn;
            default:
                return this.fileSelection.getBinding().superiordir;
        }
    }

    /**
     * Type 1 gives the title; type 2, the only other caller, gives the directory path text.
     */
    public final TextView getTextView() {
        switch (this.type) {
            case 1:
                return this.fileSelection.getBinding().fileManageTitle;
            default:
                return this.fileSelection.getBinding().fileDir;
        }
    }
}
