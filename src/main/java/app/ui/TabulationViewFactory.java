/*
 * Supplies the views of CacheFileTabulation as Kotlin no-argument functions, one per mode. Mode 0
 * inflates the cachefiletabulation layout, checks that five child ids exist, and wraps the root,
 * the return button and the RecyclerView in a new TabulationBinding. Mode 1 returns the
 * RecyclerView and any other mode returns the return button. Both read them from
 * tabulation.binding.getValue() instead of inflating again.
 */
package app.ui;

import androidx.viewbinding.ViewBindings;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.CacheFileTabulation;
import com.raldetro.app.R;

import app.databinding.TabulationBinding;

public final class TabulationViewFactory extends Lambda implements Function0 {
    public final int mode;
    public final CacheFileTabulation tabulation;

    public TabulationViewFactory(CacheFileTabulation tabulation, int mode) {
        super(0);
        this.mode = mode;
        this.tabulation = tabulation;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        CacheFileTabulation tabulation = this.tabulation;
        switch (mode) {
            case 0:
                {
                    // With a null parent and attachToRoot false, the view is built unattached and
                    // gets no layout params from a parent.
                    View view = tabulation.getLayoutInflater().inflate(R.layout.cachefiletabulation, null, false);
                    // Tracks the id of the view that is checked next, for the error message
                    int missingId = R.id.But_return;
                    ImageButton butReturn = (ImageButton) ViewBindings.findChildViewById(view, R.id.But_return);
                    if (butReturn != null) {
                        missingId = R.id.delFile_recycler;
                        RecyclerView delFileRecycler = (RecyclerView) ViewBindings.findChildViewById(view, R.id.delFile_recycler);
                        if (delFileRecycler != null) {
                            missingId = R.id.fileManageTitle;
                            // fileManageTitle, linearLayout and project_type are only checked for
                            // presence; the binding does not keep them.
                            if ((TextView) ViewBindings.findChildViewById(view, R.id.fileManageTitle) != null) {
                                missingId = R.id.linearLayout;
                                if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.linearLayout) != null) {
                                    missingId = R.id.project_type;
                                    if ((TextView) ViewBindings.findChildViewById(view, R.id.project_type) != null) {
                                        // The root of the layout must be a LinearLayout, or this
                                        // cast throws.
                                        return new TabulationBinding((LinearLayout) view, butReturn, delFileRecycler);
                                    }
                                }
                            }
                        }
                    }
                    // missingId names the first id that was not found. If delFile_recycler is
                    // absent, the message carries that id's resource name.
                    String resourceName = view.getResources().getResourceName(missingId);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
            case 1:
                {
                    // Reads through tabulation.binding, so it returns the same RecyclerView each
                    // time as long as that binding does.
                    RecyclerView delFileRecycler = ((TabulationBinding) tabulation.binding.getValue()).delFileRecycler;
                    return delFileRecycler;
                }
            default:
                {
                    ImageButton butReturn = ((TabulationBinding) tabulation.binding.getValue()).ButReturn;
                    return butReturn;
                }
        }
    }
}
