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

import app.entry.LayerEntry;
import app.model.GraphicCollector;
import app.model.GraphicsOverlayList;
import app.model.ItemList;
import app.ui.AppInstanceProvider;
import app.ui.LongClickListener;
import app.ui.ListRecyclerHolder;
import app.ui.OverlayLayerConfig;
import app.ui.PictureResultListener;
import app.util.AttributeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/**
 * One row per graphics overlay. Names, colours and selection come from overlayMap entries matched
 * to the overlay.
 */
public final class LayerListAdapter extends RecyclerView.Adapter {
    public final List overlays;
    public final MapView mapView;
    public final Map overlayMap;
    public final ArrayList radioButtons;
    public LayerItemListener itemListener;
    public PictureResultListener menuListener;
    public ListRecyclerHolder visibilityListener;

    public LayerListAdapter(GraphicsOverlayList overlays, Context context, MapView mapView, LinkedHashMap overlayMap) {
        Intrinsics.checkNotNullParameter(mapView, "mapView");
        Intrinsics.checkNotNullParameter(overlayMap, "overlay");
        this.overlays = overlays;
        this.mapView = mapView;
        this.overlayMap = overlayMap;
        this.radioButtons = new ArrayList();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.graphiclayer_item,
                                                                        viewGroup,
                                                                        false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return new OverlayLayerViewHolder(view);
    }

    public int getItemCount() {
        return overlays.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        OverlayLayerViewHolder vh = (OverlayLayerViewHolder) holder;
        if (overlays.size() < 1) vh.layerNameView.setText("空图层");
        else {
            try {
                // The loop never breaks. If several configs share this overlay, the last in map
                // order sets the name and colour. With no match, both keep their earlier values.
                for (Map.Entry entry : (Set<Map.Entry>) overlayMap.entrySet()) {
                    if (Intrinsics.areEqual(((OverlayLayerConfig) entry.getValue()).overlay, overlays.get(position))) {
                        vh.layerNameView.setText(((OverlayLayerConfig) entry.getValue()).label);
                        // text colour follows the layer's symbol style
                        int symbolId = ((OverlayLayerConfig) entry.getValue()).symbolStyle;
                        // Symbol style 7 gives red, 6 gives opaque blue 0xFF0000FF, anything else
                        // grey rgb(104,121,139).
                        if (symbolId == 7) {
                            vh.layerNameView.setTextColor(Color.RED);
                        } else if (symbolId == 6) {
                            vh.layerNameView.setTextColor(0xFF0000FF);
                        } else vh.layerNameView.setTextColor(Color.rgb(104,121,139));
                    }
                }
            } catch (Exception e) {
                // Any exception in the lookup, such as a value that is not an OverlayLayerConfig,
                // falls back to a title built from "图层" and the position.
                vh.layerNameView.setText(AttributeUtils.defaultTitle("图层", position));
            }
        }
        int buttonId;
        if (((GraphicsOverlay) overlays.get(position)).isVisible()) buttonId = R.drawable.vector_drawable_layer_display;
        else buttonId = R.drawable.vector_drawable_layer_hide;
        vh.displayStatusButton.setBackgroundResource(buttonId);
        RadioButton radioButton = vh.currentOverlayRadio;
        // Shows how many graphics the overlay currently holds.
        vh.itemSizeView.setText(String.valueOf(((GraphicsOverlay) overlays.get(position)).getGraphics().size()));
        // get targeted layer data
        List entries = GraphicCollector.collect(overlayMap);
        ItemList itemList = new ItemList(entries);
        // update radio button list
        try {
            // Only the row whose layerId equals the application's selectedId is marked. An
            // out-of-range position is caught and printed, leaving the radio as it was.
            Object overlayId = ((LayerEntry) itemList.get(position)).layerId;
            if (Intrinsics.areEqual(overlayId, AppInstanceProvider.getApplication().selectedId)) {
                holder.itemView.setSelected(true);
                radioButton.setChecked(true);
            } else {
                holder.itemView.setSelected(false);
                radioButton.setChecked(false);
            }
        } catch (Exception e) {
            String errString = AttributeUtils.formatError("err:", e);
            System.out.println(errString);
        }
        // Holders are bound many times, so the contains check keeps each RadioButton in the list
        // only once.
        if (!radioButtons.contains(radioButton)) {
            radioButtons.add(radioButton);
        }
        LayerOptionClickListener radioClickListener = new LayerOptionClickListener(holder,
                                                                                   itemList,
                                                                                   position,
                                                                                   this);
        radioButton.setOnClickListener(radioClickListener);
        // Modes 0, 1 and 2 attach the same listener class to the more, full and display-status
        // buttons.
        OverlayMenuClickListener buttonClick = new OverlayMenuClickListener(this, position, itemList, 0);
        vh.attributeMoreButton.setOnClickListener(buttonClick);
        OverlayMenuClickListener fullButtonClick = new OverlayMenuClickListener(this, position, itemList, 1);
        vh.fullButton.setOnClickListener(fullButtonClick);
        OverlayMenuClickListener showSmartPhoto = new OverlayMenuClickListener(this, position, itemList, 2);
        vh.displayStatusButton.setOnClickListener(showSmartPhoto);
        LongClickListener longClickListener = new LongClickListener(this, position, itemList);
        vh.displayStatusButton.setOnLongClickListener(longClickListener);
        LayerOptionClickListener itemClickListener = new LayerOptionClickListener(this, vh, position, itemList);
        vh.layout.setOnClickListener(itemClickListener);
    }

}
