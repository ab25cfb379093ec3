/*
 * Opens MainActivity under Robolectric in three ways: with a VIEW intent for a shared KML file,
 * with its back key, and with a plain MAIN launch. viewIntent copies the bundled sample KML into a
 * temporary file and points a VIEW intent at it. The tests then poll the map view's graphics
 * overlays through JobSupport.waitFor until the expected geometries appear. The session test
 * destroys a first activity, waits for its save file, and then checks that a plain launch draws
 * the same layer again. The application holder is cleared after each test.
 */
package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.net.Uri;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** M4: a file another app shares in (a VIEW intent to MainActivity) opens as a layer. */
@RunWith(RobolectricTestRunner.class)
public class SharedFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void releaseApplication() {
        // Clears the application instance so the next test does not start with this one's
        // instance.
        DidianMainApplication.instanceHolder.element = null;
    }

    /** A KML file viewed from a file manager: its point, line and polygon are drawn on the map. */
    @Test
    public void viewedKmlOpensAsLayer() throws Exception {
        File kml = folder.newFile("shared.kml");
        Intent intent = viewIntent(kml);

        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup()) {
            MainActivity activity = controller.get();
            Set<String> kinds = new HashSet<>();
            // The condition is run again on each poll, so the set is cleared first and only the
            // current overlays count.
            JobSupport.waitFor("the layer of the shared file", () -> {
                kinds.clear();
                for (GraphicsOverlay overlay : activity.getMapView().getGraphicsOverlays()) {
                    for (Graphic graphic : overlay.getGraphics()) {
                        if (graphic.getGeometry() instanceof Point) kinds.add("point");
                        if (graphic.getGeometry() instanceof Polyline) kinds.add("line");
                        if (graphic.getGeometry() instanceof Polygon) kinds.add("polygon");
                    }
                }
                // The sample is expected to hold at least one point, one line and one polygon, so
                // all three kinds must appear.
                return kinds.size() == 3;
            });
            // The shared file's absolute path is expected to be recorded among the files the app
            // has open.
            assertTrue(activity.appOpenFile.contains(kml.getAbsolutePath()));
        }
    }

    /** Back asks before the main screen closes: the exit dialog's cancel keeps it, its exit button closes it. */
    @Test
    public void backShowsExitDialog() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // Only a key-down event is sent; the exit dialog is expected to appear from it.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertTrue("the exit dialog shows", exit != null && exit.isShowing());
            // The neutral button is the cancel button here, and it must leave the screen open.
            exit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(exit.isShowing() || activity.isFinishing());
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue("exit closes the screen", activity.isFinishing());
        }
    }

    /** The layers on the map are saved when the main screen closes, and a plain launch (MAIN) draws them again. */
    @Test
    public void lastSessionIsRestoredOnPlainLaunch() throws Exception {
        // Not in a try-with-resources, because this controller is destroyed by hand below and its
        // activity is still used to find the external files directory.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, viewIntent(folder.newFile("session.kml"))).setup();
        // A count of 3 non-text graphics matches the sample's point, line and polygon.
        JobSupport.waitFor("the shared file's layer", () -> graphicCount(first.get()) == 3);
        first.pause().stop().destroy();
        File saved = new File(first.get().getExternalFilesDir(null), "ddExitSave.cxd");
        // The save is polled rather than checked at once; a non-empty file shows the session was
        // written.
        JobSupport.waitFor("the session saved", () -> saved.length() > 0);

        // A plain launcher intent carries no data, so anything drawn must come from the saved
        // session.
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup()) {
            JobSupport.waitFor("the saved layer drawn again", () -> graphicCount(controller.get()) == 3);
            // Right after the layer is drawn the status text still shows the load prompt, and the
            // screen keeps running while it shows.
            assertFalse("the load's prompt stays a while, the screen not held", controller.get().getStatusText().getText().toString().isEmpty());
            // Moves the main looper's clock forward two seconds so the delayed clearing of the
            // prompt runs.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            assertEquals("", controller.get().getStatusText().getText().toString());
        }
    }

    /** A file manager's VIEW intent for the sample KML, copied to the file. */
    private static Intent viewIntent(File kml) throws Exception {
        // The path is relative to the working directory the tests run in; REPLACE_EXISTING is
        // needed because newFile has already created the target.
        Files.copy(Paths.get("src/main/assets/samples/sample.kml"), kml.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // KML's MIME type lets the app route the intent to its KML loading.
        intent.setDataAndType(Uri.fromFile(kml), "application/vnd.google-earth.kml+xml");
        return intent;
    }

    private static int graphicCount(MainActivity activity) {
        int count = 0;
        for (GraphicsOverlay overlay : activity.getMapView().getGraphicsOverlays()) {
            for (Graphic graphic : overlay.getGraphics()) {
                // Text symbols are skipped so labels do not count, leaving only the drawn
                // geometries.
                if (!(graphic.getSymbol() instanceof com.esri.arcgisruntime.symbology.TextSymbol)) count++;
            }
        }
        return count;
    }
}
