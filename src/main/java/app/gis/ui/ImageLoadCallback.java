/*
 * Receives a file that Glide has downloaded and shows it in the large-image view of one of two
 * photo activities, picked by the mode given at construction. Modes 0 and 1 expect a
 * DidianWebPhotoView and differ in the follow-up: 0 posts a PhotoTask, while 1 stops the spinner,
 * hides the progress bar and enables the original-image control. Any other mode expects a
 * DidianPhotoView and posts a PhotoHighlightRunnable.
 */
package app.gis.ui;

import android.net.Uri;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.raldetro.app.gis_tools.DidianPhotoView;
import com.raldetro.app.gis_tools.DidianWebPhotoView;

import java.io.File;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import databinding.ActivityDidianPhotoViewBinding;
import databinding.WebPhotoViewBinding;

public final class ImageLoadCallback extends CustomTarget<File> {

    public final int mode;
    /**
     * Cast to a concrete activity class chosen by mode, so passing a different activity for a mode
     * ends in a ClassCastException.
     */
    public final AppCompatActivity target;

    public ImageLoadCallback(AppCompatActivity target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    public final void showFile(File res) {
        int mode = this.mode;
        AppCompatActivity target = this.target;

        switch (mode) {
            case 0: {
                DidianWebPhotoView didianWebPhotoView = (DidianWebPhotoView) target;
                WebPhotoViewBinding binding = didianWebPhotoView.myphotoxml;
                // The image is handed over as a file URI rather than as a decoded bitmap.
                ImageSource source1 = ImageSource.uri(Uri.fromFile(res));
                binding.myphotoView.setImage(source1);
                didianWebPhotoView.runOnUiThread(new PhotoTask(didianWebPhotoView, 3));
                break;
            }

            case 1: {
                // Logs the file path to standard output.
                String imsg = "-------resourceSize:" + res;
                System.out.println(imsg);

                DidianWebPhotoView didianWebPhotoView1 = (DidianWebPhotoView) target;
                DidianWebPhotoView.showSpinner(didianWebPhotoView1, Color.argb(220, 255, 96, 33), false);
                WebPhotoViewBinding binding = didianWebPhotoView1.myphotoxml;
                binding.progress.setVisibility(View.GONE);
                WebPhotoViewBinding binding1 = didianWebPhotoView1.myphotoxml;
                binding1.originalImage.setEnabled(true);
                binding1 = didianWebPhotoView1.myphotoxml;
                ImageSource source2 = ImageSource.uri(Uri.fromFile(res));
                binding1.myphotoView.setImage(source2);
                break;
            }

            default: {
                DidianPhotoView photoView = (DidianPhotoView) target;
                ActivityDidianPhotoViewBinding binding = photoView.myphotoxml;
                ((SubsamplingScaleImageView) binding.imageView).setImage(ImageSource.uri(Uri.fromFile(res)));
                photoView.runOnUiThread(new PhotoHighlightRunnable(photoView, 1));
                break;
            }
        }

    }

    @Override
    public final void onResourceReady(File res, Transition<? super File> transition) {
        // Glide calls this on the main thread once the download finishes, so the views can be
        // updated directly.
        showFile(res);
    }

    /**
     * Nothing here needs releasing when Glide clears the load, since the resource is a file rather
     * than a drawable.
     */
    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
}
