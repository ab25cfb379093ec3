/*
 * Holds the four child views of one area search result row, so an adapter can bind the row without
 * looking them up again. Each lookup is null-checked before its cast, so the row layout must
 * contain all four ids or construction throws.
 */
package app.gis.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class AreaResultViewHolder extends RecyclerView.ViewHolder {
   public final TextView areaNameView;
   public final TextView describeView;
   public final ImageView mapViewButton;
   public final ImageView collectButton;

   public AreaResultViewHolder(View view) {
      super(view);
      // A wrong view type under one of these ids fails here with a ClassCastException, at
      // construction rather than at bind time.
      View child = view.findViewById(R.id.resultAreaName);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.areaNameView = (TextView)child;
      child = view.findViewById(R.id.areaDescribe);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.describeView = (TextView)child;
      child = view.findViewById(R.id.resultMapView);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.mapViewButton = (ImageView)child;
      child = view.findViewById(R.id.resultMapCollect);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.collectButton = (ImageView)child;
   }
}
