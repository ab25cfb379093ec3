package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.geo.MapConfig;
import app.gis.ui.LayerListAdapter;
import app.gis.ui.OverlayLayerViewHolder;
import app.ui.LayerExportController;
import app.ui.LayerMenuClickListener;

/** M17: a layer on the map exported in batch from its layer menu to SHP, KMZ and DXF. */
@RunWith(RobolectricTestRunner.class)
public class ExportLayerTest {

    @Before
    public void clock() {
        // the host's clock starts in 1970: put it at a day in 2024
        SystemClock.setCurrentTimeMillis(1717200000000L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    static void storeLicence(String expiry) {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_user_info", Context.MODE_PRIVATE).edit()
                .putBoolean("onoff", true).putString("expirationDate", expiry).putInt("loginGold", 0).commit();
    }

    /** M17: licensed, the layer menu's batch export writes the KML layer's shapefile, KMZ and DXF. */
    @Test
    public void layerMenuExportsShpKmzDxf() throws Exception {
        storeLicence("2999-01-01");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            openSampleKml(activity);
            File out = new File(MapConfig.fileDir);
            for (int i = 0; i < EXPORT_ITEMS.length; i++) {
                String ending = EXPORT_ENDINGS[i];
                // one file for each of the layer's three graphics (a point, a line, an area), named after it
                batchExport(activity, out, i, 3);
                List<String> names = filesEndingWith(out, ending).stream().filter(f -> f.length() > 0).map(File::getName).sorted().collect(Collectors.toList());
                assertEquals(List.of("Area1" + ending, "Line1" + ending, "P1" + ending), names);
            }
            // each shapefile holds its graphic's shape type: point 1, polyline 3, polygon 5
            String[] shapes = {"P1", "Line1", "Area1"};
            int[] types = {1, 3, 5};
            for (int i = 0; i < shapes.length; i++) {
                String name = shapes[i] + ".shp";
                File shp = filesEndingWith(out, ".shp").stream().filter(f -> f.getName().equals(name)).findFirst().get();
                byte[] header = Files.readAllBytes(shp.toPath());
                assertEquals(name, types[i], java.nio.ByteBuffer.wrap(header, 32, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
            }
            File dxf = filesEndingWith(out, "Line1.dxf").get(0);
            String text = new String(Files.readAllBytes(dxf.toPath()), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue("the DXF drawing holds entities", text.contains("ENTITIES") && text.trim().endsWith("EOF"));
        }
    }

    /** M17: a GeoJSON line (no z) exported in batch to SHP, KMZ and DXF: each file holds its vertices, with z 0. */
    @Test
    public void geoJsonLineExportsItsVertices() throws Exception {
        storeLicence("2999-01-01");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            File geojson = OpenFileTest.write(new File(activity.getCacheDir(), "road.geojson"), "{\"type\":\"FeatureCollection\",\"features\":[{\"type\":\"Feature\","
                    + "\"properties\":{\"name\":\"road\"},\"geometry\":{\"type\":\"LineString\",\"coordinates\":[[116.38,39.89],[116.4,39.9],[116.41,39.92]]}}]}");
            activity.openFiles(new ArrayList<>(List.of(geojson.getAbsolutePath())));
            OpenFileTest.waitFor(() -> activity.overlayMap.size() == 1 && activity.getMapView().getGraphicsOverlays()
                    .contains(activity.overlayMap.values().iterator().next().overlay));
            File out = new File(MapConfig.fileDir);
            for (int i = 0; i < EXPORT_ITEMS.length; i++) batchExport(activity, out, i, 1);
            org.gdal.ogr.Geometry line = org.gdal.ogr.ogr.Open(filesEndingWith(out, ".shp").get(0).getAbsolutePath()).GetLayer(0).GetNextFeature().GetGeometryRef();
            String kml = GraphicExportTest.docKml(filesEndingWith(out, ".kmz").get(0));
            String dxf = new String(Files.readAllBytes(filesEndingWith(out, ".dxf").get(0).toPath()), java.nio.charset.StandardCharsets.UTF_8);
            double[][] vertices = {{116.38, 39.89}, {116.4, 39.9}, {116.41, 39.92}};
            for (int i = 0; i < vertices.length; i++) {
                assertEquals(vertices[i][0], line.GetX(i), 1e-9);
                assertEquals(vertices[i][1], line.GetY(i), 1e-9);
                assertTrue(kml, kml.contains(vertices[i][0] + "," + vertices[i][1] + ",0.0"));
                assertTrue(dxf, dxf.contains("10\n" + vertices[i][0] + "\n20\n" + vertices[i][1]));
            }
        }
    }

    /** M17: a shapefile layer's batch exports ask for the file-name field; OK with none tapped writes each graphic under its default name, and the loading panel goes, so the layer list opens. */
    @Test
    public void shapefileLayerExportsWithoutNameField() throws Exception {
        storeLicence("2999-01-01");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            activity.openFiles(new ArrayList<>(List.of(OpenFileTest.writeShapefile(new File(activity.getCacheDir(), "shp"), null).getAbsolutePath())));
            OpenFileTest.waitFor(() -> activity.overlayMap.size() == 1 && activity.overlayMap.values().iterator().next().overlay.getGraphics().size() == 3);
            File out = new File(MapConfig.fileDir);
            for (int i = 0; i < EXPORT_ITEMS.length; i++) {
                String ending = EXPORT_ENDINGS[i];
                layerMenu(activity).onMenuItemClick(menuItem(activity, EXPORT_ITEMS[i]));
                ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                OpenFileTest.waitFor(() -> filesEndingWith(out, ending).size() == 3 && activity.loadingView.getVisibility() == View.GONE);
                assertEquals(3, filesEndingWith(out, ending).size());
                assertEquals(View.GONE, activity.loadingView.getVisibility());
            }
        }
    }

    /** M3, M17: a loaded DXF drawing's layer, a text among its line and point, exports in batch to SHP, KMZ and DXF; the KMZ holds its line's ends in WGS 84 longitude, latitude. */
    @Test
    public void drawingLayerExportsShpKmzDxf() throws Exception {
        storeLicence("2999-01-01");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            CadDrawingTest.openDrawing(activity, 3, "0", "TEXT", "8", "WELLS", "10", "39500060.0", "20", "4420060.0", "30", "0.0", "40", "2.5", "1", "W1");
            File out = new File(MapConfig.fileDir);
            for (int i = 0; i < EXPORT_ITEMS.length; i++) batchExport(activity, out, i, 3);
            assertEquals("the line, the point and the text", 3, filesEndingWith(out, ".shp").stream().mapToLong(GraphicExportTest::features).sum());
            assertEquals(View.GONE, activity.loadingView.getVisibility());
            com.esri.arcgisruntime.geometry.Polyline line = (com.esri.arcgisruntime.geometry.Polyline) com.esri.arcgisruntime.geometry.GeometryEngine.project(activity.graphicsOverlay.getGraphics().stream()
                    .filter(g -> g.getGeometry() instanceof com.esri.arcgisruntime.geometry.Polyline).findFirst().get().getGeometry(), com.esri.arcgisruntime.geometry.SpatialReferences.getWgs84());
            String kml = "";
            for (File kmz : filesEndingWith(out, ".kmz")) kml += GraphicExportTest.docKml(kmz);
            for (com.esri.arcgisruntime.geometry.Point end : line.getParts().get(0).getPoints()) {
                assertEquals(117.0, end.getX(), 0.01);
                assertTrue(kml, kml.contains(end.getX() + "," + end.getY()));
            }
        }
    }

    /** The export is behind the licence gate: expired and without coins it opens the consumption screen and writes nothing. */
    @Test
    public void expiredLicenceExportsNothing() throws Exception {
        storeLicence("2020-01-01");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            openSampleKml(activity);
            layerMenu(activity).onMenuItemClick(menuItem(activity, R.id.export_shp));
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(ConsumptionActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(filesEndingWith(new File(MapConfig.fileDir), ".shp").isEmpty());
        }
    }

    /** The sample KML opened as a layer (job M2). */
    static void openSampleKml(MainActivity activity) throws Exception {
        File kml = OpenFileTest.copyAsset(activity, "samples/sample.kml", new File(activity.getCacheDir(), "sample.kml"));
        activity.openFiles(new ArrayList<>(List.of(kml.getAbsolutePath())));
        OpenFileTest.waitFor(() -> activity.overlayMap.size() == 1 && activity.getMapView().getGraphicsOverlays()
                .contains(activity.overlayMap.values().iterator().next().overlay));
        assertEquals(1, activity.overlayMap.size());
    }

    /** The layer button opens the layer list; the KML layer's "more" button opens its menu, whose listener is returned. */
    static LayerMenuClickListener layerMenu(MainActivity activity) {
        return layerMenu(activity, activity.overlayMap.values().iterator().next().overlay);
    }

    /** The same for this layer. */
    static LayerMenuClickListener layerMenu(MainActivity activity, GraphicsOverlay layer) {
        RecyclerView list = LayerEditTest.openLayerList(activity);
        LayerListAdapter adapter = (LayerListAdapter) list.getAdapter();
        List<GraphicsOverlay> rows = new ArrayList<>(activity.getMapView().getGraphicsOverlays());
        java.util.Collections.reverse(rows);
        rows.remove(activity.getDrawOverlay());
        int position = rows.indexOf(layer);
        OverlayLayerViewHolder row = (OverlayLayerViewHolder) list.findViewHolderForAdapterPosition(position);
        row.attributeMoreButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return new LayerMenuClickListener(activity, rows, position, (LayerExportController) adapter.itemListener, layer,
                activity.layerDialogView.findViewById(R.id.graphicLayerSize), list);
    }

    static MenuItem menuItem(MainActivity activity, int id) {
        PopupMenu menu = new PopupMenu(activity, activity.getMapView());
        menu.inflate(R.menu.shp_layerattribute_menu);
        return menu.getMenu().findItem(id);
    }

    /** The layer menu's batch exports, to SHP, KMZ and DXF, and the files they write. */
    private static final int[] EXPORT_ITEMS = {R.id.export_shp, R.id.export_kml, R.id.export_dxf};
    private static final String[] EXPORT_ENDINGS = {".shp", ".kmz", ".dxf"};

    /** Runs batch export i of the layer menu; waits until it has written its count of files into out and ended. */
    private static void batchExport(MainActivity activity, File out, int i, int count) throws InterruptedException {
        layerMenu(activity).onMenuItemClick(menuItem(activity, EXPORT_ITEMS[i]));
        OpenFileTest.waitFor(() -> filesEndingWith(out, EXPORT_ENDINGS[i]).size() == count && activity.exportThread.getState() == Thread.State.TERMINATED);
    }

    static List<File> filesEndingWith(File dir, String ending) {
        if (!dir.exists()) return new ArrayList<>();
        try (Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
            return files.map(java.nio.file.Path::toFile).filter(f -> f.getName().endsWith(ending)).collect(Collectors.toList());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
