// Stand-in for com.esri.arcgisruntime.mapping.Viewpoint (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

/** What a map view shows: an area to fit, or a centre and scale; with a rotation in degrees. */
public class Viewpoint {
    public enum Type {
        CENTER_AND_SCALE,
        BOUNDING_GEOMETRY,
        UNKNOWN
    }

    private final Type type;
    private final Geometry targetGeometry;
    private final double targetScale;
    private final double rotation;

    public Viewpoint(Envelope targetExtent) {
        this(targetExtent, 0);
    }

    public Viewpoint(Envelope targetExtent, double rotation) {
        if (targetExtent == null) {
            throw new IllegalArgumentException("Parameter targetExtent must not be null");
        }
        this.type = Type.BOUNDING_GEOMETRY;
        this.targetGeometry = targetExtent;
        this.targetScale = Double.NaN;
        this.rotation = rotation;
    }

    public Viewpoint(Point center, double scale) {
        this(center, scale, 0);
    }

    public Viewpoint(Point center, double scale, double rotation) {
        if (center == null) {
            throw new IllegalArgumentException("Parameter center must not be null");
        }
        this.type = Type.CENTER_AND_SCALE;
        this.targetGeometry = center;
        this.targetScale = scale;
        this.rotation = rotation;
    }

    /** A WGS84 centre given as latitude and longitude, with a scale. */
    public Viewpoint(double latitude, double longitude, double scale) {
        this(new Point(longitude, latitude, SpatialReferences.getWgs84()), scale);
    }

    public Type getType() {
        return type;
    }

    public Geometry getTargetGeometry() {
        return targetGeometry;
    }

    public double getTargetScale() {
        return targetScale;
    }

    public double getRotation() {
        return rotation;
    }
}
