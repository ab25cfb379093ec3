/*
 * Handles gestures on an ArcGIS MapView for MainActivity, reading and writing the activity's
 * callout, tip text, overlays and selection list. Double tap, scroll, fling and double-touch drag
 * each call activity.mlltext() first and then return the default ArcGIS handling. A long press
 * shows a small fixed-height callout at the pressed map location, with buttons wired to listener
 * objects chosen by number. A confirmed single tap identifies graphics in every overlay except
 * selectionOverlay, then branches on the application's mapType ordinal to add, toggle or list
 * graphics in activity.selectedGraphics and set tipText. That selection list persists across taps,
 * so each tap's outcome depends on what earlier taps left in it.
 */
package app.ui

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.geo.MapConfig
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Part
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.mapping.view.Callout
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import app.gis.ui.GeoListAdapter
import java.util.concurrent.ExecutionException
import kotlin.math.roundToInt

/**
 * 地图触摸监听器：
 * - 双击、滚动、快速滑动、双指拖动：先调用 mlltext，再交给父类默认实现；
 * - 长按：在长按位置弹出创建标记的 Callout；
 * - 单击：识别图层中的图形，并依据当前选择模式进行选中/提示/弹出 Callout。
 */
internal class GraphicsTouchListener(
    private val activity: MainActivity,
    private val markHelper: MapConfig,
    view: MapView
) : DefaultMapViewOnTouchListener(activity, view) {

    companion object {
        const val IDLE = 0
    }

    /**
     * 双击：先调用 mlltext，再交给父类处理。
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        // mlltext runs before the superclass handles the gesture, and the superclass result is
        // returned unchanged, so the default double-tap behaviour is kept.
        activity.mlltext()
        return super.onDoubleTap(e)
    }

    /**
     * 长按：在长按位置弹出创建标记的 Callout
     */
    override fun onLongPress(e: MotionEvent) {
        // The default long-press handling runs first. The callout is then restyled and anchored at
        // the map location under the finger.
        super.onLongPress(e)
        // Rounds the float touch coordinates to whole pixels, for example (120.6, 45.4) becomes
        // (121, 45), because screenToLocation takes an android.graphics.Point.
        val screenPoint = android.graphics.Point(e.x.roundToInt(), e.y.roundToInt())
        // 获取 ArcGIS Callout 对象（用于显示自定义内容）
        activity.callout = mMapView.callout

        // 为 Callout 设置样式：最小/最大高度、宽度、背景颜色等
        activity.callout!!.style = Callout.Style(activity, R.xml.calloutstyle)
        // Max and min height are both 41, so this callout has a fixed height. A min width of 70
        // still lets it grow wider to fit its content.
        activity.callout!!.style.setMaxHeight(41)
        activity.callout!!.style.setMinHeight(41)
        activity.callout!!.style.setMinWidth(70)
        // An alpha of 230 out of 255 makes the white background about 90% opaque.
        activity.callout!!.style.setBackgroundColor(Color.argb(230, 255, 255, 255))
        // The map location is kept in activity.calloutLocation, and that same value anchors the
        // callout when it is shown just below.
        activity.calloutLocation = activity.mapView.screenToLocation(screenPoint)

        // 加载创建点的布局视图并显示
        val view = View.inflate(activity, R.layout.creat_mark_callout, null)
        // The callout is shown before the child buttons are wired. The listeners set afterwards
        // still apply, because they go onto the same inflated view instance that is displayed.
        activity.callout?.show(view, activity.calloutLocation)

        // 设置创建点的按钮
        val markButton = view.findViewById<ImageButton>(R.id.markText)
        // Each button gets a TouchBackgroundListener and a MainActionListener. The numeric
        // arguments select behaviour inside those classes, and every button in this callout uses
        // its own pair of numbers.
        markButton.setOnTouchListener(TouchBackgroundListener(19));
        markButton.setOnClickListener(MainActionListener(activity, 22))

        // 设置创建点的具体符号
        val markUrl = MapConfig.markUrl!!
        val drawable = Drawable.createFromPath(activity.getMarkFilePath(markUrl))
        // The cast throws if createFromPath yields null, for example when the file is missing, or
        // if it yields a drawable that is not a bitmap.
        val drawableIcon = drawable as BitmapDrawable
        val markIcon = view.findViewById<ImageButton>(R.id.markIcon)
        // For a BitmapDrawable, current is the drawable itself, so markIcon shows the mark image
        // loaded from the file.
        markIcon.background = drawableIcon.current
        val markIconMore = view.findViewById<ImageButton>(R.id.markIconMore)
        markIconMore.setOnTouchListener(TouchBackgroundListener(20));
        markIconMore.setOnClickListener(MainActionListener(activity, 23))
        // markIcon is the only button here that gets an ActionClickListener. It receives the
        // bitmap drawable, markHelper and the number 6, and it gets no touch-background listener.
        markIcon.setOnClickListener(ActionClickListener(activity, drawableIcon, markHelper, 6))
        // The picture and navigation buttons below follow the same touch-listener plus
        // MainActionListener pattern as markText and markIconMore.
        val picText = view.findViewById<ImageButton>(R.id.markPicture)
        picText.setOnTouchListener(TouchBackgroundListener(21));
        picText.setOnClickListener(MainActionListener(activity, 24))
        val navText = view.findViewById<ImageButton>(R.id.markNavigation)
        navText.setOnTouchListener(TouchBackgroundListener(22));
        navText.setOnClickListener(MainActionListener(activity, 25))
    }

    /**
     * 滚动（平移）：先调用 mlltext，再交给父类处理。
     */
    override fun onScroll(e: MotionEvent?, e2: MotionEvent, dX: Float, dY: Float): Boolean {
        // Scroll callbacks fire repeatedly during one drag, so mlltext runs on every movement step
        // before the default panning.
        activity.mlltext()
        return super.onScroll(e, e2, dX, dY)
    }

    /**
     * 快速滑动（fling）：先调用 mlltext，再交给父类处理。
     */
    override fun onFling(e: MotionEvent?, e2: MotionEvent, vX: Float, vY: Float): Boolean {
        // A fling also calls mlltext once before the default fling handling.
        activity.mlltext()
        return super.onFling(e, e2, vX, vY)
    }

    /**
     * 双指拖动：先调用 mlltext，再交给父类处理。
     */
    override fun onDoubleTouchDrag(e: MotionEvent?): Boolean {
        // A double-touch drag calls mlltext before the superclass handles the drag.
        activity.mlltext()
        return super.onDoubleTouchDrag(e)
    }

    /**
     * 单击确认：主要逻辑入口。
     * 步骤：
     * 1) 面板可见时不处理，否则关闭面板；
     * 2) 识别地图图层的图形要素（identify）；
     * 3) 若识别到图形：按当前选择模式分支处理；
     * 4) 若未识别到：交给 onEmptyMapTap 处理。
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // The superclass always runs first, and its return value is ignored. Every return path in
        // this method gives true, so the tap is always reported as consumed.
        super.onSingleTapConfirmed(e)
        // The !! requires panelView to be set. A tap while the panel is VISIBLE changes nothing
        // else, so dismissPanel is reached only when the panel is INVISIBLE or GONE.
        val panelView: View = activity.panelView!!
        if (panelView.getVisibility() == View.VISIBLE) {
            // 面板可见时不处理点击
            return true
        }
        activity.dismissPanel()

            // 将屏幕坐标转换为 Point 类型
            val screenPoint = android.graphics.Point(e.x.roundToInt(), e.y.roundToInt())

            // 如果存在图层（GraphicsOverlay），则进行要素识别
            if (activity.mapView.graphicsOverlays.size > 0) {
                // 创建一个动态数组来存储识别的图形
                val identifiedGraphics = ArrayList<Graphic>()
                for (i in 0 until activity.mapView.graphicsOverlays.size) {

                    // Each overlay is queried in turn and get() blocks this thread until that
                    // overlay's result is ready, so identifiedGraphics is ordered by overlay
                    // index. The tolerance is 10.0, popups-only is false and -1 sets no result
                    // limit. Every overlay attached to the map view is queried except
                    // selectionOverlay, which only holds the dashed outline added below.
                    if (activity.mapView.graphicsOverlays[i] == activity.selectionOverlay) continue
                    val identifyFuture = activity.mapView.identifyGraphicsOverlayAsync(
                        activity.mapView.graphicsOverlays[i],
                        screenPoint, 10.0, false, -1)
                    // 等待识别完成
                    val results = identifyFuture.get()
                    // Each result lists the graphics hit in one overlay. An overlay with no hits
                    // adds nothing, so the list can stay empty even when overlays exist.
                    val graphics = results.graphics
                    // 提取添加到列表中
                    identifiedGraphics.addAll(graphics)
                }

                // The catch blocks below show the exception text in a toast, and control then
                // reaches the final return true.
                try {
                    // 如果识别到图形
                    if (identifiedGraphics.size >= 1) {
                        // 获取 Callout 对象并设置样式
                        activity.callout = mMapView.callout
                        // 为 Callout 设置样式：最小/最大高度、宽度、背景颜色等
                        activity.callout!!.style = Callout.Style(activity, R.xml.calloutstyle)
                        // This callout has looser limits than the long-press one: height from 50
                        // to 253 and a min width of 140. This gives room for the list view
                        // inflated below.
                        activity.callout!!.style.setMaxHeight(253)
                        activity.callout!!.style.setMinHeight(50)
                        activity.callout!!.style.setMinWidth(140)
                        activity.callout!!.style.setBackgroundColor(Color.argb(230, 255, 255, 255))

                        // 加载选择显示的布局视图
                        val view = View.inflate(activity, R.layout.selectdisplay_geo, null)
                        // 获取选择显示的模式
                        val selectionMode = AppInstanceProvider.getApplication().mapType.ordinal
                        // 初始化变量
                        var calloutOffset: com.esri.arcgisruntime.geometry.Point? = null
                        // 定义模式相关常量
                        val selectModeStart = 0
                        // Only the ordinals 0, 1, 2, 6, 7, 8, 9 and 10 have their own branches.
                        // Any other mapType ordinal falls to else and returns without touching the
                        // selection.
                        val selectModeMeasure = 1
                        val selectModeEdit = 2
                        val selectModeEdit1 = 6
                        val selectModeEditPoint = 7
                        val selectModeEditPolyline = 8
                        val selectModeEditPolygon = 9
                        val selectModePeel = 10

                        // The callout is shown after this when only in the start and
                        // selectModeEdit1 branches, and only when the tap hit more than one
                        // graphic. Every other path returns true inside its branch.
                        when (selectionMode) {
                            selectModeStart -> {
                                // Selection here only ever adds. A graphic that is already in
                                // selectedGraphics stays selected, so repeated taps grow the list
                                // instead of toggling it.
                                for (result in identifiedGraphics.toList()) {
                                    // Only point, multipoint, polyline and polygon graphics are
                                    // selected. Hits of any other geometry type are skipped here
                                    // but still count in identifiedGraphics.size below.
                                    if (result.geometry.geometryType == GeometryType.POINT ||
                                        result.geometry.geometryType == GeometryType.MULTIPOINT ||
                                        result.geometry.geometryType == GeometryType.POLYLINE ||
                                        result.geometry.geometryType == GeometryType.POLYGON) {
                                        if(!activity.selectedGraphics.contains(result)){
                                            activity.selectedGraphics.add(result)
                                            result.isSelected = true
                                        }
                                        // the selection's system: that of the layer tapped last, as 框选 keeps the last
                                        activity.selectedLayerIndex = activity.getGraphicEpsg(result)
                                    }
                                }
                                // This branches on how many graphics this tap hit, not on how many
                                // are selected in total.
                                if (identifiedGraphics.size == 1) {
                                    // With a single hit, the total selection decides. If exactly
                                    // one graphic is selected, a single-graphic menu and the
                                    // coordinate text are shown. If earlier taps left more
                                    // selected, a menu for the whole selection is shown instead.
                                    if (activity.selectedGraphics.size == 1) {
                                        val location = activity.mapView.screenToLocation(screenPoint)
                                        val clickedGraphic = identifiedGraphics[0]
                                        val callout = activity.callout
                                        // This branch never calls show on the callout directly. It
                                        // hands the callout and the tapped map location to
                                        // calloutMenu and returns before the show call that
                                        // follows the when.
                                        activity.calloutMenu(clickedGraphic, callout!!, location!!)

                                        // The epsg is read from the same graphic whose value was
                                        // stored in selectedLayerIndex during the loop above.
                                        val epsg = activity.getGraphicEpsg(identifiedGraphics[0])
                                        println("---------匹配的epsg：$epsg")

                                        // Looks up the overlayMap entry whose overlay is the
                                        // graphic's own overlay. If no entry matches,
                                        // graphicOverlayConfig stays null and is passed on as
                                        // null.
                                        var graphicOverlayConfig: OverlayLayerConfig? = null
                                        val configMap = activity.overlayMap
                                        // 遍历所有的覆盖图层配置
                                        for ((_, overlayConfig) in configMap) {
                                            // 检查当前配置的 overlay 是否为该 graphic 所在的图层
                                            if (overlayConfig.overlay == identifiedGraphics[0].graphicsOverlay) {
                                                graphicOverlayConfig = overlayConfig
                                                break // 如果找到对应的 overlayConfig，退出循环
                                            }
                                        }
                                        // For a known wkid, tipText shows the coordinate system
                                        // name on one line and the length or area text on the
                                        // next. For an unknown wkid, the projection dialog opens
                                        // with the mode string "count" and tipText is left
                                        // unchanged.
                                        if(MapConfig.isKnownWkid(activity, epsg)){
                                            activity.tipText.text = "  坐标系：" + activity.getCoordinateSystemName(epsg) + "\n" + activity.getGraphicsLengthArea(identifiedGraphics[0], epsg)
                                        }else{
                                            activity.showLayerProjectionDialog(graphicOverlayConfig, epsg, identifiedGraphics[0], "count")
                                        }
                                        return true
                                    } else if (activity.selectedGraphics.size > 1) {
                                        // tipText is cleared before the multi-graphic menu opens.
                                        // activity.selectionFlag and the constant 1 are passed
                                        // through unchanged.
                                        activity.tipText.text = ""
                                        val location = activity.mapView.screenToLocation(screenPoint)
                                        val callout = activity.callout
                                        activity.multipleCalloutMenu(activity.selectedGraphics, callout!!, location!!, activity.selectionFlag, 1)
                                        return true
                                    }
                                    // This is reached when the selection is empty. That happens
                                    // when the single hit had a geometry type outside the four
                                    // accepted ones and nothing was selected before.
                                    return true
                                } else if (identifiedGraphics.size > 1) {
                                    // Several graphics lie under the finger, and all of them were
                                    // already added to the selection above. A vertical list of
                                    // them fills the callout view, and the list listener receives
                                    // the full hit list and the tap point.
                                    activity.tipText.text = ""
                                    val selectionDisplayGeo = view.findViewById<RecyclerView>(R.id.selectionDisplayGeo)
                                    val layoutManager = LinearLayoutManager(activity)
                                    layoutManager.orientation = LinearLayoutManager.VERTICAL
                                    selectionDisplayGeo.layoutManager = layoutManager
                                    val geoListAdapter = GeoListAdapter(activity, identifiedGraphics, activity.overlayMap)
                                    selectionDisplayGeo.adapter = geoListAdapter
                                    (selectionDisplayGeo.adapter as GeoListAdapter).notifyDataSetChanged()
                                    (selectionDisplayGeo.adapter as GeoListAdapter).setListener(GraphicSelectionListener(identifiedGraphics, activity, screenPoint))
                                    // Callout 的显示位置
                                    calloutOffset = activity.mapView.screenToLocation(screenPoint)
                                } else {
                                    return true
                                }
                            }
                            // Measure mode toggles each hit. A graphic that is already selected is
                            // unmarked and removed, otherwise it is added, so tapping the same
                            // graphic twice undoes the first tap.
                            selectModeMeasure -> {
                                for (result in identifiedGraphics) {
                                    if (result.geometry.geometryType == GeometryType.POINT ||
                                        result.geometry.geometryType == GeometryType.MULTIPOINT ||
                                        result.geometry.geometryType == GeometryType.POLYLINE ||
                                        result.geometry.geometryType == GeometryType.POLYGON) {
                                        if(!activity.selectedGraphics.contains(result)){
                                            activity.selectedGraphics.add(result)
                                            result.isSelected = true
                                        }else{
                                            result.isSelected = false
                                            activity.selectedGraphics.remove(result)
                                        }
                                    }
                                }
                                // Example: with one graphic selected, tapping a second gives a
                                // count of 2 and a prompt to confirm. Tapping a third then gives
                                // 3, which clears the whole selection so the pair must be picked
                                // again.
                                val selectedCount = activity.selectedGraphics.size
                                when(selectedCount){
                                    0 ->{
                                        activity.tipText.text = "    选两个图形  "
                                    }
                                    1 ->{
                                        activity.tipText.text = "    请再选一个图形  "
                                    }
                                    2 ->{
                                        activity.tipText.text = "    点击确认执行  "
                                        for (result in activity.selectedGraphics) {
                                            result.isSelected = true
                                        }
                                    }else ->{
                                    activity.tipText.text = "    只能两个图形,请重选  "
                                    for (result in activity.selectedGraphics) {
                                        result.isSelected = false
                                    }
                                    // Unmarking comes before clear() so that no removed graphic
                                    // keeps its highlight. The count then restarts at 0 on the
                                    // next tap.
                                    activity.selectedGraphics.clear()
                                }
                                }
                                return true
                            }
                            // Edit mode uses the same toggle-and-count flow as measure mode. The
                            // difference is that a completed pair may also get a dashed outline.
                            selectModeEdit -> {
                                for (result in identifiedGraphics) {
                                    if (result.geometry.geometryType == GeometryType.POINT ||
                                        result.geometry.geometryType == GeometryType.MULTIPOINT ||
                                        result.geometry.geometryType == GeometryType.POLYLINE ||
                                        result.geometry.geometryType == GeometryType.POLYGON) {
                                        if(!activity.selectedGraphics.contains(result)){
                                            activity.selectedGraphics.add(result)
                                            result.isSelected = true
                                        }else{
                                            result.isSelected = false
                                            activity.selectedGraphics.remove(result)
                                        }
                                    }
                                }
                                val selectedCount = activity.selectedGraphics.size
                                when(selectedCount){
                                    0 ->{
                                        activity.tipText.text = "    选两个图形  "
                                    }
                                    1 ->{
                                        activity.tipText.text = "    请再选一个图形  "
                                    }
                                    2 ->{
                                        activity.tipText.text = "    点击确认执行  "
                                        // 第一个为面、第二个不是点时，用虚线画出第二个图形的外包矩形
                                        if (activity.selectedGraphics[0].geometry.geometryType == GeometryType.POLYGON
                                            && activity.selectedGraphics[1].geometry.geometryType != GeometryType.POINT) {
                                            val extent = activity.selectedGraphics[1].geometry.extent
                                            val collection = PointCollection(extent.spatialReference)
                                            // Walks the envelope corners top-left, top-right,
                                            // bottom-right, bottom-left and back to top-left, so
                                            // the line closes. For example, x 0..10 and y 0..5
                                            // give (0,5), (10,5), (10,0), (0,0), (0,5).
                                            collection.add(extent.xMin, extent.yMax)
                                            collection.add(extent.xMax, extent.yMax)
                                            collection.add(extent.xMax, extent.yMin)
                                            collection.add(extent.xMin, extent.yMin)
                                            collection.add(extent.xMin, extent.yMax)
                                            val polyline = Polyline(Part(collection), extent.spatialReference)
                                            val symbol = SimpleLineSymbol(SimpleLineSymbol.Style.LONG_DASH,
                                                Color.rgb(3, 218, 197), 1.0f)
                                            val extentGraphic = Graphic(polyline, symbol)
                                            // Clearing first keeps at most one outline in
                                            // selectionOverlay, and the overlay is attached to the
                                            // map only once. Because the identify loop skips this
                                            // overlay, the outline is never picked up as a tapped
                                            // graphic.
                                            activity.selectionOverlay.graphics.clear()
                                            activity.selectionOverlay.graphics.add(extentGraphic)
                                            if (!activity.mapView.graphicsOverlays.contains(activity.selectionOverlay)) {
                                                activity.mapView.graphicsOverlays.add(activity.selectionOverlay)
                                            }
                                            // Only the polygon keeps its selection highlight, and
                                            // the second graphic is marked by the outline instead.
                                            // For any other pair of types, both graphics keep the
                                            // highlight from the toggle loop and no outline is
                                            // drawn.
                                            activity.selectedGraphics[0].isSelected = true
                                            activity.selectedGraphics[1].isSelected = false
                                        }
                                    }else ->{
                                    // Three or more selected graphics reset the selection to
                                    // empty, the same way measure mode does.
                                    activity.tipText.text = "    只能两个图形,请重选  "
                                    for (result in activity.selectedGraphics) {
                                        result.isSelected = false
                                    }
                                    activity.selectedGraphics.clear()
                                }
                                }

                                return true

                            }
                            // Like the start mode, this mode only adds to the selection and never
                            // toggles.
                            selectModeEdit1 -> {
                                for (result in identifiedGraphics) {
                                    if (result.geometry.geometryType == GeometryType.POINT ||
                                        result.geometry.geometryType == GeometryType.MULTIPOINT ||
                                        result.geometry.geometryType == GeometryType.POLYLINE ||
                                        result.geometry.geometryType == GeometryType.POLYGON) {
                                        if(!activity.selectedGraphics.contains(result)){
                                            activity.selectedGraphics.add(result)
                                            result.isSelected = true
                                        }
                                    }
                                }
                                if (identifiedGraphics.size == 1) {
                                    // When polygonGraphic is null, the safe calls give null, which
                                    // never equals a real geometry type. In that case the mismatch
                                    // branch below runs.
                                    val Graphic = AppInstanceProvider.getApplication().polygonGraphic
                                    if(Graphic?.geometry?.geometryType == identifiedGraphics[0].geometry.geometryType){
                                        // Reaching this call means the types matched, so
                                        // polygonGraphic is non-null and the !! holds.
                                        activity.styleGraphic(identifiedGraphics[0],
                                            AppInstanceProvider.getApplication().polygonGraphic!!
                                        )
                                        //取消其他图形的选中
                                        for(item in activity.selectedGraphics){
                                            if(item != identifiedGraphics[0]){
                                                item.isSelected = false
                                            }
                                        }
                                    }else if(AppInstanceProvider.getApplication().polygonGraphic?.geometry?.geometryType
                                        != identifiedGraphics[0].geometry.geometryType){
                                        // A graphic of the wrong type is unmarked but stays in
                                        // selectedGraphics, where the loop above added it.
                                        identifiedGraphics[0].isSelected = false
                                        activity.tipText.text = "  选择的图形类型不符!  "
                                    }
                                    return true
                                } else if (identifiedGraphics.size > 1) {

                                    // With several hits, a list like the start mode's is built.
                                    // Its listener is GraphicSelectListener, which receives only
                                    // the activity and the hits, without the tap point.
                                    val selectionDisplayGeo = view.findViewById<RecyclerView>(R.id.selectionDisplayGeo)
                                    val layoutManager = LinearLayoutManager(activity)
                                    layoutManager.orientation = LinearLayoutManager.VERTICAL

                                    selectionDisplayGeo.layoutManager = layoutManager
                                    val geoListAdapter = GeoListAdapter(
                                        activity,
                                        identifiedGraphics,
                                        activity.overlayMap
                                    )
                                    selectionDisplayGeo.adapter = geoListAdapter
                                    (selectionDisplayGeo.adapter as GeoListAdapter).notifyDataSetChanged()

                                    (selectionDisplayGeo.adapter as GeoListAdapter).setListener(
                                        GraphicSelectListener(
                                            activity,
                                            identifiedGraphics
                                        )
                                    )

                                    // The tapped map location becomes the callout anchor used by
                                    // the show call after the when.
                                    val location = activity.mapView.screenToLocation(screenPoint)
                                    calloutOffset = location
                                } else {
                                    return true
                                }

                            }
                            // Point and polyline edit modes share one branch. It uses the same
                            // toggle-and-count flow as measure mode, but its prompts ask for two
                            // polygon graphics.
                            selectModeEditPoint,
                            selectModeEditPolyline -> {
                                for (result in identifiedGraphics) {
                                    if (result.geometry.geometryType == GeometryType.POINT ||
                                        result.geometry.geometryType == GeometryType.MULTIPOINT ||
                                        result.geometry.geometryType == GeometryType.POLYLINE ||
                                        result.geometry.geometryType == GeometryType.POLYGON) {
                                        if(!activity.selectedGraphics.contains(result)){
                                            activity.selectedGraphics.add(result)
                                            result.isSelected = true
                                        }else{
                                            result.isSelected = false
                                            activity.selectedGraphics.remove(result)
                                        }
                                    }
                                }
                                val selectedCount = activity.selectedGraphics.size
                                when(selectedCount){
                                    0 ->{
                                        activity.tipText.text = "    选两个面图形  "
                                    }
                                    1 ->{
                                        activity.tipText.text = "    请再选一个面图形  "
                                    }
                                    2 ->{
                                        activity.tipText.text = "    点击确认执行  "
                                        for (result in activity.selectedGraphics) {
                                            result.isSelected = true
                                        }

                                    }else ->{
                                    activity.tipText.text = "    只能两个面图形,请重选  "
                                    for (result in activity.selectedGraphics) {
                                        result.isSelected = false
                                    }
                                    activity.selectedGraphics.clear()
                                }
                                }
                                return true
                            }
                            // Polygon edit and peel modes share one branch, with the same
                            // toggle-and-count flow and prompts as measure mode.
                            selectModeEditPolygon,
                            selectModePeel -> {
                                for (result in identifiedGraphics) {
                                    if (result.geometry.geometryType == GeometryType.POINT ||
                                        result.geometry.geometryType == GeometryType.MULTIPOINT ||
                                        result.geometry.geometryType == GeometryType.POLYLINE ||
                                        result.geometry.geometryType == GeometryType.POLYGON) {
                                        if(!activity.selectedGraphics.contains(result)){
                                            activity.selectedGraphics.add(result)
                                            result.isSelected = true
                                        }else{
                                            result.isSelected = false
                                            activity.selectedGraphics.remove(result)
                                        }
                                    }
                                }

                                val selectedCount = activity.selectedGraphics.size
                                when(selectedCount){
                                    0 ->{
                                        activity.tipText.text = "    选两个图形  "
                                    }
                                    1 ->{
                                        activity.tipText.text = "    请再选一个图形  "
                                    }
                                    2 ->{
                                        activity.tipText.text = "    点击确认执行  "
                                        for (result in activity.selectedGraphics) {
                                            result.isSelected = true
                                        }

                                    }else ->{
                                    activity.tipText.text = "    只能两个图形,请重选  "
                                    for (result in activity.selectedGraphics) {
                                        result.isSelected = false
                                    }
                                    activity.selectedGraphics.clear()
                                }
                                }


                                return true
                            }
                            else -> {
                                // For an ordinal with no branch, the tap is consumed without
                                // changing the selection or the tip text.
                                return true
                            }
                        }

                        // 显示 Callout
                        activity.callout!!.show(view, calloutOffset)

                    } else {
                        // 没有识别到图形
                        activity.resetEditState()
                        // When no graphic is under the tap, resetEditState runs and the tap is
                        // consumed. This branch does not touch selectedGraphics directly.
                        return true
                    }
                } catch (e1: InterruptedException) {
                    // The exception's toString() is shown as a short toast, and the method then
                    // returns true at its end.
                    Toast.makeText(activity, e1.toString(), Toast.LENGTH_SHORT).show()
                } catch (e1: ExecutionException) {
                    Toast.makeText(activity, e1.toString(), Toast.LENGTH_SHORT).show()
                }
            } else{
                // With no overlays on the map view there is nothing to identify, so the tap is
                // only consumed.
                return true
            }


        // This line is reached after the callout is shown for a multi-graphic hit, or after an
        // exception toast.
        return true
    }


}
