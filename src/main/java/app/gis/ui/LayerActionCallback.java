package app.gis.ui;

import android.view.View;

/**
 * Receives the button events of a row in the overlay layer list: action is "Status", "Full",
 * "More" or "Name", position the row and overlayKey the overlayMap key of the row's layer.
 */
public interface LayerActionCallback {
    void onLayerAction(View view, String action, int position, String overlayKey);
}
