/*
 * Drives a RecyclerView in two modes, chosen by whether layers is null, and every adapter callback
 * forwards to the overlay helpers when it is. CAD rows show a one-based number, name, visibility
 * icon, element count and colour swatch, and their clicks go to CadLayerClickListener or
 * CadLayerLongClickListener with the row position. Overlay rows look up their label and text
 * colour in overlayMap and check the row whose overlayMap key equals the application's selectedId.
 * They hand the reversed entry list to every click listener so a position can be turned back into
 * a map entry. radioButtons collects every distinct radio button that has been bound.
 */
package app.gis.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.raldetro.app.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.AppInstanceProvider;
import app.ui.ChatListConfig;
import app.ui.FavoriteClickListener;
import app.ui.ListRecyclerHolder;
import app.ui.LongClickListener;
import app.ui.OverlayLayerConfig;
import app.ui.PictureResultListener;

/**
 * Lists either the layers of a CAD drawing (the first constructor) or the map's graphics overlays
 * (the second); layers is null for the overlay list.
 * CAD list: every item must be a JSONObject with the keys name, on, num and color. A missing or
 * mistyped key throws while binding.
 * Overlay list: one row per graphics overlay. Names, colours and selection come from overlayMap
 * entries matched to the overlay.
 */
public final class LayerListAdapter extends RecyclerView.Adapter {
    public final List layers;
    public ChatListConfig nameListener;
    public ChatListConfig visibilityListener;
    public final List overlays;
    public final MapView mapView;
    public final Map overlayMap;
    /**
     * Grows with each distinct RadioButton bound; recycled holders bring back the same button, and
     * the contains check keeps it from being added twice.
     */
    public final ArrayList<RadioButton> radioButtons;
    public LayerActionCallback itemListener;
    public PictureResultListener menuListener;
    public ListRecyclerHolder menuHandler;

    public LayerListAdapter(ArrayList layers, Context context) {
        this.layers = layers;
        this.overlays = null;
        this.mapView = null;
        this.overlayMap = null;
        this.radioButtons = new ArrayList();
    }

    public LayerListAdapter(List overlays, Context context, MapView mapView, LinkedHashMap overlayMap) {
        // In overlay mode a null MapView or overlay map fails here rather than later, while
        // binding.
        Intrinsics.checkNotNullParameter(mapView, "mapView");
        Intrinsics.checkNotNullParameter(overlayMap, "overlay");
        this.layers = null;
        this.overlays = overlays;
        this.mapView = mapView;
        this.overlayMap = overlayMap;
        this.radioButtons = new ArrayList();
    }

    public final void setItemListener(LayerActionCallback listener) {
        this.itemListener = listener;
    }

    public final void setMenuListener(PictureResultListener listener) {
        this.menuListener = listener;
    }

    /**
     * Assigns menuHandler; visibilityListener is left untouched.
     */
    public final void setVisibilityListener(ListRecyclerHolder listener) {
        this.menuHandler = listener;
    }


    @Override
    public final int getItemCount() {
        // Counts whichever list the constructor set; in overlay mode overlays must be non-null,
        // since only the MapView and the map are checked.
        return layers != null ? layers.size() : overlays.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (layers == null) {
            onBindOverlayHolder(holder, position);
            return;
        }
        try {
            CadLayerHolder cadLayerHolder = (CadLayerHolder) holder;

            // Rows are numbered from 1, so position 0 shows "1".
            String num = String.valueOf(position + 1);
            cadLayerHolder.layerItem.setText(num);

            String lyname = ((JSONObject) layers.get(position)).getString("name");
            cadLayerHolder.layerNameView.setText(lyname);

            // Only an on value of 1 shows the display icon; 0 or any other value shows the hidden
            // icon.
            int on = ((JSONObject) layers.get(position)).getInt("on");
            if (on == 1) {
                cadLayerHolder.displayStatus.setBackgroundResource(R.drawable.vector_drawable_layer_display);
            } else {
                cadLayerHolder.displayStatus.setBackgroundResource(R.drawable.vector_drawable_layer_hide);
            }

            // position - position cancels out, so the count shown is just the layer's num value,
            // e.g. num 42 shows "42".
            int msize_1 = (int) (position - position + ((JSONObject) layers.get(position)).getInt("num"));
            cadLayerHolder.layerSizeView.setText(String.valueOf(msize_1));

            int color = ((JSONObject) layers.get(position)).getInt("color");
            cadLayerHolder.layerColor.setBackgroundColor(color);
            cadLayerHolder.layerColor.setOnClickListener(new FavoriteClickListener(1));
            // The name and status clicks share CadLayerClickListener and differ only in the last
            // argument, 0 and 1.
            cadLayerHolder.layerNameView.setOnClickListener(new CadLayerClickListener(this, position, 0));

            cadLayerHolder.displayStatus.setOnClickListener(new CadLayerClickListener(this, position, 1));
            cadLayerHolder.displayStatus.setOnLongClickListener(new CadLayerLongClickListener(this, position));
        } catch (JSONException e) {
            // JSONException is a checked exception; sneakyThrow rethrows it unchanged, since
            // onBindViewHolder cannot declare it.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int p1) {
        if (layers == null) return onCreateOverlayHolder(parent, p1);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cad_layer_item, parent, false);
        return new CadLayerHolder(view);
    }

