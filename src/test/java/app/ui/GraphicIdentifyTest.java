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

    /** M9: two polygons tapped, their callout's more menu, Statistics: the dialog gives their area in the layer's coordinate system. */
    @Test
    public void calloutStatisticsMeasuresArea() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            Graphic polygon = drawTriangle(activity, map);
            drawPolygon(activity, map, 0.5f, 0.3f, 0.9f, 0.3f, 0.7f, 0.7f);
            // a tap where both overlap selects both; their callout (multipleCalloutMenu, with the layer's coordinate system as calloutMenu gives it)
            tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.35f);
            activity.multipleCalloutMenu(activity.selectedGraphics, activity.callout, map.screenToLocation(new android.graphics.Point(map.getWidth() / 2, map.getHeight() / 3)), activity.getGraphicEpsg(polygon), 1);
            assertEquals("the callout of the two selected polygons", 2, activity.selectedGraphics.size());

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
            for (Graphic g : activity.selectedGraphics) expected += Math.abs(GeometryEngine.area((Polygon) GeometryEngine.project(g.getGeometry(), SpatialReference.create(wkid))));
            assertEquals(expected, Double.parseDouble(m.group(1)), Math.max(1.0, expected * 1e-6));
            assertTrue(shown, shown.contains("面元素:2"));
        }
    }

    /** M9: a tapped line's callout, more menu: Length labels its segment with its length; Buffer adds a polygon around it. */
    @Test
    public void lineCalloutMeasuresLengthAndBuffers() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            tap(activity.findViewById(R.id.polylineButton), 1f, 1f);
            tap(map, map.getWidth() * 0.3f, map.getHeight() * 0.5f);
            tap(map, map.getWidth() * 0.7f, map.getHeight() * 0.5f);
            tap(activity.findViewById(R.id.ok), 1f, 1f);
            Graphic line = graphicsOf(map, Polyline.class).get(0);
            tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.5f);
            assertTrue("the line's callout is open", activity.callout.isShowing() && line.isSelected());

            chooseMore(activity, R.id.menuGeoLength);
            String label = "";
            for (int i = 0; i < 100 && label.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                for (Graphic g : activity.getLengthLabelOverlay().getGraphics()) {
                    if (g.getSymbol() instanceof TextSymbol) label = ((TextSymbol) g.getSymbol()).getText();
                }
            }
            int wkid = activity.getGraphicEpsg(line);
            double length = GeometryEngine.length((Polyline) GeometryEngine.project(line.getGeometry(), SpatialReference.create(wkid)));
            Matcher m = Pattern.compile("([0-9.]+)(k?m)").matcher(label);
            assertTrue(label, m.find());
            assertEquals(length, Double.parseDouble(m.group(1)) * (m.group(2).equals("km") ? 1000 : 1), m.group(2).equals("km") ? 1.0 : 0.001);

            chooseMore(activity, R.id.menuCreatBuffer);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.PlaceName)).setText("10");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            java.util.List<Graphic> polygons = graphicsOf(map, Polygon.class);
            assertEquals("one buffer polygon", 1, polygons.size());
            assertTrue(GeometryEngine.contains(polygons.get(0).getGeometry(), GeometryEngine.project(line.getGeometry(), polygons.get(0).getGeometry().getSpatialReference())));
            assertTrue(Math.abs(GeometryEngine.area(polygons.get(0).getGeometry())) > 2 * 10 * length);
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
