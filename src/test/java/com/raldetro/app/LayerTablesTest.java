package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** M14, M15: a layer's attribute table and its statistics, from the layer menu. */
@RunWith(RobolectricTestRunner.class)
public class LayerTablesTest {

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    /** M14: the layer menu's field table of a shapefile layer lists one row for each of its three features. */
    @Test
    public void shapefileFieldTableListsFeatures() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            File dir = new File(activity.getCacheDir(), "shp");
            dir.mkdirs();
            File shp = null;
            try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(OpenFileTest.writeZippedShapefile(dir)))) {
                for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                    File f = new File(dir, e.getName());
                    try (FileOutputStream out = new FileOutputStream(f)) {
                        zip.transferTo(out);
                    }
                    if (f.getName().endsWith(".shp")) shp = f;
                }
            }
            activity.openFiles(new ArrayList<>(List.of(shp.getAbsolutePath())));
            JobSupport.waitFor("the shapefile layer", () -> activity.overlayMap.size() == 1
                    && activity.overlayMap.values().iterator().next().overlay.getGraphics().size() == 3);
            ExportLayerTest.layerMenu(activity).onMenuItemClick(ExportLayerTest.menuItem(activity, R.id.layer_fieldTable));
            Dialog table = ShadowDialog.getLatestDialog();
            assertEquals("(3)", ((TextView) table.findViewById(R.id.graphicLayerSize)).getText().toString());
        }
    }

    /** M15: the layer menu's statistics of the sample KML layer, in a projected system picked for it, count its point, line and area. */
    @Test
    public void layerStatisticsCountGraphics() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            ExportLayerTest.openSampleKml(activity);
            // the KML layer is in degrees: its projected system is picked first, then the statistics are asked again
            ExportLayerTest.layerMenu(activity).onMenuItemClick(ExportLayerTest.menuItem(activity, R.id.layer_Statistics));
            LayerCoordinateSystemTest.pickSystem(4490, 4548);
            SettingsScreensTest.idle();
            ExportLayerTest.layerMenu(activity).onMenuItemClick(ExportLayerTest.menuItem(activity, R.id.layer_Statistics));
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = (TextView) SettingsScreensTest.find(dialog.findViewById(android.R.id.custom), android.widget.ScrollView.class).getChildAt(0);
            JobSupport.waitFor("the statistics", () -> !text.getText().toString().startsWith("统计中"));
            String stats = text.getText().toString();
            assertTrue(stats, stats.contains("元素总数:3个") && stats.contains("点元素:1个") && stats.contains("线元素:1条") && stats.contains("面元素:1个"));
        }
    }
}
