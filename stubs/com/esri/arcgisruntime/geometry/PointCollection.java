// Stand-in for com.esri.arcgisruntime.geometry.PointCollection (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A mutable list of points in one spatial reference, used to build geometries. */
public class PointCollection extends AbstractList<Point> {
    private final List<Point> points = new ArrayList<>();
    private final SpatialReference spatialReference;

    public PointCollection(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public PointCollection(Iterable<Point> points) {
        this(points, null);
    }

    public PointCollection(Iterable<Point> points, SpatialReference spatialReference) {
        SpatialReference sr = spatialReference;
        if (sr == null) {
            for (Point p : points) {
                sr = p.getSpatialReference();
                break;
            }
        }
        this.spatialReference = sr;
        for (Point p : points) {
            add(p);
        }
    }

    private Point adopt(Point point) {
        if (point.getSpatialReference() == spatialReference) {
            return point;
        }
        return new Point(point.getX(), point.getY(), point.z(), spatialReference);
    }

    @Override
    public Point get(int index) {
        return points.get(index);
    }

    @Override
    public int size() {
        return points.size();
    }

    @Override
    public boolean add(Point point) {
        return points.add(adopt(point));
    }

    @Override
    public void add(int index, Point point) {
        points.add(index, adopt(point));
    }

    public boolean add(double x, double y) {
        return points.add(new Point(x, y, spatialReference));
    }

    public boolean add(double x, double y, double z) {
        return points.add(new Point(x, y, z, spatialReference));
    }

    @Override
    public Point set(int index, Point point) {
        return points.set(index, adopt(point));
    }

    @Override
    public Point remove(int index) {
        return points.remove(index);
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }
}
