/*
 * Deselects every graphic in every graphics overlay of the activity's map view when a dialog is
 * cancelled. The kind value picks a switch branch, but both branches run the same loop, so any
 * kind gives the same result.
 */
package app.ui;

import android.content.DialogInterface;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.raldetro.app.MainActivity;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class ClearSelectionOnCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final MainActivity activity;

    public ClearSelectionOnCancelListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int i = this.kind;
        MainActivity this$0 = this.activity;
        switch (i) {
            case 0:
                int i2 = MainActivity.initialValue;
                // Kotlin's check throws NullPointerException naming this$0 if the activity
                // reference is null, before any map access.
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // clearSelection acts on one overlay at a time, so the loop must visit every
                // overlay to leave no graphic selected.
                Iterator<GraphicsOverlay> it = this$0.getMapView().getGraphicsOverlays().iterator();
                while (it.hasNext()) {
                    it.next().clearSelection();
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Iterator<GraphicsOverlay> it2 = this$0.getMapView().getGraphicsOverlays().iterator();
                while (it2.hasNext()) {
                    it2.next().clearSelection();
                }
                return;
        }
    }
}
