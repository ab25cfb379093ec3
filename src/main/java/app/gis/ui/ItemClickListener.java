package app.gis.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final int action;
    public final DataSourceAdapter owner;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    public ItemClickListener(DataSourceAdapter owner, RecyclerView.ViewHolder holder, int position, int action) {
        this.action = action;
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int click_action = this.action;
        int position = this.position;
        RecyclerView.ViewHolder holder = this.holder;
        DataSourceAdapter owner = this.owner;
        // Both branches need owner.listener to be set and the holder to be a MapDataViewHolder, or
        // the not-null check or the cast throws; the clicked view itself is ignored and listLayout
        // is passed instead.
        switch (click_action) {
            case 0: {
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                ItemActionListener listener = owner.listener;
                Intrinsics.checkNotNull(listener);
                MapDataViewHolder dataHolder = (MapDataViewHolder) holder;
                listener.handleAction(dataHolder.listLayout, position, 0);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                ItemActionListener listener = owner.listener;
                Intrinsics.checkNotNull(listener);
                MapDataViewHolder dataHolder = (MapDataViewHolder) holder;
                listener.handleAction(dataHolder.listLayout, position, 1);
            }
        }

    }
}
