// Stand-in for com.esri.arcgisruntime.geometry.Geometry (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Base of every immutable geometry; toJson/fromJson use the Esri JSON layout. */
public abstract class Geometry {
    private final SpatialReference spatialReference;

    Geometry(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public abstract GeometryType getGeometryType();

    public abstract boolean isEmpty();

    /**
     * This base class always answers false; in the library hasZ is true for any geometry whose
     * vertices carry z values.
     */
    public boolean hasZ() {
        return false;
    }

    /** The bounding envelope of the geometry (NaN corners when it is empty). */
    public Envelope getExtent() {
        double xmin = Double.NaN, ymin = Double.NaN, xmax = Double.NaN, ymax = Double.NaN;
        for (Point p : vertices()) {
            if (Double.isNaN(p.getX()) || Double.isNaN(p.getY())) {
                continue;
            }
            xmin = Double.isNaN(xmin) ? p.getX() : Math.min(xmin, p.getX());
            ymin = Double.isNaN(ymin) ? p.getY() : Math.min(ymin, p.getY());
            xmax = Double.isNaN(xmax) ? p.getX() : Math.max(xmax, p.getX());
            ymax = Double.isNaN(ymax) ? p.getY() : Math.max(ymax, p.getY());
        }
        return new Envelope(xmin, ymin, xmax, ymax, spatialReference);
    }

    /** Every vertex in order (parts one after the other). */
    List<Point> vertices() {
        List<Point> list = new ArrayList<>();
        if (this instanceof Point) {
            list.add((Point) this);
        } else if (this instanceof Multipoint) {
            list.addAll(((Multipoint) this).pointList());
        } else if (this instanceof Multipart) {
            for (List<Point> part : ((Multipart) this).partLists()) {
                list.addAll(part);
            }
        } else if (this instanceof Envelope) {
            Envelope e = (Envelope) this;
            list.add(new Point(e.getXMin(), e.getYMin(), spatialReference));
            list.add(new Point(e.getXMax(), e.getYMax(), spatialReference));
        }
        return list;
    }

    public String toJson() {
        StringBuilder sb = new StringBuilder("{");
        writeJson(sb);
        if (spatialReference != null) {
            sb.append(sb.length() > 1 ? "," : "").append("\"spatialReference\":{\"wkid\":")
                    .append(spatialReference.getWkid()).append('}');
        }
        return sb.append('}').toString();
    }

    abstract void writeJson(StringBuilder sb);

    static void appendNumber(StringBuilder sb, double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            sb.append("\"NaN\"");
        } else if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            sb.append((long) value);
        } else {
            sb.append(value);
        }
    }

    static void appendCoordinates(StringBuilder sb, List<Point> points, boolean close, boolean z) {
        sb.append('[');
        int n = points.size();
        boolean addClose = close && n > 0 && !samePosition(points.get(0), points.get(n - 1));
        for (int i = 0; i < n + (addClose ? 1 : 0); i++) {
            Point p = points.get(i % n);
            if (i > 0) {
                sb.append(',');
            }
            sb.append('[');
            appendNumber(sb, p.getX());
            sb.append(',');
            appendNumber(sb, p.getY());
            if (z) {
                sb.append(',');
                appendNumber(sb, p.hasZ() ? p.getZ() : 0);
            }
            sb.append(']');
        }
        sb.append(']');
    }

    static boolean samePosition(Point a, Point b) {
        return a.getX() == b.getX() && a.getY() == b.getY();
    }

    public static Geometry fromJson(String json) {
        return fromJson(json, null);
    }

    /** Reads Esri JSON; the spatial reference in the JSON wins over the one given. */
    public static Geometry fromJson(String json, SpatialReference spatialReference) {
        try {
            JSONObject o = new JSONObject(json);
            SpatialReference sr = spatialReference;
            JSONObject srJson = o.optJSONObject("spatialReference");
            // Only a wkid is read here, so a spatial reference given only as wkt or latestWkid is
            // ignored and the given one is kept; the library reads those forms as well.
            if (srJson != null && srJson.has("wkid")) {
                sr = SpatialReference.create(srJson.getInt("wkid"));
            }
            if (o.has("x")) {
                return new Point(number(o.opt("x")), number(o.opt("y")),
                        o.has("z") ? number(o.opt("z")) : Double.NaN, sr);
            }
            if (o.has("xmin")) {
                return new Envelope(number(o.opt("xmin")), number(o.opt("ymin")),
                        number(o.opt("xmax")), number(o.opt("ymax")), sr);
            }
            if (o.has("points")) {
                return new Multipoint(readPath(o.getJSONArray("points"), sr, false), sr);
            }
            boolean rings = o.has("rings");
            if (rings || o.has("paths")) {
                JSONArray parts = o.getJSONArray(rings ? "rings" : "paths");
                List<List<Point>> lists = new ArrayList<>();
                for (int i = 0; i < parts.length(); i++) {
                    lists.add(readPath(parts.getJSONArray(i), sr, rings));
                }
                return rings ? new Polygon(lists, sr) : new Polyline(lists, sr);
            }
            throw new IllegalArgumentException("Unknown geometry JSON: " + json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid geometry JSON", e);
        }
    }

    private static List<Point> readPath(JSONArray array, SpatialReference sr, boolean ring) throws JSONException {
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONArray c = array.getJSONArray(i);
            points.add(new Point(c.getDouble(0), c.getDouble(1), c.length() > 2 ? number(c.opt(2)) : Double.NaN, sr));
        }
        // a ring is stored without its closing vertex
        if (ring && points.size() > 1 && samePosition(points.get(0), points.get(points.size() - 1))) {
            points.remove(points.size() - 1);
        }
        return points;
    }

    private static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? Double.NaN : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Geometry && other.getClass() == getClass()
                && toJson().equals(((Geometry) other).toJson());
    }

    @Override
    public int hashCode() {
        return toJson().hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + toJson();
    }
}
