package app.ui;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.raldetro.app.MainActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Row click listener of a layer's attribute table: map holds each row's graphic under the row
 * index as text. The constructor takes a LinkedHashMap, so iterating map keeps insertion order.
 */
public final class MapContext implements TableData.OnRowClickListener<Object> {
    public final MainActivity activity;
    public final GraphicsOverlay overlay;
    public final SmartTable table;
    public final Map map;

    public MapContext(GraphicsOverlay overlay, LinkedHashMap map, MainActivity activity, SmartTable table) {
        this.overlay = overlay;
        this.map = map;
        this.activity = activity;
        this.table = table;
    }

    /**
     * Selects the clicked row's graphic alone in the overlay and zooms the map to it.
     */
    @Override
    public void onClick(Column column, Object t, int col, int row) {
        Graphic graphic = (Graphic) map.get(String.valueOf(row));
        if (graphic == null) {
            return;
        }
        overlay.clearSelection();
        graphic.setSelected(true);
        activity.getMapView().setViewpointAsync(new Viewpoint(graphic.getGeometry().getExtent()));
    }
}
