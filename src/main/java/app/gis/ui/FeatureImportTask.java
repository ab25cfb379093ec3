/*
 * Reads each feature of a GDAL/OGR layer on the calling thread, exports its geometry as GeoJSON
 * text and rebuilds it as an ArcGIS Runtime point, multipoint, polyline or polygon in WGS 84. Each
 * rebuilt geometry gets a symbol and a string attribute map built from the configured colors and
 * sizes. Each graphic goes into the overlay and into graphicsById under a generated id. The id is
 * made of a type prefix, a tag from ShapefileLoader.timestamp and the loader's shared idCounter.
 * Before every feature the loop checks the loader's threadName, so another thread can stop it by
 * setting "shpStop". Per-feature progress and the final layer hand-off are posted to the UI
 * thread, and the last post waits a 1.5 second sleep.
 */
package app.gis.ui;

import android.graphics.Color;

import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Part;
import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.gdal.ogr.Feature;
import org.gdal.ogr.FeatureDefn;
import org.gdal.ogr.Geometry;
import org.gdal.ogr.Layer;
import org.json.JSONArray;
import org.json.JSONObject;
import com.luck.picture.lib.thread.PictureThreadUtils;
import kotlin.Unit;
import com.google.gson.JsonSyntaxException;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import com.google.gson.Gson;
import kotlin.jvm.internal.Ref;

// Turns every feature of a layer into a graphic on the overlay, then reports completion
public final class FeatureImportTask extends Lambda implements Function0 {
    /**
     * Shared with the caller; its element is read as the OGR Layer being imported and is passed on
     * unchanged to AddVectorLayerTask.
     */
    public final Ref.ObjectRef layerHolder;
    /**
     * Loader whose threadName is the stop signal and whose idCounter numbers the generated ids;
     * this task changes idCounter from its own thread.
     */
    public final ShapefileLoader importState;
    /**
     * Raised by one for each feature whose geometry reference is null; nothing else in this task
     * changes it.
     */
    public final Ref.IntRef counter;
    /**
     * Used only to parse each geometry's JSON so that malformed text throws JsonSyntaxException;
     * the parsed value is thrown away.
     */
    public final Gson progressCallback;
    /**
     * Set to 4326 (WGS 84) by the constructor rather than taken from a parameter; every spatial
     * reference built here uses it.
     */
    public final int wkid;
    /**
     * Shared holder whose element is overwritten with the type prefix of each converted geometry,
     * so afterwards the caller sees the most recently assigned prefix.
     */
    public final Ref.ObjectRef idPrefixHolder;
    public final int pointColor;
    public final float pointSize;
    public final GraphicsOverlay graphicsOverlay;
    /**
     * Id-to-graphic index filled next to the overlay; each key equals that graphic's "id"
     * attribute.
     */
    public final Map graphicsById;
    public final int lineColor;
    public final float lineWidth;
    public final int outlineColor;
    public final float outlineWidth;
    public final int fillColor;
    /**
     * Passed only to LoadInfoRunnable, together with the current feature index.
     */
    public final long featureId;
    /**
     * layerName goes to both posted tasks; filePath, sourceTag and logBuilder go only to
     * AddVectorLayerTask.
     */
    public final String layerName;
    public final String filePath;
    public final String sourceTag;
    public final StringBuilder logBuilder;
    /**
     * Handed only to AddVectorLayerTask; the graphics themselves are added to graphicsOverlay.
     */
    public final GraphicsOverlay resultOverlay;

    public FeatureImportTask(Ref.ObjectRef layerHolder, ShapefileLoader importState, Ref.IntRef counter,
            Gson progressCallback, Ref.ObjectRef idPrefixHolder, int pointColor, float pointSize,
            GraphicsOverlay graphicsOverlay, LinkedHashMap graphicsById, int lineColor, float lineWidth,
            int outlineColor, float outlineWidth, int fillColor, long featureId, String layerName, String filePath,
            String sourceTag, StringBuilder logBuilder, GraphicsOverlay resultOverlay) {
        // Arity 0 for the Kotlin lambda base, matching the no-argument invoke of Function0.
        super(0);
        this.layerHolder = layerHolder;
        this.importState = importState;
        this.counter = counter;
        this.progressCallback = progressCallback;
        this.wkid = 4326;
        this.idPrefixHolder = idPrefixHolder;
        this.pointColor = pointColor;
        this.pointSize = pointSize;
        this.graphicsOverlay = graphicsOverlay;
        this.graphicsById = graphicsById;
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        this.outlineColor = outlineColor;
        this.outlineWidth = outlineWidth;
        this.fillColor = fillColor;
        this.featureId = featureId;
        this.layerName = layerName;
        this.filePath = filePath;
        this.sourceTag = sourceTag;
        this.logBuilder = logBuilder;
        this.resultOverlay = resultOverlay;
    }

