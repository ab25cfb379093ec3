/*
 * Drives a DXF drawing through the main activity, built from DXF group codes and written to the
 * cache directory, and checks its CAD layers. The shared openDrawing helper writes the file, opens
 * it and waits for its graphics. openLayerList, layOut and row then expose the bottom dialog's
 * layer rows for clicking, and visible reads a layer's graphic visibility. The tests cover show
 * and hide, redraw in a chosen coordinate system, stopping a layer load, closing the drawing
 * beside a KML layer, and a DWG file that fails to open.
 */
package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** M3: a loaded DXF drawing's CAD layers: the layer list, show/hide, coordinate system, stop, close; a DWG drawing. */
@RunWith(RobolectricTestRunner.class)
public class CadDrawingTest {

    @Before
    public void licensed() {
        // Runs OpenFileTest's licensing setup through a fresh instance of that test class.
        new OpenFileTest().licensed();
    }

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    /** site.dxf: a line on layer ROADS and a point on layer WELLS, in Gauss-Kruger zone 39 metres; opened and drawn. */
    static void openDrawing(MainActivity activity) throws Exception {
        // The line and the point make two entities, so two graphics are awaited.
        openDrawing(activity, 2);
    }

    /** The same drawing, [entities] of it drawn, with [more] entities' codes after its line and point. */
    static void openDrawing(MainActivity activity, int entities, String... more) throws Exception {
        // Alternating group codes and values: a TABLES section whose LAYER table (count 2 under
        // code 70) defines ROADS with colour 1 and WELLS with colour 5. An ENTITIES section
        // follows, holding a LINE on ROADS (codes 10/20/30 give its start, 11/21/31 its end) and a
        // POINT on WELLS.
        List<String> codes = new ArrayList<>(List.of("0", "SECTION", "2", "TABLES", "0", "TABLE", "2", "LAYER", "70", "2",
                "0", "LAYER", "2", "ROADS", "70", "0", "62", "1", "6", "CONTINUOUS",
                "0", "LAYER", "2", "WELLS", "70", "0", "62", "5", "6", "CONTINUOUS", "0", "ENDTAB", "0", "ENDSEC",
                "0", "SECTION", "2", "ENTITIES",
                "0", "LINE", "8", "ROADS", "10", "39500000.0", "20", "4420000.0", "30", "0.0", "11", "39500100.0", "21", "4420100.0", "31", "0.0",
                "0", "POINT", "8", "WELLS", "10", "39500050.0", "20", "4420050.0", "30", "0.0"));
        // Extra entities go after the point but before the closing ENDSEC and EOF, so they fall
        // inside the ENTITIES section.
        codes.addAll(List.of(more));
        codes.addAll(List.of("0", "ENDSEC", "0", "EOF"));
        File dxf = OpenFileTest.write(new File(activity.getCacheDir(), "site.dxf"), OpenFileTest.dxf(codes.toArray(new String[0])));
        activity.openFiles(new ArrayList<>(List.of(dxf.getAbsolutePath())));
        // The overlay must be on the map and hold exactly the expected number of graphics; a count
        // alone could be met before the overlay is added to the map view.
        OpenFileTest.waitFor(() -> activity.getMapView().getGraphicsOverlays().contains(activity.graphicsOverlay)
                && activity.graphicsOverlay.getGraphics().size() == entities);
        assertEquals(entities, activity.graphicsOverlay.getGraphics().size());
    }

    /** The dwgdxf_layer button opens the CAD layer list; returns its rows, laid out. */
    private static RecyclerView openLayerList(MainActivity activity) {
        activity.findViewById(R.id.dwgdxf_layer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the CAD layer list is shown", activity.bottomDialog != null && activity.bottomDialog.isShowing());
        // The row list has no id of its own. It is found as the first child of the parent of the
        // coordinate system button cadLayerPcs, so a change in that parent's child order breaks
        // this lookup.
        RecyclerView rows = (RecyclerView) ((android.view.ViewGroup) activity.bottomDialog.findViewById(R.id.cadLayerPcs).getParent()).getChildAt(0);
        layOut(rows);
        return rows;
    }

    static void layOut(RecyclerView rows) {
        // Idling first applies pending adapter updates. The fixed 1000 by 1000 layout then makes
        // the RecyclerView create child row views, and tests call it again after each click so
        // that row finds current views.
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 1000);
    }

