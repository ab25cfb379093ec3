/*
 * RecyclerView adapter that shows place results, one row per JSONObject in the list, with its
 * "address" and "name" strings shown in an AddressResultHolder inflated from
 * result_place_name_item. Each row gets a click listener carrying this adapter and the row's
 * position.
 */
package app.gis.ui;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

import app.ui.GraphicSelectListener;

import java.util.List;

import org.json.JSONObject;

public final class PlaceNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each element must be a JSONObject with both "address" and "name", or binding fails. The list
     * is stored as given.
     */
    public final List places;
    public GraphicSelectListener listener;

    @Override
    public int getItemCount() {
        return this.places.size();
    }

    public PlaceNameAdapter(List places) {
        this.places = places;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            Intrinsics.checkNotNullParameter(holder, "holder");
            // The cast holds only for holders made by onCreateViewHolder below.
            AddressResultHolder viewHolder = (AddressResultHolder) holder;
            // A missing key makes getString throw JSONException, which rethrow passes on without a
            // throws clause.
            viewHolder.addressView.setText(((JSONObject) this.places.get(position)).getString("address"));
            viewHolder.placeNameView.setText(((JSONObject) this.places.get(position)).getString("name"));
            // The position is captured at bind time together with code 3. If items move without a
            // rebind, the listener keeps the old index.
            holder.itemView.setOnClickListener(new PlaceNameItemClickListener(this, position, 3));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.result_place_name_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return new AddressResultHolder(view);
    }

    // Rethrows checked exceptions (e.g. JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
