/*
 * Caches the views of one map data list row for a RecyclerView adapter: the item layout, a rounded
 * thumbnail, a name, a synopsis and a shimmer placeholder. The first four lookups are null-checked
 * before their casts, so the row layout must contain those ids or construction throws.
 */
package app.gis.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

import kotlin.jvm.internal.Intrinsics;
import io.supercharge.shimmerlayout.ShimmerLayout;

public final class MapDataViewHolder extends RecyclerView.ViewHolder {
   public final LinearLayout listLayout;
   public final RoundedImageView mapImage;
   public final TextView nameView;
   public final TextView synopsisView;
   public final ShimmerLayout placeholder;

   public MapDataViewHolder(View view) {
      super(view);
      View child = view.findViewById(R.id.mapDataListLayout);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.listLayout = (LinearLayout)child;
      child = view.findViewById(R.id.dataMapImg);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.mapImage = (RoundedImageView)child;
      child = view.findViewById(R.id.dataMapName);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.nameView = (TextView)child;
      child = view.findViewById(R.id.dataMapSynopsis);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.synopsisView = (TextView)child;
      // Only the placeholder lookup is unchecked, so this field is null when the layout has no
      // mapPlaceholder view. Code that uses it must allow for that.
      this.placeholder = (ShimmerLayout)view.findViewById(R.id.mapPlaceholder);
   }
}
