/*
 * Hides the progress bar of a WatermarkImage by fetching it through showSpinner and setting its
 * visibility to 8. All three branches do the same thing, so mode does not change the result.
 */
package app.gis.ui;

import android.widget.ProgressBar;

import com.raldetro.app.gis_tools.WatermarkImage;
import kotlin.jvm.internal.Intrinsics;

public final class WatermarkHideTask implements Runnable {
    public final int mode;
    public final WatermarkImage owner;

    /**
     * i only selects a switch branch, and every branch has the same effect.
     */
    public WatermarkHideTask(WatermarkImage watermark, int i) {
        this.mode = i;
        this.owner = watermark;
    }

    @Override
    public final void run() {
        int id = this.mode;
        WatermarkImage prompt = this.owner;
        switch (id) {
            case 0:
                Intrinsics.checkNotNullParameter(prompt, "this$0");
                ProgressBar spinner = WatermarkImage.showSpinner(prompt, false, 3);
                // 8 is View.GONE: the bar is hidden and stops taking layout space.
                spinner.setVisibility(8);
                break;
            case 1:
                Intrinsics.checkNotNullParameter(prompt, "this$0");
                ProgressBar spinner2 = WatermarkImage.showSpinner(prompt, false, 3);
                spinner2.setVisibility(8);
                break;
            default:
                Intrinsics.checkNotNullParameter(prompt, "this$0");
                ProgressBar spinner3 = WatermarkImage.showSpinner(prompt, false, 3);
                spinner3.setVisibility(8);
                break;
        }
    }
}
