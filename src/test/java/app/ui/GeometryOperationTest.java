package app.ui;

import static app.ui.SketchToolsTest.drawPolygon;
import static app.ui.SketchToolsTest.graphicsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.raldetro.app.DidianMainApplication;
import com.raldetro.app.MainActivity;
import com.raldetro.app.R;

import app.gis.ui.DrawMode;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** M10: a topology check lists the intersecting pair; its edit menu's Union arms the operation on both graphics, the panel's confirm runs it. */
@RunWith(RobolectricTestRunner.class)
public class GeometryOperationTest {

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    private static void drawTriangle(MainActivity activity, MapView map, float dx) {
        drawPolygon(activity, map, 0.2f + dx, 0.3f, 0.6f + dx, 0.3f, 0.4f + dx, 0.7f);
    }

    /** Draws two overlapping triangles, lists them with the layer menu's intersects check and picks menuId in the pair's edit menu. */
    private static List<Graphic> armOperation(MainActivity activity, MapView map, int menuId) throws Exception {
        drawTriangle(activity, map, 0f);
        drawTriangle(activity, map, 0.2f);
        List<Graphic> polygons = graphicsOf(map, Polygon.class);
        assertEquals(2, polygons.size());

        // the layer menu's "intersects" check (LayerMenuClickListener exportIntersects)
        activity.topologyFun(polygons.get(0).getGraphicsOverlay(), "相交", "INTERSECTS");
        for (int i = 0; i < 100 && (activity.bottomDialog == null || !activity.bottomDialog.isShowing()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the topology result list is open", activity.bottomDialog.isShowing());
        RecyclerView list = activity.bottomDialog.findViewById(R.id.layer_topology_geo);
        assertEquals("one intersecting pair", 1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.resultTopologyEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = findList(popup.getContentView());
        assertNotNull("the edit menu is open", items);
        int union = -1;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == menuId) union = i;
        }
        items.performItemClick(items.getAdapter().getView(union, null, items), union, items.getAdapter().getItemId(union));
        shadowOf(Looper.getMainLooper()).idle();
        return polygons;
    }

    @Test
    public void topologyPairEditUnionArmsOperation() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            List<Graphic> polygons = armOperation(activity, map, R.id.geo_Union);

            assertEquals(View.VISIBLE, activity.getOperationPanel().getVisibility());
            assertEquals("并集", activity.getOperationLabel().getText().toString());
            assertEquals("    点击确认执行  ", activity.getHintView().getText().toString());
            assertEquals(2, activity.selectedGraphics.size());
            assertTrue(polygons.get(0).isSelected() && polygons.get(1).isSelected());

            // the panel's confirm button unites the pair into a new polygon of the first one's layer
            double expected = Math.abs(GeometryEngine.area(GeometryEngine.union(polygons.get(0).getGeometry(), polygons.get(1).getGeometry())));
            activity.findViewById(R.id.state_Determine).performClick();
            List<Graphic> after = graphicsOf(map, Polygon.class);
            after.removeAll(polygons);
            assertEquals("one union polygon", 1, after.size());
            assertEquals(expected, Math.abs(GeometryEngine.area(after.get(0).getGeometry())), expected * 1e-9);
            assertTrue(expected > Math.abs(GeometryEngine.area(polygons.get(0).getGeometry())));
            assertTrue(polygons.get(0).getGraphicsOverlay().getGraphics().contains(after.get(0)));
            assertEquals(View.GONE, activity.getOperationPanel().getVisibility());
            assertEquals(DrawMode.NORMAL, DidianMainApplication.getInstance().mapType);
            assertEquals(0, activity.selectedGraphics.size());
        }
    }

    /** Cut needs a polyline among the two: on two polygons the confirm button adds nothing and the panel stays; the pair's outline is no layer. */
    @Test
    public void cutWithoutPolylineDoesNothing() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            List<Graphic> pair = armOperation(activity, map, R.id.geo_Cut);
            assertEquals("分割", activity.getOperationLabel().getText().toString());

            activity.findViewById(R.id.state_Determine).performClick();
            assertEquals(2, graphicsOf(map, Polygon.class).size());
            assertEquals(View.VISIBLE, activity.getOperationPanel().getVisibility());
            assertEquals("    点击确认执行  ", activity.getHintView().getText().toString());
            assertEquals(DrawMode.CUT, DidianMainApplication.getInstance().mapType);

            // a tap on the second triangle (off the first) drops it from the pair, a second tap takes it back, outlining it (no layer)
            com.esri.arcgisruntime.geometry.Envelope second = pair.get(1).getGeometry().getExtent();
            android.graphics.Point p = map.locationToScreen(new com.esri.arcgisruntime.geometry.Point(
                    second.getXMin() + 0.7 * second.getWidth(), second.getYMax() - 0.2 * second.getHeight(), second.getSpatialReference()));
            SketchToolsTest.tap(map, p.x, p.y);
            assertEquals("    请再选一个图形  ", activity.getTipText().getText().toString());
            SketchToolsTest.tap(map, p.x, p.y);
            assertEquals("    点击确认执行  ", activity.getTipText().getText().toString());
            assertEquals(pair, activity.selectedGraphics);
            com.raldetro.app.LayerEditTest.assertRowsActOnTheirLayers(activity);
        }
    }

    /** Clip on a pair outlines the second one's extent; the outline is no layer of the layer list. */
    @Test
    public void clipOutlineIsNoLayer() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            armOperation(activity, activity.findViewById(R.id.mapView), R.id.geo_Clip);
            assertEquals("裁剪", activity.getOperationLabel().getText().toString());
            com.raldetro.app.LayerEditTest.assertRowsActOnTheirLayers(activity);
        }
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
