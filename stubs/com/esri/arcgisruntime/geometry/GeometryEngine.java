// Stand-in for com.esri.arcgisruntime.geometry.GeometryEngine (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygonal;
import org.locationtech.jts.geom.util.GeometryFixer;
import org.locationtech.jts.operation.overlayng.OverlayNG;
import org.locationtech.jts.operation.overlayng.OverlayNGRobust;
import org.locationtech.jts.operation.polygonize.Polygonizer;
import org.locationtech.jts.operation.union.UnaryUnionOp;
import org.locationtech.proj4j.BasicCoordinateTransform;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * Planar geometry operations, handed on to JTS, and projection between spatial references,
 * handed on to proj4j. All measures are planar, in the units of the geometry's spatial reference.
 */
public final class GeometryEngine {
    private static final GeometryFactory GF = new GeometryFactory();

    private GeometryEngine() {
    }

    // ---------------------------------------------------------------- measures

    /** Planar area; clockwise rings count positive and counter-clockwise rings negative. */
    public static double area(Geometry geometry) {
        if (geometry instanceof Envelope) {
            Envelope e = (Envelope) geometry;
            return e.isEmpty() ? 0 : e.getWidth() * e.getHeight();
        }
        if (!(geometry instanceof Polygon)) {
            return 0;
        }
        double sum = 0;
        for (List<Point> ring : ((Polygon) geometry).partLists()) {
            sum += ringArea(ring);
        }
        return sum;
    }

    static double ringArea(List<Point> ring) {
        int n = ring.size();
        if (n < 3) {
            return 0;
        }
        double x0 = ring.get(0).getX();
        double y0 = ring.get(0).getY();
        double twice = 0;
        for (int i = 0; i < n; i++) {
            Point a = ring.get(i);
            Point b = ring.get((i + 1) % n);
            twice += (a.getX() - x0) * (b.getY() - y0) - (b.getX() - x0) * (a.getY() - y0);
        }
        return -twice / 2;
    }

    /** Planar length of a polyline, or perimeter of a polygon or envelope. */
    public static double length(Geometry geometry) {
        if (geometry instanceof Envelope) {
            Envelope e = (Envelope) geometry;
            return e.isEmpty() ? 0 : 2 * (e.getWidth() + e.getHeight());
        }
        if (!(geometry instanceof Multipart)) {
            return 0;
        }
        Multipart multipart = (Multipart) geometry;
        double sum = 0;
        for (List<Point> part : multipart.partLists()) {
            int n = part.size();
            int segments = n < 2 ? 0 : (multipart.closedParts() ? n : n - 1);
            for (int i = 0; i < segments; i++) {
                Point a = part.get(i);
                Point b = part.get((i + 1) % n);
                sum += Math.hypot(b.getX() - a.getX(), b.getY() - a.getY());
            }
        }
        return sum;
    }

    /** Shortest planar distance between two geometries (0 when they touch or overlap). */
    public static double distanceBetween(Geometry geometry1, Geometry geometry2) {
        if (geometry1 instanceof Point && geometry2 instanceof Point) {
            Point a = (Point) geometry1;
            Point b = (Point) geometry2;
            return Math.hypot(b.getX() - a.getX(), b.getY() - a.getY());
        }
        return toJts(geometry1).distance(toJts(geometry2));
    }

