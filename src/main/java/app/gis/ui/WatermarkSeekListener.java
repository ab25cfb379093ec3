/*
 * Applies a picked colour to one part of a WatermarkImage and then rebuilds the output. Mode 0
 * sets the image colour, mode 1 the content colour and any other mode the title colour. Each
 * branch then shows the spinner, drops Glide's memory cache and, when a cached file exists, saves
 * the watermarked image again from that file.
 */
package app.gis.ui;

import com.raldetro.app.gis_tools.WatermarkImage;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import com.bumptech.glide.Glide;
import com.flask.colorpicker.OnColorSelectedListener;

public final class WatermarkSeekListener implements OnColorSelectedListener {

    public final int mode;
    public final WatermarkImage watermarkImage;

    public WatermarkSeekListener(WatermarkImage watermarkImage, int i2) {
        this.mode = i2;
        this.watermarkImage = watermarkImage;
    }

    @Override
    public final void onColorSelected(int i2) {
        int architecture = this.mode;
        WatermarkImage watermarkImage = this.watermarkImage;
        switch (architecture) {
            case 0:
                Intrinsics.checkNotNullParameter(watermarkImage, "this$0");
                watermarkImage.imageColor = i2;
                WatermarkImage.showSpinner(watermarkImage, true, 3);
                // Clearing the memory cache makes later Glide loads decode images again instead of
                // reusing bitmaps held in memory.
                Glide.get(watermarkImage).clearMemory();
                File file = watermarkImage.cachedFile;
                // With no cached file, only the colour field changes and no image is saved.
                if (file != null) {
                    watermarkImage.saveWatermarkedImage(file);
                    return;
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(watermarkImage, "this$0");
                watermarkImage.contentColor = i2;
                WatermarkImage.showSpinner(watermarkImage, true, 3);
                Glide.get(watermarkImage).clearMemory();
                File file2 = watermarkImage.cachedFile;
                if (file2 != null) {
                    watermarkImage.saveWatermarkedImage(file2);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(watermarkImage, "this$0");
                watermarkImage.titleColor = i2;
                WatermarkImage.showSpinner(watermarkImage, true, 3);
                Glide.get(watermarkImage).clearMemory();
                File file3 = watermarkImage.cachedFile;
                if (file3 != null) {
                    watermarkImage.saveWatermarkedImage(file3);
                    return;
                }
                return;
        }
    }
}
