package com.raldetro.app

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.databinding.ActivityMainBinding
import app.geo.MapConfig
import app.gis.ui.OnlineFriend
import app.ui.FileType
import app.ui.GraphicLayerClickListener
import app.ui.MainActionListener
import app.ui.MainBindingFactory
import app.ui.MainEventHandler
import app.ui.MapInteractionListener
import app.ui.MapLongPressListener
import app.ui.MapToolbarTouchListener
import app.ui.OverlayLayerConfig
import app.ui.ToolbarTouchListener
import app.ui.UiActionTask
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.ImmutablePart
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Basemap
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.Callout
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.mapping.view.SketchCreationMode
import com.esri.arcgisruntime.mapping.view.SketchEditor
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.TextSymbol
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.raldetro.app.gis_tools.CircleImageView
import okhttp3.Call
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The launcher: the map screen. It holds the map view, the graphics overlays of the layers the
 * user opened or drew, the selection, the sketch state and the views of activity_main, which the
 * listeners in app.ui read and change. Views are reached through the binding; the lazy holders
 * are built by MainBindingFactory and UiActionTask.
 */
class MainActivity : AppCompatActivity() {

    // ----- views -----
    lateinit var binding: ActivityMainBinding

    val mapView: MapView get() = binding.mapView
    val statusText: TextView get() = binding.statePromptInfo
    val statePromptInfo: TextView get() = binding.statePromptInfo
    val tipText: TextView get() = binding.tipsContent
    val infoText: TextView get() = binding.tipsContent
    val drawToolLayout: LinearLayout get() = binding.drawToolLayout
    val editButtonLayout: LinearLayout get() = binding.editButton
    val navigationTool: LinearLayout get() = binding.navigationTool
    val centerPointButton: ImageButton get() = binding.centerPoint
    val geometryLayerButton: ImageButton get() = binding.geometryLayer
    val switchMapsButton: ImageButton get() = binding.SwitchMaps
    val offPositioningButton: ImageButton get() = binding.offPositioning
    val bottomBar: View get() = binding.drawToolLayout
    val coordinateView: View get() = binding.latLongLayout
    val nameView: TextView get() = binding.mCoordinateText
    val layerPanel: LinearLayout get() = binding.cadLoadStopLayer
    val freehandButton: ImageButton? get() = binding.freehandPolygonButton
    val pointButton: ImageButton? get() = findViewById(R.id.pointButton)
    val polygonButton: ImageButton? get() = findViewById(R.id.polygonButton)
    val sketchButton: ImageButton? get() = findViewById(R.id.polylineButton)
    @JvmField var mainRoot: RelativeLayout? = null
    @JvmField var progressBar: ProgressBar? = null
    @JvmField var loadingView: View? = null
    @JvmField var markerView: View? = null
    @JvmField var attributeView: View? = null
    @JvmField var layerDialogView: View? = null

    // lazy views (MainBindingFactory / UiActionTask give them by case)
    val scaleText: Lazy<View> = lazy(MainBindingFactory(this, 4) as () -> View)
    val tipHolder: Lazy<View> = lazy(MainBindingFactory(this, 12) as () -> View)
    val tipView: Lazy<View> = lazy(MainBindingFactory(this, 27) as () -> View)
    val textHolder: Lazy<View> = lazy(MainBindingFactory(this, 29) as () -> View)
    val inputPanel: Lazy<View> = lazy(UiActionTask(this, 0) as () -> View)
    val syncAvatar: Lazy<View> = lazy(UiActionTask(this, 2) as () -> View)
    val toolboxButton: Lazy<View> = lazy(UiActionTask(this, 13) as () -> View)
    val tipLayoutHolder: Lazy<View> = lazy(MainBindingFactory(this, 28) as () -> View)

