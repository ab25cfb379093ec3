// Stand-in for com.esri.arcgisruntime.geometry.ImmutablePart (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

/**
 * A read-only part of a Polyline or Polygon: a list of segments over its vertices. A polygon ring
 * also has the segment that closes it.
 */
public final class ImmutablePart extends AbstractList<Segment> {
    private final List<Point> points;
    private final boolean closed;
    private final SpatialReference spatialReference;

    ImmutablePart(List<Point> points, boolean closed, SpatialReference spatialReference) {
        this.points = Collections.unmodifiableList(points);
        this.closed = closed;
        this.spatialReference = spatialReference;
    }

    @Override
    public Segment get(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("segment " + index + " of " + size());
        }
        return new LineSegment(points.get(index), points.get((index + 1) % points.size()));
    }

    @Override
    public int size() {
        int n = points.size();
        if (n < 2) {
            return 0;
        }
        return closed ? n : n - 1;
    }

    public int getPointCount() {
        return points.size();
    }

    public Point getPoint(int index) {
        return points.get(index);
    }

    public Iterable<Point> getPoints() {
        return points;
    }

    public Point getStartPoint() {
        return points.isEmpty() ? null : points.get(0);
    }

    public Point getEndPoint() {
        return points.isEmpty() ? null : points.get(points.size() - 1);
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    List<Point> pointList() {
        return points;
    }
}
