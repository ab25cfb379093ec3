/*
 * Receives the results of a Luban image compression and routes them by mode to one of two screens
 * held as the shared Holder context. Mode 0 treats the context as a DidianPhotoView and every
 * other mode treats it as a WatermarkImage, so the mode and the context type must agree or the
 * casts in the callbacks throw ClassCastException.
 */
package app.gis.ui;

import android.widget.Toast;

import java.io.File;

import com.raldetro.app.gis_tools.DidianPhotoView;
import com.raldetro.app.gis_tools.WatermarkImage;

import top.zibin.luban.OnCompressListener;
import app.handler.Holder;

import kotlin.jvm.internal.Intrinsics;

public final class CompressErrorHandler implements OnCompressListener {
    public final int mode;
    public final Holder context;

    public CompressErrorHandler(Holder context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    /**
     * Nothing happens when compression starts.
     */
    @Override
    public final void onStart() {
    }

    // The compressed file takes the place of the source: mode 0 keeps it for sending, other
    // modes draw the watermark on it as the small-file path does without compression.
    @Override
    public final void onSuccess(File file) {
        if (this.mode == 0) {
            ((DidianPhotoView) this.context).compressedFile = file;
            return;
        }
        WatermarkImage watermarkImage = (WatermarkImage) this.context;
        watermarkImage.cachedFile = file;
        watermarkImage.saveWatermarkedImage(file);
    }

    /**
     * Both branches show a short toast with the exception message, and mode 0 also prints it to
     * standard output; a null message is joined into the text as the word null.
     */
    public final void onError(Throwable e) {
        String errMsg;
        int mode = this.mode;
        Holder context = this.context;
        switch (mode) {
            case 0:
                // Throws if the error passed in is null, before any toast is shown.
                Intrinsics.checkNotNullParameter(e, "e");
                Toast.makeText((DidianPhotoView) context, "图片压缩出错!" + e.getMessage(), Toast.LENGTH_SHORT).show();
                errMsg = "丫的，翻车了" + e.getMessage();
                System.out.println(errMsg);
                return;
            default:
                Intrinsics.checkNotNullParameter(e, "e");
                Toast.makeText((WatermarkImage) context, "图片压缩出错!" + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
