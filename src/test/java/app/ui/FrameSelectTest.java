package app.ui;

import static app.ui.SketchToolsTest.drawPolygon;
import static app.ui.SketchToolsTest.graphicsOf;
import static app.ui.SketchToolsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.raldetro.app.DidianMainApplication;
import com.raldetro.app.MainActivity;
import com.raldetro.app.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** M13: the frame-select tool, a freehand loop round a graphic, OK: the graphic is selected. */
@RunWith(RobolectricTestRunner.class)
public class FrameSelectTest {

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    @Test
    public void freehandFrameSelectsGraphicInside() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            drawPolygon(activity, map, 0.4f, 0.4f, 0.6f, 0.4f, 0.5f, 0.6f);
            Graphic polygon = graphicsOf(map, Polygon.class).get(0);

            frameAll(activity, map);
            assertEquals(1, activity.selectedGraphics.size());
            assertTrue(polygon.isSelected());
        }
    }

    /** The frame-select tool, a freehand loop near the map's edges, OK; waits for the selection's callout. */
    public static void frameAll(MainActivity activity, MapView map) throws InterruptedException {
        activity.findViewById(R.id.freehandPolygonButton).performClick();
        float w = map.getWidth(), h = map.getHeight();
        float[][] loop = {{0.1f, 0.1f}, {0.5f, 0.1f}, {0.9f, 0.1f}, {0.9f, 0.5f}, {0.9f, 0.9f}, {0.5f, 0.9f}, {0.1f, 0.9f}, {0.1f, 0.5f}, {0.1f, 0.15f}};
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, loop[0][0] * w, loop[0][1] * h, 0));
        for (int i = 1; i < loop.length; i++) {
            map.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * i, MotionEvent.ACTION_MOVE, loop[i][0] * w, loop[i][1] * h, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * loop.length, MotionEvent.ACTION_UP, loop[loop.length - 1][0] * w, loop[loop.length - 1][1] * h, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        tap(activity.findViewById(R.id.ok), 1f, 1f);
        for (int i = 0; i < 100 && !(activity.callout.isShowing() && activity.getProgressView().getVisibility() == android.view.View.GONE); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
