/*
 * Binds a list of area JSON objects to rows of the result_area_name_item layout, showing each
 * object's area_name and area_describe strings. Every bind gives the row fresh click listeners for
 * its map-view and collect buttons; the map-view listener is given this adapter and the row
 * position.
 */
package app.gis.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

import app.ui.FavoriteClickListener;
import app.ui.GraphicSelectListener;

import java.util.List;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class AreaNameAdapter extends RecyclerView.Adapter {
    /**
     * The list is kept as passed in, not copied; getItemCount and onBindViewHolder read it
     * directly.
     */
    public final List<JSONObject> areas;
    public GraphicSelectListener listener;


    public AreaNameAdapter(List<JSONObject> areas) {
        this.areas = areas;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.result_area_name_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return new AreaResultViewHolder(view);
    }

    public int getItemCount() {
        return areas.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        try {
            Intrinsics.checkNotNullParameter(vh, "holder");
            AreaResultViewHolder holder = (AreaResultViewHolder) vh;
            // getString throws a checked JSONException when the key is missing or its value cannot
            // be turned into a string; the catch below passes it on unwrapped.
            String areaName = areas.get(position).getString("area_name");
            holder.areaNameView.setText(areaName);
            String synopsis = areas.get(position).getString("area_describe");
            holder.describeView.setText(synopsis);
            // The value 2 selects which action the shared PlaceNameItemClickListener class
            // performs, and the position is fixed when the row is bound.
            PlaceNameItemClickListener mapView = new PlaceNameItemClickListener(this, position, 2);
            holder.mapViewButton.setOnClickListener(mapView);
            FavoriteClickListener itemClickListener = new FavoriteClickListener(3);
            holder.collectButton.setOnClickListener(itemClickListener);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // rethrows checked JSON exceptions unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast to T performs no check, so the original Throwable, checked
        // or not, leaves a method that declares no checked exception.
        throw (T) thrown;
    }
}
