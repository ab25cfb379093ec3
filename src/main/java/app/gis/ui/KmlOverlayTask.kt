/*
 * Builds one ArcGIS graphics overlay from a file holding one JSON feature per line, running off
 * the UI thread and handing results back through PictureThreadUtils.runOnUiThread. Each line is
 * parsed into a JSONObject and dispatched on geometryType: polygons, polylines, multipoints and
 * the point subtypes POINT, ICON, BITMAP and TEXT/MTEXT each get a symbol, an attribute map and
 * usually a label definition. Every graphic added is also recorded by id in an insertion-ordered
 * map, and the finished overlay and map go to a MultiTaskRunnable together with the file and layer
 * name. Progress is reported through DispatchRunnable codes 21 and 22 and two StatusRunnable steps
 * three seconds apart, and MapOverlayHelper supplies the projection WKID, formatting, icon paths
 * and the cancel flag.
 */
package app.gis.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.support.AppHelper
import app.geo.MapConfig
import app.handler.DispatchRunnable
// StatusRunnable here is ViewAction: 0 hides helper's progress bar, 1 clears its prompt line.
import app.gis.ui.ViewAction as StatusRunnable
import com.google.gson.JsonSyntaxException
import com.google.gson.Gson
import app.ui.LineStyle
import app.ui.MultiTaskRunnable
import com.esri.arcgisruntime.arcgisservices.LabelDefinition
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Multipoint
import com.esri.arcgisruntime.geometry.Part
import com.esri.arcgisruntime.geometry.PartCollection
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.labeling.SimpleLabelExpression
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.MarkerSymbol
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.TextSymbol
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.LinkedHashMap
import com.luck.picture.lib.thread.PictureThreadUtils

