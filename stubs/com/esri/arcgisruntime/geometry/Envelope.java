// Stand-in for com.esri.arcgisruntime.geometry.Envelope (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

/** An axis-aligned rectangle; the corners are normalised so that min <= max. */
public class Envelope extends Geometry {
    private final double xMin;
    private final double yMin;
    private final double xMax;
    private final double yMax;

    public Envelope(double x1, double y1, double x2, double y2, SpatialReference spatialReference) {
        super(spatialReference);
        this.xMin = Math.min(x1, x2);
        this.yMin = Math.min(y1, y2);
        this.xMax = Math.max(x1, x2);
        this.yMax = Math.max(y1, y2);
    }

    /**
     * This stub keeps only x and y of the two points and has no z range, whereas the library's
     * Envelope built from two points carries their z values when they have them.
     */
    public Envelope(Point min, Point max) {
        this(min.getX(), min.getY(), max.getX(), max.getY(), min.getSpatialReference());
    }

    public Envelope(Point center, double width, double height) {
        this(center.getX() - width / 2, center.getY() - height / 2,
                center.getX() + width / 2, center.getY() + height / 2, center.getSpatialReference());
    }

    public double getXMin() {
        return xMin;
    }

    public double getYMin() {
        return yMin;
    }

    public double getXMax() {
        return xMax;
    }

    public double getYMax() {
        return yMax;
    }

    public double getWidth() {
        return xMax - xMin;
    }

    public double getHeight() {
        return yMax - yMin;
    }

    public Point getCenter() {
        return new Point((xMin + xMax) / 2, (yMin + yMax) / 2, getSpatialReference());
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.ENVELOPE;
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(xMin) || Double.isNaN(yMin) || Double.isNaN(xMax) || Double.isNaN(yMax);
    }

    @Override
    public Envelope getExtent() {
        return this;
    }

    @Override
    void writeJson(StringBuilder sb) {
        sb.append("\"xmin\":");
        appendNumber(sb, xMin);
        sb.append(",\"ymin\":");
        appendNumber(sb, yMin);
        sb.append(",\"xmax\":");
        appendNumber(sb, xMax);
        sb.append(",\"ymax\":");
        appendNumber(sb, yMax);
    }
}