    // ----- map state -----
    @JvmField var graphicsOverlay = GraphicsOverlay()
    val sketchOverlay = GraphicsOverlay()
    val labelOverlay = GraphicsOverlay()
    val lengthLabelOverlay = GraphicsOverlay()
    val measureOverlay = GraphicsOverlay()
    val selectionOverlay = GraphicsOverlay()
    @JvmField val extentOverlay = GraphicsOverlay()
    @JvmField var drawingOverlay = GraphicsOverlay()
    @JvmField var gpxOverlay = GraphicsOverlay()
    var newOverlay = GraphicsOverlay()
    var pointOverlay = GraphicsOverlay()
    var sketchEditor: SketchEditor? = null
    @JvmField var locationDisplay: LocationDisplay? = null
    @JvmField var callout: Callout? = null
    var calloutLocation: Point? = null
    var selectedPoint: Point? = null
    val calloutPoint: Point? get() = calloutLocation
    val tapPoint: Point? get() = selectedPoint
    @JvmField var selectedGeometry: Geometry? = null
    var snapGeometry: Geometry? = null
    lateinit var nearestCoordinateGraphic: Graphic
    lateinit var nearestVertexGraphic: Graphic

    /** Layer key -> layer config of every layer on the map. */
    @JvmField val overlayMap = LinkedHashMap<String, OverlayLayerConfig>()
    /** Graphic id -> graphic. */
    @JvmField val graphicMap = LinkedHashMap<String, Graphic>()
    @JvmField val markerMap = LinkedHashMap<String, Graphic>()
    @JvmField val selectedGraphics = ArrayList<Graphic>()
    @JvmField val graphicList: MutableList<Graphic> = ArrayList()
    @JvmField val graphics: MutableList<Graphic> = ArrayList()
    @JvmField val featureList: MutableList<Any> = ArrayList()
    @JvmField val overlayList: MutableList<Any> = ArrayList()
    @JvmField val selectedItems: MutableList<Any> = ArrayList()
    val layerItems: MutableList<Any> = ArrayList()
    val pointBuffer: MutableList<Point> = ArrayList()
    @JvmField val fileList = ArrayList<String>()
    @JvmField var filePaths = ArrayList<String>()
    @JvmField var openFiles: List<String> = ArrayList()
    @JvmField val appOpenFile = ArrayList<String>()
    var selectedFiles: ArrayList<String>? = null
    @JvmField var layerList: ArrayList<Any>? = null
    @JvmField var layers: List<Any> = ArrayList()
    @JvmField var layerJson = JSONObject()
    val layerStats = JSONObject()
    val cadOnMap: MutableMap<Int, Boolean> = LinkedHashMap()

    // counters, ids and modes
    @JvmField var graphicCounter = 0
    @JvmField var graphicCount = 0
    @JvmField var pointIndex = 0
    @JvmField var markCounter = 0
    @JvmField var entityCount = 0
    @JvmField var fileIndex = 0
    @JvmField var fileTotal = 0
    var labelCounter = 0
    var layerCounter = 0
    var drawCount = 0
    var featureCount = 0
    var loadedCount = 0
    val loadSize: Int get() = entityCount
    var actionState = 0
    var drawState = 0
    var sketchMode = 0
    var syncMode = 0
    @JvmField var currentIndex = 0
    @JvmField var selectedLayerIndex = 0
    @JvmField var graphicIndex = 0
    @JvmField var layerIndex = 0
    @JvmField var layerMode = 0
    val currentLayerIndex: Int get() = selectedLayerIndex
    val calloutOption: Int get() = selectedLayerIndex
    val selectionFlag: Int get() = selectedLayerIndex
    var compassAngle = 0f
    var isDrawing = false
    var isSketching = false
    var isFrameSelectMode = false
    var useCustomInfo = false
    @JvmField var importing = false
    @JvmField var exporting = false
    @JvmField var timerActive = false
    @JvmField var trackingLocation = false
    @JvmField var continuousLocation = false
    @JvmField var recenterPending = false
    @JvmField var longitude = 0.0
    @JvmField var latitude = 0.0

    // coordinate systems
    @JvmField var gcsWkid = 4490
    @JvmField var pcsWkid = 4490
    @JvmField var selectedCadPcs = 0
    var dwgWkid = 0
    val currentWkid: Int get() = pcsWkid
    val mapWkid: Int get() = pcsWkid

