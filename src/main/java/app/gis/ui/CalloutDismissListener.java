/*
 * Runs when a popup menu is dismissed. It hides the callout if it is showing and deselects each
 * graphic in the shared list except graphicToShow. It then empties that list, so the owner's later
 * reads of the list find it empty.
 */
package app.gis.ui;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class CalloutDismissListener implements PopupMenu.OnDismissListener {
    public final Callout callout;
    public final List graphicList;
    public final Graphic graphicToShow;
    public final EventSyncTask owner;

    public CalloutDismissListener(Callout callout, List graphicList, Graphic graphicToShow, EventSyncTask eventSyncTask) {
        this.callout = callout;
        this.graphicList = graphicList;
        this.graphicToShow = graphicToShow;
        this.owner = eventSyncTask;
    }

    @Override // androidx.appcompat.widget.PopupMenu.OnDismissListener
    public final void onDismiss(PopupMenu menu) {
        Callout mCalloutLayer = this.callout;
        Intrinsics.checkNotNullParameter(mCalloutLayer, "$mCalloutLayer");
        List graphicList = this.graphicList;
        Intrinsics.checkNotNullParameter(graphicList, "$graphicList");
        Graphic graphicToShow = this.graphicToShow;
        Intrinsics.checkNotNullParameter(graphicToShow, "$graphicToShow");
        EventSyncTask this$0 = this.owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (mCalloutLayer.isShowing()) {
            mCalloutLayer.dismiss();
        }
        // Deselect every graphic except the one being shown
        for (Graphic graphic : (List<Graphic>) graphicList) {
            // The try sits inside the loop, so a graphic that throws shows a toast with the
            // exception text and the remaining graphics are still deselected.
            try {
                // areEqual tolerates a null element, so a null entry is compared without throwing
                // here; only setSelected would fail on it.
                if (!Intrinsics.areEqual(graphicToShow, graphic)) {
                    graphic.setSelected(false);
                }
            } catch (Exception e) {
                Toast.makeText((Context) this$0.context, e.toString(), 0).show();
            }
        }
        // The clear runs even if some deselections failed, and it also drops graphicToShow from
        // the list while that graphic keeps its selection.
        graphicList.clear();
    }
}