    /** The point at the given distance along the polyline, measured across its parts in order. */
    public static Point createPointAlong(Polyline polyline, double distance) {
        SpatialReference sr = polyline.getSpatialReference();
        Point last = null;
        double remaining = Math.max(0, distance);
        for (List<Point> part : polyline.partLists()) {
            for (int i = 0; i + 1 < part.size(); i++) {
                Point a = part.get(i);
                Point b = part.get(i + 1);
                if (last == null) {
                    last = a;
                }
                double d = Math.hypot(b.getX() - a.getX(), b.getY() - a.getY());
                if (remaining <= d && d > 0) {
                    double t = remaining / d;
                    double z = a.hasZ() && b.hasZ() ? a.getZ() + t * (b.getZ() - a.getZ()) : Double.NaN;
                    return new Point(a.getX() + t * (b.getX() - a.getX()), a.getY() + t * (b.getY() - a.getY()), z, sr);
                }
                remaining -= d;
                last = b;
            }
            if (last == null && !part.isEmpty()) {
                last = part.get(0);
            }
        }
        return last == null ? new Point(Double.NaN, Double.NaN, sr) : last;
    }

    // ---------------------------------------------------------------- relations

    public static boolean within(Geometry geometry1, Geometry geometry2) {
        // These relations use exact JTS predicates on the raw coordinates, while the library's
        // engine decides them within the spatial reference's tolerance, so points lying very close
        // to a boundary can get a different answer here.
        return valid(geometry1).within(valid(geometry2));
    }

    public static boolean contains(Geometry geometry1, Geometry geometry2) {
        return valid(geometry1).contains(valid(geometry2));
    }

    public static boolean intersects(Geometry geometry1, Geometry geometry2) {
        return valid(geometry1).intersects(valid(geometry2));
    }

    public static boolean touches(Geometry geometry1, Geometry geometry2) {
        return valid(geometry1).touches(valid(geometry2));
    }

    public static boolean overlaps(Geometry geometry1, Geometry geometry2) {
        return valid(geometry1).overlaps(valid(geometry2));
    }

    public static boolean crosses(Geometry geometry1, Geometry geometry2) {
        return valid(geometry1).crosses(valid(geometry2));
    }

    public static boolean disjoint(Geometry geometry1, Geometry geometry2) {
        return valid(geometry1).disjoint(valid(geometry2));
    }

    /** Topological equality: the two geometries cover the same points. */
    public static boolean equals(Geometry geometry1, Geometry geometry2) {
        if (geometry1 == null || geometry2 == null) {
            return geometry1 == geometry2;
        }
        if (geometry1.isEmpty() || geometry2.isEmpty()) {
            return geometry1.isEmpty() && geometry2.isEmpty();
        }
        return valid(geometry1).equalsTopo(valid(geometry2));
    }

    /**
     * Whether the geometry is topologically simple: lines without self-intersections, and
     * polygons that are valid with clockwise outer rings.
     */
    public static boolean isSimple(Geometry geometry) {
        org.locationtech.jts.geom.Geometry g = toJts(geometry);
        if (geometry instanceof Polygon) {
            if (!g.isValid()) {
                return false;
            }
            for (List<Point> ring : ((Polygon) geometry).partLists()) {
                if (ring.size() < 3) {
                    return false;
                }
            }
            return ringsOriented((Polygon) geometry);
        }
        return g.isSimple();
    }

