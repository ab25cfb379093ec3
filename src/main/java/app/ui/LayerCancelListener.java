/*
 * A dialog cancel listener that clears the selection of the GraphicsOverlay at index in layers.
 * The list is read at cancel time, so index must still be in range then.
 */
package app.ui;

import android.content.DialogInterface;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

import java.util.List;

public final class LayerCancelListener implements DialogInterface.OnCancelListener {
    public final List layers;
    public final int index;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ((GraphicsOverlay) layers.get(index)).clearSelection();
    }

    public LayerCancelListener(int index, List layers) {
        this.layers = layers;
        this.index = index;
    }
}