// Reads a file with one JSON feature per line and builds a graphics overlay from it.
class KmlOverlayTask(
    private val file: File,
    private val helper: MapOverlayHelper,
    private val layerName: String
) : () -> Unit {

    /**
     * Lets the task be handed to any executor that accepts a () -> Unit. The whole load, including
     * a blocking three-second sleep at the end, runs on whichever thread calls this.
     */
    override fun invoke() {
        loadKml()
    }

    /**
     * Runs the whole pipeline on the caller's thread: parse each line, build its graphic, post the
     * result to the UI thread, then run the two status steps. Any exception that escapes the
     * per-line JSON syntax check ends the load for the whole file. In that case no overlay is
     * delivered and only the code 22 error dispatch and the status steps run.
     */
    fun loadKml() {
        // Maps each feature id to the graphic built for it, keeping file order. A repeated id
        // overwrites the earlier entry, except in the MULTIPOINT branch, which renames duplicates.
        val markerOverlayHashMap = LinkedHashMap<String, Graphic>()
        try {
            // Reads the file line by line, so each JSON feature must sit entirely on one line.
            val bufferedReader = BufferedReader(FileReader(file))
            // A single overlay collects every feature of the file. It is only handed over after
            // the loop ends.
            val graphicsOverlay = GraphicsOverlay()
            // number of lines whose geometry type is not drawn
            var unsupportedCount = 0
            // One iteration per line. The loop ends at end of file or when the cancel flag is
            // seen.
            while (true) {
                // readLine returns null at end of file, and the elvis break turns that into loop
                // exit.
                val line = bufferedReader.readLine() ?: break
                // loading was cancelled
                if (helper.threadName == "cxdStop") {
                    // Clears the helper's prompt text before leaving the loop. The graphics built
                    // so far are still delivered to MultiTaskRunnable after the loop.
                    helper.statePromptInfo.text = ""
                    break
                }
                // lines that are not valid JSON are skipped
                val item = try {
                    // The Gson result is discarded; only its JsonSyntaxException matters here, and
                    // it sends control to the next line. The line is then parsed a second time as
                    // an org.json JSONObject, which the branches below read. An error from that
                    // parse is not caught here and falls to the outer catch.
                    Gson().fromJson(line, Any::class.java)
                    JSONObject(line)
                } catch (e: JsonSyntaxException) {
                    continue
                }
                // Every geometry branch reads its coordinates from this nested object. A line
                // without a coordinate key throws and aborts the whole load.
                val coordinate = item.getJSONObject("coordinate")
                // Black text with a white halo. Only the ICON and BITMAP label definitions, which
                // read the name attribute, use it.
                val markerLabelSymbol = TextSymbol().apply {
                    size = 14f
                    color = Color.BLACK
                    outlineColor = Color.BLACK
                    outlineWidth = 1f
                    haloColor = Color.WHITE
                    haloWidth = 1f
                }
                // Blue text with a white halo, created fresh for each line. This lets the
                // MULTIPOINT branch rotate it without affecting other features' labels.
                val labelSymbol = TextSymbol().apply {
                    size = 14f
                    color = Color.BLUE
                    outlineColor = Color.BLUE
                    outlineWidth = 1f
                    haloColor = Color.WHITE
                    haloWidth = 1f
                }
                // The value is turned into a string, so any JSON type is matched by its text form.
                // A value matching none of the four cases only increments unsupportedCount.
                val geometryType = item["geometryType"].toString()
                when (geometryType) {
                    "POLYGON" -> {
                        // Rings form an array of rings, and each ring is an array of [x, y] pairs
                        // in WGS84. Each ring becomes one Part of the polygon.
                        val rings = coordinate.getJSONArray("rings")
                        val partCollection = PartCollection(SpatialReferences.getWgs84())
                        var i = 0
                        while (i < rings.length()) {
                            val pointCollection = PointCollection(SpatialReferences.getWgs84())
                            // Each element is re-parsed from its string form into a JSONArray
                            // before its points are read.
                            val ring = JSONArray(rings[i].toString())
                            var j = 0
                            while (j < ring.length()) {
                                val xy = JSONArray(ring[j].toString())
                                // x is taken first and y second, both parsed as doubles from their
                                // text. A non-numeric value throws and aborts the load.
                                pointCollection.add(xy[0].toString().toDouble(), xy[1].toString().toDouble())
                                j++
                            }
                            partCollection.add(Part(pointCollection))
                            i++
                        }
                        val polygon = Polygon(partCollection, SpatialReferences.getWgs84())
                        // Maps the stored style code to a line style: 1 gives long dash, 2 gives
                        // dot, and any other number gives solid.
                        val lineStyle = when (item.getInt("outLineStyle")) {
                            1 -> LineStyle.L_LONG_DASH
                            2 -> LineStyle.L_DOT
                            else -> LineStyle.L_SOLID
                        }
                        // The colour string must parse as an Int color. For example, "-65536"
                        // gives opaque red, while a hex string like "#FF0000" would throw.
                        val simpleLineSymbol = SimpleLineSymbol(lineStyle.style, item["outLineColor"].toString().toInt(), item["outLineWidth"].toString().toFloat())
                        // Maps the fill code: 1 is cross, 2 diagonal cross, 3 horizontal and 4
                        // vertical. Any other value, including 0, gives solid.
                        val fillStyle = when (item.getInt("fillStyle")) {
                            1 -> SimpleFillSymbol.Style.CROSS
                            2 -> SimpleFillSymbol.Style.DIAGONAL_CROSS
                            3 -> SimpleFillSymbol.Style.HORIZONTAL
                            4 -> SimpleFillSymbol.Style.VERTICAL
                            else -> SimpleFillSymbol.Style.SOLID
                        }
                        val simpleFillSymbol = SimpleFillSymbol(fillStyle, item["fillColor"].toString().toInt(), simpleLineSymbol)
                        // The projected copy, in the spatial reference built from helper.mode, is
                        // used only to measure the area for the default label. The graphic itself
                        // keeps the WGS84 polygon.
                        val projectedPolygon = GeometryEngine.project(polygon, SpatialReference.create(helper.mode)) as Polygon
                        val graphic = Graphic(polygon, simpleFillSymbol)
                        val attributes = LinkedHashMap<String, Any>()
                        attributes["id"] = item["id"].toString()
                        // An empty name makes the label the formatted area of the projected
                        // polygon. Otherwise the name is shown as given.
                        attributes["label"] = if (item["name"].toString() == "") MapOverlayHelper.formatArea(helper, projectedPolygon) else item["name"].toString()
                        attributes["text"] = item.getString("text")
                        attributes["outLineColor"] = item["outLineColor"].toString()
                        attributes["outLineWidth"] = item["outLineWidth"].toString()
                        attributes["outLineStyle"] = item.getInt("outLineStyle").toString()
                        attributes["fillColor"] = item["fillColor"].toString()
                        attributes["fillStyle"] = item.getInt("fillStyle").toString()
                        // Stores the runtime geometry type of the built polygon, not the raw
                        // geometryType text from the line.
                        attributes["geometryType"] = graphic.geometry.geometryType.toString()
                        attributes["name"] = item["name"].toString()
                        // Circles are stored as polygons but also keep their centre and radius as
                        // strings. getDouble throws if cX, cY or radius is missing, which aborts
                        // the load.
                        if (item.getString("type") == "CIRCLE") {
                            attributes["type"] = "CIRCLE"
                            attributes["cX"] = item.getDouble("cX").toString()
                            attributes["cY"] = item.getDouble("cY").toString()
                            attributes["radius"] = item.getDouble("radius").toString()
                        } else {
                            attributes["type"] = item.getString("type")
                        }
                        attributes["fieldToJson"] = "null"
                        // Each polygon adds another label definition to the overlay, all reading
                        // the label attribute with the blue symbol.
                        val labelDefinition = LabelDefinition(SimpleLabelExpression("[label]"), labelSymbol)
                        labelDefinition.setUseCodedValues(true)
                        val geometry: Geometry = graphic.geometry
                        // A new graphic is built from the same geometry so it can carry the
                        // attribute map. The first graphic only served to read back the geometry
                        // and its type.
                        val labeledGraphic = Graphic(geometry, attributes, simpleFillSymbol)
                        graphicsOverlay.graphics?.add(labeledGraphic)
                        graphicsOverlay.labelDefinitions?.add(labelDefinition)
                        val context: Context = helper.context
                        // A MapConfig is constructed with the context and 12 before
                        // sketchInfoSetting is read. The !! throws when that setting is null,
                        // which the outer catch turns into a failed load.
                        MapConfig(context, 12)
                        // The flag is set on the whole overlay, so the value read for the last
                        // polygon in the file decides whether any labels show.
                        graphicsOverlay.isLabelsEnabled = MapConfig.sketchInfoSetting!!
                        markerOverlayHashMap[item["id"].toString()] = labeledGraphic
                    }
                    "POLYLINE" -> {
                        // Paths have the same nested layout as polygon rings, [[[x, y], ...],
                        // ...], and each path becomes one Part of the polyline.
                        val paths = coordinate.getJSONArray("paths")
                        val partCollection = PartCollection(SpatialReferences.getWgs84())
                        var i = 0
                        while (i < paths.length()) {
                            val pointCollection = PointCollection(SpatialReferences.getWgs84())
                            val path = JSONArray(paths[i].toString())
                            var j = 0
                            while (j < path.length()) {
                                val xy = JSONArray(path[j].toString())
                                pointCollection.add(xy[0].toString().toDouble(), xy[1].toString().toDouble())
                                j++
                            }
                            partCollection.add(Part(pointCollection))
                            i++
                        }
                        val polyline = Polyline(partCollection, SpatialReferences.getWgs84())
                        // Uses the same code mapping as the polygon outline, but reads the
                        // lineStyle, lineColor and lineWidth keys.
                        val lineStyle = when (item.getInt("lineStyle")) {
                            1 -> LineStyle.L_LONG_DASH
                            2 -> LineStyle.L_DOT
                            else -> LineStyle.L_SOLID
                        }
                        val simpleLineSymbol = SimpleLineSymbol(lineStyle.style, item["lineColor"].toString().toInt(), item["lineWidth"].toString().toFloat())
                        // As with polygons, the projected copy is only used to measure length for
                        // the default label.
                        val projectedPolyline = GeometryEngine.project(polyline, SpatialReference.create(helper.mode)) as Polyline
                        val graphic = Graphic(polyline, simpleLineSymbol)
                        val attributes = LinkedHashMap<String, Any>()
                        attributes["id"] = item["id"].toString()
                        val label: String
                        if (item["name"].toString() == "") {
                            // The formatted length is also written into helper.measureText, so
                            // that shared field ends up holding the last unnamed polyline's
                            // length.
                            helper.measureText = MapOverlayHelper.formatLength(helper, projectedPolyline)
                            label = helper.measureText
                        } else {
                            label = item["name"].toString()
                        }
                        attributes["label"] = label
                        attributes["text"] = item.getString("text")
                        attributes["lineColor"] = item["lineColor"].toString()
                        attributes["lineWidth"] = item["lineWidth"].toString()
                        // Unlike the polygon branch, this copies the raw geometryType text from
                        // the line.
                        attributes["geometryType"] = item["geometryType"].toString()
                        attributes["name"] = item["name"].toString()
                        attributes["lineStyle"] = item.getInt("lineStyle").toString()
                        if (item.getString("type") == "CIRCLE") {
                            attributes["type"] = "CIRCLE"
                            attributes["cX"] = item.getDouble("cX").toString()
                            attributes["cY"] = item.getDouble("cY").toString()
                            attributes["radius"] = item.getDouble("radius").toString()
                        } else {
                            attributes["type"] = item.getString("type")
                        }
                        attributes["fieldToJson"] = "null"
                        val labelDefinition = LabelDefinition(SimpleLabelExpression("[label]"), labelSymbol)
                        labelDefinition.setUseCodedValues(true)
                        val labeledGraphic = Graphic(graphic.geometry, attributes, simpleLineSymbol)
                        graphicsOverlay.graphics?.add(labeledGraphic)
                        graphicsOverlay.labelDefinitions?.add(labelDefinition)
                        markerOverlayHashMap[item["id"].toString()] = labeledGraphic
                    }
                    "MULTIPOINT" -> {
                        // The label is rotated by the signed angle, while the marker symbol below
                        // uses its absolute value. For example, an angle of "-30" turns the label
                        // by -30 and the marker by 30.
                        labelSymbol.angle = item.getString("angle").toFloat()
                        // Points is a flat array of [x, y] pairs; all of them go into one WGS84
                        // Multipoint.
                        val points = coordinate.getJSONArray("points")
                        val pointCollection = PointCollection(SpatialReferences.getWgs84())
                        var i = 0
                        while (i < points.length()) {
                            val xy = JSONArray(points[i].toString())
                            pointCollection.add(xy[0].toString().toDouble(), xy[1].toString().toDouble())
                            i++
                        }
                        val multipoint = Multipoint(pointCollection, SpatialReferences.getWgs84())
                        // Maps the stored code to a marker shape: 0 circle, 1 cross, 2 diamond, 3
                        // triangle, 4 square. Any other number falls back to a circle.
                        val markerStyle = when (item.getInt("pointStyle")) {
                            0 -> SimpleMarkerSymbol.Style.CIRCLE
                            1 -> SimpleMarkerSymbol.Style.CROSS
                            2 -> SimpleMarkerSymbol.Style.DIAMOND
                            3 -> SimpleMarkerSymbol.Style.TRIANGLE
                            4 -> SimpleMarkerSymbol.Style.SQUARE
                            else -> SimpleMarkerSymbol.Style.CIRCLE
                        }
                        // pointColor is read as a string and then parsed, so it must hold a
                        // decimal Int color.
                        val markerSymbol: MarkerSymbol = SimpleMarkerSymbol(markerStyle, item.getString("pointColor").toInt(), item["pointSize"].toString().toFloat())
                        markerSymbol.angle = Math.abs(item.getString("angle").toFloat())
                        val graphic = Graphic(multipoint, markerSymbol)
                        val attributes = LinkedHashMap<String, Any>()
                        val labelDefinition = LabelDefinition(SimpleLabelExpression("[label]"), labelSymbol)
                        labelDefinition.setUseCodedValues(true)
                        // The default label is the centre of the multipoint's bounding box,
                        // formatted as x, a newline, two spaces, then y. For example, points (10,
                        // 20) and (14, 24) give a centre of (12, 22).
                        val location = MapOverlayHelper.formatCoordinate(helper, graphic.geometry.extent.center.x) + "\n  " + MapOverlayHelper.formatCoordinate(helper, graphic.geometry.extent.center.y)
                        // a repeated id gets a running number appended
                        if (!markerOverlayHashMap.containsKey(item["id"].toString())) {
                            // The first occurrence of an id is kept as is.
                            attributes["id"] = item["id"].toString()
                        } else {
                            // helper.level is shared state, so the suffix keeps increasing across
                            // duplicates and across calls. For example, a second "p1" with level 3
                            // raises level to 4 and becomes "p14".
                            helper.level = helper.level + 1
                            attributes["id"] = "" + item["id"] + helper.level
                        }
                        val name = item["name"].toString()
                        if (name == "") {
                            // With no name, the marker shows its coordinate text as its label.
                            attributes["label"] = location
                        } else {
                            attributes["label"] = item["name"].toString()
                        }
                        attributes["type"] = item.getString("type")
                        attributes["fieldToJson"] = "null"
                        attributes["text"] = item.getString("text")
                        attributes["geometryType"] = item["geometryType"].toString()
                        attributes["name"] = item["name"].toString()
                        attributes["pointColor"] = item["pointColor"].toString()
                        attributes["pointSize"] = item["pointSize"].toString()
                        attributes["angle"] = item["angle"].toString()
                        attributes["pointStyle"] = item.getInt("pointStyle").toString()
                        // This overwrites the text attribute set a few lines above with the
                        // value's string form.
                        attributes["text"] = item["text"].toString()
                        val labeledGraphic = Graphic(graphic.geometry, attributes, markerSymbol)
                        graphicsOverlay.graphics?.add(labeledGraphic)
                        graphicsOverlay.labelDefinitions?.add(labelDefinition)
                        // The key repeats the duplicate check made above. The original id is still
                        // in the map, so a duplicate is stored under the same suffixed id as its
                        // attributes, for example "p14".
                        markerOverlayHashMap[if (markerOverlayHashMap.containsKey(item["id"].toString())) "" + item["id"] + helper.level else item["id"].toString()] = labeledGraphic
                    }
                    "POINT" -> {
                        // The item's type selects how a point feature is drawn. A type outside
                        // these four cases adds no graphic and is not counted as unsupported.
                        when (item.get("type")) {
                            "POINT" -> {
                                val pointColor = item["pointColor"].toString().toInt()
                                val point = Point(coordinate.getDouble("x"), coordinate.getDouble("y"), SpatialReferences.getWgs84())
                                // Uses the same style-code mapping as the multipoint branch.
                                val markerStyle = when (item.getInt("pointStyle")) {
                                    0 -> SimpleMarkerSymbol.Style.CIRCLE
                                    1 -> SimpleMarkerSymbol.Style.CROSS
                                    2 -> SimpleMarkerSymbol.Style.DIAMOND
                                    3 -> SimpleMarkerSymbol.Style.TRIANGLE
                                    4 -> SimpleMarkerSymbol.Style.SQUARE
                                    else -> SimpleMarkerSymbol.Style.CIRCLE
                                }
                                val markerSymbol: MarkerSymbol = SimpleMarkerSymbol(markerStyle, pointColor, item["pointSize"].toString().toFloat())
                                markerSymbol.angle = Math.abs(item.getString("angle").toFloat())
                                val graphic = Graphic(point, markerSymbol)
                                val labelDefinition = LabelDefinition(SimpleLabelExpression("[label]"), labelSymbol)
                                labelDefinition.setUseCodedValues(true)
                                val attributes = LinkedHashMap<String, Any>()
                                // The label defaults to the point's formatted x, newline, two
                                // spaces and y. For a single point, the extent centre is the point
                                // itself.
                                var label = MapOverlayHelper.formatCoordinate(helper, graphic.geometry.extent.center.x) + "\n  " + MapOverlayHelper.formatCoordinate(helper, graphic.geometry.extent.center.y)
                                attributes["id"] = item["id"].toString()
                                // The raw value is compared with an empty string, so only an exact
                                // empty string keeps the coordinate label.
                                if (item["name"] != "") {
                                    label = item["name"].toString()
                                }
                                attributes["label"] = label
                                attributes["type"] = item.getString("type")
                                attributes["fieldToJson"] = "null"
                                attributes["geometryType"] = graphic.geometry.geometryType.toString()
                                attributes["name"] = item["name"].toString()
                                attributes["pointColor"] = item["pointColor"].toString()
                                attributes["pointSize"] = item["pointSize"].toString()
                                attributes["angle"] = item["angle"].toString()
                                attributes["pointStyle"] = item.getInt("pointStyle").toString()
                                attributes["text"] = item["text"].toString()
                                val labeledGraphic = Graphic(graphic.geometry, attributes, markerSymbol)
                                graphicsOverlay.graphics?.add(labeledGraphic)
                                graphicsOverlay.labelDefinitions?.add(labelDefinition)
                                markerOverlayHashMap[item["id"].toString()] = labeledGraphic
                            }
                            "ICON" -> {
                                val point = Point(coordinate.getDouble("x"), coordinate.getDouble("y"), SpatialReferences.getWgs84())
                                // A NET source always uses the bundled placeholder picture,
                                // whatever markUrl holds.
                                val drawable: BitmapDrawable = if (item.getString("source") == "NET") {
                                    Drawable.createFromPath(MapOverlayHelper.resolveIconPath(helper, "ic_kml_mark_picture.png")) as BitmapDrawable
                                } else {
                                    // falls back to the red point icon when the mark cannot be loaded
                                    try {
                                        // An empty markUrl selects the red point icon. A path that
                                        // fails to decode gives null from createFromPath, the cast
                                        // then throws, and the catch retries with the red icon.
                                        Drawable.createFromPath(MapOverlayHelper.resolveIconPath(helper, if (item.getString("markUrl").toString().length > 0) item.getString("markUrl").toString() else "ic_kml_point_red.png")) as BitmapDrawable
                                    } catch (e: Exception) {
                                        Drawable.createFromPath(MapOverlayHelper.resolveIconPath(helper, "ic_kml_point_red.png")) as BitmapDrawable
                                    }
                                }
                                val markScale = item.getDouble("markScale").toFloat()
                                // createAsync returns a future, and get blocks this thread until
                                // the picture symbol is ready.
                                val pictureMarkerSymbol = PictureMarkerSymbol.createAsync(drawable).get()
                                // Width and height are both markSize times markScale. For example,
                                // a size of 32 and a scale of 1.5 give a 48 by 48 symbol.
                                pictureMarkerSymbol.height = item.getDouble("markSize").toFloat() * markScale
                                pictureMarkerSymbol.width = item.getDouble("markSize").toFloat() * markScale
                                // Offsets the picture by half its height, which is 24 in the
                                // example above, so its position relative to the point depends on
                                // the scaled size.
                                pictureMarkerSymbol.offsetY = pictureMarkerSymbol.height / 2
                                pictureMarkerSymbol.angle = item.getDouble("angle").toFloat()
                                val graphic = Graphic(point, pictureMarkerSymbol)
                                // Attributes are written straight onto the graphic's own map here,
                                // not into a separate LinkedHashMap.
                                graphic.attributes["id"] = item.getString("id")
                                graphic.attributes["name"] = item.getString("name")
                                graphic.attributes["markUrl"] = item.getString("markUrl")
                                graphic.attributes["text"] = item.getString("text")
                                graphic.attributes["iconColor"] = item.getString("iconColor")
                                graphic.attributes["markStyle"] = item.getString("markStyle")
                                graphic.attributes["markScale"] = markScale
                                graphic.attributes["markSize"] = item.getDouble("markSize").toFloat()
                                graphic.attributes["angle"] = item.getDouble("angle").toFloat()
                                graphic.attributes["geometryType"] = item.getString("geometryType")
                                graphic.attributes["fieldToJson"] = "null"
                                graphic.attributes["type"] = item.getString("type")
                                graphic.attributes["source"] = item.getString("source")
                                // Icon labels read the name attribute and use the black text
                                // symbol, not the blue one.
                                val labelDefinition = LabelDefinition(SimpleLabelExpression("[name]"), markerLabelSymbol)
                                labelDefinition.setUseCodedValues(true)
                                graphicsOverlay.graphics?.add(graphic)
                                graphicsOverlay.labelDefinitions?.add(labelDefinition)
                                markerOverlayHashMap[item["id"].toString()] = graphic
                            }
                            "BITMAP" -> {
                                val point = Point(coordinate.getDouble("x"), coordinate.getDouble("y"), SpatialReferences.getWgs84())
                                val drawable: BitmapDrawable
                                if (item.getString("source") == "NET") {
                                    // NET bitmaps also use the bundled placeholder picture.
                                    drawable = Drawable.createFromPath(MapOverlayHelper.resolveIconPath(helper, "ic_kml_mark_picture.png")) as BitmapDrawable
                                } else {
                                    // A local bitmap is decoded from the resolved markUrl path and
                                    // then cropped by MapConfig.cropCircleBitmap at its own width
                                    // and height.
                                    val bitmap: Bitmap = AppHelper.decodeBitmap(File(MapOverlayHelper.resolveIconPath(helper, item.getString("markUrl").toString())))
                                    val context: Context = helper.context
                                    // The drawable is built without Resources.
                                    drawable = BitmapDrawable(null as Resources?, MapConfig.cropCircleBitmap(context, bitmap.width, bitmap.height, bitmap))
                                }
                                val markScale = item.getDouble("markScale").toFloat()
                                val pictureMarkerSymbol = PictureMarkerSymbol.createAsync(drawable).get()
                                pictureMarkerSymbol.height = item.getDouble("markSize").toFloat() * markScale
                                pictureMarkerSymbol.width = item.getDouble("markSize").toFloat() * markScale
                                pictureMarkerSymbol.offsetY = pictureMarkerSymbol.height / 2
                                // Bitmaps take their rotation from the rotation key, while icons
                                // use angle.
                                pictureMarkerSymbol.angle = item.getDouble("rotation").toFloat()
                                val graphic = Graphic(point, pictureMarkerSymbol)
                                graphic.attributes["id"] = item.getString("id")
                                graphic.attributes["name"] = item.getString("name")
                                graphic.attributes["markUrl"] = item.getString("markUrl")
                                graphic.attributes["text"] = item.getString("text")
                                graphic.attributes["iconColor"] = item.getString("iconColor")
                                graphic.attributes["markStyle"] = item.getString("markStyle")
                                graphic.attributes["markScale"] = markScale
                                graphic.attributes["markSize"] = item.getDouble("markSize").toFloat()
                                // The north, south, east and west bounds are kept only as
                                // attributes. The graphic itself is placed at the single x, y
                                // point.
                                graphic.attributes["north"] = item.getDouble("north")
                                graphic.attributes["south"] = item.getDouble("south")
                                graphic.attributes["east"] = item.getDouble("east")
                                graphic.attributes["west"] = item.getDouble("west")
                                graphic.attributes["rotation"] = item.getDouble("rotation")
                                graphic.attributes["geometryType"] = item.getString("geometryType")
                                graphic.attributes["fieldToJson"] = "null"
                                graphic.attributes["type"] = item.getString("type")
                                graphic.attributes["source"] = item.getString("source")
                                graphic.attributes["layerKey"] = item.getString("layerKey")
                                val labelDefinition = LabelDefinition(SimpleLabelExpression("[name]"), markerLabelSymbol)
                                labelDefinition.setUseCodedValues(true)
                                graphicsOverlay.graphics?.add(graphic)
                                graphicsOverlay.labelDefinitions?.add(labelDefinition)
                                markerOverlayHashMap[item["id"].toString()] = graphic
                            }
                            "TEXT", "MTEXT" -> {
                                val point = Point(coordinate.getDouble("x"), coordinate.getDouble("y"), SpatialReferences.getWgs84())
                                // Text features get their graphic from
                                // MapOverlayHelper.createTextGraphic. textColor and textSize are
                                // each passed twice, and the angle is passed as an absolute value.
                                // No label definition is added for them.
                                val textGraphic = MapOverlayHelper.createTextGraphic(
                                    helper,
                                    point,
                                    item["text"].toString(),
                                    item["textSize"].toString().toFloat(),
                                    item["textColor"].toString().toInt(),
                                    item["textColor"].toString().toInt(),
                                    item["textSize"].toString().toFloat(),
                                    item["haloColor"].toString().toInt(),
                                    item["haloSize"].toString().toFloat(),
                                    item["xOff"].toString().toFloat(),
                                    item["yOff"].toString().toFloat(),
                                    Math.abs(item.getString("angle").toFloat())
                                )
                                graphicsOverlay.graphics?.add(textGraphic)
                                markerOverlayHashMap[item["id"].toString()] = textGraphic
                            }
                        }
                    }
                    else -> unsupportedCount++
                }
                // Runs after every line, so once the count is above zero, code 21 is posted with
                // the running total for that line and each following one.
                if (unsupportedCount > 0) {
                    PictureThreadUtils.runOnUiThread(DispatchRunnable(21, helper, unsupportedCount))
                }
                System.lineSeparator()
            }
            bufferedReader.close()
            // Hands the overlay, the file, the layer name and the id map to the UI thread with
            // code 4. This is reached after a normal end or a cancel, but not after an exception.
            PictureThreadUtils.runOnUiThread(MultiTaskRunnable(graphicsOverlay, helper, file, layerName, markerOverlayHashMap, 4))
        } catch (error: Exception) {
            error.printStackTrace()
            // Any exception from reading, parsing, a missing key or a failed cast lands here. It
            // reports code 22 with the error, and the overlay is discarded.
            PictureThreadUtils.runOnUiThread(DispatchRunnable(22, helper, error))
        }
        // These status steps run whether the load succeeded, was cancelled or failed.
        PictureThreadUtils.runOnUiThread(StatusRunnable(helper, 0))
        // Blocks the loading thread for three seconds between hiding the progress bar and clearing
        // the prompt, so this task must not run on the UI thread.
        Thread.sleep(3000L)
        PictureThreadUtils.runOnUiThread(StatusRunnable(helper, 1))
    }

}
