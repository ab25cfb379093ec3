/*
 * Drives the main activity under Robolectric through a layer's coordinate-system dialog and checks
 * the layer's wkid afterwards. Each test opens a layer, opens the dialog from the layer menu, then
 * calls pickSystem. pickSystem uses clickRow to click rows in the two-stage picker's RecyclerView
 * and confirms with OK. The main looper is idled after each UI step, so work posted by menus and
 * dialogs runs before the next lookup or assertion.
 */
package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.geo.MapConfig;
import app.ui.OverlayLayerConfig;
import app.ui.WkidAdapter;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** M19: a layer's coordinate system, converted or set from its layer menu. */
@RunWith(RobolectricTestRunner.class)
public class LayerCoordinateSystemTest {

    /**
     * Runs after each test, so a test never finds the application instance left by an earlier one.
     */
    @After
    public void releaseApplication() {
        // The holder is static, so without this reset its value would persist across tests run in
        // the same JVM.
        DidianMainApplication.instanceHolder.element = null;
    }

    /** Layer menu, coordinate system: the layer's system is shown; "convert" lists the systems and the geographic one picked (Beijing 1954) becomes the layer's. */
    @Test
    public void layerConvertsToPickedSystem() throws Exception {
        // Closing the controller at the end of the block tears the activity down even when an
        // assertion fails.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            ExportLayerTest.openSampleKml(activity);
            OverlayLayerConfig layer = activity.overlayMap.values().iterator().next();
            // Confirms the layer does not start in 4214, so the equality checked at the end proves
            // the picker changed it.
            org.junit.Assert.assertNotEquals(4214, layer.index);
            ExportLayerTest.layerMenu(activity).onMenuItemClick(ExportLayerTest.menuItem(activity, R.id.layer_Coordinate_System));
            shadowOf(Looper.getMainLooper()).idle();

            // The latest dialog is the info dialog just opened from the layer menu.
            AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(MapConfig.getGcsDescription(activity, layer.index), ((TextView) info.findViewById(R.id.layer_coorSysInfo)).getText().toString());
            info.findViewById(R.id.layerReProjection).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // A zone of 0 means only the geographic row is clicked before OK.
            pickSystem(4214, 0);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(4214, layer.index);
            assertTrue(activity.getStatusText().getText().toString(), activity.getStatusText().getText().toString().contains(activity.getCoordinateSystemName(4214)));
        }
    }

    /** Layer menu, coordinate system, "set": a shapefile layer is read again in the system picked, which the layer keeps and its graphics are placed in. */
    @Test
    public void shapefileLayerTakesPickedSystem() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            java.io.File shp = OpenFileTest.writeShapefile(new java.io.File(activity.getCacheDir(), "shp"), null);
            activity.openFiles(new java.util.ArrayList<>(java.util.List.of(shp.getAbsolutePath())));
            // The file is loaded off the main thread, so the test polls until one layer with all
            // three graphics exists.
            JobSupport.waitFor("the shapefile layer", () -> activity.overlayMap.size() == 1
                    && activity.overlayMap.values().iterator().next().overlay.getGraphics().size() == 3);
            OverlayLayerConfig layer = activity.overlayMap.values().iterator().next();
            org.junit.Assert.assertNotEquals(4548, layer.index);
            ExportLayerTest.layerMenu(activity).onMenuItemClick(ExportLayerTest.menuItem(activity, R.id.layer_Coordinate_System));
            shadowOf(Looper.getMainLooper()).idle();

            AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // The "set" button must be visible for a shapefile layer before the test clicks it.
            assertEquals(android.view.View.VISIBLE, info.findViewById(R.id.layerSetupCoorSys).getVisibility());
            info.findViewById(R.id.layerSetupCoorSys).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Picks the geographic system 4490 first, then its zone 4548.
            pickSystem(4490, 4548);
            // Matches any layer with index 4548 rather than the original layer, because the layer
            // is read again in the picked system.
            JobSupport.waitFor("the layer in the picked system", () -> activity.overlayMap.values().stream().anyMatch(cfg -> cfg.index == 4548
                    && cfg.overlay.getGraphics().size() == 3));
            OverlayLayerConfig set = activity.overlayMap.values().stream().filter(cfg -> cfg.index == 4548).findFirst().get();
            assertTrue(activity.getMapView().getGraphicsOverlays().contains(set.overlay));
            for (com.esri.arcgisruntime.mapping.view.Graphic g : set.overlay.getGraphics()) {
                assertEquals(4548, g.getGeometry().getSpatialReference().getWkid());
            }
        }
    }

    /** In the two-stage picker on screen: the geographic system gcs, then, unless 0, its zone; OK. */
    static void pickSystem(int gcs, int zone) {
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Relies on the picker's layout: the RecyclerView is the third child of the first child of
        // the dialog's custom frame.
        RecyclerView rows = (RecyclerView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(2);
        clickRow(rows, gcs);
        if (zone != 0) clickRow(rows, zone);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void clickRow(RecyclerView rows, int wkid) {
        List<?> items = ((WkidAdapter) rows.getAdapter()).items;
        int row = -1;
        // Takes the text after the first "/" in each row label as its wkid; if several rows match,
        // the last one wins.
        for (int i = 0; i < items.size(); i++) if (items.get(i).toString().split("/")[1].equals(String.valueOf(wkid))) row = i;
        assertTrue(wkid + " is listed", row >= 0);
        rows.scrollToPosition(row);
        // Scrolling alone creates no view holder; the layout pass binds the row so the lookup
        // below does not return null.
        CadDrawingTest.layOut(rows);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
    }
}
