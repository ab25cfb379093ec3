// Stand-in for com.esri.arcgisruntime.geometry.Polygon (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * An immutable area made of rings. A ring is kept without a closing vertex; it is closed
 * implicitly. Clockwise rings are outer rings, counter-clockwise rings are holes.
 */
public class Polygon extends Multipart {

    public Polygon(PointCollection points) {
        this(points, points.getSpatialReference());
    }

    public Polygon(PointCollection points, SpatialReference spatialReference) {
        this(fromPoints(points, pick(spatialReference, points.getSpatialReference())),
                pick(spatialReference, points.getSpatialReference()));
    }

    public Polygon(Part part) {
        this(part, part.getSpatialReference());
    }

    public Polygon(Part part, SpatialReference spatialReference) {
        this(fromPart(part, pick(spatialReference, part.getSpatialReference())),
                pick(spatialReference, part.getSpatialReference()));
    }

    public Polygon(PartCollection parts) {
        this(parts, parts.getSpatialReference());
    }

    public Polygon(PartCollection parts, SpatialReference spatialReference) {
        this(fromParts(parts, pick(spatialReference, parts.getSpatialReference())),
                pick(spatialReference, parts.getSpatialReference()));
    }

    Polygon(List<List<Point>> parts, SpatialReference spatialReference) {
        super(parts, spatialReference);
    }

    @Override
    boolean closedParts() {
        return true;
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POLYGON;
    }

    /** The rings as closed paths of a Polyline. */
    public Polyline toPolyline() {
        List<List<Point>> paths = new ArrayList<>();
        for (List<Point> ring : partLists()) {
            List<Point> path = new ArrayList<>(ring);
            if (path.size() > 1 && !samePosition(path.get(0), path.get(path.size() - 1))) {
                path.add(path.get(0));
            }
            paths.add(path);
        }
        return new Polyline(paths, getSpatialReference());
    }
}
