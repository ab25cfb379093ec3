/*
 * Caches the views of one overlay layer row: a radio button for the current layer, the layer name,
 * a display status button, a size text, a more button, a full button and the graphic layout. Each
 * id is looked up and null-checked before its cast, so the row layout must hold every one of them
 * or construction throws.
 */
package app.gis.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayLayerViewHolder extends RecyclerView.ViewHolder {
   public final RadioButton radioButton;
   public final TextView layerNameView;
   public final ImageButton displayStatusButton;
   public final TextView itemSizeView;
   public final ImageButton attributeMoreButton;
   public final ImageButton fullButton;
   public final LinearLayout graphicLayout;

   public OverlayLayerViewHolder(View view) {
      super(view);
      View child = view.findViewById(R.id.gOverlayManage);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      LinearLayout manageLayout = (LinearLayout)child;
      child = view.findViewById(R.id.currentOverlay);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      // The radio button's checked state belongs to the row view. A recycled holder keeps whatever
      // state was last set, so binding code has to set it for every position.
      this.radioButton = (RadioButton)child;
      child = view.findViewById(R.id.graphicLayerName);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.layerNameView = (TextView)child;
      child = view.findViewById(R.id.layerDisplayStatus);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.displayStatusButton = (ImageButton)child;
      child = view.findViewById(R.id.graphicLayerItemSize);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.itemSizeView = (TextView)child;
      child = view.findViewById(R.id.layerAttributeMore);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.attributeMoreButton = (ImageButton)child;
      child = view.findViewById(R.id.graphicLayerFull);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.fullButton = (ImageButton)child;
      child = view.findViewById(R.id.graphic_layout);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.graphicLayout = (LinearLayout)child;
   }
}
