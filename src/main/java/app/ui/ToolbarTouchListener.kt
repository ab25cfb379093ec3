/*
 * Handles touches on the map screen's toolbar buttons, choosing the behaviour by the buttonId
 * given at construction. Every button swaps its background between a pressed image on ACTION_DOWN
 * and a normal image on ACTION_UP, and acts only on ACTION_UP. The largest branch finishes the
 * current sketch. An invalid sketch is reported and discarded. A two-vertex polyline in circle
 * mode becomes a 50-vertex polygon. A frame-select sketch starts a background selection. Any other
 * valid geometry is turned into a styled, labelled Graphic and added to the GraphicsOverlay
 * registered in activity.overlayMap under the application's selectedId, or to a new overlay when
 * no layer is registered there.
 */
package app.ui

import com.google.android.material.snackbar.Snackbar
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import com.esri.arcgisruntime.arcgisservices.LabelDefinition
import com.esri.arcgisruntime.arcgisservices.LabelingPlacement
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.labeling.SimpleLabelExpression
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.SketchCreationMode
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.arcgisruntime.symbology.TextSymbol
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import com.raldetro.app.SettingsActivity

import app.gis.ui.DrawMode
import app.geo.MapConfig

import java.util.LinkedHashMap

import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

import org.json.JSONObject

/**
 * 工具栏按钮事件
 **/
