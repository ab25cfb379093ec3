/*
 * RecyclerView adapter listing map graphics. Each row shows the geometry type name and the "name"
 * attribute in a GraphicResultHolder inflated from result_topology_item2. Each row gets two
 * EditModeClickListener instances carrying its position: code 0 on the whole row and code 1 on its
 * edit view.
 */
package app.gis.ui;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.MainActivity;
import com.raldetro.app.R;

import app.ui.GraphicSelectHandler;

import java.util.List;
import java.util.Map;

public final class TopologyResultAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List graphics;
    public GraphicSelectHandler listener;

    @Override
    public int getItemCount() {
        return this.graphics.size();
    }

    public TopologyResultAdapter2(MainActivity mainActivity, List graphics, Map overlay) {
        // The overlay must be non-null or the Kotlin check throws; only the graphics list is
        // stored in a field.
        Intrinsics.checkNotNullParameter(overlay, "overlay");
        this.graphics = graphics;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        GraphicResultHolder viewHolder = (GraphicResultHolder) holder;
        // Shows the enum constant's name; for example, a polygon geometry gives POLYGON.
        viewHolder.typeView.setText(((Graphic) this.graphics.get(position)).getGeometry().getGeometryType().name());
        // String.valueOf turns a missing or null "name" into the text "null" instead of throwing.
        viewHolder.nameView.setText(String.valueOf(((Graphic) this.graphics.get(position)).getAttributes().get("name")));
        holder.itemView.setOnClickListener(new EditModeClickListener(this, position, 0));
        // Same position but code 1, so a tap on the edit view is told apart from a row tap by the
        // code alone.
        View.OnClickListener editListener = new EditModeClickListener(this, position, 1);
        viewHolder.editView.setOnClickListener(editListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.result_topology_item2, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return new GraphicResultHolder(view);
    }
}
