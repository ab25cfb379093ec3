/*
 * Handles a pick from a list of candidate graphics found at a screen point. The picked graphic is
 * selected, and every other candidate is unselected and removed from the activity's
 * selectedGraphics. When at most one graphic remains selected, it opens the single-graphic callout
 * at the map location of the point, then either writes the coordinate system name and the length
 * or area to the info text or, for an EPSG code that MapConfig does not know, opens the projection
 * dialog. When more remain selected, it clears the info text and opens the multi-graphic callout.
 */
package app.ui;

import android.graphics.Point;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.MainActivity;

import app.gis.ui.RowBinder;
import app.geo.MapConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

/** @noinspection DataFlowIssue*/
public final class GraphicSelectionListener implements RowBinder {
    public final List<Graphic> graphics;
    public final MainActivity activity;
    /**
     * Screen position of the tap, converted to map coordinates when a callout opens.
     */
    public final Point point;

    public GraphicSelectionListener(ArrayList<Graphic> graphics, MainActivity activity2, Point point) {
        this.graphics = graphics;
        activity = activity2;
        this.point = point;
    }

    @Override
    public void bindRow(LinearLayout view, int which) {
        Intrinsics.checkNotNullParameter(view, "view");

        Graphic graphic = null;
        for (Graphic gra : graphics) {
            // which must be a valid index into graphics, or get throws; candidates are matched to
            // it with equals.
            if (!Intrinsics.areEqual(graphics.get(which), gra)) {
                gra.setSelected(false);
                if (activity.selectedGraphics.contains(gra)) {
                    activity.selectedGraphics.remove(gra);
                }
            } else if (Intrinsics.areEqual(graphics.get(which), gra)) {
                gra.setSelected(true);
                graphic = gra;
                // The picked graphic's EPSG value overwrites selectedLayerIndex, which is later
                // passed to multipleCalloutMenu.
                activity.selectedLayerIndex = activity.getGraphicEpsg(gra);
                Intrinsics.checkNotNull(activity.callout);
                // An open callout is closed before either callout menu is opened below.
                if (activity.callout.isShowing()) {
                    if (activity.callout != null) activity.callout.dismiss();
                }
            }
        }

        // Only candidates are removed, so selectedGraphics can still hold graphics from outside
        // this list and exceed one entry even though just one candidate is selected.
        if (activity.selectedGraphics.size() <= 1) {
            com.esri.arcgisruntime.geometry.Point boundPoint = activity.getMapView().screenToLocation(point);
            if (graphic != null) {
                MainActivity mainActivity = activity;
                Callout callout = mainActivity.callout;
                Intrinsics.checkNotNull(callout);
                Intrinsics.checkNotNull(boundPoint);
                mainActivity.calloutMenu(graphic, callout, boundPoint);
            }
            // EPSG and layer config come from the chosen graphic of the list.
            // layerInfo stays null when no overlay entry owns that graphic's overlay.
            int epsg = activity.getGraphicEpsg(graphics.get(which));
            OverlayLayerConfig layerInfo = null;
            for (Map.Entry<String, OverlayLayerConfig> entry : activity.overlayMap.entrySet()) {
                if (Intrinsics.areEqual(entry.getValue().overlay, graphics.get(which).getGraphicsOverlay())) {
                    layerInfo = entry.getValue();
                    break;
                }
            }
            // A known code gets the info text straight away; an unknown one goes to the projection
            // dialog, where layerInfo may be null.
            if (MapConfig.isKnownWkid(activity, epsg)) {
                TextView infoView = activity.getInfoTextView();
                String crsName = activity.getCoordinateSystemName(epsg);
                Intrinsics.checkNotNull(graphic);
                // Shows the coordinate system name, a newline, and then the length or area
                // computed in that EPSG.
                infoView.setText("  坐标系：" + crsName + " \n" + activity.getGraphicsLengthArea(graphic, epsg));
            } else {
                Intrinsics.checkNotNull(graphic);
                activity.showLayerProjectionDialog(layerInfo, epsg, graphic, "count");
            }
        } else {
            activity.getInfoTextView().setText("");

            com.esri.arcgisruntime.geometry.Point boundPoint = activity.getMapView().screenToLocation(point);
            Callout callout = activity.callout;
            Intrinsics.checkNotNull(callout);
            Intrinsics.checkNotNull(boundPoint);
            // Every graphic still in selectedGraphics goes to the menu, along with the EPSG value
            // stored above.
            activity.multipleCalloutMenu(activity.selectedGraphics, callout, boundPoint, activity.selectedLayerIndex, 1);
        }
    }
}
