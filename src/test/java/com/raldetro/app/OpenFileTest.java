/*
 * Drives MainActivity's open-file flow under Robolectric. Tests write or copy sample files into
 * the cache dir and hand them back as content URIs in a picker result. They then wait until
 * background loading has put one layer per file into overlayMap and that layer's overlay onto the
 * map view. chooseOpenFileItem runs a menu item through MainEventHandler and returns the intent
 * started for result; pick and receiveResult deliver the chosen URIs as ClipData; uriOf backs each
 * URI with the file's own bytes. waitFor pumps the main looper until a condition holds or 20
 * seconds pass. The shapefile helpers build a three-point shapefile byte by byte, and the @Before
 * sets the clock and licence preferences that the expired-licence test then overrides.
 */
package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.FileType;
import app.ui.MainEventHandler;
import app.ui.OverlayLayerConfig;

/** M2: files opened from the main screen's open-file menu become layers on the map. */
@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {

    @Before
    public void licensed() {
        // the host's clock starts in 1970: put it at a day in 2024, with a licence valid until 2999
        SystemClock.setCurrentTimeMillis(1717200000000L);
        // commit() writes the preferences synchronously, so they are in place before the activity
        // is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_user_info", Context.MODE_PRIVATE).edit()
                .putBoolean("onoff", true).putString("expirationDate", "2999-01-01").commit();
    }

    @After
    public void releaseApplication() {
        // Clears the static application holder after each test.
        DidianMainApplication.instanceHolder.element = null;
    }

    /** M2: open-file button, SHP item, the picker returns a zipped shapefile, a KML, a GPX and a CSV table. */
    @Test
    public void pickedFilesOpenAsLayers() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            File dir = new File(activity.getCacheDir(), "picked");
            dir.mkdirs();
            List<Uri> picked = new ArrayList<>();
            // The picked files are added in the same order as the menu items in the array below:
            // shapefile zip, KML, GPX, then CSV.
            picked.add(uriOf(activity, writeZippedShapefile(dir)));
            picked.add(uriOf(activity, copyAsset(activity, "samples/sample.kml", new File(dir, "sample.kml"))));
            // This GPX holds one track with three timed points, and its first point is checked
            // later.
            picked.add(uriOf(activity, write(new File(dir, "track.gpx"),
                    "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"t\" xmlns=\"http://www.topografix.com/GPX/1/1\">"
                    + "<trk><name>T1</name><trkseg><trkpt lat=\"39.90\" lon=\"116.39\"><ele>40</ele><time>2024-06-01T08:00:00Z</time></trkpt>"
                    + "<trkpt lat=\"39.91\" lon=\"116.40\"><ele>41</ele><time>2024-06-01T08:01:00Z</time></trkpt>"
                    + "<trkpt lat=\"39.92\" lon=\"116.41\"><ele>42</ele><time>2024-06-01T08:02:00Z</time></trkpt></trkseg></trk></gpx>")));
            picked.add(uriOf(activity, copyAsset(activity, "samples/sample_points.csv", new File(dir, "sample_points.csv"))));

            int[] items = {R.id.openFileShp, R.id.openFileKml, R.id.openFileGpx, R.id.openFileCsv};
            // items[i] pairs with picked.get(i); both hold four entries.
            for (int i = 0; i < picked.size(); i++) {
                Intent request = chooseOpenFileItem(activity, items[i]);
                assertNotNull("the menu item opens the document picker", request);
                assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
                Intent result = new Intent();
                // The picker's answer carries the URI in ClipData, the form a multi-select result
                // takes.
                result.setClipData(ClipData.newRawUri("file", picked.get(i)));
                shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
                if (items[i] == R.id.openFileCsv) {
                    // The column dialog only appears once the table has been read, so
                    // chooseColumns first waits for it.
                    chooseColumns();
                    confirmInputSystem(3); // WGS84: the table holds longitudes and latitudes
                }
                // This is a final copy for the lambda: after the i-th file, i + 1 layers are
                // expected, so after the GPX (i = 2) there are three.
                int layers = i + 1;
                // The wait also needs every layer's overlay to be on the map, so a layer that is
                // still loading does not end it early.
                waitFor(() -> activity.overlayMap.size() >= layers && activity.overlayMap.values().stream()
                        .allMatch(cfg -> activity.getMapView().getGraphicsOverlays().contains(cfg.overlay)));
                // The count is compared with equals, so a file that produced two layers fails
                // here.
                assertEquals("one new layer for " + picked.get(i), layers, activity.overlayMap.size());
            }
            List<String> names = layerNames(activity);
            System.out.println("layers: " + names);
            for (OverlayLayerConfig cfg : activity.overlayMap.values()) {
                assertTrue(cfg.label + " is on the map", activity.getMapView().getGraphicsOverlays().contains(cfg.overlay));
                assertTrue(cfg.label + " holds graphics", !cfg.overlay.getGraphics().isEmpty());
            }
            // These checks rely on overlayMap's values coming in the order the files were opened.
            assertTrue(names.toString(), names.get(0).contains("survey") && names.get(1).contains("sample.kml")
                    && names.get(2).contains("GPX") && names.get(3).contains("sample_points"));
            // The third value is the GPX layer.
            OverlayLayerConfig gpx = new ArrayList<>(activity.overlayMap.values()).get(2);
            // The filter keeps only point graphics, so any line graphic in the track is skipped.
            com.esri.arcgisruntime.geometry.Point trackPoint = (com.esri.arcgisruntime.geometry.Point) gpx.overlay.getGraphics().stream()
                    .filter(g -> g.getGeometry() instanceof com.esri.arcgisruntime.geometry.Point).findFirst().get().getGeometry();
            assertEquals("a track point lies at its longitude and latitude", 116.39, trackPoint.getX(), 1e-9);
            assertEquals(39.90, trackPoint.getY(), 1e-9);
            // The fourth value is the CSV layer; its first graphic is the table's first row.
            com.esri.arcgisruntime.geometry.Point tablePoint = (com.esri.arcgisruntime.geometry.Point) new ArrayList<>(activity.overlayMap.values()).get(3).overlay.getGraphics().get(0).getGeometry();
            // 4326 is the system picked at row 3 in the coordinate dialog.
            assertEquals("a table point lies in the system confirmed", 4326, tablePoint.getSpatialReference().getWkid());
            assertEquals(116.391275, tablePoint.getX(), 1e-9);
            // The row checks wait until the loading view is gone, so they do not run while loading
            // is still shown.
            waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
            LayerEditTest.assertRowsActOnTheirLayers(activity);
        }
    }

    /** M2: a GeoJSON file picked from the open-file menu becomes a layer holding its point and polygon. */
    @Test
    public void pickedGeoJsonOpensAsLayer() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            File dir = new File(activity.getCacheDir(), "picked");
            dir.mkdirs();
            // The collection has one Point feature and one Polygon whose ring is closed, since its
            // first and last coordinates are equal.
            File geojson = write(new File(dir, "parcels.geojson"), "{\"type\":\"FeatureCollection\",\"features\":["
                    + "{\"type\":\"Feature\",\"properties\":{\"name\":\"well\"},\"geometry\":{\"type\":\"Point\",\"coordinates\":[116.39,39.9]}},"
                    + "{\"type\":\"Feature\",\"properties\":{\"name\":\"field\"},\"geometry\":{\"type\":\"Polygon\",\"coordinates\":"
                    + "[[[116.38,39.89],[116.40,39.89],[116.40,39.91],[116.38,39.91],[116.38,39.89]]]}}]}");
            Intent request = chooseOpenFileItem(activity, R.id.openFileGeoJson);
            assertNotNull("the menu item opens the document picker", request);
            Intent result = new Intent();
            result.setClipData(ClipData.newRawUri("file", uriOf(activity, geojson)));
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
            // The wait ends at two or more graphics, one per feature; the assert below then
            // requires exactly two.
            waitFor(() -> activity.overlayMap.values().stream().anyMatch(cfg -> cfg.overlay.getGraphics().size() >= 2));
            assertEquals(layerNames(activity).toString(), 1, activity.overlayMap.size());
            OverlayLayerConfig cfg = activity.overlayMap.values().iterator().next();
            assertTrue(activity.getMapView().getGraphicsOverlays().contains(cfg.overlay));
            assertEquals(2, cfg.overlay.getGraphics().size());
        }
    }

    /** M2: a 7z archive holding a shapefile, picked from the open-file menu, is unpacked (FileUtil.extractFromUri) and its points become a layer. */
    @Test
    public void picked7zShapefileOpensAsLayer() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            File dir = new File(activity.getCacheDir(), "picked");
            dir.mkdirs();
            File archive = new File(dir, "survey.7z");
            // The zipped shapefile is read back entry by entry, and each entry is rewritten into a
            // 7z archive with Commons Compress.
            try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.FileInputStream(writeZippedShapefile(dir)));
                    org.apache.commons.compress.archivers.sevenz.SevenZOutputFile out = new org.apache.commons.compress.archivers.sevenz.SevenZOutputFile(archive)) {
                for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                    // On a ZipInputStream, readAllBytes reads only the current entry.
                    byte[] bytes = zip.readAllBytes();
                    org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry entry = new org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry();
                    entry.setName(e.getName());
                    // The entry's size is set before putArchiveEntry, and each entry is closed
                    // before the next one is put.
                    entry.setSize(bytes.length);
                    out.putArchiveEntry(entry);
                    out.write(bytes);
                    out.closeArchiveEntry();
                }
            }
            Intent request = chooseOpenFileItem(activity, R.id.openFileShp);
            Intent result = new Intent();
            result.setClipData(ClipData.newRawUri("file", uriOf(activity, archive)));
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
            // The archive's three points become three graphics.
            waitFor(() -> activity.overlayMap.values().stream().anyMatch(cfg -> cfg.overlay.getGraphics().size() == 3));
            assertEquals(layerNames(activity).toString(), 1, activity.overlayMap.size());
            OverlayLayerConfig cfg = activity.overlayMap.values().iterator().next();
            // The label comes from the archive's name "survey", and the layer's name is the .shp
            // inside it.
            assertTrue(layerNames(activity).toString(), cfg.label.contains("survey") && cfg.name.endsWith(".shp"));
            assertTrue(activity.getMapView().getGraphicsOverlays().contains(cfg.overlay));
            assertEquals("the archive's three points", 3, cfg.overlay.getGraphics().size());
        }
    }

    /** M2: a layer saved as CXD by the app's own writer (the CXD save dialog, LayerExportTask 6) opens again from the DAT / CXD item. */
    @Test
    public void savedCxdOpensAsLayer() throws Exception {
        // cxd is declared outside both blocks, so the file saved by the first activity can be
        // opened by the second.
        File cxd;
        try (ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = first.get();
            // openFiles is called directly with a path, without going through the picker.
            activity.openFiles(new ArrayList<>(List.of(copyAsset(activity, "samples/sample.kml", new File(activity.getCacheDir(), "sample.kml")).getAbsolutePath())));
            waitFor(() -> activity.overlayMap.values().stream().anyMatch(cfg -> !cfg.overlay.getGraphics().isEmpty()));
            // The exporter is built on the activity's own map view, overlays and export thread.
            app.gis.ui.KmzExporter2 exporter = new app.gis.ui.KmzExporter2(activity, activity.getMapView(), activity.overlayMap, activity.exportThread);
            // A fresh BottomSheetDialog is passed to the save dialog for CXD, since the test has
            // no sheet of its own to give it.
            exporter.showSaveLayerDialog(new com.google.android.material.bottomsheet.BottomSheetDialog(activity), activity.getStatusText(), "", "", 0, FileType.CXD, activity.progressBar, false);
            AlertDialog nameDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            ((android.widget.EditText) nameDialog.findViewById(R.id.PlaceName)).setText("fieldwork");
            nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The writer stores the file under DiDianFile/cxd, named after the typed name.
            File saved = new File(activity.getExternalFilesDir(null), "DiDianFile/cxd/fieldwork.cxd");
            // The wait also needs the save thread to have ended, so the copy below reads a
            // finished file.
            waitFor(() -> saved.length() > 0 && !exporter.saveThread.isAlive());
            assertTrue("the CXD save writes the file", saved.length() > 0);
            File dir = new File(activity.getCacheDir(), "picked");
            dir.mkdirs();
            cxd = new File(dir, "fieldwork.cxd");
            // The saved file is copied into the picked dir, with REPLACE_EXISTING so an earlier
            // copy is overwritten.
            Files.copy(saved.toPath(), cxd.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // A second activity reopens the file on a fresh screen.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            assertTrue("a new screen starts without layers: " + layerNames(activity), activity.overlayMap.isEmpty());
            Intent request = chooseOpenFileItem(activity, R.id.openFileDat);
            assertNotNull("the menu item opens the document picker", request);
            Intent result = new Intent();
            result.setClipData(ClipData.newRawUri("file", uriOf(activity, cxd)));
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
            waitFor(() -> activity.overlayMap.values().stream().anyMatch(cfg -> !cfg.overlay.getGraphics().isEmpty()
                    && activity.getMapView().getGraphicsOverlays().contains(cfg.overlay)));
            System.out.println("cxd layers: " + layerNames(activity));
            assertEquals(layerNames(activity).toString(), 1, activity.overlayMap.size());
            OverlayLayerConfig cfg = activity.overlayMap.values().iterator().next();
            assertTrue("the layer is named after the file: " + layerNames(activity), layerNames(activity).get(0).contains("fieldwork"));
            assertTrue(activity.getMapView().getGraphicsOverlays().contains(cfg.overlay));
            assertEquals(FileType.CXD, cfg.fileType);
            // Three distinct geometry types are expected: a point, a line and a polygon.
            assertEquals("the sample's point, line and polygon are drawn again", 3, cfg.overlay.getGraphics().stream().map(g -> g.getGeometry().getGeometryType()).distinct().count());
            assertTrue("the saved point is drawn again", cfg.overlay.getGraphics().stream().anyMatch(g -> "P1".equals(g.getAttributes().get("name"))));
            // At least one of the layer's graphics must also be in graphicMap.
            assertTrue("its graphics are kept by id", activity.graphicMap.values().stream().anyMatch(g -> cfg.overlay.getGraphics().contains(g)));
        }
    }

    /** M2: a GPX whose track points have no time (ordinary GPX) opens as a layer of its points. */
    @Test
    public void gpxWithoutTimesOpensAsLayer() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // These track points have no time element, and the second has no elevation either.
            pick(activity, R.id.openFileGpx, write(new File(activity.getCacheDir(), "walk.gpx"),
                    "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"t\" xmlns=\"http://www.topografix.com/GPX/1/1\"><trk><trkseg>"
                    + "<trkpt lat=\"39.90\" lon=\"116.39\"><ele>40</ele></trkpt><trkpt lat=\"39.91\" lon=\"116.40\"></trkpt></trkseg></trk></gpx>"));
            waitFor(() -> activity.overlayMap.values().stream().anyMatch(cfg -> activity.getMapView().getGraphicsOverlays().contains(cfg.overlay)));
            assertEquals(layerNames(activity).toString(), 1, activity.overlayMap.size());
            // Each track point becomes one graphic.
            assertEquals("both track points", 2, activity.overlayMap.values().iterator().next().overlay.getGraphics().size());
        }
    }

    /** M2: a zip holding field/wells.kml without an entry for the folder field/ opens the KML as a layer. */
    @Test
    public void zipWithoutFolderEntryOpensItsKml() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // zipAsset writes the sample KML as the zip's only entry, field/wells.kml, so the
            // archive has no directory entry for field/.
            pick(activity, R.id.openFileKml, zipAsset(activity, "samples/sample.kml", "field/wells.kml", new File(activity.getCacheDir(), "field.zip")));
            // The sample KML gives three graphics.
            waitFor(() -> activity.overlayMap.values().stream().anyMatch(cfg -> cfg.overlay.getGraphics().size() == 3));
            // The layer is named after the entry's file name.
            assertTrue(layerNames(activity).toString(), layerNames(activity).size() == 1 && layerNames(activity).get(0).contains("wells.kml"));
        }
    }

    /** M2, M16: files picked together (a KML and a KMZ; then a KML, a GPX and a shapefile) list a row per layer, each acting on the layer it names, whichever load ends first. */
    @Test
    public void filesPickedTogetherKeepTheirRows() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            File dir = new File(activity.getCacheDir(), "together");
            dir.mkdirs();
            // zone.kmz is a zip holding the sample as doc.kml.
            File zone = zipAsset(activity, "samples/sample.kml", "doc.kml", new File(dir, "zone.kmz"));
            // The ClipData starts with wells.kml, and addItem appends the KMZ as a second picked
            // file.
            ClipData picked = ClipData.newRawUri("file", uriOf(activity, copyAsset(activity, "samples/sample.kml", new File(dir, "wells.kml"))));
            picked.addItem(new ClipData.Item(uriOf(activity, zone)));
            pick(activity, R.id.openFileKml, picked);
            // The wait is for two layers of three graphics each, whichever load finishes first.
            waitFor(() -> activity.overlayMap.values().stream().filter(cfg -> cfg.overlay.getGraphics().size() == 3).count() == 2);
            LayerEditTest.assertRowsActOnTheirLayers(activity);
            picked = ClipData.newRawUri("file", uriOf(activity, copyAsset(activity, "samples/sample.kml", new File(dir, "roads.kml"))));
            // The second pick is roads.kml, a two-point GPX and the zipped shapefile, all through
            // the KML menu item.
            picked.addItem(new ClipData.Item(uriOf(activity, write(new File(dir, "walk.gpx"), "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"t\" xmlns=\"http://www.topografix.com/GPX/1/1\"><trk><trkseg>"
                    + "<trkpt lat=\"39.90\" lon=\"116.39\"></trkpt><trkpt lat=\"39.91\" lon=\"116.40\"></trkpt></trkseg></trk></gpx>"))));
            picked.addItem(new ClipData.Item(uriOf(activity, writeZippedShapefile(dir))));
            pick(activity, R.id.openFileKml, picked);
            // Five layers with graphics are expected: the two from before plus the three from this
            // pick.
            waitFor(() -> activity.overlayMap.values().stream().filter(cfg -> !cfg.overlay.getGraphics().isEmpty()).count() == 5);
            LayerEditTest.assertRowsActOnTheirLayers(activity);
        }
    }

    /** M2: a shapefile picked as its four files (.dbf, .prj, .shp, .shx), with a copy picked in the same go (a layer each), whose .prj (ESRI-style, no EPSG code) names CGCS2000 (4490), opens in that system, its points at their longitude and latitude; its other files are its parts, not unsupported files. */
    @Test
    public void shapefileOpensInItsPrjSystem() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // writeShapefile unpacks the four files into "parts" with this .prj text, and
            // getParentFile turns the returned .shp back into that dir.
            File dir = writeShapefile(new File(activity.getCacheDir(), "parts"), "GEOGCS[\"GCS_China_Geodetic_Coordinate_System_2000\",DATUM[\"D_China_2000\",SPHEROID[\"CGCS2000\",6378137.0,298.257222101]],PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]").getParentFile();
            // The .dbf is the first item, so the .shp is not the first file picked.
            ClipData picked = ClipData.newRawUri("file", uriOf(activity, new File(dir, "survey.dbf")));
            for (String name : new String[]{"survey.prj", "survey.shp", "survey.shx"}) {
                picked.addItem(new ClipData.Item(uriOf(activity, new File(dir, name))));
                // a second shapefile, a copy, picked with it
                Files.copy(new File(dir, name).toPath(), new File(dir, name.replace("survey", "survey2")).toPath());
                picked.addItem(new ClipData.Item(uriOf(activity, new File(dir, name.replace("survey", "survey2")))));
            }
            pick(activity, R.id.openFileShp, picked);
            // The wait is for two layers of three points each, one for survey and one for survey2.
            waitFor(() -> activity.overlayMap.values().stream().filter(cfg -> cfg.overlay.getGraphics().size() == 3).count() == 2);
            assertEquals("a layer each", 2, activity.overlayMap.size());
            // None of the sidecar files may have raised an unsupported-file toast.
            for (String part : new String[]{"survey.dbf", "survey.prj", "survey.shx"}) assertFalse(part, ShadowToast.showedToast("不支持的文件：" + part));
            LayerEditTest.assertRowsActOnTheirLayers(activity);
            OverlayLayerConfig cfg = activity.overlayMap.values().iterator().next();
            // cfg.index holds the layer's wkid, and it must be the one named in the .prj.
            assertEquals("the layer's system is the file's", 4490, cfg.index);
            com.esri.arcgisruntime.geometry.Point a = (com.esri.arcgisruntime.geometry.Point) cfg.overlay.getGraphics().get(0).getGeometry();
            assertEquals(4490, a.getSpatialReference().getWkid());
            // x is the first point's longitude exactly as written, so the point was not
            // reprojected.
            assertEquals(116.391, a.getX(), 1e-9);
        }
    }

    /** The open-file menu's item, the picker hands back the file. */
    static void pick(MainActivity activity, int itemId, File file) {
        // The single file is wrapped as one URI in a ClipData.
        pick(activity, itemId, ClipData.newRawUri("file", uriOf(activity, file)));
    }

    /** The same, the picker handing back these files. */
    static void pick(MainActivity activity, int itemId, ClipData picked) {
        // The intent delivered back has to be the one that was started for result, since
        // receiveResult matches the result against it.
        Intent request = chooseOpenFileItem(activity, itemId);
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** The table asks for its x, y and z columns: lon, lat, height are tapped in order, then OK. */
    private static void chooseColumns() throws InterruptedException {
        // The wait is until the latest dialog holds the value_template list, which shows that the
        // column dialog is open.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.value_template) != null);
        AlertDialog template = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the CSV table asks for its columns", template);
        RecyclerView columns = template.findViewById(R.id.value_template);
        // Positions 1, 2 and 3 are tapped in turn; position 0 is never tapped.
        for (int column = 1; column <= 3; column++) {
            // one column shows at a time: bring each into view, then tap it
            columns.scrollToPosition(column);
            // A 1000 by 200 viewport is used, so the holder for the scrolled-to position is bound.
            columns.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            columns.layout(0, 0, 1000, 200);
            columns.findViewHolderForAdapterPosition(column).itemView.performClick();
        }
        // OK is pressed after all three taps, so the columns are chosen in the order lon, lat,
        // height.
        template.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The input coordinate system dialog (showInputCoordinateSystem): the geographic system of this row is picked, then OK. */
    static void confirmInputSystem(int row) throws InterruptedException {
        // The wait is until the latest dialog holds the selectProjectWkid list, which shows the
        // coordinate system dialog is open.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.selectProjectWkid) != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView systems = dialog.findViewById(R.id.selectProjectWkid);
        // The list is 2000 pixels tall, enough for the row index passed in to have a holder.
        systems.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        systems.layout(0, 0, 1000, 2000);
        systems.findViewHolderForAdapterPosition(row).itemView.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so that the work posted by OK runs before the caller's next wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** M3: a DXF drawing opens as CAD layers (CadLoadTask on the DXF reader) and its entities are drawn on the map. */
    @Test
    public void dxfDrawingLoadsAsCadLayers() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // Each pair is a DXF group code and its value. The tables define layer ROADS, and the
            // entities section holds a LINE and a POINT on ROADS; codes 10, 20 and 30 are
            // coordinates, and 11, 21 and 31 are the line's end point.
            File dxf = write(new File(activity.getCacheDir(), "site.dxf"), dxf(
                    "0", "SECTION", "2", "TABLES", "0", "TABLE", "2", "LAYER", "70", "1",
                    "0", "LAYER", "2", "ROADS", "70", "0", "62", "1", "6", "CONTINUOUS", "0", "ENDTAB", "0", "ENDSEC",
                    "0", "SECTION", "2", "ENTITIES",
                    "0", "LINE", "8", "ROADS", "10", "39500000.0", "20", "4420000.0", "30", "0.0", "11", "39500100.0", "21", "4420100.0", "31", "0.0",
                    "0", "POINT", "8", "ROADS", "10", "39500050.0", "20", "4420050.0", "30", "0.0",
                    "0", "ENDSEC", "0", "EOF"));
            activity.openFiles(new ArrayList<>(List.of(dxf.getAbsolutePath())));
            // The wait needs the CAD overlay to be on the map and to hold both entities.
            waitFor(() -> activity.getMapView().getGraphicsOverlays().contains(activity.graphicsOverlay)
                    && activity.graphicsOverlay.getGraphics().size() == 2);
            // layerJson keys layers by index, so "0" is the first layer read.
            assertEquals("the drawing's layer is read", "ROADS", activity.layerJson.getJSONObject("0").getString("name"));
            // The CAD layer button is shown once a drawing has loaded.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.dwgdxf_layer).getVisibility());
            List<com.esri.arcgisruntime.mapping.view.Graphic> drawn = activity.graphicsOverlay.getGraphics();
            assertEquals("a line and a point of the drawing are on the map", 2, drawn.size());
            // Each graphic carries its DXF layer name in the layerName attribute.
            for (com.esri.arcgisruntime.mapping.view.Graphic g : drawn) assertEquals("ROADS", g.getAttributes().get("layerName"));
        }
    }

    /** A DXF file that holds no entity is reported as not opened, and the CAD layer button stays hidden. */
    @Test
    public void emptyDxfIsReported() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // The ENTITIES section is present but empty.
            File dxf = write(new File(activity.getCacheDir(), "empty.dxf"), dxf("0", "SECTION", "2", "ENTITIES", "0", "ENDSEC", "0", "EOF"));
            activity.openFiles(new ArrayList<>(List.of(dxf.getAbsolutePath())));
            // The status text is polled until it contains the failure word, and the next line then
            // checks the full message with the file name.
            waitFor(() -> activity.getStatusText().getText().toString().contains("失败"));
            assertTrue(activity.getStatusText().getText().toString(), activity.getStatusText().getText().toString().contains("打开empty失败"));
            // The button stays GONE when no drawing has loaded.
            assertEquals(View.GONE, activity.findViewById(R.id.dwgdxf_layer).getVisibility());
        }
    }

    /**
     * The lines are joined with newlines and end with one after the last, so EOF is a complete
     * line.
     */
    static String dxf(String... lines) {
        return String.join("\n", lines) + "\n";
    }

    /** The open-file menu is behind the licence gate: with the licence expired and no coins no picker opens. */
    @Test
    public void expiredLicenceOpensNoPicker() throws Exception {
        // This overrides the @Before values: an expiry earlier than the fixed clock and a coin
        // count of 0.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_user_info", Context.MODE_PRIVATE).edit()
                .putString("expirationDate", "2020-01-01").putInt("loginGold", 0).commit();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // The intent started for result is for ConsumptionActivity, not the document picker.
            Intent next = chooseOpenFileItem(activity, R.id.openFileShp);
            assertNotNull("the consumption screen opens instead of the picker", next);
            assertEquals(ConsumptionActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /** Taps the open-file button, then the menu item; returns the next activity it starts. */
    static Intent chooseOpenFileItem(MainActivity activity, int itemId) {
        // The button's own click runs first. The test then inflates its own PopupMenu from
        // outfile_menu only to get a MenuItem with the wanted id, which a new MainEventHandler
        // handles.
        activity.findViewById(R.id.openFileButton).performClick();
        PopupMenu menu = new PopupMenu(activity, activity.findViewById(R.id.openFileButton));
        menu.inflate(R.menu.outfile_menu);
        MenuItem item = menu.getMenu().findItem(itemId);
        new MainEventHandler(activity, 9).onMenuItemClick(item);
        // The looper is idled so that any activity start posted by the handler happens before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This reads the next activity started for result, and returns null when there is none.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        return request == null ? null : request.intent;
    }

    static List<String> layerNames(MainActivity activity) {
        List<String> names = new ArrayList<>();
        // A copy of the values is iterated, so the loop reads a snapshot of overlayMap.
        for (OverlayLayerConfig cfg : new ArrayList<>(activity.overlayMap.values())) names.add(cfg.name + " " + cfg.label);
        return names;
    }

    /** Runs the main looper while the loaders' threads work, until the condition holds (20 s at most). */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The deadline is 20000 ms from now.
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked first. Each round runs the queued main-looper work and then
        // sleeps 50 ms, so background threads can progress.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // There is one last idle after the loop, whether the condition held or time ran out;
        // waitFor never fails itself, and the callers' asserts report a timeout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content URI a document picker hands back for the file. */
    static Uri uriOf(Context context, File file) {
        // FileProvider maps the file to a content URI under this authority, the kind a document
        // picker returns.
        Uri uri = FileProvider.getUriForFile(context, "com.raldetro.app.provider", file);
        // the provider's own streams close through a JDK-internal field that this JVM keeps closed: hand the file's bytes directly
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new java.io.FileInputStream(file);
            } catch (java.io.FileNotFoundException e) {
                // The supplier cannot throw a checked exception, so a missing file is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    static File write(File file, String text) throws Exception {
        // Files.write with no options creates the file or truncates an existing one before writing
        // the UTF-8 bytes.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The asset zipped into the file, as its one entry. */
    static File zipAsset(Context context, String asset, String entry, File file) throws Exception {
        // Both streams are closed at the end, and closing the zip writes its central directory.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file)); InputStream in = context.getAssets().open(asset)) {
            out.putNextEntry(new ZipEntry(entry));
            in.transferTo(out);
            out.closeEntry();
        }
        return file;
    }

    static File copyAsset(Context context, String asset, File file) throws Exception {
        try (InputStream in = context.getAssets().open(asset)) {
            // REPLACE_EXISTING lets a test copy the same asset over a file that is already there.
            Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** survey.zip: a point shapefile (.shp, .shx, .dbf) of three named points in lon/lat. */
    static File writeZippedShapefile(File dir) throws Exception {
        // With a null prj, no .prj entry is written.
        return writeZippedShapefile(dir, null);
    }

    /** The same shapefile's files unpacked into dir (made if missing), with a .prj of this text when it is not null; returns its .shp. */
    static File writeShapefile(File dir, String prj) throws Exception {
        // The directory is created first, because writeZippedShapefile writes survey.zip into it
        // before the entries are unpacked next to it.
        dir.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(writeZippedShapefile(dir, prj)))) {
            // Each entry is written under its own name into dir.
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) Files.write(new File(dir, e.getName()).toPath(), zip.readAllBytes());
        }
        return new File(dir, "survey.shp");
    }

    /** The same, with a .prj of this text when it is not null. */
    static File writeZippedShapefile(File dir, String prj) throws Exception {
        double[][] pts = {{116.391, 39.906}, {116.397, 39.916}, {116.404, 39.915}};
        String[] names = {"A", "B", "C"};
        int n = pts.length;
        // The .shp length is counted in 16-bit words: a 50-word header plus 14 words per record (a
        // 4-word record header and 10 words of content). For three points that is 92 words, or 184
        // bytes.
        ByteBuffer shp = header(50 + n * 14, pts);
        // Each .shx index entry takes 4 words: 50 + 3 × 4 = 62 words, or 124 bytes.
        ByteBuffer shx = header(50 + n * 4, pts);
        for (int i = 0; i < n; i++) {
            // Each index entry holds the record's offset in words, big-endian: 50, 64 and 78 for
            // the three records, then a content length of 10 words.
            shx.order(ByteOrder.BIG_ENDIAN).putInt(50 + i * 14).putInt(10);
            // The record header is big-endian: a record number counted from 1, then a content
            // length of 10 words.
            shp.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(10);
            // The content is little-endian: shape type 1 (point), then x and y; 4 + 8 + 8 bytes
            // make the 20 bytes, or 10 words.
            shp.order(ByteOrder.LITTLE_ENDIAN).putInt(1).putDouble(pts[i][0]).putDouble(pts[i][1]);
        }
        // The .dbf size is a 32-byte header, one 32-byte field descriptor, a terminator, 11 bytes
        // per record and an end marker: 32 + 32 + 1 + 33 + 1 = 99 bytes.
        ByteBuffer dbf = ByteBuffer.allocate(32 + 32 + 1 + n * 11 + 1).order(ByteOrder.LITTLE_ENDIAN);
        // After the first four header bytes come the record count n, a header length of 65 (32 +
        // 32 + 1) and a record length of 11 (a flag byte plus 10 characters).
        dbf.put((byte) 3).put((byte) 124).put((byte) 6).put((byte) 1).putInt(n).putShort((short) 65).putShort((short) 11);
        dbf.position(32);
        // The field's name is written at the start of the descriptor, and its type byte goes at
        // offset 11 within it.
        dbf.put("NAME".getBytes(StandardCharsets.US_ASCII)).position(32 + 11);
        // 'C' marks a character field; the position then jumps to the descriptor's length byte at
        // offset 16.
        dbf.put((byte) 'C').position(32 + 16);
        // The field's length is 10 with 0 decimals, and the position moves to byte 64, just past
        // the descriptor.
        dbf.put((byte) 10).put((byte) 0).position(64);
        // 0x0D ends the field descriptor array.
        dbf.put((byte) 0x0D);
        // Each record is a space flag byte followed by the name left-justified to 10 characters,
        // so "A" becomes "A" plus nine spaces.
        for (String name : names) dbf.put((byte) ' ').put(String.format("%-10s", name).getBytes(StandardCharsets.US_ASCII));
        // 0x1A is the dBASE end-of-file marker, and it fills the last of the 99 bytes.
        dbf.put((byte) 0x1A);
        File zip = new File(dir, "survey.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // array() writes each whole backing buffer, whatever its position, and each buffer was
            // sized to hold exactly its file.
            for (Object[] part : new Object[][] {{"survey.shp", shp}, {"survey.shx", shx}, {"survey.dbf", dbf}}) {
                out.putNextEntry(new ZipEntry((String) part[0]));
                out.write(((ByteBuffer) part[1]).array());
                out.closeEntry();
            }
            if (prj != null) {
                out.putNextEntry(new ZipEntry("survey.prj"));
                out.write(prj.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip;
    }

    private static ByteBuffer header(int words, double[][] pts) {
        // The length is given in 16-bit words, so twice as many bytes are allocated.
        ByteBuffer b = ByteBuffer.allocate(words * 2);
        // The shapefile file code 9994 goes big-endian at byte 0, bytes 4 to 23 stay zero, and the
        // file length in words goes at byte 24.
        b.order(ByteOrder.BIG_ENDIAN).putInt(9994).position(24);
        b.putInt(words);
        // The version 1000 and shape type 1 are little-endian at bytes 28 and 32.
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(1);
        // The bounding box is folded over all the points, starting from the widest possible
        // values.
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (double[] p : pts) {
            minX = Math.min(minX, p[0]); minY = Math.min(minY, p[1]); maxX = Math.max(maxX, p[0]); maxY = Math.max(maxY, p[1]);
        }
        // Xmin, Ymin, Xmax and Ymax fill bytes 36 to 67; the Z and M ranges up to byte 99 stay
        // zero.
        b.putDouble(minX).putDouble(minY).putDouble(maxX).putDouble(maxY);
        // The position is set to 100, so the caller's records start right after the header.
        b.position(100);
        return b;
    }
}
