/*
 * A dialog dismiss listener that clears the selection of the GraphicsOverlay at index in layers.
 * Android calls onDismiss however the dialog closes, cancellation included.
 */
package app.ui;

import android.content.DialogInterface;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

import java.util.List;

public final class LayerDismissListener implements DialogInterface.OnDismissListener {
    public final List layers;
    public final int index;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ((GraphicsOverlay) layers.get(index)).clearSelection();
    }

    public LayerDismissListener(int index, List layers) {
        this.layers = layers;
        this.index = index;
    }
}
