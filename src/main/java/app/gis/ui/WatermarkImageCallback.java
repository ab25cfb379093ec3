package app.gis.ui;

import android.net.Uri;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.raldetro.app.gis_tools.WatermarkImage;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class WatermarkImageCallback extends CustomTarget {
    public final int type;
    public final WatermarkImage image;

    public WatermarkImageCallback(WatermarkImage image, int type) {
        this.type = type;
        this.image = image;
    }

    @Override
    public final void onResourceReady(Object result, Transition transition) {
        switch (this.type) {
            case 0:
                this.showImage((File) result);
                break;
            case 1:
                this.showImage((File) result);
                break;
            default:
                this.showImage((File) result);
        }
    }

    public final void showImage(File file) {
        switch (this.type) {
            case 0: {
                // photoView must already exist; a null view fails the not-null check before
                // anything is shown.
                SubsamplingScaleImageView photoView = this.image.photoView;
                Intrinsics.checkNotNull(photoView);
                photoView.setImage(ImageSource.uri(Uri.fromFile(file)));
                this.image.runOnUiThread(new WatermarkHideTask(this.image, 0));
                break;
            }
            case 1: {
                SubsamplingScaleImageView photoView = this.image.photoView;
                Intrinsics.checkNotNull(photoView);
                photoView.setImage(ImageSource.uri(Uri.fromFile(file)));
                this.image.runOnUiThread(new WatermarkHideTask(this.image, 1));
                break;
            }
            default: {
                SubsamplingScaleImageView photoView = this.image.photoView;
                Intrinsics.checkNotNull(photoView);
                photoView.setImage(ImageSource.uri(Uri.fromFile(file)));
                this.image.runOnUiThread(new WatermarkHideTask(this.image, 2));
            }
        }
    }

    /**
     * Nothing is released here, because this target keeps no drawable or view state of its own.
     */
    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
}
