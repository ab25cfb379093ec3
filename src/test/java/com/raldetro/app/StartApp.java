package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static app.ui.SketchToolsTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the Application, then the launcher MainActivity; saves a PNG of the main window
 * to target/start/main.png and prints the texts on screen. It is also the test of job M1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The host's clock starts in 1970: the start sets it to this machine's time, so the licence gate holds as on a phone. */
    @Before
    public void setClock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** The app takes one application instance per process; each test's sandbox makes a new one. */
    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    @Test
    public void mainScreenShowsMapAndTools() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            assertTrue(activity.getApplication() instanceof DidianMainApplication);
            MapView map = activity.findViewById(R.id.mapView);
            assertNotNull(map);
            assertTrue(activity.findViewById(R.id.pointButton).isShown());
            assertTrue(activity.findViewById(R.id.openFileButton).isShown());

            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start/main.png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            System.out.println("main window: " + png.getAbsolutePath());
            printTexts(decor);
        }
    }

    /** Job M5: the point tool, a tap on the map, then OK puts a point graphic on the map. */
    @Test
    public void pointToolTapPutsPointOnMap() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            activity.findViewById(R.id.pointButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
            Geometry sketch = activity.getSketchEditor().getGeometry();
            assertTrue("the tap adds a vertex to the point sketch", sketch != null && !sketch.isEmpty());

            tap(activity.findViewById(R.id.ok), 1f, 1f);
            boolean found = false;
            for (GraphicsOverlay overlay : map.getGraphicsOverlays()) {
                for (Graphic graphic : overlay.getGraphics()) {
                    Geometry g = graphic.getGeometry();
                    if (g instanceof Point || g instanceof Multipoint) {
                        System.out.println("point graphic: " + g.toJson());
                        found = true;
                    }
                }
            }
            assertTrue("a point graphic is on the map", found);
        }
    }

    /** M25: a fresh sign-in's licence (the sign-in stand-in gives expiry 2000-01-01) has passed: a gated action opens the payment screen. */
    @Test
    public void expiredLicenceGatesActions() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_user_info", Context.MODE_PRIVATE).edit()
                .putBoolean("onoff", true).putString("expirationDate", "2000-01-01").commit();
        assertEquals(ConsumptionActivity.class.getName(), LicenceAndPaymentTest.gatedActionWithoutLicence().getComponent().getClassName());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
