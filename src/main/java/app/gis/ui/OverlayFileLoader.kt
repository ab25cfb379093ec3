/*
 * Rebuilds saved overlay layers from a text file in which each line is a JSON layer record; its
 * graphics array is turned, entry by entry, into ArcGIS graphics with symbols, attributes and
 * label definitions. invoke calls parseFile. parseFile dispatches each entry on geometryType and
 * then on type, and appends the graphic to the overlay registered under the record's overlayKey in
 * factory.getOverlayMap(). The overlay and its OverlayLayerConfig are created on first use, and
 * each graphic is also recorded in a local id map. KmlContext's overlay map, state counter and
 * cxdThread flag are shared, and both TextSymbol properties are mutated. Results and errors reach
 * the UI only through PictureThreadUtils.runOnUiThread.
 */
package app.gis.ui

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.geo.MapConfig
import app.support.AppHelper
import com.luck.picture.lib.thread.PictureThreadUtils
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
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.TextSymbol
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

/**
 * Background overlay file loader.
 *
 * 后台叠加层文件加载器。
 *
 * Parses the overlay file (one JSON object per line) and creates [OverlayLayerConfig] entries
 * with their associated [GraphicsOverlay] and label definitions. The parsed graphics are
 * handed to [MapLoadTask] when reading completes; if reading fails, the file is deleted.
 *
 * @property f the overlay file to load / 要加载的叠加层文件
 * @property factory shared [KmlContext] instance
 * @property stopTextSymbol label symbol for points, multipoints, polylines and polygons
 * @property defaultTextSymbol label symbol for icons and bitmaps
 */
