/*
 * Shows map data sources as list rows, where each item is a JSON string with name, description and
 * icon fields. Binding parses the string, sets the name and synopsis text, starts a shimmer on the
 * image placeholder, and loads the icon from a fixed host through Glide. The image and the whole
 * row get separate ItemClickListener instances, both given this adapter, the holder and the
 * position.
 */
package app.gis.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.raldetro.app.R;

import androidx.appcompat.app.AppCompatActivity;
import app.ui.ImageLoadHandler;

import java.util.List;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DataSourceAdapter extends RecyclerView.Adapter {
    public final List<String> items;
    public final Context context;
    /**
     * Public and unset by the constructor; it must be assigned by the caller.
     */
    public ItemActionListener listener;

    /**
     * context is the activity that shows the list (MainActivity or SettingsActivity).
     */
    public DataSourceAdapter(List<String> items, AppCompatActivity context) {
        this.items = items;
        // Glide.with uses this context, so image requests follow that activity's lifecycle.
        this.context = context;
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view =
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.map_data_source_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return new MapDataViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView only reuses a
        // holder for the same position; onCreateViewHolder ignores the type and inflates the same
        // layout either way.
        return position;
    }

    public int getItemCount() {
        return items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            Intrinsics.checkNotNullParameter(holder, "holder");
            MapDataViewHolder vh = (MapDataViewHolder) holder;
            // Each item string is parsed again for every field it reads; a missing name,
            // description or icon key throws JSONException, which the catch passes on unwrapped.
            String itemName = new JSONObject(items.get(position)).getString("name");
            vh.nameView.setText(itemName);
            String itemSynopsis = new JSONObject(items.get(position)).getString("description");
            vh.synopsisView.setText(itemSynopsis);
            // shimmer over the image placeholder
            vh.placeholder.setShimmerColor(0x55FFFFFF);
            vh.placeholder.setShimmerAngle(0);
            // The shimmer starts before the Glide request is made, and that request carries an
            // ImageLoadHandler built with mode 2 and this holder.
            vh.placeholder.startShimmerAnimation();
            String imgUrl = "http://www.mapdata.example" +
                    StringsKt.trim(new JSONObject(items.get(position)).getString("icon")).toString();
            ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                    .load(imgUrl)
                    .centerCrop())
                    .placeholder(R.drawable.ic_baseline_placeholder_24))
                    .listener(new ImageLoadHandler(2, vh))
                    .into(vh.mapImage);
            // Mode 0 goes on the image and mode 1 on the whole row layout, so the shared listener
            // class can tell which part was tapped.
            ItemClickListener imageClickListener = new ItemClickListener(this, holder, position, 0);
            vh.mapImage.setOnClickListener(imageClickListener);
            ItemClickListener itemClickListener = new ItemClickListener(this, holder, position, 1);
            vh.listLayout.setOnClickListener(itemClickListener);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // rethrows checked JSON exceptions unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
