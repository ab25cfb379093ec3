/*
 * Loads a CAD drawing into a MainActivity, or fetches the loaded entities in pages, as a
 * no-argument Kotlin function whose mode picks the branch. Mode 0 passes a DWG path to the
 * activity. Mode 1 parses a DXF file with Kabeja and turns every entity of each layer into a JTS
 * geometry wrapped in a DxfEntity, grouped per layer in a LayerGroup with a JSON summary of its
 * layers. Any other mode asks the activity for entities in pages of number. The modes share state
 * through activity fields (dataType, entityCount, layers, layerJson, pcsWkid) and the
 * application's loggedIn flag; paging reads entityCount and dataType, which the load modes set, so
 * a load runs before paging. UI work is posted with runOnUiThread, and any throwable leaves
 * unchanged through rethrow.
 */
package app.ui;

import android.graphics.Color;

import app.geo.MapConfig;
import app.util.DxfEntity;
import app.util.DxfReader;
import app.util.EntityProperty;
import app.util.LayerGroup;

import com.raldetro.app.DidianMainApplication;
import com.raldetro.app.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.kabeja.dxf.DXFArc;
import org.kabeja.dxf.DXFCircle;
import org.kabeja.dxf.DXFColor;
import org.kabeja.dxf.DXFConstants;
import org.kabeja.dxf.DXFEllipse;
import org.kabeja.dxf.DXFInsert;
import org.kabeja.dxf.DXFLayer;
import org.kabeja.dxf.DXFLine;
import org.kabeja.dxf.DXFMText;
import org.kabeja.dxf.DXFPoint;
import org.kabeja.dxf.DXFPolyline;
import org.kabeja.dxf.DXFSpline;
import org.kabeja.dxf.DXFText;
import org.kabeja.dxf.DXFVertex;
import org.kabeja.dxf.helpers.DXFSplineConverter;
import org.kabeja.dxf.helpers.Point;
import org.kabeja.parser.DXFParser;
import org.kabeja.parser.ParseException;
import org.kabeja.parser.Parser;
import org.kabeja.parser.ParserBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateList;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.locationtech.jts.geom.impl.CoordinateArraySequenceFactory;
import org.locationtech.jts.util.GeometricShapeFactory;

/**
 * Extends kotlin Lambda with arity zero and implements Function0, so an instance can be passed
 * wherever a no-argument Kotlin function is expected; invoke runs the work and returns Unit.
 */
public final class CadLoadTask extends Lambda implements Function0 {
    /**
     * The activity whose fields this task writes and reads, and on whose UI thread each runnable
     * is posted.
     */
    public final MainActivity activity;
    /**
     * In modes 0 and 1 this is the list of file paths, cast to ArrayList; in other modes it is the
     * Ref.IntRef page holder. Each branch casts it to the type it expects, so a wrong type throws
     * ClassCastException.
     */
    public final Serializable imageJoint;
    /**
     * Passed unchanged to every runnable and to the activity's entity fetch calls.
     */
    public final String bucketName;
    /**
     * In modes 0 and 1 it is the index of the path to load in imageJoint; in other modes it is the
     * page size and is used as a divisor, so it must not be zero there.
     */
    public final int number;
    /**
     * 0 loads DWG, 1 loads DXF, and any other value runs the paging branch of runTask.
     */
    public final int mode;

    /**
     * Constructor for the load modes. If mode is neither 0 nor 1, the paging branch casts the path
     * list to Ref.IntRef and throws ClassCastException.
     */
    public CadLoadTask(MainActivity activity, ArrayList param, int index, String objectName, int mode) {
        // Arity zero for the Kotlin Lambda base, matching Function0.
        super(0);
        this.mode = mode;
        this.activity = activity;
        this.imageJoint = param;
        this.number = index;
        this.bucketName = objectName;
    }

    /**
     * Constructor for paging: fixes mode to 2 and the page size to 10000, and keeps the page
     * holder in imageJoint.
     */
    public CadLoadTask(MainActivity activity, String bucketName, Ref.IntRef page) {
        super(0);
        mode = 2;
        this.activity = activity;
        number = 10000;
        this.bucketName = bucketName;
        imageJoint = page;
    }

