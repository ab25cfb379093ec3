package app.ui;

import static app.ui.SketchToolsTest.drawPolygon;
import static app.ui.SketchToolsTest.graphicsOf;
import static app.ui.SketchToolsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.raldetro.app.DidianMainApplication;
import com.raldetro.app.MainActivity;
import com.raldetro.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** M8 and M9: a tapped graphic gets its callout and measures; the callout's statistics measure it. */
@RunWith(RobolectricTestRunner.class)
public class GraphicIdentifyTest {

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    /** Draws a triangle with the polygon tool and returns it. */
    public static Graphic drawTriangle(MainActivity activity, MapView map) {
        drawPolygon(activity, map, 0.3f, 0.3f, 0.7f, 0.3f, 0.5f, 0.7f);
        return graphicsOf(map, Polygon.class).get(0);
    }

    /** M8: a tap inside a drawn polygon selects it, opens its callout and shows its coordinate system and area. */
    @Test
    public void tapOnGraphicShowsCalloutAndMeasures() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            Graphic polygon = drawTriangle(activity, map);

            tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.43f);
            Callout callout = activity.callout;
            assertTrue("the callout is open", callout.isShowing());
            assertNotNull("with its delete, attribute and more buttons", callout.getContent().findViewById(R.id.geoMoreFunction));
            assertTrue(polygon.isSelected());
            String tip = activity.getTipText().getText().toString();
            assertTrue(tip, tip.contains("坐标系") && tip.contains("面积"));

            // its attribute button opens the graphic's attribute panel beside the map
            callout.getContent().findViewById(R.id.callattributeGeo).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertNotNull("the attribute panel is shown", activity.attributeView);
            assertEquals(polygon.getAttributes().get("id").toString(),
                    ((TextView) activity.attributeView.findViewById(R.id.graphicId)).getText().toString());

            // a tap on empty map closes the callout and drops the selection
            tap(map, map.getWidth() * 0.1f, map.getHeight() * 0.9f);
            assertFalse(callout.isShowing());
            assertFalse(polygon.isSelected());
        }
    }

    /** M8: a tap where two drawn rectangles overlap lists both in the callout; the one chosen stays selected alone, with its own callout. */
    @Test
    public void overlappingGraphicsAreOfferedForChoice() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            SketchToolsTest.drawRectangle(activity, map, 0.2f, 0.3f, 0.6f, 0.3f, 0.5f, 0.6f);
            SketchToolsTest.drawRectangle(activity, map, 0.4f, 0.4f, 0.8f, 0.4f, 0.7f, 0.7f);
            tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.5f);
            RecyclerView list = activity.callout.getContent().findViewById(R.id.selectionDisplayGeo);
            assertEquals("both rectangles are listed", 2, list.getChildCount());
            list.getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, activity.selectedGraphics.size());
            assertTrue(activity.selectedGraphics.get(0).isSelected());
            assertNotNull("its single callout", activity.callout.getContent().findViewById(R.id.geoMoreFunction));
        }
    }

    /** M9, M13: two polygons tapped one after the other, their callout's more menu, Statistics: the dialog gives their area in the layer's coordinate system. */
    @Test
    public void calloutStatisticsMeasuresArea() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            Graphic polygon = drawTriangle(activity, map);
            drawPolygon(activity, map, 0.5f, 0.3f, 0.9f, 0.3f, 0.7f, 0.7f);
            // each tapped where the other is not: their callout carries the system of the layer tapped last
            tap(map, map.getWidth() * 0.4f, map.getHeight() * 0.35f);
            tap(map, map.getWidth() * 0.8f, map.getHeight() * 0.35f);
            assertEquals("the callout of the two selected polygons", 2, activity.selectedGraphics.size());
            java.util.List<Graphic> selected = new java.util.ArrayList<>(activity.selectedGraphics);

            activity.callout.getContent().findViewById(R.id.geoMoreFunction).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertNotNull("the more menu is open", popup);
            ListView list = findList(popup.getContentView());
            int position = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == R.id.layer_sel_Statistics) position = i;
            }
            assertTrue(position >= 0);
            list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
            shadowOf(Looper.getMainLooper()).idle();

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull("the statistics dialog is open", dialog);
            TextView text = findText(dialog.findViewById(android.R.id.custom));
            String shown = "";
            for (int i = 0; i < 100 && !shown.contains("总面积"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                shown = text.getText().toString();
            }
            Matcher m = Pattern.compile("总面积（平方米）:([0-9.]+)").matcher(shown);
            assertTrue(shown, m.find());
            int wkid = activity.getGraphicEpsg(polygon);
            double expected = 0;
            for (Graphic g : selected) expected += Math.abs(GeometryEngine.area((Polygon) GeometryEngine.project(g.getGeometry(), SpatialReference.create(wkid))));
            assertEquals(expected, Double.parseDouble(m.group(1)), Math.max(1.0, expected * 1e-6));
            assertTrue(shown, shown.contains("面元素:2"));
        }
    }

    /** M9, M16: 长度 on a drawn line, then off: its label layer leaves the layer list too; the list's row then chosen, a line drawn goes into that layer and shows. */
    @Test
    public void lengthLabelsSwitchedOffLeaveNoLayerBehind() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            GraphicStyleTest.drawLine(activity, map, 0.5f);
            tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.5f);
            chooseMore(activity, R.id.menuGeoLength);
            for (int i = 0; i < 100 && activity.overlayMap.size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("the label layer while the labels show", 2, activity.overlayMap.size());
            chooseMore(activity, R.id.menuGeoLength);
            assertFalse(map.getGraphicsOverlays().contains(activity.getLengthLabelOverlay()));
            com.raldetro.app.LayerEditTest.assertRowsActOnTheirLayers(activity);

            GraphicStyleTest.drawLine(activity, map, 0.3f);
            assertEquals("both lines show", 2, graphicsOf(map, Polyline.class).size());
        }
    }

    /** M12, M16: 标注 on a drawn line, later on another, then off: the layer list keeps one row per layer, each acting on its own. */
    @Test
    public void vertexLabelsRunAgainOrOffKeepOneRowPerLayer() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            Graphic first = GraphicStyleTest.drawLine(activity, map, 0.3f);
            Graphic second = GraphicStyleTest.drawLine(activity, map, 0.7f);
            for (Graphic line : new Graphic[] {first, second}) {
                label(activity, line, first.getGeometry().getExtent().getCenter());
                // the line's one vertex label and its vertex points, the label layer registered
                GraphicStyleTest.waitFor("the vertex labels", () -> activity.getLabelOverlay().getGraphics().size() == 2
                        && activity.overlayMap.values().stream().anyMatch(layer -> layer.overlay == activity.getLabelOverlay()));
            }
            com.raldetro.app.LayerEditTest.assertRowsActOnTheirLayers(activity);
            label(activity, second, first.getGeometry().getExtent().getCenter());
            assertFalse("标注 switched off", map.getGraphicsOverlays().contains(activity.getLabelOverlay()));
            com.raldetro.app.LayerEditTest.assertRowsActOnTheirLayers(activity);
        }
    }

    /** A few seconds on (as a user's next step; the label layer's key holds the time to the second): a tap off the lines (below the place) ends any selection, then the line tapped and its more menu's 标注 chosen. */
    private static void label(MainActivity activity, Graphic line, com.esri.arcgisruntime.geometry.Point place) {
        MapView map = activity.getMapView();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        android.graphics.Point off = map.locationToScreen(place);
        tap(map, off.x, off.y + map.getHeight() * 0.1f);
        android.graphics.Point middle = map.locationToScreen(line.getGeometry().getExtent().getCenter());
        tap(map, middle.x, middle.y);
        chooseMore(activity, R.id.menuGeoLabel);
    }

    /** M9: a drawn line of three vertices, tapped: its callout's more menu labels each segment with its length (its vertex points in WGS 84), puts a point along it, gives a point's distance to it (then OK: the layer list's rows are the layers), buffers it. */
    @Test
    public void lineCalloutMeasuresLengthAndBuffers() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            tap(activity.findViewById(R.id.polylineButton), 1f, 1f);
            tap(map, map.getWidth() * 0.3f, map.getHeight() * 0.5f);
            tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.5f);
            tap(map, map.getWidth() * 0.7f, map.getHeight() * 0.5f);
            tap(activity.findViewById(R.id.ok), 1f, 1f);
            Graphic line = graphicsOf(map, Polyline.class).get(0);
            android.graphics.Point middle = map.locationToScreen(((Polyline) line.getGeometry()).getParts().get(0).getPoint(1));
            tap(map, middle.x - 20, middle.y);
            assertTrue("the line's callout is open", activity.callout.isShowing() && line.isSelected());

            // by hand: the segments' lengths in the layer's coordinate system
            int wkid = activity.getGraphicEpsg(line);
            java.util.List<Double> segments = new java.util.ArrayList<>();
            com.esri.arcgisruntime.geometry.Point a = null;
            for (Object o : ((Polyline) GeometryEngine.project(line.getGeometry(), SpatialReference.create(wkid))).getParts().getPartsAsPoints()) {
                com.esri.arcgisruntime.geometry.Point b = (com.esri.arcgisruntime.geometry.Point) o;
                if (a != null) segments.add(Math.hypot(b.getX() - a.getX(), b.getY() - a.getY()));
                a = b;
            }
            chooseMore(activity, R.id.menuGeoLength);
            java.util.List<Double> labels = new java.util.ArrayList<>();
            for (int i = 0; i < 100 && labels.size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                labels.clear();
                for (Graphic g : activity.getLengthLabelOverlay().getGraphics()) {
                    Matcher m = Pattern.compile("([0-9.]+)(k?m)").matcher(g.getSymbol() instanceof TextSymbol ? ((TextSymbol) g.getSymbol()).getText() : "");
                    if (m.find()) labels.add(Double.parseDouble(m.group(1)) * (m.group(2).equals("km") ? 1000 : 1));
                }
            }
            assertEquals("a label on each segment", 2, labels.size());
            for (int i = 0; i < 2; i++) assertEquals(segments.get(i), labels.get(i), segments.get(i) < 1000 ? 0.001 : 1.0);
            GraphicStyleTest.assertVertexPointsInWgs84(activity.getLengthLabelOverlay(), line);

            // a point 100 m from the start along the line
            chooseMore(activity, R.id.menuCreatePointAlong);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.PlaceName)).setText("100");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            com.esri.arcgisruntime.geometry.Point along = (com.esri.arcgisruntime.geometry.Point) line.getGraphicsOverlay().getGraphics().stream()
                    .filter(g -> g.getGeometry() instanceof com.esri.arcgisruntime.geometry.Point).findFirst().get().getGeometry();
            com.esri.arcgisruntime.geometry.Point start = ((Polyline) line.getGeometry()).getParts().get(0).getStartPoint();
            assertEquals(100, Math.hypot(along.getX() - start.getX(), along.getY() - start.getY()), 1e-6);

            // a point's distance to the line: a tap 40 pixels above its middle vertex; by hand, the nearest of its segments in the map's system
            chooseMore(activity, R.id.menuToPointDistance);
            tap(map, middle.x, middle.y - 40);
            String distance = "";
            for (Graphic g : activity.getMeasureOverlay().getGraphics()) if (g.getGeometry() instanceof Polyline) distance = String.valueOf(g.getAttributes().get("label"));
            SpatialReference mapSr = SpatialReference.create(activity.getMapWkid());
            com.esri.arcgisruntime.geometry.Point p = (com.esri.arcgisruntime.geometry.Point) GeometryEngine.project(map.screenToLocation(new android.graphics.Point(middle.x, middle.y - 40)), mapSr);
            double nearest = Double.MAX_VALUE;
            a = null;
            for (Object o : ((Polyline) GeometryEngine.project(line.getGeometry(), mapSr)).getParts().getPartsAsPoints()) {
                com.esri.arcgisruntime.geometry.Point b = (com.esri.arcgisruntime.geometry.Point) o;
                if (a != null) {
                    double dx = b.getX() - a.getX(), dy = b.getY() - a.getY();
                    double t = Math.max(0, Math.min(1, ((p.getX() - a.getX()) * dx + (p.getY() - a.getY()) * dy) / (dx * dx + dy * dy)));
                    nearest = Math.min(nearest, Math.hypot(p.getX() - a.getX() - t * dx, p.getY() - a.getY() - t * dy));
                }
                a = b;
            }
            assertEquals(String.format("%.3fm", nearest), distance);
            tap(activity.findViewById(R.id.ok), 1f, 1f);
            // the distance line is no layer of the layer list
            com.raldetro.app.LayerEditTest.assertRowsActOnTheirLayers(activity);
            tap(map, middle.x - 20, middle.y);

            // a 10 m buffer of the straight line: by hand, a band of 2 x 10 x its length and two half discs
            chooseMore(activity, R.id.menuCreatBuffer);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.PlaceName)).setText("10");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            java.util.List<Graphic> polygons = graphicsOf(map, Polygon.class);
            assertEquals("one buffer polygon", 1, polygons.size());
            double length = segments.get(0) + segments.get(1);
            Polygon buffer = (Polygon) GeometryEngine.project(polygons.get(0).getGeometry(), SpatialReference.create(wkid));
            assertEquals(2 * 10 * length + Math.PI * 10 * 10, Math.abs(GeometryEngine.area(buffer)), 0.01 * Math.PI * 10 * 10);
        }
    }

    /** Opens the callout's more menu and chooses the item. */
    static void chooseMore(MainActivity activity, int itemId) {
        activity.callout.getContent().findViewById(R.id.geoMoreFunction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) position = i;
        }
        assertTrue("the item is in the line's menu", position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView findText(android.view.View view) {
        if (view instanceof ScrollView) return (TextView) ((ScrollView) view).getChildAt(0);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
