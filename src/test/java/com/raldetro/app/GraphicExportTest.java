/*
 * Robolectric tests that drive MainActivity the way a user would and then check the files or
 * screens that result. Each test loads graphics by opening a written or bundled file, or by
 * drawing or framing on the map. It then opens a callout or selection, picks items from its more
 * menu with chooseMore, and confirms the save-name dialog with save. Export tests wait with
 * JobSupport.waitFor until the output is written. Then they read it back: the KMZ's doc.kml
 * through docKml, the shapefile through ogr and features, and DXF and DAT as text. The @Before
 * method sets the clock, permissions and an unexpired licence, which storeOneCoin overrides for
 * the coin tests; @After clears the application holder.
 */
package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.ImmutablePointCollection;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.gdal.ogr.DataSource;
import org.gdal.ogr.ogr;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.geo.MapConfig;
import app.gis.ui.FieldValueViewHolder;
import app.ui.FrameSelectTest;
import app.ui.GraphicStyleTest;
import app.ui.OverlayLayerConfig;
import app.ui.SketchToolsTest;

/** M17, M18, M14: one graphic of a layer, from its callout: exported to SHP, KMZ and DXF, shared as KMZ, its field edited. */
@RunWith(RobolectricTestRunner.class)
public class GraphicExportTest {

