/*
 * When a row in a list of graphics is bound, selects the graphic at that row on the map and
 * deselects the rest. It also centers the map on the selected graphic and closes a callout that is
 * showing. In PAINTER mode it then compares the selected graphic's geometry type with the
 * application's polygonGraphic. On a match, the activity copies that graphic's style onto the
 * selection; otherwise a mismatch message is shown in the operation label.
 */
package app.ui;

import android.widget.LinearLayout;

import app.gis.ui.DrawMode;
import app.gis.ui.RowBinder;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.DidianMainApplication;
import com.raldetro.app.MainActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class GraphicSelectListener implements RowBinder {
    public final List graphics;
    public final MainActivity activity;

    public GraphicSelectListener(MainActivity activity, List graphics) {
        this.graphics = graphics;
        this.activity = activity;
    }

    @Override
    public void bindRow(LinearLayout view, int position) {
        List list = this.graphics;
        Iterator iterator = list.iterator();
        GeometryType type = null;
        Graphic selected = null;
        MainActivity activity = this.activity;
        while (iterator.hasNext()) {
            Graphic graphic = (Graphic) iterator.next();
            // The comparison uses equals, so any other entry equal to the row's graphic is also
            // selected and ends up in selected, with the last match winning.
            if (!Objects.equals(list.get(position), graphic)) {
                graphic.setSelected(false);
                continue;
            }
            graphic.setSelected(true);
            activity.getMapView().setViewpointGeometryAsync(graphic.getGeometry().getExtent().getCenter());
            Callout callout = activity.callout;
            if (callout.isShowing()) {
                Callout current = activity.callout;
                if (current != null) {
                    current.dismiss();
                }
            }
            selected = graphic;
        }
        // Outside PAINTER mode the method ends after selecting and centering.
        DrawMode mode = DidianMainApplication.getInstance().mapType;
        DrawMode painter = DrawMode.PAINTER;
        if (mode == painter) {
            Graphic source = DidianMainApplication.getInstance().polygonGraphic;
            Geometry geometry;
            GeometryType geometryType;
            if (source != null && (geometry = source.getGeometry()) != null) {
                geometryType = geometry.getGeometryType();
            } else {
                // With no polygonGraphic or no geometry, the type stays null, which matches no
                // real geometry type, so control goes on to the mismatch branch.
                geometryType = null;
            }
            // copy the style of the source graphic when both have the same geometry type
            if (geometryType == selected.getGeometry().getGeometryType()) {
                Graphic styleSource = DidianMainApplication.getInstance().polygonGraphic;
                activity.styleGraphic(selected, styleSource);
                return;
            }
        }
        // In PAINTER mode this is reached only when the types differ, so the check below holds and
        // the label is set.
        if (DidianMainApplication.getInstance().mapType == painter) {
            Graphic source = DidianMainApplication.getInstance().polygonGraphic;
            if (source != null) {
                Geometry geometry = source.getGeometry();
                if (geometry != null) {
                    type = geometry.getGeometryType();
                }
            }
            if (type != selected.getGeometry().getGeometryType()) {
                activity.getOperationLabel().setText("  选择的图形类型不符!  ");
            }
        }
    }
}
