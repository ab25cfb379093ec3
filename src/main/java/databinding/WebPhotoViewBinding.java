/*
 * Holds typed references to the views of the web_photo_view layout. These are a
 * SubsamplingScaleImageView for the picture, a ProgressBar and five ImageButtons. inflate builds
 * the layout and passes its root to bind. bind looks up each child by id and throws a
 * NullPointerException naming the first id it cannot find, so a returned binding has no null
 * field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.raldetro.app.R;

/**
 * View binding of layout web_photo_view.xml (written by hand in place of the generated one); DidianWebPhotoView reads it.
 */
public final class WebPhotoViewBinding {
    public final LinearLayout root;
    public final ImageButton butBack;
    public final SubsamplingScaleImageView myphotoView;
    public final ImageButton originalImage;
    public final ImageButton pictureInfo;
    public final ImageButton pictureSend;
    public final ProgressBar progress;
    public final ImageButton savePicture;

    /**
     * Five arguments share the ImageButton type, so two swapped arguments compile but bind the
     * wrong buttons.
     */
    public WebPhotoViewBinding(LinearLayout root, ImageButton butBack, SubsamplingScaleImageView myphotoView, ImageButton originalImage, ImageButton pictureInfo, ImageButton pictureSend, ProgressBar progress, ImageButton savePicture) {
        this.root = root;
        this.butBack = butBack;
        this.myphotoView = myphotoView;
        this.originalImage = originalImage;
        this.pictureInfo = pictureInfo;
        this.pictureSend = pictureSend;
        this.progress = progress;
        this.savePicture = savePicture;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static WebPhotoViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WebPhotoViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root parent's layout params.
        // addView attaches it afterwards, and parent must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.web_photo_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Finds each view by its id; a missing one is reported by its resource name. */
    public static WebPhotoViewBinding bind(View view) {
        // The id But_back differs from the field name butBack; the XML must use the id as written
        // here.
        ImageButton butBack = view.findViewById(R.id.But_back);
        if (butBack == null) {
            throw missing(view, R.id.But_back);
        }
        // findViewById infers SubsamplingScaleImageView from the variable, so an id on a different
        // view class throws ClassCastException here instead of reaching the null check.
        SubsamplingScaleImageView myphotoView = view.findViewById(R.id.myphoto_view);
        if (myphotoView == null) {
            throw missing(view, R.id.myphoto_view);
        }
        ImageButton originalImage = view.findViewById(R.id.originalImage);
        if (originalImage == null) {
            throw missing(view, R.id.originalImage);
        }
        ImageButton pictureInfo = view.findViewById(R.id.pictureInfo);
        if (pictureInfo == null) {
            throw missing(view, R.id.pictureInfo);
        }
        ImageButton pictureSend = view.findViewById(R.id.pictureSend);
        if (pictureSend == null) {
            throw missing(view, R.id.pictureSend);
        }
        ProgressBar progress = view.findViewById(R.id.progress);
        if (progress == null) {
            throw missing(view, R.id.progress);
        }
        ImageButton savePicture = view.findViewById(R.id.savePicture);
        if (savePicture == null) {
            throw missing(view, R.id.savePicture);
        }
        // The view passed to bind must be a LinearLayout, or this cast throws ClassCastException.
        return new WebPhotoViewBinding((LinearLayout) view, butBack, myphotoView, originalImage, pictureInfo, pictureSend, progress, savePicture);
    }

    /**
     * getResourceName turns the numeric id into its resource name for the message.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
