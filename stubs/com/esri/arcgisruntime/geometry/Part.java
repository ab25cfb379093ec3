// Stand-in for com.esri.arcgisruntime.geometry.Part (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A mutable part (a path or a ring) for building a Polyline or Polygon: segments over its vertices. */
public class Part extends AbstractList<Segment> {
    private final List<Point> points = new ArrayList<>();
    private final SpatialReference spatialReference;

    public Part(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public Part(PointCollection points) {
        this(points, points.getSpatialReference());
    }

    public Part(PointCollection points, SpatialReference spatialReference) {
        this.spatialReference = spatialReference != null ? spatialReference : points.getSpatialReference();
        for (Point p : points) {
            addPoint(p);
        }
    }

    @Override
    public Segment get(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("segment " + index + " of " + size());
        }
        return new LineSegment(points.get(index), points.get(index + 1));
    }

    @Override
    public int size() {
        return Math.max(0, points.size() - 1);
    }

    public void addPoint(Point point) {
        points.add(point.getSpatialReference() == spatialReference ? point
                : new Point(point.getX(), point.getY(), point.z(), spatialReference));
    }

    public void addPoint(double x, double y) {
        points.add(new Point(x, y, spatialReference));
    }

    public void addPoint(double x, double y, double z) {
        points.add(new Point(x, y, z, spatialReference));
    }

    public int getPointCount() {
        return points.size();
    }

    public Point getPoint(int index) {
        return points.get(index);
    }

    public Iterable<Point> getPoints() {
        return Collections.unmodifiableList(points);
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
