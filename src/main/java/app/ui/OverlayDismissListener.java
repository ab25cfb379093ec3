/*
 * Clears the selection of every graphics overlay on the main map view when a dialog is dismissed.
 * The id given at construction picks a branch, but both branches do the same thing.
 */
package app.ui;

import android.content.DialogInterface;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.raldetro.app.MainActivity;

public final class OverlayDismissListener implements android.content.DialogInterface.OnDismissListener {
   public final MainActivity activity;
   public final int id;

   public OverlayDismissListener(MainActivity activity, int id) {
      this.id = id;
      this.activity = activity;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      MainActivity activity = this.activity;
      switch(this.id) {
      case 0: {
         // The overlay list is read from the map view at dismiss time, so overlays added after
         // this listener was made are cleared too.
         Iterable graphicsOverlays = activity.getMapView().getGraphicsOverlays();
         for (GraphicsOverlay overlay : (Iterable<GraphicsOverlay>) graphicsOverlays) {
            overlay.clearSelection();
         }
         return;
      }
      default: {
         Iterable graphicsOverlays = activity.getMapView().getGraphicsOverlays();
         for (GraphicsOverlay overlay : (Iterable<GraphicsOverlay>) graphicsOverlays) {
            overlay.clearSelection();
         }
         return;
      }
      }
   }
}
