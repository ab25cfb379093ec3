package app.gis.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;
import kotlin.jvm.internal.Intrinsics;

public final class ResultViewHolder extends RecyclerView.ViewHolder {
    public final TextView graphicTypeView;
    public final TextView graphicNameView;
    public final TextView graphicLayerView;

    public ResultViewHolder(View itemView) {
        // Each lookup is checked at construction, so a layout missing any of the three ids fails
        // here rather than during binding.
        super(itemView);
        View typeView = itemView.findViewById(R.id.resultGraphicType);
        Intrinsics.checkNotNullExpressionValue(typeView, "findViewById(...)");
        this.graphicTypeView = (TextView) typeView;
        View nameView = itemView.findViewById(R.id.resultGraphciName);
        Intrinsics.checkNotNullExpressionValue(nameView, "findViewById(...)");
        this.graphicNameView = (TextView) nameView;
        View layerView = itemView.findViewById(R.id.resultGraphicLayer);
        Intrinsics.checkNotNullExpressionValue(layerView, "findViewById(...)");
        this.graphicLayerView = (TextView) layerView;
    }
}
