package app.gis.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards a tap on a topology result row to the adapter's callbacks: mode 0 (the row) sends
 * "DEFAULT", any other mode (the edit label) sends "EDIT".
 */
public final class TopologyItemClickListener implements View.OnClickListener {
    public final int mode;
    public final TopologyResultAdapter owner;
    public final int position;

    public TopologyItemClickListener(TopologyResultAdapter owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        BasemapItemListener callbacks = this.owner.callbacks;
        // callbacks must be set before any tap, or checkNotNull throws NullPointerException.
        Intrinsics.checkNotNull(callbacks);
        callbacks.onItemClick(view, this.position, this.mode == 0 ? "DEFAULT" : "EDIT");
    }
}