    /**
     * Runs the whole import on the calling thread and returns Unit. Any Throwable is rethrown
     * unchecked and ends the run before the final UI posts. This includes InterruptedException
     * from the sleep and any exception that escapes the per-feature handlers.
     */
    @Override
    public final Object invoke() {
        try {
            Ref.ObjectRef holder = layerHolder;
            // The count is read once and features are then fetched by position, from 0 to count
            // minus one.
            long featureCount = ((Layer) holder.element).GetFeatureCount();
            // The stop flag is compared before each feature; once it equals "shpStop" the loop
            // ends, but the hand-off posts after the loop still run.
            for (long index = 0L; index < featureCount && !Objects.equals(importState.threadName, "shpStop"); index++) {
                // Example: with 10 features of which 2 have no geometry, counter rises by 2 and at
                // most 8 graphics are made.
                if (((Layer) holder.element).GetFeature(index).GetGeometryRef() == null) {
                    // Features without geometry are only counted
                    counter.element++;
                    continue;
                }
                Feature feature = ((Layer) holder.element).GetFeature(index);
                FeatureDefn defn = feature.GetDefnRef();
                defn.GetFieldCount();
                try {
                    Geometry geometry = ((Layer) holder.element).GetFeature(index).GetGeometryRef();
                    // Parse only as a check; a JsonSyntaxException skips this feature through the
                    // catch at the end of the loop body.
                    progressCallback.fromJson(geometry.ExportToJson(),
                            Object.class);
                    Geometry geometry1 = ((Layer) holder.element).GetFeature(index).GetGeometryRef();
                    String geometryJson = geometry1.ExportToJson()
                            .toString();
                    // An exception thrown here is outside the inner catch and is not a
                    // JsonSyntaxException, so it reaches the outer Throwable catch and ends the
                    // whole run.
                    JSONObject object = new JSONObject(geometryJson);
                    // Posted before conversion, so progress is reported even for features whose
                    // conversion later fails and is skipped.
                    PictureThreadUtils.runOnUiThread(new LoadInfoRunnable(featureId, index, layerName, importState, 0));
                    try {
                        // A geometry without a "coordinates" array makes getJSONArray throw, and
                        // the catch below skips that feature.
                        Object type = object.get("type");
                        JSONArray coordinates = object.getJSONArray("coordinates");
                        // A fresh map for each feature; the Point, LineString, Polygon and
                        // MultiLineString branches fill it, while MultiPoint builds its own.
                        Map<String, Object> map = new LinkedHashMap<>();
                        if (Objects.equals(type, "Point")) {
                            try {
                                // x comes from the first coordinate and y from the second;
                                // non-numeric text throws and lands in the point's own catch.
                                double x = Double.parseDouble(coordinates.get(0).toString());
                                double y = Double.parseDouble(coordinates.get(1).toString());
                                double z;
                                // Example: [116.3, 39.9] gives z 0.0, [116.3, 39.9, 52] gives z
                                // 52.0, and a non-numeric third value also falls back to 0.0.
                                if (coordinates.length() > 2) {
                                    try {
                                        z = Double.parseDouble(coordinates.get(2).toString());
                                    } catch (Exception e) {
                                        z = 0.0;
                                    }
                                } else {
                                    z = 0.0;
                                }
                                // Only this branch keeps a z value; every other branch reads just
                                // x and y and drops any third coordinate.
                                Point point = new Point(x, y, z, SpatialReference.create(wkid));
                                idPrefixHolder.element = "DD_P_";
                                map.put("name", "".replace("\n", ""));
                                map.put("text", "".replace("\n", ""));
                                // Colors are stored as decimal int strings, e.g. 0xFFFF0000
                                // becomes "-65536", and sizes as float strings such as "10.0".
                                map.put("pointColor", String.valueOf(pointColor));
                                map.put("pointSize", String.valueOf(pointSize));
                                map.put("angle", "0");
                                map.put("label", "");
                                map.put("fieldToJson", "null");
                                // geometryType holds the runtime enum name, while "type" holds a
                                // fixed tag chosen by this branch.
                                map.put("geometryType", point.getGeometryType().name());
                                map.put("type", "POINT");
                                map.put("pointStyle", "0");
                                SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE,
                                        pointColor, pointSize);
                                Graphic graphic = new Graphic(point, map, symbol);
                                List<Graphic> graphics = graphicsOverlay.getGraphics();
                                // A null graphics list skips only the overlay add; the graphic
                                // still gets an id and still goes into graphicsById.
                                if (graphics != null) {
                                    graphics.add(graphic);
                                }
                                // The counter is raised before it is used, so ids continue from
                                // the loader's previous value. Example: idCounter 4 becomes 5,
                                // giving the id "DD_P_" + tag + "5".
                                String tag = ShapefileLoader.timestamp(importState);
                                importState.idCounter++;
                                Map<String, Object> attributes = graphic.getAttributes();
                                attributes.put("id", (String) idPrefixHolder.element + tag + importState.idCounter);
                                // The key is rebuilt from the same prefix, tag and counter just
                                // used for the attribute, so the two strings match.
                                graphicsById.put((String) idPrefixHolder.element + tag + importState.idCounter, graphic);
                            } catch (Exception e) {
                                // A malformed point is skipped
                            }
                        } else if (Objects.equals(type, "MultiPoint")) {
                            // Built with the WGS 84 constant, the same reference that wkid 4326
                            // gives the Multipoint below.
                            PointCollection collection = new PointCollection(SpatialReferences.getWgs84());
                            int length = coordinates.length();
                            // Each element is an [x, y] pair reparsed from its string form. A pair
                            // with fewer than two values throws, and with no inner catch the outer
                            // catch skips the whole feature.
                            for (int i = 0; i < length; i++) {
                                JSONArray pointArray = new JSONArray(coordinates.get(i).toString());
                                collection.add(Double.parseDouble(pointArray.get(0).toString()),
                                        Double.parseDouble(pointArray.get(1).toString()));
                            }
                            Multipoint multipoint = new Multipoint(collection, SpatialReference.create(wkid));
                            SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE,
                                    pointColor, pointSize);
                            Map<String, Object> multipointMap = new LinkedHashMap<>();
                            idPrefixHolder.element = "DD_M_";
                            multipointMap.put("name", "");
                            multipointMap.put("text", "");
                            multipointMap.put("pointColor", String.valueOf(pointColor));
                            multipointMap.put("pointSize", String.valueOf(pointSize));
                            multipointMap.put("angle", "0");
                            multipointMap.put("geometryType", "MULTIPOINT");
                            multipointMap.put("type", "POINT");
                            multipointMap.put("fieldToJson", "null");
                            multipointMap.put("pointStyle", "0");
                            // Records how many points were built; three pairs give "3".
                            multipointMap.put("pointNumber", String.valueOf(multipoint.getPoints().size()));
                            Graphic graphic = new Graphic(multipoint, multipointMap, symbol);
                            List<Graphic> graphics = graphicsOverlay.getGraphics();
                            if (graphics != null) {
                                graphics.add(graphic);
                            }
                            String tag = ShapefileLoader.timestamp(importState);
                            importState.idCounter++;
                            Map<String, Object> attributes = graphic.getAttributes();
                            attributes.put("id", (String) idPrefixHolder.element + tag + importState.idCounter);
                            graphicsById.put((String) idPrefixHolder.element + tag + importState.idCounter, graphic);
                        } else if (Objects.equals(type, "LineString")) {
                            // A LineString's coordinates are one list of positions, so they become
                            // a single part.
                            PointCollection collection = new PointCollection(SpatialReference.create(wkid));
                            int length = coordinates.length();
                            for (int i = 0; i < length; i++) {
                                JSONArray pointArray = new JSONArray(coordinates.get(i).toString());
                                collection.add(Double.parseDouble(pointArray.get(0).toString()),
                                        Double.parseDouble(pointArray.get(1).toString()));
                            }
                            Part part = new Part(collection);
                            Polyline polyline = new Polyline(part, SpatialReference.create(wkid));
                            SimpleLineSymbol symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, lineColor,
                                    lineWidth);
                            // The prefix is shared with the MultiLineString branch; only the
                            // "type" tag tells the two apart.
                            idPrefixHolder.element = "DD_L_";
                            map.put("label", "");
                            map.put("lineColor", String.valueOf(lineColor));
                            map.put("lineWidth", String.valueOf(lineWidth));
                            map.put("name", "");
                            map.put("lineStyle", "0");
                            map.put("fieldToJson", "null");
                            map.put("type", "LWPOLYLINE");
                            map.put("geometryType", polyline.getGeometryType().name());
                            Graphic graphic = new Graphic(polyline, map, symbol);
                            List<Graphic> graphics = graphicsOverlay.getGraphics();
                            if (graphics != null) {
                                graphics.add(graphic);
                            }
                            String tag = ShapefileLoader.timestamp(importState);
                            importState.idCounter++;
                            Map<String, Object> attributes = graphic.getAttributes();
                            attributes.put("id", (String) idPrefixHolder.element + tag + importState.idCounter);
                            graphicsById.put((String) idPrefixHolder.element + tag + importState.idCounter, graphic);
                        } else if (Objects.equals(type, "Polygon")) {
                            try {
                                // Each ring in order becomes one part of the same polygon.
                                PartCollection parts = new PartCollection(SpatialReference.create(wkid));
                                int ringCount = coordinates.length();
                                // Example: [[[0,0],[1,0],[1,1],[0,0]]] gives one part of four
                                // points.
                                for (int i = 0; i < ringCount; i++) {
                                    PointCollection ring = new PointCollection(SpatialReference.create(wkid));
                                    JSONArray ringArray = new JSONArray(coordinates.get(i).toString());
                                    int pointCount = ringArray.length();
                                    for (int j = 0; j < pointCount; j++) {
                                        JSONArray pointArray = new JSONArray(ringArray.get(j).toString());
                                        ring.add(Double.parseDouble(pointArray.get(0).toString()),
                                                Double.parseDouble(pointArray.get(1).toString()));
                                    }
                                    parts.add(new Part(ring));
                                }
                                Polygon polygon = new Polygon(parts, SpatialReference.create(wkid));
                                SimpleLineSymbol outline = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,
                                        outlineColor, outlineWidth);
                                SimpleFillSymbol fill = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, fillColor,
                                        outline);
                                // Same prefix and attribute keys as the MultiPolygon branch; only
                                // this branch has its own catch.
                                idPrefixHolder.element = "DD_G_";
                                map.put("label", "");
                                map.put("outLineColor", String.valueOf(outlineColor));
                                map.put("outLineWidth", String.valueOf(outlineWidth));
                                map.put("outLineStyle", "0");
                                map.put("fillColor", String.valueOf(fillColor));
                                map.put("fillStyle", "0");
                                map.put("geometryType", polygon.getGeometryType().name());
                                map.put("name", "");
                                map.put("type", "HATCH");
                                map.put("fieldToJson", "null");
                                Graphic graphic = new Graphic(polygon, map, fill);
                                List<Graphic> graphics = graphicsOverlay.getGraphics();
                                if (graphics != null) {
                                    graphics.add(graphic);
                                }
                                String tag = ShapefileLoader.timestamp(importState);
                                importState.idCounter++;
                                Map<String, Object> attributes = graphic.getAttributes();
                                attributes.put("id", (String) idPrefixHolder.element + tag + importState.idCounter);
                                graphicsById.put((String) idPrefixHolder.element + tag + importState.idCounter, graphic);
                            } catch (Exception e) {
                                // A malformed polygon is skipped
                            }
                        } else if (Objects.equals(type, "MultiLineString")) {
                            // Each member line string becomes one part of a single polyline; a
                            // malformed position skips the feature via the outer catch.
                            PartCollection parts = new PartCollection(SpatialReference.create(wkid));
                            int lineCount = coordinates.length();
                            for (int i = 0; i < lineCount; i++) {
                                JSONArray lineArray = new JSONArray(coordinates.get(i).toString());
                                PointCollection line = new PointCollection(SpatialReference.create(wkid));
                                int pointCount = lineArray.length();
                                for (int j = 0; j < pointCount; j++) {
                                    JSONArray pointArray = new JSONArray(lineArray.get(j).toString());
                                    line.add(Double.parseDouble(pointArray.get(0).toString()),
                                            Double.parseDouble(pointArray.get(1).toString()));
                                }
                                parts.add(new Part(line));
                            }
                            Polyline polyline = new Polyline(parts, SpatialReference.create(wkid));
                            SimpleLineSymbol symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, lineColor,
                                    lineWidth);
                            idPrefixHolder.element = "DD_L_";
                            map.put("label", "");
                            map.put("lineColor", String.valueOf(lineColor));
                            map.put("lineWidth", String.valueOf(lineWidth));
                            map.put("geometryType", polyline.getGeometryType().name());
                            map.put("name", "");
                            map.put("lineStyle", "0");
                            map.put("fieldToJson", "null");
                            map.put("type", "MLINE");
                            Graphic graphic = new Graphic(polyline, map, symbol);
                            List<Graphic> graphics = graphicsOverlay.getGraphics();
                            if (graphics != null) {
                                graphics.add(graphic);
                            }
                            String tag = ShapefileLoader.timestamp(importState);
                            importState.idCounter++;
                            Map<String, Object> attributes = graphic.getAttributes();
                            attributes.put("id", (String) idPrefixHolder.element + tag + importState.idCounter);
                            graphicsById.put((String) idPrefixHolder.element + tag + importState.idCounter, graphic);
                        } else if (Objects.equals(type, "MultiPolygon")) {
                            // Rings of all member polygons are flattened into one PartCollection,
                            // so member boundaries are lost. Two polygons with one ring each give
                            // one two-part polygon.
                            PartCollection parts = new PartCollection(SpatialReference.create(wkid));
                            int polygonCount = coordinates.length();
                            for (int i = 0; i < polygonCount; i++) {
                                JSONArray polygonArray = new JSONArray(coordinates.get(i).toString());
                                int ringCount = polygonArray.length();
                                for (int j = 0; j < ringCount; j++) {
                                    JSONArray ringArray = new JSONArray(polygonArray.get(j).toString());
                                    PointCollection ring = new PointCollection(SpatialReference.create(wkid));
                                    int pointCount = ringArray.length();
                                    for (int k = 0; k < pointCount; k++) {
                                        JSONArray pointArray = new JSONArray(ringArray.get(k).toString());
                                        double x = Double.parseDouble(pointArray.get(0).toString());
                                        ring.add(x, Double.parseDouble(pointArray.get(1).toString()));
                                    }
                                    parts.add(new Part(ring));
                                }
                            }
                            Polygon polygon = new Polygon(parts, SpatialReference.create(wkid));
                            SimpleLineSymbol outline = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, outlineColor,
                                    outlineWidth);
                            SimpleFillSymbol fill = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, fillColor,
                                    outline);
                            idPrefixHolder.element = "DD_G_";
                            map.put("label", "");
                            map.put("outLineColor", String.valueOf(outlineColor));
                            map.put("outLineWidth", String.valueOf(outlineWidth));
                            map.put("outLineStyle", "0");
                            map.put("fillColor", String.valueOf(fillColor));
                            map.put("fillStyle", "0");
                            map.put("geometryType", polygon.getGeometryType().name());
                            map.put("name", "");
                            map.put("type", "HATCH");
                            map.put("fieldToJson", "null");
                            Graphic graphic = new Graphic(polygon, map, fill);
                            List<Graphic> graphics = graphicsOverlay.getGraphics();
                            if (graphics != null) {
                                graphics.add(graphic);
                            }
                            String tag = ShapefileLoader.timestamp(importState);
                            importState.idCounter++;
                            Map<String, Object> attributes = graphic.getAttributes();
                            attributes.put("id", (String) idPrefixHolder.element + tag + importState.idCounter);
                            graphicsById.put((String) idPrefixHolder.element + tag + importState.idCounter, graphic);
                        } else {
                            // Any other type name is only printed together with its coordinate
                            // count; no graphic or id is created for it.
                            System.out.println("------\u5176\u4ed6\u7c7b\u578b\uff1a" + type + "--"
                                    + coordinates.length());
                        }
                    } catch (Exception e) {
                        // Geometries that cannot be converted are skipped
                    }
                } catch (JsonSyntaxException e) {
                    // Features whose geometry JSON cannot be parsed are skipped
                }
            }
            // Posted once after the loop, whether it finished or was stopped, carrying the
            // overlay, the id map and the pass-through values.
            PictureThreadUtils.runOnUiThread(new AddVectorLayerTask(graphicsOverlay, importState, filePath, layerName, wkid,
                    layerHolder, sourceTag, logBuilder, graphicsById, resultOverlay));
            // Blocks this thread for 1.5 seconds, so the next post is queued that long after the
            // hand-off; an interrupt here is rethrown by the outer catch.
            Thread.sleep(1500L);
            PictureThreadUtils.runOnUiThread(new androidx.activity.b_2(8, importState));
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // The caught Throwable goes through rethrow unchanged; the throw keyword only
            // satisfies the compiler, since rethrow never returns.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable, checked or not,
        // propagates without wrapping.
        throw (T) thrown;
    }
}
