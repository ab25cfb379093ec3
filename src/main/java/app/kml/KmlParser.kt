/*
 * Reads a parsed KML element tree and turns its placemarks and ground overlays into ArcGIS
 * graphics on one shared overlay, also storing each graphic in a map the caller owns, keyed by a
 * generated id. parseElement walks the tree depth-first in document order. Style and StyleMap
 * nodes with an id fill two lookup tables, and Placemark and GroundOverlay nodes become graphics
 * that use those tables, so a style is found only if it appears before the feature that references
 * it. parsePlacemark also collects one small JSON string per placemark in featureJsons. extractKmz
 * unpacks a KMZ archive: it returns the KML stream and writes the archive's images under the cache
 * folder tempIcons, which cacheIcon checks before its own icons folder, filled from app assets.
 * The walk goes on only while LoadTask reports running, and each id joins timestamp() with the
 * shared markCounter.
 */
package app.kml

import android.content.Context
import app.geo.MapConfig
import app.util.ColorUtils
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.icu.util.Calendar
import android.widget.TextView
import com.esri.arcgisruntime.arcgisservices.LabelDefinition
import com.esri.arcgisruntime.arcgisservices.LabelingPlacement
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Part
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.labeling.SimpleLabelExpression
import com.esri.arcgisruntime.mapping.view.GeoView
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.TextSymbol
import com.raldetro.app.MainActivity
import com.luck.picture.lib.thread.PictureThreadUtils
import app.support.AppHelper
import mark.PointMarks
import org.dom4j.Element
import app.gis.ui.PolygonGraphics
import app.gis.ui.PolylineGraphics
import task.LoadTask
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

/**
 * Built with the caller's views, overlay and graphic map; the Int argument seeds markCounter.
 */
