/*
 * Checks that choosing another base map in the switch dialog replaces the map view's map. The test
 * presses the switch button and takes the newest alert dialog. It lays out the dialog's row list
 * so that row views exist, picks the row of the type that is not current, and confirms with OK. It
 * then idles the main looper and checks three things: the activity's current type, the new map's
 * basemap name, and that the map object itself changed.
 */
package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** M20: the base map switch. */
@RunWith(RobolectricTestRunner.class)
public class BaseMapTest {

    @After
    public void releaseApplication() {
        // Sets the application's shared instance holder back to null after each test, so no
        // application object carries over into the next test.
        DidianMainApplication.instanceHolder.element = null;
    }

    /** The switch button lists the base maps; a row chosen and OK puts a new map of that type on the map view. */
    @Test
    public void chosenBaseMapReplacesMap() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // Kept so that the last check can use assertNotSame to prove a new map object was set,
            // rather than the old one being altered.
            Object before = activity.getMapView().getMap();
            JobSupport.press(activity.findViewById(R.id.SwitchMaps));

            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull("the base map list is open", dialog);
            RecyclerView list = dialog.findViewById(R.id.selectionBaseMap);
            // A RecyclerView creates row views only once it has been measured and laid out;
            // without this, findViewHolderForAdapterPosition finds no holder and the row check
            // fails.
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 800, 2000);
            // Picks whichever of "0" and "1" is not current, so the choice is always a change:
            // current "0" gives "1", anything else gives "0". The same string is parsed as the
            // adapter position, so the test relies on row n standing for type n.
            String chosen = "0".equals(activity.getCurrentBaseMapType()) ? "1" : "0";
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(Integer.parseInt(chosen));
            assertNotNull(row);
            row.itemView.findViewById(R.id.selectionMapRadio).performClick();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work posted by the OK click, so the map swap has happened before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(chosen, activity.getCurrentBaseMapType());
            assertEquals(chosen, activity.getMapView().getMap().getBasemap().getName());
            assertNotNull(activity.getMapView().getMap());
            org.junit.Assert.assertNotSame(before, activity.getMapView().getMap());
        }
    }
}