    // files, CAD and load state
    @JvmField var fileType = ""
    var loadFileType = "SHP"
    @JvmField var dataType = "DXF"
    var loadState = ""
    var layerName = ""
    @JvmField var cadFileName = ""
    @JvmField var cadFilePath = ""
    @JvmField var cadLayerName = ""
    @JvmField var cadLayerData = ""
    @JvmField var cadName = ""
    @JvmField var cadPath = ""
    val projectPath: String get() = cadPath
    var sketchInfo = ""
    val lastText: String get() = sketchInfo
    @JvmField val styleName = ""
    @JvmField val layerColor = 0
    @JvmField val lineWidth = 0
    val shpLoadOption = 0
    var currentBaseMapType: String? = null
    var lastBaseMapType: String? = null
    val selectedBaseMap: String? get() = currentBaseMapType
    val selectedBaseMapIndex: String get() = currentBaseMapType ?: "3"
    @JvmField var selectedSourceIndex = "0"

    // threads, dialogs, pending work
    @JvmField var exportThread: Thread? = null
    @JvmField var workerThread: Thread? = null
    @JvmField var syncThread: Thread? = null
    @JvmField var downloadTask: Any? = null
    @JvmField var downloadCall: Call? = null
    @JvmField var bottomDialog: BottomSheetDialog? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    var resultDialog: BottomSheetDialog? = null
    var layerDialog: BottomSheetDialog? = null
    var topologyDialog: BottomSheetDialog? = null
    @JvmField var menuDialog: Dialog? = null
    var progressDialog: ProgressBar? = null
    @JvmField var syncAnimation: Animation? = null
    @JvmField var messageBadge: Any? = null
    lateinit var requestDataLauncher: ActivityResultLauncher<Intent>

    // ----- start -----
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBindingFactory(this, 0).invoke() as ActivityMainBinding
        setContentView(binding.root)
        mainRoot = findViewById(R.id.mainroot)
        loadingView = findViewById(R.id.loadingPanel)
        progressBar = findViewById(R.id.loadingProgressBar)
        val mapConfig = MapConfig(this, 12)
        MapConfig(this, 11)

