// Stand-in for com.esri.arcgisruntime.mapping.view.LocationDisplay (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.location.AndroidLocationDataSource;
import com.esri.arcgisruntime.location.LocationDataSource;
import com.esri.arcgisruntime.mapping.Viewpoint;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows the device location on a map view from a LocationDataSource (by default the Android
 * location service), tells the listeners of each fix and, in RECENTER mode, keeps the map
 * centred on it.
 */
public final class LocationDisplay {
    public enum AutoPanMode {
        OFF,
        RECENTER,
        NAVIGATION,
        COMPASS_NAVIGATION
    }

    public interface LocationChangedListener {
        void onLocationChanged(LocationChangedEvent event);
    }

    public static final class LocationChangedEvent extends EventObject {
        private final LocationDataSource.Location location;

        LocationChangedEvent(LocationDisplay source, LocationDataSource.Location location) {
            super(source);
            this.location = location;
        }

        public LocationDataSource.Location getLocation() {
            return location;
        }
    }

    private final MapView mapView;
    private LocationDataSource locationDataSource;
    private AutoPanMode autoPanMode = AutoPanMode.OFF;
    private boolean showLocation = true;
    /**
     * Both flags are only stored: draw paints a plain dot with no ping animation and no accuracy
     * circle, while the runtime draws these when they are on.
     */
    private boolean showPingAnimation = true;
    private boolean showAccuracy = true;
    private final List<LocationChangedListener> listeners = new CopyOnWriteArrayList<>();
    private final LocationDataSource.LocationChangedListener sourceListener = event -> update(event.getLocation());

    LocationDisplay(MapView mapView) {
        this.mapView = mapView;
        setLocationDataSource(new AndroidLocationDataSource(mapView.getContext()));
    }

    public LocationDataSource getLocationDataSource() {
        return locationDataSource;
    }

    public void setLocationDataSource(LocationDataSource locationDataSource) {
        if (this.locationDataSource != null) {
            this.locationDataSource.removeLocationChangedListener(sourceListener);
        }
        this.locationDataSource = locationDataSource;
        locationDataSource.addLocationChangedListener(sourceListener);
    }

    public ListenableFuture<Void> startAsync() {
        ListenableFuture<Void> future = locationDataSource.startAsync();
        mapView.postInvalidate();
        return future;
    }

    public void start() {
        startAsync();
    }

    public void stop() {
        locationDataSource.stop();
        mapView.postInvalidate();
    }

    public boolean isStarted() {
        return locationDataSource.isStarted();
    }

    public LocationDataSource.Location getLocation() {
        return locationDataSource.getLocation();
    }

    /** The last position in the map's spatial reference, or null before the first fix. */
    public Point getMapLocation() {
        LocationDataSource.Location location = getLocation();
        return location == null ? null : (Point) GeometryEngine.project(location.getPosition(), mapView.getSpatialReference());
    }

    public AutoPanMode getAutoPanMode() {
        return autoPanMode;
    }

    public void setAutoPanMode(AutoPanMode autoPanMode) {
        this.autoPanMode = autoPanMode;
        recenter();
    }

    public boolean isShowLocation() {
        return showLocation;
    }

    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
        mapView.postInvalidate();
    }

    public boolean isShowPingAnimation() {
        return showPingAnimation;
    }

    public void setShowPingAnimation(boolean showPingAnimation) {
        this.showPingAnimation = showPingAnimation;
    }

    public boolean isShowAccuracy() {
        return showAccuracy;
    }

    public void setShowAccuracy(boolean showAccuracy) {
        this.showAccuracy = showAccuracy;
    }

    public void addLocationChangedListener(LocationChangedListener listener) {
        listeners.add(listener);
    }

    public boolean removeLocationChangedListener(LocationChangedListener listener) {
        return listeners.remove(listener);
    }

    private void update(LocationDataSource.Location location) {
        recenter();
        mapView.postInvalidate();
        LocationChangedEvent event = new LocationChangedEvent(this, location);
        for (LocationChangedListener listener : listeners) {
            listener.onLocationChanged(event);
        }
    }

    private void recenter() {
        Point p = isStarted() ? getMapLocation() : null;
        // Every mode other than OFF acts like RECENTER here, moving the centre to each fix. The
        // runtime's NAVIGATION and COMPASS_NAVIGATION modes also turn the map to the heading, and
        // its RECENTER mode waits until the location nears the edge of the view.
        if (p != null && autoPanMode != AutoPanMode.OFF) {
            mapView.setViewpoint(new Viewpoint(p, mapView.getMapScale(), mapView.getMapRotation()));
        }
    }

    void draw(MapView view, Canvas canvas) {
        Point p = isStarted() && showLocation ? getMapLocation() : null;
        if (p == null || p.isEmpty()) {
            return;
        }
        float[] s = new float[2];
        view.screenOf(p, s);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(s[0], s[1], view.dp(8), paint);
        paint.setColor(Color.rgb(0, 122, 255));
        canvas.drawCircle(s[0], s[1], view.dp(6), paint);
    }
}
