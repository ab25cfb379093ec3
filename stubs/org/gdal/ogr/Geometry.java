// Stand-in for GDAL's org.gdal.ogr.Geometry: OGR's simple-feature geometry model (points, line
// strings, rings, polygons, multi-geometries) with WKT read through JTS and WKT/GeoJSON output.
package org.gdal.ogr;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;

public class Geometry {
    static final GeometryFactory FACTORY = new GeometryFactory();

    private int flatType;
    private boolean is3D;
    /** Vertices (x, y, z) of a point, line string or ring. */
    final List<double[]> points = new ArrayList<>();
    /** Rings of a polygon, members of a multi-geometry or collection. */
    final List<Geometry> parts = new ArrayList<>();

    public Geometry(int eGeometryType) {
        this.flatType = eGeometryType & ~ogrConstants.wkb25DBit;
        this.is3D = (eGeometryType & ogrConstants.wkb25DBit) != 0;
    }

    /**
     * Empty body: nothing is freed. In GDAL this releases the native geometry, and the Java object
     * must not be used afterwards.
     */
    public void delete() {
    }

    public Geometry Clone() {
        Geometry g = new Geometry(flatType);
        g.is3D = is3D;
        for (double[] p : points) g.points.add(p.clone());
        for (Geometry part : parts) g.parts.add(part.Clone());
        return g;
    }

    public int GetGeometryType() {
        return is3D ? flatType | ogrConstants.wkb25DBit : flatType;
    }

    int flatType() {
        return flatType;
    }

    boolean is3D() {
        return is3D;
    }

    public String GetGeometryName() {
        switch (flatType) {
            case ogrConstants.wkbPoint: return "POINT";
            case ogrConstants.wkbLineString: return "LINESTRING";
            case ogrConstants.wkbLinearRing: return "LINEARRING";
            case ogrConstants.wkbPolygon: return "POLYGON";
            case ogrConstants.wkbMultiPoint: return "MULTIPOINT";
            case ogrConstants.wkbMultiLineString: return "MULTILINESTRING";
            case ogrConstants.wkbMultiPolygon: return "MULTIPOLYGON";
            default: return "GEOMETRYCOLLECTION";
        }
    }

    private boolean hasVertices() {
        return flatType == ogrConstants.wkbPoint || flatType == ogrConstants.wkbLineString
                || flatType == ogrConstants.wkbLinearRing;
    }

    public void AddPoint(double x, double y, double z) {
        is3D = true;
        addVertex(x, y, z);
    }

    public void AddPoint(double x, double y) {
        // Keeps the geometry 2D with a z of 0, unlike GDAL, where this overload passes z = 0 to
        // the three-argument form and so turns the geometry into a 2.5D one.
        addVertex(x, y, 0);
    }

    public void AddPoint_2D(double x, double y) {
        addVertex(x, y, 0);
    }

    private void addVertex(double x, double y, double z) {
        // Polygons, multi-geometries and collections drop the vertex silently here, while GDAL
        // reports an error for this call on those types.
        if (!hasVertices()) return;
        if (flatType == ogrConstants.wkbPoint) points.clear();
        points.add(new double[] {x, y, z});
    }

    /** Adds a copy of the geometry, as OGR does; OGRERR_UNSUPPORTED_GEOMETRY_TYPE when it doesn't fit. */
    public int AddGeometry(Geometry other) {
        if (other == null) return ogrConstants.OGRERR_FAILURE;
        Geometry g = other.Clone();
        int t = g.flatType;
        switch (flatType) {
            case ogrConstants.wkbPolygon:
                if (t != ogrConstants.wkbLinearRing && t != ogrConstants.wkbLineString) {
                    return ogrConstants.OGRERR_UNSUPPORTED_GEOMETRY_TYPE;
                }
                g.flatType = ogrConstants.wkbLinearRing;
                break;
            case ogrConstants.wkbMultiPoint:
                if (t != ogrConstants.wkbPoint) return ogrConstants.OGRERR_UNSUPPORTED_GEOMETRY_TYPE;
                break;
            case ogrConstants.wkbMultiLineString:
                if (t != ogrConstants.wkbLineString && t != ogrConstants.wkbLinearRing) {
                    return ogrConstants.OGRERR_UNSUPPORTED_GEOMETRY_TYPE;
                }
                g.flatType = ogrConstants.wkbLineString;
                break;
            case ogrConstants.wkbMultiPolygon:
                if (t != ogrConstants.wkbPolygon) return ogrConstants.OGRERR_UNSUPPORTED_GEOMETRY_TYPE;
                break;
            case ogrConstants.wkbGeometryCollection:
                break;
            default:
                return ogrConstants.OGRERR_UNSUPPORTED_GEOMETRY_TYPE;
        }
        parts.add(g);
        if (g.is3D) is3D = true;
        return ogrConstants.OGRERR_NONE;
    }

    public int GetPointCount() {
        return hasVertices() ? points.size() : 0;
    }

