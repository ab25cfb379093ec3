// Stand-in for com.esri.arcgisruntime.geometry.Polyline (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

import java.util.List;

/** An immutable line made of one or more paths. */
public class Polyline extends Multipart {

    public Polyline(PointCollection points) {
        this(points, points.getSpatialReference());
    }

    public Polyline(PointCollection points, SpatialReference spatialReference) {
        this(fromPoints(points, pick(spatialReference, points.getSpatialReference())),
                pick(spatialReference, points.getSpatialReference()));
    }

    public Polyline(Part part) {
        this(part, part.getSpatialReference());
    }

    public Polyline(Part part, SpatialReference spatialReference) {
        this(fromPart(part, pick(spatialReference, part.getSpatialReference())),
                pick(spatialReference, part.getSpatialReference()));
    }

    public Polyline(PartCollection parts) {
        this(parts, parts.getSpatialReference());
    }

    public Polyline(PartCollection parts, SpatialReference spatialReference) {
        this(fromParts(parts, pick(spatialReference, parts.getSpatialReference())),
                pick(spatialReference, parts.getSpatialReference()));
    }

    Polyline(List<List<Point>> parts, SpatialReference spatialReference) {
        super(parts, spatialReference);
    }

    @Override
    boolean closedParts() {
        return false;
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POLYLINE;
    }
}
