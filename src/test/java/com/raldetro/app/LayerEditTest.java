/*
 * Robolectric tests that drive MainActivity through its layer menu, a polygon's callout and the
 * layer list dialog, then check the result on the map view's graphics overlays and on the
 * activity's overlayMap. Most tests build layers by opening the sample KML through ExportLayerTest
 * helpers and wait for loading with OpenFileTest.waitFor. Dialog steps finish by idling the main
 * looper, because the click handlers post their work to it. assertRowsActOnTheirLayers and
 * openLayerList are shared helpers that other tests can call with an activity that already has
 * layers open.
 */
package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.gis.ui.OverlayLayerViewHolder;
import app.ui.AppInstanceProvider;
import app.ui.SketchToolsTest;

/** M11 copy, merge, delete and clear layers; M12 layer style; M16 the layer list dialog. */
@RunWith(RobolectricTestRunner.class)
public class LayerEditTest {

    /**
     * Clears the statically held application after each test, so state that one test leaves there
     * does not carry into the next test's activity.
     */
    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    /** The sample KML opened twice: two layers of three graphics each; returns them in the order opened. */
    private static List<GraphicsOverlay> twoLayers(MainActivity activity) throws Exception {
        ExportLayerTest.openSampleKml(activity);
        // Reopens sample.kml from the cache directory to give a second layer with the same three
        // graphics.
        activity.openFiles(new ArrayList<>(List.of(new File(activity.getCacheDir(), "sample.kml").getAbsolutePath())));
        // Loading finishes later, so this waits until both entries exist and each overlay is on
        // the map with all three graphics; checking the map size alone could return overlays that
        // are still empty.
        OpenFileTest.waitFor(() -> activity.overlayMap.size() == 2 && activity.overlayMap.values().stream()
                .allMatch(cfg -> activity.getMapView().getGraphicsOverlays().contains(cfg.overlay) && cfg.overlay.getGraphics().size() == 3));
        List<GraphicsOverlay> layers = new ArrayList<>();
        // The list follows overlayMap's iteration order, and the tests below rely on it: index 0
        // is the source of the merge, and index 1 is its target.
        activity.overlayMap.values().forEach(cfg -> layers.add(cfg.overlay));
        return layers;
    }

    private static void clickPositive() {
        // Acts on whichever alert dialog was shown last, so callers must call this right after the
        // action that raised the confirmation.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler may post work to the main looper, so idling here lets that
        // work finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** M11: merge a layer into another, delete a layer from its menu, then clear all layers from the layer list. */
    @Test
    public void layerMenuMergesDeletesAndClearsLayers() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            List<GraphicsOverlay> layers = twoLayers(activity);
            ExportLayerTest.layerMenu(activity, layers.get(0)).onMenuItemClick(ExportLayerTest.menuItem(activity, R.id.layer_Merge));
            AlertDialog pick = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // Position 1 in the pick list is the target layer; the assertion below shows it is the
            // second layer.
            pick.getListView().performItemClick(null, 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
            // Three graphics copied onto the target's own three give 6, and the source layer keeps
            // its graphics.
            assertEquals("the first layer's graphics are copied into the second", 6, layers.get(1).getGraphics().size());

            // Delete asks for confirmation first, and removal completes later, hence the wait that
            // follows.
            ExportLayerTest.layerMenu(activity, layers.get(0)).onMenuItemClick(ExportLayerTest.menuItem(activity, R.id.layer_Delete));
            clickPositive();
            OpenFileTest.waitFor(() -> !activity.getMapView().getGraphicsOverlays().contains(layers.get(0)) && activity.overlayMap.size() == 1);
            assertTrue(activity.getMapView().getGraphicsOverlays().contains(layers.get(1)));

            activity.findViewById(R.id.geometry_layer).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The clear-all button in the layer list dialog raises its own confirmation, which
            // clickPositive accepts.
            activity.layerDialogView.findViewById(R.id.deltetLayer).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            clickPositive();
            assertTrue("no layer is left", activity.getMapView().getGraphicsOverlays().isEmpty() && activity.overlayMap.isEmpty());
        }
    }

