/*
 * Binds a list of two-element rows to value_shp_item views. Element 0 goes to the value text and
 * element 1 to the entry text, and the entry text gets a click listener that carries the row
 * position.
 */
package app.gis.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

import java.util.ArrayList;
import java.util.List;

public final class FieldValueAdapter extends RecyclerView.Adapter {
    public final List items;
    /**
     * Set through setItemListener; this adapter only stores it.
     */
    public GraphicRecord itemListener;

    public FieldValueAdapter(ArrayList items, Context context) {
        super();

        this.items = items;
    }

    public final void setItemListener(GraphicRecord itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int p1) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.value_shp_item, parent, false);
        return new FieldValueViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView never reuses a
        // holder between different positions.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FieldValueViewHolder m = (FieldValueViewHolder) holder;

        StringBuilder builder = (new StringBuilder()).append("---------3333:");
        Object item = items.get(position);
        String message = builder.append(item).toString();
        System.out.println(message);

        // Each item must be a List with at least two CharSequence elements; fewer elements or
        // other types throw here.
        Object text1 = ((List) items.get(position)).get(0);
        m.valueText.setText((CharSequence) text1);

        Object text2 = ((List) items.get(position)).get(1);
        m.entryText.setText((CharSequence) text2);
        // A new listener is made on every bind, so the position it holds always matches the row
        // just bound.
        m.entryText.setOnClickListener(new PlaceNameItemClickListener(this, position, 4));
    }
}
