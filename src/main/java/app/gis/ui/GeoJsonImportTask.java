/*
 * Turns every feature of a GDAL layer into an ArcGIS graphic on a map overlay, with styling and
 * attribute maps that the rest of the app reads. The task runs as a no-argument function. It walks
 * the features by index, has Gson check each geometry's exported GeoJSON, and uses org.json to
 * read the type and coordinates. It builds a Point, Multipoint, Polyline or Polygon in the given
 * spatial reference and registers it under a generated id in the controller's graphicMap. Progress
 * updates, the final layer hand-off and a view reset are sent through
 * PictureThreadUtils.runOnUiThread. The final two steps are separated by a fixed 1.5 second sleep.
 */
package app.gis.ui;

import android.graphics.Color;

import app.ui.AppInstanceProvider;
import com.luck.picture.lib.thread.PictureThreadUtils;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Part;
import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.GeoView;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.gdal.ogr.Feature;
import org.gdal.ogr.FeatureDefn;
import org.gdal.ogr.FieldDefn;
import org.gdal.ogr.Geometry;
import org.gdal.ogr.Layer;
import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Import job packaged as a Function0, so a caller runs it by calling invoke() with no arguments
 * and gets Unit back; every input is captured at construction.
 */
public final class GeoJsonImportTask extends Lambda implements Function0 {
    /**
     * Supplies the map view, the shared graphicMap and the stage counter used to build graphic
     * ids; it is also handed to the progress and completion runnables.
     */
    public final ShapefileLoader2 mapController;
    /**
     * Mutable holder whose element must already be a GDAL Layer when invoke() runs; it is read
     * once at the start.
     */
    public final Ref.ObjectRef layerHolder;
    public final Gson jsonMapper;
    /**
     * Number of feature indexes to visit; indexes 0 through featureCount - 1 are passed to
     * Layer.GetFeature.
     */
    public final long featureCount;
    public final String fileName;
    public final GraphicsOverlay overlay;
    /**
     * Charset name used to decode field values and field names; Charset.forName on it runs once
     * per field, so an unknown name throws inside the per-feature try and every feature that has
     * fields is skipped.
     */
    public final String charsetName;
    /**
     * Spatial reference id given to every geometry and point collection built here, and passed on
     * to VectorLayerLoader.
     */
    public final int wkid;
    /**
     * Marker colour and size for Point and MultiPoint; the line, outline and fill values below
     * style LineString, MultiLineString, Polygon and MultiPolygon.
     */
    public final int pointColor;
    public final float pointSize;
    public final int lineColor;
    public final float lineWidth;
    public final int outlineColor;
    public final float outlineWidth;
    public final int fillColor;
    public final String tag;
    public final String label;
    /**
     * Not read during the loop; only forwarded to VectorLayerLoader once all features are
     * processed.
     */
    public final StringBuilder fieldJson;

    /**
     * Copies each argument into the field of the same role; the LinkedHashMap argument is not
     * stored, and super(0) declares a zero-argument function.
     */
    public GeoJsonImportTask(ShapefileLoader2 mapController, Ref.ObjectRef layerHolder, Gson jsonMapper, long featureCount, String fileName, GraphicsOverlay overlay, String charsetName, int wkid, LinkedHashMap map, int pointColor, float pointSize, int lineColor, float lineWidth, int outlineColor, float outlineWidth, int fillColor, String tag, String label, StringBuilder fieldJson) {
        super(0);
        this.mapController = mapController;
        this.layerHolder = layerHolder;
        this.jsonMapper = jsonMapper;
        this.featureCount = featureCount;
        this.fileName = fileName;
        this.overlay = overlay;
        this.charsetName = charsetName;
        this.wkid = wkid;
        this.pointColor = pointColor;
        this.pointSize = pointSize;
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        this.outlineColor = outlineColor;
        this.outlineWidth = outlineWidth;
        this.fillColor = fillColor;
        this.tag = tag;
        this.label = label;
        this.fieldJson = fieldJson;
    }

