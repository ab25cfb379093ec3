/*
 * Reacts to three kinds of user input around a map sketch: sketch geometry changes, popup menu
 * picks and colour picks. geometryChanged dispatches on the sketch creation mode. Depending on the
 * mode it projects the sketch into a 3-degree zone reference, steps the user through rectangle or
 * circle-radius drawing, measures a tapped point against a snap geometry, or forwards the sketch
 * as a SYNCHRONOUS message to the peer named in the application token. onMenuItemClick either runs
 * the collaboration menu, with its dialogs for settings, user search, followed users, chat history
 * and group members, or sets a message sound. onColorSelected rebuilds a point graphic's marker
 * and preview. All three share state through MainActivity fields and the application object's
 * enabled, state, token, mapType, items and nickname fields.
 */
package app.ui

import kotlin.math.roundToInt
import kotlin.jvm.internal.Ref
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Paint
import android.media.SoundPool
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.esri.arcgisruntime.arcgisservices.LabelDefinition
import com.esri.arcgisruntime.arcgisservices.LabelingPlacement
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Part
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.labeling.SimpleLabelExpression
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.SketchCreationMode
import com.esri.arcgisruntime.mapping.view.SketchGeometryChangedEvent
import com.esri.arcgisruntime.mapping.view.SketchGeometryChangedListener
import com.esri.arcgisruntime.symbology.MarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.TextSymbol
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import com.raldetro.app.gis_tools.CircleImageView
import com.raldetro.app.gis_tools.MyMqttService
import app.geo.MapConfig
import app.gis.ui.MapGraphicHelper
import app.gis.ui.DrawMode
import app.gis.ui.OnlineFriendAdapter
import app.gis.ui.UserListAdapter
import app.gis.ui.DiDianDatabaseHelper
import app.gis.ui.CancelClickListener
import app.gis.ui.ExportInfo
import app.gis.ui.OnlineFriend
import app.gis.ui.LabelActionListener
import codec.MessageCodec
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.flask.colorpicker.OnColorSelectedListener

import java.text.DecimalFormat
import java.util.Collections

import org.json.JSONArray
import org.json.JSONObject
import app.util.AttributeUtils

/**
 * Each of the three callbacks reads context, target and payload with its own casts. The kind-1 and
 * kind-2 constructors only fit onMenuItemClick. onColorSelected needs a Graphic, an ImageView and a
 * MapGraphicHelper, and geometryChanged needs a MainActivity and two MapConfig values; both are
 * built through the four-argument constructor. A mismatch throws ClassCastException at the first
 * cast.
 */
class SketchMenuHandler : SketchGeometryChangedListener, PopupMenu.OnMenuItemClickListener, OnColorSelectedListener {

    /**
     * Selects the onMenuItemClick branch: 1 runs the collaboration menu and any other value runs
     * the sound picker. The other two callbacks never read it.
     */
    val kind: Int
    /**
     * The three slots are typed Any. Each callback casts them back, so which object sits in which
     * slot depends entirely on the constructor that built the handler.
     */
    val context: Any
    val target: Any
    val payload: Any

    /**
     * Stores the four values exactly as given and checks nothing. A wrong slot order is only
     * noticed when a callback runs and a cast fails.
     */
    constructor(context: Any, target: Any, payload: Any, kind: Int) {
        this.kind = kind
        this.context = context
        this.target = target
        this.payload = payload
    }

    /**
     * Fixes kind to 1 and puts the MapConfig in payload, the activity in context and the popup in
     * target, matching the casts in the kind-1 branch. The popup is kept so that branch can find
     * and toggle the checked sync item in its menu.
     */
    constructor(configuration: MapConfig, activity: MainActivity, popup: PopupMenu) {
        kind = 1
        payload = configuration
        context = activity
        target = popup
    }

    /**
     * Fixes kind to 2, which falls to the sound-picker branch. The holder receives the chosen
     * raw-resource name and the TextView receives its label. Because the holder is a shared Ref,
     * whoever created it can read the choice after the menu closes.
     */
    constructor(holder: Ref.ObjectRef<Any?>, view: TextView, activity: MainActivity) {
        kind = 2
        payload = view
        context = activity
        target = holder
    }

    /**
     * Rebuilds the graphic's marker with the new colour and keeps the style, size and angle stored
     * in its attributes. It then writes the colour back as pointColor and redraws the preview
     * bitmap with the same values.
     */
    override fun onColorSelected(color: Int) {
        val graphic = context as Graphic
        val preview = target as ImageView?
        val helper = payload as MapGraphicHelper
        // pointStyle codes 0 to 4 select circle, cross, diamond, triangle and square. Any other
        // code, for example 7, falls back to a circle, but the raw code is still what
        // createSymbolBitmap receives below.
        val style = when (AttributeUtils.intValue(graphic, "pointStyle")) {
            0 -> SimpleMarkerSymbol.Style.CIRCLE
            1 -> SimpleMarkerSymbol.Style.CROSS
            2 -> SimpleMarkerSymbol.Style.DIAMOND
            3 -> SimpleMarkerSymbol.Style.TRIANGLE
            4 -> SimpleMarkerSymbol.Style.SQUARE
            else -> SimpleMarkerSymbol.Style.CIRCLE
        }
        val size = AttributeUtils.floatValue(graphic, "pointSize")
        val symbol: MarkerSymbol = SimpleMarkerSymbol(style, color, size)
        // The angle is parsed from the attribute's string form. A missing angle attribute becomes
        // the text "null", so parseFloat throws NumberFormatException before the symbol is
        // replaced.
        val angle = java.lang.Float.parseFloat(graphic.attributes["angle"].toString())
        // Only the magnitude is applied, so attribute values of -30 and 30 both rotate the marker
        // by 30.
        symbol.angle = Math.abs(angle)
        graphic.symbol = symbol
        val attrs = graphic.attributes
        // Saved after the symbol swap so that later reads of pointColor match what is drawn.
        attrs["pointColor"] = color
        // pointSize is read again from its string form and converted from dp to pixels through the
        // helper's activity for the preview. The other arguments to createSymbolBitmap are
        // constants.
        val pointSize = java.lang.Float.parseFloat(graphic.attributes["pointSize"].toString())
        preview!!.setImageBitmap(
            MapConfig.createSymbolBitmap(
                preview,
                MapGraphicHelper.dpToPx(helper.activity, pointSize).toFloat(),
                1.0f,
                color,
                AttributeUtils.intValue(graphic, "pointStyle"),
                0,
                Paint.Style.FILL,
            )
        )
    }