    /**
     * Runs before each test: pins the host clock, against which the stored expiry dates are
     * compared. It grants the storage and media permissions that the exports and file opening
     * check for, and stores a licence that is switched on, with an expiry far ahead and no coins.
     */
    @Before
    public void clock() {
        // The host clock otherwise starts at zero, and the expiry comparisons in the licence tests
        // would then not reflect a realistic current time.
        SystemClock.setCurrentTimeMillis(1717200000000L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // commit rather than apply, so the licence is on disk before setup() builds the activity
        // that reads it; storeOneCoin later rewrites only the expiry and coins and keeps onoff.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_user_info", Context.MODE_PRIVATE).edit()
                .putBoolean("onoff", true).putString("expirationDate", "2999-01-01").putInt("loginGold", 0).commit();
    }

    /**
     * Clears the static holder of the application instance after each test, so a later test does
     * not pick up this run's instance.
     */
    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    /** M17: licensed, the area's callout exports it alone to a shapefile with one feature, a KMZ and a DXF drawing. */
    @Test
    public void calloutExportsOneGraphic() throws Exception {
        // ActivityController is closed by try-with-resources, so the activity is torn down even
        // when an assertion fails midway.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // tapArea opens the sample KML, picks its polygon and leaves the callout open with the
            // projected system chosen, which every chooseMore call below needs.
            Graphic area = tapArea(activity);
            // The more menu, then its conversion submenu, then SHP: the submenu item can only be
            // clicked after its parent has opened it.
            chooseMore(activity, R.id.menuToConversionOutput, R.id.export_shp);
            save();
            // Shapefiles go to MapConfig.fileDir/shp/<name>/<name>.shp, one folder per export,
            // with the graphic's label (Area1) as the default name.
            File shp = new File(MapConfig.fileDir, "shp/Area1/Area1.shp");
            // the export's end (its bar hidden): read while it writes, the files may be in part
            JobSupport.waitFor("the shapefile's feature", () -> activity.progressBar.getVisibility() == View.GONE && shp.exists() && features(shp) > 0);
            // One feature, not three: only the tapped area is exported, not the whole sample
            // layer.
            assertEquals("the shapefile holds the area alone", 1, features(shp));

            chooseMore(activity, R.id.menuToConversionOutput, R.id.export_kml);
            save();
            // KMZ exports from a callout land directly in kml/ under the graphic's name.
            File kmz = new File(MapConfig.fileDir, "kml/Area1.kmz");
            // docKml throws on a zip that is still being written, so a failure counts as not yet
            // written; the closing </kml> tag shows that the document is complete.
            JobSupport.waitFor("the KMZ written", () -> {
                try {
                    return docKml(kmz).contains("</kml>");
                } catch (Exception e) {
                    return false;
                }
            });
            String doc = docKml(kmz);
            // Line1 is another graphic of the same sample layer; its absence proves that the
            // export holds the area alone.
            assertTrue(doc, doc.contains("Area1") && doc.contains("<Polygon>") && !doc.contains("Line1"));

            // the DXF name is offered from the layer's file path: a name is typed in
            chooseMore(activity, R.id.menuToConversionOutput, R.id.export_dxf);
            ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.PlaceName)).setText("Area1");
            save();
            // The DXF is found by listing the folder rather than by a fixed path, since its name
            // comes from the dialog.
            File dxfDir = new File(MapConfig.fileDir, "dxf");
            // written: its toast names the file
            JobSupport.waitFor("the DXF", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith(".dxf"));
            // Exactly one .dxf in the folder: the export writes one drawing, not one per layer
            // graphic.
            assertEquals(1, dxfDir.list((d, n) -> n.endsWith(".dxf")).length);
            File dxf = dxfDir.listFiles((d, n) -> n.endsWith(".dxf"))[0];
            String text = new String(Files.readAllBytes(dxf.toPath()), StandardCharsets.UTF_8);
            // A polygon is written as a POLYLINE entity inside the ENTITIES section, and a
            // complete DXF ends with the EOF marker.
            assertTrue(text, text.contains("ENTITIES") && text.contains("POLYLINE") && text.trim().endsWith("EOF"));
        }
    }

    /** M17 and M2: the area's callout exports it alone to DAT in the projected system offered; the DAT, opened from the open-file menu, gives the area's corners back. */
    @Test
    public void calloutExportsDatThatOpensAgain() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // The area's geometry is kept so that its corners can be compared after the DAT round
            // trip.
            Graphic area = tapArea(activity);
            chooseMore(activity, R.id.menuToConversionOutput, R.id.export_dat);
            // DAT, unlike the other exports, first shows a dialog with the projected-system list;
            // accepting it with the positive button keeps the offered system.
            AlertDialog systems = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull("the export system list", systems.findViewById(R.id.selectProjectWkid));
            systems.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The name dialog is posted after the system dialog closes, so the looper is idled
            // before it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.PlaceName)).setText("Area1");
            save();
            // DAT files go to the app's external files folder under DiDianFile/coordinate, not
            // under MapConfig.fileDir.
            File dat = new File(activity.getExternalFilesDir(null), "DiDianFile/coordinate/Area1.dat");
            JobSupport.waitFor("the DAT", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("Area1.dat"));
            // The file is split into one line per vertex; the trim drops the trailing newline,
            // which would otherwise add an empty line.
            String[] lines = new String(Files.readAllBytes(dat.toPath()), StandardCharsets.UTF_8).trim().split("\n");
            // Four lines for a triangle: its three corners plus the first corner repeated to close
            // the ring.
            assertEquals("the triangle's ring, closed", 4, lines.length);
            Polygon projected = (Polygon) GeometryEngine.project(area.getGeometry(), SpatialReference.create(activity.pcsWkid));
            // The DAT's first x is the area's first corner projected into activity.pcsWkid and
            // printed to four decimals.
            assertEquals(String.format("%.4f", projected.getParts().get(0).getPoint(0).getX()), lines[0].split(",")[0]);

            // chooseOpenFileItem returns the picker intent that the open-file menu started;
            // receiveResult answers it as if a file had been chosen.
            Intent request = OpenFileTest.chooseOpenFileItem(activity, R.id.openFileDat);
            Intent result = new Intent();
            // The DAT's URI is passed as clip data, the form the open-file result handler reads.
            result.setClipData(ClipData.newRawUri("file", OpenFileTest.uriOf(activity, dat)));
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
            JobSupport.waitFor("the DAT layer", () -> activity.overlayMap.size() == 2);
            // The second of overlayMap's values, taken as the layer just opened from the DAT,
            // after the sample KML.
            OverlayLayerConfig opened = new ArrayList<>(activity.overlayMap.values()).get(1);
            assertEquals("Area1", opened.label);
            assertTrue(activity.getMapView().getGraphicsOverlays().contains(opened.overlay));
            // The reopened polygon is projected back into the area's own system so that the
            // corners can be compared directly.
            Polygon back = (Polygon) GeometryEngine.project(opened.overlay.getGraphics().get(0).getGeometry(), area.getGeometry().getSpatialReference());
            com.esri.arcgisruntime.geometry.ImmutablePart corners = ((Polygon) area.getGeometry()).getParts().get(0), read = back.getParts().get(0);
            // Three corners, not four: reading the DAT drops the repeated closing point that the
            // export wrote.
            assertEquals("the triangle's three corners are back", 3, read.getPointCount());
            for (int i = 0; i < read.getPointCount(); i++) {
                assertEquals(corners.getPoint(i).getX(), read.getPoint(i).getX(), 1e-6);
                assertEquals(corners.getPoint(i).getY(), read.getPoint(i).getY(), 1e-6);
            }
        }
    }

    /** M17: a drawn polygon (no z) exported from its callout to SHP, KMZ, DXF and DAT: each file holds its corners, with z 0. */
    @Test
    public void drawnPolygonExportsItsCorners() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.getMapView();
            // drawTriangle draws and finishes a polygon; its geometry is kept as the reference for
            // every file format.
            Polygon drawn = (Polygon) app.ui.GraphicIdentifyTest.drawTriangle(activity, map).getGeometry();
            // The tap at half the width and 43% of the height is meant to fall inside the drawn
            // triangle and open its callout.
            SketchToolsTest.tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.43f);
            // files[i] is the output expected from items[i]: four exports under the name Tri, with
            // DAT again in the app's coordinate folder.
            File[] files = {new File(MapConfig.fileDir, "shp/Tri/Tri.shp"), new File(MapConfig.fileDir, "kml/Tri.kmz"), new File(MapConfig.fileDir, "dxf/Tri.dxf"),
                    new File(activity.getExternalFilesDir(null), "DiDianFile/coordinate/Tri.dat")};
            int[] items = {R.id.export_shp, R.id.export_kml, R.id.export_dxf, R.id.export_dat};
            for (int i = 0; i < items.length; i++) {
                chooseMore(activity, R.id.menuToConversionOutput, items[i]);
                // DAT first offers the projected system to write in
                if (items[i] == R.id.export_dat) ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.PlaceName)).setText("Tri");
                save();
                File file = files[i];
                // A non-empty file alone could still be in progress, so the wait also holds until
                // the status text no longer contains 正在.
                JobSupport.waitFor(file.getName(), () -> file.length() > 0 && !activity.getStatusText().getText().toString().contains("正在"));
            }
            // GetGeometryRef(0) of a polygon is its outer ring, whose vertices are read in order.
            org.gdal.ogr.Geometry ring = ogr.Open(files[0].getAbsolutePath()).GetLayer(0).GetNextFeature().GetGeometryRef().GetGeometryRef(0);
            String kml = docKml(files[1]);
            String dxf = new String(Files.readAllBytes(files[2].toPath()), StandardCharsets.UTF_8);
            String[] dat = new String(Files.readAllBytes(files[3].toPath()), StandardCharsets.UTF_8).trim().split("\n");
            // Two projections of the drawn polygon: the projected system for the DAT and WGS 84
            // for the KML; the shapefile and DXF keep the map's own coordinates.
            Polygon projected = (Polygon) GeometryEngine.project(drawn, SpatialReference.create(activity.pcsWkid));
            Polygon lonLat = (Polygon) GeometryEngine.project(drawn, SpatialReferences.getWgs84());
            // Only the first three points are checked: the corners themselves, not the ring's
            // closing repeat.
            for (int i = 0; i < 3; i++) {
                Point corner = drawn.getParts().get(0).getPoint(i), inZone = projected.getParts().get(0).getPoint(i), wgs84 = lonLat.getParts().get(0).getPoint(i);
                assertEquals(corner.getX(), ring.GetX(i), 1e-6);
                assertEquals(corner.getY(), ring.GetY(i), 1e-6);
                // KML coordinates are WGS 84 longitude, latitude
                assertTrue(kml, kml.contains(wgs84.getX() + "," + wgs84.getY() + ",0.0"));
                // DXF group codes 10, 20 and 30 precede x, y and z; z is written as 0.0 because
                // the drawn polygon has none.
                assertTrue(dxf, dxf.contains("10\n" + corner.getX() + "\n20\n" + corner.getY() + "\n30\n0.0"));
                // Each DAT line holds x and y to four decimals and a z of 0.000, in the projected
                // system.
                assertEquals(String.format("%.4f,%.4f,0.000", inZone.getX(), inZone.getY()), dat[i]);
            }
        }
    }

    /** M17: a drawn circle exported from its callout to DXF is written as a circle. */
    @Test
    public void drawnCircleExportsToDxf() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.getMapView();
            // The circle tool sits in the more-sketch popup rather than on the toolbar.
            activity.findViewById(R.id.moreSketchMode).performClick();
            JobSupport.clickPopupItem(activity, R.id.circularPloygon);
            // The first tap sets the centre and the second, at 70% of the width, sets the radius;
            // ok finishes the sketch and a tap on the centre opens its callout.
            SketchToolsTest.tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.5f);
            SketchToolsTest.tap(map, map.getWidth() * 0.7f, map.getHeight() * 0.5f);
            SketchToolsTest.tap(activity.findViewById(R.id.ok), 1f, 1f);
            SketchToolsTest.tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.5f);
            chooseMore(activity, R.id.menuToConversionOutput, R.id.export_dxf);
            ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.PlaceName)).setText("Ring");
            save();
            File dxf = new File(MapConfig.fileDir, "dxf/Ring.dxf");
            JobSupport.waitFor(dxf.getName(), () -> dxf.length() > 0 && !activity.getStatusText().getText().toString().contains("正在"));
            // A drawn circle is written as a DXF CIRCLE entity rather than as a polyline of its
            // vertices.
            assertTrue(new String(Files.readAllBytes(dxf.toPath()), StandardCharsets.UTF_8).contains("CIRCLE"));
        }
    }

    /** M18: the area's callout shares it as a KMZ; without WeChat a toast says so, with it WeChat's share screen gets the .kmz. */
    @Test
    public void calloutSharesGraphicAsKmz() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            tapArea(activity);
            chooseMore(activity, R.id.menuToSendKmz);
            save();
            // Shared KMZs are written to kml/kmlTemp, apart from the plain exports in kml/.
            File kmz = new File(MapConfig.fileDir, "kml/kmlTemp/Area1.kmz");
            JobSupport.waitFor("the KMZ", kmz::exists);
            // No app can take the share yet, so the toast appears and no activity is started.
            assertEquals("没有检测到你要分享的软件！", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());

            // Installing a package named com.tencent.mm into the shadow package manager gives the
            // share a target for the second attempt.
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            shadowOf(activity.getPackageManager()).installPackage(weChat);
            chooseMore(activity, R.id.menuToSendKmz);
            save();
            // This time the share starts an ACTION_SEND activity addressed to that package.
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertNotNull("the share was started", share);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("com.tencent.mm", share.getComponent().getPackageName());
            // EXTRA_STREAM carries the KMZ's URI; its path ending shows that the file written
            // above is the one sent.
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertTrue(String.valueOf(stream), stream.getPath().endsWith("Area1.kmz"));
            assertTrue("the shared KMZ holds the area", docKml(kmz).contains("Area1"));
        }
    }

    /** M2, M18: KML writes colours aabbggrr: a KML's orange line and green area open in those colours; the line's callout KMZ opens again orange. */
    @Test
    public void kmlColoursOpenAndReturnInKmlOrder() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            ArrayList<String> files = new ArrayList<>();
            // KML colours are aabbggrr: ff00a5ff reads as alpha ff, blue 00, green a5, red ff,
            // which is ARGB 0xFFFFA500; ff40c020 becomes 0xFF20C040.
            files.add(OpenFileTest.write(new File(activity.getCacheDir(), "colours.kml"), "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                    + "<Placemark><name>road</name><Style><LineStyle><color>ff00a5ff</color><width>2</width></LineStyle></Style>"
                    + "<LineString><coordinates>116.39,39.90 116.40,39.90</coordinates></LineString></Placemark>"
                    + "<Placemark><name>field</name><Style><LineStyle><color>ff000000</color><width>1</width></LineStyle><PolyStyle><color>ff40c020</color></PolyStyle></Style>"
                    + "<Polygon><outerBoundaryIs><LinearRing><coordinates>116.39,39.91 116.40,39.91 116.40,39.92 116.39,39.91</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>"
                    + "</Document></kml>").getAbsolutePath());
            activity.openFiles(files);
            // The loading panel hides once the file has been parsed, so its graphics and symbols
            // are in place.
            JobSupport.waitFor("the KML layer", () -> activity.overlayMap.size() == 1 && activity.loadingView.getVisibility() == View.GONE);
            List<Graphic> opened = activity.overlayMap.values().iterator().next().overlay.getGraphics();
            Graphic line = opened.stream().filter(g -> g.getGeometry() instanceof Polyline).findFirst().get();
            Graphic area = opened.stream().filter(g -> g.getGeometry() instanceof Polygon).findFirst().get();
            // The line symbol holds the swapped ARGB value; a reader that kept KML's byte order
            // would give 0xFF00A5FF instead.
            assertEquals(0xFFFFA500, ((SimpleLineSymbol) line.getSymbol()).getColor());
            assertEquals(0xFF20C040, ((SimpleFillSymbol) area.getSymbol()).getColor());

            // The tap falls at 116.395, halfway along the road; true because KML is in degrees, so
            // the projected system is asked for first.
            tap(activity, line, line.getGeometry().getExtent(), new Point(116.395, 39.90, SpatialReferences.getWgs84()), true);
            chooseMore(activity, R.id.menuToSendKmz);
            save();
            // The share uses the Placemark name, road, as the KMZ file name.
            File kmz = new File(MapConfig.fileDir, "kml/kmlTemp/road.kmz");
            // The toast shows that the KMZ has been written, since no share target is installed.
            JobSupport.waitFor("the KMZ offered to share", () -> "没有检测到你要分享的软件！".equals(ShadowToast.getTextOfLatestToast()));
            // The shared KMZ is opened again as a second layer, which checks that writing the
            // colour and reading it back give the same ARGB.
            activity.openFiles(new ArrayList<>(List.of(kmz.getAbsolutePath())));
            JobSupport.waitFor("the KMZ layer", () -> activity.overlayMap.size() == 2 && activity.loadingView.getVisibility() == View.GONE);
            Graphic reopened = new ArrayList<>(activity.overlayMap.values()).get(1).overlay.getGraphics().get(0);
            assertEquals(0xFFFFA500, ((SimpleLineSymbol) reopened.getSymbol()).getColor());
        }
    }

    /** M13, M17, M18: two drawn points, framed: the selection's more menu sends them as a named KMZ, and 导出 → SHP writes them as a shapefile of two features. */
    @Test
    public void framedSelectionSharesKmzAndExportsShp() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            // Two points drawn at 40% and 60% of the width, each finished with ok, so that both
            // lie inside the framed view.
            for (float x : new float[] {0.4f, 0.6f}) {
                activity.findViewById(R.id.pointButton).performClick();
                SketchToolsTest.tap(map, map.getWidth() * x, map.getHeight() * 0.5f);
                SketchToolsTest.tap(activity.findViewById(R.id.ok), 1f, 1f);
            }
            // frameAll frames across the map and fills selectedGraphics, whose more menu is then
            // reached through the callout as for one graphic.
            FrameSelectTest.frameAll(activity, map);
            assertEquals(2, activity.selectedGraphics.size());
            chooseMore(activity, R.id.menuToSendKmz);
            ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.PlaceName)).setText("Sites");
            save();
            File kmz = new File(MapConfig.fileDir, "kml/kmlTemp/Sites.kmz");
            JobSupport.waitFor("the KMZ offered to share", () -> "没有检测到你要分享的软件！".equals(ShadowToast.getTextOfLatestToast()));
            // Splitting on <Point> gives one piece more than its count: 3 pieces means 2 points.
            assertEquals("both points in it", 3, docKml(kmz).split("<Point>").length);

            // The selection is framed again before the export to SHP.
            FrameSelectTest.frameAll(activity, map);
            // exportShp waits for the shapefile and the hidden progress bar; two features, one for
            // each point.
            assertEquals(2, features(exportShp(activity, "Sites")));
        }
    }

    /** M13, M17: a KML file's line and two drawn lines, framed: 导出 → SHP writes the three as line features. */
    @Test
    public void framedLinesOfTwoLayersExportAsLines() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // The KML line plus two lines drawn at 20% and 80% of the height make three lines
            // across two layers.
            kmlLineAndDrawnLines(activity, 0.2f, 0.8f);
            FrameSelectTest.frameAll(activity, activity.getMapView());
            assertEquals(3, activity.selectedGraphics.size());
            File shp = exportShp(activity, "Tracks");
            assertEquals(3, features(shp));
            // Every feature is written as LINESTRING, whichever layer it came from.
            assertEquals("LINESTRING", ogr.Open(shp.getAbsolutePath()).GetLayer(0).GetNextFeature().GetGeometryRef().GetGeometryName());
        }
    }

    /** M2, M17: a DAT of a line's and one of an area's x,y,z lines open with a drawn graphic's symbol; each, framed, goes out to SHP as its feature. */
    @Test
    public void datLineAndAreaOpenStyledAndExportToShp() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.getMapView();
            // The line has three vertices and the area four, its last repeating the first to close
            // the ring.
            double[][][] shapes = {{{116.39, 39.90}, {116.395, 39.901}, {116.40, 39.90}}, {{116.50, 39.95}, {116.51, 39.95}, {116.505, 39.96}, {116.50, 39.95}}};
            String[] names = {"Road", "Field"}, types = {"LINESTRING", "POLYGON"};
            ArrayList<String> files = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                StringBuilder text = new StringBuilder();
                for (double[] c : shapes[i]) {
                    // Each WGS 84 vertex is projected into activity.pcsWkid, the system that DAT
                    // coordinates are read in.
                    Point p = (Point) GeometryEngine.project(new Point(c[0], c[1], SpatialReferences.getWgs84()), SpatialReference.create(activity.pcsWkid));
                    // Locale.ROOT keeps a dot as the decimal point whatever the host locale is, so
                    // the comma stays the field separator.
                    text.append(String.format(Locale.ROOT, "%.4f,%.4f,0.0000%n", p.getX(), p.getY()));
                }
                files.add(OpenFileTest.write(new File(activity.getCacheDir(), names[i] + ".dat"), text.toString()).getAbsolutePath());
            }
            activity.openFiles(files);
            // Both DAT files open as separate layers; the hidden progress bar marks the end of
            // loading.
            JobSupport.waitFor("the two DAT layers", () -> activity.overlayMap.size() == 2 && activity.progressBar.getVisibility() == View.GONE);
            List<OverlayLayerConfig> layers = new ArrayList<>(activity.overlayMap.values());
            for (int i = 0; i < 2; i++) {
                Graphic graphic = layers.get(i).overlay.getGraphics().get(0);
                // A DAT carries no style, so the symbol shows that the layer has been given one.
                assertNotNull(names[i] + " has a symbol", graphic.getSymbol());
                // The map centres on this graphic alone with a margin of 60; the other shape lies
                // about a tenth of a degree away, so framing the view selects only this one.
                map.setViewpointGeometryAsync(GeometryEngine.project(graphic.getGeometry(), map.getSpatialReference()), 60);
                shadowOf(Looper.getMainLooper()).idle();
                FrameSelectTest.frameAll(activity, map);
                File shp = exportShp(activity, names[i]);
                // A two-point-per-line DAT opens as a line, and a closed one as a polygon, so its
                // shapefile feature types differ.
                assertEquals(types[i], ogr.Open(shp.getAbsolutePath()).GetLayer(0).GetNextFeature().GetGeometryRef().GetGeometryName());
            }
        }
    }

    /** M25, M17: the licence run out and one 地点币: the selection's 导出 → SHP offers it, 使用 spends it on the export; the next 导出 finds none left and opens the payment screen. */
    @Test
    public void oneCoinBuysOneSelectionExport() throws Exception {
        // Licence expired and one coin: storeOneCoin runs after @Before and overwrites its expiry
        // and coin count.
        storeOneCoin();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.getMapView();
            // Two lines drawn at 40% and 60% of the height, both inside the frame.
            for (float height : new float[] {0.4f, 0.6f}) GraphicStyleTest.drawLine(activity, map, height);
            FrameSelectTest.frameAll(activity, map);
            // true: the paid export ends the selection, so the helper frames again before the
            // second attempt.
            assertEquals("both lines", 2, features(oneCoinBuysOneShp(activity, "Paid", true)));
        }
    }

    /** M25, M17: the same from an area's callout (its 导出 → SHP with a coin). */
    @Test
    public void oneCoinBuysOneCalloutExport() throws Exception {
        // The same licence state as the selection test, before the activity reads it.
        storeOneCoin();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            tapArea(activity);
            // false: the area's callout stays open after the export, so no reframing is needed.
            assertEquals(1, features(oneCoinBuysOneShp(activity, "Area1", false)));
        }
    }

    /** M13: a KML file's line (WGS 84) and a drawn line (Web Mercator), framed: 转换 → 转点 makes a layer with a multipoint at each line's vertices. */
    @Test
    public void framedLinesOfTwoSystemsTurnToPoints() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // One drawn line in Web Mercator beside the KML line in WGS 84, so the conversion has
            // to handle two systems.
            kmlLineAndDrawnLines(activity, 0.2f);
            FrameSelectTest.frameAll(activity, activity.getMapView());
            // A copy of the selection, since the conversion may change selectedGraphics; index i
            // pairs each line with the i-th converted graphic.
            List<Graphic> lines = new ArrayList<>(activity.selectedGraphics);
            assertEquals(2, lines.size());
            chooseMore(activity, R.id.menuToType);
            // The conversion list's second item, which the test's doc names as the one that turns
            // lines into points.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            // A third layer appears, and the wait also holds until the prompt text has been
            // emptied.
            JobSupport.waitFor("the converted layer", () -> activity.overlayMap.size() == 3 && activity.getMstatePromptInfo().getText().length() == 0);
            List<Graphic> points = new ArrayList<>(activity.overlayMap.values()).get(2).overlay.getGraphics();
            assertEquals(2, points.size());
            for (int i = 0; i < 2; i++) {
                // Both geometries are projected to WGS 84, so the Web Mercator line and its points
                // are compared in one system.
                ImmutablePart line = ((Polyline) GeometryEngine.project(lines.get(i).getGeometry(), SpatialReferences.getWgs84())).getParts().get(0);
                ImmutablePointCollection vertices = ((Multipoint) GeometryEngine.project(points.get(i).getGeometry(), SpatialReferences.getWgs84())).getPoints();
                // One multipoint vertex for each line vertex, compared in order.
                assertEquals(line.getPointCount(), vertices.size());
                for (int j = 0; j < vertices.size(); j++) {
                    assertEquals(line.getPoint(j).getX(), vertices.get(j).getX(), 1e-7);
                    assertEquals(line.getPoint(j).getY(), vertices.get(j).getY(), 1e-7);
                }
            }
        }
    }

    /** S10: the area's attribute panel shows its coordinates; copy puts them on the clipboard, send writes them to a file to share. */
    @Test
    public void attributePanelCopiesAndSendsCoordinates() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Graphic area = tapArea(activity);
            // The callout's geo-attribute button opens the attribute panel, whose coordinate
            // button opens the dialog.
            activity.callout.getContent().findViewById(R.id.callattributeGeo).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            activity.attributeView.findViewById(R.id.coordinateData).performClick();
            // The dialog is filled in the background, so each poll idles the looper and waits
            // until the text no longer starts with 正在加载.
            JobSupport.waitFor("the coordinate dialog", () -> {
                shadowOf(Looper.getMainLooper()).idle();
                AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
                EditText text = shown == null ? null : shown.findViewById(R.id.coordinateText);
                return text != null && !text.getText().toString().startsWith("正在加载");
            });
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            String coordinates = ((EditText) dialog.findViewById(R.id.coordinateText)).getText().toString();
            // The loop only counts: getPartsAsPoints yields every vertex of every part.
            int corners = 0;
            for (Point p : ((Polygon) area.getGeometry()).getParts().getPartsAsPoints()) corners++;
            // One line per vertex; the count label next to the text must show the same number.
            assertEquals(coordinates, corners, coordinates.split("\n").length);
            assertEquals(String.valueOf(corners), ((android.widget.TextView) dialog.findViewById(R.id.coordPointNumber)).getText().toString());

            dialog.findViewById(R.id.copyCoordinate).performClick();
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copy puts the dialog's text unchanged into the clipboard's first item.
            assertEquals(coordinates, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            dialog.findViewById(R.id.sendCoordinate).performClick();
            // Send first writes the same text to DiDianFile/DD_shareCoordinate.txt; with no share
            // target installed, the toast follows.
            File sent = new File(activity.getExternalFilesDir(null), "DiDianFile/DD_shareCoordinate.txt");
            assertEquals(coordinates, new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8));
            assertEquals("没有检测到你要分享的软件！", ShadowToast.getTextOfLatestToast());
        }
    }

    /** M14: a shapefile point's callout, field table: its NAME cell edited to a new value, which the graphic's fields keep and the table shows. */
    @Test
    public void calloutFieldTableEditsCell() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            File dir = new File(activity.getCacheDir(), "shp");
            dir.mkdirs();
            File shp = null;
            // The zipped shapefile is unpacked into cache/shp, and the .shp entry is kept to be
            // opened; its companions must lie in the same folder.
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(OpenFileTest.writeZippedShapefile(dir)))) {
                for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                    File f = new File(dir, e.getName());
                    Files.write(f.toPath(), zip.readAllBytes());
                    if (f.getName().endsWith(".shp")) shp = f;
                }
            }
            activity.openFiles(new ArrayList<>(List.of(shp.getAbsolutePath())));
            // The layer is ready once it holds all three of the shapefile's graphics.
            JobSupport.waitFor("the shapefile layer", () -> activity.overlayMap.size() == 1
                    && activity.overlayMap.values().iterator().next().overlay.getGraphics().size() == 3);
            Graphic a = null;
            for (Graphic g : activity.overlayMap.values().iterator().next().overlay.getGraphics()) {
                // DBF text fields are padded with spaces, so NAME is trimmed before being compared
                // with A.
                if (new JSONObject(g.getAttributes().get("fieldToJson").toString()).getString("NAME").trim().equals("A")) a = g;
            }
            // the shapefile has no .prj: its layer takes a projected system, so no system is asked
            Point place = (Point) a.getGeometry();
            // A square of 0.003 map units on each side of the point is shown; false because the
            // layer is already projected.
            tap(activity, a, new Envelope(place.getX() - 0.003, place.getY() - 0.003, place.getX() + 0.003, place.getY() + 0.003, place.getSpatialReference()), place, false);

            chooseMore(activity, R.id.menuFieldTable);
            RecyclerView table = ShadowDialog.getLatestDialog().findViewById(R.id.value_property_sheet);
            // RecyclerView creates its view holders only on layout, so it is measured at 1000 by
            // 400 and laid out before row 0 is looked up.
            table.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            table.layout(0, 0, 1000, 400);
            FieldValueViewHolder cell = (FieldValueViewHolder) table.findViewHolderForAdapterPosition(0);
            // valueText holds the field's name and entryText its value; a click on the value opens
            // the edit dialog.
            assertEquals("NAME", cell.valueText.getText().toString());
            cell.entryText.performClick();
            AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) edit.findViewById(R.id.shpDataEdit)).setText("Gate");
            edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Lets the edit's posted work run, so both the graphic's JSON and the table are
            // updated before the checks.
            SettingsScreensTest.idle();
            assertEquals("Gate", new JSONObject(a.getAttributes().get("fieldToJson").toString()).getString("NAME"));
            // A second layout rebinds row 0, so its view holder shows the edited value rather than
            // the old one.
            table.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            table.layout(0, 0, 1000, 400);
            assertEquals("Gate", ((FieldValueViewHolder) table.findViewHolderForAdapterPosition(0)).entryText.getText().toString());
        }
    }

    /** The doc.kml inside the KMZ. */
    static String docKml(File kmz) throws Exception {
        // Stays empty when no entry ends with doc.kml; if several do, the last one read is
        // returned.
        String doc = "";
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(kmz))) {
            // readAllBytes on a ZipInputStream reads only the current entry, so each entry's text
            // is read in turn.
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                if (e.getName().endsWith("doc.kml")) doc = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return doc;
    }

    /** The features of the shapefile, read back with the GDAL stand-in. */
    static long features(File shp) {
        // 0 when the file cannot be opened or has no layer, so waiting loops can poll a shapefile
        // that is still being written.
        DataSource source = ogr.Open(shp.getAbsolutePath());
        return source == null || source.GetLayerCount() == 0 ? 0 : source.GetLayer(0).GetFeatureCount();
    }

    /** The sample KML opened as a layer; a tap inside its area opens the area's callout. */
    private static Graphic tapArea(MainActivity activity) throws Exception {
        ExportLayerTest.openSampleKml(activity);
        // The last polygon in the sample layer is the one tapped.
        Graphic area = null;
        for (Graphic g : activity.overlayMap.values().iterator().next().overlay.getGraphics()) {
            if (g.getGeometry() instanceof Polygon) area = g;
        }
        // the middle of its triangle
        return tap(activity, area, area.getGeometry().getExtent(), new Point(116.400884, 39.908435, SpatialReferences.getWgs84()), true);
    }

    /** The map shows the extent; a tap at the place opens the graphic's callout. */
    private static Graphic tap(MainActivity activity, Graphic graphic, Envelope extent, Point place, boolean inDegrees) {
        MapView map = activity.getMapView();
        // Fits the extent with a 20-pixel margin; the looper is idled so that the viewpoint is
        // applied before screen positions are computed.
        map.setViewpointGeometryAsync(extent, 20);
        shadowOf(Looper.getMainLooper()).idle();
        // The place is projected into the graphic's own system, then converted to a screen pixel
        // for the tap.
        android.graphics.Point screen = map.locationToScreen((Point) GeometryEngine.project(place, graphic.getGeometry().getSpatialReference()));
        SketchToolsTest.tap(map, screen.x, screen.y);
        // The callout must be open and the graphic selected, or every later chooseMore would act
        // on nothing.
        assertTrue("the graphic's callout is open", activity.callout.isShowing() && graphic.isSelected());
        if (!inDegrees) return graphic;
        // the layer is in degrees: its more button asks for its projected system first
        activity.callout.getContent().findViewById(R.id.geoMoreFunction).performClick();
        // The system dialog's choices are made through LayerCoordinateSystemTest's helper; callers
        // in degrees then find the system already set.
        LayerCoordinateSystemTest.pickSystem(4490, 4548);
        SettingsScreensTest.idle();
        return graphic;
    }

    /** The selection's 导出 → SHP under the name, saved; returns the shapefile once the export has ended. */
    private static File exportShp(MainActivity activity, String name) throws Exception {
        // The name dialog defaults differ by source, so the given name is typed in, which also
        // fixes the folder that is polled.
        chooseMore(activity, R.id.menuToConversionOutput, R.id.export_shp);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.PlaceName)).setText(name);
        save();
        File shp = new File(MapConfig.fileDir, "shp/" + name + "/" + name + ".shp");
        // The hidden progress bar plus at least one readable feature mark the end of the export.
        JobSupport.waitFor("the shapefile", () -> activity.progressBar.getVisibility() == View.GONE && shp.exists() && features(shp) > 0);
        return shp;
    }

    /** The licence run out, one 地点币 left. */
    private static void storeOneCoin() {
        // Only the expiry and coin count are written; onoff stays as @Before stored it.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_user_info", Context.MODE_PRIVATE).edit()
                .putString("expirationDate", "2020-01-01").putInt("loginGold", 1).commit();
    }

    /** 导出 → SHP: the coin offered and used, the shapefile saved under the name; 导出 again (the graphics framed again, as the export ends the selection) opens the payment screen. Returns the shapefile. */
    private static File oneCoinBuysOneShp(MainActivity activity, String name, boolean reframe) throws Exception {
        // With the licence expired and a coin left, SHP first shows the coin offer instead of the
        // name dialog.
        chooseMore(activity, R.id.menuToConversionOutput, R.id.export_shp);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The message must start with the expired-service offer and its count of 1 coin.
        assertTrue(shadowOf(offer).getMessage().toString().startsWith("你的服务已到期，还有1个地点币可用"));
        // The positive button uses the coin; the name dialog is posted after it, hence the idle.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.PlaceName)).setText(name);
        save();
        File shp = new File(MapConfig.fileDir, "shp/" + name + "/" + name + ".shp");
        JobSupport.waitFor("the shapefile", () -> activity.progressBar.getVisibility() == View.GONE && shp.exists() && features(shp) > 0);

        if (reframe) FrameSelectTest.frameAll(activity, activity.getMapView());
        // The coin is gone now, so the same choice starts ConsumptionActivity instead of an
        // export.
        chooseMore(activity, R.id.menuToConversionOutput, R.id.export_shp);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns null when nothing was started, which the next assertion
        // reports.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no coin left: the payment screen", next);
        assertEquals(ConsumptionActivity.class.getName(), next.getComponent().getClassName());
        return shp;
    }

    /** A KML file's line opened, the map zoomed out round it, and lines drawn across it at the heights (shares of the map's height). */
    private static void kmlLineAndDrawnLines(MainActivity activity, float... heights) throws Exception {
        MapView map = activity.getMapView();
        ArrayList<String> files = new ArrayList<>();
        files.add(OpenFileTest.write(new File(activity.getCacheDir(), "track.kml"), "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Placemark>"
                + "<LineString><coordinates>116.39,39.90 116.395,39.901 116.40,39.90</coordinates></LineString></Placemark></Document></kml>").getAbsolutePath());
        activity.openFiles(files);
        // The hidden loading panel shows that the KML line is on the map before lines are drawn
        // across it.
        JobSupport.waitFor("the KML layer", () -> activity.overlayMap.size() == 1 && activity.loadingView.getVisibility() == View.GONE);
        // Tripling the scale zooms out so that lines drawn at the given heights cross the whole
        // KML line's area.
        map.setViewpointScaleAsync(map.getMapScale() * 3);
        shadowOf(Looper.getMainLooper()).idle();
        for (float height : heights) GraphicStyleTest.drawLine(activity, map, height);
    }

    /** The callout's more menu, then the items in turn (a submenu's item after its parent). */
    private static void chooseMore(MainActivity activity, int... items) {
        // The more button sits on the callout's content even when a framed selection is active;
        // the looper is idled so that its popup exists before clicking.
        activity.callout.getContent().findViewById(R.id.geoMoreFunction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Items are clicked in order, so a submenu's parent must come before its item.
        for (int item : items) JobSupport.clickPopupItem(activity, item);
    }

    /** The save-name dialog's positive button. */
    private static void save() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks that the latest dialog is the name dialog, so an unexpected dialog fails here
        // rather than being confirmed.
        assertNotNull("the save-name dialog", dialog.findViewById(R.id.PlaceName));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The export starts from the button's click; idling lets its posted steps begin before the
        // caller waits.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