class KmlParser(
    context: MainActivity,
    mstateInfo: TextView,
    mapView: MapView,
    kmlGraphicsOverlay: GraphicsOverlay,
    e: Int,
    kmlgraphicMap: MutableMap<String, Graphic>
) {

    @JvmField var entryStream: InputStream? = null
    val context: Context
    private val stateInfoView: TextView
    private val mapView: MapView
    val kmlOverlay: GraphicsOverlay
    /**
     * Goes up by one before every graphic is created and is appended to the id after timestamp(),
     * so graphics made within the same second still get distinct ids.
     */
    private var markCounter: Int
    /**
     * Shared with the caller. Every graphic added to kmlOverlay is also stored here under the same
     * id string, and its size is what parsePlacemark shows in stateInfoView.
     */
    val graphicMap: MutableMap<String, Graphic>
    /**
     * Gets one JSON object text for each Placemark that parsePlacemark finishes; a placemark that
     * returns false adds nothing.
     */
    val featureJsons: ArrayList<StringBuilder> = arrayListOf()
    /**
     * Nullable because applicationContext may be null; both parse methods read markSize from it
     * through !!, with 36 as the default.
     */
    val settings: SharedPreferences?

    private val styles = linkedMapOf<String, MutableMap<String, String>>()
    /**
     * These style tables are filled during the walk. styles, the field above, maps a Style id to
     * its parseStyle properties; this one maps a StyleMap id to a map from pair key to Style id.
     * Both keep insertion order, and only styleUrl handling in parsePlacemark looks them up.
     */
    private val styleMaps = linkedMapOf<String, MutableMap<String, String>>()

    /**
     * These helpers read only their arguments and the clock, not parser state.
     */
    companion object {

        // 由 LinearRing 的坐标串构造面
        fun parsePolygon(placeMark: Element): Polygon {
            // Expects an outerBoundaryIs or innerBoundaryIs element. element() finds only a direct
            // LinearRing child; when there is none, coordinates is null, no vertex is added and an
            // empty polygon is returned.
            val linearRing = placeMark.element("LinearRing")
            val coordinates = linearRing?.elementText("coordinates")
            val coorArray = coordinates?.split(" ")?.toTypedArray()
            val strCoords = StringBuilder()
            if (coorArray != null) {
                // Keeps only tokens that contain a comma, so blank tokens from repeated spaces
                // drop out. A kept token may still hold two tuples joined by a newline, which the
                // next step separates.
                for (c in coorArray) {
                    if(c.contains(",")) {
                        strCoords.append("${c.trim()} ")
                    }
                }
            }
            // Example: 10,20,5 newline 11,21,5 space 12,22 first splits into two tokens. After the
            // newline is replaced, it splits into three tuples: two with a height and one 2D
            // vertex.
            val strarr = strCoords.toString().trim().replace("\n"," ").split(" ")
            val polygonBuilder = PointCollection(SpatialReferences.getWgs84())
            for (str in strarr) {
                val strarra = str.split(",")
                // A tuple with three or more parts is read as x, y, z (longitude, latitude,
                // height). Two parts give a 2D vertex, and a lone value is skipped. A non-numeric
                // part throws NumberFormatException to the caller.
                if (strarra.size > 2) {
                    polygonBuilder.add(strarra[0].toDouble(), strarra[1].toDouble(), strarra[2].toDouble())
                } else if (strarra.size > 1) {
                    polygonBuilder.add(strarra[0].toDouble(), strarra[1].toDouble())
                }
            }
            // Only one ring is built, so holes are applied by the callers with
            // GeometryEngine.difference.
            val polygon = Polygon(Part(polygonBuilder),SpatialReferences.getWgs84())
            return polygon
        }

        // 从 Style 节点提取样式（iconHref, iconColor, iconScale, lineColor, lineWidth, polyColor, polyFill, polyOutLine）
        fun parseStyle(styleElement: Element): LinkedHashMap<String, String> {
            // A linked map, so callers merge the keys in insertion order; a repeated child
            // overwrites the earlier value for its key.
            val props = LinkedHashMap<String, String>()
            for (child in styleElement.elements()) {
                when (child.name) {
                    "IconStyle" -> {
                        for (it in child.elements()) {
                            when (it.name) {
                                "Icon" -> {
                                    for (iconChild in it.elements()) {
                                        // Only the href text of Icon is kept; other Icon children
                                        // are ignored.
                                        if (iconChild.name == "href") props["iconHref"] = iconChild.text.toString()
                                    }
                                }
                                "color" -> props["iconColor"] = it.text.toString()
                                "scale" -> props["iconScale"] = it.text.toString()
                            }
                        }
                    }
                    "LineStyle" -> {
                        // Line and poly colours are converted by ColorUtils.fromKmlColor.
                        // iconColor and iconScale stay as the raw KML text.
                        for (it in child.elements()) {
                            when (it.name) {
                                "color" -> props["lineColor"] = ColorUtils.fromKmlColor(it.text.toString())
                                "width" -> props["lineWidth"] = it.text.toString()
                            }
                        }
                    }
                    "PolyStyle" -> {
                        // outline and fill are stored as given; parsePlacemark never reads
                        // polyOutLine or polyFill.
                        for (it in child.elements()) {
                            when (it.name) {
                                "outline" -> props["polyOutLine"] = it.text.toString()
                                "fill" -> props["polyFill"] = it.text.toString()
                                "color" -> props["polyColor"] = ColorUtils.fromKmlColor(it.text.toString())
                            }
                        }
                    }
                }
            }
            return props
        }

        // Joins the local date and time fields as numbers with no zero padding, so the length
        // varies. For example, hour 9, minute 7, second 6 add 976, not 090706. ICU MONTH is
        // zero-based, hence the +1.
        fun timestamp(): String {
            val timeInstance = Calendar.getInstance()
            return (""+ timeInstance.get(Calendar.YEAR) +
                    (timeInstance.get(Calendar.MONTH)+1) +
                    timeInstance.get(Calendar.DAY_OF_MONTH) +
                    timeInstance.get(Calendar.HOUR_OF_DAY) +
                    timeInstance.get(Calendar.MINUTE) +
                    timeInstance.get(Calendar.SECOND))
        }
    }

    /**
     * Copies the constructor arguments into fields. settings opens the app_setting_info
     * preferences on the application context.
     */
    init {
        this.context = context
        this.stateInfoView = mstateInfo
        this.mapView = mapView
        this.kmlOverlay = kmlGraphicsOverlay
        this.markCounter = e
        this.graphicMap = kmlgraphicMap
        settings = context.applicationContext?.getSharedPreferences("app_setting_info", Context.MODE_PRIVATE)
    }

    /**
     * Handles one node, then recurses into its children through parseChildren, so the whole tree
     * is visited depth-first in document order. An exception from a node's handler is printed and
     * its children are still visited. Only a Placemark that returns false has its children
     * skipped.
     */
    fun parseElement(element: Element){
        val geoView = mapView
        val overlay = kmlOverlay
        try {
            when (element.name) {
                "Document" -> {
                    // 文档节点本身无需处理，其子节点在下面统一解析
                }
                "Style" -> {    //样式解析
                    // A Style without an id is not stored, since styleUrl can reach a style only
                    // by id.
                    if(element.attributeValue("id")!=null)
                        styles[element.attributeValue("id").toString()] = parseStyle(element)
                }
                "StyleMap" -> {
                    var k: String
                    var v: String
                    // The loop acts only on the id attribute, so a StyleMap without one is
                    // ignored.
                    for (at in element.attributeIterator()) {
                        if (at.name == "id") {
                            val id = element.attributeValue("id").toString()
                            for (el in element.elements()) {
                                // Each Pair builds its own map from its key (normal when no key
                                // element comes first) to the referenced Style id with the leading
                                // '#' removed. A styleUrl that does not start with '#' is not
                                // recorded.
                                if (el.name == "Pair") {
                                    k = "normal"
                                    val mapMap: MutableMap<String, String> = mutableMapOf()
                                    for (dd in el.elements()) {
                                        if (dd.name == "key") k = dd.text
                                        if (dd.name == "styleUrl") {
                                            if (dd.text.toCharArray()[0] == '#') {
                                                v = dd.text
                                                mapMap[k] = v.substring(1, dd.text.length)
                                            }
                                        }
                                    }
                                    //绑定至样式处理库
                                    if (k == "normal" || !styleMaps.containsKey(id)) styleMaps[id] = mapMap
                                }
                            }
                        }
                    }
                }
                "GroundOverlay" -> {
                    // The children of a GroundOverlay are still walked afterwards, but names such
                    // as LatLonBox and Icon fall into the empty else branch.
                    parseGroundOverlay(element, geoView, overlay)
                }
                "Placemark" -> {  //节点分类解析
                    // false means a Polygon had no outerBoundaryIs, and returning here skips
                    // parseChildren for this Placemark. On true its children are walked too, so a
                    // Style or StyleMap with an id inside it reaches the shared tables only after
                    // the placemark was drawn.
                    if (!parsePlacemark(element, geoView, overlay)) {
                        return
                    }
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        parseChildren(element)
    }

    private fun parseChildren(element: Element) {
        // Passes each direct child to parseElement, which recurses further down.
        val iterator: Iterator<*> = element.elementIterator()
        while (iterator.hasNext()) {
            // Checked before every child. While the overlay holds exactly one graphic, the map is
            // moved to its extent, so the view jumps to the first feature drawn. It is set again
            // for each sibling visited until a second graphic appears.
            if (kmlOverlay.graphics.size == 1) {
                mapView.setViewpointAsync(Viewpoint((kmlOverlay.graphics[0] as Graphic).geometry.extent))
            }
            // Ends this level once LoadTask is no longer running. Every level repeats the check,
            // so cancelling stops the whole walk without drawing the remaining nodes.
            if (LoadTask.getInstance().isRunning()) {
                val ele: Element = iterator.next() as Element
                parseElement(ele)
            } else {
                break
            }
        }
    }

    // 解析 GroundOverlay：以 LatLonBox 的中心点生成底图图形
    private fun parseGroundOverlay(element: Element, geoView: GeoView, overlay: GraphicsOverlay) {
        // name, description and href are taken from the children as they come, so they apply only
        // if they appear before LatLonBox. An Icon after LatLonBox leaves href empty, and the
        // default point icon is used.
        var name = ""
        var description = ""
        // 初始化标注样式参数
        MapConfig(context, 12)
        // This one TextSymbol is shared by every label definition added in this call.
        val overlayStyle = TextSymbol()
        overlayStyle.apply {
            text = ""
            size = MapConfig.graphicLabelSize
            color = MapConfig.graphicLabelColor
            outlineColor = MapConfig.graphicLabelColor
            outlineWidth = 1f
            haloColor = MapConfig.graphicHaloColor
            haloWidth = 1f
        }
        // The user's stored mark size, or 36 when none is saved.
        val markSize = settings!!.getFloat("markSize", 36.0f)
        var rotation = 0f
        var href = ""
        for (child in element.elements()) {
            when (child.name) {
                "description" -> {
                    description = child.text
                }
                "LatLonBox" -> {
                    // A corner that is present but not numeric marks the box invalid; a missing
                    // corner stays 0.0 and is still used.
                    var boxRotation = 0f
                    var north = 0.0
                    var south = 0.0
                    var east = 0.0
                    var west = 0.0
                    var valid = true
                    for (box in child.elements()) {
                        when (box.name) {
                            "rotation" -> {
                                // A non-numeric rotation is ignored and 0 is kept; boxRotation and
                                // rotation always hold the same value.
                                if (box.text.toFloatOrNull() != null) {
                                    boxRotation = box.text.toFloat()
                                    rotation = box.text.toString().toFloat()
                                }
                            }
                            "east" -> {
                                if (box.text.toDoubleOrNull() != null) east = box.text.toDouble() else valid = false
                            }
                            "west" -> {
                                if (box.text.toDoubleOrNull() != null) west = box.text.toDouble() else valid = false
                            }
                            "north" -> {
                                if (box.text.toDoubleOrNull() != null) north = box.text.toDouble() else valid = false
                            }
                            "south" -> {
                                if (box.text.toDoubleOrNull() != null) south = box.text.toDouble() else valid = false
                            }
                        }
                    }
                    if (valid) {
                        // Both branches give the midpoint (north + south) / 2. For example, north
                        // 40 and south 30 give 40 - 10 / 2 = 35, and east 120 with west 110 gives
                        // a longitude of 115.
                        val centerLat = if (north > south) north - (north - south) / 2 else south - (south - north) / 2
                        val centerLon = if (east > west) east - (east - west) / 2 else west - (west - east) / 2
                        // Only the centre is placed as the point of the graphic; the picture
                        // branches also pass the four edges and the rotation to
                        // createPictureGraphic.
                        val point = Point(centerLon, centerLat, 0.0, SpatialReferences.getWgs84())
                        // The icon source picks the branch. An empty href gives the bundled red
                        // point with a DD_P_ id. An http href gives a placeholder picture icon
                        // marked NET. Anything else is treated as a file name that cacheIcon
                        // resolves, marked LOCAL.
                        if (href.isEmpty()) {
                            // 无图片时以默认点图标显示
                            val time = timestamp()
                            // The counter goes up before the id is built, so the first graphic
                            // gets the seed value plus one.
                            markCounter++
                            val id = "DD_P_$time$markCounter"
                            val drawable = Drawable.createFromPath(cacheIcon("ic_kml_point_red.png")) as BitmapDrawable
                            val graphic = PointMarks.createPointGraphic(id, name, point, drawable, href, markSize,
                                description, 1.0f, Color.parseColor("#FFFFFFFF"), "LOCAL")
                            // Each graphic adds another [name] label definition to the overlay, so
                            // the list grows by one per graphic.
                            val definition = LabelDefinition(SimpleLabelExpression("[name]"), overlayStyle)
                            definition.setUseCodedValues(true)
                            definition.setPlacement(LabelingPlacement.AUTOMATIC)
                            overlay.graphics?.add(graphic)
                            overlay.labelDefinitions.add(definition)
                            overlay.setLabelsEnabled(true)
                            graphicMap["DD_P_$time$markCounter"] = graphic
                        } else if (href.substring(0, 4) == "http") {
                            if (href.substring(0, 4) == "http") {
                                // The bundled picture icon stands in for the remote image; the
                                // href, the four box edges and boxRotation go along with it.
                                val drawable = Drawable.createFromPath(cacheIcon("ic_kml_mark_picture.png")) as BitmapDrawable
                                val time = timestamp()
                                markCounter++
                                val graphic = MapConfig.createPictureGraphic("DD_B_$time$markCounter", name, point,
                                    drawable, href, markSize, description, Color.parseColor("#FFFFFFFF"),
                                    north, south, east, west, boxRotation, "NET")
                                val definition = LabelDefinition(SimpleLabelExpression("[name]"), overlayStyle)
                                definition.setUseCodedValues(true)
                                definition.setPlacement(LabelingPlacement.AUTOMATIC)
                                overlay.graphics?.add(graphic)
                                overlay.labelDefinitions.add(definition)
                                overlay.setLabelsEnabled(true)
                                graphicMap["DD_B_$time$markCounter"] = graphic
                            }
                        } else {
                            // The local image is decoded from the path cacheIcon returns. It is
                            // passed through MapConfig.cropCircleBitmap at its own width and
                            // height before being wrapped as the graphic's drawable.
                            val bitmap = BitmapFactory.decodeFile(cacheIcon(href))
                            val scaledBitmap = MapConfig.cropCircleBitmap(context, bitmap.width, bitmap.height, bitmap)
                            val drawable = BitmapDrawable(scaledBitmap)
                            val time = timestamp()
                            markCounter++
                            val graphic = MapConfig.createPictureGraphic("DD_B_$time$markCounter", name, point,
                                drawable, href, markSize, description, Color.parseColor("#FFFFFFFF"),
                                north, south, east, west, rotation, "LOCAL")
                            val definition = LabelDefinition(SimpleLabelExpression("[name]"), overlayStyle)
                            definition.setUseCodedValues(true)
                            definition.setPlacement(LabelingPlacement.AUTOMATIC)
                            overlay.graphics?.add(graphic)
                            overlay.labelDefinitions.add(definition)
                            overlay.setLabelsEnabled(true)
                            graphicMap["DD_B_$time$markCounter"] = graphic
                        }
                    } else {
                        // An invalid box is only logged, and no graphic is added for it.
                        println("坐标数据有错误")
                    }
                }
                "Icon" -> {
                    for (iconChild in child.elements()) {
                        if (iconChild.name == "href") href = iconChild.text.toString()
                    }
                }
                "name" -> {
                    name = child.text
                }
            }
        }
    }

    // 解析 Placemark：合并样式，按几何类型生成图形，并记录要素的 JSON 描述
    // 返回 false 表示面缺少外边界，停止解析该节点
    private fun parsePlacemark(
        element: Element,
        geoView: GeoView,
        overlay: GraphicsOverlay
    ): Boolean {
        // A TextView must be changed on the UI thread. The count is read when the posted block
        // runs, so it may already include graphics added after this call.
        PictureThreadUtils.runOnUiThread {
            stateInfoView.text = graphicMap.size.toString()
        }
        // Defaults used when no style applies; styleUrl, Style and StyleMap children overwrite
        // them in document order. Colours are kept as bare hex: Integer.toHexString(Color.RED) is
        // ffff0000, which gets a '#' before Color.parseColor.
        val styleStrings = LinkedHashMap<String, String>().apply {
            put("iconColor", "#FFFFFFFF")
            put("iconScale", "1")
            put("iconHref", "")
            put("lineColor", Integer.toHexString(Color.RED))
            put("lineWidth", "1.0")
            put("polyColor", Integer.toHexString(Color.BLUE))
            put("polyFill", "1")
            put("polyOutLine", "1")
        }
        var name = ""
        //点样式
        MapConfig(context, 12)
        // One label symbol, shared by every label definition this placemark adds.
        val pointGraphicsOverlay = TextSymbol()
        pointGraphicsOverlay.apply {
            text = ""
            size = MapConfig.graphicLabelSize
            color = MapConfig.graphicLabelColor
            outlineColor = MapConfig.graphicLabelColor
            outlineWidth = 1f
            haloColor = MapConfig.graphicHaloColor
            haloWidth = 1f
        }
        // The user's stored mark size, or 36 when none is saved.
        val markSize = settings!!.getFloat("markSize", 36.0f)
        // Each piece appended here starts with a comma; the first comma is swapped for '{' at the
        // end.
        val featureJson = StringBuilder()
        var description = ""
        // Children are handled in document order, so name, description and style must come before
        // the geometry child to affect it. A later styleUrl changes nothing already drawn.
        for (child in element.elements()) {
            when (child.name) {
                "LookAt" -> {
                    try {
                        featureJson.append(",\"type\":\"" + child.name + "\"")
                        // LookAt is the camera target, but its longitude and latitude are drawn as
                        // a point mark. A missing or non-numeric value throws and is only printed
                        // by the catch below.
                        val longitude = child.elementText("longitude").toDouble()
                        val latitude = child.elementText("latitude").toDouble()
                        val point = Point(longitude, latitude, 0.0, SpatialReferences.getWgs84())
                        // The three icon cases match those of Point, except that the http case
                        // also passes the style's iconScale. Every id here uses the DD_I_ prefix,
                        // even for the default red point.
                        if (styleStrings["iconHref"]!!.isEmpty()) {
                            val time = timestamp()
                            markCounter++
                            val id = "DD_I_$time$markCounter"
                            val drawable = Drawable.createFromPath(cacheIcon("ic_kml_point_red.png")) as BitmapDrawable
                            val graphic = PointMarks.createPointGraphic(id, name, point, drawable,
                                styleStrings["iconHref"].toString(), markSize, description,
                                styleStrings["iconScale"]!!.toFloat(), Color.parseColor("#FFFFFFFF"), "LOCAL")
                            val definition = LabelDefinition(SimpleLabelExpression("[name]"), pointGraphicsOverlay)
                            definition.setUseCodedValues(true)
                            definition.setPlacement(LabelingPlacement.AUTOMATIC)
                            overlay.graphics?.add(graphic)
                            overlay.labelDefinitions.add(definition)
                            overlay.setLabelsEnabled(true)
                            graphicMap["DD_I_$time$markCounter"] = graphic
                        } else if (styleStrings["iconHref"]!!.substring(0, 4) == "http") {
                            val drawable = Drawable.createFromPath(cacheIcon("ic_kml_mark_picture.png")) as BitmapDrawable
                            val time = timestamp()
                            markCounter++
                            val id = "DD_I_$time$markCounter"
                            val graphic = PointMarks.createPointGraphic(id, name, point, drawable,
                                styleStrings["iconHref"].toString(), markSize, description,
                                styleStrings["iconScale"]!!.toFloat(), Color.parseColor("#FFFFFFFF"), "NET")
                            val definition = LabelDefinition(SimpleLabelExpression("[name]"), pointGraphicsOverlay)
                            definition.setUseCodedValues(true)
                            definition.setPlacement(LabelingPlacement.AUTOMATIC)
                            overlay.graphics?.add(graphic)
                            overlay.labelDefinitions.add(definition)
                            overlay.setLabelsEnabled(true)
                            graphicMap["DD_I_$time$markCounter"] = graphic
                        } else if (styleStrings["iconHref"] != "") {
                            val time = timestamp()
                            markCounter++
                            val id = "DD_I_$time$markCounter"
                            // A local href goes through cacheIcon, so an image extracted from the
                            // KMZ at that relative path is used when present.
                            val drawable = Drawable.createFromPath(cacheIcon(styleStrings["iconHref"].toString())) as BitmapDrawable
                            val graphic = PointMarks.createPointGraphic(id, name, point, drawable,
                                styleStrings["iconHref"].toString(), markSize, description,
                                styleStrings["iconScale"]!!.toFloat(), Color.parseColor("#FFFFFFFF"), "LOCAL")
                            val definition = LabelDefinition(SimpleLabelExpression("[name]"), pointGraphicsOverlay)
                            definition.setUseCodedValues(true)
                            definition.setPlacement(LabelingPlacement.AUTOMATIC)
                            overlay.graphics?.add(graphic)
                            overlay.labelDefinitions.add(definition)
                            overlay.setLabelsEnabled(true)
                            graphicMap["DD_I_$time$markCounter"] = graphic
                        }
                    } catch (e: Exception) {
                        println("-------err--------$e")
                    }
                }
                "description" -> {
                    // Double quotes in the description become U+201C so they cannot end the JSON
                    // string early; the graphic keeps the raw text.
                    featureJson.append(",\"description\":\"" + child.text.replace("\"", "\u201c") + "\"")
                    description = child.text
                }
                "name" -> {
                    name = child.text
                    featureJson.append(",\"name\":\"" + child.text + "\"")
                }
                "Point" -> {
                    featureJson.append(",\"type\":\"" + child.name + "\"")
                    // Only the first tuple's longitude and latitude are used; any height is
                    // dropped and z is 0. A Point whose coordinates have no comma draws nothing,
                    // and a missing coordinates element throws through !!.
                    val coordinates = child.elementText("coordinates")!!
                    if (coordinates.contains(",")) {
                        val x = coordinates.trim().split(",")[0].toDouble()
                        val y = coordinates.trim().split(",")[1].toDouble()
                        val point = Point(x, y, 0.0, SpatialReferences.getWgs84())
                        if (styleStrings["iconHref"]!!.isNotEmpty()) {
                            // An http icon is shown with the bundled placeholder at scale 1 and
                            // marked NET, with the original href passed along.
                            if (styleStrings["iconHref"]!!.substring(0, 4) == "http") {
                                // 网络图标先以占位图标显示
                                val drawable = Drawable.createFromPath(cacheIcon("ic_kml_mark_picture.png")) as BitmapDrawable
                                val time = timestamp()
                                markCounter++
                                val graphic = PointMarks.createPointGraphic("DD_I_$time$markCounter", name, point,
                                    drawable, styleStrings["iconHref"].toString(), markSize, description, 1.0f,
                                    Color.parseColor("#FFFFFFFF"), "NET")
                                val definition = LabelDefinition(SimpleLabelExpression("[name]"), pointGraphicsOverlay)
                                definition.setUseCodedValues(true)
                                definition.setPlacement(LabelingPlacement.AUTOMATIC)
                                overlay.graphics?.add(graphic)
                                overlay.labelDefinitions.add(definition)
                                overlay.setLabelsEnabled(true)
                                graphicMap["DD_I_$time$markCounter"] = graphic
                            } else if (styleStrings["iconHref"] != "") {
                                val time = timestamp()
                                markCounter++
                                val id = "DD_I_$time$markCounter"
                                val drawable = Drawable.createFromPath(cacheIcon(styleStrings["iconHref"].toString())) as BitmapDrawable
                                val graphic = PointMarks.createPointGraphic(id, name, point, drawable,
                                    styleStrings["iconHref"].toString(), markSize, description,
                                    styleStrings["iconScale"]!!.toFloat(), Color.parseColor("#FFFFFFFF"), "LOCAL")
                                val definition = LabelDefinition(SimpleLabelExpression("[name]"), pointGraphicsOverlay)
                                definition.setUseCodedValues(true)
                                definition.setPlacement(LabelingPlacement.AUTOMATIC)
                                overlay.graphics?.add(graphic)
                                overlay.labelDefinitions.add(definition)
                                overlay.setLabelsEnabled(true)
                                graphicMap["DD_I_$time$markCounter"] = graphic
                            }
                        } else {
                            // With no icon in the style, the bundled red point is used at scale 1
                            // with a DD_P_ id.
                            val time = timestamp()
                            markCounter++
                            val id = "DD_P_$time$markCounter"
                            val drawable = Drawable.createFromPath(cacheIcon("ic_kml_point_red.png")) as BitmapDrawable
                            val graphic = PointMarks.createPointGraphic(id, name, point, drawable,
                                styleStrings["iconHref"].toString(), markSize, description, 1.0f,
                                Color.parseColor("#FFFFFFFF"), "LOCAL")
                            val definition = LabelDefinition(SimpleLabelExpression("[name]"), pointGraphicsOverlay)
                            definition.setUseCodedValues(true)
                            definition.setPlacement(LabelingPlacement.AUTOMATIC)
                            overlay.graphics?.add(graphic)
                            overlay.labelDefinitions.add(definition)
                            overlay.setLabelsEnabled(true)
                            graphicMap["DD_P_$time$markCounter"] = graphic
                        }
                    }
                }
                "Style" -> {
                    // An inline Style merges over whatever defaults or earlier styles styleStrings
                    // already holds.
                    for ((key, value) in parseStyle(child)) {
                        styleStrings[key] = value
                    }
                }
                "MultiGeometry" -> {
                    // Parts are read in order, and geometryType ends as the type of the last
                    // Point, LineString or Polygon part. Lines and polygons build up in geometry,
                    // while each Point is drawn at once as its own graphic.
                    val size = child.elements().size
                    var geometry: Geometry? = null
                    var geometryType: String? = null
                    for (i in 0 until size) {
                        val part = child.elements()[i]
                        if (part.name == "Point") {
                            geometryType = "POINTS"
                            val coordinates = part.elementText("coordinates")!!
                            if (coordinates.contains(",")) {
                                // 缺少高程时按 0 处理
                                var z = 0.0
                                val x = coordinates.trim().split(",")[0].toDouble()
                                val y = coordinates.trim().split(",")[1].toDouble()
                                // Example: 116.4,39.9 has no third field, so index 2 throws, the
                                // exception is caught, and z stays 0.0.
                                try {
                                    z = coordinates.trim().split(",")[2].toDouble()
                                } catch (e: Exception) {
                                    println(e)
                                }
                                val point = Point(x, y, z, SpatialReferences.getWgs84())
                                // Icon choice as for a lone Point. An empty href gives the red
                                // DD_P_ point. A non-http href gives a LOCAL icon at iconScale. An
                                // http href gives the placeholder at scale 1, marked NET.
                                if (styleStrings["iconHref"]!!.isEmpty()) {
                                    val time = timestamp()
                                    markCounter++
                                    val id = "DD_P_$time$markCounter"
                                    val drawable = Drawable.createFromPath(cacheIcon("ic_kml_point_red.png")) as BitmapDrawable
                                    val graphic = PointMarks.createPointGraphic(id, name, point, drawable,
                                        styleStrings["iconHref"].toString(), markSize, description, 1.0f,
                                        Color.parseColor("#FFFFFFFF"), "LOCAL")
                                    val definition = LabelDefinition(SimpleLabelExpression("[name]"), pointGraphicsOverlay)
                                    definition.setUseCodedValues(true)
                                    definition.setPlacement(LabelingPlacement.AUTOMATIC)
                                    overlay.graphics?.add(graphic)
                                    overlay.labelDefinitions.add(definition)
                                    overlay.setLabelsEnabled(true)
                                    graphicMap["DD_P_$time$markCounter"] = graphic
                                } else if (styleStrings["iconHref"]!!.substring(0, 4) != "http") {
                                    if (styleStrings["iconHref"] != "") {
                                        val time = timestamp()
                                        markCounter++
                                        val id = "DD_I_$time$markCounter"
                                        val drawable = Drawable.createFromPath(cacheIcon(styleStrings["iconHref"].toString())) as BitmapDrawable
                                        val graphic = PointMarks.createPointGraphic(id, name, point, drawable,
                                            styleStrings["iconHref"].toString(), markSize, description,
                                            styleStrings["iconScale"]!!.toFloat(), Color.parseColor("#FFFFFFFF"), "LOCAL")
                                        val definition = LabelDefinition(SimpleLabelExpression("[name]"), pointGraphicsOverlay)
                                        definition.setUseCodedValues(true)
                                        definition.setPlacement(LabelingPlacement.AUTOMATIC)
                                        overlay.graphics?.add(graphic)
                                        overlay.labelDefinitions.add(definition)
                                        overlay.setLabelsEnabled(true)
                                        graphicMap["DD_I_$time$markCounter"] = graphic
                                    }
                                } else {
                                    val drawable = Drawable.createFromPath(cacheIcon("ic_kml_mark_picture.png")) as BitmapDrawable
                                    val time = timestamp()
                                    markCounter++
                                    val graphic = PointMarks.createPointGraphic("DD_I_$time$markCounter", name, point,
                                        drawable, styleStrings["iconHref"].toString(), markSize, description, 1.0f,
                                        Color.parseColor("#FFFFFFFF"), "NET")
                                    val definition = LabelDefinition(SimpleLabelExpression("[name]"), pointGraphicsOverlay)
                                    definition.setUseCodedValues(true)
                                    definition.setPlacement(LabelingPlacement.AUTOMATIC)
                                    overlay.graphics?.add(graphic)
                                    overlay.labelDefinitions.add(definition)
                                    overlay.setLabelsEnabled(true)
                                    graphicMap["DD_I_$time$markCounter"] = graphic
                                }
                            }
                        } else if (part.name == "LineString") {
                            geometryType = "POLYLINE"
                            featureJson.append(",\"type\":\"" + part.name + "\"")
                            val coordinates = part.elementText("coordinates")!!
                            // Same coordinate cleanup as parsePolygon. The kept tuples, each
                            // followed by a space, also go into the JSON as one string.
                            val coorArray = coordinates.split(" ".toRegex()).toTypedArray()
                            val strCoords = StringBuilder()
                            for (c in coorArray) {
                                if (c.contains(",")) {
                                    strCoords.append("${c.trim()} ")
                                }
                            }
                            featureJson.append(",\"coordinates\":\"" + strCoords + "\"")
                            val strarr = strCoords.toString().trim().replace("\n", " ").split(" ")
                            val lineBuilder = PointCollection(SpatialReferences.getWgs84())
                            for (str in strarr) {
                                val strarra = str.split(",")
                                if (strarra.size > 2) {
                                    lineBuilder.add(strarra[0].toDouble(), strarra[1].toDouble(), strarra[2].toDouble())
                                } else if (strarra.size > 1) {
                                    lineBuilder.add(strarra[0].toDouble(), strarra[1].toDouble())
                                }
                            }
                            // Every LineString part is unioned into one polyline, so a
                            // MultiGeometry with three lines yields one graphic.
                            geometry = if (geometry != null) {
                                GeometryEngine.union(Polyline(Part(lineBuilder), SpatialReferences.getWgs84()), geometry)
                            } else {
                                Polyline(Part(lineBuilder), SpatialReferences.getWgs84())
                            }
                        } else if (part.name == "Polygon") {
                            geometryType = "POLYGON"
                            featureJson.append(",\"type\":\"" + part.name + "\"")
                            // A polygon part without an outer boundary ends the whole placemark.
                            // Graphics from earlier point parts stay on the overlay, but no JSON
                            // is recorded and no merged graphic is made.
                            if (part.element("outerBoundaryIs") == null) {
                                return false
                            }
                            val partChildren = part.elements()
                            val innerBoundaries = ArrayList<Element>()
                            val boundaries = LinkedHashMap<String, List<Element>>()
                            for (node in partChildren) {
                                if (node.name == "innerBoundaryIs") {
                                    innerBoundaries.add(node)
                                }
                            }
                            boundaries["innerBoundaryIs"] = innerBoundaries
                            // i counts all parts, so only a Polygon that is the very first part
                            // starts geometry this way.
                            if (i == 0) {
                                geometry = parsePolygon(part.element("outerBoundaryIs"))
                            } else {
                                // 被已有面包含则挖空，否则合并
                                val polygon = parsePolygon(part.element("outerBoundaryIs"))
                                // A later outer ring that lies inside the current shape is cut out
                                // as a hole; otherwise it is merged. For example, a 10 by 10
                                // square followed by a 2 by 2 square inside it gives the large
                                // square with a hole, while a disjoint second square gives a
                                // two-part polygon.
                                geometry = if (GeometryEngine.within(polygon, geometry)) {
                                    GeometryEngine.difference(geometry, polygon)
                                } else {
                                    GeometryEngine.union(parsePolygon(part.element("outerBoundaryIs")), geometry)
                                }
                            }
                            // This part's inner rings are cut from the whole shape built so far,
                            // not only from this part.
                            val inner = boundaries["innerBoundaryIs"]!!
                            if (inner.size > 0) {
                                for (innerElement in inner) {
                                    geometry = GeometryEngine.difference(geometry, parsePolygon(innerElement))
                                }
                            }
                        }
                    }
                    // Nothing is drawn here when the MultiGeometry held only points, since those
                    // were added one by one. Otherwise one graphic is made from the merged
                    // geometry, with a DD_G_ or DD_L_ id.
                    if (geometryType != null) {
                        if (geometryType == "POLYGON") {
                            // 颜色补上 # 前缀
                            var lineColor = styleStrings["lineColor"].toString()
                            val lineColorHead = styleStrings["lineColor"]?.substring(0)
                            if (lineColorHead != "#") {
                                lineColor = "#" + styleStrings["lineColor"]
                            }
                            var polyColor = styleStrings["polyColor"].toString()
                            val polyColorHead = styleStrings["polyColor"]?.substring(0)
                            if (polyColorHead != "#") {
                                polyColor = "#" + styleStrings["polyColor"]
                            }
                            val time = timestamp()
                            markCounter++
                            val id = "DD_G_$time$markCounter"
                            val graphic = PolygonGraphics.createPolygonGraphic(id, name, Color.parseColor(lineColor),
                                styleStrings["lineWidth"].toString().toFloat(), Color.parseColor(polyColor),
                                SimpleFillSymbol.Style.SOLID, SimpleLineSymbol.Style.SOLID, name, description,
                                "null", geometry as Polygon)
                            overlay.graphics?.add(graphic)
                            graphicMap["DD_G_$time$markCounter"] = graphic
                        } else if (geometryType == "POLYLINE") {
                            var lineColor = styleStrings["lineColor"].toString()
                            val lineColorHead = styleStrings["lineColor"]?.substring(0)
                            if (lineColorHead != "#") {
                                lineColor = "#" + styleStrings["lineColor"]
                            }
                            val time = timestamp()
                            markCounter++
                            val id = "DD_L_$time$markCounter"
                            // createPolylineGraphic takes a PolylineGraphics instance as its first
                            // argument; a new one is made for each graphic.
                            val lineMarks = PolylineGraphics()
                            val graphic = PolylineGraphics.createPolylineGraphic(lineMarks, id, name, Color.parseColor(lineColor),
                                styleStrings["lineWidth"].toString().toFloat(), SimpleLineSymbol.Style.SOLID,
                                name, description, "null", geometry as Polyline, "", 0)
                            overlay.graphics?.add(graphic)
                            graphicMap["DD_L_$time$markCounter"] = graphic
                        }
                    }
                }
                "Polygon" -> {
                    featureJson.append(",\"type\":\"" + child.name + "\"")
                    // A Polygon without outerBoundaryIs makes parsePlacemark return false, so this
                    // placemark records no JSON and its children are not walked.
                    if (child.element("outerBoundaryIs") == null) {
                        return false
                    }
                    val polygonChildren = child.elements()
                    val innerBoundaries = ArrayList<Element>()
                    val boundaries = LinkedHashMap<String, List<Element>>()
                    for (node in polygonChildren) {
                        if (node.name == "innerBoundaryIs") {
                            innerBoundaries.add(node)
                        }
                    }
                    boundaries["innerBoundaryIs"] = innerBoundaries
                    // The outer ring becomes the polygon, and each innerBoundaryIs ring is
                    // subtracted from it in turn as a hole.
                    var geometry: Geometry = parsePolygon(child.element("outerBoundaryIs"))
                    val inner = boundaries["innerBoundaryIs"]!!
                    if (inner.size > 0) {
                        for (innerElement in inner) {
                            geometry = GeometryEngine.difference(geometry, parsePolygon(innerElement))
                        }
                    }
                    // 颜色补上 # 前缀
                    var lineColor = styleStrings["lineColor"].toString()
                    val lineColorHead = styleStrings["lineColor"]?.substring(0)
                    if (lineColorHead != "#") {
                        lineColor = "#" + styleStrings["lineColor"]
                    }
                    var polyColor = styleStrings["polyColor"].toString()
                    val polyColorHead = styleStrings["polyColor"]?.substring(0)
                    if (polyColorHead != "#") {
                        polyColor = "#" + styleStrings["polyColor"]
                    }
                    val time = timestamp()
                    markCounter++
                    val graphic = PolygonGraphics.createPolygonGraphic("DD_G_$time$markCounter", name,
                        Color.parseColor(lineColor), styleStrings["lineWidth"].toString().toFloat(),
                        Color.parseColor(polyColor), SimpleFillSymbol.Style.SOLID, SimpleLineSymbol.Style.SOLID,
                        name, description, "null", geometry as Polygon)
                    overlay.graphics?.add(graphic)
                    graphicMap["DD_G_$time$markCounter"] = graphic
                }
                "LineString" -> {
                    featureJson.append(",\"type\":\"" + child.name + "\"")
                    val coordinates = child.elementText("coordinates")!!
                    // Parsed like a LineString part of a MultiGeometry, but drawn at once as its
                    // own DD_L_ graphic.
                    val coorArray = coordinates.split(" ".toRegex()).toTypedArray()
                    val strCoords = StringBuilder()
                    for (c in coorArray) {
                        if (c.contains(",")) {
                            strCoords.append("${c.trim()} ")
                        }
                    }
                    featureJson.append(",\"coordinates\":\"" + strCoords + "\"")
                    val strarr = strCoords.toString().trim().replace("\n", " ").split(" ")
                    val lineBuilder = PointCollection(SpatialReferences.getWgs84())
                    for (str in strarr) {
                        val strarra = str.split(",")
                        if (strarra.size > 2) {
                            lineBuilder.add(strarra[0].toDouble(), strarra[1].toDouble(), strarra[2].toDouble())
                        } else if (strarra.size > 1) {
                            lineBuilder.add(strarra[0].toDouble(), strarra[1].toDouble())
                        }
                    }
                    val polyline = Polyline(Part(lineBuilder), SpatialReferences.getWgs84())
                    var lineColor = styleStrings["lineColor"].toString()
                    val lineColorHead = styleStrings["lineColor"]?.substring(0)
                    if (lineColorHead != "#") {
                        lineColor = "#" + styleStrings["lineColor"]
                    }
                    val time = timestamp()
                    markCounter++
                    val id = "DD_L_$time$markCounter"
                    val graphic = PolylineGraphics.createPolylineGraphic(PolylineGraphics(), id, name, Color.parseColor(lineColor),
                        styleStrings["lineWidth"].toString().toFloat(), SimpleLineSymbol.Style.SOLID,
                        name, description, "null", polyline, "", 0)
                    overlay.graphics?.add(graphic)
                    graphicMap["DD_L_$time$markCounter"] = graphic
                }
                "styleUrl" -> {
                    // 引用的样式：先查 Style，再查 StyleMap 指向的 Style
                    if (child.text[0] == '#') {
                        // Only '#id' references are resolved. The id is looked up in styles first,
                        // and in styleMaps only if it is absent there. A reference to an id not
                        // yet seen in the walk changes nothing.
                        val styleId = child.text.substring(1, child.text.length)
                        if (styles.containsKey(styleId)) {
                            for ((key, value) in styles[styleId]!!) {
                                styleStrings[key] = value
                            }
                        } else if (styleMaps.containsKey(styleId)) {
                            // Each entry of the stored pair map is followed to its Style and
                            // merged; ids missing from styles are skipped.
                            for ((_, mappedId) in styleMaps[styleId]!!) {
                                if (styles.containsKey(mappedId)) {
                                    for ((key, value) in styles[mappedId]!!) {
                                        styleStrings[key] = value
                                    }
                                }
                            }
                        }
                    }
                }
                "StyleMap" -> {
                    // An inline StyleMap merges the Style of every Pair in order, so a later
                    // pair's values override an earlier one's whatever its key.
                    for (pair in child.elements()) {
                        if (pair.name == "Pair") {
                            for (pairChild in pair.elements()) {
                                if (pairChild.name == "Style") {
                                    for ((key, value) in parseStyle(pairChild)) {
                                        styleStrings[key] = value
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: name A then a Point gives ,"name":"A","type":"Point", which is stored as
        // {"name":"A","type":"Point"}. A placemark that appended nothing becomes {}, because
        // replace on an empty builder just inserts the brace.
        featureJsons.add(featureJson.replace(0, 1, "{").append("}"))
        return true
    }

    // 读取 KMZ：返回其中 kml 的输入流，并把图标解压到缓存目录 tempIcons 下
    fun extractKmz(file: File): InputStream? {
        // The ZipInputStream only lists the entries; their bytes are read through zipFile. zipFile
        // stays open, and the returned entry stream reads from it.
        try {
            val zipFile = ZipFile(file)
            val iterator = ZipInputStream(FileInputStream(file))

            while (true) {
                val zipEntry = iterator.nextEntry
                // Closing the listing stream at the end does not affect zipFile or entryStream.
                if (zipEntry == null) {
                    iterator.close()
                    break
                }
                val name = zipEntry.name
                when {
                    // Each matching entry replaces entryStream, so with several KML entries the
                    // last one listed is returned. The suffix is checked without a dot.
                    name.endsWith("kml") || name.endsWith("kmz") -> {
                        entryStream = zipFile.getInputStream(zipEntry)
                    }
                    // Images are copied out so cacheIcon can later find them under the same
                    // relative path the KML uses.
                    name.endsWith("png") || name.endsWith("jpg") || name.endsWith("jpeg") -> {
                        try {
                            val iconInputStream = zipFile.getInputStream(zipEntry)
                            val iconBaseDir = File(context.externalCacheDir, "tempIcons").canonicalFile
                            var iconDir = File(context.externalCacheDir, "tempIcons")
                            // 保留压缩包内的子目录结构
                            if (File(zipEntry.name).parent != null) {
                                val parts = zipEntry.name.split("/")
                                val subPath = StringBuilder("")
                                for (i in 0..parts.size - 2) {
                                    subPath.append("/" + parts[i])
                                }
                                iconDir = File(context.externalCacheDir, "tempIcons$subPath")
                            }
                            val iconFile = File(iconDir.absolutePath + "/" + File(zipEntry.name).name)
                            // The canonical path must lie inside tempIcons. An entry such as
                            // ../x.png resolves outside it and is skipped, so nothing is written
                            // elsewhere.
                            if (!iconFile.canonicalPath.startsWith(iconBaseDir.path + File.separator)) {
                                iconInputStream.close()
                                continue
                            }
                            // If the folder cannot be made, extraction stops and null is returned,
                            // even when a KML stream was already found.
                            if (!AppHelper.createDirectory(iconDir.absolutePath)) {
                                iconInputStream.close()
                                iterator.close()
                                return null
                            }
                            // use closes both streams even if a write fails. A failure on one
                            // image is printed, and the loop moves on to the next entry.
                            iconInputStream.use {
                                FileOutputStream(iconFile).use { outputStream ->
                                    val buffer = ByteArray(1024)
                                    var length: Int
                                    while (iconInputStream.read(buffer).also { length = it } != -1) {
                                        outputStream.write(buffer, 0, length)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            println("----这是个图标:err-----")
                        }
                    }
                }
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        // entryStream is a field and is not cleared at the start, so an archive with no KML entry
        // returns whatever it held before, which is null on a new parser. An IOException also ends
        // up here.
        return entryStream
    }

    // 取得图标的本地路径：优先 KMZ 解压出的图标，其次已缓存的图标，否则从 assets 复制
    fun cacheIcon(name:String): String? {
        // Looks in three places in order: tempIcons from extractKmz, then the icons cache, then
        // the app assets under mark/. name may include subfolders, matching the paths extractKmz
        // keeps.
        val iconCacheDir = context.externalCacheDir!!.absolutePath + "/icons"

        try {
            AppHelper.createDirectory(iconCacheDir)
            if (File(context.externalCacheDir!!.absolutePath + "/tempIcons").exists()) {
                val route = File(context.externalCacheDir!!.absolutePath + "/tempIcons", name)
                // A file extracted from the KMZ wins over any cached or bundled icon of the same
                // name.
                if (route.exists()) {
                    return route.path
                }
            }
            val file = File(context.externalCacheDir!!.absolutePath + "/icons", name)
            // A missing cache file is first created empty, so the copy below fills it.
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return null
                }
            } else if (file.length() > 10) {
                return file.path
            }

            var iconInputStream: InputStream
            try {
                // 尝试从 assets 中加载图标
                iconInputStream = context.assets.open("mark/$name")
            } catch (e: Exception) {
                // 如果图标不存在则加载默认图标
                iconInputStream = context.assets.open("mark/ic_kml_point_red.png")
            }
            // Bytes come from whichever asset opened. When mark/$name is absent, the red point
            // icon is stored under the requested name, and later calls find it in the cache.
            val outputStream = FileOutputStream(file)
            val buffer = ByteArray(1024)
            var length: Int
            while (iconInputStream.read(buffer).also { length = it } != -1) {
                outputStream.write(buffer, 0, length)
            }
            outputStream.flush()
            iconInputStream.close()
            outputStream.close()

            return file.path
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    var index = 0

}
