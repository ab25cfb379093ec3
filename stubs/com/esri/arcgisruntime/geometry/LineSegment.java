// Stand-in for com.esri.arcgisruntime.geometry.LineSegment (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

/** A straight segment, the only kind the parts of this stand-in hold. */
public final class LineSegment extends Segment {
    public LineSegment(Point startPoint, Point endPoint) {
        super(startPoint, endPoint);
    }
}
