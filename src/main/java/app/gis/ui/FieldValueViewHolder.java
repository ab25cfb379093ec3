/*
 * Holds the two TextViews of one value_shp_item row, looked up once by id when the holder is
 * created.
 */
package app.gis.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

public final class FieldValueViewHolder extends RecyclerView.ViewHolder {
    public final TextView valueText;
    public final TextView entryText;

    public FieldValueViewHolder(View itemView) {
        super(itemView);
        // The layout must contain both ids as TextViews, or these casts fail.
        View view = itemView.findViewById(R.id.shpFieldValue);
        valueText = (TextView) view;

        View view1 = itemView.findViewById(R.id.sheetDataEntry);
        entryText = (TextView) view1;
    }
}
