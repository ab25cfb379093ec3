// Stand-in for com.esri.arcgisruntime.location.LocationDataSource (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import java.util.Calendar;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A source of device locations; subclasses start and stop the provider and report each fix. */
public abstract class LocationDataSource {

    /** One fix: a WGS84 position (z = altitude), accuracies (m), speed (m/s), course (degrees), time. */
    public static class Location {
        private final Point position;
        private final double horizontalAccuracy;
        private final double verticalAccuracy;
        private final double velocity;
        private final double course;
        private final boolean lastKnown;
        private final Calendar timeStamp;

        public Location(Point position, double horizontalAccuracy, double verticalAccuracy, double velocity,
                        double course, boolean lastKnown, Calendar timeStamp) {
            this.position = position;
            this.horizontalAccuracy = horizontalAccuracy;
            this.verticalAccuracy = verticalAccuracy;
            this.velocity = velocity;
            this.course = course;
            this.lastKnown = lastKnown;
            this.timeStamp = timeStamp;
        }

        public Point getPosition() {
            return position;
        }

        public double getHorizontalAccuracy() {
            return horizontalAccuracy;
        }

        public double getVerticalAccuracy() {
            return verticalAccuracy;
        }

        public double getVelocity() {
            return velocity;
        }

        public double getCourse() {
            return course;
        }

        public boolean isLastKnown() {
            return lastKnown;
        }

        public Calendar getTimeStamp() {
            return timeStamp;
        }
    }

    public interface LocationChangedListener {
        void locationChanged(LocationChangedEvent event);
    }

    public static final class LocationChangedEvent extends EventObject {
        private final Location location;

        LocationChangedEvent(LocationDataSource source, Location location) {
            super(source);
            this.location = location;
        }

        public Location getLocation() {
            return location;
        }
    }

    private boolean started;
    private Location location;
    private final List<LocationChangedListener> listeners = new CopyOnWriteArrayList<>();

    protected LocationDataSource() {
    }

    /** Starts the provider; the future holds the error when it cannot start. */
    public ListenableFuture<Void> startAsync() {
        if (started) {
            return ListenableFuture.completed(null, null);
        }
        // onStart runs on the calling thread and the returned future is already done, holding any
        // RuntimeException that onStart throws; in the SDK, startAsync finishes only when the
        // subclass calls onStartCompleted.
        try {
            started = true;
            onStart();
            return ListenableFuture.completed(null, null);
        } catch (RuntimeException e) {
            started = false;
            return ListenableFuture.completed(null, e);
        }
    }

    public void stop() {
        if (started) {
            started = false;
            onStop();
        }
    }

    public ListenableFuture<Void> stopAsync() {
        stop();
        return ListenableFuture.completed(null, null);
    }

    public boolean isStarted() {
        return started;
    }

    public Location getLocation() {
        return location;
    }

    public void addLocationChangedListener(LocationChangedListener listener) {
        listeners.add(listener);
    }

    public boolean removeLocationChangedListener(LocationChangedListener listener) {
        return listeners.remove(listener);
    }

    protected abstract void onStart();

    protected abstract void onStop();

    /** Records a new fix and tells the listeners. */
    protected void updateLocation(Location location) {
        if (!started) {
            return;
        }
        this.location = location;
        LocationChangedEvent event = new LocationChangedEvent(this, location);
        for (LocationChangedListener listener : listeners) {
            listener.locationChanged(event);
        }
    }
}
