package app.ui;

import com.bin.david.form.core.SmartTable;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.raldetro.app.MainActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bundles an overlay, its map, the activity and a table so they can be passed as one value. The
 * constructor takes a LinkedHashMap, so iterating map keeps insertion order.
 */
public final class MapContext {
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
}
