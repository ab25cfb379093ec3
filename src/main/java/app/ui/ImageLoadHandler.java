package app.ui;

import android.graphics.drawable.Drawable;

import app.gis.ui.MapDataViewHolder;
import io.supercharge.shimmerlayout.ShimmerLayout;

// Image load listener; kind selects the type of the target whose placeholder is updated.
public final class ImageLoadHandler implements z3.e_2 {
    /**
     * 0 is for a ShimmerLayout target, 1 for a MapViewHolder, and anything else for a
     * MapDataViewHolder.
     */
    public final int kind;
    public final Object target;

    public ImageLoadHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * On load failure, kind 0 does nothing, while other kinds call the placeholder's d() just as
     * on success.
     */
    public final void a(a4.f_2 loadTarget) {
        switch (kind) {
            case 0:
                return;
            case 1:
                ((MapViewHolder) this.target).placeholder.d();
                return;
            default:
                ((MapDataViewHolder) this.target).placeholder.d();
                return;
        }
    }

    public final void onResourceReady(Drawable drawable, Object model, k3.a dataSource) {
        switch (this.kind) {
            case 0:
                ((ShimmerLayout) this.target).d();
                return;
            case 1:
                ((MapViewHolder) this.target).placeholder.d();
                return;
            default:
                ((MapDataViewHolder) this.target).placeholder.d();
                return;
        }
    }

    /**
     * Every kind forwards to onResourceReady, so resource must be a Drawable or the cast throws.
     */
    public final void c(Object resource, Object model, a4.f_2 loadTarget, k3.a dataSource, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
                onResourceReady((Drawable) resource, model, dataSource);
                return;
            case 1:
                onResourceReady((Drawable) resource, model, dataSource);
                return;
            default:
                onResourceReady((Drawable) resource, model, dataSource);
                return;
        }
    }
}
