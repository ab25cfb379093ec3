// Stand-in for com.esri.arcgisruntime.geometry.Segment (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

/** A piece of a part between two vertices. */
public abstract class Segment {
    private final Point startPoint;
    private final Point endPoint;

    Segment(Point startPoint, Point endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public Point getEndPoint() {
        return endPoint;
    }

    public SpatialReference getSpatialReference() {
        return startPoint.getSpatialReference();
    }
}
