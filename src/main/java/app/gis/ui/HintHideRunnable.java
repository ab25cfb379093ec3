/*
 * Performs one of two UI resets on a KmlContext, chosen by the mode given at construction. Mode 0
 * hides its progress bar, and any other mode clears its prompt text.
 */
package app.gis.ui;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class HintHideRunnable implements Runnable {

    public final int mode;
    public final KmlContext mapGraphicsHelper;

    public HintHideRunnable(KmlContext mapGraphicsHelper, int i2) {
        this.mode = i2;
        this.mapGraphicsHelper = mapGraphicsHelper;
    }

    @Override
    public final void run() {
        int architecture = this.mode;
        KmlContext mapGraphicsHelper = this.mapGraphicsHelper;
        switch (architecture) {
            case 0:
                Intrinsics.checkNotNullParameter(mapGraphicsHelper, "this$0");
                // GONE also frees the bar's layout space, unlike INVISIBLE.
                mapGraphicsHelper.progressBar.setVisibility(View.GONE);
                return;
            default:
                Intrinsics.checkNotNullParameter(mapGraphicsHelper, "this$0");
                mapGraphicsHelper.mstatePromptInfo.setText("");
                return;
        }
    }
}