class OverlayFileLoader(
        val f: File,
        val factory: KmlContext,
        val stopTextSymbol: TextSymbol,
        val defaultTextSymbol: TextSymbol
) : () -> Unit {
    /**
     * Execute blocking call of [parseFile].
     * 执行 [parseFile] 阻塞调用。
     */
    override fun invoke() {
        // Runs the whole load on the calling thread. File reads and the blocking waits for picture
        // symbols happen here, and only the final hand-off, toast or error report is posted to the
        // UI thread.
        parseFile()
    }

    /**
     * Parses the overlay file line by line, reconstructs graphics, labels,
     * and attributes, then groups them into [OverlayLayerConfig] instances.
     * 逐行解析叠加层文件，重建图形、标签和属性，
     * 然后将其分组到 [OverlayLayerConfig] 实例中。
     */
    fun parseFile() {
        // Collects every rebuilt graphic in reading order, keyed by its id, for MapLoadTask.
        // Putting a key that already exists replaces the value but keeps the key's first position.
        // Only the MULTIPOINT branch renames repeated ids instead of replacing them.
        val map = LinkedHashMap<String, Graphic>()
        // A mutable holder rather than a plain Int, so the same counter object can be handed to
        // ShowUnrecognizedToast after the loop. It counts graphics whose geometryType matches none
        // of the four handled kinds.
        val errorCount = Ref.IntRef()
        try {
            // From here to the end of the try, any exception not caught by the inner
            // JsonSyntaxException handlers aborts the whole load. No MapLoadTask is posted,
            // ReadErrorRunnable reports the error and the file is deleted.
            val bufferedReader = BufferedReader(FileReader(f))
            while (true) {
                // readLine returns null at end of file, which ends the loop. Each non-null line is
                // treated as one complete layer record.
                val fileStr = bufferedReader.readLine() ?: break
                // The stop flag is checked once per line, before that line is parsed, so a record
                // that has started is always finished. Graphics already placed in overlays and in
                // map are still handed to MapLoadTask after the break.
                if (factory.cxdThread == "cxdStop") {
                    // stop requested: finish with what has been read so far
                    break
                } else {
                    var json: JSONObject
                    try {
                        // Only JsonSyntaxException is caught around this check. A record rejected here is skipped
                        // with a console message and is not counted in errorCount. Any other
                        // exception, including a JSONException from the JSONObject constructor,
                        // goes to the outer catch. That ends the whole load and deletes the file.
                        Gson().fromJson(fileStr, Any::class.java)
                        json = JSONObject(fileStr)
                    } catch (e2: JsonSyntaxException) {
                        println("---JSON格式校验错误：" + e2 + " ")
                        continue
                    }
                    // Layer-level fields are read with getString/getInt, which throw JSONException
                    // when a key is missing or cannot be converted. Such a record therefore ends
                    // the whole load through the outer catch rather than being skipped. These
                    // values are used only when a new OverlayLayerConfig is created for layerKey.
                    val layerKey = json.getString("overlayKey")
                    val path = json.getString("overlayFilePath")
                    val layerName = json.getString("overlayName")
                    // Any non-zero value makes a newly created overlay visible: 0 hides it, 1 or 2
                    // show it.
                    val layerVisibility = json.getInt("overlayIsVisible")
                    val layerWkid = json.getInt("overlayWkid")
                    val layerColor = json.getInt("overlayColor")
                    val layerCharset = json.getString("overlayCharSet")
                    val layerAttr = json.getString("overlayFieldTable")
                    val layerPrj = json.getString("overlayPrj")
                    // The stored projection text encodes line breaks as "&n" and double quotes as
                    // single quotes, and both are restored here. For example, GEOGCS['a']&nX
                    // becomes GEOGCS["a"], a newline, then X.
                    val replacePrj = layerPrj.replace("&n", "\n").replace("'", "\"")
                    // Passed to OverlayLayerConfig for every new layer except TEXT/MTEXT ones,
                    // which get a fixed type instead.
                    val layerType = json.getInt("overlayOverlayType")
                    // FileType.valueOf throws IllegalArgumentException for a name that is not one
                    // of its constants. That call happens only when a new layer config is built,
                    // and a failure ends the load through the outer catch.
                    val fileType = json.getString("overlayFileType")
                    val jsonArr = json.getJSONArray("graphics")
                    val len = jsonArr.length()
                    // The index is advanced by hand, at the bottom of the loop and in the skip
                    // path below, so every path through the body must increment it.
                    var i1 = 0
                    while (i1 < len) {
                        val jsonObject: JSONObject
                        try {
                            // Whole lines get the same check. An entry rejected by Gson is
                            // skipped. An entry that parses but is not a JSON object makes
                            // getJSONObject throw, which aborts the load.
                            Gson().fromJson(jsonArr.get(i1).toString(), Any::class.java)
                            jsonObject = jsonArr.getJSONObject(i1)
                        } catch (e3: JsonSyntaxException) {
                            println("---JSON格式校验错误：" + e3 + " ")
                            // Without this increment, continue would retry the same entry forever.
                            i1++
                            continue
                        }
                        // Its shape depends on geometryType: "points" for MULTIPOINT, "x"/"y"
                        // (plus "z" for plain points) for POINT, "rings" for POLYGON and "paths"
                        // for POLYLINE.
                        val coordinate = jsonObject.getJSONObject("coordinate")
                        // Read through get().toString(), so the match works on the text of
                        // whatever JSON value is stored. The comparison is case-sensitive, and a
                        // missing key throws and aborts the load.
                        val geometryType = jsonObject.get("geometryType").toString()
                        when (geometryType) {
                            "MULTIPOINT" -> {
                                // Mutates the shared stopTextSymbol. The angle of the most recent
                                // multipoint stays on it for every label definition built from it
                                // afterwards, including point, polygon and polyline labels.
                                stopTextSymbol.setAngle(jsonObject.getString("angle").toFloat())
                                val jsonArray: JSONArray = coordinate.getJSONArray("points")
                                // Coordinates are taken as WGS84 x/y pairs. Each item of "points"
                                // is re-parsed as an array and only its first two numbers are
                                // read, so [120.5, 30.25, 8] yields the point (120.5, 30.25).
                                val collection = PointCollection(SpatialReferences.getWgs84())
                                for (i2 in 0 until jsonArray.length()) {
                                    val inner = JSONArray(jsonArray.get(i2).toString())
                                    collection.add(inner.get(0).toString().toDouble(), inner.get(1).toString().toDouble())
                                }
                                val multipoint = Multipoint(collection, SpatialReferences.getWgs84())
                                val color = jsonObject.getString("pointColor").toInt()
                                // pointStyle maps 0 to CIRCLE, 1 to CROSS, 2 to DIAMOND, 3 to
                                // TRIANGLE, 4 to SQUARE and any other value to CIRCLE, so 3 gives
                                // a triangle and 7 a circle. pointColor is parsed as an Int colour
                                // and pointSize as a Float.
                                val simpleMarkerSymbol = SimpleMarkerSymbol(if (jsonObject.getInt("pointStyle") != 0) if (jsonObject.getInt("pointStyle") != 1) if (jsonObject.getInt("pointStyle") != 2) if (jsonObject.getInt("pointStyle") != 3) if (jsonObject.getInt("pointStyle") != 4) SimpleMarkerSymbol.Style.CIRCLE else SimpleMarkerSymbol.Style.SQUARE else SimpleMarkerSymbol.Style.TRIANGLE else SimpleMarkerSymbol.Style.DIAMOND else SimpleMarkerSymbol.Style.CROSS else SimpleMarkerSymbol.Style.CIRCLE, color, jsonObject.get("pointSize").toString().toFloat())
                                // The sign of the angle is dropped, so -45 and 45 both rotate the
                                // marker by 45.
                                simpleMarkerSymbol.angle = Math.abs(jsonObject.getString("angle").toFloat())
                                // This graphic only supplies the geometry for the extent-centre
                                // text and for graphic2, which is the graphic actually stored.
                                val graphic = Graphic(multipoint, simpleMarkerSymbol)
                                val c7 = LinkedHashMap<String, Any>()
                                // "[label]" reads the label attribute set below. The drawn text is
                                // therefore the entry's name or, when the name is empty, the
                                // centre coordinates.
                                val simpleLabelExpression2 = SimpleLabelExpression("[label]")
                                val labelDefinition2 = LabelDefinition(simpleLabelExpression2, stopTextSymbol)
                                labelDefinition2.setUseCodedValues(true)
                                val sb2 = StringBuilder()
                                // The fallback label is the centre of the multipoint's extent. Its
                                // x and y are formatted by factory.formatDouble and joined by a
                                // newline plus two spaces, which gives two lines of text.
                                sb2.append(factory.formatDouble(graphic.getGeometry().getExtent().getCenter().getX()))
                                sb2.append("\n  ")
                                sb2.append(factory.formatDouble(graphic.getGeometry().getExtent().getCenter().getY()))
                                val text2 = sb2.toString()
                                // A repeated id is made unique by incrementing factory.state and
                                // appending it. If "p1" is already in map and state was 3, the new
                                // id becomes "p14". The same suffix is reused for the map key
                                // below, because map does not change in between.
                                if (map.containsKey(jsonObject.get("id").toString())) {
                                    factory.state++
                                    c7["id"] = "" + jsonObject.get("id") + factory.state
                                } else {
                                    c7["id"] = jsonObject.get("id").toString()
                                }
                                if (jsonObject.get("name").toString() == "") {
                                    c7["label"] = text2
                                } else {
                                    c7["label"] = jsonObject.get("name").toString()
                                }
                                // Every key read in these lines, with get or getString, is
                                // required. A missing one throws JSONException and aborts the load
                                // rather than skipping the entry.
                                c7["fieldToJson"] = jsonObject.getString("fieldToJson")
                                c7["geometryType"] = jsonObject.getString("geometryType")
                                c7["type"] = jsonObject.getString("type")
                                c7["name"] = jsonObject.get("name").toString()
                                c7["pointColor"] = jsonObject.get("pointColor").toString()
                                c7["pointSize"] = jsonObject.get("pointSize").toString()
                                c7["angle"] = jsonObject.get("angle").toString()
                                c7["pointStyle"] = jsonObject.getString("pointStyle")
                                c7["text"] = jsonObject.get("text").toString()
                                c7["layerKey"] = jsonObject.get("layerKey").toString()
                                val graphic2 = Graphic(graphic.getGeometry(), c7, simpleMarkerSymbol)
                                // All records sharing an overlayKey feed one overlay: the first
                                // graphic creates the overlay and its config, and later ones are
                                // appended. A label definition is appended for each graphic, so an
                                // overlay of n multipoints holds n definitions.
                                if (factory.getOverlayMap().containsKey(layerKey)) {
                                    val layerConfig = factory.getOverlayMap().get(layerKey)
                                    val overlay = layerConfig!!.getOverlay()
                                    overlay.getGraphics().add(graphic2)
                                    val t8 = overlay.getLabelDefinitions()
                                    if (t8 != null) {
                                        t8.add(labelDefinition2)
                                    }
                                    // Must mirror the id chosen at the top of this branch, so the
                                    // map key equals the graphic's id attribute.
                                    if (map.containsKey(jsonObject.get("id").toString())) {
                                        map.put("" + jsonObject.get("id") + factory.state, graphic2)
                                    } else {
                                        map.put(jsonObject.get("id").toString(), graphic2)
                                    }
                                } else {
                                    val graphicsOverlay2 = GraphicsOverlay()
                                    val t9 = graphicsOverlay2.getGraphics()
                                    if (t9 != null) {
                                        t9.add(graphic2)
                                    }
                                    val labels = graphicsOverlay2.getLabelDefinitions()
                                    if (labels != null) {
                                        labels.add(labelDefinition2)
                                    }
                                    if (map.containsKey(jsonObject.get("id").toString())) {
                                        map.put("" + jsonObject.get("id") + factory.state, graphic2)
                                    } else {
                                        map.put(jsonObject.get("id").toString(), graphic2)
                                    }
                                    // The config records the stored file path and the record's
                                    // layer fields. Visibility is applied only here, when the
                                    // overlay is first created, so later records with the same key
                                    // do not change it.
                                    val layerConfig2 = OverlayLayerConfig(path, layerName, layerColor, layerWkid, FileType.valueOf(fileType), layerType, replacePrj, layerAttr, layerCharset, graphicsOverlay2)
                                    graphicsOverlay2.setVisible(layerVisibility != 0)
                                    factory.getOverlayMap().put(layerKey, layerConfig2)
                                }
                            }
                            "POINT" -> {
                                // get returns the raw JSON value, which is compared with the
                                // string constants by equality. A POINT entry whose type is none
                                // of POINT, TEXT, MTEXT, ICON or BITMAP adds nothing and is not
                                // counted in errorCount.
                                val type = jsonObject.get("type")
                                if (type != "POINT") {
                                    if (type == "TEXT" || type == "MTEXT") {
                                        val d = coordinate.getDouble("x")
                                        val d2 = coordinate.getDouble("y")
                                        // Text entries ignore any z value and are placed at height
                                        // 0 in WGS84.
                                        val point = Point(d, d2, 0.0, SpatialReferences.getWgs84())
                                        val label = jsonObject.get("name").toString()
                                        val textSize = jsonObject.get("textSize").toString().toFloat()
                                        val textColor = jsonObject.get("textColor").toString().toInt()
                                        val haloColor = jsonObject.get("haloColor").toString().toInt()
                                        val haloSize = jsonObject.get("haloSize").toString().toFloat()
                                        val xOff = jsonObject.get("xOff").toString().toFloat()
                                        val yOff = jsonObject.get("yOff").toString().toFloat()
                                        // As with markers, the sign of the angle is dropped before
                                        // it is passed on.
                                        val angle = Math.abs(jsonObject.getString("angle").toFloat())
                                        val type2 = jsonObject.getString("type")
                                        // The symbol and graphic come from
                                        // factory.createLabelGraphic. Only id, geometryType, type
                                        // and layerKey are added as attributes below, so other
                                        // stored text fields are not kept on the graphic.
                                        val labelGraphic = factory.createLabelGraphic(point, label, textSize, textColor, textColor, textSize, haloColor, haloSize, xOff, yOff, angle, type2)
                                        labelGraphic.getAttributes().put("id", jsonObject.get("id").toString())
                                        labelGraphic.getAttributes().put("geometryType", jsonObject.getString("geometryType"))
                                        labelGraphic.getAttributes().put("type", jsonObject.getString("type"))
                                        labelGraphic.getAttributes().put("layerKey", jsonObject.get("layerKey").toString())
                                        // Unlike the other branches, no label definition is added,
                                        // because the text is drawn by the graphic itself.
                                        if (factory.getOverlayMap().containsKey(layerKey)) {
                                            val layerConfig3 = factory.getOverlayMap().get(layerKey)
                                            layerConfig3!!.getOverlay().getGraphics().add(labelGraphic)
                                        } else {
                                            // A new text layer reuses the overlay returned by
                                            // factory.getTextOverlay() instead of a fresh one, and
                                            // this record sets its visibility. Its config uses the
                                            // fixed layer type 5 rather than overlayOverlayType.
                                            val graphicsOverlay3 = factory.getTextOverlay()
                                            val t10 = graphicsOverlay3.getGraphics()
                                            if (t10 != null) {
                                                t10.add(labelGraphic)
                                            }
                                            // TEXT layers keep the loaded file's path, MTEXT layers the stored one
                                            val layerConfig4 = OverlayLayerConfig(if (type == "TEXT") f.getAbsolutePath() else path, layerName, layerColor, layerWkid, FileType.valueOf(fileType), 5, replacePrj, layerAttr, layerCharset, graphicsOverlay3)
                                            graphicsOverlay3.setVisible(layerVisibility != 0)
                                            factory.getOverlayMap().put(layerKey, layerConfig4)
                                        }
                                        // Text graphics keep their original id. A repeated id
                                        // replaces the earlier graphic in map, while both stay in
                                        // the overlay.
                                        map.put(jsonObject.get("id").toString(), labelGraphic)
                                    } else if (type == "ICON") {
                                        val d3 = coordinate.getDouble("x")
                                        val d4 = coordinate.getDouble("y")
                                        val point2 = Point(d3, d4, 0.0, SpatialReferences.getWgs84())
                                        val drawable: BitmapDrawable
                                        val source = jsonObject.getString("source")
                                        // "NET" entries always show the placeholder picture from
                                        // the icon cache; other sources use markUrl.
                                        if (source == "NET") {
                                            drawable = Drawable.createFromPath(factory.getCachedIconPath("ic_kml_mark_picture.png")) as BitmapDrawable
                                        } else {
                                            // Any exception here falls back to the red point icon,
                                            // such as a missing markUrl key or a path that yields
                                            // no drawable (the non-null cast then throws). An
                                            // empty markUrl picks the same icon directly. If the
                                            // fallback itself fails, the load aborts.
                                            drawable = try {
                                                val markUrl = jsonObject.getString("markUrl").toString()
                                                Drawable.createFromPath(factory.getCachedIconPath(if (markUrl.length > 0) markUrl else "ic_kml_point_red.png")) as BitmapDrawable
                                            } catch (e4: Exception) {
                                                Drawable.createFromPath(factory.getCachedIconPath("ic_kml_point_red.png")) as BitmapDrawable
                                            }
                                        }
                                        // The drawn size is markSize times markScale, so markSize
                                        // 32 with markScale 1.5 gives a 48 by 48 symbol.
                                        val iconSize = jsonObject.getDouble("markScale").toFloat()
                                        // createAsync returns a future. get() blocks this thread
                                        // until the symbol is built and rethrows any failure,
                                        // which ends the load through the outer catch.
                                        val pictureMarkerSymbol = PictureMarkerSymbol.createAsync(drawable).get() as PictureMarkerSymbol
                                        pictureMarkerSymbol.setHeight(jsonObject.getDouble("markSize").toFloat() * iconSize)
                                        pictureMarkerSymbol.setWidth(jsonObject.getDouble("markSize").toFloat() * iconSize)
                                        // Half the final height, 24 in the example above, shifts
                                        // the picture vertically so that an edge, rather than its
                                        // centre, sits at the point.
                                        pictureMarkerSymbol.setOffsetY(pictureMarkerSymbol.getHeight() / 2)
                                        // Icon rotation is taken from "angle" as stored, sign
                                        // included, unlike the marker branches, which drop the
                                        // sign.
                                        pictureMarkerSymbol.angle = jsonObject.getDouble("angle").toFloat()
                                        val graphic3 = Graphic(point2, pictureMarkerSymbol)
                                        // Each of these keys is required. An icon entry missing
                                        // one of them, for example "iconColor", throws
                                        // JSONException and aborts the whole load, not just this
                                        // entry.
                                        graphic3.getAttributes().put("id", jsonObject.getString("id"))
                                        graphic3.getAttributes().put("name", jsonObject.getString("name"))
                                        graphic3.getAttributes().put("markUrl", jsonObject.getString("markUrl"))
                                        graphic3.getAttributes().put("text", jsonObject.getString("text"))
                                        graphic3.getAttributes().put("iconColor", jsonObject.getString("iconColor"))
                                        graphic3.getAttributes().put("markStyle", jsonObject.getString("markStyle"))
                                        // Size and angle are stored as Float values here, whereas
                                        // the marker branches store such values as strings.
                                        graphic3.getAttributes().put("markScale", iconSize)
                                        graphic3.getAttributes().put("markSize", jsonObject.getDouble("markSize").toFloat())
                                        graphic3.getAttributes().put("angle", jsonObject.getDouble("angle").toFloat())
                                        graphic3.getAttributes().put("geometryType", jsonObject.getString("geometryType"))
                                        graphic3.getAttributes().put("fieldToJson", jsonObject.getString("fieldToJson"))
                                        graphic3.getAttributes().put("type", jsonObject.getString("type"))
                                        graphic3.getAttributes().put("source", jsonObject.getString("source"))
                                        graphic3.getAttributes().put("layerKey", jsonObject.getString("layerKey"))
                                        // Icon and bitmap labels read the name attribute and are
                                        // drawn with defaultTextSymbol, whose colour the POLYLINE
                                        // branch overwrites whenever it runs.
                                        val simpleLabelExpression3 = SimpleLabelExpression("[name]")
                                        val labelDefinition3 = LabelDefinition(simpleLabelExpression3, defaultTextSymbol)
                                        labelDefinition3.setUseCodedValues(true)
                                        if (factory.getOverlayMap().containsKey(layerKey)) {
                                            val layerConfig5 = factory.getOverlayMap().get(layerKey)
                                            val overlay2 = layerConfig5!!.getOverlay()
                                            overlay2.getGraphics().add(graphic3)
                                            val t11 = overlay2.getLabelDefinitions()
                                            if (t11 != null) {
                                                t11.add(labelDefinition3)
                                            }
                                        } else {
                                            val graphicsOverlay4 = GraphicsOverlay()
                                            val t12 = graphicsOverlay4.getGraphics()
                                            if (t12 != null) {
                                                t12.add(graphic3)
                                            }
                                            val layerConfig6 = OverlayLayerConfig(path, layerName, layerColor, layerWkid, FileType.valueOf(fileType), layerType, replacePrj, layerAttr, layerCharset, graphicsOverlay4)
                                            val labels2 = graphicsOverlay4.getLabelDefinitions()
                                            if (labels2 != null) {
                                                labels2.add(labelDefinition3)
                                            }
                                            // As in the other branches, visibility is set only
                                            // when the overlay is created for this layerKey.
                                            graphicsOverlay4.setVisible(layerVisibility != 0)
                                            factory.getOverlayMap().put(layerKey, layerConfig6)
                                        }
                                        // Icons keep their original id, and a repeated id replaces
                                        // the earlier entry in map.
                                        map.put(jsonObject.get("id").toString(), graphic3)
                                    } else if (type == "BITMAP") {
                                        val d5 = coordinate.getDouble("x")
                                        val d6 = coordinate.getDouble("y")
                                        val point3 = Point(d5, d6, 0.0, SpatialReferences.getWgs84())
                                        val drawable2: BitmapDrawable
                                        // Local bitmaps are read from the icon cache under markUrl
                                        // and cropped by MapConfig.cropCircleBitmap using the
                                        // bitmap's own width and height. Unlike icons, there is no
                                        // fallback, so a missing or unreadable file aborts the
                                        // load.
                                        if (jsonObject.getString("source") == "NET") {
                                            drawable2 = Drawable.createFromPath(factory.getCachedIconPath("ic_kml_mark_picture.png")) as BitmapDrawable
                                        } else {
                                            val path2 = jsonObject.getString("markUrl").toString()
                                            val decodeBitmap2 = AppHelper.decodeBitmap(File(factory.getCachedIconPath(path2)))
                                            drawable2 = BitmapDrawable(null, MapConfig.cropCircleBitmap(factory.getContext(), decodeBitmap2.getWidth(), decodeBitmap2.getHeight(), decodeBitmap2))
                                        }
                                        // Same size rule as icons: markSize times markScale, with
                                        // the picture offset by half the final height.
                                        val f3 = jsonObject.getDouble("markScale").toFloat()
                                        val pictureMarkerSymbol2 = PictureMarkerSymbol.createAsync(drawable2).get() as PictureMarkerSymbol
                                        pictureMarkerSymbol2.setHeight(jsonObject.getDouble("markSize").toFloat() * f3)
                                        pictureMarkerSymbol2.setWidth(jsonObject.getDouble("markSize").toFloat() * f3)
                                        pictureMarkerSymbol2.setOffsetY(pictureMarkerSymbol2.getHeight() / 2)
                                        // Bitmaps take their rotation from "rotation" rather than
                                        // "angle".
                                        pictureMarkerSymbol2.angle = jsonObject.getDouble("rotation").toFloat()
                                        val graphic4 = Graphic(point3, pictureMarkerSymbol2)
                                        graphic4.getAttributes().put("id", jsonObject.getString("id"))
                                        graphic4.getAttributes().put("name", jsonObject.getString("name"))
                                        graphic4.getAttributes().put("markUrl", jsonObject.getString("markUrl"))
                                        graphic4.getAttributes().put("text", jsonObject.getString("text"))
                                        graphic4.getAttributes().put("iconColor", jsonObject.getString("iconColor"))
                                        graphic4.getAttributes().put("markStyle", jsonObject.getString("markStyle"))
                                        graphic4.getAttributes().put("markScale", f3)
                                        graphic4.getAttributes().put("markSize", jsonObject.getDouble("markSize").toFloat())
                                        // The north, south, east and west bounds are kept only as
                                        // Double attributes; the symbol itself is placed at the
                                        // single x/y point.
                                        graphic4.getAttributes().put("north", jsonObject.getDouble("north"))
                                        graphic4.getAttributes().put("south", jsonObject.getDouble("south"))
                                        graphic4.getAttributes().put("east", jsonObject.getDouble("east"))
                                        graphic4.getAttributes().put("west", jsonObject.getDouble("west"))
                                        graphic4.getAttributes().put("rotation", jsonObject.getDouble("rotation").toFloat())
                                        graphic4.getAttributes().put("geometryType", jsonObject.getString("geometryType"))
                                        graphic4.getAttributes().put("fieldToJson", jsonObject.getString("fieldToJson"))
                                        graphic4.getAttributes().put("type", jsonObject.getString("type"))
                                        graphic4.getAttributes().put("source", jsonObject.getString("source"))
                                        graphic4.getAttributes().put("layerKey", jsonObject.getString("layerKey"))
                                        val simpleLabelExpression4 = SimpleLabelExpression("[name]")
                                        val labelDefinition4 = LabelDefinition(simpleLabelExpression4, defaultTextSymbol)
                                        labelDefinition4.setUseCodedValues(true)
                                        if (factory.getOverlayMap().containsKey(layerKey)) {
                                            val layerConfig7 = factory.getOverlayMap().get(layerKey)
                                            val overlay3 = layerConfig7!!.getOverlay()
                                            overlay3.getGraphics().add(graphic4)
                                            val t13 = overlay3.getLabelDefinitions()
                                            if (t13 != null) {
                                                t13.add(labelDefinition4)
                                            }
                                        } else {
                                            val graphicsOverlay5 = GraphicsOverlay()
                                            val t14 = graphicsOverlay5.getGraphics()
                                            if (t14 != null) {
                                                t14.add(graphic4)
                                            }
                                            val layerConfig8 = OverlayLayerConfig(path, layerName, layerColor, layerWkid, FileType.valueOf(fileType), layerType, replacePrj, layerAttr, layerCharset, graphicsOverlay5)
                                            val labels3 = graphicsOverlay5.getLabelDefinitions()
                                            if (labels3 != null) {
                                                labels3.add(labelDefinition4)
                                            }
                                            graphicsOverlay5.setVisible(layerVisibility != 0)
                                            factory.getOverlayMap().put(layerKey, layerConfig8)
                                        }
                                        map.put(jsonObject.get("id").toString(), graphic4)
                                    }
                                } else {
                                    // Plain points are the only entries built with a z value, and
                                    // they also keep their time and speed strings as attributes.
                                    val parseInt = jsonObject.get("pointColor").toString().toInt()
                                    val d7 = coordinate.getDouble("x")
                                    val d8 = coordinate.getDouble("y")
                                    val d9 = coordinate.getDouble("z")
                                    val point4 = Point(d7, d8, d9, SpatialReferences.getWgs84())
                                    val time = jsonObject.getString("time")
                                    val speed = jsonObject.getString("speed")
                                    // Same pointStyle mapping as multipoints: 0 CIRCLE, 1 CROSS, 2
                                    // DIAMOND, 3 TRIANGLE, 4 SQUARE, anything else CIRCLE.
                                    val simpleMarkerSymbol2 = SimpleMarkerSymbol(if (jsonObject.getInt("pointStyle") != 0) if (jsonObject.getInt("pointStyle") != 1) if (jsonObject.getInt("pointStyle") != 2) if (jsonObject.getInt("pointStyle") != 3) if (jsonObject.getInt("pointStyle") != 4) SimpleMarkerSymbol.Style.CIRCLE else SimpleMarkerSymbol.Style.SQUARE else SimpleMarkerSymbol.Style.TRIANGLE else SimpleMarkerSymbol.Style.DIAMOND else SimpleMarkerSymbol.Style.CROSS else SimpleMarkerSymbol.Style.CIRCLE, parseInt, jsonObject.get("pointSize").toString().toFloat())
                                    simpleMarkerSymbol2.angle = Math.abs(jsonObject.getString("angle").toFloat())
                                    val graphic5 = Graphic(point4, simpleMarkerSymbol2)
                                    // Point labels are drawn from the name attribute with the
                                    // shared stopTextSymbol.
                                    val simpleLabelExpression = SimpleLabelExpression("[name]")
                                    val labelDefinition = LabelDefinition(simpleLabelExpression, stopTextSymbol)
                                    labelDefinition.setUseCodedValues(true)
                                    val c5 = LinkedHashMap<String, Any>()
                                    // For a single point, the extent centre is the point itself,
                                    // so the fallback text is its own x and y on two lines.
                                    val sb = StringBuilder()
                                    sb.append(factory.formatDouble(graphic5.getGeometry().getExtent().getCenter().getX()))
                                    sb.append("\n  ")
                                    sb.append(factory.formatDouble(graphic5.getGeometry().getExtent().getCenter().getY()))
                                    val text = sb.toString()
                                    c5["id"] = jsonObject.get("id").toString()
                                    if (jsonObject.get("name") == "") {
                                        c5["label"] = text
                                    } else {
                                        c5["label"] = jsonObject.get("name").toString()
                                    }
                                    c5["geometryType"] = jsonObject.getString("geometryType")
                                    c5["type"] = jsonObject.getString("type")
                                    c5["fieldToJson"] = jsonObject.getString("fieldToJson")
                                    c5["name"] = jsonObject.get("name").toString()
                                    c5["pointColor"] = jsonObject.get("pointColor").toString()
                                    c5["pointSize"] = jsonObject.get("pointSize").toString()
                                    c5["angle"] = jsonObject.get("angle").toString()
                                    // pointStyle is stored as the text of its Int value, so 2
                                    // becomes "2".
                                    c5["pointStyle"] = jsonObject.getInt("pointStyle").toString()
                                    c5["text"] = jsonObject.getString("text")
                                    c5["time"] = time
                                    c5["speed"] = speed
                                    c5["layerKey"] = jsonObject.get("layerKey").toString()
                                    val graphic6 = Graphic(graphic5.getGeometry(), c5, simpleMarkerSymbol2)
                                    if (factory.getOverlayMap().containsKey(layerKey)) {
                                        val layerConfig = factory.getOverlayMap().get(layerKey)
                                        val overlay4 = layerConfig!!.getOverlay()
                                        overlay4.getGraphics().add(graphic6)
                                        val t15 = overlay4.getLabelDefinitions()
                                        if (t15 != null) {
                                            t15.add(labelDefinition)
                                        }
                                    } else {
                                        val graphicsOverlay = GraphicsOverlay()
                                        val t16 = graphicsOverlay.getGraphics()
                                        if (t16 != null) {
                                            t16.add(graphic6)
                                        }
                                        val labels4 = graphicsOverlay.getLabelDefinitions()
                                        if (labels4 != null) {
                                            labels4.add(labelDefinition)
                                        }
                                        // A new plain-point layer records the absolute path of the
                                        // file being loaded, not the record's overlayFilePath.
                                        val layerConfig9 = OverlayLayerConfig(f.getAbsolutePath(), layerName, layerColor, layerWkid, FileType.valueOf(fileType), layerType, replacePrj, layerAttr, layerCharset, graphicsOverlay)
                                        graphicsOverlay.setVisible(layerVisibility != 0)
                                        factory.getOverlayMap()[layerKey] = layerConfig9
                                    }
                                    // No id renaming here, so a repeated id replaces the earlier
                                    // graphic in map.
                                    map.put(jsonObject.get("id").toString(), graphic6)
                                }
                            }
                            "POLYGON" -> {
                                // Each ring becomes one Part of the polygon. As with multipoints,
                                // only the first two numbers of each vertex are read.
                                val array1 = coordinate.getJSONArray("rings")
                                val collection4 = PartCollection(SpatialReferences.getWgs84())
                                for (i3 in 0 until array1.length()) {
                                    val collection5 = PointCollection(SpatialReferences.getWgs84())
                                    val array = JSONArray(array1.get(i3).toString())
                                    for (i4 in 0 until array.length()) {
                                        val inner2 = JSONArray(array.get(i4).toString())
                                        collection5.add(inner2.get(0).toString().toDouble(), inner2.get(1).toString().toDouble())
                                    }
                                    val part2 = Part(collection5)
                                    collection4.add(part2)
                                }
                                val polygon2 = Polygon(collection4, SpatialReferences.getWgs84())
                                // outLineStyle 1 gives L_LONG_DASH, 2 gives L_DOT and anything
                                // else L_SOLID. fillStyle 1 gives CROSS, 2 DIAGONAL_CROSS, 3
                                // HORIZONTAL, 4 VERTICAL and anything else SOLID. For example,
                                // fillStyle 3 with outLineStyle 2 draws horizontal hatching inside
                                // a dotted outline.
                                val simpleLineSymbol2 = SimpleLineSymbol(if (jsonObject.getInt("outLineStyle") != 1) if (jsonObject.getInt("outLineStyle") != 2) LineStyle.L_SOLID.style else LineStyle.L_DOT.style else LineStyle.L_LONG_DASH.style, jsonObject.get("outLineColor").toString().toInt(), jsonObject.get("outLineWidth").toString().toFloat())
                                val simpleFillSymbol2 = SimpleFillSymbol(if (jsonObject.getInt("fillStyle") != 1) if (jsonObject.getInt("fillStyle") != 2) if (jsonObject.getInt("fillStyle") != 3) if (jsonObject.getInt("fillStyle") != 4) com.esri.arcgisruntime.symbology.SimpleFillSymbol.Style.SOLID else com.esri.arcgisruntime.symbology.SimpleFillSymbol.Style.VERTICAL else com.esri.arcgisruntime.symbology.SimpleFillSymbol.Style.HORIZONTAL else com.esri.arcgisruntime.symbology.SimpleFillSymbol.Style.DIAGONAL_CROSS else com.esri.arcgisruntime.symbology.SimpleFillSymbol.Style.CROSS, jsonObject.get("fillColor").toString().toInt(), simpleLineSymbol2)
                                // The copy projected into the spatial reference for factory.mode
                                // is used only for the area label text; the stored graphic keeps
                                // the WGS84 polygon. The projection runs even when a name is set.
                                val polygon3 = GeometryEngine.project(polygon2, SpatialReference.create(factory.mode)) as Polygon
                                val graphic7 = Graphic(polygon2, simpleFillSymbol2)
                                val c8 = LinkedHashMap<String, Any>()
                                c8["geometryType"] = jsonObject.getString("geometryType")
                                c8["id"] = jsonObject.get("id").toString()
                                if (jsonObject.get("name").toString() == "") {
                                    // With an empty name, the label is the area text that
                                    // KmlContext.getAreaText computes from the projected polygon.
                                    c8["label"] = KmlContext.getAreaText(factory, polygon3)
                                } else {
                                    c8["label"] = jsonObject.get("name").toString()
                                }
                                c8["outLineColor"] = jsonObject.get("outLineColor").toString()
                                c8["outLineWidth"] = jsonObject.get("outLineWidth").toString()
                                c8["outLineStyle"] = jsonObject.getInt("outLineStyle").toString()
                                c8["fillColor"] = jsonObject.get("fillColor").toString()
                                c8["fillStyle"] = jsonObject.getInt("fillStyle").toString()
                                c8["name"] = jsonObject.get("name").toString()
                                c8["fieldToJson"] = jsonObject.getString("fieldToJson")
                                c8["text"] = jsonObject.getString("text")
                                // Circles keep their centre and radius as the text of the parsed
                                // doubles, so a radius of 50 is stored as "50.0". Other types
                                // store only their type string.
                                if (jsonObject.getString("type") == "CIRCLE") {
                                    c8["type"] = "CIRCLE"
                                    c8["cX"] = jsonObject.getDouble("cX").toString()
                                    c8["cY"] = jsonObject.getDouble("cY").toString()
                                    c8["radius"] = jsonObject.getDouble("radius").toString()
                                } else {
                                    c8["type"] = jsonObject.getString("type")
                                }
                                c8["layerKey"] = jsonObject.get("layerKey").toString()
                                // Polygon labels read the label attribute, so they show either the
                                // name or the area text.
                                val simpleLabelExpression6 = SimpleLabelExpression("[label]")
                                val labelDefinition6 = LabelDefinition(simpleLabelExpression6, stopTextSymbol)
                                labelDefinition6.setUseCodedValues(true)
                                val graphic8 = Graphic(graphic7.getGeometry(), c8, simpleFillSymbol2)
                                if (factory.getOverlayMap().containsKey(layerKey)) {
                                    val layerConfig = factory.getOverlayMap().get(layerKey)
                                    val overlay5 = layerConfig!!.getOverlay()
                                    overlay5.getGraphics().add(graphic8)
                                    val t17 = overlay5.getLabelDefinitions()
                                    if (t17 != null) {
                                        t17.add(labelDefinition6)
                                    }
                                } else {
                                    val graphicsOverlay6 = GraphicsOverlay()
                                    val t18 = graphicsOverlay6.getGraphics()
                                    if (t18 != null) {
                                        t18.add(graphic8)
                                    }
                                    val labels5 = graphicsOverlay6.getLabelDefinitions()
                                    if (labels5 != null) {
                                        labels5.add(labelDefinition6)
                                    }
                                    val layerConfig10 = OverlayLayerConfig(path, layerName, layerColor, layerWkid, FileType.valueOf(fileType), layerType, replacePrj, layerAttr, layerCharset, graphicsOverlay6)
                                    graphicsOverlay6.setVisible(layerVisibility != 0)
                                    // This put uses the entry's own layerKey field, whereas the
                                    // lookup above and the other branches use the record's
                                    // overlayKey. When the two differ, the new overlay is stored
                                    // under the entry's key.
                                    factory.getOverlayMap().put(jsonObject.getString("layerKey"), layerConfig10)
                                }
                                map.put(jsonObject.get("id").toString(), graphic8)
                            }
                            "POLYLINE" -> {
                                // Each path becomes one Part of the polyline, reading only the
                                // first two numbers of every vertex.
                                val array2 = coordinate.getJSONArray("paths")
                                val collection7 = PartCollection(SpatialReferences.getWgs84())
                                for (i5 in 0 until array2.length()) {
                                    val collection8 = PointCollection(SpatialReferences.getWgs84())
                                    val array = JSONArray(array2.get(i5).toString())
                                    for (i6 in 0 until array.length()) {
                                        val inner3 = JSONArray(array.get(i6).toString())
                                        collection8.add(inner3.get(0).toString().toDouble(), inner3.get(1).toString().toDouble())
                                    }
                                    val part4 = Part(collection8)
                                    collection7.add(part4)
                                }
                                val polyline2 = Polyline(collection7, SpatialReferences.getWgs84())
                                // lineStyle uses the same mapping as polygon outlines: 1 long
                                // dash, 2 dot, anything else solid.
                                val simpleLineSymbol = SimpleLineSymbol(if (jsonObject.getInt("lineStyle") != 1) if (jsonObject.getInt("lineStyle") != 2) LineStyle.L_SOLID.style else LineStyle.L_DOT.style else LineStyle.L_LONG_DASH.style, jsonObject.get("lineColor").toString().toInt(), jsonObject.get("lineWidth").toString().toFloat())
                                // Projected into the spatial reference for factory.mode only to
                                // compute the length label; the graphic keeps the WGS84 polyline.
                                val polyline3 = GeometryEngine.project(polyline2, SpatialReference.create(factory.mode)) as Polyline
                                val graphic9 = Graphic(polyline2, simpleLineSymbol)
                                // Changes the colour of the shared defaultTextSymbol, which icon
                                // and bitmap label definitions use. The polyline's own label is
                                // drawn with stopTextSymbol.
                                defaultTextSymbol.setColor(-16776961)
                                val simpleLabelExpression5 = SimpleLabelExpression("[label]")
                                val labelDefinition5 = LabelDefinition(simpleLabelExpression5, stopTextSymbol)
                                labelDefinition5.setUseCodedValues(true)
                                val c6 = LinkedHashMap<String, Any>()
                                c6["id"] = jsonObject.get("id").toString()
                                if (jsonObject.get("name").toString() != "") {
                                    c6["label"] = jsonObject.get("name").toString()
                                } else {
                                    // With an empty name, the label is KmlContext.getLengthText of
                                    // the projected line.
                                    c6["label"] = KmlContext.getLengthText(factory, polyline3)
                                }
                                c6["lineColor"] = jsonObject.get("lineColor").toString()
                                c6["lineWidth"] = jsonObject.get("lineWidth").toString()
                                c6["geometryType"] = jsonObject.getString("geometryType")
                                c6["name"] = jsonObject.getString("name")
                                c6["text"] = jsonObject.getString("text")
                                c6["lineStyle"] = jsonObject.getString("lineStyle")
                                c6["fieldToJson"] = jsonObject.getString("fieldToJson")
                                // Circles are handled as for polygons: cX, cY and radius are
                                // stored as the text of their doubles.
                                if (jsonObject.getString("type") == "CIRCLE") {
                                    c6["type"] = "CIRCLE"
                                    c6["cX"] = jsonObject.getDouble("cX").toString()
                                    c6["cY"] = jsonObject.getDouble("cY").toString()
                                    c6["radius"] = jsonObject.getDouble("radius").toString()
                                } else {
                                    c6["type"] = jsonObject.getString("type")
                                }
                                c6["layerKey"] = jsonObject.get("layerKey").toString()
                                val graphic10 = Graphic(graphic9.getGeometry(), c6, simpleLineSymbol)
                                if (factory.getOverlayMap().containsKey(layerKey)) {
                                    val layerConfig11 = factory.getOverlayMap().get(layerKey)
                                    val overlay6 = layerConfig11!!.getOverlay()
                                    overlay6.getGraphics().add(graphic10)
                                    val t19 = overlay6.getLabelDefinitions()
                                    if (t19 != null) {
                                        t19.add(labelDefinition5)
                                    }
                                } else {
                                    val graphicsOverlay7 = GraphicsOverlay()
                                    val t20 = graphicsOverlay7.getGraphics()
                                    if (t20 != null) {
                                        t20.add(graphic10)
                                    }
                                    val labels6 = graphicsOverlay7.getLabelDefinitions()
                                    if (labels6 != null) {
                                        labels6.add(labelDefinition5)
                                    }
                                    val layerConfig12 = OverlayLayerConfig(path, layerName, layerColor, layerWkid, FileType.valueOf(fileType), layerType, replacePrj, layerAttr, layerCharset, graphicsOverlay7)
                                    graphicsOverlay7.setVisible(layerVisibility != 0)
                                    factory.getOverlayMap().put(layerKey, layerConfig12)
                                }
                                map.put(jsonObject.get("id").toString(), graphic10)
                            }
                            else -> {
                                // unknown geometry type
                                errorCount.element++
                            }
                        }
                        // Advances to the next entry; the JsonSyntaxException path increments
                        // separately before continuing.
                        i1++
                    }
                }
            }
            // One toast covers the whole file. It is posted before the map hand-off, and only when
            // at least one entry had an unrecognized geometryType.
            if (errorCount.element > 0) {
                PictureThreadUtils.runOnUiThread(ShowUnrecognizedToast(factory, errorCount, 0))
            }
            // The reader is closed only on this path, after the last line or a stop request.
            bufferedReader.close()
            // map is handed over even when empty, for instance when the file has no lines or every
            // entry was skipped.
            PictureThreadUtils.runOnUiThread(MapLoadTask(factory, map, f, 0))
        } catch (e5: Exception) {
            e5.printStackTrace()
            // Any failure above is reported once, and then the file itself is deleted. Such
            // failures include JSONException, number parsing, FileType.valueOf and a failed symbol
            // build. Graphics added to overlays before the failure are not removed here.
            PictureThreadUtils.runOnUiThread(ReadErrorRunnable(factory, e5, 0))
            try {
                AppHelper.deleteSingleFile(f.absolutePath)
            } catch (e6: Exception) {
                println(e6)
            }
        }
    }
}
