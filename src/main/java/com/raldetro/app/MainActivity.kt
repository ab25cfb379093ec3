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
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivityMainBinding
import app.geo.MapConfig
import app.gis.ui.OnlineFriend
import app.ui.FilePickDialogClickListener
import app.ui.FileType
import app.gis.ui.KmzExporter2
import app.ui.GraphicLayerClickListener
import app.ui.MainActionListener
import app.ui.ActionClickListener2
import app.ui.MqttUserLongClickListener
import com.raldetro.app.gis_tools.MyMqttService
import app.ui.MainBindingFactory
import app.ui.MainEventHandler
import app.ui.MapInteractionListener
import app.ui.MapLongPressListener
import app.ui.MapToolbarTouchListener
import app.ui.OverlayLayerConfig
import app.ui.ToolbarTouchListener
import app.ui.UiActionTask
import app.ui.CadLoadTask
import app.ui.ClickDispatcher
import app.ui.DownloadWebViewClient
import app.ui.KmlSaveConfirmListener
import app.ui.MapQueryWatcher
import app.ui.NetworkResponseHandler
import app.ui.GpxImportTask
import app.ui.OverlayLoadTask
import app.ui.MapFileLoader
import app.gis.ui.ShapefileLoader2
import app.util.DxfEntity
import app.util.LayerGroup
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.ImmutablePart
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.layers.WebTiledLayer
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
import com.esri.arcgisruntime.util.ListChangedListener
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
import kotlin.jvm.internal.Ref

/**
 * The launcher: the map screen. It holds the map view, the graphics overlays of the layers the
 * user opened or drew, the selection, the sketch state and the views of activity_main, which the
 * listeners in app.ui read and change. Views are reached through the binding; the lazy holders
 * are built by MainBindingFactory and UiActionTask.
 */
class MainActivity : AppCompatActivity() {

    // ----- views -----
    lateinit var binding: ActivityMainBinding

