package app.gis.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

public final class ResultViewHolder extends RecyclerView.ViewHolder {
    public final TextView graphicTypeView;
    public final TextView graphicNameView;
    public final TextView graphicLayerView;

    /**
     * The three text views are looked up once per inflated row, so binding only sets their text.
     */
    public ResultViewHolder(View itemView) {
        super(itemView);
        View typeView = itemView.findViewById(R.id.resultGraphicType);
        a2.g_2.C(typeView, "findViewById(...)");
        this.graphicTypeView = (TextView) typeView;
        View nameView = itemView.findViewById(R.id.resultGraphciName);
        a2.g_2.C(nameView, "findViewById(...)");
        this.graphicNameView = (TextView) nameView;
        View layerView = itemView.findViewById(R.id.resultGraphicLayer);
        a2.g_2.C(layerView, "findViewById(...)");
        this.graphicLayerView = (TextView) layerView;
    }
}
