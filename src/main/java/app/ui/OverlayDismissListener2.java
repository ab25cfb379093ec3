/*
 * Clears the selection of a GraphicsOverlay whenever the dialog this listener is attached to is
 * dismissed.
 */
package app.ui;

import android.content.DialogInterface;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayDismissListener2 implements DialogInterface.OnDismissListener {
    /**
     * Mode only picks a branch in onDismiss: mode 0 and every other value both call
     * clearSelection, and the non-zero path first checks the overlay through Intrinsics.
     */
    public final int mode;
    public final GraphicsOverlay overlay;

    public OverlayDismissListener2(int mode, GraphicsOverlay overlay) {
        this.mode = mode;
        this.overlay = overlay;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch(mode) {
            case 0:
                overlay.clearSelection();
                break;
            default:
                Intrinsics.checkNotNullParameter(overlay, "$overlay");
                overlay.clearSelection();
        }

    }
}
