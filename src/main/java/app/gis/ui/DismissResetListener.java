package app.gis.ui;

import android.content.DialogInterface;

import app.lang.AllSelState;

import com.esri.arcgisruntime.mapping.view.Graphic;

/** Clears selection+flags when the dialog is dismissed. */
public final class DismissResetListener implements DialogInterface.OnDismissListener {
    public final AllSelState allSelState;
    public final Graphic graphic;

    public DismissResetListener(AllSelState allSelState, Graphic graphic) {
        this.allSelState = allSelState;
        this.graphic = graphic;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The flag is reset before the overlay selection is cleared.
        allSelState.selected = false;
        graphic.getGraphicsOverlay().clearSelection();
    }
}
