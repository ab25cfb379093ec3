// Stand-in for com.esri.arcgisruntime.geometry.ProximityResult (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

/** The nearest coordinate or vertex found by GeometryEngine, with its distance and position. */
public final class ProximityResult {
    private final Point coordinate;
    private final double distance;
    private final int partIndex;
    private final int pointIndex;

    ProximityResult(Point coordinate, double distance, int partIndex, int pointIndex) {
        this.coordinate = coordinate;
        this.distance = distance;
        this.partIndex = partIndex;
        this.pointIndex = pointIndex;
    }

    public Point getCoordinate() {
        return coordinate;
    }

    public double getDistance() {
        return distance;
    }

    public int getPartIndex() {
        return partIndex;
    }

    public int getPointIndex() {
        return pointIndex;
    }
}
