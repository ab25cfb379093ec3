/*
 * When its dialog is dismissed, resets a shared boolean holder to false and clears the selection
 * of the overlay that holds the graphic.
 */
package app.gis.ui;

import android.content.DialogInterface;

import kotlin.jvm.internal.Ref;

import com.esri.arcgisruntime.mapping.view.Graphic;

/** Clears selection+flags when the dialog is dismissed. */
public final class DismissResetListener implements DialogInterface.OnDismissListener {
    /**
     * The same BooleanRef instance is held by the code that created this listener, so that code
     * sees the reset.
     */
    public final Ref.BooleanRef allSelState;
    public final Graphic graphic;

    public DismissResetListener(Ref.BooleanRef allSelState, Graphic graphic) {
        this.allSelState = allSelState;
        this.graphic = graphic;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        allSelState.element = false;
        graphic.getGraphicsOverlay().clearSelection();
    }
}
