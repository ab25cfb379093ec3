// Stand-in for com.esri.arcgisruntime.geometry.ImmutablePointCollection (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

/** A read-only list of the points of a Multipoint. */
public final class ImmutablePointCollection extends AbstractList<Point> {
    private final List<Point> points;
    private final SpatialReference spatialReference;

    ImmutablePointCollection(List<Point> points, SpatialReference spatialReference) {
        this.points = Collections.unmodifiableList(points);
        this.spatialReference = spatialReference;
    }

    @Override
    public Point get(int index) {
        return points.get(index);
    }

    @Override
    public int size() {
        return points.size();
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }
}
