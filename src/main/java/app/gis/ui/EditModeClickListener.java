/*
 * Forwards a tap on a topology result row to the listener of the owning TopologyResultAdapter2,
 * passing the tapped view, the row position and an action string. Mode 0 sends DEFAULT and every
 * other mode sends EDIT.
 */
package app.gis.ui;

import android.view.View;

import app.ui.GraphicSelectHandler;

import kotlin.jvm.internal.Intrinsics;

public final class EditModeClickListener implements View.OnClickListener {
    public final int mode;
    public final TopologyResultAdapter2 owner;
    public final int position;

    public EditModeClickListener(TopologyResultAdapter2 owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        int position = this.position;
        TopologyResultAdapter2 owner = this.owner;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                GraphicSelectHandler listener = owner.listener;
                // The owner's listener is read at click time and must already be set; checkNotNull
                // throws if it is still null.
                Intrinsics.checkNotNull(listener);
                Intrinsics.checkNotNull(view);
                listener.onItemAction(view, position, "DEFAULT");
                return;
            default:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                GraphicSelectHandler listener2 = owner.listener;
                Intrinsics.checkNotNull(listener2);
                Intrinsics.checkNotNull(view);
                listener2.onItemAction(view, position, "EDIT");
                return;
        }
    }
}