    // Rethrows a checked exception without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private RecyclerView.ViewHolder onCreateOverlayHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.graphiclayer_item,
                                                                        viewGroup,
                                                                        false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return new OverlayLayerViewHolder(view);
    }

    private void onBindOverlayHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        OverlayLayerViewHolder vh = (OverlayLayerViewHolder) holder;
        // Placeholder label shown when the overlay list is empty.
        if (overlays.size() < 1) vh.layerNameView.setText("空图层");
        else {
            try {
                // Every entry is checked, and the loop does not stop at a match, so when several
                // entries hold the same overlay, the last sets the label and colour. With no
                // match, the row keeps whatever text the recycled view had.
                for (Map.Entry entry : (Set<Map.Entry>) overlayMap.entrySet()) {
                    if (Intrinsics.areEqual(((OverlayLayerConfig) entry.getValue()).overlay, overlays.get(position))) {
                        vh.layerNameView.setText(((OverlayLayerConfig) entry.getValue()).label);
                        // text colour follows the layer's symbol style
                        int symbolId = ((OverlayLayerConfig) entry.getValue()).symbolStyle;
                        // symbolStyle 7 gives red text, 6 gives opaque blue 0xFF0000FF, and any
                        // other value a grey-blue rgb(104,121,139).
                        if (symbolId == 7) {
                            vh.layerNameView.setTextColor(Color.RED);
                        } else if (symbolId == 6) {
                            vh.layerNameView.setTextColor(0xFF0000FF);
                        } else vh.layerNameView.setTextColor(Color.rgb(104,121,139));
                    }
                }
            } catch (Exception e) {
                vh.layerNameView.setText("图层" + position);
            }
        }
        int buttonId;
        if (((GraphicsOverlay) overlays.get(position)).isVisible()) buttonId = R.drawable.vector_drawable_layer_display;
        else buttonId = R.drawable.vector_drawable_layer_hide;
        vh.displayStatusButton.setBackgroundResource(buttonId);
        RadioButton radioButton = vh.radioButton;
        // The size column shows the overlay's current number of graphics.
        vh.itemSizeView.setText(String.valueOf(((GraphicsOverlay) overlays.get(position)).getGraphics().size()));
        // get targeted layer data
        List entries = MapsKt.toList(overlayMap);
        List itemList = CollectionsKt.asReversed(entries);
        // update radio button list
        try {
            Object overlayId = ((Pair) itemList.get(position)).getFirst();
            // A row is checked when its map key equals the application's selectedId; every other
            // row is explicitly unchecked, so a recycled holder does not keep an old check.
            if (Intrinsics.areEqual(overlayId, AppInstanceProvider.getApplication().selectedId)) {
                holder.itemView.setSelected(true);
                radioButton.setChecked(true);
            } else {
                holder.itemView.setSelected(false);
                radioButton.setChecked(false);
            }
        } catch (Exception e) {
            String errString = "err:" + e;
            System.out.println(errString);
        }
        if (!radioButtons.contains(radioButton)) {
            radioButtons.add(radioButton);
        }
        // Every listener gets the itemList built for this bind, so each sees overlayMap as it was
        // at bind time.
        LayerOptionClickListener radioClickListener = new LayerOptionClickListener(holder,
                                                                                   itemList,
                                                                                   position,
                                                                                   this);
        radioButton.setOnClickListener(radioClickListener);
        // The three OverlayMenuClickListener instances share position and itemList and differ only
        // in the last argument: 0 for the more button, 1 for the full button and 2 for the display
        // status button.
        OverlayMenuClickListener buttonClick = new OverlayMenuClickListener(this, position, itemList, 0);
        vh.attributeMoreButton.setOnClickListener(buttonClick);
        OverlayMenuClickListener fullButtonClick = new OverlayMenuClickListener(this, position, itemList, 1);
        vh.fullButton.setOnClickListener(fullButtonClick);
        OverlayMenuClickListener showSmartPhoto = new OverlayMenuClickListener(this, position, itemList, 2);
        vh.displayStatusButton.setOnClickListener(showSmartPhoto);
        LongClickListener longClickListener = new LongClickListener(this, position, itemList);
        vh.displayStatusButton.setOnLongClickListener(longClickListener);
        // The row layout uses the form of LayerOptionClickListener that takes the adapter first,
        // unlike the radio button's form that takes the holder first.
        LayerOptionClickListener itemClickListener = new LayerOptionClickListener(this, vh, position, itemList);
        vh.graphicLayout.setOnClickListener(itemClickListener);
    }
}
