/*
 * Reads a file that holds one JSON feature per line, turns each line into an ArcGIS Graphic with a
 * symbol and attributes, and files it into a GraphicsOverlay kept per layerKey in the shared
 * mutableMap of the KmlContext. parseFile is the single path. It reads lines until end of file or
 * until the context's cxdThread equals "cxdStop", and it branches first on geometryType and then
 * on type. Every graphic it builds is collected by id in an insertion-ordered map. On success it
 * posts to the UI thread a toast for unrecognized lines and a MapLoadTask carrying that map. On
 * failure it posts ReadErrorRunnable and deletes the file. Either way, two HintHideRunnable posts
 * three seconds apart end the run.
 */
package app.gis.ui

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.geo.MapConfig
import com.google.gson.JsonSyntaxException
import com.google.gson.Gson
import app.support.AppHelper
import app.ui.FileType
import app.ui.LineStyle
import app.ui.OverlayLayerConfig
import com.esri.arcgisruntime.arcgisservices.LabelDefinition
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
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.LinkedHashMap
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONObject
import com.luck.picture.lib.thread.PictureThreadUtils
import kotlin.jvm.internal.Ref

/**
 * Implementing () -> Unit lets an instance be passed wherever a Kotlin function is expected and
 * started with task(). file is the one-feature-per-line source. context supplies the shared
 * overlay map, the mode, number formatting and the UI callbacks. textSymbol styles the labels of
 * POINT, POLYGON and POLYLINE features and is copied for MULTIPOINT labels. haloSymbol styles the
 * labels of ICON and BITMAP features.
 */