    private static View row(RecyclerView rows, String layer) {
        // Only attached children are searched, matched on the exact name text, so a row outside
        // the laid-out area is reported as missing.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (layer.equals(((TextView) row.findViewById(R.id.cadLayerName)).getText().toString())) return row;
        }
        throw new AssertionError("no row for layer " + layer);
    }

    private static boolean visible(MainActivity activity, String layer) {
        // Reads the first graphic whose layerName attribute matches; each layer of this drawing
        // has one graphic, so that is the whole layer.
        for (Graphic g : activity.graphicsOverlay.getGraphics()) if (layer.equals(g.getAttributes().get("layerName"))) return g.isVisible();
        throw new AssertionError("no graphic of layer " + layer);
    }

    /** The layer list's eye hides a CAD layer's graphics, and shows them again; the other layer stays. A long press on it shows or hides all. */
    @Test
    public void layerListHidesAndShowsCadLayer() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            openDrawing(activity);
            RecyclerView rows = openLayerList(activity);
            // One row for each LAYER entry of the table: ROADS and WELLS.
            assertEquals("one row a layer", 2, rows.getAdapter().getItemCount());
            row(rows, "ROADS").findViewById(R.id.cadLayerDisplayStatus).performClick();
            assertFalse("ROADS is hidden", visible(activity, "ROADS"));
            assertTrue("WELLS stays", visible(activity, "WELLS"));
            layOut(rows);
            row(rows, "ROADS").findViewById(R.id.cadLayerDisplayStatus).performClick();
            assertTrue("ROADS is shown again", visible(activity, "ROADS"));
            layOut(rows);
            // A long press on WELLS while it is shown hides both layers; the second long press, on
            // a now hidden layer, shows both again.
            row(rows, "WELLS").findViewById(R.id.cadLayerDisplayStatus).performLongClick();
            assertFalse("a long press on a shown layer hides all", visible(activity, "ROADS") || visible(activity, "WELLS"));
            layOut(rows);
            row(rows, "WELLS").findViewById(R.id.cadLayerDisplayStatus).performLongClick();
            assertTrue("and on a hidden one shows all", visible(activity, "ROADS") && visible(activity, "WELLS"));
        }
    }

    /** The coordinate system button: the chosen projected system (CGCS2000 zone 39) redraws the drawing in it; then a CAD layer row loads again. */
    @Test
    public void chosenCoordinateSystemRedrawsDrawing() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            openDrawing(activity);
            openLayerList(activity);
            activity.bottomDialog.findViewById(R.id.cadLayerPcs).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            ListView items = dialog.getListView();
            int zone39 = -1;
            // The zone 39 item is found by its text rather than by position, so the order of the
            // list does not matter.
            for (int i = 0; i < items.getAdapter().getCount(); i++) if (items.getAdapter().getItem(i).toString().contains("CGCS2000_3_Degree_GK_Zone_39")) zone39 = i;
            assertTrue("the list offers CGCS2000 zone 39", zone39 >= 0);
            items.performItemClick(items.getAdapter().getView(zone39, null, items), zone39, zone39);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // the button's click is handed on through the looper: the redraw starts on a new overlay only then
            shadowOf(Looper.getMainLooper()).idle();
            // graphicsOverlay is read again on every poll because the redraw replaces it. The wait
            // ends once two graphics exist, the first in wkid 4527, and the new overlay is on the
            // map.
            OpenFileTest.waitFor(() -> activity.graphicsOverlay.getGraphics().size() == 2
                    && activity.graphicsOverlay.getGraphics().get(0).getGeometry().getSpatialReference().getWkid() == 4527
                    && activity.getMapView().getGraphicsOverlays().contains(activity.graphicsOverlay));
            assertEquals(4527, activity.selectedCadPcs);
            for (Graphic g : activity.graphicsOverlay.getGraphics()) assertEquals(4527, g.getGeometry().getSpatialReference().getWkid());
            // Counts graphics that carry a layerName across every overlay; 2 shows the old
            // overlay's graphics were not left beside the redrawn ones.
            long drawn = activity.getMapView().getGraphicsOverlays().stream().flatMap(o -> o.getGraphics().stream())
                    .filter(g -> g.getAttributes().get("layerName") != null).count();
            assertEquals("the drawing is drawn once, in the new system", 2, drawn);
            // Clicking a row's name loads that layer alone; the stop bar showing proves the redraw
            // no longer holds the load state.
            row(openLayerList(activity), "ROADS").findViewById(R.id.cadLayerName).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("the redraw has ended: the layer loads", View.VISIBLE, activity.findViewById(R.id.cadLoadStopLayer).getVisibility());
            // The single-layer load leaves one graphic, the ROADS line, and hides the loading
            // view.
            OpenFileTest.waitFor(() -> activity.graphicsOverlay.getGraphics().size() == 1 && activity.loadingView.getVisibility() == View.GONE);
            assertEquals("ROADS", activity.graphicsOverlay.getGraphics().get(0).getAttributes().get("layerName"));
        }
    }

    /** A CAD layer load shows the stop bar; its stop button stops the load and the bar goes. */
    @Test
    public void stopButtonEndsCadLoad() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            openDrawing(activity);
            row(openLayerList(activity), "ROADS").findViewById(R.id.cadLayerName).performClick();
            // Idling runs the posted start of the load so the stop bar is visible for the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("the stop bar shows while the layer loads", View.VISIBLE, activity.findViewById(R.id.cadLoadStopLayer).getVisibility());
            activity.findViewById(R.id.cadLoadStop).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The stop button leaves the load state at "END".
            assertEquals("END", activity.getLoadState());
            assertEquals(View.GONE, activity.findViewById(R.id.cadLoadStopLayer).getVisibility());
        }
    }

    /** The close button closes the drawing: its layers and graphics are gone, those of its layer rows loaded too, the list closes and the CAD layer button hides; an open KML layer stays. */
    @Test
    public void closeDrawingHidesLayerButton() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // A KML layer is opened first so that the test can show that closing the drawing
            // leaves other layers alone.
            ExportLayerTest.openSampleKml(activity);
            openDrawing(activity);
            // Each layer row is loaded in turn, waiting for its one graphic, so the close must
            // also remove graphics added by these row loads.
            for (String layer : new String[]{"ROADS", "WELLS"}) {
                row(openLayerList(activity), layer).findViewById(R.id.cadLayerName).performClick();
                OpenFileTest.waitFor(() -> activity.getMapView().getGraphicsOverlays().contains(activity.graphicsOverlay) && activity.graphicsOverlay.getGraphics().size() == 1);
            }
            openLayerList(activity);
            activity.bottomDialog.findViewById(R.id.cadLayerClose).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("the layer list is closed", activity.bottomDialog.isShowing());
            // The drawing's layer records in layerJson are emptied.
            assertEquals(0, activity.layerJson.length());
            assertEquals(View.GONE, activity.findViewById(R.id.dwgdxf_layer).getVisibility());
            assertEquals("the drawing's graphics are gone", 0, activity.getMapView().getGraphicsOverlays().stream().flatMap(o -> o.getGraphics().stream())
                    .filter(g -> "ROADS".equals(g.getAttributes().get("layerName")) || "WELLS".equals(g.getAttributes().get("layerName"))).count());
            // Only the KML entry is left in overlayMap, and its overlay is still on the map.
            assertEquals("the KML layer stays listed", 1, activity.overlayMap.size());
            assertTrue(activity.getMapView().getGraphicsOverlays().contains(activity.overlayMap.values().iterator().next().overlay));
        }
    }

    /** A DWG drawing goes to the DWG reader, which reads none: it is reported as not opened, nothing crashes. */
    @Test
    public void dwgDrawingIsReportedNotOpened() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // Text that is not DWG data, so the DWG reader reads nothing from it.
            File dwg = OpenFileTest.write(new File(activity.getCacheDir(), "plan.dwg"), "AC1027 not a drawing this reader reads");
            activity.openFiles(new ArrayList<>(List.of(dwg.getAbsolutePath())));
            // The wait ends on the failure wording in the status bar; the assertion after it
            // passes the full status text as its message, so a failure shows what was shown.
            OpenFileTest.waitFor(() -> activity.getStatusText().getText().toString().contains("失败"));
            assertTrue(activity.getStatusText().getText().toString(), activity.getStatusText().getText().toString().contains("打开plan失败"));
            assertEquals(View.GONE, activity.findViewById(R.id.dwgdxf_layer).getVisibility());
            // dataType stays "DWG": the file was routed to the DWG reader even though it was not
            // opened.
            assertEquals("DWG", activity.dataType);
        }
    }
}
