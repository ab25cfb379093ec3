/*
 * Watches load-status changes and checks the activity's map itself. Once the map reports LOADED,
 * it cancels the loading dialog and enables each of the four tool views that the activity has set.
 */
package app.ui;

import android.view.View;

import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.raldetro.app.MainActivity;

import app.dialog.LoadingDialog;
import kotlin.jvm.internal.Intrinsics;

public final class MapLoadListener implements LoadStatusChangedListener {
    public final MainActivity activity;
    public final LoadingDialog loadingDialog;

    public MapLoadListener(MainActivity mainActivity, LoadingDialog loadingDialog) {
        this.activity = mainActivity;
        this.loadingDialog = loadingDialog;
    }

    /**
     * The event argument is never read; the status comes from the map. A call for any change that
     * does not leave the map LOADED does nothing.
     */
    @Override
    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
        MainActivity mainActivity = this.activity;
        int activityMarker = MainActivity.activityMarker;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // Once the map has loaded, close the loading dialog and enable the tool views.
        if (mainActivity.getMapView().getMap().getLoadStatus() == LoadStatus.LOADED) {
            this.loadingDialog.cancel();
            View firstView = mainActivity.firstToolView;
            // A tool view that is still null is skipped, so a view that has not been created yet
            // does not stop the others from being enabled.
            if (firstView != null) {
                firstView.setEnabled(true);
            }
            View secondView = mainActivity.secondToolView;
            if (secondView != null) {
                secondView.setEnabled(true);
            }
            View thirdView = mainActivity.thirdToolView;
            if (thirdView != null) {
                thirdView.setEnabled(true);
            }
            View fourthView = mainActivity.fourthToolView;
            if (fourthView != null) {
                fourthView.setEnabled(true);
            }
        }
    }
}
