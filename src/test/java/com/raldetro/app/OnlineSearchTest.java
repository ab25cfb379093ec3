/*
 * Drives MainActivity's toolbox place search under Robolectric against the backend's answers. A
 * name with hits fills the bottom sheet's result list, an answer that is an area moves the map
 * centre directly, and a name with no hits shows a toast and leaves no sheet. searchPlace opens
 * the dialog, types the name and presses the positive button. centerLonLat projects the map's
 * current centre to wkid 4326, so the tests can compare degrees. Answers arrive later, so each
 * test polls with JobSupport.waitFor before it asserts.
 */
package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gis.ui.PlaceNameAdapter;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** M21: the online searches of the toolbox, answered by the backend stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class OnlineSearchTest {

    @After
    public void releaseApplication() {
        // Clears the static application holder after each test, as OnlineMapDataTest does.
        DidianMainApplication.instanceHolder.element = null;
    }

    /** Toolbox, place search, a name, Search: the places found are listed in the result sheet. */
    @Test
    public void placeSearchListsPlaces() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            searchPlace(activity, "颐和园");

            // The sheet is null until the answer is handled, so it is checked for null before
            // isShowing is called.
            JobSupport.waitFor("the result sheet", () -> activity.getBottomSheetDialog() != null && activity.getBottomSheetDialog().isShowing());
            TextView size = activity.getBottomSheetDialog().findViewById(R.id.queryGraphicSize);
            RecyclerView list = activity.getBottomSheetDialog().findViewById(R.id.queryResultRecycleView);
            PlaceNameAdapter adapter = (PlaceNameAdapter) list.getAdapter();
            assertTrue(adapter.getItemCount() > 0);
            // The count label shows the adapter size in parentheses; for example, five places give
            // "(5)".
            assertEquals("(" + adapter.getItemCount() + ")", size.getText().toString());
            // The places list holds JSONObject entries, and the first is expected to carry exactly
            // the searched name.
            assertEquals("颐和园", ((JSONObject) adapter.places.get(0)).getString("name"));
            assertTrue(((JSONObject) adapter.places.get(0)).getString("address").startsWith("北京市"));

            // a tap on the place centres the map on it
            OnlineMapDataTest.layout(list);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The tolerance is 1e-6 degrees, on the centre after it is projected to longitude and
            // latitude.
            assertEquals(116.2755, centerLonLat(activity).getX(), 1e-6);
        }
    }

    /** An answer that is an area (成都, result type 3) centres the map on it. */
    @Test
    public void areaAnswerCentresMap() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            searchPlace(activity, "成都");

            // The wait is on the latitude alone; the longitude is checked once after the centre
            // has moved.
            JobSupport.waitFor("the map on 成都", () -> Math.abs(centerLonLat(activity).getY() - 30.5723) < 1e-6);
            assertEquals(104.0665, centerLonLat(activity).getX(), 1e-6);
        }
    }

    /** Toolbox, place search: the name typed in its dialog, Search. */
    private static void searchPlace(MainActivity activity, String place) {
        JobSupport.press(activity.findViewById(R.id.ToolBox));
        JobSupport.clickPopupItem(activity, R.id.toolPlaceSearch);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // If no dialog opened, the message names the dialog that was expected.
        assertNotNull("the place search dialog is open", dialog);
        ((EditText) dialog.findViewById(R.id.PlaceName)).setText(place);
        // The positive button starts the search; the answer is handled later, which is why the
        // callers wait.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static Point centerLonLat(MainActivity activity) {
        // Projecting to wkid 4326 turns the centre into degrees, with x as longitude and y as
        // latitude, whatever system the map view uses.
        return (Point) GeometryEngine.project(activity.getCurrentCenter(), SpatialReference.create(4326));
    }

    /** A name the gazetteer doesn't hold: no sheet, the wait ends with the "nothing found" toast. */
    @Test
    public void placeSearchWithoutHitsSaysSo() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            searchPlace(activity, "无此地名");

            // Any toast ends the wait, and the next line then checks that its text is the expected
            // one.
            JobSupport.waitFor("the answer", () -> ShadowToast.getLatestToast() != null);
            assertEquals("\u65e0\u641c\u7d22\u5230\u76f8\u5173\u5730\u5740", ShadowToast.getTextOfLatestToast());
            // No result sheet was created at all.
            assertNull(activity.getBottomSheetDialog());
        }
    }
}
