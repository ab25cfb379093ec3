/*
 * Clears the selected graphics in one overlay when the dialog this listener is attached to is
 * cancelled; every type does the same.
 */
package app.ui;

import android.content.DialogInterface;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayCancelListener implements DialogInterface.OnCancelListener {
    public final int type;
    public final GraphicsOverlay overlay;

    public OverlayCancelListener(int i, GraphicsOverlay graphicsOverlay) {
        this.type = i;
        this.overlay = graphicsOverlay;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                GraphicsOverlay graphicsOverlay = this.overlay;
                graphicsOverlay.clearSelection();
                return;
            default:
                GraphicsOverlay graphicsOverlay2 = this.overlay;
                // A null overlay fails here with a message naming $overlay; type 0 skips this and
                // fails at clearSelection instead.
                Intrinsics.checkNotNullParameter(graphicsOverlay2, "$overlay");
                graphicsOverlay2.clearSelection();
                return;
        }
    }
}
