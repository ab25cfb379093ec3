/*
 * Lists shapefile field entries as single-text rows in a RecyclerView. Each row shows the text at
 * its position and gets an ItemClickListener that is given this adapter, the holder and the
 * position.
 */
package app.gis.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.MainActivity;
import com.raldetro.app.R;

import java.util.List;

import app.ui.ItemClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class ShpFieldAdapter extends RecyclerView.Adapter {
    public MarkerInterface clickListener;
    public final List items;

    /**
     * The context is checked for null but not kept. Only the list is stored, and its elements must
     * be CharSequence values.
     */
    public ShpFieldAdapter(List list, MainActivity mainActivity) {
        Intrinsics.checkNotNullParameter(mainActivity, "context");
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Returning the position gives every row its own view type. A holder is then reused only
        // for the same position.
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // An element that is not a CharSequence makes this cast throw while the row is being
        // bound.
        CharSequence charSequence = (CharSequence) this.items.get(i);
        ((CoordDataHolder) viewHolder).entryText.setText(charSequence);
        // A new listener is attached on every bind, so it always carries the position of the
        // current bind.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, viewHolder, i, 6));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.value_shp_field_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new CoordDataHolder(inflate);
    }
}
