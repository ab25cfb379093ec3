/*
 * Holds the one TextView of a single-text list row, for adapters such as ShpFieldAdapter.
 */
package app.gis.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class CoordDataHolder extends RecyclerView.ViewHolder {
    public final TextView entryText;

    public CoordDataHolder(View view) {
        super(view);
        // A row layout without this id makes construction throw instead of storing null.
        View findViewById = view.findViewById(R.id.coordDataEntry);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.entryText = (TextView) findViewById;
    }
}