    private static boolean ringsOriented(Polygon polygon) {
        org.locationtech.jts.geom.Geometry g = toJts(polygon);
        for (int i = 0; i < g.getNumGeometries(); i++) {
            org.locationtech.jts.geom.Polygon p = (org.locationtech.jts.geom.Polygon) g.getGeometryN(i);
            // toJts takes clockwise rings as outer rings; a counter-clockwise outer ring means
            // the rings were not oriented
            if (Orientation.isCCW(p.getExteriorRing().getCoordinates())) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- constructive operations

    public static Polygon buffer(Geometry geometry, double distance) {
        Geometry result = fromJts(valid(geometry).buffer(distance), geometry.getSpatialReference(), GeometryType.POLYGON);
        return (Polygon) result;
    }

    public static Geometry union(Geometry geometry1, Geometry geometry2) {
        return fromJts(overlay(geometry1, geometry2, OverlayNG.UNION), geometry1.getSpatialReference(),
                higher(geometry1, geometry2));
    }

    public static Geometry union(Iterable<Geometry> geometries) {
        List<org.locationtech.jts.geom.Geometry> list = new ArrayList<>();
        SpatialReference sr = null;
        GeometryType type = GeometryType.POINT;
        for (Geometry g : geometries) {
            list.add(valid(g));
            sr = sr == null ? g.getSpatialReference() : sr;
            type = dimension(g) > dimension(type) ? g.getGeometryType() : type;
        }
        return fromJts(UnaryUnionOp.union(list, GF), sr, type);
    }

    public static Geometry difference(Geometry geometry1, Geometry geometry2) {
        return fromJts(overlay(geometry1, geometry2, OverlayNG.DIFFERENCE), geometry1.getSpatialReference(),
                geometry1.getGeometryType());
    }

    public static Geometry symmetricDifference(Geometry geometry1, Geometry geometry2) {
        return fromJts(overlay(geometry1, geometry2, OverlayNG.SYMDIFFERENCE), geometry1.getSpatialReference(),
                higher(geometry1, geometry2));
    }

    public static Geometry intersection(Geometry geometry1, Geometry geometry2) {
        GeometryType lower = dimension(geometry1) <= dimension(geometry2)
                ? geometry1.getGeometryType() : geometry2.getGeometryType();
        return fromJts(overlay(geometry1, geometry2, OverlayNG.INTERSECTION), geometry1.getSpatialReference(), lower);
    }

    /** The intersection split by dimension: points, then lines, then areas, each only when present. */
    public static List<Geometry> intersections(Geometry geometry1, Geometry geometry2) {
        org.locationtech.jts.geom.Geometry result = overlay(geometry1, geometry2, OverlayNG.INTERSECTION);
        SpatialReference sr = geometry1.getSpatialReference();
        List<Geometry> list = new ArrayList<>();
        for (int dim = 0; dim <= 2; dim++) {
            List<org.locationtech.jts.geom.Geometry> parts = new ArrayList<>();
            collect(result, dim, parts);
            if (!parts.isEmpty()) {
                list.add(fromJts(GF.buildGeometry(parts), sr, dim == 0 ? GeometryType.MULTIPOINT
                        : dim == 1 ? GeometryType.POLYLINE : GeometryType.POLYGON));
            }
        }
        return list;
    }

    public static Geometry clip(Geometry geometry, Envelope envelope) {
        return fromJts(overlay(geometry, envelope, OverlayNG.INTERSECTION), geometry.getSpatialReference(),
                geometry.getGeometryType() == GeometryType.ENVELOPE ? GeometryType.POLYGON : geometry.getGeometryType());
    }

    /**
     * Cuts a polyline or polygon with a cutter line. The result holds the pieces left of the
     * cutter, then those right of it; it is empty when the cutter does not cut the geometry.
     */
    public static List<Geometry> cut(Geometry geometry, Polyline cutter) {
        org.locationtech.jts.geom.Geometry target = valid(geometry);
        org.locationtech.jts.geom.Geometry line = toJts(cutter);
        List<org.locationtech.jts.geom.Geometry> pieces = new ArrayList<>();
        if (geometry instanceof Polygon) {
            Polygonizer polygonizer = new Polygonizer();
            polygonizer.add(OverlayNGRobust.overlay(target.getBoundary(), line, OverlayNG.UNION));
            for (Object face : polygonizer.getPolygons()) {
                org.locationtech.jts.geom.Geometry f = (org.locationtech.jts.geom.Geometry) face;
                if (target.contains(f.getInteriorPoint())) {
                    pieces.add(f);
                }
            }
        } else if (geometry instanceof Polyline) {
            org.locationtech.jts.geom.Geometry rest = OverlayNGRobust.overlay(target, line, OverlayNG.DIFFERENCE);
            for (int i = 0; i < rest.getNumGeometries(); i++) {
                pieces.add(rest.getGeometryN(i));
            }
        }
        if (pieces.size() < 2) {
            return new ArrayList<>();
        }
        List<org.locationtech.jts.geom.Geometry> left = new ArrayList<>();
        List<org.locationtech.jts.geom.Geometry> right = new ArrayList<>();
        for (org.locationtech.jts.geom.Geometry piece : pieces) {
            Coordinate probe = piece instanceof LineString
                    ? ((LineString) piece).getPointN(((LineString) piece).getNumPoints() / 2).getCoordinate()
                    : piece.getInteriorPoint().getCoordinate();
            if (piece instanceof LineString && ((LineString) piece).getNumPoints() == 2) {
                probe = piece.getCentroid().getCoordinate();
            }
            (sideOf(cutter, probe) > 0 ? left : right).add(piece);
        }
        List<Geometry> result = new ArrayList<>();
        SpatialReference sr = geometry.getSpatialReference();
        result.add(fromJts(UnaryUnionOp.union(left, GF), sr, geometry.getGeometryType()));
        result.add(fromJts(UnaryUnionOp.union(right, GF), sr, geometry.getGeometryType()));
        return result;
    }

    /** 1 when the coordinate lies left of the nearest cutter segment, -1 when right. */
    private static int sideOf(Polyline cutter, Coordinate c) {
        double best = Double.MAX_VALUE;
        int side = -1;
        for (List<Point> part : cutter.partLists()) {
            for (int i = 0; i + 1 < part.size(); i++) {
                org.locationtech.jts.geom.LineSegment seg = new org.locationtech.jts.geom.LineSegment(
                        part.get(i).getX(), part.get(i).getY(), part.get(i + 1).getX(), part.get(i + 1).getY());
                double d = seg.distance(c);
                if (d < best) {
                    best = d;
                    side = seg.orientationIndex(c) > 0 ? 1 : -1;
                }
            }
        }
        return side;
    }

    /** Repairs the topology: rings oriented and without self-intersections, duplicate vertices removed. */
    public static Geometry simplify(Geometry geometry) {
        if (geometry instanceof Point || geometry instanceof Envelope) {
            return geometry;
        }
        org.locationtech.jts.geom.Geometry g = toJts(geometry);
        if (geometry instanceof Polygon) {
            g = GeometryFixer.fix(g);
        } else if (geometry instanceof Polyline) {
            g = OverlayNGRobust.overlay(g, GF.createLineString(), OverlayNG.UNION);
        } else {
            g = OverlayNGRobust.overlay(g, GF.createMultiPoint(), OverlayNG.UNION);
        }
        return fromJts(g, geometry.getSpatialReference(), geometry.getGeometryType());
    }

    /** Polygon -> its rings as a Polyline; polyline -> its end points as a Multipoint. */
    public static Geometry boundary(Geometry geometry) {
        GeometryType type = geometry instanceof Polygon || geometry instanceof Envelope
                ? GeometryType.POLYLINE : GeometryType.MULTIPOINT;
        return fromJts(valid(geometry).getBoundary(), geometry.getSpatialReference(), type);
    }

    public static Envelope combineExtents(Geometry geometry1, Geometry geometry2) {
        List<Geometry> list = new ArrayList<>();
        list.add(geometry1);
        list.add(geometry2);
        return combineExtents(list);
    }

    public static Envelope combineExtents(Iterable<Geometry> geometries) {
        double xmin = Double.NaN, ymin = Double.NaN, xmax = Double.NaN, ymax = Double.NaN;
        SpatialReference sr = null;
        for (Geometry g : geometries) {
            Envelope e = g.getExtent();
            sr = sr == null ? g.getSpatialReference() : sr;
            if (e.isEmpty()) {
                continue;
            }
            xmin = Double.isNaN(xmin) ? e.getXMin() : Math.min(xmin, e.getXMin());
            ymin = Double.isNaN(ymin) ? e.getYMin() : Math.min(ymin, e.getYMin());
            xmax = Double.isNaN(xmax) ? e.getXMax() : Math.max(xmax, e.getXMax());
            ymax = Double.isNaN(ymax) ? e.getYMax() : Math.max(ymax, e.getYMax());
        }
        return new Envelope(xmin, ymin, xmax, ymax, sr);
    }

    // ---------------------------------------------------------------- proximity

    /** The nearest point on the geometry (on a segment, or the point itself inside a polygon). */
    public static ProximityResult nearestCoordinate(Geometry geometry, Point point) {
        SpatialReference sr = geometry.getSpatialReference();
        Coordinate c = new Coordinate(point.getX(), point.getY());
        if (geometry instanceof Polygon && valid(geometry).covers(GF.createPoint(c))) {
            return new ProximityResult(new Point(point.getX(), point.getY(), sr), 0, -1, -1);
        }
        List<List<Point>> parts = parts(geometry);
        boolean closed = geometry instanceof Polygon;
        ProximityResult best = null;
        for (int p = 0; p < parts.size(); p++) {
            List<Point> part = parts.get(p);
            int n = part.size();
            int segments = n < 2 ? n : (closed ? n : n - 1);
            for (int i = 0; i < segments; i++) {
                Point a = part.get(i);
                Point b = part.get((i + 1) % n);
                Coordinate q = new org.locationtech.jts.geom.LineSegment(a.getX(), a.getY(), b.getX(), b.getY()).closestPoint(c);
                double d = q.distance(c);
                if (best == null || d < best.getDistance()) {
                    best = new ProximityResult(new Point(q.x, q.y, sr), d, p, i);
                }
            }
        }
        return best;
    }

    /** The nearest vertex of the geometry. */
    public static ProximityResult nearestVertex(Geometry geometry, Point point) {
        List<List<Point>> parts = parts(geometry);
        ProximityResult best = null;
        for (int p = 0; p < parts.size(); p++) {
            List<Point> part = parts.get(p);
            for (int i = 0; i < part.size(); i++) {
                Point v = part.get(i);
                double d = Math.hypot(v.getX() - point.getX(), v.getY() - point.getY());
                if (best == null || d < best.getDistance()) {
                    best = new ProximityResult(v, d, p, i);
                }
            }
        }
        return best;
    }

    private static List<List<Point>> parts(Geometry geometry) {
        if (geometry instanceof Multipart) {
            return ((Multipart) geometry).partLists();
        }
        List<List<Point>> list = new ArrayList<>();
        if (geometry instanceof Envelope) {
            list.add(corners((Envelope) geometry));
        } else {
            list.add(geometry.vertices());
        }
        return list;
    }

    private static List<Point> corners(Envelope e) {
        SpatialReference sr = e.getSpatialReference();
        List<Point> ring = new ArrayList<>();
        ring.add(new Point(e.getXMin(), e.getYMin(), sr));
        ring.add(new Point(e.getXMin(), e.getYMax(), sr));
        ring.add(new Point(e.getXMax(), e.getYMax(), sr));
        ring.add(new Point(e.getXMax(), e.getYMin(), sr));
        return ring;
    }

    // ---------------------------------------------------------------- projection

    /**
     * Projects the geometry into the given spatial reference through proj4j. As with the real
     * two-argument project, no datum transformation is applied: latitude and longitude carry over
     * unchanged between geographic systems, and only the map projections are worked out. As with
     * the real one, a geometry without a spatial reference is not projected: the same coordinates
     * come back in the given spatial reference.
     */
    public static Geometry project(Geometry geometry, SpatialReference spatialReference) {
        SpatialReference source = geometry.getSpatialReference();
        if (spatialReference == null) {
            throw new IllegalArgumentException("Invalid argument: target has no spatial reference");
        }
        if (source == null) {
            source = spatialReference;
        } else if (source.equals(spatialReference)) {
            return geometry;
        }
        Projector projector = new Projector(source, spatialReference);
        if (geometry instanceof Point) {
            return projector.apply((Point) geometry);
        }
        if (geometry instanceof Multipoint) {
            return new Multipoint(projector.apply(((Multipoint) geometry).pointList()), spatialReference);
        }
        if (geometry instanceof Multipart) {
            List<List<Point>> parts = new ArrayList<>();
            for (List<Point> part : ((Multipart) geometry).partLists()) {
                parts.add(projector.apply(part));
            }
            return geometry instanceof Polygon ? new Polygon(parts, spatialReference) : new Polyline(parts, spatialReference);
        }
        if (geometry instanceof Envelope) {
            Envelope e = (Envelope) geometry;
            List<Point> edge = new ArrayList<>();
            int steps = 16;
            for (int i = 0; i <= steps; i++) {
                double t = (double) i / steps;
                double x = e.getXMin() + t * e.getWidth();
                double y = e.getYMin() + t * e.getHeight();
                edge.add(new Point(x, e.getYMin(), source));
                edge.add(new Point(x, e.getYMax(), source));
                edge.add(new Point(e.getXMin(), y, source));
                edge.add(new Point(e.getXMax(), y, source));
            }
            return new Multipoint(projector.apply(edge), spatialReference).getExtent();
        }
        throw new IllegalArgumentException("Unsupported geometry " + geometry);
    }

    /** Source -> geographic on the source datum -> target; both steps stay on one datum. */
    private static final class Projector {
        private final SpatialReference target;
        private final BasicCoordinateTransform toGeographic;
        private final BasicCoordinateTransform fromGeographic;
        private final ProjCoordinate in = new ProjCoordinate();
        private final ProjCoordinate out = new ProjCoordinate();

        Projector(SpatialReference source, SpatialReference target) {
            this.target = target;
            CoordinateReferenceSystem s = source.crs();
            CoordinateReferenceSystem t = target.crs();
            toGeographic = source.isGeographic() ? null : new BasicCoordinateTransform(s, s.createGeographic());
            fromGeographic = target.isGeographic() ? null : new BasicCoordinateTransform(t.createGeographic(), t);
        }

        Point apply(Point p) {
            if (p.isEmpty()) {
                return new Point(Double.NaN, Double.NaN, p.z(), target);
            }
            try {
                double x = p.getX();
                double y = p.getY();
                if (toGeographic != null) {
                    in.x = x;
                    in.y = y;
                    toGeographic.transform(in, out);
                    x = out.x;
                    y = out.y;
                }
                if (fromGeographic != null) {
                    in.x = x;
                    in.y = y;
                    fromGeographic.transform(in, out);
                    x = out.x;
                    y = out.y;
                }
                return new Point(x, y, p.z(), target);
            } catch (RuntimeException e) {
                return new Point(Double.NaN, Double.NaN, p.z(), target);
            }
        }

        List<Point> apply(List<Point> points) {
            List<Point> list = new ArrayList<>(points.size());
            for (Point p : points) {
                list.add(apply(p));
            }
            return list;
        }
    }

    // ---------------------------------------------------------------- JTS bridge

    private static int dimension(Geometry geometry) {
        return dimension(geometry.getGeometryType());
    }

    private static int dimension(GeometryType type) {
        switch (type) {
            case POLYGON:
            case ENVELOPE:
                return 2;
            case POLYLINE:
                return 1;
            default:
                return 0;
        }
    }

    private static GeometryType higher(Geometry a, Geometry b) {
        GeometryType type = dimension(a) >= dimension(b) ? a.getGeometryType() : b.getGeometryType();
        return type == GeometryType.ENVELOPE ? GeometryType.POLYGON : type;
    }

    private static org.locationtech.jts.geom.Geometry overlay(Geometry a, Geometry b, int op) {
        org.locationtech.jts.geom.Geometry ja = valid(a);
        org.locationtech.jts.geom.Geometry jb = valid(b);
        try {
            return OverlayNGRobust.overlay(ja, jb, op);
        } catch (RuntimeException e) {
            return OverlayNGRobust.overlay(GeometryFixer.fix(ja), GeometryFixer.fix(jb), op);
        }
    }

    /** The JTS form, with invalid polygons repaired so that overlays and predicates work. */
    private static org.locationtech.jts.geom.Geometry valid(Geometry geometry) {
        org.locationtech.jts.geom.Geometry g = toJts(geometry);
        if (g instanceof Polygonal && !g.isValid()) {
            g = GeometryFixer.fix(g);
        }
        return g;
    }

    private static Coordinate coordinate(Point p) {
        return new Coordinate(p.getX(), p.getY(), p.z());
    }

    private static Coordinate[] coordinates(List<Point> points, boolean close) {
        int n = points.size();
        boolean addClose = close && n > 0 && !Geometry.samePosition(points.get(0), points.get(n - 1));
        Coordinate[] cs = new Coordinate[n + (addClose ? 1 : 0)];
        for (int i = 0; i < n; i++) {
            cs[i] = coordinate(points.get(i));
        }
        if (addClose) {
            cs[n] = cs[0].copy();
        }
        return cs;
    }

    static org.locationtech.jts.geom.Geometry toJts(Geometry geometry) {
        if (geometry instanceof Point) {
            Point p = (Point) geometry;
            return p.isEmpty() ? GF.createPoint() : GF.createPoint(coordinate(p));
        }
        if (geometry instanceof Envelope) {
            Envelope e = (Envelope) geometry;
            return e.isEmpty() ? GF.createPolygon()
                    : GF.toGeometry(new org.locationtech.jts.geom.Envelope(e.getXMin(), e.getXMax(), e.getYMin(), e.getYMax()));
        }
        if (geometry instanceof Multipoint) {
            return GF.createMultiPointFromCoords(coordinates(((Multipoint) geometry).pointList(), false));
        }
        if (geometry instanceof Polyline) {
            List<LineString> lines = new ArrayList<>();
            for (List<Point> part : ((Polyline) geometry).partLists()) {
                if (part.size() >= 2) {
                    lines.add(GF.createLineString(coordinates(part, false)));
                }
            }
            return lines.size() == 1 ? lines.get(0) : GF.createMultiLineString(lines.toArray(new LineString[0]));
        }
        if (geometry instanceof Polygon) {
            return polygonToJts((Polygon) geometry);
        }
        throw new IllegalArgumentException("Unsupported geometry " + geometry);
    }

    /** Clockwise rings are shells, counter-clockwise rings holes of the shell that holds them. */
    private static org.locationtech.jts.geom.Geometry polygonToJts(Polygon polygon) {
        List<LinearRing> shells = new ArrayList<>();
        List<LinearRing> holes = new ArrayList<>();
        for (List<Point> ring : polygon.partLists()) {
            Coordinate[] cs = coordinates(ring, true);
            if (cs.length < 4) {
                continue;
            }
            LinearRing r = GF.createLinearRing(cs);
            (ringArea(ring) >= 0 ? shells : holes).add(r);
        }
        if (shells.isEmpty()) {
            shells.addAll(holes);
            holes.clear();
        }
        List<List<LinearRing>> holesOf = new ArrayList<>();
        for (int i = 0; i < shells.size(); i++) {
            holesOf.add(new ArrayList<>());
        }
        for (LinearRing hole : holes) {
            int owner = -1;
            double ownerArea = Double.MAX_VALUE;
            org.locationtech.jts.geom.Point probe = GF.createPoint(hole.getCoordinateN(0));
            for (int i = 0; i < shells.size(); i++) {
                org.locationtech.jts.geom.Polygon shell = GF.createPolygon(shells.get(i));
                if (shell.covers(probe) && shell.getArea() < ownerArea) {
                    owner = i;
                    ownerArea = shell.getArea();
                }
            }
            if (owner < 0) {
                shells.add(hole);
                holesOf.add(new ArrayList<>());
            } else {
                holesOf.get(owner).add(hole);
            }
        }
        org.locationtech.jts.geom.Polygon[] polygons = new org.locationtech.jts.geom.Polygon[shells.size()];
        for (int i = 0; i < shells.size(); i++) {
            polygons[i] = GF.createPolygon(shells.get(i), holesOf.get(i).toArray(new LinearRing[0]));
        }
        return polygons.length == 1 ? polygons[0] : GF.createMultiPolygon(polygons);
    }

    private static void collect(org.locationtech.jts.geom.Geometry g, int dimension,
                                List<org.locationtech.jts.geom.Geometry> into) {
        if (g instanceof GeometryCollection) {
            for (int i = 0; i < g.getNumGeometries(); i++) {
                collect(g.getGeometryN(i), dimension, into);
            }
        } else if (!g.isEmpty() && g.getDimension() == dimension) {
            into.add(g);
        }
    }

    private static List<Point> points(Coordinate[] cs, SpatialReference sr, boolean dropClosing) {
        int n = cs.length;
        if (dropClosing && n > 1 && cs[0].equals2D(cs[n - 1])) {
            n--;
        }
        List<Point> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            list.add(new Point(cs[i].x, cs[i].y, cs[i].getZ(), sr));
        }
        return list;
    }

    /** Back from JTS, to the type of the highest dimension present (or the given type when empty). */
    static Geometry fromJts(org.locationtech.jts.geom.Geometry g, SpatialReference sr, GeometryType emptyType) {
        int dim = g.isEmpty() ? -1 : g.getDimension();
        if (dim < 0) {
            switch (emptyType == GeometryType.ENVELOPE ? GeometryType.POLYGON : emptyType) {
                case POINT:
                    return new Point(Double.NaN, Double.NaN, sr);
                case POLYLINE:
                    return new Polyline(new ArrayList<>(), sr);
                case POLYGON:
                    return new Polygon(new ArrayList<>(), sr);
                default:
                    return new Multipoint(new ArrayList<>(), sr);
            }
        }
        List<org.locationtech.jts.geom.Geometry> parts = new ArrayList<>();
        collect(g, dim, parts);
        if (dim == 0) {
            if (g instanceof org.locationtech.jts.geom.Point) {
                Coordinate c = g.getCoordinate();
                return new Point(c.x, c.y, c.getZ(), sr);
            }
            List<Point> list = new ArrayList<>();
            for (org.locationtech.jts.geom.Geometry p : parts) {
                list.addAll(points(p.getCoordinates(), sr, false));
            }
            return new Multipoint(list, sr);
        }
        List<List<Point>> lists = new ArrayList<>();
        if (dim == 1) {
            for (org.locationtech.jts.geom.Geometry line : parts) {
                lists.add(points(line.getCoordinates(), sr, false));
            }
            return new Polyline(lists, sr);
        }
        for (org.locationtech.jts.geom.Geometry part : parts) {
            org.locationtech.jts.geom.Polygon p = (org.locationtech.jts.geom.Polygon) part;
            lists.add(ring(p.getExteriorRing().getCoordinates(), sr, true));
            for (int i = 0; i < p.getNumInteriorRing(); i++) {
                lists.add(ring(p.getInteriorRingN(i).getCoordinates(), sr, false));
            }
        }
        return new Polygon(lists, sr);
    }

    /** A ring without its closing vertex, clockwise for a shell and counter-clockwise for a hole. */
    private static List<Point> ring(Coordinate[] cs, SpatialReference sr, boolean shell) {
        List<Point> list = points(cs, sr, true);
        if (Orientation.isCCW(cs) == shell) {
            Collections.reverse(list);
        }
        return list;
    }
}
