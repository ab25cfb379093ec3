package app.gis.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import binding.PhotoViewBinding;
import com.raldetro.app.gis_tools.DidianWebPhotoView;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * UI-thread steps for the photo viewer, chosen by action. Actions 1, 2 and 6 read binding. It must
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
                // Visibility 0 is View.VISIBLE and 8 is View.GONE throughout this class.
                DidianWebPhotoView.showSpinner$default(didianWebPhotoView, Color.argb(220, 255, 96, 33), false, 6).setVisibility(0);
                return;
            // Success step after a download. cacheFile must be non-null here, or checkNotNull
            // throws a NullPointerException.
            case 1:
                Intrinsics.checkNotNullParameter(didianWebPhotoView, "this$0");
                File file = didianWebPhotoView.cacheFile;
                Intrinsics.checkNotNull(file);
                System.out.println((Object) ("------图片大小:" + file.length()));
                // loadTask is also cleared by the download callback, so it ends up null whichever
                // runs first.
                didianWebPhotoView.loadTask = null;
                File file2 = didianWebPhotoView.cacheFile;
                Intrinsics.checkNotNull(file2);
                DidianWebPhotoView.loadImage(didianWebPhotoView, file2);
                PhotoViewBinding photoViewBinding = didianWebPhotoView.binding;
                if (photoViewBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("myphotoxml");
                    throw null;
                }
                // Download is disabled and save is shown only after the image has been loaded.
                // Action 2 reverses both.
                photoViewBinding.downloadButton.setEnabled(false);
                PhotoViewBinding photoViewBinding2 = didianWebPhotoView.binding;
                if (photoViewBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("myphotoxml");
                    throw null;
                }
                photoViewBinding2.progressLayout.setVisibility(8);
                View view = didianWebPhotoView.progressBar;
                if (view != null) {
                    view.setVisibility(8);
                }
                PhotoViewBinding photoViewBinding3 = didianWebPhotoView.binding;
                if (photoViewBinding3 != null) {
                    photoViewBinding3.saveButton.setVisibility(0);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("myphotoxml");
                    throw null;
                }
            case 2:
                // Failure step. It hides the progress views and the save button and enables
                // download again, so the user can retry.
                Intrinsics.checkNotNullParameter(didianWebPhotoView, "this$0");
                PhotoViewBinding photoViewBinding4 = didianWebPhotoView.binding;
                if (photoViewBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("myphotoxml");
                    throw null;
                }
                photoViewBinding4.progressLayout.setVisibility(8);
                View view2 = didianWebPhotoView.progressBar;
                if (view2 != null) {
                    view2.setVisibility(8);
                }
                PhotoViewBinding photoViewBinding5 = didianWebPhotoView.binding;
                if (photoViewBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("myphotoxml");
                    throw null;
                }
                photoViewBinding5.saveButton.setVisibility(8);
                PhotoViewBinding photoViewBinding6 = didianWebPhotoView.binding;
                if (photoViewBinding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("myphotoxml");
                    throw null;
                }
                photoViewBinding6.downloadButton.setEnabled(true);
                Toast.makeText(didianWebPhotoView, "下载失败!", 0).show();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(didianWebPhotoView, "this$0");
                DidianWebPhotoView.showSpinner$default(didianWebPhotoView, 0, false, 3).setVisibility(8);
                return;
            case 4:
                Intrinsics.checkNotNullParameter(didianWebPhotoView, "this$0");
            {
                // imageUrl is appended to the fixed host with no separator, so it has to begin
                // with a slash. For example, "/p/1.jpg" is joined directly after the host.
                RequestBuilder request = Glide.with(didianWebPhotoView).asFile().load("http://www.mapservice.example" + didianWebPhotoView.imageUrl);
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
                PhotoViewBinding photoViewBinding7 = didianWebPhotoView.binding;
                if (photoViewBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("myphotoxml");
                    throw null;
                }
                // Save is disabled once saving is confirmed, so this view cannot save the same
                // image a second time.
                photoViewBinding7.saveButton.setEnabled(false);
                DidianWebPhotoView.showSpinner$default(didianWebPhotoView, 0, false, 3);
                Toast.makeText(didianWebPhotoView, "已保存到相册", 0).show();
            }
                return;
            default:
                Intrinsics.checkNotNullParameter(didianWebPhotoView, "this$0");
                DidianWebPhotoView.showSpinner$default(didianWebPhotoView, 0, false, 3);
                return;
        }
    }
}