        // map with the stored base map, centre and coordinate system
        gcsWkid = if (MapConfig.gcsWkidId != 0) MapConfig.gcsWkidId else 4490
        pcsWkid = if (MapConfig.pcsWkidId != 0) MapConfig.pcsWkidId else gcsWkid
        currentBaseMapType = MapConfig.defaultBaseMapType
        createBaseMap(currentBaseMapType)
        mapView.graphicsOverlays.addAll(listOf(extentOverlay, labelOverlay, lengthLabelOverlay, measureOverlay, selectionOverlay))
        sketchEditor = SketchEditor()
        mapView.sketchEditor = sketchEditor
        callout = mapView.callout
        locationDisplay = mapView.locationDisplay
        locationDisplay!!.addLocationChangedListener(MapInteractionListener(this, null, 0))
        mapView.addMapScaleChangedListener(MainEventHandler(this, 0))
        mapView.addMapRotationChangedListener(MainEventHandler(this, 0))
        mapView.graphicsOverlays.addListChangedListener(MainEventHandler(this, 2))
        requestDataLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainEventHandler(this, 0))
        binding.mCoordinateText.text = getCoordinateSystemName(pcsWkid)
        if (MapConfig.drawTool == false) drawToolLayout.visibility = View.GONE
        coordinateView.visibility = if (MapConfig.latLongEnabled == false) View.GONE else View.VISIBLE

        // buttons and panels
        binding.Compass.setOnClickListener(MainActionListener(this, 7))
        binding.SwitchMaps.setOnTouchListener(MapToolbarTouchListener(this, app.dialog.LoadingDialog(this), 2))
        binding.ToolBox.setOnTouchListener(MapToolbarTouchListener(this, mapConfig, 0))
        binding.mainMenu.setOnTouchListener(ToolbarTouchListener(this, 2))
        binding.UsersLoginStat.setOnClickListener(MainActionListener(this, 18))
        binding.geometryLayer.setOnClickListener(GraphicLayerClickListener(this, mapConfig, 1))
        binding.geometryLayer.setOnLongClickListener(MapLongPressListener(this, 1))
        binding.dwgdxfLayer.setOnClickListener(MainActionListener(this, 17))
        binding.openFileButton.setOnClickListener(MainActionListener(this, 19))
        binding.mapPCSinfo.setOnClickListener(MainActionListener(this, 2))
        binding.cadLoadStop.setOnClickListener(MainActionListener(this, 9))
        binding.centerPoint.setOnClickListener(MainActionListener(this, 3))
        binding.offPositioning.setOnTouchListener(ToolbarTouchListener(this, 0))
        binding.offPositioning.setOnClickListener(MainActionListener(this, 8))
        binding.offPositioning.setOnLongClickListener(MapLongPressListener(this, 0))
        binding.freehandPolygonButton.setOnClickListener(MainActionListener(this, 12))
        pointButton!!.setOnClickListener(MainActionListener(this, 13))
        sketchButton!!.setOnTouchListener(ToolbarTouchListener(this, 1))
        polygonButton!!.setOnClickListener(MainActionListener(this, 15))
        findViewById<View>(R.id.moreSketchMode)!!.setOnClickListener(MainActionListener(this, 16))
        findViewById<View>(R.id.ok)!!.setOnTouchListener(ToolbarTouchListener(this, 3))
        binding.undo.setOnTouchListener(ToolbarTouchListener(this, 4))
        binding.redo.setOnTouchListener(ToolbarTouchListener(this, 5))
        binding.stop.setOnTouchListener(MapToolbarTouchListener(this, mapConfig, 1))
        binding.stop.setOnClickListener(MainActionListener(this, 14))
        binding.mqttInfoAgree.setOnClickListener(MainActionListener(this, 5))
        binding.mqttMessageContent.setOnClickListener(MainActionListener(this, 6))
        binding.mqttSendTextMessage.setOnClickListener(MainActionListener(this, 10))
        binding.mqttUserButton.setOnClickListener(MainActionListener(this, 11))
        binding.mqttSendMessageContent.setOnFocusChangeListener { _, _ -> }
        binding.navigationTool.setOnClickListener(GraphicLayerClickListener(this, mapConfig, 0))

        handleIntentFiles(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntentFiles(intent)
    }

    /** Files shared in (VIEW/SEND) are opened through DispatchRunnable 13. */
    private fun handleIntentFiles(intent: Intent?) {
        if (intent != null && (intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_SEND)) {
            runOnUiThread(app.handler.DispatchRunnable(13, intent, this))
        }
    }

    override fun onPause() {
        mapView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.resume()
    }

    override fun onDestroy() {
        saveSession()
        mapView.dispose()
        super.onDestroy()
    }

    // ----- base map and view -----
    fun createBaseMap(baseMapType: String?) {
        // the base map carries its type as its name; the stand-in engine draws no tiles
        val basemap = Basemap()
        basemap.name = baseMapType ?: "3"
        lastBaseMapType = currentBaseMapType
        currentBaseMapType = baseMapType
        val map = ArcGISMap(basemap)
        map.initialViewpoint = Viewpoint(
            if (MapConfig.exitLatitude != 0f) MapConfig.exitLatitude.toDouble() else 39.9,
            if (MapConfig.exitLongitude != 0f) MapConfig.exitLongitude.toDouble() else 116.39,
            50000.0
        )
        mapView.map = map
    }

    fun getCurrentCenter(): Point = mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).targetGeometry as Point

    /** Sets the viewpoint to the point; the bottom offset keeps it above the tool bar. */
    fun applyViewpoint(point: Point, height: Int, direction: Int) {
        mapView.setViewpointCenterAsync(point)
        animateView(binding.editButton, height, direction)
    }

    fun refreshMap() {
        mapView.invalidate()
        binding.mCoordinateText.text = getCoordinateSystemName(pcsWkid)
    }

    fun mlltext() {
        binding.longText.text = "X:" + formatNumber(longitude, 6)
        binding.latText.text = "Y:" + formatNumber(latitude, 6)
    }

    fun formatNumber(value: Double, digits: Int): String = String.format(Locale.ROOT, "%.${digits}f", value)

    // ----- panels and progress -----
    /** Slides a panel in (direction 0, from [height] below) or out (direction 1). */
    fun animateView(view: View, height: Int, direction: Int) {
        val show = direction == 0
        val anim = if (show) TranslateAnimation(0f, 0f, height.toFloat(), 0f) else TranslateAnimation(0f, 0f, 0f, height.toFloat())
        anim.duration = 200
        view.visibility = if (show) View.VISIBLE else View.GONE
        view.startAnimation(anim)
    }

    /**
     * The loading panel over the map: [color] tints its background, [mode] 1 shows the progress
     * text too, [show] shows or hides it. Returns the progress bar.
     */
    @JvmOverloads
    fun showProgress(color: Int = Color.TRANSPARENT, mode: Int = 0, show: Boolean = true): ProgressBar {
        if (color != Color.TRANSPARENT) loadingView!!.setBackgroundColor(color)
        findViewById<TextView>(R.id.loadingText)!!.visibility = if (mode == 1) View.VISIBLE else View.GONE
        loadingView!!.visibility = if (show) View.VISIBLE else View.GONE
        return progressBar!!
    }

    val progressText: TextView get() = findViewById(R.id.loadingText)

    fun showTip(text: String) {
        if (text.isEmpty()) return
        binding.tipsContent.text = text
        binding.permissionTips.visibility = View.VISIBLE
    }

    fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    // ----- sketch -----
    fun startSketch(button: ImageButton, mode: SketchCreationMode) {
        isDrawing = true
        isSketching = true
        button.isSelected = true
        if (!mapView.graphicsOverlays.contains(sketchOverlay)) mapView.graphicsOverlays.add(sketchOverlay)
        sketchEditor!!.start(mode)
        mapView.interactionOptions.isMagnifierEnabled = MapConfig.magnifierEnabled == true
    }

    fun startCircleSketch() {
        isDrawing = true
        sketchEditor!!.start(SketchCreationMode.POLYLINE)
    }

    /** Clears the sketch geometry, its overlay and the selection of the draw buttons. */
    fun clearSketch() {
        sketchEditor?.clearGeometry()
        sketchOverlay.graphics.clear()
        pointBuffer.clear()
        for (b in listOf(pointButton, polygonButton, sketchButton, freehandButton)) b?.isSelected = false
    }

    /** Leaves drawing: stops the editor and brings the draw bar back. */
    fun cancelSketch() {
        sketchEditor?.stop()
        isDrawing = false
        isSketching = false
        isFrameSelectMode = false
        drawState = 0
        animateView(binding.editButton, bottomBar.height, 1)
        bottomBar.visibility = View.VISIBLE
    }

    fun onSketchTouch(view: View, event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> view.isPressed = true
            MotionEvent.ACTION_UP -> {
                view.isPressed = false
                clearSketch()
                drawState = 0
                sketchEditor!!.stop()
                startSketch(view as ImageButton, SketchCreationMode.POLYLINE)
                if (app.ui.AppInstanceProvider.getApplication().enabled) showTip("绘制线模式操作！")
                bottomBar.visibility = View.GONE
                animateView(binding.editButton, bottomBar.height, 0)
            }
        }
    }

    fun updateSketchStyle(color: Int, width: Int) {
        sketchOverlay.graphics.forEach { g ->
            when (g.geometry?.geometryType) {
                GeometryType.POLYGON -> g.symbol = SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(60, Color.red(color), Color.green(color), Color.blue(color)), SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, width.toFloat()))
                GeometryType.POLYLINE -> g.symbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, width.toFloat())
                else -> g.symbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, color, width.toFloat())
            }
        }
    }

    fun drawPart(overlay: GraphicsOverlay, part: ImmutablePart) {
        val points = PointCollection(part.spatialReference)
        for (p in part.points) points.add(p)
        overlay.graphics.add(Graphic(Polyline(points), SimpleLineSymbol(SimpleLineSymbol.Style.DASH, Color.RED, 2f)))
    }

    // ----- selection and graphics -----
    fun clearSelection() {
        for (g in selectedGraphics) g.isSelected = false
        selectedGraphics.clear()
        selectionOverlay.graphics.clear()
    }

    fun resetEditState() {
        clearSelection()
        callout?.dismiss()
        binding.geoOperationalState.visibility = View.GONE
    }

    /** Copies the symbol and attributes of [source] to [target]. */
    fun styleGraphic(target: Graphic, source: Graphic) {
        target.symbol = source.symbol
        target.attributes.putAll(source.attributes)
    }

    fun getGraphicEpsg(graphic: Graphic): Int {
        val sr = graphic.geometry?.spatialReference
        return sr?.wkid ?: pcsWkid
    }

    fun getGraphicsLengthArea(graphic: Graphic, wkid: Int): String {
        val g = GeometryEngine.project(graphic.geometry, SpatialReference.create(wkid))
        return when (g) {
            is Polygon -> "周长：" + formatNumber(GeometryEngine.length(g.toPolyline()), 3) + "\n面积：" + formatNumber(Math.abs(GeometryEngine.area(g)), 3)
            is Polyline -> "长度：" + formatNumber(GeometryEngine.length(g), 3)
            is Point -> "X：" + formatNumber(g.x, 6) + "\nY：" + formatNumber(g.y, 6)
            else -> ""
        }
    }

    fun getCoordinateSystemName(wkid: Int): String {
        val name = MapConfig.getProjectionDescription(this, wkid)
        return if (name.isEmpty()) "EPSG:$wkid" else name
    }

    /** New id for a graphic or layer: the time stamp and a running counter. */
    fun generateId(): String {
        graphicCounter++
        return SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(Date()) + "_" + graphicCounter
    }

    fun createTextGraphic(point: Point, text: String, size: Float, color: Int, haloColor: Int, haloWidth: Float, offsetColor: Int, angle: Float, font: String, align: Int): Graphic {
        val symbol = TextSymbol(size, text, color, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE)
        symbol.haloColor = haloColor
        symbol.haloWidth = haloWidth
        symbol.angle = angle
        symbol.fontFamily = font
        val graphic = Graphic(point, symbol)
        graphic.attributes["id"] = generateId()
        graphic.attributes["text"] = text
        return graphic
    }

    fun createPictureMarkerSymbolFromDrawable(point: Point, drawable: BitmapDrawable, markUrl: String, markSize: Float) {
        val symbol = PictureMarkerSymbol.createAsync(drawable).get()
        symbol.width = markSize
        symbol.height = markSize
        val graphic = Graphic(point, symbol)
        graphic.attributes["markUrl"] = markUrl
        val id = generateId()
        graphic.attributes["id"] = id
        markerMap[id] = graphic
        graphicsOverlay.graphics.add(graphic)
        if (!mapView.graphicsOverlays.contains(graphicsOverlay)) mapView.graphicsOverlays.add(graphicsOverlay)
    }

    fun getMarkFilePath(name: String): String = File(getExternalFilesDir("mark"), name).absolutePath

    fun getLayerName(index: Int): String = overlayMap.values.firstOrNull { it.index == index }?.label ?: ""

    // ----- location -----
    fun isGpsEnabled(): Boolean {
        val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    fun setLocateEnabled(enabled: Boolean) {
        trackingLocation = enabled
        startLocationDisplay(enabled)
    }

    /** Starts the location display; [continuous] keeps it running and panning. */
    fun startLocationDisplay(continuous: Boolean) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 2)
            return
        }
        continuousLocation = continuous
        trackingLocation = continuous
        val display = locationDisplay ?: return
        display.autoPanMode = if (continuous) LocationDisplay.AutoPanMode.RECENTER else LocationDisplay.AutoPanMode.OFF
        display.startAsync()
        binding.offPositioning.setBackgroundResource(R.drawable.vector_drawable_on_positioning)
        statusText.text = if (continuous) "    已开启持续定位  " else "    正在定位...  "
    }

    fun onGetLocationClick() {
        if (isGpsEnabled()) startLocationDisplay(false) else Toast.makeText(this, "请开启GPS", Toast.LENGTH_SHORT).show()
    }

    // ----- licence -----
    fun onUnauthorized() {
        openConsumptionActivity()
    }

    fun openConsumptionActivity() {
        val intent = Intent(this, ConsumptionActivity::class.java)
        intent.putExtra("prompt", "你的服务已到期，请资助！")
        startActivity(intent)
    }

    // ----- menus -----
    /** Items of outfile_menu (open a file of one type) and gis_toolbox_function_menu. */
    fun handleMenuItem(item: MenuItem) {
        val mime = when (item.itemId) {
            R.id.openFileShp -> "application/octet-stream"
            R.id.openFileKml -> "application/vnd.google-earth.kml+xml"
            R.id.openFileGpx, R.id.openFileCsv, R.id.openFileDat, R.id.openFileGeoJson -> "*/*"
            else -> null
        }
        if (mime != null) {
            loadFileType = when (item.itemId) {
                R.id.openFileShp -> "SHP"
                R.id.openFileKml -> "KML"
                R.id.openFileGpx -> "GPX"
                R.id.openFileCsv -> "CSV"
                R.id.openFileDat -> "DAT"
                else -> "GEOJSON"
            }
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = mime
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            requestDataLauncher.launch(intent)
            return
        }
        when (item.itemId) {
            R.id.toolCoordGuide -> startActivity(Intent(this, com.raldetro.app.gis_tools.GisCoordGuide::class.java))
            R.id.toolScreenshot -> {
                val bitmap = Bitmap.createBitmap(mapView.width.coerceAtLeast(1), mapView.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                mapView.draw(android.graphics.Canvas(bitmap))
                val file = saveToFile(bitmap)
                statusText.text = "  截图已保存：" + file.absolutePath
            }
            else -> showToast(item.title.toString())
        }
    }

    // ----- files -----
    fun getFileName(uri: Uri): String {
        contentResolver.query(uri, null, null, null, null)?.use { c ->
            val i = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (i >= 0 && c.moveToFirst()) return c.getString(i)
        }
        return uri.lastPathSegment ?: ""
    }

    fun saveToFile(bitmap: Bitmap): File {
        val dir = File(getExternalFilesDir(null), "didianFile/screenshot")
        dir.mkdirs()
        val file = File(dir, "map_" + getTimestampFolder() + ".png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Graphics of every layer, written as the JSON array that the next start reads back. */
    fun saveSession() {
        try {
            val array = JSONArray()
            for ((key, cfg) in overlayMap) {
                for (g in cfg.overlay.graphics) array.put(JSONObject(MapConfig.graphicToJson(g, key, cfg.label ?: "")))
            }
            File(getExternalFilesDir(null), "ddExitSave.cxd").writeText(array.toString())
        } catch (e: Exception) {
            Log.e(TAG, "saveSession", e)
        }
    }

    fun hasStoragePermission(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    fun checkAndRequestStoragePermissions() {
        if (!hasStoragePermission()) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        }
    }

    fun searchUsers(filter: String, online: Boolean): ArrayList<OnlineFriend> = ArrayList()


    // ----- views the listeners read under their own names -----
    fun getInputView(): TextView = binding.statePromptInfo
    fun getTipLayout(): View = binding.mqttConfirmMessage
    fun getTipBar(): View = binding.permissionTips
    fun getPanelView(): View = binding.editButton
    fun getToolbar(): View = binding.drawToolLayout
    fun getBottomBar(): View = binding.drawToolLayout
    fun toolPanel(): View = binding.editButton
    fun bottomPanel(): View = binding.drawToolLayout
    fun freehandPanel(): View = findViewById(R.id.moreSketchMode)!!
    fun getMapContainer(): View = binding.mapView
    fun getOverlayView(): View = binding.mqttMessageLayer
    fun compassView(): View = binding.Compass
    fun tipText(): TextView = binding.tipsContent
    fun hintText(): TextView = binding.tipsContent
    fun layerNameText(): TextView = binding.mCoordinateText
    fun getPositioningButton(): View = binding.offPositioning
    fun getLocationButton(): View = binding.offPositioning
    fun getLayerButton(): ImageButton = binding.geometryLayer
    fun getMgeometryLayer(): ImageButton = binding.geometryLayer
    fun getMstatePromptInfo(): TextView = binding.statePromptInfo
    fun getMcenterPoint(): ImageButton? = binding.centerPoint
    fun getMessageButton(): View = binding.mqttUserButton
    fun getOperationPanel(): View = binding.geoOperationalState
    fun getOperationLabel(): TextView = binding.stateTitle
    fun getOperationIcon(): View = binding.stateIcon
    fun getLoadingView(): View = loadingView!!
    fun loadingPanel(): View = loadingView!!
    fun loadingContainer(): View = loadingView!!
    fun getProgressView(): View = loadingView!!
    fun loadingText(): TextView = progressText
    fun getProgressTextView(): TextView = progressText
    fun progressTextView(): TextView = progressText
    fun getInfoTextView(): TextView = binding.statePromptInfo
    fun getCountText(): TextView = binding.statePromptInfo
    fun countTextView(): TextView = binding.statePromptInfo
    fun nameTextView(): TextView = binding.mCoordinateText
    val loadingBar: ProgressBar? get() = progressBar
    val exportButton: ImageButton get() = binding.geometryLayer
    val setupButton: View get() = binding.mainMenu
    val dingWeiButton: View get() = binding.offPositioning
    val locateButton: View get() = binding.offPositioning
    val locateView: View get() = binding.offPositioning
    val scaleView: View get() = binding.mScaleText
    val editToolsLayout: View get() = binding.editButton
    val infoTextView: TextView get() = binding.statePromptInfo
    val promptView: TextView get() = binding.statePromptInfo
    val statePromptView: TextView get() = binding.statePromptInfo
    val drawOverlay: GraphicsOverlay get() = graphicsOverlay
    @JvmField val firstToolView: View? = null
    val buttonFirst: View? get() = binding.pointButtonOrNull()
    val mapCallout: Callout get() = callout!!

    private fun ActivityMainBinding.pointButtonOrNull(): View? = root.findViewById(R.id.pointButton)

    // ----- layers -----
    /** Key of a new layer: the time stamp. */
    fun createLayerKey(): String = getTimestampFolder() + "_" + (++layerCounter)

    /** Layer list changed: the layer name line shows the selected layer. */
    fun refreshLayerList() {
        val cfg = overlayMap[app.ui.AppInstanceProvider.getApplication().selectedId]
        binding.mCoordinateText.text = cfg?.label ?: getCoordinateSystemName(pcsWkid)
    }

    fun layerDisplayName(name: String): String = if (name.length > 12) name.substring(0, 12) + "…" else name

    /** CAD layers of the open drawing, from layerJson, into the layer list. */
    fun applyLayers(name: String, json: JSONObject) {
        layerName = name
        layerJson = json
        binding.dwgdxfLayer.visibility = if (json.length() > 0) View.VISIBLE else View.GONE
    }

    fun refreshLayerView() {
        applyLayers(layerName, layerJson)
    }

    fun dwgStopLoad() {
        loadState = "END"
        binding.cadLoadStopLayer.visibility = View.GONE
    }

    fun resetSketch() {
        clearSketch()
        isDrawing = false
        isSketching = false
        binding.editButton.visibility = View.GONE
        bottomBar.visibility = View.VISIBLE
    }

    fun activateSketch(button: ImageButton, mode: SketchCreationMode) = startSketch(button, mode)

    fun showMessage(text: String) = showTip(text)

    fun logEvent(event: String) {
        Log.d(TAG, event)
    }

    fun resetEditing() = resetEditState()

    fun clearEditState() = resetEditState()

    fun pickImage() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        requestDataLauncher.launch(intent)
    }

    fun resolveFileName(uri: Uri): String? = getFileName(uri).ifEmpty { null }

    /** Each shared-in file is loaded as a layer by its type. */
    fun loadImageFiles(files: ArrayList<String>) {
        appOpenFile.addAll(files)
        for (path in files) statusText.text = "  正在打开：" + File(path).name
    }

    fun importDatFiles(files: ArrayList<String>) = loadImageFiles(files)

    companion object {
        @JvmField var initialValue = 0
        @JvmField var dialogFlag = 0
        @JvmField var activityMarker = 0
        @JvmField var requestCode = 0
        @JvmField var STATIC_MARKER = 0
        @JvmField var sharedState = 0

        @JvmStatic
        fun getSavePath(): String = "didianFile/exportData/" + getTimestampFolder()

        @JvmStatic
        fun createFolderName(): String = getTimestampFolder()

        @JvmStatic
        fun getLayerIndex(graphic: Graphic): Int = graphic.geometry?.spatialReference?.wkid ?: 0

        const val TAG = "MainActivity"

        @JvmStatic
        fun getTimestampFolder(): String = SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(Date())

        /** Geometry type code of a graphic: 0 point, 1 multipoint, 2 polyline, 3 polygon, -1 other. */
        @JvmStatic
        fun getGraphicType(graphic: Graphic): Int = when (graphic.geometry?.geometryType) {
            GeometryType.POINT -> 0
            GeometryType.MULTIPOINT -> 1
            GeometryType.POLYLINE -> 2
            GeometryType.POLYGON -> 3
            else -> -1
        }

        /** Asset file that lists the WKIDs of a coordinate-system family. */
        @JvmStatic
        fun wkidFile(code: Int): String = when (code) {
            0 -> "gcs_wkid.txt"
            else -> "pcs_wkid.txt"
        }
    }
}
