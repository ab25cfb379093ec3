/*
 * A no-argument function whose result depends on index. Index 0 inflates the projection-WKID
 * layout and checks its required children before building an ActivityProjectionWkidBinding.
 * Indices 1 to 3 and any other value return one view from the activity's getBinding(): the type
 * text, the recycler, the return button, or the title text. getTextView covers the two TextView
 * cases.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.raldetro.app.ProjectionWKID;
import com.raldetro.app.R;

import databinding.ActivityProjectionWkidBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProjectionViewProvider extends Lambda implements Function0 {
    /**
     * 0 builds a new binding, 1 returns projectType, 2 the recycler, 3 the return button, and any
     * other value projetionTitle.
     */
    public final int index;
    public final ProjectionWKID activity;

    public ProjectionViewProvider(ProjectionWKID projectionWKID, int index) {
        // Passes arity 0 to Kotlin's Lambda base class, matching the Function0 interface.
        super(0);
        this.index = index;
        this.activity = projectionWKID;
    }

    @Override
    public final Object invoke() {
        int kind = this.index;
        ProjectionWKID projectionWKID = this.activity;
        switch (kind) {
            case 0: {
                // Inflated with a null parent and attachToRoot false, so the root view comes back
                // detached and has no parent layout params.
                View view = projectionWKID.getLayoutInflater().inflate(R.layout.activity_projection_wkid, null, false);
                // Id of the first required child that is missing, reported in the exception below.
                int missingId = R.id.But_return;
                ImageButton butReturn = (ImageButton) ViewBindings.findChildViewById(view, R.id.But_return);
                if (butReturn != null) {
                    missingId = R.id.WKID;
                    // The WKID, linearLayout and project__name children must exist, but they are
                    // not passed to the binding.
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.WKID) != null) {
                        missingId = R.id.linearLayout;
                        if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.linearLayout) != null) {
                            missingId = R.id.project__name;
                            if ((TextView) ViewBindings.findChildViewById(view, R.id.project__name) != null) {
                                missingId = R.id.project_type;
                                TextView projectType = (TextView) ViewBindings.findChildViewById(view, R.id.project_type);
                                if (projectType != null) {
                                    missingId = R.id.projection_recycler;
                                    RecyclerView projectionRecycler = (RecyclerView) ViewBindings.findChildViewById(view, R.id.projection_recycler);
                                    if (projectionRecycler != null) {
                                        missingId = R.id.projetionTitle;
                                        TextView projetionTitle = (TextView) ViewBindings.findChildViewById(view, R.id.projetionTitle);
                                        if (projetionTitle != null) {
                                            // The root is cast to LinearLayout, so the layout's
                                            // top-level view must be a LinearLayout or this throws
                                            // ClassCastException.
                                            return new ActivityProjectionWkidBinding((LinearLayout) view, butReturn, projectType, projectionRecycler, projetionTitle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // missingId holds the last id that was looked up. For example, if project_type is
                // absent, the message ends with that id's full resource name in package:id/entry
                // form.
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            case 1:
                // Index 1 and the default both go through getTextView, which switches on index
                // again to pick the field.
                return getTextView();
            case 2: {
                int defaultIndex = ProjectionWKID.DEFAULT_INDEX;
                return projectionWKID.getBinding().projectionRecycler;
            }
            case 3: {
                int defaultIndex = ProjectionWKID.DEFAULT_INDEX;
                return projectionWKID.getBinding().ButReturn;
            }
            default:
                return getTextView();
        }
    }

    /**
     * Index 1 gives projectType and every other index gives projetionTitle. Both are read from the
     * binding that getBinding returns.
     */
    public final TextView getTextView() {
        int kind = this.index;
        ProjectionWKID projectionWKID = this.activity;
        switch (kind) {
            case 1: {
                int defaultIndex = ProjectionWKID.DEFAULT_INDEX;
                return projectionWKID.getBinding().projectType;
            }
            default: {
                int defaultIndex = ProjectionWKID.DEFAULT_INDEX;
                return projectionWKID.getBinding().projetionTitle;
            }
        }
    }
}
