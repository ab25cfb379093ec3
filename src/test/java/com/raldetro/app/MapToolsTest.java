/*
 * Tests the main map screen's compass, scale text and navigation button under Robolectric, each
 * building MainActivity through its full setup. Each test acts on the MapView or a view, drains
 * the main looper so posted work runs, then checks the compass angle, a view's visibility, the
 * scale text or the started intent. The compass visibility test pauses the main screen while
 * Settings changes the option, then resumes it before checking. The @After hook clears
 * DidianMainApplication.instanceHolder so no test starts with the application object held from the
 * one before.
 */
package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.MapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** M22: the north-up compass, the scale display and navigating to a point in another app. */
@RunWith(RobolectricTestRunner.class)
public class MapToolsTest {

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    /** A turned map turns the compass the other way; a tap on the compass turns the map back north-up. */
    @Test
    public void compassTurnsMapNorthUp() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            // Viewpoint calls on MapView are asynchronous, so each one is followed by an idle of
            // the main looper before anything is read back.
            map.setViewpointRotationAsync(30.0);
            shadowOf(Looper.getMainLooper()).idle();
            // The compass takes the opposite of the map rotation: a map turned 30 degrees gives
            // 360 - 30 = 330.
            assertEquals("the compass turns against the map", 330f, activity.getCompassAngle(), 1e-3f);
            activity.findViewById(R.id.Compass).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("the map is north-up again", 0.0, map.getMapRotation(), 1e-9);
            // The remainder by 360 lets an angle of either 0 or 360 pass, since both point north.
            assertEquals("the compass points north", 0f, activity.getCompassAngle() % 360f, 1e-3f);
        }
    }

    /** The compass switched off in Settings (setting_luopan) hides the main screen's compass when it comes back. */
    @Test
    public void compassSwitchedOffInSettingsIsHidden() {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            assertEquals(View.VISIBLE, main.get().findViewById(R.id.Compass).getVisibility());
            try (ActivityController<SettingsActivity> settings = SettingsScreensTest.openSettings(main.get())) {
                // Pausing the main screen first, then resuming it after Settings closes, follows
                // the lifecycle of one screen going behind another; the hidden compass is checked
                // only after that resume.
                main.pause();
                settings.get().findViewById(R.id.setting_luopan).performClick();
            }
            main.resume();
            assertEquals(View.GONE, main.get().findViewById(R.id.Compass).getVisibility());
        }
    }

    /** A change of the map scale shows in the scale text as 1:scale. */
    @Test
    public void scaleTextFollowsMapScale() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            map.setViewpointScaleAsync(25000.0);
            shadowOf(Looper.getMainLooper()).idle();
            // Commas are removed so a grouped number such as 1:25,000 compares equal to 1:25000.
            assertEquals("1:25000", ((TextView) activity.findViewById(R.id.mScaleText)).getText().toString().replace(",", ""));
        }
    }

    /** The navigation button of the long-press callout hands the point to a map app as a geo: uri (latitude first). */
    @Test
    public void navigationHandsPointToMapApp() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            ResolveInfo mapApp = new ResolveInfo();
            mapApp.activityInfo = new ActivityInfo();
            mapApp.activityInfo.packageName = "org.example.maps";
            mapApp.activityInfo.name = "org.example.maps.Navigate";
            MarkAndPointTest.longPress(activity.findViewById(R.id.mapView));
            // The callout point is projected to WGS84 (wkid 4326), and the uri puts Y (latitude)
            // before X (longitude), as geo: uris do.
            Point point = (Point) GeometryEngine.project(activity.getCalloutPoint(), SpatialReference.create(4326));
            Uri uri = Uri.parse("geo:" + point.getY() + "," + point.getX());
            // The example app is registered for this exact ACTION_VIEW intent before the click, so
            // a package manager query for that intent resolves to it.
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), mapApp);
            activity.callout.getContent().findViewById(R.id.markNavigation).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull("a map app is started", started);
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(uri, started.getData());
        }
    }
}
