/*
 * Reacts to clicks on a list of graphic pairs, where each entry of items is a list whose first two
 * elements are Graphics, and selection holds the pair that is currently highlighted. "DEFAULT"
 * moves the highlight to the clicked pair and zooms the map to the extent covering both graphics.
 * "EDIT" zooms the same way, appends both graphics to the activity's selectedGraphics and opens a
 * popup menu whose item clicks go to a MapInteractionListener. Any other action type only marks
 * the view as selected.
 */
package app.ui;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.raldetro.app.MainActivity;
import com.raldetro.app.R;

import app.gis.ui.BasemapItemListener;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/** @noinspection DataFlowIssue*/
public final class BasemapSelectionHandler implements BasemapItemListener {
    /**
     * Its element is the highlighted pair, a List of two Graphics; an empty collection means
     * nothing is highlighted yet. Being a Ref, it is shared with whoever created it.
     */
    public final Ref.ObjectRef selection;
    public final List items;
    public final MainActivity activity;
    public final GraphicsOverlay overlay;

    public BasemapSelectionHandler(Ref.ObjectRef selection, List items, MainActivity activity, GraphicsOverlay overlay) {
        this.selection = selection;
        this.items = items;
        this.activity = activity;
        this.overlay = overlay;
    }

    @Override
    public void onItemClick(android.view.View view, int position, String actionType) {
        Intrinsics.checkNotNullParameter(view, "view");

        // Set current item as selected
        view.setSelected(true);

        if (Intrinsics.areEqual(actionType, "DEFAULT")) {
            // A pair that is already highlighted is unselected first; clicking the same pair again
            // unselects it and then reselects it, so it stays highlighted.
            if (!((java.util.Collection) selection.element).isEmpty()) {
                ((Graphic) ((List) selection.element).get(0)).setSelected(false);
                ((Graphic) ((List) selection.element).get(1)).setSelected(false);
                ((Graphic) ((List) items.get(position)).get(0)).setSelected(true);
                ((Graphic) ((List) items.get(position)).get(1)).setSelected(true);
                selection.element = items.get(position);
            } else {
                selection.element = items.get(position);
                ((Graphic) ((List) items.get(position)).get(0)).setSelected(true);
                ((Graphic) ((List) items.get(position)).get(1)).setSelected(true);
            }

            Geometry firstGeom = ((Graphic) ((List) items.get(position)).get(0)).getGeometry();
            Geometry secondGeom = ((Graphic) ((List) items.get(position)).get(1)).getGeometry();
            Geometry combined;

            // The second geometry is projected into the first one's WKID when the two differ, so
            // combineExtents gets both in one spatial reference; e.g. WKIDs 4326 and 3857 lead to
            // the second being projected to 4326.
            if (firstGeom.getSpatialReference().getWkid() != secondGeom.getSpatialReference().getWkid()) {
                combined = GeometryEngine.project(secondGeom, SpatialReference.create(firstGeom.getSpatialReference().getWkid()));
            } else {
                combined = secondGeom;
            }
            Intrinsics.checkNotNull(combined);
            combined = GeometryEngine.combineExtents(firstGeom, combined);
            // setViewpointAsync returns without waiting for the map to finish moving.
            activity.getMapView().setViewpointAsync(new Viewpoint(combined.getExtent()));

        } else if (Intrinsics.areEqual(actionType, "EDIT")) {
            // Same zoom steps as the DEFAULT branch.
            Geometry firstGeom = ((Graphic) ((List) items.get(position)).get(0)).getGeometry();
            Geometry secondGeom = ((Graphic) ((List) items.get(position)).get(1)).getGeometry();
            Geometry combined;

            if (firstGeom.getSpatialReference().getWkid() != secondGeom.getSpatialReference().getWkid()) {
                combined = GeometryEngine.project(secondGeom, SpatialReference.create(firstGeom.getSpatialReference().getWkid()));
            } else {
                combined = secondGeom;
            }
            Intrinsics.checkNotNull(combined);
            combined = GeometryEngine.combineExtents(firstGeom, combined);
            activity.getMapView().setViewpointAsync(new Viewpoint(combined.getExtent()));

            // EDIT neither clears a previous highlight nor updates selection.element; it only
            // appends to selectedGraphics.
            activity.selectedGraphics.add((Graphic) ((List) items.get(position)).get(0));
            activity.selectedGraphics.add((Graphic) ((List) items.get(position)).get(1));

            // The menu is anchored to the clicked view; gravity 5 is Gravity.RIGHT.
            PopupMenu popupMenu = new PopupMenu(activity, view);
            popupMenu.inflate(R.menu.topology_edit);
            popupMenu.setGravity(5);
            ((MenuBuilder) popupMenu.getMenu()).setOptionalIconsVisible(true);
            // The listeners set just after show() are already in place before any later tap or
            // dismissal can reach them.
            popupMenu.show();
            popupMenu.setOnDismissListener(new MenuDismissListener(10));
            // Item clicks are handled with the activity and the overlay, using variant 2.
            popupMenu.setOnMenuItemClickListener(new MapInteractionListener(activity, overlay, 2));
        }
    }
}