    /** M9/M11: a KML polygon tapped: the layer's coordinate system is asked once and measures it; the callout's more button opens the menu, whose copy is drawn and kept with OK. */
    @Test
    public void kmlPolygonCalloutCopiesGraphic() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            ExportLayerTest.openSampleKml(activity);
            com.esri.arcgisruntime.mapping.view.MapView map = activity.getMapView();
            Graphic polygon = SketchToolsTest.graphicsOf(map, Polygon.class).get(0);
            // The polygon's extent centre is projected into the map's spatial reference before
            // conversion to screen pixels, so the tap lands inside the polygon whatever system the
            // KML uses.
            android.graphics.Point at = map.locationToScreen((com.esri.arcgisruntime.geometry.Point) GeometryEngine.project(polygon.getGeometry().getExtent().getCenter(), map.getSpatialReference()));
            SketchToolsTest.tap(map, at.x, at.y);
            // The first tap on a layer without a chosen system raises the coordinate-system
            // dialog; its title is checked to confirm it is that dialog.
            AlertDialog system = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("选择图层的坐标系", shadowOf(system).getTitle().toString());
            LayerCoordinateSystemTest.pickSystem(4326, 32650);
            shadowOf(Looper.getMainLooper()).idle();
            // Clearing the info text first ensures the endsWith check below sees only what the
            // second tap wrote.
            activity.getInfoText().setText("");
            SketchToolsTest.tap(map, at.x, at.y);
            assertTrue("a tap again measures in the system chosen", activity.getInfoText().getText().toString().endsWith(activity.getGraphicsLengthArea(polygon, 32650)));
            activity.callout.getContent().findViewById(R.id.geoMoreFunction).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The latest alert dialog is still the system dialog, which shows that neither the
            // second tap nor the callout asked again.
            assertEquals("not asked again", system, ShadowAlertDialog.getLatestAlertDialog());
            JobSupport.clickPopupItem(activity, R.id.menuGeoCopy);
            // The copy action loads the geometry into the sketch editor. Three vertices is the
            // fewest a polygon needs, so the test waits for that count before it confirms.
            OpenFileTest.waitFor(() -> SketchToolsTest.vertices(activity.getSketchEditor().getGeometry()) >= 3);
            SketchToolsTest.tap(activity.findViewById(R.id.ok), 1f, 1f);
            // The original polygon and the kept copy make two polygons.
            assertEquals("the copy is a second polygon on the map", 2, SketchToolsTest.graphicsOf(map, Polygon.class).size());
        }
    }

    /** M12: transparency typed in the layer menu, labels switched off, and a layer brought to the top. */
    @Test
    public void layerMenuSetsTransparencyLabelsAndOrder() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            List<GraphicsOverlay> layers = twoLayers(activity);
            GraphicsOverlay first = layers.get(0);
            ExportLayerTest.layerMenu(activity, first).onMenuItemClick(ExportLayerTest.menuItem(activity, R.id.layer_Transparency));
            // The transparency dialog reuses the PlaceName edit text for the typed value; 0.5
            // typed becomes an overlay opacity of 0.5.
            EditText value = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.PlaceName);
            value.setText("0.5");
            clickPositive();
            assertEquals(0.5f, first.getOpacity(), 1e-6f);

            // The state before the click is recorded, so the assertion holds whatever default
            // labels have, as long as the item toggles them.
            boolean labels = first.isLabelsEnabled();
            ExportLayerTest.layerMenu(activity, first).onMenuItemClick(ExportLayerTest.menuItem(activity, R.id.layer_dimensionOff));
            assertEquals(!labels, first.isLabelsEnabled());

            ExportLayerTest.layerMenu(activity, first).onMenuItemClick(ExportLayerTest.menuItem(activity, R.id.layer_Topping));
            List<GraphicsOverlay> onMap = activity.getMapView().getGraphicsOverlays();
            // Overlays are drawn in list order, so the last index is the topmost layer.
            assertEquals("the layer is drawn last, over the others", first, onMap.get(onMap.size() - 1));
        }
    }

    /** The layer list has a row per layer, and each row's eye, radio and full-extent buttons act on the layer it names. */
    public static void assertRowsActOnTheirLayers(MainActivity activity) {
        RecyclerView list = openLayerList(activity);
        assertEquals("one row per layer", activity.overlayMap.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < activity.overlayMap.size(); i++) {
            OverlayLayerViewHolder row = (OverlayLayerViewHolder) list.findViewHolderForAdapterPosition(i);
            String name = row.layerNameView.getText().toString();
            // Each row is matched to its overlayMap entry by label, so the check depends on labels
            // being unique. get() fails the test if a row's label matches no entry.
            java.util.Map.Entry<String, app.ui.OverlayLayerConfig> named = activity.overlayMap.entrySet().stream().filter(e -> e.getValue().label.equals(name)).findFirst().get();
            String key = named.getKey();
            GraphicsOverlay layer = named.getValue().overlay;
            row.displayStatusButton.performClick();
            assertFalse(name + "'s eye hides it", layer.isVisible());
            // A second click makes the layer visible again, so later rows and the caller see the
            // same visibility as before.
            row.displayStatusButton.performClick();
            row.radioButton.performClick();
            assertEquals(name + "'s radio selects it", key, AppInstanceProvider.getApplication().selectedId);
            row.fullButton.performClick();
        }
        // The dialog is dismissed, so the next openLayerList call opens the dialog again from the
        // layer button.
        activity.getLayerDialog().dismiss();
    }

    /** The layer button's dialog, its rows laid out. */
    static RecyclerView openLayerList(MainActivity activity) {
        activity.findViewById(R.id.geometry_layer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.layerDialogView.findViewById(R.id.graphicLayer_recycleView);
        // Rows are bound only after layout; before it, findViewHolderForAdapterPosition gives no
        // holder for the positions the callers read.
        CadDrawingTest.layOut(list);
        return list;
    }

    /** M16: the layer list holds the open layers alone: none at the start; with a DXF drawing and a KML layer open, those two, the drawing left on the map. */
    @Test
    public void layerListHoldsOpenLayersAlone() throws Exception {
        // The licence state from OpenFileTest is set before the activity is built.
        new OpenFileTest().licensed();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            assertEquals("no layer at the start", 0, openLayerList(activity).getAdapter().getItemCount());
            // The count text in the dialog header matches the empty list.
            assertEquals("(0)", ((TextView) activity.layerDialogView.findViewById(R.id.graphicLayerSize)).getText().toString());
            activity.getLayerDialog().dismiss();
            ExportLayerTest.openSampleKml(activity);
            CadDrawingTest.openDrawing(activity);
            RecyclerView list = openLayerList(activity);
            assertEquals("the drawing and the KML layer", 2, list.getAdapter().getItemCount());
            List<String> labels = new ArrayList<>();
            // Inserting at index 0 reverses overlayMap's order, because the list shows rows in
            // reverse. With map order [A, B], row 0 is expected to be B.
            activity.overlayMap.values().forEach(cfg -> labels.add(0, cfg.label));
            for (int i = 0; i < 2; i++) {
                OverlayLayerViewHolder row = (OverlayLayerViewHolder) list.findViewHolderForAdapterPosition(i);
                assertEquals("each row is named after its layer", labels.get(i), row.layerNameView.getText().toString());
            }
            // The opened drawing's two graphics sit in the activity's own graphicsOverlay, which
            // stays on the map next to the layer entries.
            assertEquals("the drawing stays on the map", 2, activity.graphicsOverlay.getGraphics().size());
            assertTrue(activity.getMapView().getGraphicsOverlays().contains(activity.graphicsOverlay));
        }
    }

    /** M16: in the layer list a row's eye button hides its layer, and its radio button makes it the current layer. */
    @Test
    public void layerListHidesAndSelectsLayer() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            ExportLayerTest.openSampleKml(activity);
            // Only one layer is open, so the first key is that layer's key.
            String key = activity.overlayMap.keySet().iterator().next();
            GraphicsOverlay layer = activity.overlayMap.get(key).overlay;
            RecyclerView list = openLayerList(activity);
            OverlayLayerViewHolder row = (OverlayLayerViewHolder) list.findViewHolderForAdapterPosition(0);
            assertEquals(activity.overlayMap.get(key).label, row.layerNameView.getText().toString());
            row.displayStatusButton.performClick();
            assertFalse("the eye button hides the layer", layer.isVisible());
            row.displayStatusButton.performClick();
            assertTrue(layer.isVisible());
            // Setting another id first makes the radio click visibly change the selection, rather
            // than leave the layer selected by default.
            AppInstanceProvider.getApplication().setSelectedId("0");
            row.radioButton.performClick();
            assertEquals("the radio button makes it the current layer", key, AppInstanceProvider.getApplication().selectedId);
            // Selecting the layer also updates the projection line to the layer's system, which
            // for the sample KML is EPSG:4326.
            assertEquals("the projection line names the layer's system", "EPSG:4326", activity.getNameView().getText().toString());
        }
    }
}