class ToolbarTouchListener(val activity: MainActivity, val buttonId: Int) : View.OnTouchListener {
    /**
     * 触摸
     *
     * @param v     触摸的View
     * @param event 事件
     * @return 是否处理了
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // consume is only ever assigned false, and every early return also returns false, so
        // onTouch always returns false. The view's own onTouchEvent therefore still runs, and
        // later events of the gesture, including the ACTION_UP that most branches act on, reach
        // this listener only if the view itself consumes ACTION_DOWN, for example by being
        // clickable.
        var consume = false
        // 0 repaints the location button, 1 hands the event to activity.onSketchTouch, 2 opens
        // SettingsActivity, 3 finishes the sketch, 4 undoes, and any other id redoes.
        when(buttonId){
            //开启关闭定位
            0 -> {
                // When the activity has no location display, nothing is repainted and the method
                // falls through to return false.
                val ds = activity.locationDisplay
                if (ds != null)
                {
                    // Both lookups map ACTION_DOWN to the pressed image and ACTION_UP to the
                    // normal one. Any other action, such as ACTION_MOVE or ACTION_CANCEL, returns
                    // false at once and leaves the background as it was.
                    val idOff =  when {
                        event.action == MotionEvent.ACTION_DOWN -> R.drawable.vector_drawable_off_positioning_down
                        event.action == MotionEvent.ACTION_UP -> R.drawable.vector_drawable_off_positioning
                        else -> return false
                    }
                    val idOn = when{
                        event.action == MotionEvent.ACTION_DOWN -> R.drawable.vector_drawable_on_positioning_down
                        event.action == MotionEvent.ACTION_UP -> R.drawable.vector_drawable_on_positioning
                        else -> return false
                    }
                    // This branch only repaints. It picks the on or off image from ds.isStarted at
                    // the moment of the event, and nothing in this method starts or stops the
                    // location display.
                    if (ds.isStarted) v.setBackgroundResource(idOn) else v.setBackgroundResource(idOff)
                }
            }
            //草图绘制工具
            1 -> activity.onSketchTouch(v, event)
            //系统管理
            2 -> {
                // Pressing shows the pressed image, and releasing restores it and launches
                // SettingsActivity with an explicit Intent. Other actions do nothing.
                when {
                    event.action == MotionEvent.ACTION_DOWN -> v.setBackgroundResource(R.drawable.vector_drawable_setup_down)
                    event.action == MotionEvent.ACTION_UP -> {
                        v.setBackgroundResource(R.drawable.vector_drawable_setup)
                        //启动设置界面
                        activity.startActivity(Intent(activity, SettingsActivity::class.java))
                    }
                }
                // The settings button never consumes the event.
                consume = false
            }
            //确定
            3 -> {
                // ACTION_DOWN only swaps the image. All of the finishing work below runs on
                // ACTION_UP.
                if (event.action == MotionEvent.ACTION_DOWN){
                    v.setBackgroundResource(R.drawable.vector_drawable_ok_down)
                }else if (event.action == MotionEvent.ACTION_UP){
                    // The UI resets that follow run before the sketch is checked, so a valid
                    // sketch and an invalid one both get them.
                    v.setBackgroundResource(R.drawable.vector_drawable_ok)
                    // The info text is emptied for every finish, whatever the sketch holds.
                    activity.getInfoTextView().text = ""
                    // A MapConfig is built and discarded before its static settings are read. The
                    // same step comes before each later block of MapConfig reads, at the circle
                    // symbol, the circle label and the ordinary label.
                    MapConfig(activity, 12)
                    // latLongEnabled is nullable. When it is null, the tip layout and overlay view
                    // keep their current visibility.
                    val enabled = MapConfig.latLongEnabled
                    if (enabled != null) {
                        // When true, both the tip layout and the overlay view are shown. When
                        // false, both are set to GONE, which also frees their layout space rather
                        // than just hiding them.
                        if (enabled == true)
                        {
                            (activity.tipLayoutHolder.value as LinearLayout).visibility = View.VISIBLE
                            activity.getOverlayView().visibility = View.VISIBLE
                        }
                        else
                        {
                            (activity.tipLayoutHolder.value as LinearLayout).visibility = View.GONE
                            activity.getOverlayView().visibility = View.GONE
                        }
                    }
                    //调整编辑面板大小
                    activity.animateView(
                        activity.getPanelView(),
                        activity.getMapContainer().height,
                        1
                    )
                    // the draw bar, hidden while the sketch ran, shows again as the setting has it
                    activity.showDrawBar()
                    // The magnifier is switched off as part of leaving sketch mode.
                    activity.getMapView().interactionOptions.isMagnifierEnabled = false
                    //编辑结束
                    if (!activity.sketchEditor!!.isSketchValid) {
                        // In frame-select mode an invalid sketch is dropped without a message.
                        // Every other mode shows a Snackbar whose text is picked by the editor's
                        // creation mode, with a generic fallback for any other mode.
                        if (AppInstanceProvider.getApplication().mapType != DrawMode.FRAME_SELECT) {
                            val message =
                                "草图几何图元无效:\n" +
                                        when (activity.sketchEditor!!.sketchCreationMode) {
                                            SketchCreationMode.POINT -> "点仅在包含x&y坐标时有效。"
                                            SketchCreationMode.MULTIPOINT -> "多点仅在至少包含一个顶点时有效。"
                                            SketchCreationMode.POLYLINE -> "只有当多段线至少包含两个或多个顶点的一部分时，多段线才有效。"
                                            SketchCreationMode.POLYGON -> "仅当多边形包含构成闭合环的3个或更多顶点的至少一部分时，该多边形才有效。"
                                            else -> "未选择任何创建的草图。"
                                        }
                            // A duration of -1 is Snackbar.LENGTH_SHORT.
                            Snackbar.make(
                                activity.getMapView(),
                                message,
                                -1
                            ).show()
                        }
                        //清除草稿
                        activity.clearSketch()
                        // The editor is stopped after its drawing is cleared. The checks that
                        // follow then do the mode-specific cleanup before the mode is reset.
                        activity.sketchEditor!!.stop()
                        // In nearest-vertex mode the temporary graphics are also removed.
                        if (AppInstanceProvider.getApplication().mapType == DrawMode.NEAREST_VERTEX) {
                            activity.clearTempGraphic()
                        }
                        //矩形工具时移除草图图层
                        if (AppInstanceProvider.getApplication().mapType == DrawMode.RECTANGLE) {
                            // The sketch overlay is emptied and detached only if the map view
                            // still holds it, so a second removal is skipped rather than repeated.
                            if (activity.getMapView().graphicsOverlays.contains(activity.sketchOverlay)) {
                                activity.sketchOverlay.graphics.clear()
                                activity.getMapView().graphicsOverlays.remove(activity.sketchOverlay)
                            }
                            activity.clearTempGraphic()
                        }
                        // Every invalid sketch returns the application to NORMAL mode, whichever
                        // tool was active.
                        AppInstanceProvider.getApplication().mapType = DrawMode.NORMAL
                    } else {
                        // geometry is a var because a one-point multipoint is replaced by a Point
                        // further down.
                        var geometry = activity.sketchEditor!!.geometry
                        // enabled is compared with == true, so a null flag counts as false and
                        // leaves actionState unchanged.
                        if (AppInstanceProvider.getApplication().enabled == true){
                            activity.actionState = 1
                            activity.showToast("已确定了当前操作！")
                        }
                        // For any polyline the sketch overlay is detached first. After that, only
                        // the circle case branches off, and other polylines continue to the
                        // ordinary graphic path.
                        if (geometry.geometryType == GeometryType.POLYLINE) {
                            if (activity.getMapView().graphicsOverlays.contains(activity.sketchOverlay)) {
                                activity.sketchOverlay.graphics.clear()
                                activity.getMapView().graphicsOverlays.remove(activity.sketchOverlay)
                            }
                            // The geometry is projected to Web Mercator so the radius and circle
                            // vertices below are computed on planar projected coordinates.
                            val projectedGeometry = GeometryEngine.project(geometry, SpatialReferences.getWebMercator())
                            val line = projectedGeometry as Polyline
                            // partsAsPoints flattens the vertices of all parts, so a count of 2
                            // means exactly two vertices in the whole polyline.
                            val lines = line.parts.partsAsPoints
                            // The circle is built only in DRAW_CIRCLE mode with exactly two
                            // vertices. With three vertices, or in any other mode, the line is
                            // saved as an ordinary polyline.
                            if (lines.count() == 2 && AppInstanceProvider.getApplication().mapType == DrawMode.DRAW_CIRCLE) {
                                activity.sketchEditor!!.stop()
                                // The radius is the Euclidean distance between the two vertices.
                                // For example, vertices (0, 0) and (30, 40) give sqrt(900 + 1600)
                                // = 50.
                                val radius = sqrt(
                                    (lines.elementAt(1).x - lines.elementAt(0).x).pow(2.0) +
                                            (lines.elementAt(1).y - lines.elementAt(0).y).pow(2.0)
                                )
                                // The first vertex drawn becomes the centre, and the second only
                                // sets the radius.
                                val center = lines.elementAt(0)
                                //清除草稿
                                activity.clearSketch()
                                // stop is called a second time here, after clearSketch.
                                activity.sketchEditor!!.stop()
                                //放点
                                val count = 50
                                val points = arrayOfNulls<Point>(count)
                                // x uses sin and y uses cos, so vertex 0 lies due north of the
                                // centre and the vertices run clockwise. With centre (0, 0) and
                                // radius 50, i = 0 gives (0, 50), i = 25 gives (0, -50), and i =
                                // 12.5 would be the east point (50, 0).
                                for (i in 0 until count) {
                                    points[i] = Point(
                                        center.x + radius * sin(Math.PI * 2 * i / count),
                                        center.y + radius * cos(Math.PI * 2 * i / count),
                                        center.spatialReference
                                    )
                                }
                                // pointBuffer belongs to the activity and is reused, so it is
                                // cleared first to keep earlier vertices out of this polygon.
                                val buffer = activity.pointBuffer
                                buffer.clear()
                                for (i in 0 until count) {
                                    buffer.add(points[i]!!)
                                }
                                // The polygon takes the centre's spatial reference, which is Web
                                // Mercator after the projection above.
                                val polygon = Polygon(PointCollection(buffer, center.spatialReference))
                                val attributes = LinkedHashMap<String, Any>()
                                //确定符号
                                MapConfig(activity, 12)
                                val lineSize = MapConfig.polygonLineSize
                                val lineColor = MapConfig.polygonLineColor
                                val borderLineStyle = MapConfig.polygonLineStyle
                                // Outline style codes: 1 is LONG_DASH, 2 is DOT, and any other
                                // value, including 0 or an unexpected code, is SOLID.
                                val outLineStyle = when (borderLineStyle) {
                                    1 -> SimpleLineSymbol.Style.LONG_DASH
                                    2 -> SimpleLineSymbol.Style.DOT
                                    else -> SimpleLineSymbol.Style.SOLID
                                }
                                // The outline built here becomes part of the fill symbol below.
                                val sls = SimpleLineSymbol(outLineStyle, lineColor, lineSize)
                                val outLineStyle01 = MapConfig.polygonLineStyle
                                val fillColor = MapConfig.polygonColor
                                val fillStyle = MapConfig.polygonStyle
                                val fillStyle01 = MapConfig.polygonStyle
                                // Fill style codes: 1 CROSS, 2 DIAGONAL_CROSS, 3 HORIZONTAL, 4
                                // VERTICAL, and anything else SOLID. The attributes keep the raw
                                // integer codes as strings, not the enum names.
                                val fillStyle1 = when (fillStyle01) {
                                    1 -> SimpleFillSymbol.Style.CROSS
                                    2 -> SimpleFillSymbol.Style.DIAGONAL_CROSS
                                    3 -> SimpleFillSymbol.Style.HORIZONTAL
                                    4-> SimpleFillSymbol.Style.VERTICAL
                                    else -> SimpleFillSymbol.Style.SOLID
                                }
                                val sfs = SimpleFillSymbol(fillStyle1, fillColor, sls)
                                //给属性赋值
                                attributes["name"] = "圆形"
                                attributes["geometryType"] = "POLYGON"
                                attributes["outLineColor"] = lineColor.toString()
                                attributes["outLineWidth"] = lineSize.toString()
                                attributes["outLineStyle"] = outLineStyle01.toString()
                                attributes["fillColor"] = fillColor.toString()
                                attributes["fillStyle"] = fillStyle.toString()
                                attributes["type"] = "CIRCLE"
                                attributes["fieldToJson"] = "null"
                                // center is already in Web Mercator, so this wkid is Web
                                // Mercator's. The cX, cY and radius attributes are therefore
                                // stored in the same projected units as the polygon.
                                val wkid = center.spatialReference.wkid
                                val dstLine = GeometryEngine.project(geometry, SpatialReference.create(wkid)) as Polyline
                                val line2 = dstLine.parts.partsAsPoints
                                val radius01 = sqrt(
                                    (line2.elementAt(1).x - line2.elementAt(0).x).pow(2.0) +
                                            (line2.elementAt(1).y - line2.elementAt(0).y).pow(2.0)
                                )
                                val center01 = GeometryEngine.project(center, SpatialReference.create(wkid)) as Point
                                attributes["cX"] = center01.x.toString()
                                attributes["cY"] = center01.y.toString()
                                attributes["radius"] = radius01.toString()
                                // The sketch overlay is checked and detached again before the
                                // graphic is placed.
                                if (activity.getMapView().graphicsOverlays.contains(activity.sketchOverlay)) {
                                    activity.sketchOverlay.graphics.clear()
                                    activity.getMapView().graphicsOverlays.remove(activity.sketchOverlay)
                                }
                                //添加标注
                                MapConfig(activity, 12)
                                val graphicLabelSize = MapConfig.graphicLabelSize
                                val graphicLabelColor = MapConfig.graphicLabelColor
                                val graphicHaloColor = MapConfig.graphicHaloColor
                                // The label symbol carries the same text that is stored under the
                                // "label" attribute below.
                                val text = TextSymbol()
                                text.text = "圆"
                                text.size = graphicLabelSize
                                text.color = graphicLabelColor
                                text.outlineColor = graphicLabelColor
                                text.outlineWidth = 1.0f
                                text.haloColor = graphicHaloColor
                                text.haloWidth = 1.0f
                                // The expression "[label]" reads each graphic's "label" attribute,
                                // which is why that attribute is set before the graphic is
                                // created.
                                val expression = SimpleLabelExpression("[label]")
                                val labelDefinition = LabelDefinition(expression, text)
                                // Coded values are turned on and placement is left to the runtime
                                // with AUTOMATIC.
                                labelDefinition.setUseCodedValues(true)
                                labelDefinition.setPlacement(LabelingPlacement.AUTOMATIC)
                                attributes["label"] = "圆"
                                attributes["pointStyle"] = fillStyle.toString()
                                // The circle graphic pairs the 50-vertex polygon with the fill
                                // symbol and its outline.
                                val graphic:Graphic = Graphic(polygon, attributes, sfs)
                                // When a layer is registered under the current selectedId, the
                                // circle joins that overlay. A new label definition is added to
                                // that overlay on every call.
                                if (activity.overlayMap.containsKey(AppInstanceProvider.getApplication().selectedId)){
                                    val overlayLayerConfig = activity.overlayMap[AppInstanceProvider.getApplication().selectedId]!!
                                    overlayLayerConfig.overlay.graphics.add(graphic)
                                    overlayLayerConfig.overlay.labelDefinitions?.add(labelDefinition)
                                    // graphicCounter is incremented before the id is built. For
                                    // example, a counter of 5 yields an id ending in 6, and
                                    // graphicMap is keyed by that same id string.
                                    val layerKey = activity.createLayerKey()
                                    //设置标注属性
                                    activity.graphicCounter += 1
                                    graphic.attributes["id"] = "DD_G_${layerKey}${activity.graphicCounter}"
                                    // The graphic's layerName is the layer label with all spaces
                                    // removed.
                                    graphic.attributes["layerName"] = overlayLayerConfig.label.replace(" ", "")
                                    activity.graphicMap["DD_G_${layerKey}${activity.graphicCounter}"] = graphic
                                }else{
                                    // With no layer under selectedId, a new overlay and
                                    // OverlayLayerConfig are created and attached to the map. The
                                    // config is stored under the existing selectedId, whereas the
                                    // ordinary path below creates a fresh key instead.
                                    activity.newOverlay = GraphicsOverlay()
                                    activity.newOverlay.graphics?.add(graphic)
                                    activity.newOverlay.labelDefinitions?.add(labelDefinition)
                                    val geometryType01 = MainActivity.getGraphicType(graphic)
                                    val gcsDescription = MapConfig.getGcsDescription(activity, geometryType01)
                                    val overlayLayerConfig = OverlayLayerConfig("null", "新建的图层",0, geometryType01,
                                        FileType.NONE, 0, gcsDescription, null, "UTF-8", activity.newOverlay)
                                    activity.getMapView().graphicsOverlays.add(activity.newOverlay)
                                    //设置标注属性
                                    val layerKey = activity.createLayerKey()
                                    activity.graphicCounter += 1
                                    graphic.attributes["id"] = "DD_G_${layerKey}${activity.graphicCounter}"
                                    graphic.attributes["layerName"] = "新建的图层".replace(" ", "")
                                    activity.graphicMap["DD_G_${layerKey}${activity.graphicCounter}"] = graphic
                                    activity.overlayMap[AppInstanceProvider.getApplication().selectedId] = overlayLayerConfig
                                }
                                // The layer button becomes visible once any graphic exists. The
                                // mode is set to NORMAL both before and after the temporary
                                // graphics are cleared.
                                activity.getLayerButton().visibility = View.VISIBLE
                                AppInstanceProvider.getApplication().mapType = DrawMode.NORMAL
                                activity.clearTempGraphic()
                                AppInstanceProvider.getApplication().mapType = DrawMode.NORMAL
                                // Returning here skips the clear-and-stop and ordinary graphic
                                // creation below, so a circle never also becomes a polyline
                                // graphic.
                                return false
                            }
                        }
                        //清除草稿
                        activity.clearSketch()
                        // The label text defaults to activity.lastText, read after clearSketch.
                        // The one-point multipoint case below replaces it with formatted
                        // coordinates.
                        var textString = activity.lastText
                        activity.sketchEditor!!.stop()
                        //如果使是矩形工具
                        if (AppInstanceProvider.getApplication().mapType == DrawMode.RECTANGLE) {
                            // Rectangle mode is reset to NORMAL before the frame-select check, so
                            // that check cannot also match here. The rectangle geometry then
                            // continues as an ordinary graphic.
                            AppInstanceProvider.getApplication().mapType = DrawMode.NORMAL
                            if (activity.getMapView().graphicsOverlays.contains(activity.sketchOverlay)) {
                                activity.sketchOverlay.graphics.clear()
                                activity.getMapView().graphicsOverlays.remove(activity.sketchOverlay)
                            }
                            activity.clearTempGraphic()
                        }
                        // A frame-select sketch is not saved as a graphic. It is used to select
                        // existing graphics on a background thread.
                        if (AppInstanceProvider.getApplication().mapType == DrawMode.FRAME_SELECT) {
                            //如果是框选工具创建了草图，则进行图形多边形选择
                            AppInstanceProvider.getApplication().mapType = DrawMode.NORMAL
                            // The previous selection is emptied before the new search starts.
                            activity.selectedGraphics.clear()
                            // wkid 3857 is Web Mercator, so the task receives the selection
                            // polygon in projected coordinates.
                            val preProjectG = GeometryEngine.project(geometry, SpatialReference.create(3857))
                            // The progress dialog is kept on the activity, so code outside this
                            // method can reach it.
                            activity.progressDialog = activity.showProgress()
                            val task = SelectByGeometryTask(activity, preProjectG)
                            // The task runs on a plain Thread through its invoke method, so
                            // onTouch returns without waiting for the selection.
                            val thread = Thread(task::invoke)
                            thread.start()
                            consume = false
                        } else if (!activity.checkAction("OK")) {
                            // A multipoint holding exactly one point is turned into a POINT, and
                            // its coordinates are shown and used as the label.
                            if (geometry.geometryType == GeometryType.MULTIPOINT) {
                                val pointsT = geometry.toJson()
                                val jsonObject = JSONObject(pointsT)
                                // In the geometry's JSON, "points" is an array of coordinate
                                // arrays, and the first two entries of each are x and y.
                                val jsonArray = jsonObject.getJSONArray("points")
                                if (jsonArray.length() == 1) {
                                    val jsonArray_i = jsonArray.getJSONArray(0)
                                    val x = jsonArray_i[0].toString().toDouble()
                                    val y = jsonArray_i[1].toString().toDouble()
                                    // The replacement point has z set to 0.0 and keeps the
                                    // sketch's spatial reference. Because of this, the type switch
                                    // below sees POINT and uses the DD_P_ prefix.
                                    geometry = Point(x, y, 0.0, geometry.spatialReference)
                                    var digits = 4
                                    // Projecting to WGS84 gives longitude and latitude. For a
                                    // single point, the centre of its extent is the point itself.
                                    val wgs84Geometry = GeometryEngine.project(geometry, SpatialReferences.getWgs84()) as Point
                                    val longitude = wgs84Geometry.extent.center.x
                                    val latitude = wgs84Geometry.extent.center.y
                                    val wkid = wgs84Geometry.spatialReference.wkid
                                    // The listed wkids get 8 decimal places, and any other wkid
                                    // keeps 4. The list includes 4326, the WGS84 wkid the point
                                    // was just projected to.
                                    if (wkid == 4214 || wkid == 4326 || wkid == 4490 || wkid == 4555 || wkid == 4610) {
                                        digits = 8
                                    }
                                    // The label is the longitude on one line and the latitude on
                                    // the next, with the second line indented by two spaces.
                                    textString = activity.formatNumber(longitude, digits) + "\n  " +
                                            activity.formatNumber(latitude, digits)
                                    activity.showGeometryInfo(SketchCreationMode.POINT, textString, longitude, latitude, wkid)
                                }
                            }
                            // LinkedHashMap keeps the attributes in insertion order.
                            val attributes = LinkedHashMap<String, Any>()
                            // symbol and layerKey are vals that each branch of the type switch
                            // assigns exactly once.
                            val symbol: Symbol?
                            val layerKey: String
                            val geometryType = geometry.geometryType
                            // pointStyle holds the style code for whichever geometry type is
                            // drawn, and is written to the "pointStyle" attribute after the
                            // switch.
                            var pointStyle = 0
                            when (geometryType) {
                                //点
                                GeometryType.POINT -> {
                                    // Points use the DD_P_ id prefix. Their marker style, colour
                                    // and size come from MapConfig's point settings.
                                    layerKey = "DD_P_"
                                    val pointColor = MapConfig.pointColor
                                    val pointSize = MapConfig.pointSize
                                    pointStyle = MapConfig.pointStyle
                                    val markerStyle = MapConfig.pointStyle
                                    // Marker style codes: 1 CROSS, 2 DIAMOND, 3 TRIANGLE, 4
                                    // SQUARE, and anything else CIRCLE.
                                    val markerStyle1 = when (markerStyle) {
                                        1 -> {
                                            SimpleMarkerSymbol.Style.CROSS
                                        }
                                        2 -> {
                                            SimpleMarkerSymbol.Style.DIAMOND
                                        }
                                        3 -> {
                                            SimpleMarkerSymbol.Style.TRIANGLE
                                        }
                                        4 -> {
                                            SimpleMarkerSymbol.Style.SQUARE
                                        }
                                        else -> {
                                            SimpleMarkerSymbol.Style.CIRCLE
                                        }
                                    }
                                    // Points and multipoints share one SimpleMarkerSymbol built
                                    // from the same settings.
                                    symbol = SimpleMarkerSymbol(markerStyle1, pointColor, pointSize)
                                    attributes["name"] = ""
                                    attributes["text"] = ""
                                    attributes["pointColor"] = pointColor.toString()
                                    attributes["pointSize"] = pointSize.toString()
                                    attributes["angle"] = "0"
                                    attributes["geometryType"] = "POINT"
                                    // Points and multipoints both get type POINT and differ only
                                    // in geometryType and id prefix.
                                    attributes["type"] = "POINT"
                                    attributes["fieldToJson"] = "null"
                                    attributes["pointStyle"] = pointStyle.toString()
                                }
                                //多点
                                GeometryType.MULTIPOINT -> {
                                    // A valid multipoint reaching this branch has at least two
                                    // points, because a single point was turned into a POINT
                                    // above.
                                    layerKey = "DD_M_"
                                    val pointColor = MapConfig.pointColor
                                    val pointSize = MapConfig.pointSize
                                    pointStyle = MapConfig.pointStyle
                                    val markerStyle = MapConfig.pointStyle
                                    val markerStyle1 = when (markerStyle) {
                                        1 -> {
                                            SimpleMarkerSymbol.Style.CROSS
                                        }
                                        2 -> {
                                            SimpleMarkerSymbol.Style.DIAMOND
                                        }
                                        3 -> {
                                            SimpleMarkerSymbol.Style.TRIANGLE
                                        }
                                        4 -> {
                                            SimpleMarkerSymbol.Style.SQUARE
                                        }
                                        else -> {
                                            SimpleMarkerSymbol.Style.CIRCLE
                                        }
                                    }
                                    symbol = SimpleMarkerSymbol(markerStyle1, pointColor, pointSize)
                                    attributes["name"] = ""
                                    attributes["text"] = ""
                                    attributes["pointColor"] = pointColor.toString()
                                    attributes["pointSize"] = pointSize.toString()
                                    attributes["angle"] = "0"
                                    attributes["geometryType"] = "MULTIPOINT"
                                    attributes["type"] = "POINT"
                                    attributes["fieldToJson"] = "null"
                                    attributes["pointStyle"] = pointStyle.toString()
                                }
                                //多边形---hatch
                                GeometryType.POLYGON -> {
                                    // Sketched polygons share the DD_G_ prefix with circles but
                                    // are typed HATCH, and pointStyle here holds the fill style
                                    // code.
                                    layerKey = "DD_G_"
                                    val fillColor = MapConfig.polygonColor
                                    pointStyle = MapConfig.polygonStyle
                                    val lineSize = MapConfig.polygonLineSize
                                    val lineColor = MapConfig.polygonLineColor
                                    val outLineStyle = MapConfig.polygonLineStyle
                                    val outLineStyle01 = MapConfig.polygonLineStyle
                                    // Outline style codes map the same way as for circles: 1
                                    // LONG_DASH, 2 DOT, and anything else SOLID.
                                    val outLineStyle1 = when (outLineStyle01) {
                                        1 -> SimpleLineSymbol.Style.LONG_DASH
                                        2 -> SimpleLineSymbol.Style.DOT
                                        else -> SimpleLineSymbol.Style.SOLID
                                    }
                                    val sls = SimpleLineSymbol(outLineStyle1, lineColor, lineSize)
                                    val fillStyle01 = MapConfig.polygonStyle
                                    val fillStyle1 = when (fillStyle01) {
                                        1 -> SimpleFillSymbol.Style.CROSS
                                        2 -> SimpleFillSymbol.Style.DIAGONAL_CROSS
                                        3 -> SimpleFillSymbol.Style.HORIZONTAL
                                        4 -> SimpleFillSymbol.Style.VERTICAL
                                        else -> SimpleFillSymbol.Style.SOLID
                                    }
                                    symbol = SimpleFillSymbol(fillStyle1, fillColor, sls)
                                    attributes["name"] = ""
                                    attributes["outLineColor"] = lineColor.toString()
                                    attributes["outLineWidth"] = lineSize.toString()
                                    // outLineStyle is the raw code, not the mapped enum.
                                    attributes["outLineStyle"] = outLineStyle.toString()
                                    attributes["fillColor"] = fillColor.toString()
                                    attributes["fillStyle"] = pointStyle.toString()
                                    attributes["geometryType"] = "POLYGON"
                                    attributes["type"] = "HATCH"
                                    attributes["fieldToJson"] = "null"
                                }
                                //线
                                GeometryType.POLYLINE -> {
                                    // Polylines reach this branch unless they were the two-vertex
                                    // circle case. pointStyle holds the line style code.
                                    layerKey = "DD_L_"
                                    val lineSize = MapConfig.lineSize
                                    val lineColor = MapConfig.lineColor
                                    pointStyle = MapConfig.lineStyle
                                    val outLineStyle = MapConfig.lineStyle
                                    val outLineStyle01 = when (outLineStyle) {
                                        1 -> SimpleLineSymbol.Style.LONG_DASH
                                        2 -> SimpleLineSymbol.Style.DOT
                                        else -> SimpleLineSymbol.Style.SOLID
                                    }
                                    // A polyline gets a plain SimpleLineSymbol with no fill.
                                    symbol = SimpleLineSymbol(outLineStyle01, lineColor, lineSize)
                                    attributes["name"] = ""
                                    attributes["lineWidth"] = lineSize.toString()
                                    attributes["lineColor"] = lineColor.toString()
                                    attributes["lineStyle"] = pointStyle.toString()
                                    attributes["geometryType"] = "POLYLINE"
                                    attributes["type"] = "LWPOLYLINE"
                                    attributes["fieldToJson"] = "null"
                                }
                                else -> {
                                    // Any other geometry type gets a null symbol, an empty id
                                    // prefix and only the label and pointStyle attributes.
                                    symbol = null
                                    layerKey = ""
                                }
                            }
                            // The sketch overlay is detached before the final graphic is placed.
                            if (activity.getMapView().graphicsOverlays.contains(activity.sketchOverlay)) {
                                activity.sketchOverlay.graphics.clear()
                                activity.getMapView().graphicsOverlays.remove(activity.sketchOverlay)
                            }
                            //添加标注
                            MapConfig(activity, 12)
                            val graphicLabelSize = MapConfig.graphicLabelSize
                            val graphicLabelColor = MapConfig.graphicLabelColor
                            val graphicHaloColor = MapConfig.graphicHaloColor
                            val text = TextSymbol()
                            // The label shows textString, which is lastText or the formatted
                            // coordinates.
                            text.text = textString
                            text.size = graphicLabelSize
                            text.color = graphicLabelColor
                            text.outlineColor = graphicLabelColor
                            text.outlineWidth = 1.0f
                            text.haloColor = graphicHaloColor
                            text.haloWidth = 1.0f
                            val expression = SimpleLabelExpression("[label]")
                            val labelDefinition = LabelDefinition(expression, text)
                            labelDefinition.setUseCodedValues(true)
                            labelDefinition.setPlacement(LabelingPlacement.AUTOMATIC)
                            // This attribute is what the "[label]" expression reads.
                            attributes["label"] = textString
                            attributes["pointStyle"] = pointStyle.toString()
                            // The graphic is built from the possibly replaced geometry, so a
                            // one-point multipoint is stored as a Point.
                            val graphic = Graphic(geometry, attributes, symbol)
                            // When a layer exists under selectedId, the graphic and another label
                            // definition are added to it, and its label visibility follows the
                            // sketch info setting.
                            if (activity.overlayMap.containsKey(AppInstanceProvider.getApplication().selectedId)){
                                val overlayLayerConfig = activity.overlayMap[AppInstanceProvider.getApplication().selectedId]!!
                                overlayLayerConfig.overlay.graphics.add(graphic)
                                overlayLayerConfig.overlay.labelDefinitions?.add(labelDefinition)
                                // sketchInfoSetting is force-unwrapped, so a null setting throws
                                // here after the graphic has already been added.
                                overlayLayerConfig.overlay.isLabelsEnabled = MapConfig.sketchInfoSetting!!
                                // The id is the type prefix, then a fresh key, then the
                                // incremented counter, and graphicMap stores the graphic under
                                // that same id.
                                val key = activity.createLayerKey()
                                activity.graphicCounter += 1
                                graphic.attributes["id"] = "${layerKey}${key}${activity.graphicCounter}"
                                graphic.attributes["layerName"] = overlayLayerConfig.label.replace(" ", "")
                                activity.graphicMap["${layerKey}${key}${activity.graphicCounter}"] = graphic
                            }else{
                                // With no layer under selectedId, a new overlay becomes a layer
                                // under a newly created key.
                                activity.newOverlay = GraphicsOverlay()
                                activity.newOverlay.graphics?.add(graphic)
                                activity.newOverlay.renderer
                                activity.newOverlay.labelDefinitions?.add(labelDefinition)
                                val geometryType01 = MainActivity.getGraphicType(graphic)
                                val gcsDescription = MapConfig.getGcsDescription(activity, geometryType01)
                                val overlayLayerConfig = OverlayLayerConfig("null", "新建图形层", 0, geometryType01,
                                    FileType.NONE, 0, gcsDescription, null, "UTF-8", activity.newOverlay)
                                // The new key becomes the application's selectedId, so the next
                                // sketches join this layer. It is also embedded in the graphic's
                                // id.
                                val selectedId = activity.createLayerKey()
                                AppInstanceProvider.getApplication().selectedId = selectedId
                                activity.overlayMap[selectedId] = overlayLayerConfig
                                activity.getMapView().graphicsOverlays.add(activity.newOverlay)
                                activity.graphicCounter += 1
                                graphic.attributes["id"] = "${layerKey}${selectedId}${activity.graphicCounter}"
                                graphic.attributes["layerName"] = overlayLayerConfig.label.replace(" ", "")
                                activity.graphicMap["${layerKey}${selectedId}${activity.graphicCounter}"] = graphic
                                // The new overlay's label visibility follows the sketch info
                                // setting and is force-unwrapped like the branch above.
                                activity.newOverlay.isLabelsEnabled = MapConfig.sketchInfoSetting!!
                            }
                            // After saving, the layer button is shown and the editor's geometry is
                            // cleared before stopping.
                            activity.getLayerButton().visibility = View.VISIBLE
                            activity.sketchEditor!!.clearGeometry()
                            activity.sketchEditor!!.stop()
                            // actionState returns to 0 only on this path. The frame-select and
                            // checkAction paths leave any earlier value in place.
                            activity.actionState = 0
                        }
                    }
                }
                consume = false
            }
            //撤销
            4 -> {
                // Undo follows the same pattern: the pressed image on down, and on up the normal
                // image plus an undo, only when the editor reports something to undo.
                when {
                    event.action == MotionEvent.ACTION_DOWN -> {
                        v.setBackgroundResource(R.drawable.vector_drawable_undo_down)
                    }
                    event.action == MotionEvent.ACTION_UP -> {
                        v.setBackgroundResource(R.drawable.vector_drawable_undo)
                        if (activity.sketchEditor!!.canUndo()) {
                            activity.sketchEditor!!.undo()
                        }
                    }
                }
                consume = false
            }
            //重做
            else -> {
                // Every buttonId other than 0 to 4 acts as redo, which runs only when the editor
                // can redo.
                when {
                    event.action == MotionEvent.ACTION_DOWN -> v.setBackgroundResource(R.drawable.vector_drawable_redo_down)
                    event.action == MotionEvent.ACTION_UP -> {
                        v.setBackgroundResource(R.drawable.vector_drawable_redo)
                        if (activity.sketchEditor!!.canRedo()) (activity.sketchEditor!!).redo()
                    }
                }
                consume = false
            }
        }
        // The result is always false, as noted where consume is declared.
        return consume
    }
}
