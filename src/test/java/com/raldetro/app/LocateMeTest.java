/*
 * Robolectric tests of MainActivity's locating. They cover the locate button with a simulated GPS
 * fix, the location switch in Settings taking effect on resume, and the button with GPS disabled.
 * fix builds a Location that the shadow LocationManager delivers to the activity. The tests then
 * check locationDisplay's started state, the activity's longitude and latitude fields, the map
 * centre and the floats saved in MapConfig.settingPrefs.
 */
package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

import app.geo.MapConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** M22: locate me, with fixes from Robolectric's location service. */
@RunWith(RobolectricTestRunner.class)
public class LocateMeTest {

    /**
     * Clears the statically held application after each test, so the next test starts without it.
     */
    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    private static Location fix(double lon, double lat) {
        // A GPS-provider fix at the given coordinates, with 5 m accuracy and the current time as
        // its timestamp.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lon);
        location.setLatitude(lat);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The locate button: one GPS fix centres the map on it, is kept as the last position, and locating stops. */
    @Test
    public void locateCentresMapOnFix() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // Permissions are granted and the GPS provider enabled before the click, so the button
            // takes the locating path and not the GPS-off path tested in
            // locateWithGpsOffAsksForIt.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

            activity.findViewById(R.id.centerPoint).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("locating has started", activity.locationDisplay.isStarted());

            // The shadow delivers the fix to the registered listeners; idling runs the callbacks
            // posted to the main looper.
            shadowOf(manager).simulateLocation(fix(116.3975, 39.9087));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(116.3975, activity.longitude, 1e-9);
            assertEquals(39.9087, activity.latitude, 1e-9);
            assertFalse("a single fix stops locating", activity.locationDisplay.isStarted());
            // The map centre is held in the map's spatial reference, so it is projected to WGS84
            // before it is compared in degrees.
            Point center = (Point) GeometryEngine.project(activity.getCurrentCenter(), SpatialReferences.getWgs84());
            assertEquals(116.3975, center.getX(), 1e-6);
            assertEquals(39.9087, center.getY(), 1e-6);
            // The saved position is a float, accurate to about 7 significant digits; 116.3975
            // stored as a float differs by around 1e-5. That is why these comparisons allow 1e-4,
            // not the 1e-9 used for the double fields.
            assertEquals(116.3975f, MapConfig.settingPrefs.getFloat("exit_longitude", 0f), 1e-4f);
            assertEquals(39.9087f, MapConfig.settingPrefs.getFloat("exit_latitude", 0f), 1e-4f);
        }
    }

    /** The location switch turned on in Settings locates when the main screen comes back. */
    @Test
    public void locationSwitchedOnInSettingsLocates() {
        // The switch is stored as off first, so the click in Settings turns it on.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting_info", Context.MODE_PRIVATE).edit().putBoolean("setting_location", false).commit();
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(main.get().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            try (ActivityController<SettingsActivity> settings = SettingsScreensTest.openSettings(main.get())) {
                // The main activity is paused before Settings changes the switch, then resumed
                // once Settings closes; the resume is the point where the new setting has to start
                // locating.
                main.pause();
                settings.get().findViewById(R.id.setting_location).performClick();
            }
            main.resume();
            assertTrue(main.get().locationDisplay.isStarted());
        }
    }

    /** With GPS off, the button asks for it and nothing is located. */
    @Test
    public void locateWithGpsOffAsksForIt() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

            JobSupport.press(activity.findViewById(R.id.offPositioning));
            activity.findViewById(R.id.offPositioning).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The toast text is compared exactly as the activity shows it.
            assertEquals("请开启GPS", ShadowToast.getTextOfLatestToast());
            // With the provider disabled, locating never starts.
            assertFalse(activity.locationDisplay.isStarted());
        }
    }
}
