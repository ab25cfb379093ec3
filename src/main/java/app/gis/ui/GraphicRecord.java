/*
 * Immutable bundle that keeps together a feature list, two JSON configs, the owning
 * CalloutController, a graphic and the RecyclerView that shows it, so they can be passed as one
 * object. The constructor stores each argument as given, without copying the list.
 */
package app.gis.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class GraphicRecord {
    public final List features;

    public final JSONObject config;

    public final CalloutController host;

    public final JSONObject extraConfig;

    public final Graphic graphic;

    public final RecyclerView recyclerView;

    public GraphicRecord(final ArrayList list, final JSONObject config, final CalloutController host, final JSONObject extraConfig, final Graphic graphic, final RecyclerView recyclerView) {
        this.features = list;
        this.config = config;
        this.host = host;
        this.extraConfig = extraConfig;
        this.graphic = graphic;
        this.recyclerView = recyclerView;
    }
}
