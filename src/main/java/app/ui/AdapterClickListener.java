/*
 * Handles a click on one basemap row by reporting it to the adapter's callback, with an action
 * code taken from the listener's type. The adapter, row position and view holder are captured when
 * the listener is built, so the position reported is the one from bind time. Types 0 and 1 only
 * forward the click. Any other type first marks the row selected and refreshes the adapter, then
 * forwards it with code 2.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public final class AdapterClickListener implements View.OnClickListener {
    public final int type;
    public final BasemapAdapter this$0;
    public final int $position$inlined;
    public final RecyclerView.ViewHolder $holder$inlined;

    /**
     * This constructor fixes the type at 2, so its clicks take the selecting branch in onClick.
     */
    public AdapterClickListener(BasemapAdapter basemapAdapter, int i10, RecyclerView.ViewHolder viewHolder) {
        this.type = 2;
        this.this$0 = basemapAdapter;
        this.$position$inlined = i10;
        this.$holder$inlined = viewHolder;
    }

    /**
     * Here the type comes from the last argument, and the holder and position come in the opposite
     * order to the other constructor.
     */
    public AdapterClickListener(BasemapAdapter basemapAdapter, RecyclerView.ViewHolder viewHolder, int i10, int i11) {
        this.type = i11;
        this.this$0 = basemapAdapter;
        this.$holder$inlined = viewHolder;
        this.$position$inlined = i10;
    }

    @Override
    public final void onClick(View view) {
        int i10 = this.type;
        int i11 = this.$position$inlined;
        RecyclerView.ViewHolder viewHolder = this.$holder$inlined;
        BasemapAdapter basemapAdapter = this.this$0;
        switch (i10) {
            case 0: {
                BasemapClickCallback marker = basemapAdapter.clickListener;
                // Throws NullPointerException if no callback has been set on the adapter.
                Objects.requireNonNull(marker);
                ((MapDataActionHandler) marker).onItemClick(((MapViewHolder) viewHolder).layout, i11, 0);
                return;
            }
            case 1: {
                BasemapClickCallback marker2 = basemapAdapter.clickListener;
                Objects.requireNonNull(marker2);
                ((MapDataActionHandler) marker2).onItemClick(((MapViewHolder) viewHolder).layout, i11, 1);
                return;
            }
            default: {
                // Mark the clicked item as the selected one before notifying the listener
                view.setSelected(true);
                basemapAdapter.selectedPosition = i11;
                // Rebinds every row so rows other than the clicked one can reflect the new
                // selectedPosition; the callback runs only after that.
                basemapAdapter.notifyDataSetChanged();
                BasemapClickCallback marker3 = basemapAdapter.clickListener;
                Objects.requireNonNull(marker3);
                ((MapDataActionHandler) marker3).onItemClick(((MapViewHolder) viewHolder).layout, i11, 2);
                return;
            }
        }
    }
}