    @Override
    public final Object invoke() {
        // Every case calls runTask, which does its own dispatch on mode, so the result is
        // Unit.INSTANCE in all cases.
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                runTask();
                return unit;
            case 1:
                runTask();
                return unit;
            default:
                runTask();
                return unit;
        }
    }

    public final void runTask() {
        // Catches every Throwable, including checked ones such as InterruptedException from
        // Thread.sleep and JSONException from the layer summary, and hands it to rethrow so it
        // leaves unchanged.
        try {
            switch (mode) {
                case 0: {
                    final String dataType = "DWG";
                    // Written before loading because the paging branch compares dataType with
                    // "DWG" to choose between getLayerEntity and laodDxfEntity.
                    activity.dataType = dataType;
                    Object get = ((ArrayList) imageJoint).get(number);
                    Intrinsics.checkNotNullExpressionValue(get, "get(...)");
                    // The count returned by getDwg is stored on the activity; zero takes the
                    // failure branch and the paging branch later divides this same count into
                    // pages.
                    activity.entityCount = activity.getDwg((String) get);
                    if (activity.entityCount == 0) {
                        activity.runOnUiThread(new MainUiRunnable(2, activity, bucketName));
                    }
                    else {
                        // getClass() throws NullPointerException when config is null, so the flag
                        // below is not touched in that case.
                        DidianMainApplication.config.getClass();
                        // Clearing the flag here makes the next DXF load that finds entities call
                        // activity.freeDwg before setting it back to true.
                        AppInstanceProvider.getApplication().loggedIn = false;
                        MapConfig mapConfig = new MapConfig(activity, 12);
                        activity.runOnUiThread(new FileLoadRunnable(activity, mapConfig, bucketName, 4));
                    }
                    // Posted after either outcome above, so it always follows the success or
                    // failure runnable.
                    activity.runOnUiThread(new MainActivityRunnable(activity, 19));
                    return;
                }
                case 1: {
                    // Marks the data as DXF so the paging branch later fetches through
                    // laodDxfEntity in one call.
                    activity.dataType = "DXF";
                    // The reader supplies the input source, the layers list that this loop appends
                    // to, and the segments count used for bulge arcs.
                    DxfReader reader = new DxfReader(activity, (String) ((ArrayList) imageJoint).get(number));
                    ArrayList layers = reader.layers;
                    Parser pipeline = ParserBuilder.createDefaultParser();
                    parse:
                    {
                        try {
                            // On ParseException the stack trace is printed and the labelled block
                            // is left, so the layer loop is skipped and the code below runs with
                            // the layers list as the reader holds it.
                            pipeline.parse(reader.source, DXFParser.DEFAULT_ENCODING);
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                            break parse;
                        }
                        Iterator iterator = pipeline.getDocument().getDXFLayerIterator();
                        // Layer ids are handed out 0, 1, 2, and so on in the order the document's
                        // layer iterator returns layers.
                        Integer layerId = 0;
                        while (iterator.hasNext()) {
                            DXFLayer layer = (DXFLayer) iterator.next();
                            // The sign of layer.getColor() carries the layer's on state (non-negative means
                            // on), and its absolute value is used as the colour number.
                            Integer on = layer.getColor() >= 0 ? Integer.valueOf(1) : Integer.valueOf(0);
                            LayerGroup layerGroup = new LayerGroup(layerId, layer.getName(), Math.abs(layer.getColor()), on);
                            // Entities are appended by type in a fixed order: MTEXT, TEXT, LINE,
                            // POLYLINE, LWPOLYLINE, SPLINE, CIRCLE, ELLIPSE, ARC, INSERT, then
                            // POINT, so a layer's list is grouped by type in that order.
                            ArrayList entities = new ArrayList<>();
                            ArrayList mtext = new ArrayList<>();
                            // A null result from getDXFEntities is treated as no entities of that
                            // type; each of the following type lists is checked the same way.
                            List list2 = layer.getDXFEntities("MTEXT");
                            GeometryFactory geometryFactory = DxfReader.geometryFactory;
                            if (list2 != null) {
                                for (DXFMText mText : (List<DXFMText>) list2) {
                                    Point point = mText.getInsertPoint();
                                    // Text entities become a JTS point at the insert point,
                                    // including z, with the text kept as the entity's label.
                                    DxfEntity entity = new DxfEntity(mText.getLayerName(), geometryFactory.createPoint(new Coordinate(point.getX(), point.getY(), point.getZ())), "MTEXT", mText.getText());
                                    // The entity property takes the signed layer colour, while the
                                    // LayerGroup above stores its absolute value.
                                    entity.setProperty(new EntityProperty(layer.getColor(), mText.getLength()));
                                    mtext.add(entity);
                                }
                            }
                            entities.addAll(mtext);
                            ArrayList attributelist = new ArrayList<>();
                            List list = layer.getDXFEntities("TEXT");
                            if (list != null) {
                                for (DXFText text : (List<DXFText>) list) {
                                    Point point = text.getInsertPoint();
                                    DxfEntity entity = new DxfEntity(text.getLayerName(), geometryFactory.createPoint(new Coordinate(point.getX(), point.getY(), point.getZ())), "TEXT", text.getText());
                                    // getClass() throws NullPointerException if text.getType() is null,
                                    // which aborts the whole load through the catch below.
                                    text.getType().getClass();
                                    entity.setProperty(new EntityProperty(layer.getColor(), text.getLength()));
                                    attributelist.add(entity);
                                }
                            }
                            entities.addAll(attributelist);
                            ArrayList linestringlist = new ArrayList<>();
                            List list3 = layer.getDXFEntities("LINE");
                            if (list3 != null) {
                                for (DXFLine line : (List<DXFLine>) list3) {
                                    Point start = line.getStartPoint();
                                    Point end = line.getEndPoint();
                                    Coordinate[] points = new Coordinate[2];
                                    points[0] = new Coordinate(start.getX(), start.getY(), start.getZ());
                                    points[1] = new Coordinate(end.getX(), end.getY(), end.getZ());
                                    // A LINE becomes a two-point line string from start to end,
                                    // with no label.
                                    DxfEntity entity = new DxfEntity(line.getLayerName(), geometryFactory.createLineString(points), "LINE", null);
                                    entity.setProperty(new EntityProperty(layer.getColor(), line.getLength()));
                                    linestringlist.add(entity);
                                }
                            }
                            entities.addAll(linestringlist);
                            ArrayList polylinelist = new ArrayList<>();
                            List list4 = layer.getDXFEntities("POLYLINE");
                            if (list4 != null) {
                                for (DXFPolyline polyline : (List<DXFPolyline>) list4) {
                                    CoordinateList vertexList = new CoordinateList();
                                    for (Iterator vertexIterator = polyline.getVertexIterator(); vertexIterator.hasNext(); ) {
                                        DXFVertex vertexEntity = (DXFVertex) vertexIterator.next();
                                        int i2 = vertexEntity.getFlags();
                                        // Vertices with bit 1, 8 or 16 set in their flags are left
                                        // out; only the remaining vertices become coordinates.
                                        if (!((i2 & 8) == 8) && !((i2 & 16) == 16) && !((i2 & 1) == 1)) {
                                            Point point = vertexEntity.getPoint();
                                            // Passing true to CoordinateList.add keeps repeated
                                            // coordinates, so consecutive equal points stay in the
                                            // list.
                                            vertexList.add(new Coordinate(point.getX(), point.getY(), point.getZ()), true);
                                        }
                                    }
                                    // When bit 1 of the polyline flags is set, the first
                                    // coordinate is appended again so the line string ends where
                                    // it starts. If every vertex was filtered out, get(0) on the
                                    // empty list throws and ends the whole load.
                                    if (((polyline.getFlags() & 1) == 1)) {
                                        vertexList.add((Coordinate) vertexList.get(0), true);
                                    }
                                    // JTS rejects a line string of exactly one point, so polylines
                                    // with fewer than two kept coordinates produce no entity.
                                    if (vertexList.size() < 2) {
                                        continue;
                                    }
                                    LineString geometry = geometryFactory.createLineString((Coordinate[]) vertexList.toArray(new Coordinate[0]));
                                    if (geometry.isEmpty()) {
                                        int length = geometry.getNumPoints();
                                    }
                                    DxfEntity entity = new DxfEntity(polyline.getLayerName(), geometry, "POLYLINE", null);
                                    polyline.getType().getClass();
                                    entity.setProperty(new EntityProperty(layer.getColor(), polyline.getLength()));
                                    polylinelist.add(entity);
                                }
                            }
                            entities.addAll(polylinelist);
                            ArrayList lwpolylinelist = new ArrayList<>();
                            List list5 = layer.getDXFEntities("LWPOLYLINE");
                            if (list5 != null) {
                                for (DXFPolyline lwPolyline : (List<DXFPolyline>) list5) {
                                    CoordinateList vertexList = new CoordinateList();
                                    // Vertices are read by index so that a bulged vertex can look
                                    // up the following vertex as the end of its arc.
                                    for (int index = 0; index < lwPolyline.getVertexCount(); index++) {
                                        DXFVertex vertexEntity = lwPolyline.getVertex(index);
                                        int d3 = vertexEntity.getFlags();
                                        if (!((d3 & 8) == 8) && !((d3 & 16) == 16) && !((d3 & 1) == 1)) {
                                            double bulgeValue = vertexEntity.getBulge();
                                            Point start = vertexEntity.getPoint();
                                            // A zero bulge means a straight segment, so only the
                                            // vertex itself is added.
                                            if (bulgeValue == 0.0) {
                                                vertexList.add(new Coordinate(start.getX(), start.getY(), start.getZ()), true);
                                            } else {
                                                int nextIndex = index + 1;
                                                // The last vertex has no following vertex, so its
                                                // bulge is not used and only its point is added.
                                                if (nextIndex < lwPolyline.getVertexCount()) {
                                                    DXFPoint nextVertex = lwPolyline.getVertex(nextIndex);
                                                    Point end = nextVertex.getPoint();
                                                    // A bulge segment is approximated by an arc from this vertex to the next one
                                                    double delta_t = Math.atan(vertexEntity.getBulge()) * 4.0;
                                                    double chord;
                                                    // The signed chord length between the two vertices.
                                                    // For a diagonal, dy divided by the sine of the
                                                    // slope angle gives it; example: start (0,0), end
                                                    // (3,4) gives dy 4, sin(atan(4/3)) = 0.8, chord 5.
                                                    if (start.getX() == end.getX()) {
                                                        chord = start.getY() - end.getY();
                                                    } else if (start.getY() == end.getY()) {
                                                        chord = start.getX() - end.getX();
                                                    } else {
                                                        double dy = end.getY() - start.getY();
                                                        chord = dy / Math.sin(Math.atan(dy / (end.getX() - start.getX())));
                                                    }
                                                    // Radius from half the chord over the sine of half
                                                    // the included angle. Example: bulge 1 gives delta_t
                                                    // = 4 * atan(1) = pi; with chord 2, r = 1 /
                                                    // sin(pi/2) = 1.
                                                    double r = Math.abs(Math.abs(chord) / 2.0 / Math.sin(delta_t / 2.0));
                                                    double t = vertexEntity.getBulge();
                                                    // The centre is the chord midpoint moved along the
                                                    // chord's left perpendicular by factor/2 of the
                                                    // chord vector. Example: start (0,0), end (2,0),
                                                    // bulge 1 gives factor 0 and centre (1,0).
                                                    double factor = (1.0 / t - t) * 0.5;
                                                    double centerX = (start.getX() + end.getX() - (end.getY() - start.getY()) * factor) * 0.5;
                                                    double centerY = ((end.getX() - start.getX()) * factor + (end.getY() + start.getY())) * 0.5;
                                                    // Angles of the two vertices seen from the centre;
                                                    // in the example, start is at pi and end at 0.
                                                    double startAngle = Math.atan2(start.getY() - centerY, start.getX() - centerX);
                                                    double endAngle = Math.atan2(end.getY() - centerY, end.getX() - centerX);
                                                    // Both angles are brought into 0 to 360 degrees; the
                                                    // example gives 180 and 0.
                                                    double angle = startAngle * 180.0 / 3.141592653589793;
                                                    while (angle > 360.0) {
                                                        angle -= 360.0;
                                                    }
                                                    while (angle < 0.0) {
                                                        angle += 360.0;
                                                    }
                                                    double endDegrees = endAngle * 180.0 / 3.141592653589793;
                                                    while (endDegrees > 360.0) {
                                                        endDegrees -= 360.0;
                                                    }
                                                    while (endDegrees < 0.0) {
                                                        endDegrees += 360.0;
                                                    }
                                                    Boolean bulge;
                                                    // For a negative bulge the two angles are swapped,
                                                    // so the arc is generated from the end vertex's
                                                    // angle to the start vertex's angle and then
                                                    // reversed by the insertion below.
                                                    if (vertexEntity.getBulge() < 0.0) {
                                                        bulge = Boolean.TRUE;
                                                        double swap = angle;
                                                        angle = endDegrees;
                                                        endDegrees = swap;
                                                    } else {
                                                        bulge = Boolean.FALSE;
                                                    }
                                                    ArrayList ptStrings = new ArrayList<>();
                                                    // Counter-clockwise sweep from angle to endDegrees,
                                                    // wrapping past 360; the example gives 0 + 360 - 180
                                                    // = 180 degrees, that is pi radians.
                                                    double sweep = (endDegrees < angle ? endDegrees + 360.0 - angle
                                                            : Math.abs(endDegrees - angle)) * 3.141592653589793 / 180.0;
                                                    double startRadians = angle * 3.141592653589793 / 180.0;
                                                    // A zero sweep, or one above a full turn, is drawn
                                                    // as a whole circle.
                                                    if (sweep <= 0.0 || sweep > 6.283185307179586) {
                                                        sweep = 6.283185307179586;
                                                    }
                                                    int segments = reader.segments;
                                                    // Dividing by segments - 1 places the first and last
                                                    // points exactly on the arc ends. Example: segments
                                                    // 3 and sweep pi give step pi/2 and points at pi,
                                                    // 3pi/2 and 2pi, i.e. (0,0), (1,-1) and (2,0).
                                                    double step = sweep / (segments - 1);
                                                    for (int i2 = 0; i2 < segments; i2++) {
                                                        double theta = i2 * step + startRadians;
                                                        double cos = Math.cos(theta) * r + centerX;
                                                        double sin = Math.sin(theta) * r + centerY;
                                                        // For a negative bulge each point is inserted at the
                                                        // front, which reverses the order so the points
                                                        // still run from this vertex to the next one.
                                                        if (bulge) {
                                                            ptStrings.add(0, new Point(cos, sin, 0.0));
                                                        }
                                                        else {
                                                            ptStrings.add(new Point(cos, sin, 0.0));
                                                        }
                                                    }
                                                    // With segments zero or less the loop adds nothing,
                                                    // so the start vertex is kept instead.
                                                    if (ptStrings.isEmpty()) {
                                                        vertexList.add(new Coordinate(start.getX(), start.getY(), start.getZ()), true);
                                                    }
                                                    for (Object item : ptStrings) {
                                                        Point coordinate = (Point) item;
                                                        vertexList.add(new Coordinate(coordinate.getX(), coordinate.getY(), coordinate.getZ()), true);
                                                    }
                                                } else {
                                                    vertexList.add(new Coordinate(start.getX(), start.getY(), start.getZ()), true);
                                                }
                                            }
                                        }
                                    }
                                    // Closing and the two-coordinate minimum follow the same rules
                                    // as POLYLINE above.
                                    if (((lwPolyline.getFlags() & 1) == 1)) {
                                        vertexList.add((Coordinate) vertexList.get(0), true);
                                    }
                                    if (vertexList.size() < 2) {
                                        continue;
                                    }
                                    LineString geometry2 = geometryFactory.createLineString((Coordinate[]) vertexList.toArray(new Coordinate[0]));
                                    if (geometry2.isEmpty()) {
                                        int length = geometry2.getNumPoints();
                                    }
                                    // LWPOLYLINE entities get an empty label, and their property
                                    // carries the line type instead of a length.
                                    DxfEntity entity = new DxfEntity(lwPolyline.getLayerName(), geometry2, "LWPOLYLINE", "");
                                    lwPolyline.getType().getClass();
                                    entity.setProperty(new EntityProperty(layer.getColor(), lwPolyline.getLineType()));
                                    lwpolylinelist.add(entity);
                                }
                            }
                            entities.addAll(lwpolylinelist);
                            ArrayList splinelist = new ArrayList<>();
                            List list6 = layer.getDXFEntities("SPLINE");
                            if (list6 != null) {
                                for (DXFSpline splineEntity : (List<DXFSpline>) list6) {
                                    // The spline is converted by DXFSplineConverter.toDXFPolyline into a
                                    // polyline, whose vertices are then filtered and closed the
                                    // same way as POLYLINE.
                                    DXFPolyline polyline = DXFSplineConverter.toDXFPolyline(splineEntity);
                                    CoordinateList vertexList2 = new CoordinateList();
                                    for (Iterator vertexIterator = polyline.getVertexIterator(); vertexIterator.hasNext(); ) {
                                        DXFVertex vertex = (DXFVertex) vertexIterator.next();
                                        int i3 = vertex.getFlags();
                                        if (!((i3 & 8) == 8) && !((i3 & 16) == 16) && !((i3 & 1) == 1)) {
                                            Point point = vertex.getPoint();
                                            vertexList2.add(new Coordinate(point.getX(), point.getY(), point.getZ()), true);
                                        }
                                    }
                                    if (((polyline.getFlags() & 1) == 1)) {
                                        vertexList2.add((Coordinate) vertexList2.get(0), true);
                                    }
                                    if (vertexList2.size() < 2) {
                                        continue;
                                    }
                                    LineString geometry3 = geometryFactory.createLineString((Coordinate[]) vertexList2.toArray(new Coordinate[0]));
                                    if (geometry3.isEmpty()) {
                                        int length = geometry3.getNumPoints();
                                    }
                                    // Spline entities are stored with the type tag "LWPOLYLINE"
                                    // and their property carries the spline's length.
                                    DxfEntity entity = new DxfEntity(splineEntity.getLayerName(), geometry3, "LWPOLYLINE", null);
                                    entity.setProperty(new EntityProperty(layer.getColor(), splineEntity.getLength()));
                                    splinelist.add(entity);
                                }
                            }
                            entities.addAll(splinelist);
                            ArrayList circlelist = new ArrayList<>();
                            List list7 = layer.getDXFEntities("CIRCLE");
                            if (list7 != null) {
                                for (DXFCircle circle : (List<DXFCircle>) list7) {
                                    Point center = circle.getCenterPoint();
                                    GeometricShapeFactory shapeBuilder1 = new GeometricShapeFactory();
                                    shapeBuilder1.setCentre(new Coordinate(center.getX(), center.getY()));
                                    // circle.getRadius() is the radius, so the builder's width and height
                                    // are both the diameter.
                                    shapeBuilder1.setSize(circle.getRadius() * 2.0);
                                    // createCircle returns a polygon; its coordinates are the
                                    // closed outer ring, whose first and last points are equal.
                                    Coordinate[] shell = shapeBuilder1.createCircle().getCoordinates();
                                    double c = center.getZ();
                                    // GeometricShapeFactory works in 2D, so every ring point gets
                                    // the centre's z.
                                    for (Coordinate vertex : shell) {
                                        vertex.z = c;
                                    }
                                    ((CoordinateArraySequenceFactory) geometryFactory.getCoordinateSequenceFactory()).getClass();
                                    // Dimension 3 keeps the z values just set.
                                    CoordinateArraySequence sequence = new CoordinateArraySequence(shell, 3);
                                    LineString ring = new LinearRing(sequence, geometryFactory);
                                    LinearRing[] holes = new LinearRing[0];
                                    boolean hasNullHole = false;
                                    for (LinearRing hole : holes) {
                                        if (hole == null) {
                                            hasNullHole = true;
                                            break;
                                        }
                                    }
                                    if (hasNullHole) {
                                        throw new IllegalArgumentException("holes must not contain null elements");
                                    }
                                    if (ring.isEmpty()) {
                                        boolean hasNonEmptyHole = false;
                                        for (LinearRing hole : holes) {
                                            if (!hole.isEmpty()) {
                                                hasNonEmptyHole = true;
                                                break;
                                            }
                                        }
                                        if (hasNonEmptyHole) {
                                            throw new IllegalArgumentException("shell is empty but holes are not");
                                        }
                                    }
                                    // The closed ring is handed on as a plain line string, so the
                                    // entity is an outline rather than a filled shape.
                                    LineString outline = geometryFactory.createLineString(ring.getCoordinates());
                                    // Label is centre x, centre y and radius joined by commas;
                                    // example: centre (1.5, 2), radius 3 gives "1.5,2.0,3.0".
                                    DxfEntity entity = new DxfEntity(circle.getLayerName(), outline, "CIRCLE", circle.getCenterPoint().getX() + "," + circle.getCenterPoint().getY() + "," + circle.getRadius());
                                    // The property value is the circumference 2 * pi * r; radius 2
                                    // gives about 12.566.
                                    entity.setProperty(new EntityProperty(layer.getColor(), circle.getRadius() * 6.283185307179586d));
                                    circlelist.add(entity);
                                }
                            }
                            entities.addAll(circlelist);
                            ArrayList ellipselist = new ArrayList<>();
                            List list8 = layer.getDXFEntities("ELLIPSE");
                            if (list8 != null) {
                                for (DXFEllipse ellipeListBean : (List<DXFEllipse>) list8) {
                                    Point center = ellipeListBean.getCenterPoint();
                                    // Full axis lengths for the shape builder. Example: half major
                                    // axis 5 and ratio 0.4 give width 10 and height 4.
                                    double width = ellipeListBean.getHalfMajorAxisLength() * 2.0;
                                    double height = ellipeListBean.getRatio() * width;
                                    GeometricShapeFactory shapeBuilder2 = new GeometricShapeFactory();
                                    shapeBuilder2.setCentre(new Coordinate(center.getX(), center.getY()));
                                    shapeBuilder2.setWidth(width);
                                    shapeBuilder2.setHeight(height);
                                    Point axis = DXFConstants.DEFAULT_X_AXIS_VECTOR;
                                    Point majorAxis = ellipeListBean.getMajorAxisDirection();
                                    // Dot product of the major axis direction with the default x
                                    // axis, used below for the rotation angle. Example: a major
                                    // axis of (0,-1,0) gives dot 0, acos(0) = pi/2, negated to
                                    // -pi/2 because y is negative.
                                    double dot = majorAxis.getX() * axis.getX() + axis.getY() * majorAxis.getY() + axis.getZ() * majorAxis.getZ();
                                    double axisLength = Math.sqrt(Math.pow(axis.getX(), 2.0) + Math.pow(axis.getY(), 2.0) + Math.pow(axis.getZ(), 2.0));
                                    double majorLength = Math.sqrt(Math.pow(majorAxis.getX(), 2.0) + Math.pow(majorAxis.getY(), 2.0) + Math.pow(majorAxis.getZ(), 2.0));
                                    // Rotation is the angle between the major axis vector and
                                    // DXFConstants.DEFAULT_X_AXIS_VECTOR, from their normalised dot product. acos returns a
                                    // value in [0, pi], negated when the major axis has a negative y.
                                    shapeBuilder2.setRotation((majorAxis.getY() < 0.0 ? -1.0 : 1.0) * Math.acos(dot / (majorLength * axisLength)));
                                    // createEllipse builds the whole ellipse regardless of the
                                    // start and end parameters; only the perimeter below uses
                                    // them. Its points get the centre's z like the circle.
                                    Coordinate[] shell2 = shapeBuilder2.createEllipse().getCoordinates();
                                    double z = center.getZ();
                                    for (Coordinate vertex2 : shell2) {
                                        vertex2.z = z;
                                    }
                                    ((CoordinateArraySequenceFactory) geometryFactory.getCoordinateSequenceFactory()).getClass();
                                    CoordinateArraySequence sequence = new CoordinateArraySequence(shell2, 3);
                                    LineString ring = new LinearRing(sequence, geometryFactory);
                                    LinearRing[] holes = new LinearRing[0];
                                    boolean hasNullHole = false;
                                    for (LinearRing hole : holes) {
                                        if (hole == null) {
                                            hasNullHole = true;
                                            break;
                                        }
                                    }
                                    if (hasNullHole) {
                                        throw new IllegalArgumentException("holes must not contain null elements");
                                    }
                                    if (ring.isEmpty()) {
                                        boolean hasNonEmptyHole = false;
                                        for (LinearRing hole : holes) {
                                            if (!hole.isEmpty()) {
                                                hasNonEmptyHole = true;
                                                break;
                                            }
                                        }
                                        if (hasNonEmptyHole) {
                                            throw new IllegalArgumentException("shell is empty but holes are not");
                                        }
                                    }
                                    LineString outline = geometryFactory.createLineString(ring.getCoordinates());
                                    // ELLIPSE entities have no label.
                                    DxfEntity entity3 = new DxfEntity(ellipeListBean.getLayerName(), outline, "ELLIPSE", null);
                                    // Perimeter by Simpson's rule over 15 intervals between start and end parameter
                                    double step = (ellipeListBean.getEndParameter() - ellipeListBean.getStartParameter()) / 15;
                                    double semiMajor = ellipeListBean.getHalfMajorAxisLength();
                                    double semiMinor = ellipeListBean.getRatio() * semiMajor;
                                    double angle = ellipeListBean.getStartParameter();
                                    double perimeter = 0.0d;
                                    int i4 = 0;
                                    // Each interval adds step/6 times (start speed + 4 * middle
                                    // speed + end speed). Example: semi-axes 1 and 1 over 0 to 2
                                    // pi make every speed 1, so the sum is 2 pi.
                                    while (i4 < 15) {
                                        double middle = step / 2.0d + angle;
                                        double next = angle + step;
                                        // Speed along the parameterised ellipse at a parameter
                                        // value: the square root of (semiMinor * cos)^2 plus
                                        // (semiMajor * sin)^2.
                                        double startSpeed = Math.sqrt(Math.pow(Math.cos(angle) * semiMinor, 2.0d) + Math.pow(Math.sin(angle) * semiMajor, 2.0d));
                                        double middleSpeed = Math.sqrt(Math.pow(Math.cos(middle) * semiMinor, 2.0d) + Math.pow(Math.sin(middle) * semiMajor, 2.0d));
                                        double endSpeed = Math.sqrt(Math.pow(Math.cos(next) * semiMinor, 2.0d) + Math.pow(Math.sin(next) * semiMajor, 2.0d));
                                        perimeter = step / 6.0d * (middleSpeed * 4.0d + startSpeed + endSpeed) + perimeter;
                                        i4 += 1;
                                        angle = next;
                                    }
                                    entity3.setProperty(new EntityProperty(layer.getColor(), perimeter));
                                    ellipselist.add(entity3);
                                }
                            }
                            entities.addAll(ellipselist);
                            ArrayList arclist = new ArrayList<>();
                            List list9 = layer.getDXFEntities("ARC");
                            if (list9 != null) {
                                for (DXFArc arcEntity : (List<DXFArc>) list9) {
                                    Point center = arcEntity.getCenterPoint();
                                    double startDegrees = arcEntity.getStartAngle();
                                    double endDegrees = arcEntity.getEndAngle();
                                    // Sweep in degrees, wrapping past 360 when the end angle is
                                    // smaller. Example: start 350, end 10 gives 10 + 360 - 350 =
                                    // 20 degrees.
                                    double f = endDegrees < startDegrees ? endDegrees + 360.0 - startDegrees : Math.abs(endDegrees - startDegrees);
                                    double startRadians = startDegrees * 3.141592653589793 / 180.0;
                                    double sweep = f * 3.141592653589793 / 180.0;
                                    GeometricShapeFactory shapeBuilder3 = new GeometricShapeFactory();
                                    shapeBuilder3.setCentre(new Coordinate(center.getX(), center.getY()));
                                    shapeBuilder3.setSize(arcEntity.getRadius() * 2.0);
                                    // Equal start and end angles give sweep 0, which createArc draws
                                    // as a full circle. Point spacing includes both arc ends, as in
                                    // the bulge arcs above.
                                    LineString arc = shapeBuilder3.createArc(startRadians, sweep);
                                    Coordinate[] points = arc.getCoordinates();
                                    double z = center.getZ();
                                    // As for circles, the arc points get the centre's z.
                                    for (Coordinate vertex3 : points) {
                                        vertex3.z = z;
                                    }
                                    DxfEntity entity2 = new DxfEntity(arcEntity.getLayerName(), geometryFactory.createLineString(points), "ARC", null);
                                    double j3 = arcEntity.getEndAngle();
                                    double i7 = arcEntity.getStartAngle();
                                    // Arc length is the same wrapped sweep times pi times radius
                                    // over 180; example: 20 degrees at radius 3 gives pi/3, about
                                    // 1.047.
                                    double arcLength = (j3 < i7 ? j3 + 360.0 - i7 : Math.abs(j3 - i7)) * 3.141592653589793
                                            * arcEntity.getRadius() / 180.0;
                                    entity2.setProperty(new EntityProperty(layer.getColor(), arcLength));
                                    arclist.add(entity2);
                                }
                            }
                            entities.addAll(arclist);
                            ArrayList insertlist = new ArrayList<>();
                            List list10 = layer.getDXFEntities("INSERT");
                            if (list10 != null) {
                                for (DXFInsert insert : (List<DXFInsert>) list10) {
                                    Point point = insert.getPoint();
                                    // An INSERT is kept only as a point at its insertion point,
                                    // with no label and an empty string as the property value.
                                    DxfEntity entity = new DxfEntity(insert.getLayerName(), geometryFactory.createPoint(new Coordinate(point.getX(), point.getY(), point.getZ())), "INSERT", null);
                                    entity.setProperty(new EntityProperty(layer.getColor(), ""));
                                    insertlist.add(entity);
                                }
                            }
                            entities.addAll(insertlist);
                            ArrayList vertexlist = new ArrayList<>();
                            List list11 = layer.getDXFEntities("POINT");
                            if (list11 != null) {
                                for (DXFPoint pointEntity : (List<DXFPoint>) list11) {
                                    Point point = pointEntity.getPoint();
                                    org.locationtech.jts.geom.Point geometry = geometryFactory.createPoint(new Coordinate(point.getX(), point.getY(), point.getZ()));
                                    // Label is x and y separated by a newline; the point's
                                    // geometry keeps z.
                                    DxfEntity entity4 = new DxfEntity(pointEntity.getLayerName(), geometry, "POINT", pointEntity.getPoint().getX() + "\n" + pointEntity.getPoint().getY());
                                    pointEntity.getType().getClass();
                                    entity4.setProperty(new EntityProperty(layer.getColor(), ""));
                                    vertexlist.add(entity4);
                                }
                            }
                            entities.addAll(vertexlist);
                            // The layer's combined list in the type order above becomes the
                            // group's entities before the group is added to the reader's list.
                            layerGroup.entities = entities;
                            layers.add(layerGroup);
                            layerId = layerId.intValue() + 1;
                        }
                    }
                    // Reached after a successful parse and after a parse failure alike, so the
                    // activity always receives a layers list here.
                    activity.layers = layers;
                    // The count is reset and rebuilt below as the sum of every layer's entity
                    // count.
                    activity.entityCount = 0;
                    // A fresh JSON object replaces any earlier summary, so only the layers of this
                    // load are listed.
                    activity.layerJson = new JSONObject("{}");
                    List list = activity.layers;
                    Intrinsics.checkNotNull(list);
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        LayerGroup layerGroup = (LayerGroup) iterator.next();
                        JSONObject layer = new JSONObject("{}");
                        Number id = layerGroup.id;
                        Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
                        layer.put("id", id.intValue());
                        layer.put("name", layerGroup.name);
                        Number on = layerGroup.on;
                        Intrinsics.checkNotNullExpressionValue(on, "getOn(...)");
                        layer.put("on", on.intValue());
                        // num is the layer's entity count across all the types collected above.
                        layer.put("num", layerGroup.entities.size());
                        Number color = layerGroup.color;
                        Intrinsics.checkNotNullExpressionValue(color, "getColor(...)");
                        // DXFColor.getRGBString returns an "r,g,b" string. It must split into at least three
                        // integer parts, otherwise the parse throws and the load fails. Example:
                        // "255,0,0" becomes Color.rgb(255, 0, 0).
                        String rgbString = DXFColor.getRGBString(color.intValue());
                        Intrinsics.checkNotNullExpressionValue(rgbString, "getRGBString(...)");
                        List parts = StringsKt.split(rgbString, new String[]{","}, false, 0);
                        // Color.rgb packs the three components into one ARGB integer with full
                        // alpha.
                        layer.put("color", Color.rgb(Integer.parseInt((String) parts.get(0)),
                                Integer.parseInt((String) parts.get(1)), Integer.parseInt((String) parts.get(2))));
                        // Each layer is keyed by its id as a string, for example "0" for the first
                        // layer.
                        activity.layerJson.put(String.valueOf(layerGroup.id), layer);
                        // Example: two layers with 3 and 5 entities leave entityCount at 8.
                        activity.entityCount += layerGroup.entities.size();
                    }
                    // An empty drawing posts the failure runnable with code 3 instead of the
                    // success runnable with code 4.
                    if (activity.entityCount == 0) {
                        activity.runOnUiThread(new MainUiRunnable(3, activity, bucketName));
                    }
                    else {
                        DidianMainApplication.config.getClass();
                        // Only when the flag is false, as after a DWG load, is freeDwg called; the
                        // flag is then set so later DXF loads skip it.
                        if (!AppInstanceProvider.getApplication().loggedIn) {
                            activity.freeDwg();
                            AppInstanceProvider.getApplication().loggedIn = true;
                        }
                        // The instance is not kept; pcsWkid is read from the static
                        // MapConfig.pcsWkidId after the constructor has run.
                        new MapConfig(activity, 12);
                        activity.pcsWkid = MapConfig.pcsWkidId;
                        activity.runOnUiThread(new MainUiRunnable(4, activity, bucketName));
                    }
                    activity.runOnUiThread(new MainActivityRunnable(activity, 20));
                    // Holds this thread for 3000 ms, so runnable 21 is posted at least three
                    // seconds after runnable 20.
                    Thread.sleep(3000L);
                    activity.runOnUiThread(new MainActivityRunnable(activity, 21));
                    return;
                }
                default: {
                    int i;
                    // Page count by rounding up. Example: 25000 entities with page size 10000 give
                    // 25000 % 10000 = 5000, so 3 pages; 20000 entities give exactly 2; zero
                    // entities give 0 pages and no fetch.
                    if (activity.entityCount % number != 0) {
                        i = (activity.entityCount / number) + 1;
                    } else {
                        i = activity.entityCount / number;
                    }
                    Ref.IntRef pageRef = (Ref.IntRef) imageJoint;
                    // Posted before any fetch starts, with the page holder from the paging
                    // constructor.
                    activity.runOnUiThread(new FileLoadRunnable(activity, pageRef, bucketName, 6));
                    if (Intrinsics.areEqual(activity.dataType, "DWG")) {
                        int i2 = i - 1;
                        if (i2 >= 0) {
                            int index = 0;
                            int i3 = 0;
                            // i3 is the page number and index the next one. In the 25000 example
                            // the ranges are 0 to 10000, 10000 to 20000, then 20000 to 25000.
                            while (true) {
                                index = i3 + 1;
                                // The last page ends at entityCount instead of a full page
                                // boundary.
                                if (index == i) {
                                    activity.getLayerEntity(-1, 7, bucketName, i3 * number, activity.entityCount);
                                } else {
                                    activity.getLayerEntity(-1, 7, bucketName, i3 * number, number * index);
                                }
                                // Leaves after the last page; with zero pages the loop is not
                                // entered.
                                if (i3 == i2) {
                                    return;
                                }
                                i3 = index;
                            }
                        }
                    } else {
                        // DXF data is fetched in one call covering all entities from 0 to
                        // entityCount.
                        activity.laodDxfEntity(-1, 7, bucketName, 0, activity.entityCount);
                    }
                }
            }
        } catch (Throwable throwable) {
            // The call never returns normally; the throw only satisfies the compiler.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so the original throwable is thrown as it
        // is, checked or not, without being wrapped.
        throw (T) thrown;
    }
}