class KmlImportTask(
    val file: File,
    val context: KmlContext,
    val textSymbol: TextSymbol,
    val haloSymbol: TextSymbol
) : () -> Unit {

    /**
     * Delegates straight to parseFile, so all work runs on whichever thread calls invoke. That
     * includes the blocking symbol creation and the final three-second sleep. Results reach the UI
     * only through PictureThreadUtils.runOnUiThread posts.
     */
    override fun invoke() {
        parseFile()
    }

    /**
     * Returns nothing. Its outcome reaches the rest of the program through changes to context
     * (mutableMap, overlay, state, text) and through the runnables it posts. Lines are handled in
     * file order, so the first line that names a layerKey decides that layer's overlay and
     * configuration.
     */
    fun parseFile() {
        val localFile = file
        val mapGraphicsHelper = context
        // Maps id to graphic for everything built in this run and is handed to MapLoadTask at the
        // end. LinkedHashMap keeps file order. A later non-MULTIPOINT line with the same id
        // replaces the earlier value but keeps the original position. MULTIPOINT lines take a new
        // id instead (see below).
        val hashMap = LinkedHashMap<String, Graphic?>()
        // Declared outside the try so the catch block can close it. It stays null when opening the
        // file throws, e.g. FileNotFoundException, and the catch then skips the close.
        var openReader: BufferedReader? = null
        try {
            // FileReader decodes with the platform default charset, while every config created
            // below records "UTF-8".
            val fileReader = BufferedReader(FileReader(localFile))
            openReader = fileReader
            // Counts only lines whose geometryType matches none of the four handled values. Lines
            // skipped for bad JSON and point lines of an unhandled type are not counted.
            var errorCount = 0
            while (true) {
                // readLine returns null at end of file, which ends the loop and leads to the
                // summary posts below.
                val readLine: String = fileReader.readLine() ?: break
                // Checked once per line before parsing, so a stop request takes effect between
                // features. Breaking here is not treated as an error: the graphics built so far
                // are still handed to MapLoadTask.
                if (mapGraphicsHelper.cxdThread == "cxdStop") break
                // The Gson result is discarded; the call serves only as a syntax check before
                // JSONObject parses the same text.
                val mapper = Gson()
                val jsonObj: JSONObject
                // Only a JsonSyntaxException from the validator skips a line, and such a line is
                // not counted as unrecognized. A JSONException from JSONObject or from any missing
                // key below is not caught here. It aborts the whole file in the outer catch, which
                // also deletes the file.
                try {
                    // 验证 json 格式是否正确
                    mapper.fromJson(readLine, Any::class.java)
                    jsonObj = JSONObject(readLine)
                } catch (e: JsonSyntaxException) {
                    println("---JSON格式校验错误：$e ")
                    continue
                }
                // Read for every line before the type is known. A missing coordinate object throws
                // JSONException and aborts the whole file through the outer catch, even for a
                // geometryType that would have been counted as unrecognized.
                val jsonCoordinate = jsonObj.getJSONObject("coordinate")
                // Yields true for every handled line and false only for an unknown geometryType.
                // For example, geometryType "ENVELOPE" adds one to errorCount, while a POINT line
                // with type "LABEL" still yields true and adds nothing anywhere.
                val isCorrectValue = when (jsonObj["geometryType"].toString()) {
                    "POINT" -> {
                        when {
                            // type is compared with ==, so only the exact upper-case strings
                            // match. "point" falls through to the else branch.
                            jsonObj["type"] == "POINT" -> {
                                // Colours arrive as the decimal form of a signed ARGB int, so
                                // "-65536" parses to 0xFFFF0000, opaque red. A non-numeric value
                                // throws NumberFormatException and aborts the file.
                                val intColor = jsonObj["pointColor"].toString().toInt()
                                val x = jsonCoordinate.getDouble("x")
                                val y = jsonCoordinate.getDouble("y")
                                val z = jsonCoordinate.getDouble("z")
                                // Taken as WGS84 x/y with the given z, whereas the TEXT, ICON and
                                // BITMAP branches force z to 0.0.
                                val point = Point(x, y, z, SpatialReferences.getWgs84())
                                val timeStampNew = if (jsonObj.getString("time") != null) jsonObj.getString("time") else ""
                                val speedNew = if (jsonObj.getString("speed") != null) jsonObj.getString("speed") else ""
                                // Unknown style codes fall back to CIRCLE: 3 gives TRIANGLE, but 7
                                // or -1 gives CIRCLE.
                                val style = when (jsonObj.getInt("pointStyle")) {
                                    0 -> SimpleMarkerSymbol.Style.CIRCLE
                                    1 -> SimpleMarkerSymbol.Style.CROSS
                                    2 -> SimpleMarkerSymbol.Style.DIAMOND
                                    3 -> SimpleMarkerSymbol.Style.TRIANGLE
                                    4 -> SimpleMarkerSymbol.Style.SQUARE
                                    else -> SimpleMarkerSymbol.Style.CIRCLE
                                }
                                // Accepts a JSON number or a numeric string, e.g. 12 or "12.5",
                                // because the value is parsed from its string form.
                                val size = java.lang.Float.parseFloat(jsonObj["pointSize"].toString()).toFloat()
                                val markerSymbol: MarkerSymbol = SimpleMarkerSymbol(style, intColor, size)
                                // The sign of the angle is dropped, so "-30" and "30" both rotate
                                // the marker by 30.
                                markerSymbol.setAngle(abs(java.lang.Float.parseFloat(jsonObj.getString("angle"))))
                                var markerGraphic = Graphic(point, markerSymbol)
                                // The label expression reads the name attribute. A new definition
                                // is added to the overlay for each point line, so an overlay's
                                // labelDefinitions list grows with its feature count.
                                val labelExpression = SimpleLabelExpression("[name]")
                                val definition: LabelDefinition = LabelDefinition(labelExpression, textSymbol)
                                definition.setUseCodedValues(true)
                                val maps = LinkedHashMap<String, Any>()
                                // The default label is the centre of the point's extent, which for
                                // a single point is the point itself. It is formatted through
                                // formatDouble as x, a newline, two spaces and then y.
                                var name: String = mapGraphicsHelper.formatDouble(markerGraphic.geometry.extent.center.x) + "\n" + "  " + mapGraphicsHelper.formatDouble(
                                    markerGraphic.geometry.extent.center.y
                                )
                                maps["id"] = jsonObj.get("id").toString()
                                // A non-empty JSON name replaces the coordinate text. The result
                                // is stored under label, while name below always keeps the raw
                                // JSON value.
                                if (jsonObj.get("name") != "") name = jsonObj["name"].toString()
                                maps["label"] = name
                                maps["geometryType"] = jsonObj.getString("geometryType")
                                maps["type"] = jsonObj.getString("type")
                                // fieldToJson is the literal string "null" here and in every other
                                // branch, not a JSON null.
                                maps["fieldToJson"] = "null"
                                maps["name"] = jsonObj["name"].toString()
                                maps["pointColor"] = jsonObj["pointColor"].toString()
                                maps["pointSize"] = jsonObj["pointSize"].toString()
                                maps["angle"] = jsonObj["angle"].toString()
                                maps["pointStyle"] = jsonObj.getInt("pointStyle").toString()
                                maps["text"] = jsonObj.getString("text")
                                maps["time"] = timeStampNew
                                maps["speed"] = speedNew
                                maps["layerKey"] = jsonObj["layerKey"].toString()
                                // Rebuilt because the attribute map is passed at construction. The
                                // geometry and symbol come from the first graphic, which was
                                // needed only for the extent used in the default label.
                                markerGraphic = Graphic(markerGraphic.geometry, maps, markerSymbol)
                                // Layers are keyed by layerKey across lines. The first line with a
                                // key creates the overlay and OverlayLayerConfig, and later lines
                                // only append to it. The !! below rests on this containsKey check.
                                if (mapGraphicsHelper.mutableMap.containsKey(jsonObj.getString("layerKey"))) {
                                    val overlayLayerConfig = mapGraphicsHelper.mutableMap[jsonObj.getString("layerKey")]!!
                                    val graphicsOverlay = overlayLayerConfig.overlay
                                    graphicsOverlay.graphics.add(markerGraphic)
                                    graphicsOverlay.labelDefinitions?.add(definition)
                                } else {
                                    // The new overlay is only stored in mutableMap; nothing in
                                    // this method attaches it to a map view.
                                    val graphicsOverlay = GraphicsOverlay()
                                    graphicsOverlay.graphics?.add(markerGraphic)
                                    graphicsOverlay.labelDefinitions?.add(definition)
                                    val gcsDescription = MapConfig.getGcsDescription(mapGraphicsHelper.context, mapGraphicsHelper.mode)
                                    val configFile = localFile.absolutePath
                                    // layerName is read only when a layer is first created, with
                                    // spaces and colons removed, so "Roads: Main" becomes
                                    // "RoadsMain". Later lines of the same layerKey do not read
                                    // it.
                                    val kmlFileName = jsonObj.getString("layerName").replace(" ", "").replace(":", "")
                                    val riskLevel = 0
                                    val currentMode = mapGraphicsHelper.mode
                                    val fileType = FileType.NONE
                                    val loadType = 0
                                    val storageCrs = gcsDescription
                                    val styleRenderer = null
                                    val charset = "UTF-8"
                                    // Records the source file path, the CRS description derived
                                    // from the context's mode, FileType.NONE, load type 0, no
                                    // renderer and "UTF-8". It holds the overlay that later lines
                                    // with this layerKey append to.
                                    val overlayLayerConfig = OverlayLayerConfig(configFile, kmlFileName, riskLevel, currentMode, fileType, loadType, storageCrs, styleRenderer, charset, graphicsOverlay)
                                    mapGraphicsHelper.mutableMap[jsonObj.getString("layerKey")] = overlayLayerConfig
                                }
                                // The id is stored in string form, so a numeric id 12 and a string
                                // id "12" land on the same key.
                                hashMap[jsonObj["id"].toString()] = markerGraphic
                                true
                            }
                            // TEXT and MTEXT share one path. The label graphic is itself the
                            // visible feature, so no LabelDefinition is added for it.
                            jsonObj["type"] == "TEXT" || jsonObj["type"] == "MTEXT" -> {
                                //处理文字
                                val geometry = Point(
                                    jsonCoordinate.getDouble("x"),
                                    jsonCoordinate.getDouble("y"),
                                    0.0,
                                    SpatialReferences.getWgs84()
                                )
                                val text = jsonObj["text"].toString()
                                val textSize = java.lang.Float.parseFloat(jsonObj["textSize"].toString()).toFloat()
                                val textColor = jsonObj["textColor"].toString().toInt()
                                val textHaloColor = jsonObj["textColor"].toString().toInt()
                                val textHaloSize = java.lang.Float.parseFloat(jsonObj["textSize"].toString()).toFloat()
                                // createLabelGraphic gets the point, text, sizes, colours, x/y
                                // offsets, the absolute angle and the type string. It returns a
                                // Graphic whose attribute map is extended below.
                                val textss = KmlContext.createLabelGraphic(
                                    mapGraphicsHelper,
                                    geometry,
                                    text,
                                    textSize,
                                    textColor,
                                    textHaloColor,
                                    textHaloSize,
                                    jsonObj["haloColor"].toString().toInt(),
                                    java.lang.Float.parseFloat(jsonObj["haloSize"].toString()).toFloat(),
                                    java.lang.Float.parseFloat(jsonObj["xOff"].toString()).toFloat(),
                                    java.lang.Float.parseFloat(jsonObj["yOff"].toString()).toFloat(),
                                    abs(java.lang.Float.parseFloat(jsonObj.getString("angle"))),
                                    jsonObj.getString("type")
                                )
                                // Writes into the returned graphic's existing attribute map
                                // instead of rebuilding the graphic, so anything
                                // createLabelGraphic stored there stays next to id, geometryType,
                                // type and layerKey.
                                textss.attributes["id"] = jsonObj["id"].toString()
                                textss.attributes["geometryType"] = jsonObj.getString("geometryType")
                                textss.attributes["type"] = jsonObj.getString("type")
                                textss.attributes["layerKey"] = jsonObj["layerKey"].toString()
                                // The same layerKey rule applies as for points, but no label
                                // definition is involved.
                                if (mapGraphicsHelper.mutableMap.containsKey(jsonObj.getString("layerKey"))) {
                                    val overlayLayerConfig = mapGraphicsHelper.mutableMap[jsonObj.getString("layerKey")]!!
                                    overlayLayerConfig.overlay.graphics.add(textss)
                                } else {
                                    // Unlike the other branches, a new TEXT layer gets no overlay
                                    // of its own. The graphic goes into the context's shared
                                    // overlay, and the new config, with load type 5 instead of 0,
                                    // refers to that same overlay. Later TEXT lines of this
                                    // layerKey therefore also add to the shared overlay.
                                    val graphicsOverlay = mapGraphicsHelper.overlay
                                    graphicsOverlay.graphics?.add(textss)
                                    val gcsDescription = MapConfig.getGcsDescription(mapGraphicsHelper.context, mapGraphicsHelper.mode)
                                    val configFile = localFile.absolutePath
                                    val kmlFileName = jsonObj.getString("layerName").replace(" ", "").replace(":", "")
                                    val riskLevel = 0
                                    val currentMode = mapGraphicsHelper.mode
                                    val fileType = FileType.NONE
                                    val loadType = 5
                                    val storageCrs = gcsDescription
                                    val styleRenderer = null
                                    val charset = "UTF-8"
                                    val overlayLayerConfig = OverlayLayerConfig(configFile, kmlFileName, riskLevel, currentMode, fileType, loadType, storageCrs, styleRenderer, charset, mapGraphicsHelper.overlay)
                                    mapGraphicsHelper.mutableMap[jsonObj.getString("layerKey")] = overlayLayerConfig
                                }
                                // Later lines with the same id replace this entry in hashMap,
                                // although the graphic stays in its overlay.
                                hashMap[jsonObj["id"].toString()] = textss
                                true
                            }
                            // ICON builds a picture marker from a cached image file, sized and
                            // rotated from the JSON.
                            jsonObj["type"] == "ICON" -> {
                                //处理图标
                                val geometry = Point(
                                    jsonCoordinate.getDouble("x"),
                                    jsonCoordinate.getDouble("y"),
                                    0.0,
                                    SpatialReferences.getWgs84()
                                )
                                // Images from a "NET" source are not loaded; each such icon shows
                                // the fixed placeholder ic_kml_mark_picture.png from the icon
                                // cache. This branch has no fallback, so any exception here aborts
                                // the file.
                                val drawable: BitmapDrawable = if (jsonObj.getString("source") == "NET") {
                                    Drawable.createFromPath(KmlContext.getCachedIconPath(mapGraphicsHelper, "ic_kml_mark_picture.png")) as BitmapDrawable
                                } else {
                                    try {
                                        // An empty markUrl selects ic_kml_point_red.png. Any
                                        // exception inside this try also falls back to that image.
                                        // Examples are a missing markUrl key or a path whose
                                        // drawable cannot be cast to BitmapDrawable.
                                        val pathName = if (jsonObj.getString("markUrl").toString().isNotEmpty())
                                            jsonObj.getString("markUrl").toString()
                                        else "ic_kml_point_red.png"
                                        Drawable.createFromPath(KmlContext.getCachedIconPath(mapGraphicsHelper, pathName)) as BitmapDrawable
                                    } catch (e: Exception) {
                                        //本地添加标注点以防图标找不到
                                        Drawable.createFromPath(
                                            KmlContext.getCachedIconPath(mapGraphicsHelper, "ic_kml_point_red.png")
                                        ) as BitmapDrawable
                                    }
                                }
                                // markScale multiplies markSize for both sides: markSize 20 with
                                // markScale 1.5 gives a 30 by 30 symbol.
                                val markScale = jsonObj.getDouble("markScale").toFloat()
                                // createAsync returns a future, and get() blocks this thread until
                                // the symbol is ready. If creation fails, the exception aborts the
                                // file.
                                val picturePointSymbol = PictureMarkerSymbol.createAsync(drawable).get()
                                picturePointSymbol.height = jsonObj.getDouble("markSize").toFloat() * markScale
                                picturePointSymbol.width = jsonObj.getDouble("markSize").toFloat() * markScale
                                // Half the height, 15 for the 30-unit example, shifts the picture
                                // along y by half its size, so an edge of the image rather than
                                // its centre lies on the point.
                                picturePointSymbol.offsetY = picturePointSymbol.height / 2
                                // Unlike the POINT branch, the ICON angle keeps its sign.
                                picturePointSymbol.angle = jsonObj.getDouble("angle").toFloat()
                                // Attributes are copied from the JSON. markScale, markSize and
                                // angle are stored as floats and the rest as strings. Each key is
                                // read with getString or getDouble, so a missing key aborts the
                                // file.
                                val picturePointGraphic = Graphic(geometry, picturePointSymbol)
                                picturePointGraphic.attributes["id"] = jsonObj.getString("id")
                                picturePointGraphic.attributes["name"] = jsonObj.getString("name")
                                picturePointGraphic.attributes["markUrl"] = jsonObj.getString("markUrl")
                                picturePointGraphic.attributes["text"] = jsonObj.getString("text")
                                picturePointGraphic.attributes["iconColor"] = jsonObj.getString("iconColor")
                                picturePointGraphic.attributes["markStyle"] = jsonObj.getString("markStyle")
                                picturePointGraphic.attributes["markScale"] = markScale
                                picturePointGraphic.attributes["markSize"] = jsonObj.getDouble("markSize").toFloat()
                                picturePointGraphic.attributes["angle"] = jsonObj.getDouble("angle").toFloat()
                                picturePointGraphic.attributes["geometryType"] = jsonObj.getString("geometryType")
                                picturePointGraphic.attributes["fieldToJson"] = "null"
                                picturePointGraphic.attributes["type"] = jsonObj.getString("type")
                                picturePointGraphic.attributes["source"] = jsonObj.getString("source")
                                picturePointGraphic.attributes["layerKey"] = jsonObj.getString("layerKey")
                                // Labels ICON features by name using the shared haloSymbol, whose
                                // colour the POLYLINE branch changes.
                                val labelExpression = SimpleLabelExpression("[name]")
                                val labelDefinition = LabelDefinition(labelExpression, (haloSymbol))
                                labelDefinition.setUseCodedValues(true)
                                // The same layerKey rule applies as for points: append to an
                                // existing overlay, or create one and register a new config.
                                if (mapGraphicsHelper.mutableMap.containsKey(jsonObj.getString("layerKey"))) {
                                    val overlayLayerConfig = mapGraphicsHelper.mutableMap[jsonObj.getString("layerKey")]!!
                                    val graphicsOverlay = overlayLayerConfig.overlay
                                    graphicsOverlay.graphics.add(picturePointGraphic)
                                    graphicsOverlay.labelDefinitions?.add(labelDefinition)
                                } else {
                                    val graphicsOverlay = GraphicsOverlay()
                                    graphicsOverlay.graphics?.add(picturePointGraphic)
                                    val gcsDescription = MapConfig.getGcsDescription(mapGraphicsHelper.context, mapGraphicsHelper.mode)
                                    val configFile = localFile.absolutePath
                                    val kmlFileName = jsonObj.getString("layerName").replace(" ", "").replace(":", "")
                                    val riskLevel = 0
                                    val currentMode = mapGraphicsHelper.mode
                                    val fileType = FileType.NONE
                                    val loadType = 0
                                    val storageCrs = gcsDescription
                                    val styleRenderer = null
                                    val charset = "UTF-8"
                                    val overlayLayerConfig = OverlayLayerConfig(configFile, kmlFileName, riskLevel, currentMode, fileType, loadType, storageCrs, styleRenderer, charset, graphicsOverlay)
                                    graphicsOverlay.labelDefinitions?.add(labelDefinition)
                                    mapGraphicsHelper.mutableMap[jsonObj.getString("layerKey")] = overlayLayerConfig
                                }
                                hashMap[jsonObj["id"].toString()] = picturePointGraphic
                                true
                            }
                            // BITMAP works like ICON, with three differences. A local image is
                            // cropped to a circle. Rotation comes from "rotation" instead of
                            // "angle". The image bounds north, south, east and west are kept as
                            // attributes.
                            jsonObj["type"] == "BITMAP" -> {
                                val geometry = Point(
                                    jsonCoordinate.getDouble("x"),
                                    jsonCoordinate.getDouble("y"),
                                    0.0,
                                    SpatialReferences.getWgs84()
                                )
                                val drawable: BitmapDrawable
                                // A non-NET image is decoded from the cached file and passed, with
                                // its own width and height, to MapConfig.cropCircleBitmap. Unlike
                                // ICON, there is no fallback image, so an exception from decoding
                                // or cropping aborts the import through the outer catch.
                                drawable = if (jsonObj.getString("source") != "NET") {
                                    val cachePath = KmlContext.getCachedIconPath(mapGraphicsHelper, jsonObj.getString("markUrl").toString())
                                    val bitmapFactory = AppHelper.decodeBitmap(File(cachePath))
                                    val bitmap = MapConfig.cropCircleBitmap(mapGraphicsHelper.context, bitmapFactory.width, bitmapFactory.height, bitmapFactory)
                                    BitmapDrawable(null, bitmap)
                                } else Drawable.createFromPath(KmlContext.getCachedIconPath(mapGraphicsHelper, "ic_kml_mark_picture.png")) as BitmapDrawable
                                // Sized as in ICON: both sides are markSize times markScale, and
                                // offsetY is half of that.
                                val markScale = jsonObj.getDouble("markScale").toFloat()
                                val picturePointSymbol = PictureMarkerSymbol.createAsync(drawable).get()
                                picturePointSymbol.height = jsonObj.getDouble("markSize").toFloat() * markScale
                                picturePointSymbol.width = jsonObj.getDouble("markSize").toFloat() * markScale
                                picturePointSymbol.offsetY = picturePointSymbol.height / 2
                                // rotation keeps its sign, as the ICON angle does.
                                picturePointSymbol.angle = jsonObj.getDouble("rotation").toFloat()
                                // 构建标注并添加到集合
                                val annotationGraphic = Graphic(geometry, picturePointSymbol)
                                annotationGraphic.attributes["id"] = jsonObj.getString("id")
                                annotationGraphic.attributes["name"] = jsonObj.getString("name")
                                annotationGraphic.attributes["markUrl"] = jsonObj.getString("markUrl")
                                annotationGraphic.attributes["text"] = jsonObj.getString("text")
                                annotationGraphic.attributes["iconColor"] = jsonObj.getString("iconColor")
                                annotationGraphic.attributes["markStyle"] = jsonObj.getString("markStyle")
                                annotationGraphic.attributes["markScale"] = markScale
                                annotationGraphic.attributes["markSize"] = jsonObj.getDouble("markSize").toFloat()
                                // The four bounds are read with getDouble and stored as doubles,
                                // so a line missing any of them aborts the file.
                                annotationGraphic.attributes["north"] = jsonObj.getDouble("north")
                                annotationGraphic.attributes["south"] = jsonObj.getDouble("south")
                                annotationGraphic.attributes["east"] = jsonObj.getDouble("east")
                                annotationGraphic.attributes["west"] = jsonObj.getDouble("west")
                                annotationGraphic.attributes["rotation"] = jsonObj.getDouble("rotation").toFloat()
                                annotationGraphic.attributes["geometryType"] = jsonObj.getString("geometryType") // 几何类型
                                annotationGraphic.attributes["fieldToJson"] = "null"
                                annotationGraphic.attributes["type"] = jsonObj.getString("type")
                                annotationGraphic.attributes["source"] = jsonObj.getString("source")
                                annotationGraphic.attributes["layerKey"] = jsonObj.getString("layerKey")
                                val labelExpression = SimpleLabelExpression("[name]")
                                val labelDefinition: LabelDefinition = LabelDefinition(labelExpression, haloSymbol)
                                labelDefinition.setUseCodedValues(true)
                                if (mapGraphicsHelper.mutableMap.containsKey(jsonObj.getString("layerKey"))) {
                                    val overlayLayerConfig = mapGraphicsHelper.mutableMap[jsonObj.getString("layerKey")]!!
                                    val graphicsOverlay = overlayLayerConfig.overlay
                                    graphicsOverlay.graphics.add(annotationGraphic)
                                    graphicsOverlay.labelDefinitions?.add(labelDefinition)
                                } else {
                                    val graphicsOverlay = GraphicsOverlay()
                                    graphicsOverlay.graphics?.add(annotationGraphic)
                                    val gcsDescription = MapConfig.getGcsDescription(mapGraphicsHelper.context, mapGraphicsHelper.mode)
                                    val configFile = localFile.absolutePath
                                    val kmlFileName = jsonObj.getString("layerName").replace(" ", "").replace(":", "")
                                    val riskLevel = 0
                                    val currentMode = mapGraphicsHelper.mode
                                    val fileType = FileType.NONE
                                    val loadType = 0
                                    val storageCrs = gcsDescription
                                    val styleRenderer = null
                                    val charset = "UTF-8"
                                    val overlayLayerConfig = OverlayLayerConfig(configFile, kmlFileName, riskLevel, currentMode, fileType, loadType, storageCrs, styleRenderer, charset, graphicsOverlay)
                                    graphicsOverlay.labelDefinitions?.add(labelDefinition)
                                    mapGraphicsHelper.mutableMap[jsonObj.getString("layerKey")] = overlayLayerConfig
                                }
                                hashMap[jsonObj["id"].toString()] = annotationGraphic
                                true
                            }
                            // other point types are skipped without being counted as unrecognized
                            else -> true
                        }
                    }
                    "POLYGON" -> {
                        // rings is an array of rings, and each ring is an array of [x, y] pairs;
                        // elements past the second are ignored. For example,
                        // [[[0,0],[1,0],[1,1],[0,0]]] yields one Part of four points.
                        val rings = jsonCoordinate.getJSONArray("rings")
                        val partCollection = PartCollection(SpatialReferences.getWgs84())
                        val count3 = rings.length()
                        for (i in 0 until count3) {
                            val ringsBeans = PointCollection(SpatialReferences.getWgs84())
                            val jsonarray3 = JSONArray(rings[i].toString())
                            val count33 = jsonarray3.length()
                            for (o in 0 until count33) {
                                val jsonarray4 = JSONArray(jsonarray3[o].toString())
                                // Each coordinate is parsed from its string form, so numbers
                                // written as strings, such as "116.4", also parse.
                                ringsBeans.add(java.lang.Double.parseDouble(jsonarray4[0].toString()), java.lang.Double.parseDouble(jsonarray4[1].toString()))
                            }
                            partCollection.add(Part(ringsBeans))
                        }
                        // The polygon keeps WGS84 coordinates, and it is the geometry the graphic
                        // displays.
                        val polygon = Polygon(partCollection, SpatialReferences.getWgs84())
                        // outLineStyle 0 is solid, 1 is long dash and 2 is dot; any other code
                        // falls back to solid. The chosen LineStyle supplies the line style
                        // through its style property.
                        val outlineStyle = when (jsonObj.getInt("outLineStyle")) {
                            0 -> LineStyle.L_SOLID
                            1 -> LineStyle.L_LONG_DASH
                            2 -> LineStyle.L_DOT
                            else -> LineStyle.L_SOLID
                        }
                        val outlineColor = jsonObj["outLineColor"].toString().toInt()
                        val outlineColorWidth = java.lang.Float.parseFloat(jsonObj["outLineWidth"].toString()).toFloat()
                        // The outline symbol is nested in the fill symbol below. outLineWidth
                        // accepts a number or a numeric string such as "1.5".
                        val fillColorlineSymbol = SimpleLineSymbol(outlineStyle.style, outlineColor, outlineColorWidth)
                        // fillStyle 0 to 4 map to solid, cross, diagonal cross, horizontal and
                        // vertical; other codes fall back to solid.
                        val fillcolorStyle = when (jsonObj.getInt("fillStyle")) {
                            0 -> SimpleFillSymbol.Style.SOLID
                            1 -> SimpleFillSymbol.Style.CROSS
                            2 -> SimpleFillSymbol.Style.DIAGONAL_CROSS
                            3 -> SimpleFillSymbol.Style.HORIZONTAL
                            4 -> SimpleFillSymbol.Style.VERTICAL
                            else -> SimpleFillSymbol.Style.SOLID
                        }
                        val fillColor = jsonObj["fillColor"].toString().toInt()
                        val fillColorSimpleFillSymbol = SimpleFillSymbol(fillcolorStyle, fillColor, fillColorlineSymbol)
                        // The projection into the spatial reference built from the context's mode
                        // serves only the area text. The projection and the cast run even when a
                        // name is present, and the graphic keeps the unprojected polygon.
                        val projectedGeometry = GeometryEngine.project(polygon, SpatialReference.create(mapGraphicsHelper.mode))
                        val projectPolygon = projectedGeometry as Polygon
                        // This graphic only supplies its geometry to the rebuilt graphic below,
                        // which carries the attributes.
                        val polygonGraphic = Graphic(polygon, fillColorSimpleFillSymbol)
                        val maps = LinkedHashMap<String, Any>()
                        maps["geometryType"] = jsonObj.getString("geometryType")
                        maps["id"] = jsonObj["id"].toString()
                        // An empty name gets the text from getAreaText on the projected polygon.
                        // The raw name, possibly empty, is still stored under name.
                        val textCompute = if (jsonObj["name"].toString() == "") KmlContext.getAreaText(mapGraphicsHelper, projectPolygon) else jsonObj["name"].toString()
                        maps["label"] = textCompute
                        maps["outLineColor"] = jsonObj["outLineColor"].toString()
                        maps["outLineWidth"] = jsonObj["outLineWidth"].toString()
                        maps["outLineStyle"] = jsonObj.getInt("outLineStyle").toString()
                        maps["fillColor"] = jsonObj["fillColor"].toString()
                        maps["fillStyle"] = jsonObj.getInt("fillStyle").toString()
                        maps["name"] = jsonObj["name"].toString()
                        maps["fieldToJson"] = "null"
                        maps["text"] = jsonObj.getString("text")
                        // For CIRCLE, the centre cX, cY and radius are stored as strings. Each is
                        // read with getDouble, so a missing one aborts the file.
                        if (jsonObj.getString("type") == "CIRCLE") {
                            maps["type"] = "CIRCLE"
                            maps["cX"] = jsonObj.getDouble("cX").toString()
                            maps["cY"] = jsonObj.getDouble("cY").toString()
                            maps["radius"] = jsonObj.getDouble("radius").toString()
                        } else {
                            maps["type"] = jsonObj.getString("type")
                        }
                        maps["layerKey"] = jsonObj["layerKey"].toString()
                        // The expression reads label, so the computed area text appears when the
                        // name is empty.
                        val polygonLabelDefinition = LabelDefinition(SimpleLabelExpression("[label]"), textSymbol)
                        polygonLabelDefinition.setUseCodedValues(true)
                        val polygonGraphicNew = Graphic(polygonGraphic.geometry, maps, fillColorSimpleFillSymbol)
                        // The same layerKey rule applies: append to the existing overlay, or
                        // create one with this label definition and register a config.
                        if (mapGraphicsHelper.mutableMap.containsKey(jsonObj.getString("layerKey"))) {
                            val overlayLayerConfig = mapGraphicsHelper.mutableMap[jsonObj.getString("layerKey")]!!
                            val graphicsOverlay = overlayLayerConfig.overlay
                            graphicsOverlay.graphics.add(polygonGraphicNew)
                            graphicsOverlay.labelDefinitions?.add(polygonLabelDefinition)
                        } else {
                            val graphicsOverlay = GraphicsOverlay()
                            graphicsOverlay.graphics?.add(polygonGraphicNew)
                            graphicsOverlay.labelDefinitions?.add(polygonLabelDefinition)
                            val gcsDescription = MapConfig.getGcsDescription(mapGraphicsHelper.context, mapGraphicsHelper.mode)
                            val configFile = localFile.absolutePath
                            val kmlFileName = jsonObj.getString("layerName").replace(" ", "").replace(":", "")
                            val riskLevel = 0
                            val currentMode = mapGraphicsHelper.mode
                            val fileType = FileType.NONE
                            val loadType = 0
                            val storageCrs = gcsDescription
                            val styleRenderer = null
                            val charset = "UTF-8"
                            val overlayLayerConfig = OverlayLayerConfig(configFile, kmlFileName, riskLevel, currentMode, fileType, loadType, storageCrs, styleRenderer, charset, graphicsOverlay)
                            mapGraphicsHelper.mutableMap[jsonObj.getString("layerKey")] = overlayLayerConfig
                        }
                        hashMap[jsonObj["id"].toString()] = polygonGraphicNew
                        true
                    }
                    "POLYLINE" -> {
                        // paths uses the same nested [[[x, y], ...]] layout as rings, giving one
                        // Part per path.
                        val paths = jsonCoordinate.getJSONArray("paths")
                        val wgs84 = SpatialReferences.getWgs84()
                        val partCollection = PartCollection(wgs84)
                        val count4 = paths.length()
                        for (i in 0 until count4) {
                            val pointsBean = PointCollection(SpatialReferences.getWgs84())
                            val jsonarray4 = JSONArray(paths[i].toString())
                            val count44 = jsonarray4.length()
                            for (k in 0 until count44) {
                                val jsonarray5 = JSONArray(jsonarray4[k].toString())
                                pointsBean.add(java.lang.Double.parseDouble(jsonarray5[0].toString()), java.lang.Double.parseDouble(jsonarray5[1].toString()))
                            }
                            partCollection.add(Part(pointsBean))
                        }
                        // The polyline stays in WGS84 and is what the graphic displays.
                        val polyline = Polyline(partCollection, SpatialReferences.getWgs84())
                        val linecolorStyle = when (jsonObj.getInt("lineStyle")) {
                            0 -> LineStyle.L_SOLID
                            1 -> LineStyle.L_LONG_DASH
                            2 -> LineStyle.L_DOT
                            else -> LineStyle.L_SOLID
                        }
                        val lineColor = jsonObj["lineColor"].toString().toInt()
                        val lineWidth = java.lang.Float.parseFloat(jsonObj["lineWidth"].toString()).toFloat()
                        val colorlineSymbol = SimpleLineSymbol(linecolorStyle.style, lineColor, lineWidth)
                        // The projection serves only getLengthText for the default label. It runs
                        // even when a name is present.
                        val projectedGeometry = GeometryEngine.project(polyline, SpatialReference.create(mapGraphicsHelper.mode))
                        val projectedPolyline = projectedGeometry as Polyline
                        val lineGraphic = Graphic(polyline, colorlineSymbol)
                        // Changes the shared haloSymbol passed into this task. Every label
                        // definition built from it afterwards uses blue, including those of later
                        // ICON and BITMAP lines. The change stays on the object after this run.
                        haloSymbol.color = Color.BLUE
                        val polylineLabelDefinition = LabelDefinition(SimpleLabelExpression("[label]"), textSymbol)
                        polylineLabelDefinition.setUseCodedValues(true)
                        val maps = LinkedHashMap<String, Any>()
                        maps["id"] = jsonObj["id"].toString()
                        // An empty name gets the length text. That text is also left in the
                        // context's text property as a side effect.
                        val name = if (jsonObj["name"].toString() == "") {
                            mapGraphicsHelper.text = KmlContext.getLengthText(mapGraphicsHelper, projectedPolyline)
                            mapGraphicsHelper.text
                        } else jsonObj["name"].toString()
                        maps["label"] = name
                        maps["lineColor"] = jsonObj["lineColor"].toString()
                        maps["lineWidth"] = jsonObj["lineWidth"].toString()
                        maps["geometryType"] = jsonObj.getString("geometryType") // 几何类型
                        maps["name"] = jsonObj.getString("name")
                        maps["text"] = jsonObj.getString("text")
                        // The numeric lineStyle code is stored through getString in string form,
                        // e.g. 1 becomes "1".
                        maps["lineStyle"] = jsonObj.getString("lineStyle")
                        maps["fieldToJson"] = "null"
                        if (jsonObj.getString("type") == "CIRCLE") {
                            maps["type"] = "CIRCLE"
                            maps["cX"] = jsonObj.getDouble("cX").toString()
                            maps["cY"] = jsonObj.getDouble("cY").toString()
                            maps["radius"] = jsonObj.getDouble("radius").toString()
                        } else {
                            maps["type"] = jsonObj.getString("type")
                        }
                        maps["layerKey"] = jsonObj["layerKey"].toString()
                        // Rebuilt with the attribute map; the geometry and symbol come from
                        // lineGraphic.
                        val polylineGraphicNew = Graphic(lineGraphic.geometry, maps, colorlineSymbol)
                        if (mapGraphicsHelper.mutableMap.containsKey(jsonObj.getString("layerKey"))) {
                            val overlayLayerConfig = mapGraphicsHelper.mutableMap[jsonObj.getString("layerKey")]!!
                            val graphicsOverlay = overlayLayerConfig.overlay
                            graphicsOverlay.graphics.add(polylineGraphicNew)
                            graphicsOverlay.labelDefinitions?.add(polylineLabelDefinition)
                        } else {
                            val graphicsOverlay = GraphicsOverlay()
                            graphicsOverlay.graphics?.add(polylineGraphicNew)
                            graphicsOverlay.labelDefinitions?.add(polylineLabelDefinition)
                            val gcsDescription = MapConfig.getGcsDescription(mapGraphicsHelper.context, mapGraphicsHelper.mode)
                            val configFile = localFile.absolutePath
                            val kmlFileName = jsonObj.getString("layerName").replace(" ", "").replace(":", "")
                            val riskLevel = 0
                            val currentMode = mapGraphicsHelper.mode
                            val fileType = FileType.NONE
                            val loadType = 0
                            val storageCrs = gcsDescription
                            val styleRenderer = null
                            val charset = "UTF-8"
                            val overlayLayerConfig = OverlayLayerConfig(configFile, kmlFileName, riskLevel, currentMode, fileType, loadType, storageCrs, styleRenderer, charset, graphicsOverlay)
                            mapGraphicsHelper.mutableMap[jsonObj.getString("layerKey")] = overlayLayerConfig
                        }
                        hashMap[jsonObj["id"].toString()] = polylineGraphicNew
                        true
                    }
                    "MULTIPOINT" -> {
                        // This copies textSymbol and sets the copy's angle without abs(), so only
                        // this line's label definition is rotated.
                        val markerSymbol = TextSymbol(textSymbol.size, textSymbol.text, textSymbol.color, textSymbol.horizontalAlignment, textSymbol.verticalAlignment)
                            .apply { outlineColor = textSymbol.outlineColor; outlineWidth = textSymbol.outlineWidth; haloColor = textSymbol.haloColor; haloWidth = textSymbol.haloWidth }
                        markerSymbol.setAngle(java.lang.Float.parseFloat(jsonObj.getString("angle")))
                        // points is an array of [x, y] pairs, one per point of the multipoint.
                        val points = jsonCoordinate.getJSONArray("points")
                        val pointCollection = PointCollection(SpatialReferences.getWgs84())
                        val length = points.length()
                        for (i in 0 until length) {
                            val jsonarray2 = JSONArray(points[i].toString())
                            pointCollection.add(
                                java.lang.Double.parseDouble(jsonarray2[0].toString()),
                                java.lang.Double.parseDouble(jsonarray2[1].toString())
                            )
                        }
                        val multipoint = Multipoint(pointCollection, SpatialReferences.getWgs84())
                        val pointMbStyle = when (jsonObj.getInt("pointStyle")) {
                            0 -> SimpleMarkerSymbol.Style.CIRCLE
                            1 -> SimpleMarkerSymbol.Style.CROSS
                            2 -> SimpleMarkerSymbol.Style.DIAMOND
                            3 -> SimpleMarkerSymbol.Style.TRIANGLE
                            4 -> SimpleMarkerSymbol.Style.SQUARE
                            else -> SimpleMarkerSymbol.Style.CIRCLE
                        }
                        // pointColor is read with getString, so either a JSON number or a numeric
                        // string reaches toInt.
                        val pointColor = jsonObj.getString("pointColor").toInt()
                        val pointSize = jsonObj["pointSize"].toString().toFloat()
                        val pointMbSymbol: MarkerSymbol = SimpleMarkerSymbol(pointMbStyle, pointColor, pointSize)
                        // The marker takes the absolute angle while the label symbol above keeps
                        // the sign. Angle "-45" rotates the marker by 45 and the label by -45.
                        pointMbSymbol.setAngle(abs(java.lang.Float.parseFloat((jsonObj.getString("angle")))))
                        val multipointGraphic = Graphic(multipoint, pointMbSymbol)
                        val maps = LinkedHashMap<String, Any>()
                        // Uses the rotated copy, so multipoint labels turn with the signed angle.
                        val multipointLabelDefinition = LabelDefinition(SimpleLabelExpression("[label]"), markerSymbol)
                        multipointLabelDefinition.setUseCodedValues(true)
                        // The default label is the centre of the multipoint's extent. Points (0,0)
                        // and (2,4) give (1,2), formatted as x, a newline, two spaces and then y.
                        val label = mapGraphicsHelper.formatDouble(multipointGraphic.geometry.extent.center.x) + "\n" + "  " + mapGraphicsHelper.formatDouble(
                            multipointGraphic.geometry.extent.center.y
                        )
                        // An id already present in this run is renamed instead of overwritten. The
                        // context's state counter is incremented and appended. With id "7" taken
                        // and state 2, state becomes 3 and the new id is "73". The counter is not
                        // reset here.
                        val id = if (hashMap.containsKey(jsonObj["id"].toString())) {
                            mapGraphicsHelper.state++
                            jsonObj["id"].toString() + mapGraphicsHelper.state
                        } else jsonObj["id"].toString()
                        maps["id"] = id
                        val markName = if (jsonObj["name"].toString() == "") label else jsonObj["name"].toString()
                        maps["label"] = markName
                        maps["fieldToJson"] = "null"
                        maps["geometryType"] = jsonObj.getString("geometryType")
                        maps["type"] = jsonObj.getString("type")
                        maps["name"] = jsonObj["name"].toString()
                        maps["pointColor"] = jsonObj["pointColor"].toString()
                        maps["pointSize"] = jsonObj["pointSize"].toString()
                        maps["angle"] = jsonObj["angle"].toString()
                        maps["pointStyle"] = jsonObj.getString("pointStyle")
                        maps["text"] = jsonObj["text"].toString()
                        maps["layerKey"] = jsonObj["layerKey"].toString()
                        val multipointGraphicNew = Graphic(multipointGraphic.geometry, maps, pointMbSymbol)
                        if (mapGraphicsHelper.mutableMap.containsKey(jsonObj.getString("layerKey"))) {
                            val overlayLayerConfig = mapGraphicsHelper.mutableMap[jsonObj.getString("layerKey")]!!
                            val graphicsOverlay = overlayLayerConfig.overlay
                            graphicsOverlay.graphics.add(multipointGraphicNew)
                            graphicsOverlay.labelDefinitions?.add(multipointLabelDefinition)
                            // Recomputes the id chosen above. hashMap has not changed since then,
                            // so the same branch is taken, and state already holds the incremented
                            // value, giving "73" again in the example.
                            val id2 = if (hashMap.containsKey(jsonObj["id"].toString())) {
                                jsonObj["id"].toString() + mapGraphicsHelper.state
                            } else jsonObj["id"].toString()
                            // 填充到字典
                            hashMap[id2] = multipointGraphicNew
                        } else {
                            val graphicsOverlay = GraphicsOverlay()
                            graphicsOverlay.graphics?.add(multipointGraphicNew)
                            graphicsOverlay.labelDefinitions?.add(multipointLabelDefinition)
                            // Repeats the same id computation for a new layer, so hashMap gets the
                            // same key as maps["id"].
                            val id2 = if (hashMap.containsKey(jsonObj["id"].toString())) {
                                jsonObj["id"].toString() + mapGraphicsHelper.state
                            } else jsonObj["id"].toString()
                            // 填充到字典
                            hashMap[id2] = multipointGraphicNew
                            val gcsDescription = MapConfig.getGcsDescription(mapGraphicsHelper.context, mapGraphicsHelper.mode)
                            val configFile = localFile.absolutePath
                            val kmlFileName = jsonObj.getString("layerName").replace(" ", "").replace(":", "")
                            val riskLevel = 0
                            val currentMode = mapGraphicsHelper.mode
                            val fileType = FileType.NONE
                            val loadType = 0
                            val storageCrs = gcsDescription
                            val styleRenderer = null
                            val charset = "UTF-8"
                            val overlayLayerConfig = OverlayLayerConfig(configFile, kmlFileName, riskLevel, currentMode, fileType, loadType, storageCrs, styleRenderer, charset, graphicsOverlay)
                            mapGraphicsHelper.mutableMap[jsonObj.getString("layerKey")] = overlayLayerConfig
                        }
                        true
                    }
                    else -> {
                       // An unknown geometryType is counted below, and nothing is added to any
                       // overlay or to hashMap.
                       false
                    }
                }
                // Only false results count, so errorCount equals the number of lines with an
                // unhandled geometryType.
                if (!isCorrectValue) {
                    errorCount++
                }
            }
            // A single toast reports all unrecognized lines; the count is boxed in an IntRef for
            // the runnable.
            if (errorCount > 0) {
                // Posted before MapLoadTask, so the toast request reaches the UI queue first.
                PictureThreadUtils.runOnUiThread(ShowUnrecognizedToast(mapGraphicsHelper, Ref.IntRef().apply { element = errorCount }, 1))
            }
            // Closed here on the normal path, before the load is posted; the catch block handles
            // the close on failure.
            fileReader.close()
            // 加载完成 显示到地图上
            PictureThreadUtils.runOnUiThread(MapLoadTask(mapGraphicsHelper, hashMap, localFile, 1))
        } catch (e: Exception) {
            // Any exception in the loop ends the import here. Examples are a JSONException from a
            // missing key, a bad number, or a failed image or symbol. hashMap is dropped and no
            // MapLoadTask is posted. Overlays and configs already put into mutableMap keep the
            // graphics they received.
            e.printStackTrace()
            // runCatching keeps a failing close from skipping the error report and the file
            // deletion that follow.
            runCatching { openReader?.close() }
            // The exception itself is handed to the UI-side runnable.
            PictureThreadUtils.runOnUiThread(ReadErrorRunnable(mapGraphicsHelper, e, 1))
            try {
                // The source file is deleted after any failure in the loop; a failure to delete is
                // only printed.
                AppHelper.deleteSingleFile(localFile.absolutePath)
            } catch (e1: Exception) {
                println(e1)
            }
        }

        // Runs after success, after failure and after a stop request alike.
        PictureThreadUtils.runOnUiThread(HintHideRunnable(mapGraphicsHelper, 0))
        // Blocks the thread running this task for 3000 ms between the two hint posts. The UI
        // thread is blocked only if invoke was called on it.
        Thread.sleep(3000)
        // Posted three seconds after the call with 0, closing the run.
        PictureThreadUtils.runOnUiThread(HintHideRunnable(mapGraphicsHelper, 1))
    }
}
