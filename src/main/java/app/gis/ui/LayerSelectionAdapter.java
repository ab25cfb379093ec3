/*
 * RecyclerView adapter that shows each entry of a list as a one-line title row inflated from
 * copygeo_selection_layger_item. Clicking a row builds an ItemClickListener with this adapter, the
 * holder, the position and action code 3. The public listener field is not set here, so whoever
 * uses the adapter must assign it.
 */
package app.gis.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import app.ui.ItemClickListener;
import com.raldetro.app.R;

import java.util.List;

public final class LayerSelectionAdapter extends RecyclerView.Adapter {

    public LayerBinder listener;
    public final List items;

    public LayerSelectionAdapter(final List items, final Context context) {
        super();
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.copygeo_selection_layger_item, viewGroup, false);
        return new TitleViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        final TitleViewHolder titleViewHolder = (TitleViewHolder)holder;
        // Items must be CharSequence values; any other element type fails here with a
        // ClassCastException.
        final CharSequence charSequence = (CharSequence)this.items.get(n);
        titleViewHolder.titleView.setText(charSequence);
        // A new click listener is attached on every bind, replacing the one left on a recycled
        // row, so the position it captures is always the current one.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder, n, 3));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(final int n) {
        // Returning the position makes every row its own view type, so a holder built for one
        // position is never rebound to another.
        return n;
    }
}