    public double GetX(int i) {
        // An index outside the vertex list throws IndexOutOfBoundsException here, whereas GDAL
        // reports an error and returns 0.
        return points.get(i)[0];
    }

    public double GetY(int i) {
        return points.get(i)[1];
    }

    public double GetZ(int i) {
        return points.get(i)[2];
    }

    public double GetX() {
        return points.isEmpty() ? 0 : GetX(0);
    }

    public double GetY() {
        return points.isEmpty() ? 0 : GetY(0);
    }

    public double GetZ() {
        return points.isEmpty() ? 0 : GetZ(0);
    }

    public int GetGeometryCount() {
        return parts.size();
    }

    public Geometry GetGeometryRef(int i) {
        return i >= 0 && i < parts.size() ? parts.get(i) : null;
    }

    public boolean IsEmpty() {
        if (hasVertices()) return points.isEmpty();
        for (Geometry g : parts) if (!g.IsEmpty()) return false;
        return true;
    }

    // ---- WKT ----

    public static Geometry CreateFromWkt(String wkt) {
        if (wkt == null) return null;
        try {
            // OGR reads a ring as written, closed or not (an Esri ring leaves its closing vertex out): JTS closes it
            WKTReader reader = new WKTReader(FACTORY);
            reader.setFixStructure(true);
            return fromJts(reader.read(wkt));
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }

    public String ExportToWkt() {
        StringBuilder sb = new StringBuilder(GetGeometryName());
        if (IsEmpty()) return sb.append(" EMPTY").toString();
        sb.append(' ');
        appendWktBody(sb);
        return sb.toString();
    }

    private void appendWktBody(StringBuilder sb) {
        if (hasVertices()) {
            sb.append('(');
            for (int i = 0; i < points.size(); i++) {
                if (i > 0) sb.append(',');
                double[] p = points.get(i);
                sb.append(num(p[0])).append(' ').append(num(p[1]));
                if (is3D) sb.append(' ').append(num(p[2]));
            }
            sb.append(')');
            return;
        }
        sb.append('(');
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) sb.append(',');
            Geometry g = parts.get(i);
            if (flatType == ogrConstants.wkbGeometryCollection) sb.append(g.ExportToWkt());
            else g.appendWktBody(sb);
        }
        sb.append(')');
    }

    static String num(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
        String s = String.format(Locale.ROOT, "%.15g", d);
        if (s.contains("e") || s.contains("E")) return s;
        return s.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    // ---- GeoJSON ----

    public String ExportToJson() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            return null;
        }
    }

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        switch (flatType) {
            case ogrConstants.wkbPoint:
                o.put("type", "Point");
                o.put("coordinates", points.isEmpty() ? new JSONArray() : position(points.get(0)));
                break;
            case ogrConstants.wkbLineString:
            case ogrConstants.wkbLinearRing:
                o.put("type", "LineString");
                o.put("coordinates", positions());
                break;
            case ogrConstants.wkbPolygon:
                o.put("type", "Polygon");
                o.put("coordinates", ringsJson());
                break;
            case ogrConstants.wkbMultiPoint: {
                o.put("type", "MultiPoint");
                JSONArray a = new JSONArray();
                for (Geometry g : parts) if (!g.points.isEmpty()) a.put(g.position(g.points.get(0)));
                o.put("coordinates", a);
                break;
            }
            case ogrConstants.wkbMultiLineString: {
                o.put("type", "MultiLineString");
                JSONArray a = new JSONArray();
                for (Geometry g : parts) a.put(g.positions());
                o.put("coordinates", a);
                break;
            }
            case ogrConstants.wkbMultiPolygon: {
                o.put("type", "MultiPolygon");
                JSONArray a = new JSONArray();
                for (Geometry g : parts) a.put(g.ringsJson());
                o.put("coordinates", a);
                break;
            }
            default: {
                o.put("type", "GeometryCollection");
                JSONArray a = new JSONArray();
                for (Geometry g : parts) a.put(g.toJson());
                o.put("geometries", a);
            }
        }
        return o;
    }

    private JSONArray position(double[] p) throws JSONException {
        JSONArray a = new JSONArray();
        a.put(p[0]);
        a.put(p[1]);
        if (is3D) a.put(p[2]);
        return a;
    }

    private JSONArray positions() throws JSONException {
        JSONArray a = new JSONArray();
        for (double[] p : points) a.put(position(p));
        return a;
    }

    private JSONArray ringsJson() throws JSONException {
        JSONArray a = new JSONArray();
        for (Geometry ring : parts) a.put(ring.positions());
        return a;
    }

    public static Geometry CreateFromJson(String json) {
        if (json == null) return null;
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    static Geometry fromJson(JSONObject o) throws JSONException {
        String type = o.getString("type");
        switch (type) {
            case "Point": {
                Geometry g = new Geometry(ogrConstants.wkbPoint);
                JSONArray c = o.getJSONArray("coordinates");
                if (c.length() >= 2) g.addPosition(c);
                return g;
            }
            case "LineString":
                return line(o.getJSONArray("coordinates"), ogrConstants.wkbLineString);
            case "Polygon":
                return polygon(o.getJSONArray("coordinates"));
            case "MultiPoint": {
                Geometry g = new Geometry(ogrConstants.wkbMultiPoint);
                JSONArray c = o.getJSONArray("coordinates");
                for (int i = 0; i < c.length(); i++) {
                    Geometry p = new Geometry(ogrConstants.wkbPoint);
                    p.addPosition(c.getJSONArray(i));
                    g.AddGeometry(p);
                }
                return g;
            }
            case "MultiLineString": {
                Geometry g = new Geometry(ogrConstants.wkbMultiLineString);
                JSONArray c = o.getJSONArray("coordinates");
                for (int i = 0; i < c.length(); i++) g.AddGeometry(line(c.getJSONArray(i), ogrConstants.wkbLineString));
                return g;
            }
            case "MultiPolygon": {
                Geometry g = new Geometry(ogrConstants.wkbMultiPolygon);
                JSONArray c = o.getJSONArray("coordinates");
                for (int i = 0; i < c.length(); i++) g.AddGeometry(polygon(c.getJSONArray(i)));
                return g;
            }
            case "GeometryCollection": {
                Geometry g = new Geometry(ogrConstants.wkbGeometryCollection);
                JSONArray c = o.getJSONArray("geometries");
                for (int i = 0; i < c.length(); i++) g.AddGeometry(fromJson(c.getJSONObject(i)));
                return g;
            }
            default:
                throw new JSONException("Unknown geometry type " + type);
        }
    }

    private void addPosition(JSONArray c) throws JSONException {
        if (c.length() > 2) AddPoint(c.getDouble(0), c.getDouble(1), c.getDouble(2));
        else AddPoint_2D(c.getDouble(0), c.getDouble(1));
    }

    private static Geometry line(JSONArray c, int type) throws JSONException {
        Geometry g = new Geometry(type);
        for (int i = 0; i < c.length(); i++) g.addPosition(c.getJSONArray(i));
        return g;
    }

    private static Geometry polygon(JSONArray rings) throws JSONException {
        Geometry g = new Geometry(ogrConstants.wkbPolygon);
        for (int i = 0; i < rings.length(); i++) g.AddGeometry(line(rings.getJSONArray(i), ogrConstants.wkbLinearRing));
        return g;
    }

    // ---- JTS ----

    static Geometry fromJts(org.locationtech.jts.geom.Geometry j) {
        Geometry g;
        if (j instanceof org.locationtech.jts.geom.Point) {
            g = new Geometry(ogrConstants.wkbPoint);
            g.addCoords(j.getCoordinates());
        } else if (j instanceof LinearRing) {
            g = new Geometry(ogrConstants.wkbLinearRing);
            g.addCoords(j.getCoordinates());
        } else if (j instanceof org.locationtech.jts.geom.LineString) {
            g = new Geometry(ogrConstants.wkbLineString);
            g.addCoords(j.getCoordinates());
        } else if (j instanceof org.locationtech.jts.geom.Polygon) {
            org.locationtech.jts.geom.Polygon p = (org.locationtech.jts.geom.Polygon) j;
            g = new Geometry(ogrConstants.wkbPolygon);
            if (!p.isEmpty()) {
                g.AddGeometry(fromJts(p.getExteriorRing()));
                for (int i = 0; i < p.getNumInteriorRing(); i++) g.AddGeometry(fromJts(p.getInteriorRingN(i)));
            }
        } else {
            int type = j instanceof org.locationtech.jts.geom.MultiPoint ? ogrConstants.wkbMultiPoint
                    : j instanceof org.locationtech.jts.geom.MultiLineString ? ogrConstants.wkbMultiLineString
                    : j instanceof org.locationtech.jts.geom.MultiPolygon ? ogrConstants.wkbMultiPolygon
                    : ogrConstants.wkbGeometryCollection;
            g = new Geometry(type);
            for (int i = 0; i < j.getNumGeometries(); i++) g.AddGeometry(fromJts(j.getGeometryN(i)));
        }
        return g;
    }

    private void addCoords(Coordinate[] coords) {
        for (Coordinate c : coords) {
            if (Double.isNaN(c.getZ())) AddPoint_2D(c.x, c.y);
            else AddPoint(c.x, c.y, c.getZ());
        }
    }

    Coordinate[] coordinates() {
        Coordinate[] c = new Coordinate[points.size()];
        for (int i = 0; i < c.length; i++) {
            double[] p = points.get(i);
            c[i] = is3D ? new Coordinate(p[0], p[1], p[2]) : new Coordinate(p[0], p[1]);
        }
        return c;
    }

    @Override
    public String toString() {
        return ExportToWkt();
    }
}
