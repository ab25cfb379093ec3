/*
 * Runnable that shows or hides a highlight view on a DidianPhotoView. Mode 0 calls highlight with
 * the color argb(220, 255, 96, 33) and the value 6 and makes the returned view visible; every
 * other mode passes color 0 and the value 3 and sets the view to GONE.
 */
package app.gis.ui;

import android.graphics.Color;
import android.view.View;

import com.raldetro.app.gis_tools.DidianPhotoView;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoHighlightRunnable implements Runnable {
    public final int mode;
    public final DidianPhotoView photoView;

    public PhotoHighlightRunnable(DidianPhotoView photoView, int mode) {
        this.mode = mode;
        this.photoView = photoView;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        DidianPhotoView photoView = this.photoView;
        switch (mode) {
            case 0:
                int i = DidianPhotoView.state;
                Intrinsics.checkNotNullParameter(photoView, "this$0");
                DidianPhotoView.highlight(photoView, Color.argb(220,255,96,33), 6).setVisibility(View.VISIBLE);
                return;
            default:
                Intrinsics.checkNotNullParameter(photoView, "this$0");
                DidianPhotoView.highlight(photoView, 0, 3).setVisibility(View.GONE);
                return;
        }
    }
}
