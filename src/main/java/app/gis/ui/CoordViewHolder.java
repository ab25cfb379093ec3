/*
 * Holds one row of a RecyclerView list and looks up its coordDataEntry TextView once at
 * construction, so binding code can set the row's text through coordView without searching the
 * view tree again.
 */
package app.gis.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class CoordViewHolder extends RecyclerView.ViewHolder {

    public final TextView coordView;


    public CoordViewHolder(View view) {
        super(view);
        View entryView = view.findViewById(R.id.coordDataEntry);
        Intrinsics.checkNotNullExpressionValue(entryView, "findViewById(...)");
        this.coordView = (TextView) entryView;
    }
}
