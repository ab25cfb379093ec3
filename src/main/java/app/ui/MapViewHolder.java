/*
 * Resolves a map-selection row's container, thumbnail, name, synopsis, radio button and shimmer
 * placeholder once at construction, so binding code can use them without further lookups.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

import io.supercharge.shimmerlayout.ShimmerLayout;

import kotlin.jvm.internal.Intrinsics;

public final class MapViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout layout;
    public final RoundedImageView thumbnail;
    public final TextView nameText;
    public final TextView synopsisText;
    public final RadioButton radio;
    public final ShimmerLayout placeholder;

    public MapViewHolder(View itemView) {
        super(itemView);

        // Each required view is checked straight after lookup, so a layout missing one of these
        // ids throws during construction instead of later while binding.
        View view = itemView.findViewById(R.id.mapListLayout);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
        this.layout = (LinearLayout) view;

        View view2 = itemView.findViewById(R.id.selectionMapImg);
        Intrinsics.checkNotNullExpressionValue(view2, "findViewById(...)");
        this.thumbnail = (RoundedImageView) view2;

        View view3 = itemView.findViewById(R.id.selectionMapName);
        Intrinsics.checkNotNullExpressionValue(view3, "findViewById(...)");
        this.nameText = (TextView) view3;

        View view4 = itemView.findViewById(R.id.selectionMapSynopsis);
        Intrinsics.checkNotNullExpressionValue(view4, "findViewById(...)");
        this.synopsisText = (TextView) view4;

        View view5 = itemView.findViewById(R.id.selectionMapRadio);
        Intrinsics.checkNotNullExpressionValue(view5, "findViewById(...)");
        this.radio = (RadioButton) view5;

        // The placeholder alone is unchecked, so it is null whenever the layout lacks that id, and
        // callers must allow for that.
        this.placeholder = itemView.findViewById(R.id.mapPlaceholder);
    }
}
