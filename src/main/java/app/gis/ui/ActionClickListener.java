/*
 * Routes a click on an item row to the owning adapter's callbacks object. The call is tagged
 * "DEFAULT" when this listener was built with action 0 and "EDIT" for any other action value, and
 * it carries the row position fixed at construction.
 */
package app.gis.ui;

import android.view.View;

import app.ui.BasemapSelectionHandler;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final TopologyResultAdapter owner;
    public final int position;

    public ActionClickListener(TopologyResultAdapter owner, int position, int action) {
        this.action = action;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int action_save = this.action;
        int position = this.position;
        TopologyResultAdapter owner = this.owner;
        // Both branches need owner.callbacks to be set and to be a BasemapSelectionHandler. A null
        // listener or view fails the not-null checks, and any other listener implementation fails
        // the cast.
        switch (action_save) {
            case 0: {
                Intrinsics.checkNotNullParameter(owner, "this$0");
                BasemapItemListener listener = owner.callbacks;
                Intrinsics.checkNotNull(listener);
                Intrinsics.checkNotNull(view);
                ((BasemapSelectionHandler) listener).onItemClick(view, position, "DEFAULT");
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(owner, "this$0");
                BasemapItemListener listener = owner.callbacks;
                Intrinsics.checkNotNull(listener);
                Intrinsics.checkNotNull(view);
                ((BasemapSelectionHandler) listener).onItemClick(view, position, "EDIT");
            }
        }
    }
}
