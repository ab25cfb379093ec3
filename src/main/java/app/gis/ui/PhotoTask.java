/*
 * Performs one UI step for DidianWebPhotoView, picked by action, and is posted with runOnUiThread
 * by the download callbacks. Action 1 finishes a cached download: it clears loadTask, loads the
 * cache file into the view and swaps the progress widgets for the save control. Action 2 hides
 * those widgets after a failed download and enables originalImage again. Action 0 shows the
 * spinner, 3 hides it, 4 requests the image through Glide, 5 shows a toast, and 6 disables saving
 * and shows a toast.
 */
package app.gis.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import databinding.WebPhotoViewBinding;
import com.raldetro.app.gis_tools.DidianWebPhotoView;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * UI-thread steps for the photo viewer, chosen by action. Actions 1, 2 and 6 read myphotoxml. It must
 * be set before they run, or an UninitializedPropertyAccessException is thrown.
 */
public final class PhotoTask implements Runnable {
    public final int action;
    public final DidianWebPhotoView photoView;

    public PhotoTask(DidianWebPhotoView didianWebPhotoView, int action) {
        this.action = action;
        this.photoView = didianWebPhotoView;
    }


    @Override
    public final void run() {
        int action = this.action;
        DidianWebPhotoView didianWebPhotoView = this.photoView;
        switch (action) {
            case 0:
                int defaultValue = DidianWebPhotoView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(didianWebPhotoView, "this$0");
                // The view returned by showSpinner is made visible; 0 is View.VISIBLE.
                DidianWebPhotoView.showSpinner(didianWebPhotoView).setVisibility(0);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(didianWebPhotoView, "this$0");
                // getCacheFile must be non-null here. A null throws before anything on screen
                // changes.
                File file = didianWebPhotoView.getCacheFile();
                Intrinsics.checkNotNull(file);
                System.out.println((Object) ("------图片大小:" + file.length()));
                didianWebPhotoView.setLoadTask(null);
                File file2 = didianWebPhotoView.getCacheFile();
                Intrinsics.checkNotNull(file2);
                DidianWebPhotoView.loadImage(didianWebPhotoView, file2);
                WebPhotoViewBinding photoViewBinding = didianWebPhotoView.myphotoxml;
                if (photoViewBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("myphotoxml");
                    throw null;
                }
                // originalImage is disabled once the full file is shown, and action 2 enables it
                // again.
                photoViewBinding.originalImage.setEnabled(false);
                WebPhotoViewBinding photoViewBinding2 = didianWebPhotoView.myphotoxml;
                if (photoViewBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("myphotoxml");
                    throw null;
                }
                // 8 is View.GONE. getProgressBar can return null, so that view is checked before
                // it is hidden.
                photoViewBinding2.progress.setVisibility(8);
                View view = didianWebPhotoView.getProgressBar();
                if (view != null) {
                    view.setVisibility(8);
                }
                WebPhotoViewBinding photoViewBinding3 = didianWebPhotoView.myphotoxml;
                if (photoViewBinding3 != null) {
                    photoViewBinding3.savePicture.setVisibility(0);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("myphotoxml");
                    throw null;
                }
            case 2:
                Intrinsics.checkNotNullParameter(didianWebPhotoView, "this$0");
                WebPhotoViewBinding photoViewBinding4 = didianWebPhotoView.myphotoxml;
                if (photoViewBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("myphotoxml");
                    throw null;
                }
                photoViewBinding4.progress.setVisibility(8);
                View view2 = didianWebPhotoView.getProgressBar();
                if (view2 != null) {
                    view2.setVisibility(8);
                }
                WebPhotoViewBinding photoViewBinding5 = didianWebPhotoView.myphotoxml;
                if (photoViewBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("myphotoxml");
                    throw null;
                }
                // The failure path hides the save control and enables originalImage, the reverse
                // of action 1.
                photoViewBinding5.savePicture.setVisibility(8);
                WebPhotoViewBinding photoViewBinding6 = didianWebPhotoView.myphotoxml;
                if (photoViewBinding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("myphotoxml");
                    throw null;
                }
                photoViewBinding6.originalImage.setEnabled(true);
                Toast.makeText(didianWebPhotoView, "下载失败!", 0).show();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(didianWebPhotoView, "this$0");
                // The spinner obtained with this color and false is hidden.
                DidianWebPhotoView.showSpinner(didianWebPhotoView, Color.argb(220, 255, 96, 33), false).setVisibility(8);
                return;
            case 4:
                Intrinsics.checkNotNullParameter(didianWebPhotoView, "this$0");
            {
                // Requests the view's image path, appended to a fixed host, as a file.
                // ImageLoadCallback with 1 receives the result.
                RequestBuilder request = Glide.with(didianWebPhotoView).asFile().load("http://www.mapservice.example" + didianWebPhotoView.getImageUrl());
                request.into(new ImageLoadCallback(didianWebPhotoView, 1));
            }
                return;
            case 5:
                Intrinsics.checkNotNullParameter(didianWebPhotoView, "this$0");
                Toast.makeText(didianWebPhotoView, "该服务资源正在陆续增加中，请关注", 0).show();
                return;
            case 6:
                Intrinsics.checkNotNullParameter(didianWebPhotoView, "this$0");
            {
                WebPhotoViewBinding photoViewBinding7 = didianWebPhotoView.myphotoxml;
                if (photoViewBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("myphotoxml");
                    throw null;
                }
                // After a save, savePicture stays disabled; nothing in this class enables it
                // again.
                photoViewBinding7.savePicture.setEnabled(false);
                DidianWebPhotoView.showSpinner(didianWebPhotoView, Color.argb(220, 255, 96, 33), false);
                Toast.makeText(didianWebPhotoView, "已保存到相册", 0).show();
            }
                return;
            default:
                Intrinsics.checkNotNullParameter(didianWebPhotoView, "this$0");
                // The default case calls showSpinner with the same arguments as action 3 but sets
                // no visibility itself.
                DidianWebPhotoView.showSpinner(didianWebPhotoView, Color.argb(220, 255, 96, 33), false);
                return;
        }
    }
}
