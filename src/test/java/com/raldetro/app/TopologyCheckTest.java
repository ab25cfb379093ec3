/*
 * Runs two of a layer menu's checks in Robolectric and reads their results from the sheet each
 * check opens. openLayer writes a KML of polygon placemarks to the cache, opens it through
 * MainActivity.openFiles and waits until one overlay holds a graphic for each placemark; the
 * overlaps test then clicks the menu item, waits for the sheet and reads its title and list row.
 * The validity test draws its two polygons with the sketch helpers, so both land in one layer, and
 * checks which graphic the check marks as selected.
 */
package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static app.ui.SketchToolsTest.drawPolygon;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ui.SketchToolsTest;

/** M15: the validity and topology checks of a layer, from its layer menu. */
@RunWith(RobolectricTestRunner.class)
public class TopologyCheckTest {

    @After
    public void releaseApplication() {
        // Clears the app's one-instance holder, because the next test's sandbox builds a fresh
        // application.
        DidianMainApplication.instanceHolder.element = null;
    }

    /**
     * The ring text goes in as written: lon,lat,alt triples split by spaces, ending on the first
     * point to close the ring, as every caller's ring does.
     */
    private static String placemark(String name, String ring) {
        return "<Placemark><name>" + name + "</name><Polygon><outerBoundaryIs><LinearRing><coordinates>" + ring
                + "</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>";
    }

    /** A KML of these placemarks opened as one layer; returns its overlay. */
    private static GraphicsOverlay openLayer(MainActivity activity, String... placemarks) throws Exception {
        // The file name is fixed, so a second call in one test would overwrite it; the placemarks
        // are joined with no separator inside the Document.
        File kml = OpenFileTest.write(new File(activity.getCacheDir(), "topology.kml"),
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>topology</name>"
                        + String.join("", placemarks) + "</Document></kml>");
        activity.openFiles(new ArrayList<>(List.of(kml.getAbsolutePath())));
        // The layer loads later, and its overlay can exist before all graphics are in, so the wait
        // also needs the graphic count to match: three placemarks wait for one overlay with 3
        // graphics.
        OpenFileTest.waitFor(() -> activity.overlayMap.size() == 1 && activity.overlayMap.values().iterator().next().overlay.getGraphics().size() == placemarks.length);
        // The first value is the layer, since the wait required the map to hold exactly one.
        return activity.overlayMap.values().iterator().next().overlay;
    }

    /** The rows of the result list in the bottom sheet. */
    private static RecyclerView resultRows(Dialog sheet) {
        RecyclerView list = sheet.findViewById(R.id.layer_topology_geo);
        // Rows are bound only after layout, so the list is measured and laid out at a fixed 1000
        // by 4000 px; findViewHolderForAdapterPosition can then return row 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** M15: of three polygons, two overlap: "overlaps" lists that one pair, by name. */
    @Test
    public void overlapsCheckListsTheOverlappingPair() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // A and B are 0.01 degree squares; B starts at 116.395,39.905, inside A, so they share
            // 116.395 to 116.400 by 39.905 to 39.910, while C starts at 116.420, clear of both:
            // one overlapping pair.
            GraphicsOverlay layer = openLayer(activity,
                    placemark("A", "116.390,39.900,0 116.390,39.910,0 116.400,39.910,0 116.400,39.900,0 116.390,39.900,0"),
                    placemark("B", "116.395,39.905,0 116.395,39.915,0 116.405,39.915,0 116.405,39.905,0 116.395,39.905,0"),
                    placemark("C", "116.420,39.900,0 116.420,39.905,0 116.425,39.905,0 116.425,39.900,0 116.420,39.900,0"));
            ExportLayerTest.layerMenu(activity, layer).onMenuItemClick(ExportLayerTest.menuItem(activity, R.id.exportOverlaps));
            // The sheet opens after the check finishes, so the wait needs it showing and holding
            // the result list.
            JobSupport.waitFor("the result list", () -> activity.bottomDialog != null && activity.bottomDialog.isShowing()
                    && activity.bottomDialog.findViewById(R.id.layer_topology_geo) != null);
            Dialog sheet = activity.bottomDialog;
            // The title ends with the result count in parentheses, 1 for the single pair.
            assertEquals("重叠(1)", ((TextView) sheet.findViewById(R.id.topology_title)).getText().toString());
            RecyclerView list = resultRows(sheet);
            assertEquals(1, list.getAdapter().getItemCount());
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            String names = ((TextView) row.findViewById(R.id.resultGraphcOName)).getText() + "," + ((TextView) row.findViewById(R.id.resultGraphcTName)).getText();
            // Which of the two is listed first is not fixed, so either order passes.
            assertTrue(names, names.equals("A,B") || names.equals("B,A"));
        }
    }

    /** M15: a self-crossing polygon drawn beside a plain one: the validity check of their layer lists the crossing one alone. */
    @Test
    public void validityCheckListsTheSelfCrossingPolygon() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            drawPolygon(activity, map, 0.6f, 0.2f, 0.9f, 0.2f, 0.75f, 0.5f);
            // Taken as x,y pairs in order, the four points join into a bow tie: the edge from the
            // first to the second point crosses the edge from the third to the fourth.
            drawPolygon(activity, map, 0.1f, 0.2f, 0.4f, 0.5f, 0.4f, 0.2f, 0.1f, 0.5f);
            // Indexes 0 and 1 are assumed to follow drawing order.
            Graphic plain = SketchToolsTest.graphicsOf(map, Polygon.class).get(0);
            Graphic crossing = SketchToolsTest.graphicsOf(map, Polygon.class).get(1);
            GraphicsOverlay layer = crossing.getGraphicsOverlay();
            // The check runs over one layer, so both polygons must share it for the plain one to
            // be judged too.
            assertTrue("both are in one layer", layer == plain.getGraphicsOverlay());
            ExportLayerTest.layerMenu(activity, layer).onMenuItemClick(ExportLayerTest.menuItem(activity, R.id.exportIsValid));
            // This check's sheet is reached through getTopologyDialog, not the bottomDialog field
            // that the overlaps test reads.
            JobSupport.waitFor("the invalid-graphics list", () -> activity.getTopologyDialog() != null && activity.getTopologyDialog().isShowing());
            Dialog sheet = activity.getTopologyDialog();
            assertEquals("无效图形(1)", ((TextView) sheet.findViewById(R.id.topology_title)).getText().toString());
            assertEquals(1, resultRows(sheet).getAdapter().getItemCount());
            // The validity check marks each invalid graphic by selecting it on the map.
            assertTrue("the crossing polygon is marked", crossing.isSelected());
            assertFalse("the plain one is not", plain.isSelected());
        }
    }
}
