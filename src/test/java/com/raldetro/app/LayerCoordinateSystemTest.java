package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import app.geo.MapConfig;
import app.ui.OverlayLayerConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** M19: a layer's coordinate system, converted from its layer menu. */
@RunWith(RobolectricTestRunner.class)
public class LayerCoordinateSystemTest {

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    /** Layer menu, coordinate system: the layer's system is shown; "convert" lists the projected systems and the one picked becomes the layer's. */
    @Test
    public void layerConvertsToPickedSystem() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            ExportLayerTest.openSampleKml(activity);
            OverlayLayerConfig layer = activity.overlayMap.values().iterator().next();
            org.junit.Assert.assertNotEquals(4548, layer.index);
            ExportLayerTest.layerMenu(activity).onMenuItemClick(ExportLayerTest.menuItem(activity, R.id.layer_Coordinate_System));
            shadowOf(Looper.getMainLooper()).idle();

            AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(MapConfig.getGcsDescription(activity, layer.index), ((TextView) info.findViewById(R.id.layer_coorSysInfo)).getText().toString());
            info.findViewById(R.id.layerReProjection).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame("the system list is open", info, picker);
            ListView systems = picker.getListView();
            int row = -1;
            for (int i = 0; i < systems.getCount(); i++) {
                if (systems.getItemAtPosition(i).toString().equals("CGCS2000_3_Degree_GK_CM_117E")) row = i;
            }
            assertTrue("CGCS2000 3-degree zone at 117E is listed", row >= 0);
            shadowOf(picker).clickOnItem(row);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(4548, layer.index);
            assertTrue(activity.getStatusText().getText().toString(), activity.getStatusText().getText().toString().contains(activity.getCoordinateSystemName(4548)));
        }
    }
}
