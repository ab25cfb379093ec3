package app.gis.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.ChatListConfig;
import app.ui.ViewClickListener;

/**
 * Every item must be a JSONObject with the keys name, on, num and color. A missing or mistyped key
 * throws while binding.
 */
public final class LayerListAdapter extends RecyclerView.Adapter {
    public final List layers;
    public ChatListConfig nameListener;
    public ChatListConfig visibilityListener;

    public LayerListAdapter(ArrayList layers, Context context) {
        this.layers = layers;
    }


    @Override
    public final int getItemCount() {
        return layers.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            CadLayerViewHolder cadLayerHolder = (CadLayerViewHolder) holder;

            // Row numbers are 1-based, so position 0 shows "1".
            String num = String.valueOf(position + 1);
            cadLayerHolder.layerItem.setText(num);

            String lyname = ((JSONObject) layers.get(position)).getString("name");
            cadLayerHolder.layerNameView.setText(lyname);

            int on = ((JSONObject) layers.get(position)).getInt("on");
            // Only the value 1 counts as shown. Any other value gets the hide icon.
            if (on == 1) {
                cadLayerHolder.displayStatus.setBackgroundResource(R.drawable.vector_drawable_layer_display);
            } else {
                cadLayerHolder.displayStatus.setBackgroundResource(R.drawable.vector_drawable_layer_hide);
            }

            // The expression position - position is always 0, so this is just the num value.
            int msize_1 = (int) (position - position + ((JSONObject) layers.get(position)).getInt("num"));
            cadLayerHolder.layerSizeView.setText(String.valueOf(msize_1));

            int color = ((JSONObject) layers.get(position)).getInt("color");
            cadLayerHolder.layerColor.setBackgroundColor(color);
            cadLayerHolder.layerColor.setOnClickListener(new ViewClickListener(1));
            // Listeners are created on every bind and capture the position at bind time.
            cadLayerHolder.layerNameView.setOnClickListener(new CadLayerClickListener(this, position, 0));

            cadLayerHolder.displayStatus.setOnClickListener(new CadLayerClickListener(this, position, 1));
            cadLayerHolder.displayStatus.setOnLongClickListener(new CadLayerLongClickListener(this, position));
        } catch (JSONException e) {
            // A malformed entry is rethrown unchecked instead of being skipped, so binding stops
            // with that JSONException.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int p1) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cad_layer_item, parent, false);
        return new CadLayerViewHolder(view);
    }

    // Rethrows a checked exception without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
