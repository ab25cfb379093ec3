// Stand-in for com.esri.arcgisruntime.geometry.Point (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

/** An immutable location with x, y and an optional z (kept as NaN when the point has none; getZ then gives 0, as the engine does). */
public class Point extends Geometry {
    private final double x;
    private final double y;
    private final double z;

    public Point(double x, double y) {
        this(x, y, Double.NaN, null);
    }

    public Point(double x, double y, SpatialReference spatialReference) {
        this(x, y, Double.NaN, spatialReference);
    }

    public Point(double x, double y, double z) {
        this(x, y, z, null);
    }

    public Point(double x, double y, double z, SpatialReference spatialReference) {
        super(spatialReference);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return hasZ() ? z : 0;
    }

    /** The z as kept, NaN when the point has none: copies made inside the engine keep a point without z so. */
    double z() {
        return z;
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POINT;
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(x) || Double.isNaN(y);
    }

    @Override
    public boolean hasZ() {
        return !Double.isNaN(z);
    }

    @Override
    public Envelope getExtent() {
        return new Envelope(x, y, x, y, getSpatialReference());
    }

    @Override
    void writeJson(StringBuilder sb) {
        sb.append("\"x\":");
        appendNumber(sb, x);
        sb.append(",\"y\":");
        appendNumber(sb, y);
        if (hasZ()) {
            sb.append(",\"z\":");
            appendNumber(sb, z);
        }
    }
}
