// Stand-in for com.esri.arcgisruntime.geometry.Multipart (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

/** Base of Polyline and Polygon: an immutable list of parts, each a list of vertices. */
public abstract class Multipart extends Geometry {
    private final List<List<Point>> parts;

    Multipart(List<List<Point>> parts, SpatialReference spatialReference) {
        super(spatialReference);
        this.parts = parts;
    }

    static List<List<Point>> fromPoints(PointCollection points, SpatialReference sr) {
        List<List<Point>> parts = new ArrayList<>();
        parts.add(Multipoint.copy(points, sr));
        return parts;
    }

    static List<List<Point>> fromPart(Part part, SpatialReference sr) {
        List<List<Point>> parts = new ArrayList<>();
        parts.add(Multipoint.copy(part.pointList(), sr));
        return parts;
    }

    static List<List<Point>> fromParts(Iterable<Part> partCollection, SpatialReference sr) {
        List<List<Point>> parts = new ArrayList<>();
        for (Part part : partCollection) {
            parts.add(Multipoint.copy(part.pointList(), sr));
        }
        return parts;
    }

    static SpatialReference pick(SpatialReference given, SpatialReference own) {
        return given != null ? given : own;
    }

    abstract boolean closedParts();

    public ImmutablePartCollection getParts() {
        List<ImmutablePart> list = new ArrayList<>();
        for (List<Point> part : parts) {
            list.add(new ImmutablePart(part, closedParts(), getSpatialReference()));
        }
        return new ImmutablePartCollection(list, getSpatialReference());
    }

    List<List<Point>> partLists() {
        return parts;
    }

    @Override
    public boolean isEmpty() {
        for (List<Point> part : parts) {
            if (!part.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean hasZ() {
        for (List<Point> part : parts) {
            for (Point p : part) {
                if (p.hasZ()) {
                    return true;
                }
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
        sb.append(closedParts() ? "\"rings\":[" : "\"paths\":[");
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            appendCoordinates(sb, parts.get(i), closedParts(), z);
        }
        sb.append(']');
    }
}
