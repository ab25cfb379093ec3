package app.gis.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.ui.GpxImportContext;
import app.ui.OverlayLayerConfig;
import kotlin.jvm.internal.Intrinsics;

public final class GraphicResultAdapter extends RecyclerView.Adapter {
    public GpxImportContext callback;
    /**
     * Values are cast to OverlayLayerConfig when binding; the keys are never read here.
     */
    public final Map overlays;
    public final List graphics;


    public GraphicResultAdapter(Context context, List results, Map overlay) {
        super();
        Intrinsics.checkNotNullParameter(overlay, "overlay");
        this.graphics = results;
        this.overlays = overlay;
    }

    @Override
    public final int getItemCount() {
        return this.graphics.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ResultViewHolder resultViewHolder = (ResultViewHolder) holder;
        List graphic = this.graphics;
        String typeName = ((Graphic) graphic.get(position)).getGeometry().getGeometryType().name();
        resultViewHolder.graphicTypeView.setText(typeName);
        // String.valueOf turns a missing name attribute into the text "null" rather than failing.
        String name = String.valueOf(((Graphic) graphic.get(position)).getAttributes().get("name"));
        resultViewHolder.graphicNameView.setText(name);
        // Cleared first because a recycled holder still shows the previous row's label; it stays
        // empty when no overlay matches.
        resultViewHolder.graphicLayerView.setText("");
        Iterator iterator = this.overlays.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // The loop does not stop at a match, so if two configs share the same overlay, the
            // label of the last one in iteration order is shown.
            if (Intrinsics.areEqual(((OverlayLayerConfig) entry.getValue()).overlay, ((Graphic) graphic.get(position)).getGraphicsOverlay())) {
                String label = ((OverlayLayerConfig) entry.getValue()).label;
                resultViewHolder.graphicLayerView.setText(label);
            }
        }

        // The listener keeps the position as it was at bind time.
        holder.itemView.setOnClickListener(new PlaceNameItemClickListener(this, position, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_context_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "inflate(...)");
        return new ResultViewHolder(itemView);
    }
}
