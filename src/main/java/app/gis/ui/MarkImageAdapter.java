/*
 * Shows a list of image sources in a RecyclerView. Each row is inflated from mark_image_item, its
 * image is loaded with Glide, and a click goes to a PlaceNameItemClickListener built with this
 * adapter and the row's position. clickListener is not set in this class.
 */
package app.gis.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import com.raldetro.app.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import com.bumptech.glide.Glide;
import app.ui.ItemDataHolder;

public final class MarkImageAdapter extends RecyclerView.Adapter {
    public ItemDataHolder clickListener;
    public final Context context;
    public final List<String> images;

    /**
     * The list reference is kept as given, so later changes to it change what getItemCount and
     * binding see. RecyclerView still has to be notified for the rows to redraw.
     */
    public MarkImageAdapter(List<String> list, Context context) {
        this.images = list;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return this.images.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The cast holds because onCreateViewHolder always returns a MarkItemViewHolder.
        MarkItemViewHolder markItemViewHolder = (MarkItemViewHolder) holder;
        // Glide loads the string at this position into markImage. Binding a recycled holder starts
        // a new load into the same view.
        Glide.with(this.context).load(this.images.get(position)).into(markItemViewHolder.markImage);
        // A new listener is set on every bind, so a recycled row reports its current position, not
        // the one it was first bound at.
        holder.itemView.setOnClickListener(new PlaceNameItemClickListener(this, position, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mark_image_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new MarkItemViewHolder(inflate);
    }
}