    val mapView: MapView @JvmName("mapViewProperty") get() = binding.mapView
    fun getMapView(): MapView = binding.mapView
    fun mapView(): MapView = binding.mapView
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
    val bottomBar: View @JvmName("bottomBarView") get() = binding.drawToolLayout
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
    /** The tip bar's icon: hidden with the tip bar when a CAD load is stopped (MainActionListener 9). */
    val markerView: View? get() = binding.stateIcon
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
    /** The overlays the open drawing's loads drew into (laodDxfEntity). */
    val cadOverlays = LinkedHashSet<GraphicsOverlay>()
    val sketchOverlay = GraphicsOverlay()
    val labelOverlay = GraphicsOverlay()
    val lengthLabelOverlay = GraphicsOverlay()
    /** Scratch graphics (point distance, a selected pair's outline, the clip outline) are drawn into the sketch overlay, which the layer dialog empties and leaves out. */
    val measureOverlay = sketchOverlay
    val selectionOverlay = sketchOverlay
    @JvmField val extentOverlay = sketchOverlay
    @JvmField var drawingOverlay = GraphicsOverlay()
    @JvmField var gpxOverlay = GraphicsOverlay()
    @JvmField var newOverlay = GraphicsOverlay()
    var pointOverlay = GraphicsOverlay()
    var sketchEditor: SketchEditor? = null
    @JvmField var locationDisplay: LocationDisplay? = null
    @JvmField var callout: Callout? = null
    var calloutLocation: Point? = null
    var selectedPoint: Point? = null
    val calloutPoint: Point? get() = calloutLocation
    /** The long-pressed point the mark callout stands at (ActionClickListener 6 marks the icon there). */
    val tapPoint: Point? get() = calloutLocation
    @JvmField var selectedGeometry: Geometry? = null
    var snapGeometry: Geometry? = null
    /** Point distance (SketchMenuHandler 2): the nearest point on [snapGeometry] and its nearest vertex. */
    val nearestCoordinateGraphic = Graphic(Point(0.0, 0.0), SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 8f))
    val nearestVertexGraphic = Graphic(Point(0.0, 0.0), SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CROSS, Color.BLUE, 12f))

    /**
     * Layer key -> layer config of every layer on the map. A new layer's overlay, already on the map, goes to the top as it
     * is registered, so the layer list, which takes names from the map's order and controls from this one, keeps both in
     * one order whichever of several loads picked together ends first.
     */
    @JvmField val overlayMap: LinkedHashMap<String, OverlayLayerConfig> = object : LinkedHashMap<String, OverlayLayerConfig>() {
        @Synchronized override fun put(key: String, value: OverlayLayerConfig): OverlayLayerConfig? {
            if (!containsKey(key) && mapView.graphicsOverlays.remove(value.overlay)) mapView.graphicsOverlays.add(value.overlay)
            return super.put(key, value)
        }
    }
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
    @JvmField var layers: List<Any> = ArrayList()
    @JvmField var layerJson = JSONObject()
    val layerStats = JSONObject()
    val cadOnMap: MutableMap<Int, Int> = LinkedHashMap()
    /** The open drawing's own layers, by id, as applyLayers lists them (MainActionListener 17 and 1 clear it); overlayMap holds the other layers. */
    @JvmField val layerMap = LinkedHashMap<String, JSONObject>()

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
    /** The open drawing's system (the one chosen for it, else the map's): its loads are layers in it (DeferredTask 0). */
    val currentWkid: Int get() = if (selectedCadPcs != 0) selectedCadPcs else pcsWkid
    val mapWkid: Int get() = pcsWkid

    // files, CAD and load state
    @JvmField var fileType = ""
    var loadFileType = "SHP"
    @JvmField var dataType = "DXF"
    /** "START" while a CAD load runs (its stop bar shows), "END" once stopped: the stop bar goes. */
    var loadState = ""
        set(value) { field = value; if (value == "END") binding.cadLoadStopLayer.visibility = View.GONE }
    var layerName = ""
    @JvmField var cadFileName = ""
    @JvmField var cadFilePath = ""
    @JvmField var cadLayerName = ""
    @JvmField var cadLayerData = ""
    @JvmField var cadName = ""
    @JvmField var cadPath = ""
    // Handed to the file loaders (KmlContext, MapOverlayHelper) as their cxdThread state; they stop on "cxdStop".
    @JvmField var projectPath = ""
    var sketchInfo = ""
    val lastText: String get() = sketchInfo
    @JvmField val styleName = ""
    @JvmField val layerColor = 0
    // KmlContext's and MapOverlayHelper's mode: the geographic system (WKID) the loaders describe and measure layers in.
    @JvmField var lineWidth = 4490
    val shpLoadOption = 0
    var currentBaseMapType: String? = null
    var lastBaseMapType: String? = null
    val selectedBaseMap: String? get() = currentBaseMapType
    val selectedBaseMapIndex: String get() = currentBaseMapType ?: "3"

    // threads, dialogs, pending work
    @JvmField var exportThread: Thread = Thread()
    /** The last export thread (DialogConfirmListener); a graphic's callout menu (ActionClickListener 3) hands it to CalloutController, so it is never null. */
    @JvmField var workerThread: Thread? = Thread()
    @JvmField var syncThread: Thread? = null
    @JvmField var downloadTask: Call? = null
    @JvmField var bottomDialog: BottomSheetDialog? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    var resultDialog: BottomSheetDialog? = null
    /** The layer list dialog: GraphicLayerClickListener opens it as layerDialog, its buttons close it as bottomDialog / layerPopup. */
    var layerDialog: BottomSheetDialog? get() = bottomDialog
        set(value) { bottomDialog = value }
    var topologyDialog: Dialog? = null
    @JvmField var menuDialog: Dialog? = null
    var progressDialog: ProgressBar? = null
    @JvmField var syncAnimation: Animation? = null
    @JvmField var messageBadge: Any? = null
    lateinit var requestDataLauncher: ActivityResultLauncher<Intent>
    /** The file picker of the open-file menu: each picked file opens as FilePickDialogClickListener 1 opens it (app folders). */
    lateinit var openFileLauncher: ActivityResultLauncher<Intent>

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
        loadWkids()
        currentBaseMapType = MapConfig.defaultBaseMapType
        createBaseMap(currentBaseMapType)
        sketchEditor = SketchEditor()
        mapView.sketchEditor = sketchEditor
        sketchEditor!!.addGeometryChangedListener(app.ui.SketchMenuHandler(this, mapConfig, mapConfig, 0))
        mapView.setOnTouchListener(app.ui.GraphicsTouchListener(this, mapConfig, mapView))
        callout = mapView.callout
        locationDisplay = mapView.locationDisplay
        locationDisplay!!.addLocationChangedListener(MapInteractionListener(this, null, 0))
        mapView.addMapScaleChangedListener(MainEventHandler(this, 0))
        mapView.addMapRotationChangedListener(MainEventHandler(this, 0))
        @Suppress("UNCHECKED_CAST")
        mapView.graphicsOverlays.addListChangedListener(MainEventHandler(this, 2) as ListChangedListener<GraphicsOverlay>)
        requestDataLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainEventHandler(this, 0))
        openFileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            if (result.resultCode != RESULT_OK || data == null) return@registerForActivityResult
            val uris = data.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } } ?: listOfNotNull(data.data)
            // a picked shapefile's other files (.shx, .dbf, .prj, ...) are its parts: copied beside it before it opens, not opened as files
            val names = uris.map { getFileName(it) }
            val parts = uris.filterIndexed { i, _ -> names.any { it != names[i] && it.endsWith(".shp", true) && it.substringBeforeLast('.') == names[i].substringBeforeLast('.') } }
            for (uri in parts) app.support.AppHelper.getFilePathFromUri(this, uri, "CACHE")
            for (uri in uris - parts.toSet()) FilePickDialogClickListener(Ref.ObjectRef<Any?>().apply { element = uri }, this, Ref.ObjectRef<Any?>(), 1).onClick(null, 0)
        }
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
        binding.stateDetermine.setOnTouchListener(app.ui.TouchBackgroundListener(7))
        binding.stateDetermine.setOnClickListener(app.ui.GeometryOperationListener(this))
        firstToolView = pointButton
        secondToolView = sketchButton
        thirdToolView = polygonButton
        fourthToolView = findViewById(R.id.moreSketchMode)

        handleIntentFiles(intent)
        if (MapConfig.privacyPolicy != true) showPrivacyPolicy(mapConfig) else continueStartup()
    }

    /** First run: the service agreement and privacy policy; agreeing (ActionClickListener 1) starts the guide. */
    fun showPrivacyPolicy(mapConfig: MapConfig) {
        val text = TextView(this)
        val s = android.text.SpannableString("请阅读《服务协议》和《隐私政策》，同意后开始使用。")
        s.setSpan(app.ui.AgreementLinkSpan(this), 3, 9, 0)
        s.setSpan(app.ui.PrivacyPolicySpan(text, this), 10, 16, 0)
        text.text = s
        text.movementMethod = android.text.method.LinkMovementMethod.getInstance()
        val dialog = android.app.AlertDialog.Builder(this).setTitle("服务协议和隐私政策").setView(text).setCancelable(false)
            .setPositiveButton("同意", null).setNegativeButton("不同意") { _, _ -> finish() }.show()
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(app.ui.ActionClickListener(dialog, mapConfig, this))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntentFiles(intent)
    }

    /** DispatchRunnable 13: a plain launch (MAIN) restores the last session, files shared in (VIEW/SEND) are opened. */
    private fun handleIntentFiles(intent: Intent?) {
        if (intent != null && (intent.action == Intent.ACTION_MAIN || intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_SEND)) {
            runOnUiThread(app.handler.DispatchRunnable(13, this, app.dialog.LoadingDialog(this)))
        }
    }

    /** The geographic and projected systems stored in the settings (CGCS2000 when none is). */
    private fun loadWkids() {
        gcsWkid = if (MapConfig.gcsWkidId != 0) MapConfig.gcsWkidId else 4490
        lineWidth = gcsWkid
        pcsWkid = if (MapConfig.pcsWkidId != 0) MapConfig.pcsWkidId else gcsWkid
    }

    /** The location switch as it stood when the screen was left (onPause). */
    private var locating: Boolean? = null

    override fun onPause() {
        locating = MapConfig.locationSetting
        mapView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.resume()
        // Settings and Coordinate systems store their choices: the map screen takes them up on its return.
        MapConfig(this, 12)
        loadWkids()
        refreshMap()
        refreshTools()
        // the location switch turned on while the screen was away locates, as it does at the start
        if (locating == false && MapConfig.locationSetting == true) startLocationDisplay(false)
        showOnlineEntry()
    }

    /** Back: the exit dialog; exit closes the screen (ExitDialogClickListener 0), cancel closes the dialog. */
    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent): Boolean {
        if (keyCode != android.view.KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        val dialog = android.app.AlertDialog.Builder(this).setMessage("确定要退出吗？").setPositiveButton("退出", null).setNeutralButton("取消", null).show()
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(app.ui.ExitDialogClickListener(dialog, this))
        return true
    }

    override fun onDestroy() {
        saveSession()
        mapView.dispose()
        super.onDestroy()
    }

    // ----- base map and view -----
    fun createBaseMap(baseMapType: String?): ArcGISMap {
        // the base map carries its type as its name; the catalogue's choice ("7", MapConfig.backupMap) is a layer
        // of its server type on its url (the stand-in engine draws no tiles)
        val source = if (baseMapType == "7") JSONObject(MapConfig.backupMap) else JSONObject()
        val basemap = when (source.optString("serverType")) {
            "ARCGIS" -> Basemap(ArcGISTiledLayer(source.getString("url")))
            "WEBTILED" -> Basemap(WebTiledLayer(source.getString("url")))
            else -> Basemap()
        }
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
        return map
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
    /**
     * Slides a panel in (direction 0, from [height] below) or out (direction 1); for the edit bar,
     * ToolbarAnimationListener hides the draw buttons once it is in and shows them as it goes out.
     */
    fun animateView(view: View, height: Int, direction: Int) {
        val show = direction == 0
        val anim = if (show) TranslateAnimation(0f, 0f, height.toFloat(), 0f) else TranslateAnimation(0f, 0f, 0f, height.toFloat())
        anim.duration = 200
        anim.setAnimationListener(app.ui.ToolbarAnimationListener(this, direction))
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

    val progressText: TextView get() = findViewById<TextView>(R.id.loadingText)!!

    fun showTip(text: String) {
        if (text.isEmpty()) return
        binding.tipsContent.text = text
        binding.permissionTips.visibility = View.VISIBLE
        // online, the text goes to the chosen friend too: the chat input's send button, and the drawing modes while synchronising
        if (MyMqttService.mqttClient?.isConnected == true) sendText(text)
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

    /** Clears the sketch geometry, its overlay, the callout and selection a tap while drawing made, and the selection of the draw buttons. */
    fun clearSketch() {
        sketchEditor?.clearGeometry()
        dismissPanel()
        clearSelection()
        sketchOverlay.graphics.clear()
        pointBuffer.clear()
        for (b in listOf(pointButton, polygonButton, sketchButton, freehandButton)) b?.isSelected = false
    }

    /** Leaves drawing: stops the editor, ends the draw mode and brings the draw bar back as the 绘图工具 setting has it. */
    fun cancelSketch() {
        sketchEditor?.stop()
        isDrawing = false
        isSketching = false
        isFrameSelectMode = false
        drawState = 0
        app.ui.AppInstanceProvider.getApplication().mapType = app.gis.ui.DrawMode.NORMAL
        animateView(binding.editButton, bottomBar.height, 1)
        showDrawBar()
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

    /** One part of the sketch as a dashed line, each side labelled with its length at its midpoint. */
    fun drawPart(overlay: GraphicsOverlay, part: ImmutablePart) {
        val points = PointCollection(part.spatialReference)
        for (p in part.points) points.add(p)
        overlay.graphics.add(Graphic(Polyline(points), SimpleLineSymbol(SimpleLineSymbol.Style.DASH, Color.RED, 2f)))
        part.forEach(app.ui.MidpointLabelFunction(part.spatialReference.wkid, overlay, this))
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

    /** Copies the symbol and style attributes of [source] to [target]; the target keeps its own id, name and fields. */
    fun styleGraphic(target: Graphic, source: Graphic) {
        target.symbol = source.symbol
        target.attributes.putAll(source.attributes.filterKeys { it != "id" && it != "name" && it != "fieldToJson" })
    }

    /** The coordinate system of the graphic's layer (its index); a graphic in no layer has its geometry's. */
    fun getGraphicEpsg(graphic: Graphic): Int {
        overlayMap.values.firstOrNull { it.overlay == graphic.graphicsOverlay }?.let { return it.index }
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
        // a system that pcs_wkid.txt doesn't list (a geographic one) reads "null" there
        val name = MapConfig.getProjectionDescription(this, wkid)
        return if (name == "null") "EPSG:$wkid" else name
    }

    /** New id for a graphic or layer: the time stamp and a running counter (loaders' threads at once get a count each). */
    @Synchronized fun generateId(): String {
        graphicCounter++
        return SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(Date()) + "_" + graphicCounter
    }

    /** A text graphic; [type] is its "type" attribute ("MTEXT", as the text mark's sync record names it). */
    fun createTextGraphic(point: Point, text: String, size: Float, color: Int, haloColor: Int, haloWidth: Float, offsetColor: Int, angle: Float, type: String, align: Int): Graphic {
        val symbol = TextSymbol(size, text, color, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE)
        symbol.haloColor = haloColor
        symbol.haloWidth = haloWidth
        symbol.angle = angle
        val graphic = Graphic(point, symbol)
        graphic.attributes["id"] = generateId()
        graphic.attributes["text"] = text
        graphic.attributes["type"] = type
        return graphic
    }

    fun createPictureMarkerSymbolFromDrawable(point: Point, drawable: BitmapDrawable, markUrl: String?, markSize: Float) {
        // PictureMarkerTask puts the sized icon into the current layer (or a new mark layer) once the symbol is made
        val symbol = PictureMarkerSymbol.createAsync(drawable)
        symbol.addDoneListener(app.ui.PictureMarkerTask(symbol, markSize, point, this, markUrl ?: ""))
    }

    /** The mark icon's file; a bundled icon (assets' "mark" folder) is copied there the first time. */
    // a picture mark's photo is in the cache's tempIcons folder (WatermarkSaveTask); marks' icons come from the assets
    fun getMarkFilePath(name: String): String = File(externalCacheDir, "tempIcons/$name").takeIf { it.isFile }?.absolutePath ?: File(getExternalFilesDir("mark"), name).also { file ->
        if (!file.exists()) runCatching { assets.open("mark/$name").use { input -> file.outputStream().use { input.copyTo(it) } } }
    }.absolutePath

    /** The coordinate system line's text for a layer's system ([index] is its wkid), as the start shows it. */
    fun getLayerName(index: Int): String = getCoordinateSystemName(index)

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
    /** Nobody is signed in (MapConfig.onOff false): the sign-in sheet, as the callout's gates show it. */
    fun onUnauthorized() {
        app.gis.ui.CalloutController(this, mapView, graphicMap, graphicCounter, exportThread).showLoginPrompt()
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
            openFileLauncher.launch(intent)
            return
        }
        when (item.itemId) {
            R.id.toolCoordGuide -> startActivity(Intent(this, com.raldetro.app.gis_tools.GisCoordGuide::class.java))
            // Map screenshot: the exported image goes to DispatchRunnable 12 (MapExportTask saves it and opens the viewer).
            R.id.toolScreenshot -> {
                val export = mapView.exportImageAsync()
                export.addDoneListener(app.handler.DispatchRunnable(12, export, this))
            }
            // Place search: the name goes to KmlSaveConfirmListener 1, which starts SearchTask
            // (ServerResponseCallback 1 lists the places).
            R.id.toolPlaceSearch -> {
                val appSetupInfo = MapConfig(this, 12)
                val view = android.view.LayoutInflater.from(this).inflate(R.layout.stralertdialog, null, false)
                val placeName = view.findViewById<EditText>(R.id.PlaceName)
                placeName.setText(MapConfig.tempPlaceName)
                val placeCode = Ref.ObjectRef<Any?>()
                placeCode.element = MapConfig.searchRange ?: ""
                android.app.AlertDialog.Builder(this).setTitle("地名搜索").setView(view)
                    .setPositiveButton("搜索", KmlSaveConfirmListener(appSetupInfo, placeName, this, placeCode))
                    .setNeutralButton("取消", null).show()
            }
            // Standard map sheets: every edit of the name is queried by MapQueryWatcher into the list.
            R.id.toolMapSheet -> {
                val box = LinearLayout(this)
                box.orientation = LinearLayout.VERTICAL
                val input = EditText(this)
                input.hint = "图名"
                val list = RecyclerView(this)
                list.layoutManager = LinearLayoutManager(this)
                box.addView(input)
                box.addView(list)
                input.addTextChangedListener(MapQueryWatcher(input, this, list))
                android.app.AlertDialog.Builder(this).setTitle("标准地图").setView(box).setNeutralButton("关闭", null).show()
            }
            // Vector data: ClickDispatcher 9 searches in the web view, whose DownloadWebViewClient
            // hands data links to downVectorData.
            R.id.toolMapData -> {
                val box = LinearLayout(this)
                box.orientation = LinearLayout.VERTICAL
                val row = LinearLayout(this)
                val input = EditText(this)
                input.hint = "数据名称"
                val search = Button(this)
                search.text = "搜索"
                row.addView(input, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                row.addView(search)
                val bar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal)
                bar.max = 100
                bar.visibility = View.GONE
                val web = WebView(this)
                web.webViewClient = DownloadWebViewClient(this, bar)
                search.setOnClickListener(ClickDispatcher(9, input, web))
                box.addView(row)
                box.addView(bar)
                box.addView(web, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels / 2))
                val dialog = android.app.AlertDialog.Builder(this).setTitle("矢量数据").setView(box).setNeutralButton("关闭", null).show()
                // closing while a download runs asks first whether to stop it (ExitDialogClickListener 1)
                dialog.getButton(android.app.AlertDialog.BUTTON_NEUTRAL).setOnClickListener(app.ui.ExitDialogClickListener(this, dialog))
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
    /** Save on exit: every layer is written to ddExitSave.cxd by the exporter's save-all path (LayerExportTask 5). */
    fun saveSession() {
        val exporter = KmzExporter2(this, mapView, overlayMap, exportThread)
        exporter.showSaveLayerDialog(
            com.google.android.material.bottomsheet.BottomSheetDialog(this), statusText, "", "", 0, FileType.CXD, progressBar!!, true
        )
        // the screen is going away: the layers are written before it is gone
        exportThread = exporter.saveThread
        exportThread.join(10000)
    }

    fun hasStoragePermission(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    fun checkAndRequestStoragePermissions() {
        if (!hasStoragePermission()) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        }
    }

    /**
     * The users the online menu lists: with [online] everyone heard going online (mqttall), else the
     * friends (mqttuser rows with isFriend 1); a non-empty [filter] matches part of the nickname or id.
     */
    fun searchUsers(filter: String, online: Boolean): ArrayList<OnlineFriend> {
        val users = ArrayList<OnlineFriend>()
        val db = app.gis.ui.DiDianDatabaseHelper(this).writableDatabase
        db.query(if (online) "mqttall" else "mqttuser", null, "(nickName LIKE ? OR userId LIKE ?)" + (if (online) "" else " AND isFriend=1"),
            arrayOf("%$filter%", "%$filter%"), null, null, null).use { c ->
            while (c.moveToNext()) users.add(OnlineFriend().apply {
                userId = c.getString(c.getColumnIndexOrThrow("userId")); name = c.getString(c.getColumnIndexOrThrow("nickName"))
                label = c.getString(c.getColumnIndexOrThrow("notes")); avatarUrl = c.getString(c.getColumnIndexOrThrow("userHeadUrl"))
                state = c.getInt(c.getColumnIndexOrThrow("statusCode"))
            })
        }
        db.close()
        return users
    }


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
    /** The operation panel's prompt under its title ("select two graphics", "tap confirm"). */
    fun getHintView(): TextView? = binding.statePromptInfo
    fun getOperationIcon(): View = binding.stateIcon
    fun getLoadingView(): View = loadingView!!
    fun loadingPanel(): View = loadingView!!
    /** The layer button, shown once a KML layer has loaded (MultiTaskRunnable 1), as the other loaders show it. */
    fun loadingContainer(): View = binding.geometryLayer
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
    val dingWeiButton: View get() = binding.freehandPolygonButton
    val locateButton: View get() = binding.offPositioning
    val locateView: View get() = binding.offPositioning
    val scaleView: View get() = binding.mScaleText
    val editToolsLayout: View get() = binding.editButton
    val infoTextView: TextView @JvmName("infoTextViewProperty") get() = binding.statePromptInfo
    val promptView: TextView get() = binding.statePromptInfo
    val statePromptView: TextView get() = binding.statePromptInfo
    val drawOverlay: GraphicsOverlay get() = sketchOverlay
    /** The four draw tools, hidden and shown together with the draw bar and enabled once the map has loaded. */
    @JvmField var firstToolView: View? = null
    @JvmField var secondToolView: View? = null
    @JvmField var thirdToolView: View? = null
    @JvmField var fourthToolView: View? = null
    /** Base map switch and tool box: enabled once the map has loaded. */
    val leftButtonHolder: Lazy<View> = lazy { binding.SwitchMaps }
    val rightButtonHolder: Lazy<View> = lazy { binding.ToolBox }
    fun getToolbarSwitch(): View = binding.navigationTool
    val infoPanel: View? @JvmName("infoPanelProperty") get() = binding.geoOperationalState
    /** getPanelView() read as a property (GraphicsTouchListener): the edit bar, shown while a sketch runs. */
    val panelView: View? @JvmName("geoPanelView") get() = binding.editButton
    fun getInfoPanel(): View = binding.geoOperationalState
    fun chatView(): View = binding.mqttSendMessageLayer
    val msgTxt: View? get() = binding.mqttMessageLayer
    /** Visible while a CAD drawing loads. */
    val map_load: View? get() = binding.cadLoadStopLayer
    @JvmField var fileDialog: Dialog? = null
    var update1Dialog1: Dialog? = null
    val layerPopup: Dialog? get() = layerDialog
    val mapCallout: Callout get() = callout!!

    // ----- layers -----
    /** Key of a new layer: the time stamp, counted with generateId's ids (both key overlayMap). */
    fun createLayerKey(): String = generateId().also { layerCounter++ }

    /** Layer list changed: the layer name line shows the selected layer. */
    /** The map's overlay list changes on the loaders' threads too: the text is set on the UI thread. */
    fun refreshLayerList() {
        runOnUiThread {
            val cfg = overlayMap[app.ui.AppInstanceProvider.getApplication().selectedId]
            binding.mCoordinateText.text = getCoordinateSystemName(cfg?.index ?: pcsWkid)
        }
    }

    fun layerDisplayName(name: String): String = if (name.length > 12) name.substring(0, 12) + "…" else name

    /** CAD layers of the open drawing, from layerJson, into the layer list. */
    fun applyLayers(name: String, json: JSONObject) {
        layerName = name
        layerJson = json
        for (key in json.keys()) layerMap[key] = json.getJSONObject(key)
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
        app.ui.AppInstanceProvider.getApplication().mapType = app.gis.ui.DrawMode.NORMAL
        binding.editButton.visibility = View.GONE
        showDrawBar()
    }

    fun activateSketch(button: ImageButton, mode: SketchCreationMode) = startSketch(button, mode)

    fun showMessage(text: String) = showTip(text)

    fun logEvent(event: String) {
        lastAction = event
        Log.d(TAG, event)
    }

    /** Before a geometry operation: the callout and the last operation's extent outline go; the selected pair stays. */
    fun resetEditing() {
        callout?.dismiss()
        extentOverlay.graphics.clear()
        mapView.graphicsOverlays.remove(extentOverlay)
    }

    fun clearEditState() = resetEditState()

    fun pickImage() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        pickImageLauncher.launch(intent)
    }

    fun resolveFileName(uri: Uri): String? = getFileName(uri).ifEmpty { null }

    /** Each shared-in file is loaded as a layer by its type. */
    fun loadImageFiles(files: ArrayList<String>) = openFiles(files)

    fun importDatFiles(files: ArrayList<String>) = loadImageFiles(files)

    // ----- CAD drawings: DWG through the native reader, DXF through CadLoadTask -----
    var dwgArcPointNum = 36
    var dwgCirclePointNum = 72

    /** Reads the DWG file; returns the number of entities it holds. */
    fun getDwg(path: String): Int = DwgNativeLibrary.getDwg(path)

    fun freeDwg() = DwgNativeLibrary.freeDwg()

    /** The layers of the loaded DWG drawing, into layerJson. */
    fun getDwgLayers() {
        DwgNativeLibrary.getDwgLayers()
        applyLayers(cadName, layerJson)
    }

    /** One page (entities start until end) of a DWG layer; layer -1 is every layer. */
    fun getLayerEntity(layerId: Int, color: Int, layerName: String, start: Int, end: Int) =
        DwgNativeLibrary.getLayerEntity(layerId, color, layerName, start, end)

    /**
     * Draws the entities start until end of a DXF layer (-1: every layer) that CadLoadTask read
     * into [layers]: lines and outlines in the layer colour, points and texts as markers and text.
     */
    fun laodDxfEntity(layerId: Int, color: Int, layerName: String, start: Int, end: Int) {
        val overlay = graphicsOverlay
        var index = 0
        for (group in layers) {
            group as LayerGroup
            if (layerId != -1 && group.id.toInt() != layerId) continue
            val lineColor = if (layerId == -1) group.color.toInt().let { if (it == 7 || it == 0) Color.BLACK else layerJson.optJSONObject(group.id.toString())?.optInt("color", Color.BLACK) ?: Color.BLACK } else color
            for (entity in group.entities) {
                if (index++ < start) continue
                if (index > end) break
                val graphic = dxfGraphic(entity as DxfEntity, lineColor) ?: continue
                graphic.attributes["layerName"] = group.name
                overlay.graphics.add(graphic)
                loadedCount++
            }
        }
        runOnUiThread {
            // the load is a layer of the map (DeferredTask 0: listed, selected, zoomed to)
            cadOverlays.add(overlay)
            app.ui.DeferredTask(color, this, layerName).run()
            statusText.text = "  $layerName：已加载 $loadedCount  "
            // the load's last entities are drawn: the loading panel (ClickDispatcher 5) goes
            if (end >= entityCount) loadingView!!.visibility = View.GONE
        }
    }

    /** A DXF entity's JTS geometry as a map graphic in the drawing's coordinate system. */
    private fun dxfGraphic(entity: DxfEntity, color: Int): Graphic? {
        val sr = SpatialReference.create(currentWkid)
        val coordinates = entity.geometry.coordinates
        if (coordinates.isEmpty()) return null
        // the style attributes the exporters read, as the other loaders' graphics carry them, in the colour drawn
        val attributes = mapOf("name" to "", "text" to (entity.text ?: ""), "label" to "")
        if (coordinates.size == 1) {
            val point = Point(coordinates[0].x, coordinates[0].y, sr)
            val text = entity.text
            return if (entity.type == "TEXT" || entity.type == "MTEXT") Graphic(point, attributes + mapOf("type" to entity.type, "textColor" to "$color", "textSize" to "10", "pointColor" to "${Color.TRANSPARENT}", "pointSize" to "0"), TextSymbol(10f, text ?: "", color, TextSymbol.HorizontalAlignment.LEFT, TextSymbol.VerticalAlignment.BOTTOM))
            else Graphic(point, attributes + mapOf("type" to "POINT", "pointColor" to "$color", "pointSize" to "4"), SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, color, 4f))
        }
        val points = PointCollection(sr)
        for (c in coordinates) points.add(Point(c.x, c.y, sr))
        return Graphic(Polyline(points), attributes + mapOf("type" to "LWPOLYLINE", "lineColor" to "$color", "lineWidth" to "1"), SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 1f))
    }

    /** Starts the paged load of the open DWG drawing: the loaded count starts again. */
    fun dwgStartLoad() {
        loadState = "START"
        loadedCount = 0
        // a layer row's load (EntityLoadTask) ends at the count CadLayerClickListener set
        layerMode = entityCount
        binding.cadLoadStopLayer.visibility = View.VISIBLE
    }

    /**
     * Draws the read drawing's entities (MainUiRunnable 4 after a DXF is read, MultiActionClickListener 5
     * after its coordinate system is chosen): the load button's code, ClickDispatcher 5, which draws
     * entities 0 until layerIndex.
     */
    fun loadCadLayers(path: String, name: String) {
        layerIndex = entityCount
        removeCadOverlays()
        app.ui.ClickDispatcher(5, this, name).onClick(binding.dwgdxfLayer)
    }

    /** The open drawing's graphics leave the map: every overlay its loads drew into, with its layer; the other layers stay. */
    fun removeCadOverlays() {
        mapView.graphicsOverlays.removeAll(cadOverlays)
        overlayMap.values.removeAll { it.overlay in cadOverlays }
        cadOverlays.clear()
        if (!overlayMap.containsKey(app.ui.AppInstanceProvider.getApplication().selectedId)) app.ui.AppInstanceProvider.getApplication().selectedId = "0"
    }

    /** Opens a DXF or DWG drawing: CadLoadTask reads its layers (mode 0 DWG, 1 DXF). */
    fun readCadFile(path: String, name: String) {
        cadPath = path
        cadName = name
        cadFilePath = path
        selectedCadPcs = 0
        fileType = if (path.lowercase(Locale.ROOT).endsWith(".dwg")) "DWG" else "DXF"
        statusText.text = "  正在读取$name......  "
        Thread { CadLoadTask(this, arrayListOf(path), 0, name, if (fileType == "DWG") 0 else 1).invoke() }.start()
    }

    /** A file loads in the coordinate system its [spatialRef] names; when it names none the user picks one. */
    fun ddSelectCoordinateSystem(path: String, layerName: String, type: String, spatialRef: Any?) {
        val fileWkid = (spatialRef as? org.gdal.osr.SpatialReference)?.GetAuthorityCode(null)?.toIntOrNull()
        if (fileWkid != null) return loadInCoordinateSystem(path, layerName, type, fileWkid)
        pickWkid("选择${layerName}的坐标系") { wkid -> loadInCoordinateSystem(path, layerName, type, wkid) }
    }

    private fun loadInCoordinateSystem(path: String, layerName: String, type: String, wkid: Int) {
        if (type == "SHP") {
            loadFileType = "SHP"
            ShapefileLoader2(this, mapView, overlayMap, graphicMap, statePromptView, progressBar!!, shpLoadOption, geometryLayerButton, appOpenFile, layerPanel).parseShapefile(null, path, wkid)
        } else {
            dwgWkid = wkid
            readCadFile(path, layerName)
        }
    }

    // ----- opening files -----
    /** Opens each file as a layer by its type (M2). */
    fun openFiles(files: ArrayList<String>) {
        for (path in files) {
            val file = File(path)
            val ext = file.extension.lowercase(Locale.ROOT)
            appOpenFile.add(path)
            statusText.text = "  正在打开：" + file.name
            when (ext) {
                "shp" -> { loadFileType = "SHP"
                    // a shapefile whose .prj names its system loads in it (ClickActionHandler 2 does the same); one without keeps the map's
                    val dataSource = app.util.CommonUtils.getDriverByName("ESRI Shapefile").Open(path)
                    val ref = dataSource?.GetLayer(0)?.GetSpatialRef()
                    dataSource?.delete()
                    if (ref != null) ddSelectCoordinateSystem(path, file.nameWithoutExtension, "SHP", ref)
                    else ShapefileLoader2(this, mapView, overlayMap, graphicMap, statePromptView, progressBar!!, shpLoadOption, geometryLayerButton, appOpenFile, layerPanel).parseShapefile(null, path, pcsWkid) }
                "kml", "kmz" -> { loadFileType = "KML"; Thread(OverlayLoadTask(if (ext == "kml") FileType.KML else FileType.KMZ, this, GraphicsOverlay().also { mapView.graphicsOverlays.add(it) }, path, progressBar!!)::invoke).start() }
                "gpx" -> { loadFileType = "GPX"; Thread(GpxImportTask(gcsWkid, this, path)::invoke).start() }
                // the x, y (z) columns are picked in the import template (GraphicTask 1, then KmlSaveConfirmListener 3 calls importTableFile)
                "csv", "txt" -> { loadFileType = "CSV"; Thread(app.ui.GraphicTask(file, this, ArrayList<Any?>(), Ref.IntRef(), arrayListOf(file.nameWithoutExtension), listOf(path))::invoke).start() }
                "dxf", "dwg" -> readCadFile(path, file.nameWithoutExtension)
                "dat", "cxd" -> openDatFiles(arrayListOf(path))
                "geojson", "json" -> { loadFileType = "GEOJSON"; app.gis.ui.ShapefileLoader.loadShapefile(app.gis.ui.ShapefileLoader(this, mapView, overlayMap, graphicMap, statePromptView, progressBar!!, projectPath, 0, geometryLayerButton, appOpenFile), path) }
                // an archive (a download of the vector-data search) is unpacked as the open-file menu unpacks one (FilePickDialogClickListener)
                "zip", "7z" -> app.fileutil.FileUtil.extractFromUri(this, androidx.core.content.FileProvider.getUriForFile(this, "$packageName.provider", file), "CACHE").let {
                    if (it == "noshp") com.google.android.material.snackbar.Snackbar.make(mapView, "错误：\n 压缩文件中没有可打开的图形文件！ ", -1).show() else openFiles(arrayListOf(it.toString())) }
                else -> showToast("不支持的文件：" + file.name)
            }
        }
    }

    /** DAT/CXD files: the graphics JSON they hold, loaded as layers. */
    fun openDatFiles(files: ArrayList<String>) {
        for (path in files) {
            val text = getGraphicData(path)
            if (text.isEmpty()) continue
            try {
                loadGraphicMsg(progressBar!!, JSONArray(JSONObject(text).getString("data")))
            } catch (e: Exception) {
                try { loadGraphicMsg(progressBar!!, JSONArray(text)) } catch (e2: Exception) { if (!loadDatCoordinates(File(path).nameWithoutExtension, text)) showToast("读取数据出错") }
            }
        }
    }

    fun handleFileList(files: ArrayList<String>) = openFiles(files)

    /** Text of a graphics data file ("" when it can't be read). */
    fun getGraphicData(path: String): String = try { File(path).readText() } catch (e: Exception) { "" }

    /** Graphics written by saveSession/graphicToJson, back on the map, one layer per layerKey. */
    fun loadGraphicMsg(progressBar: ProgressBar, array: JSONArray) {
        // a received graphics load runs on MapActionTask2's thread: the views change on the UI thread
        runOnUiThread { progressBar.visibility = View.VISIBLE }
        // a graphic sent by a friend (MapConfig.graphicToJson) keeps the symbol and attributes sent: GraphicBuilder reads
        // polygons and points into their layerKey's layer, PolylineGraphics builds lines
        @Suppress("UNCHECKED_CAST") val builder = app.gis.ui.GraphicBuilder(this, mapView, overlayMap.let { it as LinkedHashMap<String, Any> }, 0, pcsWkid)
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            val type = obj.optString("geometryType")
            // a point is read as the multipoint of its one point, and keeps its point
            val point = if (type == "POINT" && obj.optString("type") == "POINT") Geometry.fromJson(obj.getString("coordinate")) as? Point else null
            point?.let { obj.put("coordinate", JSONObject().put("points", JSONArray().put(JSONArray().put(it.x).put(it.y)))) }
            val built = when (type) {
                "POLYGON" -> builder.parsePolygonGraphic(obj)
                "MULTIPOINT" -> builder.parseTextGraphic(obj)
                else -> point?.let { builder.parseTextGraphic(obj).onEach { (_, graphic) -> graphic.geometry = it } }
            }
            if (built != null) {
                graphicMap.putAll(built)
                overlayMap[obj.getString("layerKey")]!!.overlay.let { if (it !in mapView.graphicsOverlays) mapView.graphicsOverlays.add(it) }
                continue
            }
            // a graphic sent by a friend holds its geometry under "coordinate"
            val geometry = Geometry.fromJson(obj.optString("geometry", obj.optString("coordinate", obj.toString()))) ?: continue
            val key = obj.optString("layerKey", createLayerKey())
            val cfg = overlayMap.getOrPut(key) {
                val overlay = GraphicsOverlay()
                mapView.graphicsOverlays.add(overlay)
                OverlayLayerConfig("null", obj.optString("layerName", "图形层"), 0, geometry.spatialReference?.wkid ?: pcsWkid, FileType.NONE, 0, "", null, "UTF-8", overlay)
            }
            val graphic = if (type != "POLYLINE") Graphic(geometry) else app.gis.ui.PolylineGraphics.createPolylineGraphic(app.gis.ui.PolylineGraphics(), "", "", obj.getInt("lineColor"), obj.getDouble("lineWidth").toFloat(),
                (app.ui.LineStyle.values().firstOrNull { it.value == obj.getInt("lineStyle") } ?: app.ui.LineStyle.L_SOLID).style, obj.optString("name"), "", "null", geometry as Polyline, "", 0)
                .apply { for (name in obj.keys()) if (name != "coordinate") attributes[name] = obj.get(name).toString() }
            val id = obj.optString("id", generateId())
            graphic.attributes["id"] = id
            graphic.attributes["layerName"] = cfg.label
            cfg.overlay.graphics.add(graphic)
            graphicMap[id] = graphic
        }
        runOnUiThread {
            progressBar.visibility = View.GONE
            loadingView?.visibility = View.GONE
            geometryLayerButton.visibility = View.VISIBLE
        }
    }

    /** A file picked for a type (DWG opens the file picker, others open at once). */
    fun importFile(path: String, type: String, view: TextView) {
        fileType = type
        if (path.isEmpty()) {
            view.text = "  请选择${type}文件  "
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            requestDataLauncher.launch(intent)
        } else {
            view.text = File(path).name
            openFiles(arrayListOf(path))
        }
    }

    /** A coordinate table: [content] is the file, [indices] the x, y (and z) columns of each row; its points are read in the system the user confirms ([type] "COORDINATE"). */
    fun importTableFile(header: String, content: String, type: String, indices: List<*>) {
        val file = File(content)
        showInputCoordinateSystem(type, file.absolutePath, file.nameWithoutExtension.ifEmpty { header }, indices)
    }

    /**
     * The coordinate system of typed points ([tag] "SINGLE_POINT") or of a coordinate table ("COORDINATE"):
     * the current one with its wkid; a geographic one, or one of its projected systems, may be picked
     * instead. OK goes on in it (DialogConfirmListener 0).
     */
    fun showInputCoordinateSystem(tag: String, filePath: String, fileName: String, fileDir: Any?) {
        val tempWkid = Ref.IntRef().apply { element = pcsWkid }
        val cCSstrinfo = Ref.ObjectRef<Any?>().apply { element = "<font color='#4B4B4B'>坐标系:</font><font color='#FB0000'>${getCoordinateSystemName(pcsWkid)}</font><br><font color='#4B4B4B'>EPSG:</font><font color='#FB0000'>$pcsWkid</font>" }
        val state = Ref.IntRef()
        val gcsList = Ref.ObjectRef<Any?>().apply { element = wkidEntries(0) }
        val pcsList = Ref.ObjectRef<Any?>()
        val view = layoutInflater.inflate(R.layout.selection_input_point_projec, null, false)
        val current = view.findViewById<TextView>(R.id.selectProjection)
        val gcsInfo = view.findViewById<TextView>(R.id.selGcsInfo)
        val pcsInfo = view.findViewById<TextView>(R.id.selPcsInfo)
        val systems = view.findViewById<RecyclerView>(R.id.selectProjectWkid)
        current.text = android.text.Html.fromHtml(cCSstrinfo.element as String, android.text.Html.FROM_HTML_MODE_COMPACT)
        gcsInfo.visibility = View.GONE
        pcsInfo.visibility = View.GONE
        systems.layoutManager = LinearLayoutManager(this)
        systems.adapter = app.ui.WkidAdapter(gcsList.element as List<*>, this).apply {
            helper = app.ui.CoordinateInfoBinder(state, pcsInfo, gcsList, tempWkid, Ref.ObjectRef<Any?>(), current, cCSstrinfo, pcsList, 0)
        }
        gcsInfo.setOnClickListener(app.ui.ActionClickListener3(pcsInfo, state, systems, gcsList))
        pcsInfo.setOnClickListener(app.ui.GraphicSelectClickListener(gcsInfo, state, this, tempWkid, pcsList, systems, 0))
        view.findViewById<View>(R.id.tutorialCoord).setOnClickListener(MainActionListener(this, 2))
        android.app.AlertDialog.Builder(this).setTitle("选择输入坐标系：").setView(view).setCancelable(false)
            .setPositiveButton("确定", app.ui.DialogConfirmListener(tag, this, cCSstrinfo, tempWkid, filePath, fileName, fileDir, MapConfig(this, 12)))
            .setNeutralButton("取消", null).show()
    }

    /** Downloads a data file from the catalogue into the download folder, then opens it. */
    fun downVectorData(url: String, progressBar: ProgressBar) {
        progressBar.visibility = View.VISIBLE
        val dir = File(getExternalFilesDir(null), "didianFile/download").apply { mkdirs() }
        val target = File(dir, Uri.parse(url).lastPathSegment?.let { File(it).name }?.takeUnless { it.isEmpty() || it == "." || it == ".." } ?: generateId())
        val call = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).build())
        downloadTask = call
        call.enqueue(NetworkResponseHandler(progressBar, this, target))
    }

    /** A download of downVectorData has finished: the bar goes and the file is opened. */
    fun openDownloadedData(progressBar: ProgressBar, file: File) {
        downloadTask = null
        progressBar.visibility = View.GONE
        openFiles(arrayListOf(file.absolutePath))
    }

    // ----- graphics and layers -----
    /** Copies graphics into a layer the user picks from the layer list. */
    fun graphicsCopyLayer(graphics: MutableList<Graphic>, title: String) {
        val keys = overlayMap.keys.toList()
        if (keys.isEmpty()) {
            showToast("没有可用的图层")
            return
        }
        android.app.AlertDialog.Builder(this).setTitle(title)
            .setItems(keys.map { overlayMap[it]!!.label ?: it }.toTypedArray()) { _, which ->
                val cfg = overlayMap[keys[which]]!!
                for (g in graphics) {
                    val copy = Graphic(g.geometry, g.attributes, g.symbol)
                    val id = generateId()
                    copy.attributes["id"] = id
                    copy.attributes["layerName"] = cfg.label
                    cfg.overlay.graphics.add(copy)
                    graphicMap[id] = copy
                }
                statusText.text = "  已复制${graphics.size}个图形到" + cfg.label
            }.setNegativeButton("取消", null).show()
    }

    /** Topology check of every pair of graphics of a layer: [op] is the relation, [title] its name. */
    /** Topology check of a layer: GraphicTask pairs the related graphics and opens the result list (UiTaskRunnable 4). */
    fun topologyFun(overlay: GraphicsOverlay, title: String, op: String) {
        showProgress()
        Thread(app.ui.GraphicTask(overlay.graphics, op, ArrayList<Any?>(), title, this, overlay)::invoke).start()
    }

    /**
     * The graphic with its layer and coordinate system. A known [wkid] acts at once; an unknown one
     * first asks for the layer's coordinate system from the wkid list. Modes: "count" shows the
     * measurements, "selgra" opens the selected graphic's more menu, "projection" gives the layer the coordinate system.
     */
    fun showLayerProjectionDialog(layer: OverlayLayerConfig?, wkid: Int?, graphic: Graphic, mode: String) {
        // a known system is applied as it is, except when the user asks to convert the layer ("projection")
        if (mode != "projection" && wkid != null && MapConfig.isKnownWkid(this, wkid)) {
            applyLayerProjection(layer, wkid, graphic, mode)
            return
        }
        pickWkid("选择图层的坐标系") { applyLayerProjection(layer, it, graphic, mode) }
    }

    /** The entries of a wkid list (wkidFile): its last line, comma-separated. */
    private fun wkidEntries(code: Int): List<String> = assets.open(wkidFile(code)).bufferedReader().use { it.readLines().last() }.split(',')

    /** The projected systems of pcs_wkid.txt: its last line's label/wkid/name/central meridian entries, split. */
    private fun projectedSystems(): List<List<String>> = wkidEntries(1).map { it.trim().split('/') }.filter { it.size >= 3 }

    /** The two-stage picker (ProjectionSelectListener): a geographic system of gcs_wkid.txt, then one of its zones; OK hands on the last one picked. */
    private fun pickWkid(title: String, onPick: (Int) -> Unit) {
        val systems = wkidEntries(0)
        val rows = Ref.ObjectRef<MutableList<String>?>().apply { element = systems.toMutableList() }
        val wkid = Ref.IntRef()
        val list = RecyclerView(this).apply { layoutManager = LinearLayoutManager(this@MainActivity); adapter = app.ui.WkidAdapter(rows.element!!, this@MainActivity) }
        val name = TextView(this)
        val central = TextView(this)
        (list.adapter as app.ui.WkidAdapter).helper = ProjectionSelectListener(rows, Ref.IntRef(), this, list, wkid, Ref.ObjectRef(), systems, Ref.ObjectRef(), name, Ref.ObjectRef(), central)
        val content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(name); addView(central); addView(list) }
        android.app.AlertDialog.Builder(this).setTitle(title).setView(content)
            .setPositiveButton("确定") { _, _ -> if (wkid.element != 0) onPick(wkid.element) }.setNegativeButton("取消", null).show()
    }

    private fun applyLayerProjection(layer: OverlayLayerConfig?, wkid: Int, graphic: Graphic, mode: String) {
        when (mode) {
            "selgra" -> {
                layer?.index = wkid
                // the callout's more button, pressed again, opens the graphic's menu in the chosen system
                callout?.content?.findViewById<View>(R.id.geoMoreFunction)?.performClick()
            }
            "projection" -> if (layer != null) {
                layer.index = wkid
                statusText.text = "  ${layer.label}：${getCoordinateSystemName(wkid)}  "
            }
            // a tapped graphic's layer keeps the system chosen for it (as DialogActionHandler 0 stores it)
            else -> { layer?.index = wkid; infoText.text = "  坐标系：${getCoordinateSystemName(wkid)} \n${getGraphicsLengthArea(graphic, wkid)}" }
        }
    }

    /** Perimeter and area of a polygon being drawn. */
    fun polygonInfo(polygon: Polygon): String = getGraphicsLengthArea(Graphic(polygon), polygon.spatialReference?.wkid ?: pcsWkid)

    /** Length label of a line. */
    fun getLabelText(polyline: Polyline): String = formatNumber(GeometryEngine.length(polyline), 2)

    fun onPolylineChanged(polyline: Polyline) {
        sketchInfo = getGraphicsLengthArea(Graphic(polyline), polyline.spatialReference?.wkid ?: pcsWkid)
        tipText.text = sketchInfo
    }

    /** The measurement of the sketch at a point: kept as the label text and shown. */
    fun showGeometryInfo(mode: SketchCreationMode, text: String, x: Double, y: Double, wkid: Int) {
        sketchInfo = text
        selectedPoint = Point(x, y, SpatialReference.create(wkid))
        tipText.text = text
    }

    /** Temporary nearest-vertex/coordinate markers come off the map. */
    fun clearTempGraphic() {
        for (overlay in mapView.graphicsOverlays) {
            overlay.graphics.remove(nearestVertexGraphic)
            overlay.graphics.remove(nearestCoordinateGraphic)
        }
    }

    private var lastAction = ""

    /** Whether [action] is the last sketch action logged. */
    fun checkAction(action: String): Boolean = lastAction == action

    fun clearAttributeView() {
        attributeView?.visibility = View.GONE
        attributeView = null
    }

    /** A tap on the map closes the callout; the selection stays, as the selection modes count it across taps (an empty tap clears it). */
    fun dismissPanel() {
        callout?.dismiss()
    }

    /** Tools disabled while saved data loads. */
    fun disableAllUI() {
        for (v in listOf(firstToolView, secondToolView, thirdToolView, fourthToolView, locateView, scaleView, leftButtonHolder.value, rightButtonHolder.value)) v?.isEnabled = false
    }

    /** After the privacy policy: storage permission, then location if the setting asks for it. */
    fun continueStartup() {
        checkAndRequestStoragePermissions()
        if (MapConfig.locationSetting == true) startLocationDisplay(false)
        // a WeChat sign-in's login credential is checked at each start (ServerResponseCallback 0): valid, timed out
        // (42001: signs in again through voucher_timeout_login) or refused (40001: sign in again)
        if (MapConfig.onOff == true && MapConfig.signType == "WEIXIN") {
            val url = "https://api.weixin.qq.com/sns/auth?access_token=" + android.net.Uri.encode(MapConfig.userPrefs.getString("refresh_token", "null")) +
                "&openid=" + android.net.Uri.encode(MapConfig.accessToken)
            okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).build()).enqueue(app.ui.ServerResponseCallback(this, 0))
        }
        // the app notice: a Code newer than the stored one shows on this screen (ResponseHandler 0)
        app.ui.SearchTask(app.ui.AppInstanceProvider.getApplication().appInfoUrl, "UP", this, 0).invoke()
    }

    fun resetLayerState() {
        selectedLayerIndex = 0
        refreshLayerList()
    }

    /** Shows (or hides) the permission tip bar with [message]. */
    fun requestPermissionTips(message: String, show: Boolean) {
        binding.tipsContent.text = message
        binding.permissionTips.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun onLoadDisabled() = onUnauthorized()

    /** The layer list of the CAD drawing before it loads. */
    fun map_toc() = refreshLayerView()

    /** Text mark at a point: the text typed in a dialog; OK (MultiActionClickListener 0) draws it in the 文字标记 layer and sends it to the chosen friend. */
    fun createTextMarkOverlay(point: Point) {
        val input = android.widget.EditText(this)
        android.app.AlertDialog.Builder(this).setTitle("文字标注").setView(input)
            .setPositiveButton("确定", app.ui.MultiActionClickListener(input, this, point, 0)).setNegativeButton("取消", null).show()
    }

    /** Picture mark at a point: the picked picture comes back to MainEventHandler at selectedPoint. */
    fun selectMarkPicture(point: Point) {
        selectedPoint = point
        pickImage()
    }

    /** The draw bar, shown unless the 绘图工具 setting is off. */
    fun showDrawBar() {
        bottomBar.visibility = if (MapConfig.drawTool == false) View.GONE else View.VISIBLE
    }

    /** Draw tools, lat/long and compass shown again as the settings have them. */
    fun refreshTools() {
        showDrawBar()
        coordinateView.visibility = if (MapConfig.latLongEnabled == true) View.VISIBLE else View.GONE
        binding.Compass.visibility = if (MapConfig.compassEnabled == false) View.GONE else View.VISIBLE
    }

    /** Whether the MQTT user is one of the followed friends. */
    fun isMqttFollowUser(userId: String): Boolean {
        val helper = app.gis.ui.DiDianDatabaseHelper(this)
        val db = helper.readableDatabase
        try {
            db.query("mqttuser", arrayOf("userId"), "userId=? and isFriend=?", arrayOf(userId, "1"), null, null, null).use { return it.count > 0 }
        } finally {
            db.close()
            helper.close()
        }
    }

    // ----- callouts -----
    /** Callout of one graphic with its delete, attribute and more buttons (CalloutController). */
    fun calloutMenu(graphic: Graphic, callout: Callout, point: Point) {
        calloutLocation = point
        multipleCalloutMenu(arrayListOf(graphic), callout, point, getGraphicEpsg(graphic), 0)
        // one graphic: its more button opens the single-graphic menu (length, point distance, point along, buffer)
        // and its attribute button opens the graphic's attribute panel (GraphicClickListener 1)
        runOnUiThread {
            callout.content?.findViewById<ImageButton>(R.id.geoMoreFunction)?.let { it.setOnClickListener(app.ui.ActionClickListener(graphic, this, it)) }
            callout.content?.findViewById<ImageButton>(R.id.callattributeGeo)?.setOnClickListener(app.ui.GraphicClickListener(this, graphic, 1))
        }
    }

    /** Callout of the selected graphics; [index] is the layer's coordinate system. */
    fun multipleCalloutMenu(graphics: List<Graphic>, callout: Callout, point: Point, index: Int, mode: Int) {
        if (graphics.isEmpty()) return
        calloutLocation = point
        val controller = app.gis.ui.CalloutController(this, mapView, graphicMap, graphicCounter, exportThread)
        runOnUiThread(app.gis.ui.GeoCalloutRunnable(progressBar!!, graphics[0], graphics, kotlin.jvm.internal.Ref.ObjectRef<Any?>(), controller, callout, geometryLayerButton, kotlin.jvm.internal.Ref.BooleanRef(), graphicList, overlayMap, index, statusText))
        // several selected graphics (mode 1): the more button opens their menu (统计, 样式, 连线, 转换, 发送KMZ, 同步, 导出)
        if (mode == 1) runOnUiThread { callout.content?.findViewById<ImageButton>(R.id.geoMoreFunction)?.let { it.setOnClickListener(app.ui.MultiSelectMenuListener(this, it, graphics, callout, index, mode)) } }
    }

    // ----- online friends (MQTT) -----
    /**
     * A signed-in user sees the avatar button (mqttUserLayout): until the MQTT client is connected a
     * tap on it opens the going-online dialog, afterwards the chat input (MainActionListener 11); a long
     * press opens the online menu (MqttUserLongClickListener).
     */
    fun showOnlineEntry() {
        MapConfig(this, 11)
        if (MapConfig.userId == null || MapConfig.userId == "null") return
        binding.mqttUserLayout.visibility = View.VISIBLE
        val chat = MainActionListener(this, 11)
        binding.mqttUserButton.setOnClickListener { v -> if (MyMqttService.mqttClient?.isConnected == true) chat.onClick(v) else goOnline() }
        binding.mqttUserButton.setOnLongClickListener(MqttUserLongClickListener(this, MapConfig(this, 12)))
    }

    /** Going online: the nickname and the notes others see; "上线" starts MyMqttService (ActionClickListener2 0). */
    fun goOnline() {
        val app = DidianMainApplication.getInstance()
        val view = android.view.LayoutInflater.from(this).inflate(R.layout.mqtt_onlineuser_setup, null, false)
        view.findViewById<TextView>(R.id.onlineUserNickName).text = MapConfig.nickName
        val notes = view.findViewById<EditText>(R.id.onlineUserNotes)
        notes.setText(app.phone)
        android.app.AlertDialog.Builder(this).setTitle("上线").setView(view)
            .setPositiveButton("上线", ActionClickListener2(this, MapConfig.userId, MapConfig.nickName, notes, MapConfig.userHeadUrl, app.receiveMsgKey))
            .setNeutralButton("取消", null).show()
    }

    // ----- photo at a point -----
    /**
     * The picker's answer to pickImage: the picked image, copied into the external cache, goes on
     * as the picture library's result to PictureResultListener (the watermark screen) for the
     * point under the mark callout, where MainEventHandler 0 puts the watermarked photo.
     */
    val pickImageLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data
        if (result.resultCode != RESULT_OK || uri == null) return@registerForActivityResult
        val file = File(externalCacheDir, resolveFileName(uri)?.let { File(it).name }?.takeUnless { it.isEmpty() || it == "." || it == ".." } ?: "picked.jpg")
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        selectedGeometry = calloutLocation
        selectedPoint = calloutLocation
        app.ui.PictureResultListener(this).onResult(arrayListOf(com.luck.picture.lib.entity.LocalMedia().apply { realPath = file.absolutePath }))
    }

    /**
     * The CAD layer list (the dwgdxf_layer button, MainActionListener 17): one row a layer of layerJson, its name
     * loads it and its eye shows/hides it (CadLayerClickListener); the coordinate system button picks the drawing's
     * projected system (MultiActionClickListener 5), the close button closes the drawing (MainActionListener 1).
     */
    fun showCadLayers() {
        val list = ArrayList<JSONObject>()
        for (key in layerJson.keys()) list.add(layerJson.getJSONObject(key))
        val recycler = RecyclerView(this)
        recycler.layoutManager = LinearLayoutManager(this)
        val adapter = app.gis.ui.LayerListAdapter(list, this)
        adapter.visibilityListener = app.ui.ChatListConfig(recycler, this, list)
        adapter.nameListener = adapter.visibilityListener
        recycler.adapter = adapter
        val pcs = Button(this).apply { id = R.id.cadLayerPcs; text = "坐标系"; setOnClickListener { chooseCadPcs() } }
        val close = Button(this).apply { id = R.id.cadLayerClose; text = "关闭图纸"; setOnClickListener(MainActionListener(this@MainActivity, 1)) }
        val content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(recycler); addView(pcs); addView(close) }
        bottomDialog = BottomSheetDialog(this).apply { setContentView(content); show() }
    }

    /** The drawing's projected system from the wkid list ("wkid/name" entries); OK redraws the drawing in it. */
    fun chooseCadPcs() {
        val entries = projectedSystems()
        val chosen = Ref.IntRef().apply { element = pcsWkid }
        android.app.AlertDialog.Builder(this).setTitle("选择${cadName}的坐标系")
            .setSingleChoiceItems(entries.map { it[0] + " " + it[2] }.toTypedArray(), -1) { _, which -> chosen.element = entries[which][1].toInt() }
            .setPositiveButton("确定", app.ui.MultiActionClickListener(chosen, this, cadName, 5)).setNegativeButton("取消", null).show()
    }

    /** Shows or hides the drawn graphics of one CAD layer (CadLayerClickListener's eye). */
    fun showCadLayer(name: String, on: Boolean) {
        for (overlay in mapView.graphicsOverlays) for (g in overlay.graphics) if (g.attributes["layerName"] == name) g.isVisible = on
    }

    /** Sends the text as a TEXT message to the friend chosen in the online menu (the token's first slot), not to the user himself. */
    fun sendText(text: String) {
        val to = JSONArray(DidianMainApplication.getInstance().token).getString(0)
        if (to == MyMqttService.myId) return
        val message = JSONObject().put("msgType", "TEXT").put("ID", MyMqttService.myId).put("nickName", MyMqttService.nickName)
            .put("notes", MyMqttService.notes).put("data", text).put("dataNotes", "")
        MyMqttService.sendToUser(codec.MessageCodec.encode(message.toString()), to)
    }

    /** A DAT of the callout's export (CalloutController.geometryToText): an "x,y,z" vertex a line, in the projected system it offers (pcsWkid); a closed ring is an area. */
    fun loadDatCoordinates(name: String, text: String): Boolean {
        val sr = SpatialReference.create(pcsWkid)
        val points = text.lines().mapNotNull { line -> line.split(',').map { it.trim().toDoubleOrNull() }.let { c -> if (c.size < 2 || c[0] == null || c[1] == null) null else Point(c[0]!!, c[1]!!, c.getOrNull(2) ?: 0.0, sr) } }
        if (points.isEmpty()) return false
        val geometry: Geometry = when { points.size > 3 && points.first().x == points.last().x && points.first().y == points.last().y -> Polygon(PointCollection(points, sr)); points.size > 1 -> Polyline(PointCollection(points, sr)); else -> points[0] }
        // a record in WGS 84, as loadGraphicMsg's builders read, with the default style (loaded by onResume) that a drawn graphic of its type gets
        val record = JSONObject().put("id", generateId()).put("name", "").put("layerKey", createLayerKey()).put("layerName", name).put("fieldToJson", "null")
            .put("coordinate", JSONObject(GeometryEngine.project(geometry, SpatialReference.create(4326)).toJson()))
        when (geometry) {
            is Polygon -> record.put("geometryType", "POLYGON").put("type", "HATCH").put("outLineColor", MapConfig.polygonLineColor).put("outLineWidth", MapConfig.polygonLineSize)
                .put("outLineStyle", MapConfig.polygonLineStyle).put("fillColor", MapConfig.polygonColor).put("fillStyle", MapConfig.polygonStyle)
            is Polyline -> record.put("geometryType", "POLYLINE").put("lineColor", MapConfig.lineColor).put("lineWidth", MapConfig.lineSize).put("lineStyle", MapConfig.lineStyle)
            else -> record.put("geometryType", "POINT").put("type", "POINT").put("text", "").put("angle", 0).put("pointColor", MapConfig.pointColor)
                .put("pointSize", MapConfig.pointSize).put("pointStyle", MapConfig.pointStyle)
        }
        loadGraphicMsg(progressBar!!, JSONArray().put(record))
        return true
    }

    companion object {
        /** showProgress with Kotlin default-argument bits: 1 colour, 2 mode, 4 show. */
        @JvmStatic
        fun updateProgress(activity: MainActivity, color: Int, mode: Int, show: Boolean, defaults: Int) {
            activity.showProgress(if (defaults and 1 != 0) Color.TRANSPARENT else color, if (defaults and 2 != 0) 0 else mode, if (defaults and 4 != 0) true else show)
        }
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

        /** Coordinate system (wkid) of a new graphic's layer: its callers store it as the layer's index and describe it with getGcsDescription. */
        @JvmStatic
        fun getGraphicType(graphic: Graphic): Int = getLayerIndex(graphic)

        /** Asset file that lists the WKIDs of a coordinate-system family. */
        @JvmStatic
        fun wkidFile(code: Int): String = when (code) {
            0 -> "gcs_wkid.txt"
            4214 -> "beijing_1954_wkid.txt"
            4555 -> "new_beijing_wkid.txt"
            4610 -> "xian_1980_wkid.txt"
            4490 -> "cgcs_2000_wkid.txt"
            4326 -> "wgs_1984_wkid.txt"
            else -> "pcs_wkid.txt"
        }
    }
}
