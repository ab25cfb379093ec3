/*
 * Caches the four text views of one topology result row: geometry type, the two graphics' names
 * and the edit view. TopologyResultAdapter fills and wires them in bind. Each lookup is
 * null-checked before its cast, so the row layout must contain all four ids.
 */
package app.gis.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class TopologyResultViewHolder extends RecyclerView.ViewHolder {
   public final TextView graphicTypeView;
   public final TextView oNameView;
   public final TextView tNameView;
   public final TextView editView;

   public TopologyResultViewHolder(View view) {
      super(view);
      View child = view.findViewById(R.id.resultGraphicType);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.graphicTypeView = (TextView)child;
      child = view.findViewById(R.id.resultGraphcOName);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.oNameView = (TextView)child;
      child = view.findViewById(R.id.resultGraphcTName);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.tNameView = (TextView)child;
      child = view.findViewById(R.id.resultTopologyEdit);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.editView = (TextView)child;
   }
}
