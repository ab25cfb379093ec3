/*
 * Shows topology results in a RecyclerView, one row per item, where each item is itself a list
 * whose first two entries are Graphics. A row shows the first graphic's geometry type and the name
 * attribute of both graphics. Binding also attaches TopologyItemClickListener to the whole row in
 * mode 0 and to the edit view in mode 1. The constructor requires a non-null overlay map.
 */
package app.gis.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.R;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class TopologyResultAdapter extends RecyclerView.Adapter {
   public BasemapItemListener callbacks;
   public final List items;

   public TopologyResultAdapter(Context context, List items, Map overlay) {
      super();
      Intrinsics.checkNotNullParameter(overlay, "overlay");
      this.items = items;
   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      TopologyResultViewHolder resultHolder = (TopologyResultViewHolder)holder;
      List items = this.items;
      // Each item must hold at least two graphics, or the get(1) below throws. The type is shown
      // as the enum constant's name, for example POLYGON.
      String text = ((Graphic)((List)items.get(position)).get(0)).getGeometry().getGeometryType().name();
      resultHolder.graphicTypeView.setText(text);
      // String.valueOf turns a missing name attribute into the text "null" rather than throwing.
      text = String.valueOf(((Graphic)((List)items.get(position)).get(0)).getAttributes().get("name"));
      resultHolder.oNameView.setText(text);
      text = String.valueOf(((Graphic)((List)items.get(position)).get(1)).getAttributes().get("name"));
      resultHolder.tNameView.setText(text);
      // Listeners are created anew on every bind, so each captures the position this holder
      // currently shows.
      holder.itemView.setOnClickListener(new TopologyItemClickListener(this, position, 0));
      TopologyItemClickListener editListener = new TopologyItemClickListener(this, position, 1);
      resultHolder.editView.setOnClickListener(editListener);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_topology_item, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
      return new TopologyResultViewHolder(view);
   }
}
