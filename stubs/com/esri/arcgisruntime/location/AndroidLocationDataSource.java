// Stand-in for com.esri.arcgisruntime.location.AndroidLocationDataSource (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import java.util.Calendar;
import java.util.List;

/** Locations from android.location.LocationManager (GPS and network providers, on the main looper). */
public class AndroidLocationDataSource extends LocationDataSource {
    private final Context context;
    private final LocationListener listener = location -> updateLocation(convert(location, false));

    public AndroidLocationDataSource(Context context) {
        this.context = context;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected void onStart() {
        LocationManager manager = manager();
        List<String> providers = manager.getAllProviders();
        android.location.Location last = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (providers.contains(provider)) {
                manager.requestLocationUpdates(provider, 1000L, 0f, listener, Looper.getMainLooper());
                android.location.Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        }
        if (last != null) {
            updateLocation(convert(last, true));
        }
    }

    @Override
    protected void onStop() {
        manager().removeUpdates(listener);
    }

    private static Location convert(android.location.Location l, boolean lastKnown) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(l.getTime());
        Point position = new Point(l.getLongitude(), l.getLatitude(),
                l.hasAltitude() ? l.getAltitude() : Double.NaN, SpatialReferences.getWgs84());
        return new Location(position, l.hasAccuracy() ? l.getAccuracy() : Double.NaN,
                l.hasVerticalAccuracy() ? l.getVerticalAccuracyMeters() : Double.NaN,
                l.hasSpeed() ? l.getSpeed() : Double.NaN, l.hasBearing() ? l.getBearing() : Double.NaN,
                lastKnown, time);
    }
}
