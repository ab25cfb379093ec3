package app.gis.ui;

import android.content.Context;
import android.widget.Toast;

import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.List;

/**
 * When dismissed, closes the callout if it is still open and deselects every listed graphic except
 * graphicToShow. It then empties the list.
 */
public final class CalloutDismissListener implements androidx.appcompat.widget.v2_2 {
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

    @Override // androidx.appcompat.widget.v2_2
    public final void onDismiss() {
        Callout mCalloutLayer = this.callout;
        a2.g_2.D(mCalloutLayer, "$mCalloutLayer");
        List graphicList = this.graphicList;
        a2.g_2.D(graphicList, "$graphicList");
        Graphic graphicToShow = this.graphicToShow;
        a2.g_2.D(graphicToShow, "$graphicToShow");
        EventSyncTask this$0 = this.owner;
        a2.g_2.D(this$0, "this$0");
        if (mCalloutLayer.isShowing()) {
            mCalloutLayer.dismiss();
        }
        // Deselect every graphic except the one being shown
        for (Graphic graphic : (List<Graphic>) graphicList) {
            // A failure on one graphic is shown as a toast, and the loop continues with the rest.
            try {
                if (!a2.g_2.v(graphicToShow, graphic)) {
                    graphic.setSelected(false);
                }
            } catch (Exception e) {
                Toast.makeText((Context) this$0.context, e.toString(), 0).show();
            }
        }
        // The list is cleared only after the loop, because clearing it during iteration would
        // break the for-each.
        graphicList.clear();
    }
}
