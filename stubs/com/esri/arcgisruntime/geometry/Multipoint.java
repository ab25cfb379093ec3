// Stand-in for com.esri.arcgisruntime.geometry.Multipoint (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

/** An immutable, ordered set of points. */
public class Multipoint extends Geometry {
    private final List<Point> points;

    public Multipoint(PointCollection points) {
        this(points, points.getSpatialReference());
    }

    public Multipoint(PointCollection points, SpatialReference spatialReference) {
        this(copy(points, spatialReference != null ? spatialReference : points.getSpatialReference()),
                spatialReference != null ? spatialReference : points.getSpatialReference());
    }

    Multipoint(List<Point> points, SpatialReference spatialReference) {
        super(spatialReference);
        this.points = points;
    }

    static List<Point> copy(Iterable<Point> points, SpatialReference sr) {
        List<Point> list = new ArrayList<>();
        for (Point p : points) {
            list.add(p.getSpatialReference() == sr ? p : new Point(p.getX(), p.getY(), p.z(), sr));
        }
        return list;
    }

    public ImmutablePointCollection getPoints() {
        return new ImmutablePointCollection(points, getSpatialReference());
    }

    List<Point> pointList() {
        return points;
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.MULTIPOINT;
    }

    @Override
    public boolean isEmpty() {
        return points.isEmpty();
    }

    @Override
    public boolean hasZ() {
        for (Point p : points) {
            if (p.hasZ()) {
                return true;
            }
        }
        return false;
    }

    @Override
    void writeJson(StringBuilder sb) {
        boolean z = hasZ();
        if (z) {
            sb.append("\"hasZ\":true,");
        }
        sb.append("\"points\":");
        appendCoordinates(sb, points, false, z);
    }
}
