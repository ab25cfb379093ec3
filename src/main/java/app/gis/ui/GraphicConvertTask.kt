/*
 * Converts a batch of ArcGIS graphics from one geometry type to another and adds the results to a
 * graphics overlay. UI changes are posted through PictureThreadUtils.runOnUiThread. It first finds
 * the targetMap entry whose overlay holds the first graphic, which supplies the spatial reference
 * code and layer metadata, then parses each graphic's vertices from the text returned by
 * mapPage.geometryToText. The source geometry type and geometryTypeIndex together pick the output:
 * multipoints become polylines (0) or polygons (1), polylines become polygons (0) or multipoints
 * (1), and polygons become their boundary lines (0) or multipoints (1). Each new graphic gets a
 * generated ID, is registered in mapPage.graphicMap and added to graphicsOverlay. Finally the
 * overlay is put on the map view and recorded in targetMap as a new layer entry.
 */
package app.gis.ui

import android.graphics.Color
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.geo.MapConfig
import app.ui.FileType
import app.ui.OverlayLayerConfig
import app.ui.ProgressBarVisibilityTask
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.Multipoint
import com.esri.arcgisruntime.geometry.Part
import com.esri.arcgisruntime.geometry.PartCollection
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.luck.picture.lib.thread.PictureThreadUtils
import kotlin.random.Random

/**
 * A Function0 so the whole conversion can be handed to a runner as one callable. targetMap is both
 * read, to find the source layer, and written, to register the result layer. graphicList must not
 * be empty, because its first element identifies the source layer and names the result.
 */