    /**
     * Runs the whole import on the calling thread. It attaches the overlay, converts features one
     * by one, then hands the overlay and layer to VectorLayerLoader. It waits 1.5 s and finally
     * posts ViewResetTask. Each Throwable that escapes the body is rethrown unchanged through
     * sneakyThrow.
     */
    @Override
    public final Object invoke() {
        try {
            // The cast fails with ClassCastException if the holder was never filled with a Layer;
            // that reaches the outer catch and is rethrown.
            Layer layer = (Layer) layerHolder.element;
            Gson jsonMapper = this.jsonMapper;

            ShapefileLoader2 mapController = this.mapController;

            String fileName = this.fileName;

            GraphicsOverlay overlay = this.overlay;

            String charsetName = this.charsetName;

            int wkid = this.wkid;

            String tag = this.tag;
            String label = this.label;
            StringBuilder fieldJson = this.fieldJson;

            GeoView mapView = mapController.mapView;
            // Adding the overlay only when absent keeps a repeated import into the same overlay
            // from registering it twice with the map view.
            if (!mapView.getGraphicsOverlays().contains(overlay)) {
                mapView.getGraphicsOverlays().add(overlay);
            }

            // Shared text holder given to both the initial LoadingTextRunnable and every
            // LoadInfoRunnable, so they work on the same element.
            Ref.ObjectRef loadingTextHolder = new Ref.ObjectRef();
            loadingTextHolder.element = "";
            ShapefileLoader2 resultMapController = mapController;
            PictureThreadUtils.runOnUiThread(new LoadingTextRunnable(featureCount, loadingTextHolder));

            // The index is used directly as the argument to GetFeature, so the loop assumes
            // feature ids run 0 to featureCount - 1; an index with no feature behind it fails
            // inside the loop.
            for (long index = 0; index < featureCount; index++) {
                //向上传递停止取消标识，立即取消导入任务
                if (!AppInstanceProvider.getApplication().showTip) {
                    // Breaking out still runs the post-loop steps, so graphics added before the
                    // cancel are handed to VectorLayerLoader and the view is reset.
                    break;
                }
                //如果要素只有一个要素直接居中显示
                if (overlay.getGraphics().size() == 1) {
                    // The check runs before the current feature is handled, so the centring fires
                    // on the iteration after the first graphic lands. With featureCount 1 it runs
                    // only once, while the overlay is still empty. It repeats on every later
                    // iteration while the count stays at one, for example when the following
                    // features are skipped.
                    Envelope extent = overlay.getGraphics().get(0).getGeometry().getExtent();
                    mapView.setViewpointAsync(new Viewpoint(extent));
                }

                //没有几何的要素跳过
                if (layer.GetFeature(index).GetGeometryRef() == null) {
                    continue;
                }

                // GetFeature is called again for almost every read below (geometry, each field
                // value, each field definition) instead of reusing this object, so the layer is
                // asked for the same index many times per feature.
                Feature feature = layer.GetFeature(index);
                FeatureDefn featureDefn = feature.GetDefnRef();
                int fieldCount = featureDefn.GetFieldCount();

                JSONObject geoJsonObject;
                try {
                    Geometry geometry = layer.GetFeature(index).GetGeometryRef();
                    //校验导出的几何JSON，格式错误时跳过该要素
                    jsonMapper.fromJson(geometry.ExportToJson(), Object.class);
                    // The geometry is fetched and exported a second time after validation, and
                    // that second export is the text actually parsed.
                    geometry = layer.GetFeature(index).GetGeometryRef();
                    String geometryJson = geometry.ExportToJson();
                    // Only JsonSyntaxException is caught by the inner handler; a failure here from
                    // org.json goes to the outer catch, is rethrown, and ends the whole import
                    // rather than skipping this feature.
                    geoJsonObject = new JSONObject(geometryJson.toString());
                    // Progress is posted only for features whose geometry passed validation,
                    // carrying the current index and the shared text holder.
                    PictureThreadUtils.runOnUiThread(new LoadInfoRunnable(featureCount, index, loadingTextHolder, mapController, 1));
                } catch (JsonSyntaxException e) {
                    continue;
                }

                // Controller-wide registry of graphics by id; each successful branch below adds
                // exactly one entry.
                Map graphicMap = mapController.graphicMap;

                // Any Exception from here to the end of the geometry branches, including bad
                // charsets, missing JSON keys or non-numeric coordinates, drops just this feature.
                // Graphics and map entries already added for earlier features stay.
                try {
                    // Attribute JSON is assembled by hand: each name and value goes through
                    // JSONObject.quote and a comma follows all but the last pair. Two fields a = 1
                    // and b = x give {"a":"1","b":"x"}; a feature with no fields gives {}.
                    StringBuilder fieldToJson = new StringBuilder("");
                    fieldToJson.append("{");

                    for (int i = 0; i < fieldCount; ++i) {
                        byte[] valueBytes = layer.GetFeature(index).GetFieldAsBinary(i);
                        // Raw bytes are decoded with charsetName rather than read as a string, so
                        // text stored in a non-UTF-8 encoding can come out readable.
                        String value = new String(valueBytes, Charset.forName(charsetName));
                        // When the bytes decode to an empty string, the value comes from GetFieldAsString(i)
                        // instead.
                        if (value.length() == 0) {
                            value = layer.GetFeature(index).GetFieldAsString(i);
                        }

                        FieldDefn fieldDefn = layer.GetFeature(index).GetFieldDefnRef(i);
                        String rawName = fieldDefn.GetName();
                        Charset charset = Charsets.UTF_8;
                        String fieldName;
                        // The name is re-encoded with Charsets.UTF_8 and decoded with charsetName. If that
                        // yields an empty string, the name is used exactly as returned.
                        if (new String(rawName.getBytes(charset), Charset.forName(charsetName)).length() == 0) {
                            fieldDefn = layer.GetFeature(index).GetFieldDefnRef(i);
                            fieldName = fieldDefn.GetName();
                        } else {
                            fieldDefn = layer.GetFeature(index).GetFieldDefnRef(i);
                            String name = fieldDefn.GetName();
                            fieldName = new String(name.getBytes(charset), Charset.forName(charsetName));
                        }

                        String entry;
                        // The last index omits the trailing comma, so the closing brace appended
                        // after the loop yields valid JSON; with zero fields neither branch runs.
                        if (fieldCount - 1 == i) {
                            StringBuilder entryBuilder = new StringBuilder();
                            entryBuilder.append(JSONObject.quote(fieldName)).append(':').append(JSONObject.quote(value));
                            entry = entryBuilder.toString();
                        } else {
                            StringBuilder entryBuilder = new StringBuilder();
                            entryBuilder.append(JSONObject.quote(fieldName)).append(':').append(JSONObject.quote(value)).append(',');
                            entry = entryBuilder.toString();
                        }

                        fieldToJson.append(entry);
                    }

                    fieldToJson.append("}");
                    // GeoJSON types without a coordinates array, such as GeometryCollection, throw
                    // here and are skipped by the outer handler. They never reach the other-type
                    // message below.
                    Object type = geoJsonObject.get("type");
                    JSONArray coordinatesArray = geoJsonObject.getJSONArray("coordinates");
                    Map<String, Object> adAttributes = new LinkedHashMap<>();
                    // Dispatch on the GeoJSON type: Point is handled by the final else, while
                    // MultiPoint, LineString, MultiLineString, MultiPolygon and Polygon each have
                    // a branch. Any other type that has coordinates is only printed.
                    if (!Intrinsics.areEqual(type, "Point")) {

                        if (Intrinsics.areEqual(type, "MultiPoint")) {
                            // Each MultiPoint position contributes only its first two numbers, so
                            // any z value is dropped; the same holds for every non-Point branch.
                            PointCollection multiPointCollection = new PointCollection(SpatialReference.create(wkid));

                            for (int pointIndex = 0, pointCount = coordinatesArray.length(); pointIndex < pointCount; ++pointIndex) {
                                JSONArray coordinate = new JSONArray(coordinatesArray.get(pointIndex).toString());
                                multiPointCollection.add(Double.parseDouble(coordinate.get(0).toString()), Double.parseDouble(coordinate.get(1).toString()));
                            }

                            Multipoint multipoint = new Multipoint(multiPointCollection, SpatialReference.create(wkid));
                            SimpleMarkerSymbol markerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, pointColor, pointSize);

                            // This branch builds its own attribute map instead of adAttributes,
                            // has no label key, and writes geometryType as the literal MULTIPOINT
                            // instead of asking the geometry.
                            Map<String, Object> multiPointAttributes = new LinkedHashMap<>();
                            multiPointAttributes.put("name", "");
                            multiPointAttributes.put("text", "");
                            multiPointAttributes.put("pointColor", String.valueOf(pointColor));
                            multiPointAttributes.put("pointSize", String.valueOf(pointSize));
                            multiPointAttributes.put("angle", "0");
                            multiPointAttributes.put("geometryType", "MULTIPOINT");
                            multiPointAttributes.put("type", "POINT");
                            multiPointAttributes.put("fieldToJson", fieldToJson.toString());
                            multiPointAttributes.put("pointStyle", "0");
                            // pointNumber records how many positions the multipoint holds, for
                            // example 3 for a coordinates array of three pairs.
                            multiPointAttributes.put("pointNumber", String.valueOf(multipoint.getPoints().size()));
                            Graphic multiPointGraphic = new Graphic(multipoint, multiPointAttributes, markerSymbol);

                            List<Graphic> graphics = overlay.getGraphics();
                            if (graphics != null) {
                                graphics.add(multiPointGraphic);
                            }

                            // Ids take the form prefix + timestamp + the pre-incremented stage.
                            // With stage at 4 the id ends in the timestamp followed by 5, and
                            // stage becomes 5. Because of the shared counter, two graphics made
                            // within the same timestamp still get different ids.
                            String timestamp = ShapefileLoader2.currentTimestamp();
                            String graphicId = "DD_M_" + timestamp + ++mapController.stage;
                            // The id is written into the graphic's own attribute map after
                            // construction, so the attributes and the graphicMap key always carry
                            // the same string.
                            Map<String, Object> graphicAttributes = multiPointGraphic.getAttributes();
                            graphicAttributes.put("id", graphicId);
                            graphicMap.put(graphicId, multiPointGraphic);

                        } else if (Intrinsics.areEqual(type, "LineString")) {
                            PointCollection linePoints = new PointCollection(SpatialReference.create(wkid));

                            for (int pointIndex = 0, pointCount = coordinatesArray.length(); pointIndex < pointCount; ++pointIndex) {
                                JSONArray coordinate = new JSONArray(coordinatesArray.get(pointIndex).toString());
                                linePoints.add(Double.parseDouble(coordinate.get(0).toString()), Double.parseDouble(coordinate.get(1).toString()));
                            }

                            // A LineString becomes a single-part polyline whose vertices follow
                            // the coordinate order of the GeoJSON array.
                            Part part = new Part(linePoints);
                            Polyline polyline = new Polyline(part, SpatialReference.create(wkid));
                            SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, lineColor, lineWidth);
                            adAttributes.put("label", "");
                            adAttributes.put("lineColor", String.valueOf(lineColor));
                            adAttributes.put("lineWidth", String.valueOf(lineWidth));
                            adAttributes.put("name", "");
                            adAttributes.put("lineStyle", "0");
                            adAttributes.put("fieldToJson", fieldToJson.toString());
                            // The type tag LWPOLYLINE marks single lines, while MLINE below marks
                            // multi-lines; both use the DD_L_ id prefix and the same line symbol.
                            adAttributes.put("type", "LWPOLYLINE");
                            adAttributes.put("geometryType", polyline.getGeometryType().name());

                            Graphic lineGraphic = new Graphic(polyline, adAttributes, simpleLineSymbol);
                            List<Graphic> graphics = overlay.getGraphics();
                            if (graphics != null) {
                                graphics.add(lineGraphic);
                            }

                            String timestamp = ShapefileLoader2.currentTimestamp();
                            String graphicId = "DD_L_" + timestamp + ++mapController.stage;
                            Map<String, Object> graphicAttributes = lineGraphic.getAttributes();
                            graphicAttributes.put("id", graphicId);
                            graphicMap.put(graphicId, lineGraphic);

                        } else if (!Intrinsics.areEqual(type, "Polygon")) {
                            if (Intrinsics.areEqual(type, "MultiLineString")) {
                                // Each inner coordinate array becomes one Part, so an n-line
                                // MultiLineString gives one polyline with n parts.
                                PartCollection lineParts = new PartCollection(SpatialReference.create(wkid));

                                for (int lineIndex = 0, lineCount = coordinatesArray.length(); lineIndex < lineCount; ++lineIndex) {
                                    JSONArray lineArray = new JSONArray(coordinatesArray.get(lineIndex).toString());
                                    PointCollection linePoints = new PointCollection(SpatialReference.create(wkid));

                                    for (int pointIndex = 0, pointCount = lineArray.length(); pointIndex < pointCount; ++pointIndex) {
                                        JSONArray coordinate = new JSONArray(lineArray.get(pointIndex).toString());
                                        linePoints.add(Double.parseDouble(coordinate.get(0).toString()), Double.parseDouble(coordinate.get(1).toString()));
                                    }

                                    lineParts.add(new Part(linePoints));
                                }

                                Polyline polyline = new Polyline(lineParts, SpatialReference.create(wkid));
                                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, lineColor, lineWidth);
                                adAttributes.put("label", "");
                                adAttributes.put("lineColor", String.valueOf(lineColor));
                                adAttributes.put("lineWidth", String.valueOf(lineWidth));
                                adAttributes.put("geometryType", polyline.getGeometryType().name());

                                adAttributes.put("name", "");
                                adAttributes.put("lineStyle", "0");
                                adAttributes.put("fieldToJson", fieldToJson.toString());
                                adAttributes.put("type", "MLINE");
                                Graphic multiLineGraphic = new Graphic(polyline, adAttributes, lineSymbol);
                                List<Graphic> graphics = overlay.getGraphics();
                                if (graphics != null) {
                                    graphics.add(multiLineGraphic);
                                }

                                String timestamp = ShapefileLoader2.currentTimestamp();
                                String graphicId = "DD_L_" + timestamp + ++mapController.stage;
                                Map<String, Object> graphicAttributes = multiLineGraphic.getAttributes();
                                graphicAttributes.put("id", graphicId);
                                graphicMap.put(graphicId, multiLineGraphic);

                            } else if (Intrinsics.areEqual(type, "MultiPolygon")) {
                                // Rings from every member polygon are added as parts of a single
                                // collection. A MultiPolygon therefore becomes one Polygon graphic
                                // with one id, and the grouping of rings into member polygons is
                                // not kept.
                                PartCollection polygonParts = new PartCollection(SpatialReference.create(wkid));

                                for (int polygonIndex = 0, polygonCount = coordinatesArray.length(); polygonIndex < polygonCount; ++polygonIndex) {
                                    JSONArray polygonArray = new JSONArray(coordinatesArray.get(polygonIndex).toString());

                                    // Both outer rings and holes are added as ordinary parts in
                                    // file order; the Polygon constructor receives no marker
                                    // telling them apart.
                                    for (int ringIndex = 0, ringCount = polygonArray.length(); ringIndex < ringCount; ++ringIndex) {
                                        JSONArray ringArray = new JSONArray(polygonArray.get(ringIndex).toString());
                                        PointCollection ringPoints = new PointCollection(SpatialReference.create(wkid));

                                        for (int pointIndex = 0, pointCount = ringArray.length(); pointIndex < pointCount; ++pointIndex) {
                                            JSONArray coordinate = new JSONArray(ringArray.get(pointIndex).toString());
                                            ringPoints.add(Double.parseDouble(coordinate.get(0).toString()), Double.parseDouble(coordinate.get(1).toString()));
                                        }

                                        polygonParts.add(new Part(ringPoints));
                                    }
                                }

                                Polygon polygon = new Polygon(polygonParts, SpatialReference.create(wkid));

                                SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, outlineColor, outlineWidth);
                                SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, fillColor, outlineSymbol);

                                adAttributes.put("label", "");
                                adAttributes.put("outLineColor", String.valueOf(outlineColor));
                                adAttributes.put("outLineWidth", String.valueOf(outlineWidth));
                                adAttributes.put("outLineStyle", "0");
                                adAttributes.put("fillColor", String.valueOf(fillColor));
                                adAttributes.put("fillStyle", "0");
                                adAttributes.put("geometryType", polygon.getGeometryType().name());

                                adAttributes.put("name", "");
                                // Both polygon branches tag their graphics HATCH with a DD_G_ id,
                                // so later code cannot tell a multipolygon from a polygon by these
                                // attributes alone.
                                adAttributes.put("type", "HATCH");
                                adAttributes.put("fieldToJson", fieldToJson.toString());
                                Graphic multiPolygonGraphic = new Graphic(polygon, adAttributes, fillSymbol);

                                List<Graphic> graphics = overlay.getGraphics();
                                if (graphics != null) {
                                    graphics.add(multiPolygonGraphic);
                                }

                                String timestamp = ShapefileLoader2.currentTimestamp();
                                String graphicId = "DD_G_" + timestamp + ++mapController.stage;
                                Map<String, Object> graphicAttributes = multiPolygonGraphic.getAttributes();
                                graphicAttributes.put("id", graphicId);
                                graphicMap.put(graphicId, multiPolygonGraphic);
                            } else {
                                // Types that reach this branch produce no graphic, no map entry
                                // and no stage increment; only the type and coordinate count are
                                // printed.
                                String message = "------其他类型：" + type + "--" + coordinatesArray.length();
                                System.out.println(message);
                            }

                        } else {
                            // Polygon handling mirrors MultiPolygon one level shallower: each ring
                            // in coordinates becomes one part of one Polygon, so a ring with a
                            // hole gives two parts.
                            PartCollection polygonParts = new PartCollection(SpatialReference.create(wkid));

                            for (int ringIndex = 0, ringCount = coordinatesArray.length(); ringIndex < ringCount; ++ringIndex) {
                                PointCollection pointCollection = new PointCollection(SpatialReference.create(wkid));
                                JSONArray ringArray = new JSONArray(coordinatesArray.get(ringIndex).toString());

                                for (int pointIndex = 0, pointCount = ringArray.length(); pointIndex < pointCount; ++pointIndex) {
                                    JSONArray coordinate = new JSONArray(ringArray.get(pointIndex).toString());
                                    pointCollection.add(Double.parseDouble(coordinate.get(0).toString()), Double.parseDouble(coordinate.get(1).toString()));
                                }

                                polygonParts.add(new Part(pointCollection));
                            }

                            Polygon polygon = new Polygon(polygonParts, SpatialReference.create(wkid));

                            SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, outlineColor, outlineWidth);
                            SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, fillColor, outlineSymbol);
                            adAttributes.put("label", "");
                            adAttributes.put("outLineColor", String.valueOf(outlineColor));
                            adAttributes.put("outLineWidth", String.valueOf(outlineWidth));
                            adAttributes.put("outLineStyle", "0");
                            adAttributes.put("fillColor", String.valueOf(fillColor));
                            adAttributes.put("fillStyle", "0");
                            adAttributes.put("geometryType", polygon.getGeometryType().name());

                            adAttributes.put("name", "");
                            adAttributes.put("type", "HATCH");
                            adAttributes.put("fieldToJson", fieldToJson.toString());

                            Graphic polygonGraphic = new Graphic(polygon, adAttributes, fillSymbol);
                            List<Graphic> graphics = overlay.getGraphics();
                            if (graphics != null) {
                                graphics.add(polygonGraphic);
                            }
                            String timestamp = ShapefileLoader2.currentTimestamp();
                            String graphicId = "DD_G_" + timestamp + ++mapController.stage;
                            Map<String, Object> graphicAttributes = polygonGraphic.getAttributes();
                            graphicAttributes.put("id", graphicId);
                            graphicMap.put(graphicId, polygonGraphic);
                        }

                    } else {
                        // For Point the coordinates array is the position itself, so entries 0 and
                        // 1 are x and y.
                        double x = Double.parseDouble(coordinatesArray.get(0).toString());
                        double y = Double.parseDouble(coordinatesArray.get(1).toString());
                        double z;
                        // z is optional: a third entry that parses becomes z. A missing or
                        // non-numeric entry gives 0.0, so [1, 2] and [1, 2, "a"] both build a
                        // point at height 0.
                        if (coordinatesArray.length() > 2) {
                            try {
                                z = Double.parseDouble(coordinatesArray.get(2).toString());
                            } catch (Exception e) {
                                z = 0.0;
                            }
                        } else {
                            z = 0.0;
                        }

                        // This is the only branch that keeps z; it is also the only one that adds
                        // both label and text keys.
                        Point point = new Point(x, y, z, SpatialReference.create(wkid));
                        adAttributes.put("name", StringsKt.replace("", "\n", "", true));
                        adAttributes.put("text", StringsKt.replace("", "\n", "", true));
                        adAttributes.put("pointColor", String.valueOf(pointColor));
                        adAttributes.put("pointSize", String.valueOf(pointSize));
                        adAttributes.put("angle", "0");
                        adAttributes.put("label", "");
                        adAttributes.put("fieldToJson", fieldToJson.toString());
                        adAttributes.put("geometryType", point.getGeometryType().name());

                        adAttributes.put("type", "POINT");
                        adAttributes.put("pointStyle", "0");
                        SimpleMarkerSymbol markerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, pointColor, pointSize);
                        Graphic pointGraphic = new Graphic(point, adAttributes, markerSymbol);

                        List<Graphic> graphics = overlay.getGraphics();

                        if (graphics != null) {
                            graphics.add(pointGraphic);
                        }

                        String timestamp = ShapefileLoader2.currentTimestamp();
                        // DD_P_ marks single points; MultiPoint uses DD_M_, so the prefix alone
                        // tells the two apart.
                        String graphicId = "DD_P_" + timestamp + ++mapController.stage;

                        Map<String, Object> graphicAttributes = pointGraphic.getAttributes();
                        graphicAttributes.put("id", graphicId);
                        graphicMap.put(graphicId, pointGraphic);
                    }

                } catch (Exception e) {
                    //解析失败的要素跳过
                }
            }
            // Posted after the loop whether it ran to the end or stopped on cancel, carrying the
            // overlay, the original layer and the caller's field JSON builder.
            PictureThreadUtils.runOnUiThread(new VectorLayerLoader(overlay, tag, fileName, wkid, layer, label, fieldJson, mapController));
            // Blocks whichever thread runs invoke() for 1.5 s between the layer hand-off and the
            // view reset; an interrupt here throws InterruptedException, which is rethrown through
            // sneakyThrow.
            Thread.sleep(1500L);
            // resultMapController is the same object as mapController, and the reset is posted
            // with argument 0.
            PictureThreadUtils.runOnUiThread(new ViewResetTask(resultMapController, 0));
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // The throw keyword is needed only to satisfy the compiler; sneakyThrow never returns,
            // and the original Throwable, checked or not, propagates unwrapped to whoever called
            // invoke().
            throw sneakyThrow(throwable);
        }
    }

    //受检异常不包装直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
