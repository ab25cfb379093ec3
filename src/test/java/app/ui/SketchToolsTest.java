package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.raldetro.app.DidianMainApplication;
import com.raldetro.app.JobSupport;
import com.raldetro.app.MainActivity;
import com.raldetro.app.R;
import com.raldetro.app.SettingsActivity;
import com.raldetro.app.SettingsScreensTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** M5: the draw tools of the main screen (line, polygon, undo, redo, OK, stop). */
@RunWith(RobolectricTestRunner.class)
public class SketchToolsTest {

    private static final int[] DRAW_BUTTONS = {R.id.pointButton, R.id.polylineButton, R.id.polygonButton, R.id.freehandPolygonButton, R.id.moreSketchMode};

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    /** The line tool, three taps, undo, redo, OK: a line of three vertices goes on the map. */
    @Test
    public void polylineWithUndoRedoThenOk() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            tap(activity.findViewById(R.id.polylineButton), 1f, 1f);
            tap(map, map.getWidth() * 0.3f, map.getHeight() * 0.3f);
            tap(map, map.getWidth() * 0.6f, map.getHeight() * 0.4f);
            tap(map, map.getWidth() * 0.7f, map.getHeight() * 0.7f);
            assertEquals(3, vertices(activity.getSketchEditor().getGeometry()));

            tap(activity.findViewById(R.id.undo), 1f, 1f);
            assertEquals(2, vertices(activity.getSketchEditor().getGeometry()));
            tap(activity.findViewById(R.id.redo), 1f, 1f);
            assertEquals(3, vertices(activity.getSketchEditor().getGeometry()));

            tap(activity.findViewById(R.id.ok), 1f, 1f);
            List<Graphic> lines = graphicsOf(map, Polyline.class);
            assertEquals(1, lines.size());
            assertEquals(3, vertices(lines.get(0).getGeometry()));
            assertEquals("POLYLINE", lines.get(0).getAttributes().get("geometryType"));
            // no callout is left on the sketch's own line (a tap on it built a panel for a graphic off the map)
            assertFalse(activity.callout != null && activity.callout.isShowing());

