/*
 * Turns JSON descriptions of labelled point and polygon features into ArcGIS graphics and files
 * them into shared overlays keyed by layerKey. Each parse method reads coordinates in WGS84, maps
 * integer style codes to symbols, copies the JSON fields into string attributes and attaches a
 * label definition that draws the label attribute. overlayMap is shared with the caller: the first
 * graphic for a layerKey creates a GraphicsOverlay wrapped in an OverlayLayerConfig, and later
 * graphics with the same key are appended to that overlay. The companion builds a text-only
 * graphic and holds the formatNumber rounding used in the labels.
 */
package app.gis.ui

import android.content.Context
import android.graphics.Color
import app.geo.MapConfig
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
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.labeling.SimpleLabelExpression
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.MarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.TextSymbol
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs
import org.json.JSONObject

/**
 * wkid is the target spatial reference used only to measure polygon area; the graphics themselves
 * stay in WGS84. Values in overlayMap are cast to OverlayLayerConfig, so any other value stored
 * under a layerKey makes the parse methods throw ClassCastException.
 */
class GraphicBuilder(
    private val context: Context,
    private val mapView: MapView,
    private val overlayMap: LinkedHashMap<String, Any>,
    private var idSuffix: Int,
    private val wkid: Int
) {
    /**
     * Returns a one-entry map from the JSON id to the new graphic. The JSON must carry name,
     * angle, coordinate.points, pointStyle, pointColor, pointSize, id, geometryType, type, text
     * and layerKey, plus layerName when the layerKey is new; org.json throws JSONException for a
     * missing key. Every parsed point goes into one Multipoint, so one call yields one graphic
     * however many points are given.
     */
    fun parseTextGraphic(textGraphicObj: JSONObject): LinkedHashMap<String, Graphic> {
        val resultJsonObjList = linkedMapOf<String, Graphic>()
        val textSymbol = TextSymbol().apply {
            //设置文本
            //设置文本大小
            val configContext = context
            // The MapConfig instance is built before the static graphicLabelSize,
            // graphicLabelColor and graphicHaloColor are read on the next lines; the instance
            // itself is not kept.
            MapConfig(configContext, 12)
            val lsize = MapConfig.graphicLabelSize
            val lcolor = MapConfig.graphicLabelColor
            val lhaloColor = MapConfig.graphicHaloColor
            text = textGraphicObj.get("name").toString()
            size = lsize
            //设置文本颜色
            color = lcolor
            //设置勾边
            outlineColor = lcolor
            outlineWidth = 1F
            haloColor = lhaloColor
            haloWidth = 1F
            //设置旋转角
            angle = textGraphicObj.getString("angle").toFloat()
        }
        val coordinateJson = textGraphicObj.getJSONObject("coordinate")
        val watchLocationJsonArray = coordinateJson.getJSONArray("points")
        val watchLocationPointCollection = PointCollection(SpatialReferences.getWgs84())
        val size = watchLocationJsonArray.length()
        // A pair whose first two entries do not parse as doubles, or that has fewer than two
        // entries, is skipped without failing the graphic. Each element must still be a JSON
        // array, because getJSONArray sits outside the try. An empty array leaves an empty
        // Multipoint.
        for (i in 0 until size) {
            val pointTemp = watchLocationJsonArray.getJSONArray(i)
            try {
                val x = pointTemp.get(0).toString().toDouble()
                val y = pointTemp.get(1).toString().toDouble()
                watchLocationPointCollection.add(x, y)
            } catch (_: Exception) {
            }
        }
        val points = Multipoint(watchLocationPointCollection, SpatialReferences.getWgs84())
        //取点的符号样式
        val pointStyleInt = textGraphicObj.getInt("pointStyle")
        // Codes 0 to 4 pick a marker shape; any other code falls back to a circle, the same as 0.
        val pointStyle = when (pointStyleInt) {
            0 -> SimpleMarkerSymbol.Style.CIRCLE
            1 -> SimpleMarkerSymbol.Style.CROSS
            2 -> SimpleMarkerSymbol.Style.DIAMOND
            3 -> SimpleMarkerSymbol.Style.TRIANGLE
            4 -> SimpleMarkerSymbol.Style.SQUARE
            else -> SimpleMarkerSymbol.Style.CIRCLE
        }
        // pointColor is a decimal ARGB int held as a string, such as "-65536" for opaque red; a
        // non-numeric string throws NumberFormatException.
        val watchLocationColor = textGraphicObj.getString("pointColor").toInt()
        val markerSize = textGraphicObj.get("pointSize").toString().toFloat()
        val markerSymbol: MarkerSymbol = SimpleMarkerSymbol(pointStyle, watchLocationColor, markerSize).apply {
            //设置角度
            angle = abs(textGraphicObj.getString("angle").toFloat())
        }
        // This first graphic only supplies the geometry and its extent; the graphic that is stored
        // and returned, pg, is built later with the attributes.
        val graphics = Graphic(points, markerSymbol)
        //适用标签方式
        //region -- TextGraphic构建可应用lable方式 --
        val layerAttributes: MutableMap<String, Any?> = mutableMapOf()
        //标签表达式
        val labelText = SimpleLabelExpression("[label]")
        // The expression [label] makes the overlay draw the label attribute with the text symbol,
        // so whatever goes into layerAttributes["label"] is what appears on the map.
        val labelDefinition = LabelDefinition(
            labelText,
            textSymbol
        )
        labelDefinition.isUseCodedValues = true
        //graphic点到的形状的位置
        val values = "${
            graphics.geometry.extent.center.x.formatNumber(4)
        }\n  ${
            graphics.geometry.extent.center.y.formatNumber(4)
        }"
        //属性id
        val id = if (resultJsonObjList.containsKey(textGraphicObj.get("id").toString())) {
            idSuffix++
            "${textGraphicObj.get("id")}${idSuffix}"
        } else textGraphicObj.get(
            "id"
        ).toString()
        layerAttributes["id"] = id
        // An empty name makes the label the extent centre to 4 decimals, x then y on a new line: a
        // centre of (116.397412, 39.909231) gives "116.3974\n  39.9092", keeping the two spaces
        // after the break.
        if (textGraphicObj.get("name").toString() == ""){
            layerAttributes["label"] = values
        }
        else {
            layerAttributes["label"] = textGraphicObj.get("name").toString()
        }
        //生成一个layerAttributes
        // Stored as the string "null", not as a null value.
        layerAttributes["fieldToJson"] = "null"
        layerAttributes["geometryType"] = textGraphicObj.getString("geometryType")
        layerAttributes["type"] = textGraphicObj.getString("type")
        layerAttributes["name"] = textGraphicObj.get("name").toString()
        layerAttributes["pointColor"] = textGraphicObj.get("pointColor").toString()
        layerAttributes["pointSize"] = textGraphicObj.get("pointSize").toString()
        layerAttributes["angle"] = textGraphicObj.get("angle").toString()
        layerAttributes["pointStyle"] = textGraphicObj.getString("pointStyle")
        layerAttributes["text"] = textGraphicObj.get("text").toString()
        layerAttributes["layerKey"] = textGraphicObj.get("layerKey").toString()
        // pg reuses the WGS84 Multipoint and marker symbol and adds the attributes; only pg is
        // placed in an overlay and returned.
        val pg = Graphic(graphics.geometry, layerAttributes, markerSymbol)
        val jsonName = textGraphicObj.getString("layerKey")
        // Because overlayMap outlives this call, this branch runs for every graphic after the
        // first that shares a layerKey.
        if (overlayMap.containsKey(jsonName)) {
            val graphicsOverlayMap =
                overlayMap[textGraphicObj.getString("layerKey")] as OverlayLayerConfig
            val textGraphicsOverlay = graphicsOverlayMap.overlay

            textGraphicsOverlay.graphics.add(pg)
            textGraphicsOverlay.labelDefinitions?.add(labelDefinition)
            resultJsonObjList[if (resultJsonObjList.containsKey(textGraphicObj.get("id").toString())) "${textGraphicObj.get("id")}${idSuffix}" else textGraphicObj.get(
                "id"
            ).toString()] = pg
        } else {
            // A new overlay is created for a layerKey not yet in overlayMap; nothing in this
            // method adds it to mapView.
            val textGraphicsOverlay = GraphicsOverlay().apply {
                this.graphics?.add(pg)
                this.labelDefinitions?.add(labelDefinition)
            }
            resultJsonObjList[if (resultJsonObjList.containsKey(textGraphicObj.get("id").toString())) "${textGraphicObj.get("id")}${idSuffix}" else textGraphicObj.get(
                "id"
            ).toString()] = pg
            val mConfigCo2000 = MapConfig.getGcsDescription(context, 4326)

            // Spaces and colons are removed from the layer name, so "Layer: A 1" becomes
            // "LayerA1".
            val name = textGraphicObj.getString("layerName").replace(" ", "").replace(":", "")
            // The config records WGS84 (4326) and FileType.NONE, matching the coordinates the
            // graphic was built from; its first argument is the literal string "null".
            val configMap = OverlayLayerConfig(
                "null",
                name,
                0,
                4326,
                FileType.NONE,
                0,
                mConfigCo2000,
                null,
                "UTF-8",
                textGraphicsOverlay
            )
            // Storing it under layerKey sends the next call with that key into the append branch
            // above.
            overlayMap[textGraphicObj.getString("layerKey")] = configMap
        }
        //endregion
        return resultJsonObjList
    }

    /**
     * Builds one polygon graphic from coordinate.rings and returns it in a one-entry map under the
     * JSON id. Each ring becomes one Part. The geometry stays in WGS84, and a copy projected to
     * wkid is used only for the area label. Required keys are coordinate.rings, outLineStyle,
     * outLineColor, outLineWidth, fillStyle, fillColor, id, name, geometryType, type and layerKey,
     * plus cX, cY and radius for CIRCLE and layerName for a new layerKey.
     */
    fun parsePolygonGraphic(polygonGraphicObj: JSONObject): LinkedHashMap<String, Graphic> {
        val resultJsonObjList = linkedMapOf<String, Graphic>()
        //设置文本字体样式
        val textSymbol = TextSymbol().apply {
            //设置字体大小
            size = 14.0f
            //设置文本颜色
            color = Color.BLUE
            //设置勾边
            outlineColor = Color.BLUE
            //勾边大小
            outlineWidth = 1F
            //设置文本背景光圈颜色
            haloColor = Color.WHITE
            //光圈大小
            haloWidth = 1F
        }
        val polygonJsonObj = polygonGraphicObj
        val coordinateJson = polygonJsonObj.getJSONObject("coordinate")
        val ringJsonArray = coordinateJson.getJSONArray("rings")
        val partCollection = PartCollection(SpatialReferences.getWgs84())
        val arrayLength = ringJsonArray.length()
        // Each element of rings is one ring. Malformed pairs inside it are skipped as in
        // parseTextGraphic, and a ring left empty still adds an empty Part.
        for (i in 0 until arrayLength) {
            val pointCollection = PointCollection(SpatialReferences.getWgs84())
            val pointJsonArray = ringJsonArray.getJSONArray(i)
            val pointLength = pointJsonArray.length()
            for (ii in 0 until pointLength) {
                val pointTemp = pointJsonArray.getJSONArray(ii)
                try {
                    val x = pointTemp.get(0).toString().toDouble()
                    val y = pointTemp.get(1).toString().toDouble()
                    pointCollection.add(x, y)
                } catch (_: Exception) {
                }
            }
            // a ring's closing point (ESRI JSON repeats its first point) is implicit in a Polygon
            if (pointCollection.size > 1 && pointCollection.first().x == pointCollection.last().x && pointCollection.first().y == pointCollection.last().y) pointCollection.removeAt(pointCollection.size - 1)
            partCollection.add(Part(pointCollection))
        }
        val polygonBuilder = Polygon(partCollection, SpatialReferences.getWgs84())
        //矢量线
        //设置矢量线样式
        val polyLineStyle = polygonJsonObj.getInt("outLineStyle").run {
            when (this) {
                0 -> LineStyle.L_SOLID
                1 -> LineStyle.L_LONG_DASH
                2 -> LineStyle.L_DOT
                else -> LineStyle.L_SOLID
            }
        }
        val simpleLineSymbol = SimpleLineSymbol(
            polyLineStyle.style,
            polygonJsonObj.get("outLineColor")
                .toString().toInt(),
            polygonJsonObj.get("outLineWidth").toString().toFloat()
        )
        //矢量面
        val polygonFillStyle1 = polygonJsonObj.getInt("fillStyle").run {
            when (this) {
                0 -> SimpleFillSymbol.Style.SOLID
                1 -> SimpleFillSymbol.Style.CROSS
                2 -> SimpleFillSymbol.Style.DIAGONAL_CROSS
                3 -> SimpleFillSymbol.Style.HORIZONTAL
                4 -> SimpleFillSymbol.Style.VERTICAL
                else -> SimpleFillSymbol.Style.SOLID
            }
        }
        val simpleFillSymbol = SimpleFillSymbol(
            polygonFillStyle1,
            polygonJsonObj.get("fillColor").toString().toInt(), simpleLineSymbol
        )
        // Area is measured on this projection, in the units of wkid; the cast assumes project
        // returns a Polygon.
        val projectedPolygon = GeometryEngine.project(polygonBuilder, SpatialReference.create(wkid)) as Polygon
        // The stored graphic keeps the unprojected WGS84 polygon, not projectedPolygon.
        val graphic = Graphic(polygonBuilder, simpleFillSymbol)
        val layerAttributes: MutableMap<String, Any?> = mutableMapOf()
        layerAttributes["geometryType"] = polygonJsonObj.getString("geometryType")
        layerAttributes["id"] = polygonJsonObj.get("id").toString()
        // An empty name labels the polygon with its area. abs keeps the figures positive whatever
        // sign area returns, and an area not above 0.01 after rounding to 2 decimals is labelled
        // "0". Below 1e6 the area is shown with its unit sign; from 1e6 up it is divided by 1e6
        // and followed by k. The second line divides the area by 666.667 for the 亩 figure. Each
        // value passes through toFloat before printing, so 2500 gives "2500.0" and "(3.75亩)", and
        // 2,000,000 gives "2.0k" and "(3000.0亩)".
        layerAttributes["label"] = if (polygonJsonObj.get("name").toString() == "") {
            if (abs(GeometryEngine.area(projectedPolygon).formatNumber(2).toFloat()) > 0.01) {
                val areaValue = abs(GeometryEngine.area(projectedPolygon).formatNumber(2).toFloat())
                val muValue = abs((GeometryEngine.area(projectedPolygon) / 666.667).formatNumber(2).toFloat())
                if (areaValue < 1e6f) {
                    "${abs(GeometryEngine.area(projectedPolygon).formatNumber(2).toFloat())}\u33A1\n(${muValue}亩)"
                } else {
                    "${abs((GeometryEngine.area(projectedPolygon) / 1000000).formatNumber(2).toFloat())}k\u33A1\n(${muValue}亩)"
                }
            } else "0"
        } else polygonJsonObj.get("name").toString()
        layerAttributes["outLineColor"] = polygonJsonObj.get("outLineColor").toString()
        layerAttributes["outLineWidth"] = polygonJsonObj.get("outLineWidth").toString()
        layerAttributes["outLineStyle"] = polygonJsonObj.getInt("outLineStyle").toString()
        layerAttributes["fillColor"] = polygonJsonObj.get("fillColor").toString()
        layerAttributes["fillStyle"] = polygonJsonObj.getInt("fillStyle").toString()
        layerAttributes["name"] = polygonJsonObj.get("name").toString()
        layerAttributes["fieldToJson"] = "null"
        // Only type CIRCLE stores centre and radius. Each is read with getDouble and saved as a
        // string, and getDouble throws if one is missing or not numeric.
        if (polygonJsonObj.getString("type") == "CIRCLE"){
            layerAttributes["type"] = "CIRCLE"
            layerAttributes["cX"] = polygonJsonObj.getDouble("cX").toString()
            layerAttributes["cY"] = polygonJsonObj.getDouble("cY").toString()
            layerAttributes["radius"] = polygonJsonObj.getDouble("radius").toString()
        }
        else {
            layerAttributes["type"] = polygonJsonObj.getString("type")
        }
        layerAttributes["layerKey"] = polygonJsonObj.get("layerKey").toString()
        // This uses the same [label] expression as text graphics, but draws it with the fixed blue
        // 14-point symbol above.
        val labelDefinition = LabelDefinition(
            SimpleLabelExpression("[label]"),
            textSymbol
        ).also {
            it.isUseCodedValues = true
        }
        val pg = Graphic(graphic.geometry, layerAttributes, simpleFillSymbol)
        val jsonName = polygonJsonObj.getString("layerKey")
        // The shared-overlay rule is the same as in parseTextGraphic: append to the overlay of an
        // existing layerKey, otherwise create and register a new overlay.
        if (overlayMap.containsKey(jsonName)) {
            val graphicsOverlayMap =
                overlayMap[polygonJsonObj.getString("layerKey")] as OverlayLayerConfig
            val polygonGraphicsOverlay = graphicsOverlayMap.overlay
            polygonGraphicsOverlay.graphics.add(pg)
            polygonGraphicsOverlay.labelDefinitions?.add(labelDefinition)
        }
        else {
            val polygonGraphicsOverlay = GraphicsOverlay().apply {
                this.graphics?.add(pg)
                this.labelDefinitions?.add(labelDefinition)
            }
            val mConfigCo2000 = MapConfig.getGcsDescription(context, 4326)

            val name = polygonJsonObj.getString("layerName").replace(" ", "").replace(":", "")
            val configMap = OverlayLayerConfig(
                "null",
                name,
                0,
                4326,
                FileType.NONE,
                0,
                mConfigCo2000,
                null,
                "UTF-8",
                polygonGraphicsOverlay
            )
            overlayMap[polygonJsonObj.getString("layerKey")] = configMap
        }
        // The result is keyed by the JSON id as a string.
        resultJsonObjList[polygonJsonObj.get("id").toString()] = pg
        return resultJsonObjList
    }

    companion object {
        /**
         * Builds a graphic that shows only text at point, centred on it and shifted by txtXoff and
         * txtYoff. The attributes mirror the symbol settings so they can be read back; pointColor
         * is fully transparent and pointSize is 0. The name and text attributes both hold name,
         * while the text parameter is stored as type.
         */
        fun createTextGraphic(point: Point, name: String, r: Float, txtColor: Int, txtOutLineColor: Int, txtOutLineWidth: Float, txtBackColor: Int, txtBackWidth: Float, txtXoff: Float, txtYoff: Float, angle: Float, text: String): Graphic {
            // 在点位置显示文本
            val textSymbol = TextSymbol().apply {
                //设置文本
                this.text = name
                //设置文本大小
                this.size = r
                this.color = txtColor
                //设置勾边
                this.outlineColor = txtOutLineColor
                this.outlineWidth = txtOutLineWidth
                //设置文本背景光圈颜色
                this.haloColor = txtBackColor
                this.haloWidth = txtBackWidth
                //设置对齐方式
                this.verticalAlignment = TextSymbol.VerticalAlignment.MIDDLE
                this.horizontalAlignment = TextSymbol.HorizontalAlignment.CENTER
                this.offsetX = txtXoff
                this.offsetY = txtYoff
                this.angle = angle
            }
            val graphic = Graphic(point, textSymbol).apply {
                attributes["name"] = name
                attributes["text"] = name
                attributes["pointColor"] = Color.argb(0, 0, 0, 0)
                //显示大小
                attributes["pointSize"] = 0
                //字体大小
                attributes["textSize"] = r
                attributes["textColor"] = txtColor
                attributes["angle"] = angle
                attributes["haloSize"] = txtBackWidth
                attributes["haloColor"] = txtBackColor
                //X方向偏移
                attributes["xOff"] = txtXoff
                //Y方向偏移
                attributes["yOff"] = txtYoff
                attributes["type"] = text
                // The point's geometry type is stored as its string name, for example POINT.
                attributes["geometryType"] = point.geometryType.toString()
                attributes["pointStyle"] = "0"
            }
            return graphic
        }

        /**
         * scale must be 0 to 8. Any other value leaves df null, and the !! throws
         * NullPointerException. Trailing zeros are dropped and halves round up: 2.345 with scale 2
         * gives "2.35", and 2.50 gives "2.5". The decimal separator is always a period, whatever
         * the default locale.
         */
        fun Double.formatNumber(scale: Int): String {
            val df = when (scale) {
                0 -> DecimalFormat("0")
                1 -> DecimalFormat("0.#")
                2 -> DecimalFormat("0.##")
                3 -> DecimalFormat("0.###")
                4 -> DecimalFormat("0.####") // -- 保留4位小数
                5 -> DecimalFormat("0.#####")
                6 -> DecimalFormat("0.######")
                7 -> DecimalFormat("0.#######")
                8 -> DecimalFormat("0.########")
                else -> null
            }
            df?.roundingMode = RoundingMode.HALF_UP
            df?.decimalFormatSymbols = DecimalFormatSymbols(Locale.ROOT)
            return df!!.format(this)
        }
    }
}
