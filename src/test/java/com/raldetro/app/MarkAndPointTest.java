/*
 * Tests entering a point by coordinates on the keypad sheet, and placing text and icon marks from
 * the long-press callout, then checks the graphics in the map's overlays. Each test builds
 * MainActivity, clicks through menus and dialogs, and idles the main looper or polls with
 * JobSupport.waitFor until the change shows. The icon choice test closes both settings screens
 * before it builds a new MainActivity, so the stored markUrl is already set when the main screen
 * starts. longPress is static and is also called from MapToolsTest; markOnMap finds a graphic by
 * its type attribute.
 */
package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.geo.MapConfig;
import app.keypad.CodecUtils;

/** M6 a point typed on the keypad, M7 text and picture marks at a long-pressed point. */
@RunWith(RobolectricTestRunner.class)
public class MarkAndPointTest {

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    /** M6: the draw tools' more menu, point by coordinates: WGS84 confirmed (DialogConfirmListener 0), X and Y typed on the keypad, "add point" puts the point on the map; an empty Y adds none. */
    @Test
    public void keypadPointIsAddedToMap() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            activity.findViewById(R.id.moreSketchMode).performClick();
            JobSupport.clickPopupItem(activity, R.id.singlePointEntry);
            OpenFileTest.confirmInputSystem(3);
            // The keypad sheet is not found through the activity's views; the test reads it from
            // the static field CodecUtils.logger.
            BottomSheetDialog sheet = CodecUtils.logger;
            assertTrue("the keypad sheet is shown", sheet != null && sheet.isShowing());
            EditText x = sheet.findViewById(R.id.xCoordinate);
            EditText y = sheet.findViewById(R.id.yCoordinate);
            x.requestFocus();
            // With X focused, the keys 1, 1, 6, point, 5 type 116.5.
            for (int key : new int[] {R.id.numberOne, R.id.numberOne, R.id.numberSix, R.id.numberPoint, R.id.numberFive}) sheet.findViewById(key).performClick();
            // Adding with Y still empty must show the empty-coordinate toast and leave the point
            // overlay off the map.
            sheet.findViewById(R.id.addPoint).performClick();
            assertEquals("坐标值不能有空", ShadowToast.getTextOfLatestToast());
            assertFalse("no point without Y", activity.getMapView().getGraphicsOverlays().contains(activity.getPointOverlay()));
            y.requestFocus();
            // With Y focused, 3, 9, point, 9, 8 type 39.98; the delete key drops the last digit,
            // leaving 39.9.
            for (int key : new int[] {R.id.numberThree, R.id.numberNine, R.id.numberPoint, R.id.numberNine, R.id.numberEight, R.id.numberDelete}) sheet.findViewById(key).performClick();
            assertEquals("116.5", x.getText().toString());
            assertEquals("39.9", y.getText().toString());
            sheet.findViewById(R.id.addPoint).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("the entry layer is on the map", activity.getMapView().getGraphicsOverlays().contains(activity.getPointOverlay()));
            // The first graphic in the point overlay is the typed point: WGS84 at X 116.5, Y 39.9,
            // and its id attribute is a key of graphicMap.
            Graphic graphic = activity.getPointOverlay().getGraphics().get(0);
            Point point = (Point) graphic.getGeometry();
            assertEquals(4326, point.getSpatialReference().getWkid());
            assertEquals(116.5, point.getX(), 1e-9);
            assertEquals(39.9, point.getY(), 1e-9);
            assertNotNull(activity.graphicMap.get(String.valueOf(graphic.getAttributes().get("id"))));
        }
    }

    /** M7: a long press on the map opens the mark callout; its text button marks a typed text, its icon button the mark icon. */
    @Test
    public void longPressCalloutMarksTextAndIcon() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            longPress(map);
            assertTrue("the mark callout is shown", activity.callout != null && activity.callout.isShowing());
            activity.callout.getContent().findViewById(R.id.markText).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText("Well 7");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The text mark is found by its type attribute MTEXT in any overlay, not only in its
            // own layer.
            Graphic text = markOnMap(map, "MTEXT");
            assertEquals("Well 7", text.getAttributes().get("text"));
            assertTrue("the mark is in the 文字标记 layer", activity.overlayMap.values().stream().anyMatch(cfg -> "文字标记".equals(cfg.label) && cfg.overlay.getGraphics().contains(text)));
            // the layer is in the mark's own coordinate system: its callout's more menu opens, and copies it
            android.graphics.Point at = map.locationToScreen((Point) text.getGeometry());
            // A tap at the mark's screen position opens that mark's callout; its more menu copy
            // must leave two MTEXT points on the map.
            app.ui.SketchToolsTest.tap(map, at.x, at.y);
            activity.callout.getContent().findViewById(R.id.geoMoreFunction).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            JobSupport.clickPopupItem(activity, R.id.menuGeoCopy);
            assertEquals(2, app.ui.SketchToolsTest.graphicsOf(map, Point.class).stream().filter(g -> "MTEXT".equals(g.getAttributes().get("type"))).count());

            // The second long press hits the same centre point as the first, so the icon mark
            // lands at the current callout point.
            longPress(map);
            activity.callout.getContent().findViewById(R.id.markIcon).performClick();
            // The icon mark is polled for rather than read after one idle, because it appears on
            // the map only after work outside the plain looper drain.
            JobSupport.waitFor("the icon mark", () -> markOnMap(map, "ICON") != null);
            Graphic icon = markOnMap(map, "ICON");
            // With no icon chosen in Settings, the mark carries the default MapConfig.markUrl.
            assertEquals(MapConfig.markUrl, icon.getAttributes().get("markUrl"));
            assertTrue(((Point) icon.getGeometry()).equals(activity.getCalloutPoint()));
        }
    }

    /** M7: Settings, mark icon row: SetingMark; a tapped icon is stored as markUrl, and the next icon mark on the map uses it, its layer listed. */
    @Test
    public void chosenMarkIconIsStoredAndUsed() throws Exception {
        try (ActivityController<SettingsActivity> settings = SettingsScreensTest.openSettings();
             ActivityController<SetingMark> marks = SettingsScreensTest.clickOpens(settings.get(), settings.get().findViewById(R.id.setting_markicon), SetingMark.class)) {
            androidx.recyclerview.widget.RecyclerView list = marks.get().findViewById(R.id.setingMark_list);
            // The RecyclerView has no child views until it is measured and laid out; without this,
            // findViewHolderForAdapterPosition would return null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 4000);
            java.util.List<String> icons = ((app.gis.ui.MarkImageAdapter) list.getAdapter()).images;
            int position = -1;
            // The loop keeps the last index whose path ends with the icon's file name; -1 means
            // the list does not offer it.
            for (int i = 0; i < icons.size(); i++) if (icons.get(i).endsWith("ic_mark_blue_pin.png")) position = i;
            assertTrue("the bundled icon is offered", position >= 0);
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Only the file name is stored as markUrl, though the list entry holds a longer path
            // ending in that name.
            assertEquals("ic_mark_blue_pin.png", SettingsScreensTest.settingPrefs().getString("markUrl", null));
        }
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MapView map = controller.get().findViewById(R.id.mapView);
            longPress(map);
            controller.get().callout.getContent().findViewById(R.id.markIcon).performClick();
            JobSupport.waitFor("the icon mark", () -> markOnMap(map, "ICON") != null);
            assertEquals("ic_mark_blue_pin.png", markOnMap(map, "ICON").getAttributes().get("markUrl"));
            // the mark's layer is listed: the layer button shows and opens the list, no loading panel left up
            assertTrue(controller.get().getLayerButton().isShown());
            // The icon mark's layer is the only row in the layer list.
            assertEquals(1, LayerEditTest.openLayerList(controller.get()).getAdapter().getItemCount());
        }
    }

    /** A press held past the long-press timeout in the middle of the view. */
    static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        // Advancing the main looper's clock 1000 ms lets the delayed long-press callback run
        // before the up event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The up event reuses the down time and the same coordinates, so no movement cancels the
        // gesture; recycle returns each event to MotionEvent's pool.
        e = MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first graphic, overlay by overlay in map order, whose type attribute equals
     * type; graphics with no type attribute never match, and null means no such graphic.
     */
    private static Graphic markOnMap(MapView map, String type) {
        for (GraphicsOverlay overlay : map.getGraphicsOverlays()) {
            for (Graphic graphic : overlay.getGraphics()) {
                if (type.equals(graphic.getAttributes().get("type"))) return graphic;
            }
        }
        return null;
    }
}