            // the point tool then puts a point on the map
            activity.findViewById(R.id.pointButton).performClick();
            tap(map, map.getWidth() * 0.2f, map.getHeight() * 0.8f);
            tap(activity.findViewById(R.id.ok), 1f, 1f);
            assertEquals(1, graphicsOf(map, Point.class).size());
        }
    }

    /** The polygon tool, three taps, OK: a polygon goes on the map; a second stop tap cancels a new sketch. */
    @Test
    public void polygonThenOkAndStopCancels() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            drawPolygon(activity, map, 0.3f, 0.3f, 0.7f, 0.3f, 0.5f, 0.7f);
            List<Graphic> polygons = graphicsOf(map, Polygon.class);
            assertEquals(1, polygons.size());
            assertEquals(3, vertices(polygons.get(0).getGeometry()));
            assertEquals("POLYGON", polygons.get(0).getAttributes().get("geometryType"));

            // a new sketch, then stop: the sketch is dropped and nothing more goes on the map
            activity.findViewById(R.id.polygonButton).performClick();
            tap(map, map.getWidth() * 0.2f, map.getHeight() * 0.2f);
            stop(activity);
            assertEquals(1, graphicsOf(map, Polygon.class).size());
        }
    }

    /** OK on a line of one vertex: the sketch is invalid, it is dropped and no graphic is added. */
    @Test
    public void okOnInvalidSketchAddsNothing() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            tap(activity.findViewById(R.id.polylineButton), 1f, 1f);
            tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.5f);
            tap(activity.findViewById(R.id.ok), 1f, 1f);
            assertTrue(graphicsOf(map, Polyline.class).isEmpty());
            assertFalse(activity.getSketchEditor().isSketchValid());
        }
    }

    /** M5: the more menu's rectangle, three taps (a side, then its width), OK: a polygon of four corners goes on the map. */
    @Test
    public void rectangleFromThreeTaps() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            drawRectangle(activity, map, 0.3f, 0.3f, 0.6f, 0.3f, 0.5f, 0.5f);
            List<Graphic> polygons = graphicsOf(map, Polygon.class);
            assertEquals(1, polygons.size());
            assertEquals(4, vertices(polygons.get(0).getGeometry()));
        }
    }

    /** M5: while a rectangle is drawn the edit bar hides the draw buttons; after OK they and the more button show again. */
    @Test
    public void editBarHidesDrawButtonsUntilOk() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            rectangleFirstSide(activity, map);
            for (int id : DRAW_BUTTONS) assertEquals(View.GONE, activity.findViewById(id).getVisibility());
            tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.5f);
            tap(activity.findViewById(R.id.ok), 1f, 1f);
            for (int id : DRAW_BUTTONS) assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    /** M5: after OK on a point, a line, a polygon and a frame, the draw bar shows its five buttons again. */
    @Test
    public void drawBarShowsAgainAfterOk() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            for (int tool : new int[] {R.id.pointButton, R.id.polylineButton, R.id.polygonButton, R.id.freehandPolygonButton}) {
                tap(activity.findViewById(tool), 1f, 1f);
                assertFalse(activity.findViewById(tool).isShown());
                tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.5f);
                tap(activity.findViewById(R.id.ok), 1f, 1f);
                for (int id : DRAW_BUTTONS) assertTrue(activity.findViewById(id).isShown());
            }
        }
    }

    /** M5, M16: the layer list opened while a rectangle is drawn ends the drawing: the draw buttons show after it, map taps sketch nothing. */
    @Test
    public void layerListMidSketchEndsTheDrawing() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            rectangleFirstSide(activity, map);
            activity.findViewById(R.id.geometry_layer).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            activity.getLayerDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            for (int id : DRAW_BUTTONS) assertTrue(activity.findViewById(id).isShown());

            for (float x : new float[] {0.3f, 0.6f}) tap(map, map.getWidth() * x, map.getHeight() * 0.6f);
            tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.8f);
            assertNull("map taps sketch nothing", activity.getSketchEditor().getGeometry());
        }
    }

    /** M5, S1: a circle and a frame, each stopped after a tap, leave no draw mode behind: a line drawn next is a line, the 绘图工具 switch can be changed; switched off, stop leaves the draw bar hidden. */
    @Test
    public void stoppedToolLeavesNoModeBehind() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            activity.findViewById(R.id.moreSketchMode).performClick();
            JobSupport.clickPopupItem(activity, R.id.circularPloygon);
            tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.5f);
            stop(activity);
            GraphicStyleTest.drawLine(activity, map, 0.4f);
            tap(activity.findViewById(R.id.freehandPolygonButton), 1f, 1f);
            tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.5f);
            stop(activity);
            GraphicStyleTest.drawLine(activity, map, 0.6f);
            assertEquals("both drawn lines are lines", 2, graphicsOf(map, Polyline.class).size());

            tap(activity.findViewById(R.id.polylineButton), 1f, 1f);
            tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.5f);
            try (ActivityController<SettingsActivity> settings = SettingsScreensTest.openSettings(activity)) {
                controller.pause();
                View drawTool = settings.get().findViewById(R.id.setting_isDrawTool);
                assertTrue(drawTool.isEnabled());
                drawTool.performClick();
            }
            controller.resume();
            stop(activity);
            assertEquals(View.GONE, activity.findViewById(R.id.drawToolLayout).getVisibility());
        }
    }

    /** The stop button, tapped a second time if the first only armed it. */
    private static void stop(MainActivity activity) {
        tap(activity.findViewById(R.id.stop), 1f, 1f);
        if (activity.getSketchEditor().getSketchCreationMode() != null) tap(activity.findViewById(R.id.stop), 1f, 1f);
        assertNull(activity.getSketchEditor().getSketchCreationMode());
    }

    /** M5: the rectangle's first side, then the whole rectangle, drawn while it is sketched: each side labelled with its length at its middle. */
    @Test
    public void rectangleSidesCarryTheirLengths() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            rectangleFirstSide(activity, map);
            assertTrue(assertSidesLabelled(activity.getSketchOverlay()) > 0);
            tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.5f);
            assertEquals(4, assertSidesLabelled(activity.getSketchOverlay()));
        }
    }

    /** The more menu's rectangle tool and two taps: the rectangle's first side, sketched. */
    private static void rectangleFirstSide(MainActivity activity, MapView map) {
        activity.findViewById(R.id.moreSketchMode).performClick();
        JobSupport.clickPopupItem(activity, R.id.rectanglePloygon);
        for (float x : new float[] {0.3f, 0.6f}) tap(map, map.getWidth() * x, map.getHeight() * 0.3f);
    }

    /** Each side of the overlay's lines has one text, its length (by hand) at its middle; returns the number of sides. */
    private static int assertSidesLabelled(GraphicsOverlay overlay) {
        List<String> texts = new ArrayList<>(), lengths = new ArrayList<>();
        for (Graphic g : overlay.getGraphics()) {
            if (g.getSymbol() instanceof TextSymbol) {
                texts.add(((TextSymbol) g.getSymbol()).getText() + " at " + Math.round(((Point) g.getGeometry()).getX()) + "," + Math.round(((Point) g.getGeometry()).getY()));
            } else if (g.getGeometry() instanceof Polyline) {
                Point a = null;
                for (Object o : ((Polyline) g.getGeometry()).getParts().getPartsAsPoints()) {
                    Point b = (Point) o;
                    if (a != null) lengths.add(String.format(Locale.ROOT, "%.2f at %d,%d", Math.hypot(b.getX() - a.getX(), b.getY() - a.getY()), Math.round((a.getX() + b.getX()) / 2), Math.round((a.getY() + b.getY()) / 2)));
                    a = b;
                }
            }
        }
        Collections.sort(texts);
        Collections.sort(lengths);
        assertEquals(lengths, texts);
        return lengths.size();
    }

    /** M5: the more menu's freehand line, a drag of five touch points, OK: the line keeps all five, the first where the finger went down. */
    @Test
    public void freehandLineKeepsWhereTheFingerWentDown() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            activity.findViewById(R.id.moreSketchMode).performClick();
            JobSupport.clickPopupItem(activity, R.id.freehandLineButton);
            float[] xs = {0.2f, 0.35f, 0.5f, 0.65f, 0.8f};
            long down = SystemClock.uptimeMillis();
            for (int i = 0; i < xs.length; i++) {
                MotionEvent e = MotionEvent.obtain(down, down + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                        map.getWidth() * xs[i], map.getHeight() * (0.5f + 0.05f * (i % 2)), 0);
                map.dispatchTouchEvent(e);
                e.recycle();
            }
            MotionEvent up = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, map.getWidth() * 0.8f, map.getHeight() * 0.5f, 0);
            map.dispatchTouchEvent(up);
            up.recycle();
            Point first = map.screenToLocation(new android.graphics.Point(Math.round(map.getWidth() * 0.2f), Math.round(map.getHeight() * 0.5f)));
            tap(activity.findViewById(R.id.ok), 1f, 1f);
            Polyline line = (Polyline) graphicsOf(map, Polyline.class).get(0).getGeometry();
            assertEquals(5, vertices(line));
            assertEquals(first.getX(), line.getParts().get(0).getStartPoint().getX(), 1e-6);
        }
    }

    /** A rectangle drawn with the more menu's rectangle tool through three screen fractions (x, y pairs), then OK. */
    public static void drawRectangle(MainActivity activity, MapView map, float... xy) {
        activity.findViewById(R.id.moreSketchMode).performClick();
        JobSupport.clickPopupItem(activity, R.id.rectanglePloygon);
        for (int i = 0; i < xy.length; i += 2) tap(map, map.getWidth() * xy[i], map.getHeight() * xy[i + 1]);
        tap(activity.findViewById(R.id.ok), 1f, 1f);
    }

    public static int vertices(Geometry geometry) {
        int n = 0;
        if (geometry instanceof Polyline) {
            for (Object p : ((Polyline) geometry).getParts().getPartsAsPoints()) n++;
        } else if (geometry instanceof Polygon) {
            for (Object p : ((Polygon) geometry).getParts().getPartsAsPoints()) n++;
        }
        return n;
    }

    public static List<Graphic> graphicsOf(MapView map, Class<? extends Geometry> type) {
        List<Graphic> list = new ArrayList<>();
        for (GraphicsOverlay overlay : map.getGraphicsOverlays()) {
            for (Graphic graphic : overlay.getGraphics()) {
                if (type.isInstance(graphic.getGeometry())) list.add(graphic);
            }
        }
        return list;
    }

    /** A polygon drawn with the polygon tool through these screen fractions (x, y pairs), then OK. */
    public static void drawPolygon(MainActivity activity, MapView map, float... xy) {
        activity.findViewById(R.id.polygonButton).performClick();
        for (int i = 0; i < xy.length; i += 2) tap(map, map.getWidth() * xy[i], map.getHeight() * xy[i + 1]);
        tap(activity.findViewById(R.id.ok), 1f, 1f);
    }

    /** A single tap (down, up) on the view at (x, y), then the main looper runs past the double-tap timeout. */
    public static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        e = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
