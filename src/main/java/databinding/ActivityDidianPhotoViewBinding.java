/*
 * Gives typed access to the views of the activity_didian_photo_view layout. Both inflate methods
 * end in bind, and bind can also be called on a view inflated elsewhere. bind looks up five child
 * views under the root, stops at the first one that is absent, and keeps the root and the five
 * views in final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.raldetro.app.R;

/**
 * View binding of layout activity_didian_photo_view.xml (written by hand in place of the generated one); DidianPhotoView reads it.
 */
public final class ActivityDidianPhotoViewBinding {
    /**
     * The view handed to bind, which must be a LinearLayout because bind casts it without a check.
     */
    public final LinearLayout root;
    public final ImageButton backButton;
    public final CheckBox originalCheckBox;
    public final Button sendButton;
    public final TextView infoText;
    public final SubsamplingScaleImageView imageView;

    /**
     * Stores the references as given, with no null checks; only bind ensures that each one was
     * found.
     */
    public ActivityDidianPhotoViewBinding(LinearLayout root, ImageButton backButton, CheckBox originalCheckBox, Button sendButton, TextView infoText, SubsamplingScaleImageView imageView) {
        this.root = root;
        this.backButton = backButton;
        this.originalCheckBox = originalCheckBox;
        this.sendButton = sendButton;
        this.infoText = infoText;
        this.imageView = imageView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityDidianPhotoViewBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater builds no layout params from the root's layout
        // attributes in the XML.
        return inflate(inflater, null, false);
    }

    public static ActivityDidianPhotoViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach false even when attaching is asked for, so the parent
        // only supplies layout params and the view is added below; attachToParent true with a null
        // parent fails in addView.
        View view = inflater.inflate(R.layout.activity_didian_photo_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Finds each view by its id; a missing one is reported by its resource name. */
    public static ActivityDidianPhotoViewBinding bind(View view) {
        ImageButton backButton = view.findViewById(R.id.photoView_But_back);
        if (backButton == null) {
            throw missing(view, R.id.photoView_But_back);
        }
        CheckBox originalCheckBox = view.findViewById(R.id.photoView_original);
        if (originalCheckBox == null) {
            throw missing(view, R.id.photoView_original);
        }
        Button sendButton = view.findViewById(R.id.photoView_send);
        if (sendButton == null) {
            throw missing(view, R.id.photoView_send);
        }
        TextView infoText = view.findViewById(R.id.photoView_info);
        if (infoText == null) {
            throw missing(view, R.id.photoView_info);
        }
        SubsamplingScaleImageView imageView = view.findViewById(R.id.photoView_image);
        if (imageView == null) {
            throw missing(view, R.id.photoView_image);
        }
        // The cast comes after all checks, so a missing child is reported before a root that is
        // not a LinearLayout raises ClassCastException.
        return new ActivityDidianPhotoViewBinding((LinearLayout) view, backButton, originalCheckBox, sendButton, infoText, imageView);
    }

    private static NullPointerException missing(View view, int id) {
        // Returned, not thrown, so bind can write throw missing(...) and each branch visibly ends
        // there.
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
