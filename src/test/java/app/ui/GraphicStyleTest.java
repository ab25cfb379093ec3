package app.ui;

import static app.ui.GraphicIdentifyTest.chooseMore;
import static app.ui.GraphicIdentifyTest.drawTriangle;
import static app.ui.SketchToolsTest.graphicsOf;
import static app.ui.SketchToolsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Multipart;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.raldetro.app.DidianMainApplication;
import com.raldetro.app.MainActivity;
import com.raldetro.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** M12: the style of one graphic from its callout and its attribute panel, the painter, and its labels (side lengths, vertex coordinates). */
@RunWith(RobolectricTestRunner.class)
public class GraphicStyleTest {

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    /** M12: a tapped polygon's style button; outline width typed, fill colour picked, OK: its symbol and attributes carry them. */
    @Test
    public void calloutStyleSetsWidthAndFillColour() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            Graphic polygon = drawTriangle(activity, map);
            tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.43f);
            // the style sheet is on the callout of selected graphics (one graphic's attribute button opens its panel)
            activity.multipleCalloutMenu(activity.selectedGraphics, activity.callout, polygon.getGeometry().getExtent().getCenter(), activity.getGraphicEpsg(polygon), 1);
            activity.callout.getContent().findViewById(R.id.callattributeGeo).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue("the style sheet is open", sheet.isShowing());

            TextView width = sheet.findViewById(R.id.styleSizeSetup);
            typeWidth(width, "3.5");
            assertEquals("3.5", width.getText().toString());

            sheet.findViewById(R.id.fillColorSetup).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog picker = ShadowDialog.getLatestDialog();
            findEdit(picker.getWindow().getDecorView()).setText("#FF00FF00");
            picker.dismiss();
            shadowOf(Looper.getMainLooper()).idle();

            sheet.findViewById(R.id.styleSetupOk).performClick();
            // the style task's last write is the fill colour attribute (it sets the symbol first)
            waitFor("the new style", () -> String.valueOf(0xFF00FF00).equals(polygon.getAttributes().get("fillColor")));
            SimpleFillSymbol symbol = (SimpleFillSymbol) polygon.getSymbol();
            assertEquals(0xFF00FF00, symbol.getColor());
            assertEquals(3.5f, symbol.getOutline().getWidth(), 1e-6f);
            assertEquals("3.5", polygon.getAttributes().get("outLineWidth"));
        }
    }

    /** M12, M13: two drawn lines framed: the selection callout's style button opens the line style sheet; 虚线 chosen, a width typed and OK restyle both; again with a width alone, both stay dashed. */
    @Test
    public void selectionStyleRestylesDrawnLines() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            List<Graphic> lines = new ArrayList<>();
            for (float height : new float[] {0.4f, 0.6f}) lines.add(drawLine(activity, map, height));
            for (String value : new String[] {"3.5", "4.5"}) {
                FrameSelectTest.frameAll(activity, map);
                activity.callout.getContent().findViewById(R.id.callattributeGeo).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Dialog sheet = ShadowDialog.getLatestDialog();
                if (value.equals("3.5")) { // the first time 虚线 is chosen too, the second time the width alone
                    sheet.findViewById(R.id.polyline_layout_style).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 虚线
                }
                typeWidth(sheet.findViewById(R.id.lstyleWidthSetup), value);
                sheet.findViewById(R.id.styleSetupOk).performClick();
                waitFor("both restyled", () -> lines.stream().allMatch(line -> value.equals(line.getAttributes().get("lineWidth"))));
                for (Graphic line : lines) {
                    assertEquals(Float.parseFloat(value), ((SimpleLineSymbol) line.getSymbol()).getWidth(), 1e-6f);
                    assertEquals(LineStyle.L_LONG_DASH.style, ((SimpleLineSymbol) line.getSymbol()).getStyle());
                }
            }
        }
    }

    /** Draws a horizontal line across the map at the height (share of the map's height) and returns it. */
    public static Graphic drawLine(MainActivity activity, MapView map, float height) {
        tap(activity.findViewById(R.id.polylineButton), 1f, 1f);
        tap(map, map.getWidth() * 0.3f, map.getHeight() * height);
        tap(map, map.getWidth() * 0.7f, map.getHeight() * height);
        tap(activity.findViewById(R.id.ok), 1f, 1f);
        List<Graphic> lines = graphicsOf(map, Polyline.class);
        return lines.get(lines.size() - 1);
    }

    /** M12: a line's attribute panel (callout attribute button): width typed and colour picked in its style editors change its symbol and attributes. */
    @Test
    public void panelStyleSetsLineWidthAndColour() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            Graphic line = drawLine(activity, map, 0.5f);
            tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.5f);
            activity.callout.getContent().findViewById(R.id.callattributeGeo).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View panel = activity.attributeView;

            TextView width = panel.findViewById(R.id.linesize_text);
            typeWidth(width, "4.5");
            panel.findViewById(R.id.line_color).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog picker = ShadowDialog.getLatestDialog();
            findEdit(picker.getWindow().getDecorView()).setText("#FFFF0000");
            picker.dismiss();
            shadowOf(Looper.getMainLooper()).idle();

            SimpleLineSymbol symbol = (SimpleLineSymbol) line.getSymbol();
            assertEquals(4.5f, symbol.getWidth(), 1e-6f);
            assertEquals(0xFFFF0000, symbol.getColor());
            assertEquals("4.5", width.getText().toString());
            assertEquals("4.5", line.getAttributes().get("lineWidth"));
            assertEquals(String.valueOf(0xFFFF0000), line.getAttributes().get("lineColor"));
        }
    }

    /** M12: the painter (callout more menu) copies the tapped line's style onto the next tapped line, which keeps its own id. */
    @Test
    public void painterCopiesStyleOntoNextGraphic() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            Graphic source = drawLine(activity, map, 0.3f);
            Graphic target = drawLine(activity, map, 0.7f);
            // the source line carries a style of its own (as its style editor stores it)
            source.setSymbol(new SimpleLineSymbol(SimpleLineSymbol.Style.DOT, 0xFF0000FF, 6f));
            source.getAttributes().put("lineWidth", "6");
            source.getAttributes().put("lineStyle", 2);
            source.getAttributes().put("lineColor", String.valueOf(0xFF0000FF));
            Object targetId = target.getAttributes().get("id");

            tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.3f);
            chooseMore(activity, R.id.menuGeoPainter);
            // the source's callout centred the map on it: the target is tapped where it now is
            android.graphics.Point at = map.locationToScreen(target.getGeometry().getExtent().getCenter());
            tap(map, at.x, at.y);

            SimpleLineSymbol symbol = (SimpleLineSymbol) target.getSymbol();
            assertEquals(6f, symbol.getWidth(), 1e-6f);
            assertEquals(0xFF0000FF, symbol.getColor());
            assertEquals(SimpleLineSymbol.Style.DOT, symbol.getStyle());
            assertEquals("6", target.getAttributes().get("lineWidth"));
            assertEquals(String.valueOf(0xFF0000FF), target.getAttributes().get("lineColor"));
            assertEquals("the painted line keeps its id", targetId, target.getAttributes().get("id"));
        }
    }

    /** M12: Length on a polygon labels each side with its length at its middle; Label on it, then on a line, labels the vertices with their coordinates (the vertex points of each in WGS 84). */
    @Test
    public void calloutLabelsSidesAndVertices() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            Graphic polygon = drawTriangle(activity, map);
            tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.43f);
            chooseMore(activity, R.id.menuGeoLength);
            waitFor("three side labels", () -> texts(activity.getLengthLabelOverlay()).size() == 3);
            assertTrue(map.getGraphicsOverlays().contains(activity.getLengthLabelOverlay()));
            int wkid = activity.getGraphicEpsg(polygon);
            double perimeter = GeometryEngine.length(((Polygon) GeometryEngine.project(polygon.getGeometry(), SpatialReference.create(wkid))).toPolyline());
            double sum = 0;
            for (TextSymbol t : texts(activity.getLengthLabelOverlay())) {
                String s = t.getText();
                sum += s.endsWith("km") ? Double.parseDouble(s.replace("km", "")) * 1000 : Double.parseDouble(s.replace("m", ""));
            }
            assertEquals(perimeter, sum, Math.max(1.0, perimeter * 1e-3));
            assertVertexPointsInWgs84(activity.getLengthLabelOverlay(), polygon);
            chooseMore(activity, R.id.menuGeoLabel);
            assertVertexPointsInWgs84(activity.getLabelOverlay(), polygon);

            tap(map, map.getWidth() * 0.1f, map.getHeight() * 0.9f);
            tap(activity.findViewById(R.id.polylineButton), 1f, 1f);
            tap(map, map.getWidth() * 0.2f, map.getHeight() * 0.8f);
            tap(map, map.getWidth() * 0.8f, map.getHeight() * 0.8f);
            tap(activity.findViewById(R.id.ok), 1f, 1f);
            Graphic line = graphicsOf(map, Polyline.class).get(0);
            android.graphics.Point middle = map.locationToScreen(line.getGeometry().getExtent().getCenter());
            tap(map, middle.x, middle.y);
            assertTrue("the line's callout is open", activity.callout.isShowing() && line.isSelected());
            chooseMore(activity, R.id.menuGeoLabel);
            waitFor("the vertex labels", () -> map.getGraphicsOverlays().contains(activity.getLabelOverlay()));
            List<TextSymbol> labels = texts(activity.getLabelOverlay());
            assertEquals("the line's first vertex is labelled", 1, labels.size());
            Point first = (Point) GeometryEngine.project(((Polyline) line.getGeometry()).getParts().get(0).getStartPoint(), SpatialReference.create(activity.getGraphicEpsg(line)));
            String[] xy = labels.get(0).getText().split("\n");
            assertEquals(first.getX(), Double.parseDouble(xy[0]), 1e-3);
            assertEquals(first.getY(), Double.parseDouble(xy[1]), 1e-3);
            assertVertexPointsInWgs84(activity.getLabelOverlay(), line);
        }
    }

    /** M9, M12: the vertex points of Length or Label, a multipoint of its label layer, stand at the graphic's vertices in WGS 84. */
    static void assertVertexPointsInWgs84(GraphicsOverlay labels, Graphic graphic) throws InterruptedException {
        waitFor("the vertex points", () -> labels.getGraphics().stream().anyMatch(g -> g.getGeometry() instanceof Multipoint));
        Multipoint points = (Multipoint) labels.getGraphics().stream().filter(g -> g.getGeometry() instanceof Multipoint).findFirst().get().getGeometry();
        List<Point> vertices = new ArrayList<>();
        ((Multipart) GeometryEngine.project(graphic.getGeometry(), SpatialReferences.getWgs84())).getParts().getPartsAsPoints().forEach(vertices::add);
        assertEquals(vertices.size(), points.getPoints().size());
        for (int i = 0; i < vertices.size(); i++) {
            assertEquals(vertices.get(i).getX(), points.getPoints().get(i).getX(), 1e-7);
            assertEquals(vertices.get(i).getY(), points.getPoints().get(i).getY(), 1e-7);
        }
    }

    /** The width field's dialog: the value typed, OK. */
    private static void typeWidth(TextView width, String value) {
        width.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog widthDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) widthDialog.findViewById(R.id.PlaceName)).setText(value);
        widthDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the style and label tasks run on their own threads), at most 20 s. */
    static void waitFor(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<TextSymbol> texts(GraphicsOverlay overlay) {
        List<TextSymbol> list = new ArrayList<>();
        for (Graphic g : new ArrayList<>(overlay.getGraphics())) {
            if (g.getSymbol() instanceof TextSymbol) list.add((TextSymbol) g.getSymbol());
        }
        return list;
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
