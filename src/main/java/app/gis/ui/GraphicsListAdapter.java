/*
 * Shows a list of text items in a RecyclerView, one row per item. Each row is inflated from
 * value_template_item and given an ItemClickListener for its position.
 */
package app.gis.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.MainActivity;
import com.raldetro.app.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.ui.ItemClickListener;

public final class GraphicsListAdapter extends RecyclerView.Adapter {
    public final List items;
    public PromptCallback itemListener;

    public GraphicsListAdapter(List items, MainActivity activity) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The holder is always a CoordViewHolder, because onCreateViewHolder creates only that
        // type and ignores viewType.
        CoordViewHolder itemHolder = (CoordViewHolder) holder;
        // Items must be CharSequence values, or this cast throws during binding.
        CharSequence item = (CharSequence) this.items.get(position);
        itemHolder.coordView.setText(item);
        // A new listener is set on every bind, replacing the one from the holder's previous
        // binding. It captures the position as bound at this moment.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder, position, 7));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.value_template_item, parent, false);

        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        CoordViewHolder holder = new CoordViewHolder(view);
        return holder;
    }
}