    /**
     * Runs on every sketch change. It first shows the tool panel if needed, then maps the creation
     * mode to a case number and lets that case project, draw, report or send the current sketch
     * geometry.
     */
    override fun geometryChanged(event: SketchGeometryChangedEvent) {
        // The target MapConfig supplies currentNickName for outgoing messages in the multipoint,
        // polyline and polygon cases. The freehand case builds its own MapConfig instead.
        val mainActivity = context as MainActivity
        val mapConfig = target as MapConfig
        val mapConfig2 = payload as MapConfig
        // Only a non-empty sketch while collaboration is enabled gets here. Visibility 0 is
        // View.VISIBLE, so the tool panel is animated only while the info panel is showing.
        if (!mainActivity.sketchEditor!!.geometry.isEmpty) {
            if (AppInstanceProvider.getApplication().enabled) {
                val panel = mainActivity.infoPanel!!
                if (panel.visibility == 0) {
                    mainActivity.animateView(mainActivity.toolPanel(), mainActivity.bottomBar.height, 0)
                }
            }
        }
        // A null mode becomes -1, which matches no case and only clears sketchInfo in the else
        // branch. Any other mode is turned into a case number by looking up its ordinal in
        // GeometrySwitchMaps.
        val mode = mainActivity.sketchEditor!!.sketchCreationMode
        val modeIndex = if (mode == null) -1
        else GeometrySwitchMaps.`$SwitchMap$com$esri$arcgisruntime$mapping$view$SketchCreationMode`[mode.ordinal]
        // The outline overlay drawn by the rectangle and polyline cases. The rectangle case
        // removes it and adds it back around each redraw; the polyline case adds it only if
        // missing and then clears it.
        val graphicsLayer = mainActivity.sketchOverlay
        when (modeIndex) {
            // Casts the projected sketch to Polygon. Outside RECTANGLE mode this case only
            // projects the geometry and returns.
            1 -> {
                val geometry = mainActivity.sketchEditor!!.geometry
                geometry.spatialReference.wkid
                // A sketch with no usable vertices has a NaN extent centre, so nothing can be
                // projected and the event is ignored.
                if (java.lang.Double.isNaN(geometry.extent.center.x)) {
                    return
                }
                println("--------line:" + geometry.extent.center.x)
                println("--------epsg:" + geometry.spatialReference.wkid)
                // Central meridian of the 3-degree zone around the sketch centre
                val meridian = (GeometryEngine.project(geometry, SpatialReferences.getWgs84()).extent.center.x / 3).roundToInt() * 3
                println(AttributeUtils.join("---------匹配的中央子午线：", meridian))
                // Worked zone pick: a centre longitude of 116.4 gives 116.4/3 = 38.8, which rounds
                // to 39, so the meridian is 117. Since 74 < 117 < 136, base code 4490 goes to
                // getZoneWkid. A longitude of -73.9 gives -24.63, which rounds to -25, so the
                // meridian is -75 and the base is 4326. roundToInt rounds halves up, so 37.5
                // becomes 38.
                val polygon = GeometryEngine.project(
                    geometry,
                    SpatialReference.create(
                        MapConfig.getZoneWkid(if (meridian > 74 && meridian < 136) 4490 else 4326, meridian, false)
                    )
                ) as Polygon
                // The vertex-count steps apply only while mapType is RECTANGLE. partsAsPoints
                // counts every vertex across all parts of the projected polygon.
                if (AppInstanceProvider.getApplication().mapType == DrawMode.RECTANGLE) {
                    val pointCount = polygon.parts.partsAsPoints.count()
                    val hint: TextView
                    val text: String
                    // The vertex count drives the steps. 1 turns on the magnifier and asks for a
                    // second point. 2 draws the outline and asks for a third. 4 draws the finished
                    // rectangle and stores its info. 0 or 3 change nothing. More than 4 abandons
                    // the drawing.
                    if (pointCount != 1) {
                        if (pointCount == 2) {
                            mainActivity.hintText().text = "  在屏幕上点选第三个点确定长或宽。"
                            // The overlay is emptied and taken off the map before redrawing and
                            // added back afterwards, so it sits on the map once and holds only the
                            // current outline.
                            if (mainActivity.mapView().graphicsOverlays.contains(graphicsLayer)) {
                                graphicsLayer.graphics.clear()
                                mainActivity.mapView().graphicsOverlays.remove(graphicsLayer)
                            }
                            // toPolyline turns the polygon's rings into lines so drawPart can
                            // trace each edge as a part.
                            for (part in polygon.toPolyline().parts) {
                                mainActivity.drawPart(graphicsLayer, part)
                            }
                            mainActivity.mapView().graphicsOverlays.add(graphicsLayer)
                            return
                        }
                        // pointCount is now 0, 3 or above 4. Only counts above 4 abort; the others
                        // return without touching the hint or overlay.
                        if (pointCount != 4) {
                            if (polygon.parts.partsAsPoints.count() > 4 &&
                                AppInstanceProvider.getApplication().mapType == DrawMode.RECTANGLE
                            ) {
                                // Teardown order: clear and reset the sketch, stop the editor,
                                // remove the outline, switch off the magnifier, clear sketchInfo,
                                // animate the tool panel, return mapType to NORMAL, cancel the
                                // sketch, then tell the user the operation could not be completed.
                                mainActivity.sketchEditor?.clearGeometry()
                                mainActivity.resetSketch()
                                mainActivity.sketchEditor!!.stop()
                                if (mainActivity.mapView().graphicsOverlays.contains(graphicsLayer)) {
                                    graphicsLayer.graphics.clear()
                                    mainActivity.mapView().graphicsOverlays.remove(graphicsLayer)
                                }
                                mainActivity.mapView().interactionOptions.isMagnifierEnabled = false
                                mainActivity.sketchInfo = ""
                                mainActivity.animateView(mainActivity.toolPanel(), mainActivity.bottomBar.height, 1)
                                AppInstanceProvider.getApplication().mapType = DrawMode.NORMAL
                                mainActivity.cancelSketch()
                                Toast.makeText(mainActivity, "操作无法完成！", Toast.LENGTH_SHORT).show()
                            }
                            return
                        }
                        // Four vertices complete the rectangle. The outline is redrawn the same
                        // way as for two vertices, and the confirm hint is set further down.
                        if (mainActivity.mapView().graphicsOverlays.contains(graphicsLayer)) {
                            graphicsLayer.graphics.clear()
                            mainActivity.mapView().graphicsOverlays.remove(graphicsLayer)
                        }
                        for (part in polygon.toPolyline().parts) {
                            mainActivity.drawPart(graphicsLayer, part)
                        }
                        mainActivity.mapView().graphicsOverlays.add(graphicsLayer)
                        // The info text is computed from the zone-projected polygon, not from the
                        // sketch geometry in its own reference.
                        mainActivity.sketchInfo = mainActivity.polygonInfo(polygon)
                        hint = mainActivity.hintText()
                        text = "  确认绘制矩形。"
                    } else {
                        // With one vertex the magnifier is switched on while the second point is
                        // being placed.
                        mainActivity.mapView().interactionOptions.isMagnifierEnabled = true
                        hint = mainActivity.hintText()
                        text = "  在屏幕上点选第二个点。"
                    }
                    // hint and text are set on both the one-vertex and four-vertex paths, so this
                    // single write serves both.
                    hint.text = text
                }
                return
            }

            // Casts the projected sketch to Point. In NEAREST_VERTEX mode it measures that point
            // against snapGeometry and draws the result on the measure overlay.
            2 -> {
                val geometry = mainActivity.sketchEditor!!.geometry
                // An empty sketch or a NaN centre skips the whole case, including clearing
                // sketchInfo.
                if (!geometry.isEmpty && !java.lang.Double.isNaN(geometry.extent.center.x)) {
                    val position = GeometryEngine.project(geometry, SpatialReference.create(mainActivity.mapWkid)) as Point
                    mainActivity.sketchInfo = ""
                    if (AppInstanceProvider.getApplication().mapType == DrawMode.NEAREST_VERTEX) {
                        mainActivity.hintText().text = "  长按点移动获取精准位置..."
                        // One text symbol is shared by both label definitions below: 14-point blue
                        // text with a red outline and a white halo.
                        val graphicT = TextSymbol()
                        graphicT.size = 14.0f
                        graphicT.color = Color.BLUE
                        graphicT.outlineColor = Color.RED
                        graphicT.outlineWidth = 1.0f
                        graphicT.haloColor = Color.WHITE
                        graphicT.haloWidth = 1.0f
                        // These two graphics belong to the activity and are reused on every event.
                        // They mark the nearest coordinate and the nearest vertex on the snap
                        // geometry.
                        val nearestGraphic = mainActivity.nearestCoordinateGraphic
                        val vertexGraphic = mainActivity.nearestVertexGraphic
                        val graphicTList = listOf(nearestGraphic, vertexGraphic)
                        val measureLayer = mainActivity.measureOverlay
                        // The measure overlay is emptied and taken off the map here, and is put
                        // back only at the end of the try block. If anything fails in between, it
                        // stays off the map until a later event succeeds.
                        if (mainActivity.mapView().graphicsOverlays.contains(measureLayer)) {
                            measureLayer.graphics.clear()
                            mainActivity.mapView().graphicsOverlays.remove(measureLayer)
                        }
                        // The nearest-coordinate graphic gets an empty label attribute, so the
                        // label expression draws no text for it.
                        graphicTList[0].attributes["name"] = "功能信息显示层"
                        graphicTList[0].attributes["label"] = ""
                        // Every label definition reads each graphic's label attribute. The
                        // distance line added below carries the formatted distance there.
                        val labelDefinition = LabelDefinition(
                            SimpleLabelExpression("[label]"),
                            graphicT
                        )
                        labelDefinition.setUseCodedValues(true)
                        labelDefinition.placement = LabelingPlacement.AUTOMATIC
                        measureLayer.setLabelsEnabled(true)
                        measureLayer.labelDefinitions?.add(labelDefinition)
                        // After clear() neither graphic is present, so both are added. The
                        // contains check only guards against adding one twice.
                        for (graphic in graphicTList) {
                            if (!measureLayer.graphics.contains(graphic)) {
                                measureLayer.graphics.add(graphic)
                            }
                        }
                        // The snap geometry's type picks the cast: 1 point, 2 polyline, 3 polygon.
                        // Each is projected into the map's wkid to match the tapped position. A
                        // null snapGeometry gives -1.
                        val geometryType = mainActivity.snapGeometry?.geometryType
                        val typeIndex = if (geometryType == null) -1
                        else GeometrySwitchMaps.`$SwitchMap$com$esri$arcgisruntime$geometry$GeometryType`[geometryType.ordinal]
                        val geometryT: Geometry
                        when (typeIndex) {
                            1 -> {
                                geometryT = GeometryEngine.project(mainActivity.snapGeometry, SpatialReference.create(mainActivity.mapWkid)) as Point
                            }

                            2 -> {
                                geometryT = GeometryEngine.project(mainActivity.snapGeometry, SpatialReference.create(mainActivity.mapWkid)) as Polyline
                            }

                            3 -> {
                                geometryT = GeometryEngine.project(mainActivity.snapGeometry, SpatialReference.create(mainActivity.mapWkid)) as Polygon
                            }

                            else -> {
                                // Without a usable snap geometry the sketch is torn down like an
                                // aborted rectangle and STOP is logged. Here mapType is left as it
                                // was and no toast is shown.
                                mainActivity.sketchEditor?.clearGeometry()
                                mainActivity.resetSketch()
                                mainActivity.sketchEditor!!.stop()
                                if (mainActivity.mapView().graphicsOverlays.contains(graphicsLayer)) {
                                    graphicsLayer.graphics.clear()
                                    mainActivity.mapView().graphicsOverlays.remove(graphicsLayer)
                                }
                                mainActivity.mapView().interactionOptions.isMagnifierEnabled = false
                                mainActivity.sketchInfo = ""
                                mainActivity.animateView(mainActivity.toolPanel(), mainActivity.bottomBar.height, 1)
                                mainActivity.logEvent("STOP")
                                return
                            }
                        }
                        try {
                            // nearestVertex snaps to an existing vertex, while nearestCoordinate
                            // can land anywhere on the geometry, including mid-segment. The two
                            // marker graphics move to those points.
                            vertexGraphic.geometry = GeometryEngine.nearestVertex(geometryT, position).coordinate
                            val nearestCoordi = GeometryEngine.nearestCoordinate(geometryT, position)
                            nearestGraphic.geometry = nearestCoordi.coordinate
                            // Three-decimal formatting: a distance of 12.34567 becomes 12.346 and
                            // the label reads 12.346m; 0.5 becomes 0.500.
                            val decimal = DecimalFormat("#0.000").format(nearestCoordi.distance)
                            val dashLine = SimpleLineSymbol(
                                SimpleLineSymbol.Style.LONG_DASH,
                                Color.RED + 64,
                                1.0f
                            )
                            // The dashed line runs from the nearest coordinate to the tapped
                            // position. Both are in the map's wkid, so the snap geometry's spatial
                            // reference fits both ends.
                            val pointCollection = PointCollection(geometryT.spatialReference)
                            pointCollection.add(nearestCoordi.coordinate.x, nearestCoordi.coordinate.y)
                            pointCollection.add(position.x, position.y)
                            val distancePolyline = Polyline(Part(pointCollection), geometryT.spatialReference)
                            val lineattr = LinkedHashMap<String, Any>()
                            lineattr["label"] = "${decimal}m"
                            lineattr["name"] = ""
                            val labelDefinition2 = LabelDefinition(
                                SimpleLabelExpression("[label]"),
                                graphicT
                            )
                            labelDefinition2.setUseCodedValues(true)
                            labelDefinition2.placement = LabelingPlacement.AUTOMATIC
                            val distLine = Graphic(distancePolyline, lineattr, dashLine)
                            measureLayer.graphics.add(distLine)
                            measureLayer.labelDefinitions?.add(labelDefinition2)
                            // Adding the overlay back last makes the markers, the distance line
                            // and its label appear together.
                            mainActivity.mapView().graphicsOverlays.add(measureLayer)
                            return
                        } catch (ex: Exception) {
                            return
                        }
                    }
                }
                return
            }

            // Draws nothing locally. The sketch's points are only forwarded to the peer when
            // sending is active.
            3 -> {
                mainActivity.sketchInfo = ""
                val geometry = mainActivity.sketchEditor!!.geometry
                // The application state works as a countdown. While it is non-zero, each change
                // decrements it and is not sent; only at 0 is a message built. For example, state
                // 2 skips the next two changes and sends the third.
                if (AppInstanceProvider.getApplication().state == 0) {
                    // Sending also needs syncMode 0, collaboration enabled and a non-empty token.
                    if (mainActivity.syncMode == 0 && AppInstanceProvider.getApplication().enabled) {
                        val userId = MapConfig.userId
                        val userName = mapConfig.currentNickName
                        if (AppInstanceProvider.getApplication().token != "") {
                            // The token is a JSON array string. Index 0 is the recipient id, and
                            // index 2 equal to "0" only logs that the peer is offline; the message
                            // is still sent. A token that is not a JSON array, or has fewer than
                            // three items, throws JSONException.
                            val curToken = JSONArray(AppInstanceProvider.getApplication().token)
                            if (curToken.get(2) == "0") {
                                println("对方不在线,数据可能无法收到")
                            }
                            // A token naming the current user as recipient ends the handler
                            // without sending.
                            if (curToken.get(0) == userId) {
                                return
                            }
                            // The coordinates come from the unprojected sketch's JSON points array
                            // and carry the sketch's own wkid, not a zone projection.
                            val geometryJson = JSONObject(geometry.toJson())
                            if (!geometry.isEmpty) {
                                val data = JSONObject()
                                data.put("geometryType", "MULTIPOINT")
                                data.put("type", "POINT")
                                data.put("wkid", geometry.spatialReference.wkid)
                                data.put("coordinate", geometryJson.getJSONArray("points"))
                                val notes = AppInstanceProvider.getApplication().phone
                                // The envelope is built as text. nickName and notes go through
                                // JSONObject.quote so quotes and backslashes in them keep the JSON
                                // valid, data is inserted in its JSON string form, and dataNotes
                                // is empty.
                                val tempMsg = "{\"msgType\":\"SYNCHRONOUS\",\"ID\":\"" + userId +
                                    "\",\"nickName\":" + JSONObject.quote(userName) +
                                    ",\"notes\":" + JSONObject.quote(notes) +
                                    ",\"data\":" + data + ",\"dataNotes\":\"\"}"
                                // An empty recipient id shows a toast that no receiver is
                                // selected, and nothing is sent.
                                if (curToken.get(0) == "") {
                                    Toast.makeText(mainActivity, "无选择接收者", Toast.LENGTH_SHORT).show()
                                    return
                                }
                                // The message string is encoded with MessageCodec before
                                // MyMqttService sends it to the recipient id.
                                MyMqttService.sendToUser(MessageCodec.encode(tempMsg), curToken.get(0).toString())
                            }
                        }
                    }
                    return
                }
                // Reached only when state is non-zero: this change is not sent and the countdown
                // moves one step.
                AppInstanceProvider.getApplication().state--
                return
            }

            // Casts the projected sketch to Polyline, which also serves as the circle radius in
            // DRAW_CIRCLE mode. Unlike the other sending cases it falls through after sending,
            // because drawing and onPolylineChanged still have to run.
            4 -> {
                val geometry = mainActivity.sketchEditor!!.geometry
                geometry.spatialReference.wkid
                if (java.lang.Double.isNaN(geometry.extent.center.x)) {
                    return
                }
                val meridian = (GeometryEngine.project(geometry, SpatialReferences.getWgs84()).extent.center.x / 3).roundToInt() * 3
                // Same 3-degree zone rule as the rectangle case. The projected lineBox is what
                // gets counted, drawn and measured below.
                val lineBox = GeometryEngine.project(
                    geometry,
                    SpatialReference.create(
                        MapConfig.getZoneWkid(if (meridian > 74 && meridian < 136) 4490 else 4326, meridian, false)
                    )
                ) as Polyline
                if (AppInstanceProvider.getApplication().state == 0) {
                    if (mainActivity.syncMode == 0 && AppInstanceProvider.getApplication().enabled) {
                        val userId = MapConfig.userId
                        val userName = mapConfig.currentNickName
                        if (AppInstanceProvider.getApplication().token != "") {
                            val curToken = JSONArray(AppInstanceProvider.getApplication().token)
                            if (curToken.get(2) == "0") {
                                println("对方不在线,数据可能无法收到")
                            }
                            // A self-addressed token returns here, which also skips the drawing
                            // and onPolylineChanged further down.
                            if (curToken.get(0) == userId) {
                                return
                            }
                            val geometryJson = JSONObject(geometry.toJson())
                            if (!geometry.isEmpty) {
                                val data = JSONObject()
                                // The line is sent as its JSON paths array.
                                data.put("geometryType", "POLYLINE")
                                data.put("type", "LWPOLYLINE")
                                data.put("wkid", geometry.spatialReference.wkid)
                                data.put("coordinate", geometryJson.getJSONArray("paths"))
                                val notes = AppInstanceProvider.getApplication().phone
                                val tempMsg = "{\"msgType\":\"SYNCHRONOUS\",\"ID\":\"" + userId +
                                    "\",\"nickName\":" + JSONObject.quote(userName) +
                                    ",\"notes\":" + JSONObject.quote(notes) +
                                    ",\"data\":" + data + ",\"dataNotes\":\"\"}"
                                // An empty recipient only shows a toast here; control continues to
                                // the drawing code.
                                if (curToken.get(0) == "") {
                                    Toast.makeText(mainActivity, "无选择接收者", Toast.LENGTH_SHORT).show()
                                } else {
                                    MyMqttService.sendToUser(MessageCodec.encode(tempMsg), curToken.get(0).toString())
                                }
                            }
                        }
                    }
                } else {
                    // The change is not sent and the countdown drops by one; the line is still
                    // drawn below.
                    AppInstanceProvider.getApplication().state--
                }
                // In DRAW_CIRCLE mode, 1 vertex asks for a second point, 2 asks the user to
                // confirm the radius, and more than 2 aborts with a toast. In any other mode every
                // count falls through to drawing.
                val pointCount = lineBox.parts.partsAsPoints.count()
                if (pointCount != 1) {
                    if (pointCount != 2) {
                        if (lineBox.parts.partsAsPoints.count() > 2 &&
                            AppInstanceProvider.getApplication().mapType == DrawMode.DRAW_CIRCLE
                        ) {
                            // Same teardown as the rectangle abort, ending with a toast that only
                            // one segment may serve as the radius.
                            mainActivity.sketchEditor?.clearGeometry()
                            mainActivity.resetSketch()
                            mainActivity.sketchEditor!!.stop()
                            if (mainActivity.mapView().graphicsOverlays.contains(graphicsLayer)) {
                                graphicsLayer.graphics.clear()
                                mainActivity.mapView().graphicsOverlays.remove(graphicsLayer)
                            }
                            mainActivity.mapView().interactionOptions.isMagnifierEnabled = false
                            mainActivity.sketchInfo = ""
                            mainActivity.animateView(mainActivity.toolPanel(), mainActivity.bottomBar.height, 1)
                            AppInstanceProvider.getApplication().mapType = DrawMode.NORMAL
                            mainActivity.cancelSketch()
                            Toast.makeText(mainActivity, "只能一条线段为圆的半径！", Toast.LENGTH_SHORT).show()
                            return
                        }
                    } else if (AppInstanceProvider.getApplication().mapType == DrawMode.DRAW_CIRCLE) {
                        mainActivity.mapView().interactionOptions.isMagnifierEnabled = true
                        mainActivity.hintText().text = "  确认半径后获取圆形面。"
                    }
                } else if (AppInstanceProvider.getApplication().mapType == DrawMode.DRAW_CIRCLE) {
                    mainActivity.mapView().interactionOptions.isMagnifierEnabled = true
                    mainActivity.hintText().text = "  请在屏幕上再点选一个点获取圆的半径。"
                }
                // Drawing needs a length above 0.001 after formatNumber(length, 3) is parsed back
                // into a float. A length of 0.0004 becomes 0.000 and is not drawn, and the overlay
                // then keeps its previous contents because it is not cleared.
                if (java.lang.Float.parseFloat(mainActivity.formatNumber(GeometryEngine.length(lineBox), 3)) > 0.001) {
                    // The overlay is added only if missing and then cleared, so repeated events
                    // never stack copies of it.
                    if (!mainActivity.mapView().graphicsOverlays.contains(graphicsLayer)) {
                        mainActivity.mapView().graphicsOverlays.add(graphicsLayer)
                    }
                    graphicsLayer.graphics.clear()
                    for (part in lineBox.parts) {
                        mainActivity.drawPart(graphicsLayer, part)
                    }
                }
                // Receives the zone-projected line on every path that reaches this point, whether
                // or not it was drawn.
                mainActivity.onPolylineChanged(lineBox)
                return
            }

            // Casts the projected sketch to Polygon. It shows the polygon's info at its extent
            // centre, then sends the sketch's rings.
            5 -> {
                val geometry = mainActivity.sketchEditor!!.geometry
                geometry.spatialReference.wkid
                if (java.lang.Double.isNaN(geometry.extent.center.x)) {
                    return
                }
                val meridian = (GeometryEngine.project(geometry, SpatialReferences.getWgs84()).extent.center.x / 3).roundToInt() * 3
                // Kept because showGeometryInfo receives it alongside the centre x and y, which
                // are coordinates in this reference.
                val zoneWkid = MapConfig.getZoneWkid(if (meridian > 74 && meridian < 136) 4490 else 4326, meridian, false)
                val polygon = GeometryEngine.project(geometry, SpatialReference.create(zoneWkid)) as Polygon
                val x = polygon.extent.center.x
                val y = polygon.extent.center.y
                // Runs before the sending checks, so the info appears even when the change is held
                // back by the countdown or sending is off.
                mainActivity.showGeometryInfo(SketchCreationMode.POLYGON, mainActivity.polygonInfo(polygon), x, y, zoneWkid)
                if (AppInstanceProvider.getApplication().state == 0) {
                    if (mainActivity.syncMode == 0 && AppInstanceProvider.getApplication().enabled) {
                        val userId = MapConfig.userId
                        val userName = mapConfig.currentNickName
                        if (AppInstanceProvider.getApplication().token != "") {
                            val curToken = JSONArray(AppInstanceProvider.getApplication().token)
                            if (curToken.get(2) == "0") {
                                println("对方不在线,数据可能无法收到")
                            }
                            if (curToken.get(0) == userId) {
                                return
                            }
                            val geometryJson = JSONObject(geometry.toJson())
                            if (!geometry.isEmpty) {
                                val data = JSONObject()
                                // The polygon is sent as its JSON rings array with type HATCH.
                                data.put("geometryType", "POLYGON")
                                data.put("type", "HATCH")
                                data.put("wkid", geometry.spatialReference.wkid)
                                data.put("coordinate", geometryJson.getJSONArray("rings"))
                                val notes = AppInstanceProvider.getApplication().phone
                                val tempMsg = "{\"msgType\":\"SYNCHRONOUS\",\"ID\":\"" + userId +
                                    "\",\"nickName\":" + JSONObject.quote(userName) +
                                    ",\"notes\":" + JSONObject.quote(notes) +
                                    ",\"data\":" + data + ",\"dataNotes\":\"\"}"
                                if (curToken.get(0) == "") {
                                    Toast.makeText(mainActivity, "无选择接收者", Toast.LENGTH_SHORT).show()
                                    return
                                }
                                MyMqttService.sendToUser(MessageCodec.encode(tempMsg), curToken.get(0).toString())
                            }
                        }
                    }
                    return
                }
                AppInstanceProvider.getApplication().state--
                return
            }

            // Consumes a one-time custom info flag, then sends the sketch's paths as
            // FREEHAND_LINE. No drawing happens here.
            6 -> {
                val geometry = mainActivity.sketchEditor!!.geometry
                // The flag is cleared right after use, so customTypeInfo is applied to one event
                // only. A null customTypeInfo throws NullPointerException.
                if (mainActivity.useCustomInfo) {
                    mainActivity.sketchInfo = MapConfig.customTypeInfo!!
                    mainActivity.useCustomInfo = false
                }
                if (AppInstanceProvider.getApplication().state == 0) {
                    if (mainActivity.syncMode == 0 && AppInstanceProvider.getApplication().enabled) {
                        // The nickname comes from a new MapConfig(mainActivity, 11), not from the
                        // target MapConfig used by the other sending cases.
                        val config = MapConfig(mainActivity, 11)
                        val userId = MapConfig.userId
                        val userName = config.currentNickName
                        if (AppInstanceProvider.getApplication().token != "") {
                            val curToken = JSONArray(AppInstanceProvider.getApplication().token)
                            if (curToken.get(2) == "0") {
                                println("对方不在线,数据可能无法收到")
                            }
                            if (curToken.get(0) == userId) {
                                return
                            }
                            val geometryJson = JSONObject(geometry.toJson())
                            if (!geometry.isEmpty) {
                                val data = JSONObject()
                                data.put("geometryType", "FREEHAND_LINE")
                                data.put("type", "LWPOLYLINE")
                                data.put("wkid", geometry.spatialReference.wkid)
                                data.put("coordinate", geometryJson.getJSONArray("paths"))
                                val notes = AppInstanceProvider.getApplication().phone
                                val tempMsg = "{\"msgType\":\"SYNCHRONOUS\",\"ID\":\"" + userId +
                                    "\",\"nickName\":" + JSONObject.quote(userName) +
                                    ",\"notes\":" + JSONObject.quote(notes) +
                                    ",\"data\":" + data + ",\"dataNotes\":\"\"}"
                                if (curToken.get(0) == "") {
                                    Toast.makeText(mainActivity, "无选择接收者", Toast.LENGTH_SHORT).show()
                                    return
                                }
                                MyMqttService.sendToUser(MessageCodec.encode(tempMsg), curToken.get(0).toString())
                            }
                        }
                    }
                    return
                }
                AppInstanceProvider.getApplication().state--
                return
            }

            // Leaves sketchInfo, overlays and hints untouched.
            7 -> return

            else -> {
                // Any unmapped mode, a null mode included, only clears sketchInfo.
                mainActivity.sketchInfo = ""
            }
        }
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // Only kind 1 is the sync menu. Every other kind is treated as the sound picker, which
        // needs a Ref.ObjectRef<Any?> target, a TextView payload and a MainActivity context.
        when (this.kind) {
            // Only the setup, manage and group-member items leave a prepared builder for the
            // shared create and show at the end. Every other item returns true by itself.
            1 -> {
                val mapConfig2 = payload as MapConfig
                val mainActivity2 = context as MainActivity
                val popupMenu = target as PopupMenu
                val menuItemId = menuItem.itemId
                val builder: AlertDialog.Builder
                // The settings dialog shows the nickname and editable notes prefilled from the
                // application's phone field. It also shows the sound and clear-history switches
                // and the current message sound name.
                if (menuItemId == R.id.mqttUserSetup) {
                    val nickName = mapConfig2.currentNickName
                    val userNotes = AppInstanceProvider.getApplication().phone
                    val notesView = AttributeUtils.inflate(
                        mainActivity2,
                        R.layout.mqtt_onlineuser_setup,
                        null,
                        false,
                        "inflate(...)"
                    )
                    notesView.findViewById<TextView>(R.id.onlineUserNickName).text = nickName
                    val userInfoEdit: TextView = notesView.findViewById<EditText>(R.id.onlineUserNotes)
                    userInfoEdit.text = SpannableStringBuilder.valueOf(userNotes)
                    val notesOnline = notesView.findViewById<SwitchCompat>(R.id.onlineSoundSwitch)!!
                    // The switch state, sound key and notes field are kept in SelectionState,
                    // Ref.ObjectRef<Any?> and the view itself. That way the listeners and the confirm
                    // button share the same current values. "取消" has no listener.
                    val fileTransferMode = Ref.BooleanRef()
                    // fileTransferMode starts from autoSync, while the switch itself displays
                    // mqttSoundSwitch. A null mqttSoundSwitch or clearChatHistory throws
                    // NullPointerException.
                    fileTransferMode.element = AppInstanceProvider.getApplication().autoSync
                    notesOnline.isChecked = MapConfig.mqttSoundSwitch!!
                    notesOnline.setOnCheckedChangeListener(SwitchCheckListener(0, fileTransferMode, mapConfig2))
                    val clearMessageHistorySwitch = notesView.findViewById<SwitchCompat>(R.id.chatHistoryClearSwitch)!!
                    clearMessageHistorySwitch.isChecked = MapConfig.clearChatHistory!!
                    clearMessageHistorySwitch.setOnCheckedChangeListener(ToggleSettingListener(mapConfig2, 0))
                    val messageNoticeNameRef = notesView.findViewById<TextView>(R.id.messageSound)!!
                    messageNoticeNameRef.text = MapConfig.messageSoundName
                    // Starts as receiveMsgKey. The click listener and the confirm handler get this
                    // same holder, so any change made through one is what the other sees.
                    val messageNoticeKeyRef = Ref.ObjectRef<Any?>()
                    messageNoticeKeyRef.element = AppInstanceProvider.getApplication().receiveMsgKey
                    messageNoticeNameRef.setOnClickListener(
                        ActionClickListener(mainActivity2, messageNoticeKeyRef, messageNoticeNameRef, 4)
                    )
                    builder = AlertDialog.Builder(mainActivity2)
                    builder.setTitle("在线设置")
                    builder.setView(notesView)
                    // The confirm handler receives the holders and views themselves rather than
                    // copies of their current values.
                    builder.setPositiveButton(
                        "确定",
                        DialogActionHandler(
                            mapConfig2,
                            messageNoticeKeyRef,
                            messageNoticeNameRef,
                            fileTransferMode,
                            userInfoEdit,
                            1
                        )
                    )
                    builder.setNeutralButton("取消", null)
                } else if (menuItemId == R.id.mqttUserManage) {
                    // The user-search holder starts with searchUsers("", true) and is shared with
                    // the search button listener and PanelHolder.
                    val selectedUserNameRef = Ref.ObjectRef<Any?>()
                    selectedUserNameRef.element = mainActivity2.searchUsers("", true)
                    val totalSelect = AttributeUtils.inflate(
                        mainActivity2,
                        R.layout.mqtt_alluser_entry,
                        null,
                        false,
                        "inflate(...)"
                    )
                    val tempListView = totalSelect.findViewById<RecyclerView>(R.id.selectionMqttUser)!!
                    val findUserEdit = totalSelect.findViewById<EditText>(R.id.mqttFindUserEdit)!!
                    totalSelect.findViewById<ImageView>(R.id.mqttFindUser)
                        .setOnClickListener(
                            ActionClickListener3(
                                findUserEdit,
                                selectedUserNameRef,
                                mainActivity2,
                                tempListView,
                                0
                            )
                        )
                    val selectedUserRef = Ref.ObjectRef<Any?>()
                    selectedUserRef.element = ""
                    // The click on this layout receives the current user's id, notes, avatar URL
                    // and name, plus the selected-user holder, which starts as an empty string.
                    val focusLayout = totalSelect.findViewById<LinearLayout>(R.id.mqttUserFocus)!!
                    val userConfig = MapConfig(mainActivity2, 11)
                    val userId = MapConfig.userId
                    val userName = userConfig.currentNickName
                    val userHeadUrl = MapConfig.userHeadUrl
                    val userNotes = AppInstanceProvider.getApplication().phone
                    focusLayout.setOnClickListener(
                        GraphicSelectClickListener(
                            selectedUserRef,
                            userId,
                            userNotes,
                            userHeadUrl,
                            userName,
                            mainActivity2
                        )
                    )
                    val manager = LinearLayoutManager(mainActivity2)
                    val selectedUserView = totalSelect.findViewById<TextView>(R.id.mqttUserSeled)!!
                    // Orientation 1 is vertical.
                    manager.orientation = 1
                    tempListView.layoutManager = manager
                    // The cast requires searchUsers to have returned an ArrayList<OnlineFriend>.
                    // The adapter gets the list held at this moment, so putting a new list into
                    // the holder later does not replace this adapter's list.
                    tempListView.adapter = UserListAdapter(
                        selectedUserNameRef.element as ArrayList<OnlineFriend>,
                        mainActivity2
                    )
                    (tempListView.adapter as UserListAdapter).notifyDataSetChanged()
                    (tempListView.adapter as UserListAdapter).panelHolder = PanelHolder(
                        mainActivity2,
                        selectedUserNameRef,
                        selectedUserView,
                        selectedUserRef,
                        focusLayout
                    )
                    builder = AlertDialog.Builder(mainActivity2)
                    builder.setTitle("查找点友")
                    builder.setView(totalSelect)
                    // The dialog has only a neutral button, whose CancelClickListener receives
                    // code 12.
                    builder.setNeutralButton("完  成", CancelClickListener(12))
                } else {
                    // The followed-users dialog is shown before its list is filled. The live
                    // dialog goes to FriendHeadBinder with the full user list and two holders that
                    // both start as empty strings.
                    if (menuItemId == R.id.mqttUserSwitch) {
                        val allUser = mainActivity2.searchUsers("", false)
                        val selectedUserNameRef = Ref.ObjectRef<Any?>()
                        selectedUserNameRef.element = ""
                        val selectedUserRef = Ref.ObjectRef<Any?>()
                        selectedUserRef.element = ""
                        val totalSelect = AttributeUtils.inflate(
                            mainActivity2,
                            R.layout.mqtt_user_entry,
                            null,
                            false,
                            "inflate(...)"
                        )
                        val switchBuilder = AlertDialog.Builder(mainActivity2)
                        switchBuilder.setTitle("已关注点友")
                        switchBuilder.setView(totalSelect)
                        switchBuilder.create()
                        val dilog = switchBuilder.show()
                        val infoView = totalSelect.findViewById<RecyclerView>(R.id.selectionMqttUser)!!
                        val manager = LinearLayoutManager(mainActivity2)
                        manager.orientation = 1
                        infoView.layoutManager = manager
                        infoView.adapter = OnlineFriendAdapter(allUser, mainActivity2)
                        (infoView.adapter as OnlineFriendAdapter).notifyDataSetChanged()
                        (infoView.adapter as OnlineFriendAdapter).listener = FriendHeadBinder(
                            selectedUserNameRef,
                            allUser,
                            selectedUserRef,
                            mainActivity2,
                            dilog
                        )
                        // Returns here so the shared builder at the end is never touched on this
                        // path.
                        return true
                    }
                    if (menuItemId == R.id.mqttUserDataHistory) {
                        // Visibility 4 is View.INVISIBLE, so the chat view is hidden while the
                        // history sheet is open.
                        mainActivity2.chatView().visibility = 4
                        val historyDb = DiDianDatabaseHelper(mainActivity2).writableDatabase
                        val historyCursor = historyDb
                            .query("chathistory", null, null, null, null, null, null)
                        val records = ArrayList<ExportInfo>()
                        val count = historyCursor.count
                        // Each chathistory row becomes an ExportInfo: userId goes to path,
                        // nickName to fileName, data to mimeType, dataNotes to description,
                        // msgType to title and time to time.
                        for (position in 0 until count) {
                            val record = ExportInfo()
                            historyCursor.moveToPosition(position)
                            try {
                                val userIdIndex = historyCursor.getColumnIndex("userId")
                                val nickNameIndex = historyCursor.getColumnIndex("nickName")
                                val notesIndex = historyCursor.getColumnIndex("notes")
                                val dataNotesIndex = historyCursor.getColumnIndex("dataNotes")
                                val msgTypeIndex = historyCursor.getColumnIndex("msgType")
                                val timeIndex = historyCursor.getColumnIndex("time")
                                val dataIndex = historyCursor.getColumnIndex("data")
                                // Column indexes are looked up for every row. If any column is
                                // missing, that row is skipped and MainActivityRunnable with code
                                // 13 is posted to the UI thread, once per such row. A row that
                                // throws is printed and the loop continues.
                                if (userIdIndex > -1 && nickNameIndex > -1 && notesIndex > -1 &&
                                    msgTypeIndex > -1 && dataNotesIndex > -1 && timeIndex > -1 && dataIndex > -1
                                ) {
                                    record.path = historyCursor.getString(userIdIndex)
                                    record.fileName = historyCursor.getString(nickNameIndex)
                                    historyCursor.getString(notesIndex)
                                    record.mimeType = historyCursor.getString(dataIndex)
                                    record.description = historyCursor.getString(dataNotesIndex)
                                    record.title = historyCursor.getString(msgTypeIndex)
                                    record.time = historyCursor.getString(timeIndex)
                                    records.add(record)
                                } else {
                                    mainActivity2.runOnUiThread(MainActivityRunnable(mainActivity2, 13))
                                }
                            } catch (ex: Exception) {
                                println(ex)
                            }
                        }
                        // Cursor and database are closed before the dialog is built; the records
                        // no longer depend on them.
                        historyCursor.close()
                        historyDb.close()
                        // Newest entries first
                        val history: List<ExportInfo>
                        // Rows read in query order A, B, C are shown as C, B, A. With zero or one
                        // row the list is only copied.
                        if (records.size <= 1) {
                            history = records.toList()
                        } else {
                            val reversed = records.toMutableList()
                            Collections.reverse(reversed)
                            history = reversed
                        }
                        println("-----历史信息条数：------" + history.size)
                        val historyDialog = BottomSheetDialog(mainActivity2)
                        val historyView = LayoutInflater.from(mainActivity2)
                            .inflate(R.layout.mqtt_chat_history, null, false)
                        val historyList = historyView.findViewById<RecyclerView>(R.id.mqttChatHistory)!!
                        // The header shows the record count in brackets, for example (3).
                        historyView.findViewById<TextView>(R.id.historyMsgSize).text = "(" + history.size + ")"
                        val manager = LinearLayoutManager(mainActivity2)
                        manager.orientation = 1
                        historyList.layoutManager = manager
                        historyList.adapter = MessageHistoryAdapter(history, mainActivity2)
                        (historyList.adapter as MessageHistoryAdapter).notifyDataSetChanged()
                        (historyList.adapter as MessageHistoryAdapter).listener =
                            GraphicSelectListener(mainActivity2, history)
                        historyDialog.setContentView(historyView)
                        historyDialog.show()
                        return true
                    }
                    // Any item other than group management ends in this block: the sync toggle,
                    // exit, or nothing, each returning true.
                    if (menuItemId != R.id.mqttUserSyncMange) {
                        if (menuItemId == R.id.mqttUserSynchronous) {
                            // The sync item acts as a checkbox. If it is checked, unchecking turns
                            // collaboration off and cancels the avatar animation; if not, checking
                            // starts both.
                            val groupMenuItem = popupMenu.menu.findItem(R.id.mqttUserSynchronous)
                            if (groupMenuItem.isChecked) {
                                groupMenuItem.isChecked = false
                                AppInstanceProvider.getApplication().enabled = false
                                mainActivity2.syncAnimation?.cancel()
                                return true
                            }
                            // The avatar turns about its own centre (relative type 1 with pivot
                            // 0.5), one turn every 4 seconds, repeating without end (-1) at
                            // constant speed.
                            val rotation = RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f)
                            mainActivity2.syncAnimation = rotation
                            rotation.duration = 4000L
                            mainActivity2.syncAnimation?.repeatCount = -1
                            mainActivity2.syncAnimation?.interpolator = LinearInterpolator()
                            (mainActivity2.syncAvatar.value as CircleImageView).startAnimation(mainActivity2.syncAnimation)
                            groupMenuItem.isChecked = true
                            // This is the same enabled flag geometryChanged checks before sending,
                            // so switching it on starts forwarding sketch changes.
                            AppInstanceProvider.getApplication().enabled = true
                            return true
                        }
                        // Exit asks for confirmation only while the MQTT client exists and is
                        // connected. Otherwise the click does nothing beyond returning true.
                        if (menuItemId == R.id.mqttUserExit) {
                            val client = MyMqttService.mqttClient
                            if (client != null && client.isConnected) {
                                AlertDialog.Builder(mainActivity2)
                                    .setMessage("当前在线状态，要退出协同吗？")
                                    .setPositiveButton("确定", ConfirmActionListener(mainActivity2, 1))
                                    .setNeutralButton("取消", null).create().show()
                                return true
                            }
                        }
                        return true
                    }
                    println("----------添加群组成员面板---------")
                    // An empty items list means there is no current group, so the add-members
                    // dialog opens. Otherwise the current group's members are listed.
                    if (AppInstanceProvider.getApplication().items.isEmpty()) {
                        val allUser = mainActivity2.searchUsers("", false)
                        // Leave out the user's own sync group entry
                        for (friend in allUser.toList()) {
                            val userId: String = friend.userId
                            // The first six characters are compared (a shorter userId whole).
                            // Only the first "mySync" entry is removed. Looping over a
                            // copy lets allUser change inside the loop.
                            val prefix = userId.take(6)
                            if (prefix == "mySync") {
                                allUser.remove(friend)
                                break
                            }
                        }
                        // selectedUsers starts empty. The same list object goes to
                        // SelectionTextUpdater and to the confirm handler, so both work on one
                        // selection.
                        val selectedUsers = ArrayList<OnlineFriend>()
                        val addView = AttributeUtils.inflate(
                            mainActivity2,
                            R.layout.mqtt_add_sync_user,
                            null,
                            false,
                            "inflate(...)"
                        )
                        val userList = addView.findViewById<RecyclerView>(R.id.selectionMqttUser)!!
                        val selectedText = addView.findViewById<TextView>(R.id.mqttUserSeled)!!
                        val manager = LinearLayoutManager(mainActivity2)
                        manager.orientation = 1
                        userList.layoutManager = manager
                        userList.adapter = OnlineFriendAdapter(allUser, mainActivity2)
                        (userList.adapter as OnlineFriendAdapter).notifyDataSetChanged()
                        (userList.adapter as OnlineFriendAdapter).listener =
                            SelectionTextUpdater(selectedUsers, allUser, selectedText)
                        builder = AlertDialog.Builder(mainActivity2)
                        builder.setTitle("添加群组成员")
                        builder.setView(addView)
                        builder.setPositiveButton(
                            "确定",
                            com.esri.arcgisruntime.internal.security.v_2(5, selectedUsers, mainActivity2)
                        )
                        builder.setNeutralButton("取消", null)
                    } else {
                        // Every item must be a JSONObject with ID, nickName, notes, userHeadUrl
                        // and statusCode. A non-JSONObject fails the cast, and a missing key
                        // throws JSONException.
                        val members = AppInstanceProvider.getApplication().items.toList()
                        val writableDatabase = DiDianDatabaseHelper(mainActivity2).writableDatabase
                        val memberList = ArrayList<OnlineFriend>()
                        val selectionArgs = arrayOfNulls<String>(1)
                        // The group id is read from the application's nickname field. Its row in
                        // mqttuser supplies the dialog title.
                        val groupId = AppInstanceProvider.getApplication().nickname
                        selectionArgs[0] = groupId
                        val groupOwner = OnlineFriend()
                        val groupCursor = writableDatabase.query(
                            "mqttuser",
                            arrayOf("userId", "nickName", "notes", "userHeadUrl", "statusCode", "isFriend", "time"),
                            "userId=?", selectionArgs, null, null, null
                        )
                        val count = groupCursor.count
                        var title = "成员"
                        // The title is rebuilt only when exactly one row matches; otherwise it
                        // stays 成员. The row's nickName gets one of two suffixes depending on
                        // isOwner, and an exception leaves the default title.
                        if (count == 1) {
                            groupCursor.moveToFirst()
                            val isOwner = groupId == groupOwner.userId
                            try {
                                val titleBuilder = StringBuilder()
                                if (isOwner) {
                                    titleBuilder.append(groupCursor.getString(groupCursor.getColumnIndex("nickName")))
                                    titleBuilder.append("成员")
                                } else {
                                    titleBuilder.append(groupCursor.getString(groupCursor.getColumnIndex("nickName")))
                                    titleBuilder.append("的群组成员")
                                }
                                title = titleBuilder.toString()
                            } catch (ex: Exception) {
                                println(ex)
                            }
                        }
                        groupCursor.close()
                        // Each member is looked up as a friend row with isFriend 1 and its ID. The
                        // OnlineFriend itself is filled entirely from the JSON object.
                        for (member in members) {
                            val memberArgs = arrayOfNulls<String>(2)
                            memberArgs[0] = "1"
                            val memberJson = member as JSONObject
                            val columns = arrayOf(
                                "userId", "nickName", "notes", "userHeadUrl", "statusCode", "isFriend", "time"
                            )
                            memberArgs[1] = memberJson.getString("ID")
                            val memberCursor = writableDatabase.query(
                                "mqttuser", columns, "isFriend=? AND userId=?",
                                memberArgs, null, null, null
                            )
                            val friend = OnlineFriend()
                            friend.userId = memberJson.getString("ID")
                            friend.name = memberJson.getString("nickName")
                            friend.label = memberJson.getString("notes")
                            friend.avatarUrl = memberJson.getString("userHeadUrl")
                            friend.state = memberJson.getInt("statusCode")
                            memberCursor.count
                            memberCursor.close()
                            memberList.add(friend)
                        }
                        writableDatabase.close()
                        val userConfig = MapConfig(mainActivity2, 11)
                        // The current user's id, nickname and avatar URL are required; a null one
                        // throws NullPointerException.
                        val userId = MapConfig.userId!!
                        val userName = userConfig.currentNickName!!
                        val userHeadUrl = MapConfig.userHeadUrl!!
                        val syncView = AttributeUtils.inflate(
                            mainActivity2,
                            R.layout.mqtt_sync_user_entry,
                            null,
                            false,
                            "inflate(...)"
                        )
                        val memberListView = syncView.findViewById<RecyclerView>(R.id.selectionMqttUser)!!
                        // Only the group's creator may add members
                        if (AppInstanceProvider.getApplication().nickname == "mySync" + userId) {
                            // Visibility 0 shows the add button. For example, userId u42 matches
                            // only a group id of mySyncu42.
                            syncView.findViewById<ImageButton>(R.id.mqttAddSyncUser).visibility = 0
                            val closeButton = syncView.findViewById<ImageButton>(R.id.mqttCloseSync)!!
                            closeButton.visibility = 0
                            closeButton.setOnClickListener(
                                LabelActionListener(
                                    mainActivity2, userId, userHeadUrl, userName,
                                    memberList, memberListView, closeButton
                                )
                            )
                        } else {
                            // Other members also get a visible close button, but it is wired to
                            // ClickActionHandler, and the add button stays as the layout defines
                            // it.
                            val closeButton = syncView.findViewById<ImageButton>(R.id.mqttCloseSync)!!
                            closeButton.visibility = 0
                            closeButton.setOnClickListener(
                                ClickActionHandler(mainActivity2, userId, memberList, memberListView, closeButton)
                            )
                        }
                        val manager = LinearLayoutManager(mainActivity2)
                        manager.orientation = 1
                        memberListView.layoutManager = manager
                        // The adapter, its RecipientActionHandler and the close-button handlers
                        // all share the same memberList and list view.
                        memberListView.adapter = OnlineFriendAdapter(memberList, mainActivity2)
                        (memberListView.adapter as OnlineFriendAdapter).notifyDataSetChanged()
                        (memberListView.adapter as OnlineFriendAdapter).listener = RecipientActionHandler(
                            userId,
                            mainActivity2,
                            memberList,
                            userHeadUrl,
                            userName,
                            memberListView
                        )
                        builder = AlertDialog.Builder(mainActivity2)
                        builder.setTitle(title)
                        builder.setView(syncView)
                        // A positive button with a null listener only dismisses the dialog.
                        builder.setPositiveButton("确定", null)
                    }
                }
                // builder is always assigned here, because every branch that does not set it has
                // already returned.
                builder.create()
                builder.show()
                return true
            }

            else -> {
                // Each known sound item stores a raw resource name in the holder and shows that
                // item's string label in the TextView.
                val soundName = target as Ref.ObjectRef<Any?>
                val view = payload as TextView
                val activity = context as MainActivity
                val itemId = menuItem.itemId
                run {
                    val labelId: Int
                    if (itemId == R.id.soundMORen) {
                        soundName.element = "receive_msg"
                        labelId = R.string.soundMORen
                    } else if (itemId == R.id.soundNenglianChuanDi) {
                        soundName.element = "neng_liang_chuan_di"
                        labelId = R.string.soundNenglianChuanDi
                    } else if (itemId == R.id.soundQinWen) {
                        soundName.element = "qin_wen"
                        labelId = R.string.soundQinWen
                    } else if (itemId == R.id.soundChaoJiMaLi) {
                        soundName.element = "chao_ji_ma_li"
                        labelId = R.string.soundChaoJiMaLi
                    } else if (itemId == R.id.soundYueErBianZhong) {
                        soundName.element = "yue_er_bian_zhong"
                        labelId = R.string.soundYueErBianZhong
                    } else if (itemId == R.id.soundSouFeiGuo) {
                        soundName.element = "sou_fei_guo"
                        labelId = R.string.soundSouFeiGuo
                    } else if (itemId == R.id.soundKongJianZhuanyi) {
                        soundName.element = "kong_jian_zhuan_yi"
                        labelId = R.string.soundKongJianZhuanyi
                    } else {
                        // An unknown item leaves both the holder and the label unchanged, but the
                        // preview below still plays whatever name the holder already holds.
                        if (itemId != R.id.soundJinDuWanCheng) {
                            return@run
                        }
                        soundName.element = "jing_du_wan_cheng"
                        labelId = R.string.soundJinDuWanCheng
                    }
                    view.text = activity.getString(labelId)
                }
                // Play the chosen sound once as a preview
                val identifier = activity.resources
                    .getIdentifier(soundName.element as String, "raw", activity.packageName)
                // A new pool is created on every click: up to 10 streams, stream type 3
                // (AudioManager.STREAM_MUSIC), quality 0. The holder's element must be a String or
                // the cast above throws, and an unknown resource name gives identifier 0.
                val pool = SoundPool(10, 3, 0)
                val load = pool.load(activity, identifier, 1)
                // The load result, the sound id, is passed to SoundLoadListener together with 0.
                // The listener is registered after load has already been called.
                pool.setOnLoadCompleteListener(SoundLoadListener(load, 0))
                // Returns true so the menu treats the click as handled.
                return true
            }
        }
        return true
    }
}
