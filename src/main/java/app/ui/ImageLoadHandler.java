/*
 * Stops a shimmer placeholder once a Glide image request finishes, so that the placeholder
 * animation ends when the image arrives. The kind number picked at construction decides how target
 * is cast. Kind 0 means target is the ShimmerLayout itself, kind 1 a MapViewHolder, and any other
 * value a MapDataViewHolder; for the holders, their placeholder field is what gets stopped. Every
 * callback returns false, so Glide still delivers the resource or the error to its own target.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import app.gis.ui.MapDataViewHolder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import io.supercharge.shimmerlayout.ShimmerLayout;

// Image load listener; kind selects the type of the target whose placeholder is updated.
public final class ImageLoadHandler implements RequestListener {
    /**
     * Fixed at construction; a kind that does not match target's real type makes the callbacks
     * fail with ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ImageLoadHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * On load failure, kind 0 does nothing, while other kinds stop the placeholder's shimmer just as
     * on success.
     */
    public final boolean onLoadFailed(GlideException e, Object model, Target loadTarget, boolean isFirstResource) {
        switch (kind) {
            case 0:
                return false;
            case 1:
                ((MapViewHolder) this.target).placeholder.stopShimmerAnimation();
                return false;
            default:
                ((MapDataViewHolder) this.target).placeholder.stopShimmerAnimation();
                return false;
        }
    }

    public final void onResourceReady(Drawable drawable, Object model, DataSource dataSource) {
        switch (this.kind) {
            case 0:
                ((ShimmerLayout) this.target).stopShimmerAnimation();
                return;
            case 1:
                ((MapViewHolder) this.target).placeholder.stopShimmerAnimation();
                return;
            default:
                ((MapDataViewHolder) this.target).placeholder.stopShimmerAnimation();
                return;
        }
    }

    /**
     * Glide's typed entry point: all three branches cast the resource to Drawable and hand off to
     * the overload above, so only Drawable results are expected here.
     */
    public final boolean onResourceReady(Object resource, Object model, Target loadTarget, DataSource dataSource, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
                onResourceReady((Drawable) resource, model, dataSource);
                return false;
            case 1:
                onResourceReady((Drawable) resource, model, dataSource);
                return false;
            default:
                onResourceReady((Drawable) resource, model, dataSource);
                return false;
        }
    }
}
