/*
 * Responds to an action on one row of a list of map graphics. With DEFAULT it makes that row's
 * graphic the only selected one and moves the map to its extent. With EDIT it shows a toast and
 * clears the selection of the overlay at the same position. The selection is shared through a Ref
 * holder, so the caller sees the replaced list.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.raldetro.app.MainActivity;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;

public final class GraphicSelectHandler {
   public final MainActivity activity;
   public final List graphics;
   public final Ref.ObjectRef selectionHolder;
   public final List overlays;

   public GraphicSelectHandler(Ref.ObjectRef selectionHolder, List graphics, MainActivity activity, List overlays) {
      this.selectionHolder = selectionHolder;
      this.graphics = graphics;
      this.activity = activity;
      this.overlays = overlays;
   }

   /**
    * position indexes both graphics and overlays, so the two lists must line up. Any other sym
    * only marks the view as selected.
    */
   public final void onItemAction(View view, int position, String sym) {
      view.setSelected(true);
      if ("DEFAULT".equals(sym)) {
         Ref.ObjectRef selectionHolder = this.selectionHolder;
         // element must hold a Collection of Graphic. Every previously selected graphic is
         // deselected before the new one is selected.
         if (!((Collection) selectionHolder.element).isEmpty()) {
            for (Graphic g : (Iterable<Graphic>) selectionHolder.element) {
               g.setSelected(false);
            }
         }

         List graphics = this.graphics;
         if (!graphics.isEmpty()) {
            ((Graphic) graphics.get(position)).setSelected(true);
            selectionHolder.element = CollectionsKt.listOf(graphics.get(position));
         }

         this.activity.getMapView().setViewpointAsync(new Viewpoint(((Graphic) graphics.get(position)).getGeometry().getExtent()));
      } else if ("EDIT".equals(sym)) {
         Toast.makeText(this.activity, "无操作功能", 0).show();
         ((GraphicsOverlay) this.overlays.get(position)).clearSelection();
      }

   }
}
