/*
 * Holds one RecyclerView row and caches its copyGeolayername TextView.
 */
package app.gis.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;

    public TitleViewHolder(View view) {
        super(view);
        View found = view.findViewById(R.id.copyGeolayername);
        // Throws right away if the row's view lacks that id, instead of failing later when the
        // title is set.
        Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
        this.titleView = (TextView) found;
    }
}