class GraphicConvertTask(
    val mapPage: CalloutController,
    val targetMap: MutableMap<String, OverlayLayerConfig>,
    val graphicList: List<Graphic>,
    val geometryTypeIndex: Int,
    val graphicsOverlay: GraphicsOverlay,
    val conversionCount: Int,
    val resultText: TextView,
    val progressBar3: ProgressBar,
) : Function0<Unit> {

    override fun invoke() {
        MapConfig(mapPage.context, 12)
        // One random colour is drawn per conversion run, not per graphic, so every output of a run
        // shares the same point, line, outline and fill colours. nextInt(0, 255) excludes its
        // upper bound, so each channel falls between 0 and 254.
        val rand = Random.Default
        val sprintfColor = Color.rgb(rand.nextInt(0, 255), rand.nextInt(0, 255), rand.nextInt(0, 255))
        val sprintfLineColor = Color.rgb(rand.nextInt(0, 255), rand.nextInt(0, 255), rand.nextInt(0, 255))
        val polylineColor = Color.rgb(rand.nextInt(0, 255), rand.nextInt(0, 255), rand.nextInt(0, 255))
        val polygonColor = Color.rgb(rand.nextInt(0, 255), rand.nextInt(0, 255), rand.nextInt(0, 255))
        // These locals start with defaults and are replaced by the matched layer's values. When no
        // entry matches, sourceType stays 4326, the WGS 84 code, and is used as the wkid for every
        // SpatialReference built below.
        var id1: String? = null
        var filePath: String? = null
        var currentFileType = FileType.NONE
        var serialNumber = 0
        var sourceWk = 0
        var sourceType = 4326

        // The lookup compares overlay identity with the first graphic's overlay and stops at the
        // first match. The whole batch is therefore assumed to come from one layer.
        for (v in targetMap.entries) {
            if (graphicList[0].graphicsOverlay == v.value.overlay) {
                id1 = v.value.path
                serialNumber = v.value.symbolStyle
                currentFileType = v.value.fileType
                filePath = v.value.category
                sourceWk = v.value.type
                sourceType = v.value.index
                break
            }
        }

        // count equals the index of g in graphicList, so graphicList[count] and g below refer to
        // the same graphic.
        for ((count, g) in graphicList.withIndex()) {
            val gGeometry = g.geometry

            // Output of geometryToText is parsed below as space-separated vertices, each written
            // as x,y,z.
            var geo = mapPage.geometryToText(gGeometry, false, sourceType)

            // A result whose string form is "null" counts as a failed conversion. It only shows a
            // toast, and the loop goes on to the next graphic.
            if (geo.toString() == "null" ){
                PictureThreadUtils.runOnUiThread {
                    Toast.makeText(mapPage.context,"图形转换失败", Toast.LENGTH_LONG).show()
                }
            }
            else{
                // Example: "1.0,2.0,0.0 3.0,4.0,0.0" splits into two tokens, and each token's
                // three comma fields become one point (x, y, z).
                val strArr = geo.trim().split(" ")
                val pointCollection: PointCollection

                // A number that fails to parse, or a token with fewer than three fields, throws
                // here. The exception is printed and the graphic is skipped without any message to
                // the user.
                try {
                    pointCollection = PointCollection(SpatialReference.create(sourceType))

                    for (str in strArr) {
                        val sort = str.split(",")
                        pointCollection.add(sort[0].toDouble(), sort[1].toDouble(),sort[2].toDouble())  //创建点集合
                    }
                }catch (e : java.lang.Exception){
                    println(e)
                    continue
                }
                // The enum's string form is matched by name. Source types other than MULTIPOINT,
                // POLYLINE and POLYGON, and any geometryTypeIndex other than 0 or 1, produce
                // nothing for that graphic.
                val geometryType = g.geometry.geometryType.toString()
                // The graphic registry shared with mapPage. Each new graphic is stored here under
                // the same ID it carries in its "id" attribute.
                val e = mapPage.graphicMap
                when(geometryType){
                    "MULTIPOINT" -> {
                        when (geometryTypeIndex) {
                            // A two-point collection whose points are equal is rejected with a
                            // message instead of becoming a zero-length line.
                            0 -> if (pointCollection.size == 2 && pointCollection[0] == pointCollection[1]) {
                                PictureThreadUtils.runOnUiThread {
                                    resultText.text = "图形里没有多个点"
                                }
                            } else {
                                //创建轮廓线样式
                                val outlineSymbol = SimpleLineSymbol(
                                    SimpleLineSymbol.Style.SOLID,
                                    sprintfLineColor,
                                    1f
                                )

                                // All parsed vertices, in order, become a single-part polyline.
                                val polylineGeometry: Geometry =
                                    Polyline(Part(pointCollection), SpatialReference.create(sourceType))

                                //矢量化属性表
                                val att : MutableMap<String, Any?> = mutableMapOf<String, Any?>()
                                // These style keys record the symbol actually used (width 1, the
                                // run's line colour, style 0), so the graphic's attributes
                                // describe how it is drawn.
                                att["name"] = ""
                                att.put("lineWidth", 1f.toString())
                                att.put("lineColor",sprintfLineColor.toString())
                                att.put("lineStyle", 0.toString())
                                att["label"] = ""

                                // Any?.toString() turns a missing attribute into the text "null",
                                // so the key is always present.
                                att.put("fieldToJson",graphicList[count].attributes["fieldToJson"].toString())
                                att.put("geometrytype",polylineGeometry.geometryType.toString())

                                // Circle-derived graphics keep their type and their cX, cY and
                                // radius values through the conversion. All others are tagged by
                                // their new kind.
                                if (g.attributes["type"] == "CIRCLE"){
                                    att.put("type","CIRCLE")
                                    att["cX"] = g.attributes["cX"].toString()
                                    att["cY"] = g.attributes["cY"].toString()
                                    att["radius"] = g.attributes["radius"].toString()
                                }
                                else{
                                    att.put("type","LWPOLYLINE")}

                                att["name"] = ""

                                //创建线
                                val fillGraphic = Graphic(polylineGeometry,att,outlineSymbol)
                                //给图形对象添加唯一标识
                                mapPage.idCounter++
                                val timestamp = CalloutController.buildTimeStamp()
                                // idCounter is incremented first, so the ID uses the new value.
                                // For example, a timestamp T with the counter going from 5 to 6
                                // gives "DD_L_T6". The same string keys the registry entry.
                                fillGraphic.attributes["id"] = ("DD_L_$timestamp"  +  mapPage.idCounter)
                                e["DD_L_$timestamp" + mapPage.idCounter] = fillGraphic

                                graphicsOverlay.graphics.add(fillGraphic)

                                // serialNumber ends up holding the code of the last successful
                                // conversion: 2 for a line, 3 for a polygon, 4 for points. It is
                                // passed into the new layer entry.
                                serialNumber = 2
                            }
                            // A polygon needs at least three vertices, so collections with fewer
                            // only show a message.
                            1 -> if (pointCollection.size < 3) {
                                PictureThreadUtils.runOnUiThread {
                                    resultText.text = "点数不足，无法转换为面"
                                }
                            } else {
                                //设置面符号样式
                                val outlineS = SimpleLineSymbol(
                                    SimpleLineSymbol.Style.SOLID,
                                    polylineColor, 1f
                                )
                                // The polygon is drawn with the run's polylineColor as its outline
                                // and polygonColor as its fill. The same two colours are written
                                // into the attributes below.
                                val fillS = SimpleFillSymbol(
                                    SimpleFillSymbol.Style.SOLID,
                                    polygonColor, outlineS
                                )

                                //创建面几何图形对象
                                val polygonGeometry: Geometry =
                                    Polygon(Part(pointCollection), SpatialReference.create(sourceType))
                                //设置面属性
                                val polygonAttr: MutableMap<String, Any?> = mutableMapOf<String, Any?>()
                                // The polygon attribute set mirrors the symbol: outline colour,
                                // width and style, plus fill colour and style, with style codes
                                // written as "0".
                                polygonAttr["name"] = ""
                                polygonAttr.put("outLineColor", polylineColor.toString())
                                polygonAttr["outLineWidth"] = 1f.toString()
                                polygonAttr["outLineStyle"] = "0"

                                polygonAttr.put("fillColor", polygonColor.toString())
                                polygonAttr["fillStyle"] = "0"
                                polygonAttr["label"] = ""

                                // fieldToJson is carried over from the source graphic as text.
                                polygonAttr.put("fieldToJson",graphicList[count].attributes["fieldToJson"].toString())
                                polygonAttr.put("geometrytype",polygonGeometry.geometryType.toString())

                                // Circle-derived polygons keep their circle metadata; any other
                                // polygon is tagged "HATCH".
                                if (g.attributes["type"] == "CIRCLE") {
                                    polygonAttr.put("type","CIRCLE")
                                    polygonAttr["cX"] = g.attributes["cX"].toString()
                                    polygonAttr["cY"] = g.attributes["cY"].toString()
                                    polygonAttr["radius"] = g.attributes["radius"].toString()
                                }
                                else
                                {
                                    polygonAttr.put("type","HATCH")
                                }

                                //创建面图形对象
                                val polygonFillGraphic = Graphic(polygonGeometry, polygonAttr, fillS)

                                //给图形对象添加唯一标识
                                mapPage.idCounter++
                                val timestamp = CalloutController.buildTimeStamp()
                                // Polygon IDs use the "DD_G_" prefix, lines use "DD_L_" and
                                // multipoints use "DD_M_".
                                polygonFillGraphic.attributes["id"] = ("DD_G_$timestamp" + mapPage.idCounter)
                                e["DD_G_$timestamp" + mapPage.idCounter] = polygonFillGraphic

                                //向面图层上添加面
                                graphicsOverlay.graphics.add(polygonFillGraphic)

                                // 3 marks that the last successful output was a polygon.
                                serialNumber = 3
                            }
                        }
                    }
                    "POLYLINE" -> {
                        when (geometryTypeIndex) {
                            // Lines with two or fewer vertices are rejected, since closing them
                            // would not enclose an area.
                            0 -> if (pointCollection.size <= 2) {
                                PictureThreadUtils.runOnUiThread {
                                    resultText.text = "转换失败"
                                }
                            } else {

                                //设置面符号样式
                                val outlineS = SimpleLineSymbol(
                                    SimpleLineSymbol.Style.SOLID,
                                    polylineColor, 1f
                                )
                                // The symbols are built before the coordinate text is checked, so
                                // they go unused when that check fails.
                                val fillS = SimpleFillSymbol(
                                    SimpleFillSymbol.Style.SOLID,
                                    polygonColor, outlineS
                                )

                                // The polygon is rebuilt from the original geometry instead of
                                // from pointCollection, so each part of a multi-part polyline
                                // becomes its own ring.
                                val sourceGeometry = g.geometry

                                // The "SHP" argument selects the text form, which is parsed below
                                // as parts, points and coordinates.
                                val devided = KmzExporter2.geometryToCoordText(sourceGeometry, sourceType, "SHP")

                                // An empty text or one containing "NaN" skips the graphic
                                // silently: no message is shown and serialNumber is left
                                // unchanged.
                                if (devided.toString() != "") {

                                    if (!(devided.contains("NaN"))){

                                        // parts are separated by ":", points by "," and coordinates by " "
                                        val outerSplit = devided.split(":")

                                        //创建面集合
                                        val polylinePartCollection = PartCollection(SpatialReference.create(sourceType))

                                        // Each ":"-separated segment becomes one Part in the
                                        // collection, in text order.
                                        for (str in outerSplit){
                                            val t = str.split(",")

                                            //创建点集合
                                            val polylinePointCollection =
                                                PointCollection(SpatialReference.create(sourceType))
                                            // Every point string must hold three space-separated
                                            // numbers (x, y, z), or the parsing throws.
                                            for (pointStr in t) {

                                                val oneArray = pointStr.split(" ")

                                                // Example: "10 20 0" adds the point x=10, y=20, z=0.
                                                polylinePointCollection.add(oneArray[0].toDouble(),oneArray[1].toDouble(),oneArray[2].toDouble())
                                            }

                                            //创建点部分
                                            val polylinePart = Part(polylinePointCollection)
                                            //向面集合中添加点部分对象
                                            polylinePartCollection.add(polylinePart)

                                        }

                                        //创建面几何图形对象
                                        val polylineGraphic: Geometry =
                                            Polygon(polylinePartCollection, SpatialReference.create(sourceType))
                                        //设置面属性
                                        val polylineAttr: MutableMap<String, Any?> = mutableMapOf<String, Any?>()
                                        // The attributes follow the same polygon scheme as the
                                        // multipoint-to-polygon branch, so both kinds of output
                                        // are described identically.
                                        polylineAttr["name"] = ""
                                        polylineAttr.put("outLineColor", polylineColor.toString())
                                        polylineAttr["outLineWidth"] = 1f.toString()
                                        polylineAttr["outLineStyle"] = "0"

                                        polylineAttr.put("fillColor", polygonColor.toString())
                                        polylineAttr["fillStyle"] = "0"
                                        polylineAttr["label"] = ""

                                        // fieldToJson is carried over from the source graphic as
                                        // text.
                                        polylineAttr.put("fieldToJson",graphicList[count].attributes["fieldToJson"].toString())
                                        polylineAttr.put("geometrytype",polylineGraphic.geometryType.toString())

                                        // Circle-derived lines keep their circle metadata; any
                                        // other line is tagged "HATCH".
                                        if (g.attributes["type"] == "CIRCLE") {
                                            polylineAttr.put("type","CIRCLE")
                                            polylineAttr["cX"] = g.attributes["cX"].toString()
                                            polylineAttr["cY"] = g.attributes["cY"].toString()
                                            val radius = g.attributes["radius"].toString()
                                            polylineAttr.put("radius",radius)
                                        }
                                        else
                                        {
                                            polylineAttr.put("type","HATCH")
                                        }


                                        //创建面图形对象
                                        val polylineFillGraphic = Graphic(polylineGraphic, polylineAttr, fillS)

                                        // Here the timestamp is taken before the counter is
                                        // incremented. The ID still joins the timestamp with the
                                        // new counter value.
                                        val timestamp = CalloutController.buildTimeStamp()
                                        //给图形对象添加唯一标识
                                        mapPage.idCounter++
                                        polylineFillGraphic.attributes["id"] = ("DD_G_$timestamp" + mapPage.idCounter)
                                        // The same ID string keys the new graphic in the shared
                                        // registry.
                                        e["DD_G_$timestamp" + mapPage.idCounter] = polylineFillGraphic

                                        //向面图层上添加面
                                        graphicsOverlay.graphics.add(polylineFillGraphic)

                                        // 3 marks that the last successful output was a polygon.
                                        serialNumber = 3
                                    }

                                }
                            }
                            // Each vertex of the line becomes one point of a multipoint. No
                            // minimum count is checked.
                            1 -> {
                                // The current global point style is read and saved as the
                                // pointStyle attribute. The polygon-to-points branch writes "0"
                                // instead.
                                val pointStyle: Int = MapConfig.pointStyle
                                //创建点符号
                                val simpleMarkerSymbol = SimpleMarkerSymbol(
                                    SimpleMarkerSymbol.Style.CIRCLE,
                                    sprintfColor,
                                    4f
                                )

                                // The Multipoint takes its spatial reference from pointCollection,
                                // which was created with sourceType.
                                val p: Geometry = Multipoint(pointCollection)

                                // The point attribute set records the marker actually used: the
                                // run's colour, size 4 and angle 0, with empty name, text and
                                // label.
                                val att: MutableMap<String, Any?> = mutableMapOf<String, Any?>()
                                att["name"] = ""
                                att.put("text", "")
                                att.put("pointColor",sprintfColor.toString())
                                att["pointSize"] = 4f.toString()
                                att.put("angle", "0")

                                // fieldToJson is carried over from the source graphic as text.
                                att["fieldToJson"] = g.attributes["fieldToJson"].toString()

                                // Circle-derived points keep their circle metadata; any other
                                // point is tagged "POINT".
                                if (g.attributes["type"] == "CIRCLE"){
                                    att.put("type","CIRCLE")
                                    att["cX"] = g.attributes["cX"].toString()
                                    att["cY"] = g.attributes["cY"].toString()
                                    att["radius"] = g.attributes["radius"].toString()
                                }
                                else{
                                    att.put("type","POINT")
                                }

                                att["label"] = ""
                                att["geometrytype"] = p.geometryType.toString()
                                att["name"] = ""
                                att.put("pointStyle", (pointStyle).toString())

                                //创建点几何图形对象
                                val fillGraphic = Graphic(p, att, simpleMarkerSymbol)

                                // The counter is incremented before the ID is built, so each
                                // multipoint ID uses the new value.
                                mapPage.idCounter++
                                val o1: Any = CalloutController.buildTimeStamp()
                                fillGraphic.attributes["id"] = ("DD_M_$o1" + mapPage.idCounter)
                                e["DD_M_$o1" + mapPage.idCounter] = fillGraphic
                                graphicsOverlay.graphics.add(fillGraphic)

                                // 4 marks that the last successful output was a multipoint.
                                serialNumber = 4
                            }
                        }
                    }
                    "POLYGON" -> {
                        when (geometryTypeIndex) {
                            0 -> {

                                // The cast holds because this branch runs only when geometryType
                                // is POLYGON. The text parse above must still have succeeded for
                                // the branch to be reached.
                                val p : Polygon = g.geometry as Polygon
                                // toPolyline turns the polygon's rings into line parts, so a
                                // multi-ring polygon gives a multi-part line.
                                val polylineGeometry = p.toPolyline()

                                //创建轮廓线样式
                                val outlineSymbol = SimpleLineSymbol(
                                    SimpleLineSymbol.Style.SOLID,
                                    sprintfLineColor,
                                    1f
                                )


                                //矢量化属性表
                                val att : MutableMap<String, Any?> = mutableMapOf<String, Any?>()
                                // The line attributes match those of the multipoint-to-line
                                // branch: width 1, the run's line colour and style 0.
                                att["name"] = ""
                                att.put("lineWidth", 1f.toString())
                                att.put("lineColor",sprintfLineColor.toString())
                                att.put("lineStyle", 0.toString())
                                att["label"] = ""

                                // fieldToJson is carried over from the source graphic as text.
                                att.put("fieldToJson",graphicList[count].attributes["fieldToJson"].toString())
                                att.put("geometrytype",polylineGeometry.geometryType.toString())

                                att["name"] = ""

                                // Circle-derived boundaries keep their circle metadata; any other
                                // boundary is tagged "LWPOLYLINE".
                                if (g.attributes["type"] == "CIRCLE"){

                                    att.put("type","CIRCLE")
                                    att["cX"] = g.attributes["cX"].toString()
                                    att["cY"] = g.attributes["cY"].toString()
                                    att["radius"] = g.attributes["radius"].toString()
                                }
                                else{
                                    att.put("type","LWPOLYLINE")}



                                // The timestamp is taken before the counter is incremented, as in
                                // the polyline branch.
                                val timestamp = CalloutController.buildTimeStamp()

                                //创建线
                                val fillGraphic = Graphic(polylineGeometry,att,outlineSymbol)
                                //给图形对象添加唯一标识
                                mapPage.idCounter++
                                fillGraphic.attributes["id"] = ("DD_L_$timestamp"  +  mapPage.idCounter)
                                // The "DD_L_" ID keys the boundary line in the shared registry.
                                e["DD_L_$timestamp" + mapPage.idCounter] = fillGraphic

                                graphicsOverlay.graphics.add(fillGraphic)

                                // 2 marks that the last successful output was a line.
                                serialNumber = 2
                            }
                            // Any exception while building the points only shows a toast. The loop
                            // then continues with the next graphic.
                            1 -> try {
                                val pointSize = 4f

                                //创建点符号
                                val simpleMarkerSymbol = SimpleMarkerSymbol(
                                    SimpleMarkerSymbol.Style.CIRCLE,
                                    sprintfColor,
                                    pointSize
                                )
                                // Every parsed vertex of the polygon becomes one point.
                                val p: Geometry = Multipoint(pointCollection)

                                // att has nullable String keys, unlike the other attribute maps,
                                // but it is filled the same way.
                                val att = mutableMapOf<String?, Any?>()
                                att["name"] = ""
                                att.put("text", "")
                                att.put("pointColor",sprintfColor.toString())
                                att["pointSize"] = pointSize.toString()
                                att.put("angle", "0")

                                // This branch reads through graphicList[count], which is the same
                                // graphic as g.
                                att["fieldToJson"] = graphicList[count].attributes["fieldToJson"].toString()

                                // Circle-derived points keep their circle metadata; any other
                                // point is tagged "POINT".
                                if (graphicList[count].attributes["type"] == "CIRCLE"){
                                    att["type"] = "CIRCLE"
                                    att["cX"] = graphicList[count].attributes["cX"].toString()
                                    att["cY"] = graphicList[count].attributes["cY"].toString()
                                    att["radius"] = graphicList[count].attributes["radius"].toString()
                                }
                                else{
                                    att["type"] = "POINT"
                                }


                                att["label"] = ""
                                att["geometrytype"] = p.geometryType.toString()
                                att["name"] = ""
                                // The point style is fixed at "0" here, while the
                                // polyline-to-points branch takes the global MapConfig.pointStyle.
                                att.put("pointStyle", "0")

                                //创建点几何图形对象
                                val fillGraphic = Graphic(p, att, simpleMarkerSymbol)

                                //给图形对象添加唯一标识
                                mapPage.idCounter++
                                val timestamp = CalloutController.buildTimeStamp()
                                // The counter is incremented first, then joined with the timestamp
                                // under the "DD_M_" prefix.
                                fillGraphic.attributes["id"] = ("DD_M_$timestamp" + mapPage.idCounter)
                                e["DD_M_$timestamp" + mapPage.idCounter] = fillGraphic
                                graphicsOverlay.graphics.add(fillGraphic)

                                // 4 marks that the last successful output was a multipoint.
                                serialNumber = 4

                            } catch (e: Exception) {
                                PictureThreadUtils.runOnUiThread {
                                    Toast.makeText(mapPage.context, "转换失败", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                }
            }
        }
        // This runs after the loop whether or not any graphic converted.
        PictureThreadUtils.runOnUiThread(ProgressBarVisibilityTask(progressBar3, 2))

        //图形显示在地图上
        mapPage.mapView.graphicsOverlays.add(graphicsOverlay)
        // A fresh timestamp becomes the targetMap key of the new layer entry. That entry reuses
        // the source layer's path, file type, category, type and index, and takes the last
        // serialNumber.
        val timestamp = CalloutController.buildTimeStamp()
        // The layer name is built from the first graphic's geometry type name followed by a fixed
        // suffix.
        val datas = OverlayLayerConfig("null", graphicList[0].geometry.geometryType.name + "类型转换",sourceWk,conversionCount, currentFileType,serialNumber,id1,filePath,"UTF-8",graphicsOverlay)
        targetMap[timestamp] = datas

        // Blocks the calling thread for 1.5 seconds before the success text is posted. The text is
        // posted even if some or all graphics failed.
        Thread.sleep(1500)

        PictureThreadUtils.runOnUiThread {
            resultText.text = "转换成功"
        }
    }
}
