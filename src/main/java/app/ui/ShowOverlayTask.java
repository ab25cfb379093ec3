/*
 * Holds a kind, an overlay and an activity, so that one change to a MainActivity's map can be
 * built now and applied later when run is called.
 */
package app.ui;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.raldetro.app.MainActivity;

// kind 0 removes the overlay from the map; otherwise the overlay's labels are enabled.
public final class ShowOverlayTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final GraphicsOverlay overlay;

    /**
     * Arguments come in the order kind, overlay, activity, which differs from the field order.
     */
    public ShowOverlayTask(int kind, GraphicsOverlay overlay, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        GraphicsOverlay graphicsOverlay = this.overlay;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                // Removing an overlay that the list does not hold leaves the map unchanged.
                mainActivity.getMapView().getGraphicsOverlays().remove(graphicsOverlay);
                return;
            default:
                mainActivity.showProgress(0, 0, false);
                graphicsOverlay.setLabelsEnabled(true);
                return;
        }
    }
}
