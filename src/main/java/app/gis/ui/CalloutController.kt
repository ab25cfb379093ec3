/*
 * Handles the actions offered for a tapped map graphic, together with the helpers those actions
 * need. handleMenuAction switches on the chosen menu item and does one of two things: it edits
 * shared state directly (z-order, copies, center points, application-level selections), or it
 * opens a dialog, bottom sheet or background thread whose listener or task receives this
 * controller back. The shared state is the caller's id-to-graphic map, idCounter, the caller's
 * layer-config map, and fields on the DidianMainApplication singleton such as selectedId and
 * mapType. The shp, dxf and kml exports check storage permission first, then MapConfig.onOff, then
 * license status, and fall back to a coin offer.
 */
package app.gis.ui

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.icu.util.Calendar
import android.os.Build
import android.os.Environment
import android.text.Html
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Multipart
import com.esri.arcgisruntime.geometry.Multipoint
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Callout
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.mapping.view.SketchCreationMode
import com.esri.arcgisruntime.mapping.view.SketchEditor
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.raldetro.app.DidianMainApplication
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import com.raldetro.app.gis_tools.MyMqttService
import com.luck.picture.lib.thread.PictureThreadUtils

import app.geo.MapConfig
import app.handler.DispatchRunnable
import app.license.AccountStore
import app.support.AppHelper
import app.ui.ClickDispatcher
import app.ui.ClickListener
import app.ui.ActionClickListener2
import app.ui.ActionClickListener3
import app.ui.KmlSaveConfirmListener
import app.ui.GraphicShareSender
import app.ui.WkidAdapter
import app.ui.CoordinateInfoBinder
import app.ui.OverlayLayerConfig
import app.ui.FileType
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import com.google.gson.Gson
import com.google.android.material.snackbar.Snackbar
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.esri.arcgisruntime.internal.security.ViewClickListener

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.math.RoundingMode
import java.nio.charset.Charset
import java.text.DecimalFormat
import java.text.NumberFormat

import org.eclipse.paho.android.service.MqttAndroidClient
import org.json.JSONObject

/**
 * Built with the hosting MainActivity, its map view, the shared id-to-graphic map and a thread
 * that is only handed on to KmzExporter2. idCounter is a public mutable counter that each direct
 * copy raises by one before use, so a starting value of 4 gives the first copy the suffix 5.
 */
class CalloutController(
    context: MainActivity,
    @JvmField val mapView: MapView,
    graphicMap: LinkedHashMap<String, Graphic>,
    var idCounter: Int,
    @JvmField val saveThread: Thread,
) {
    /**
     * Stored only as Context. The point-distance action casts it back to MainActivity, which holds
     * because the constructor accepts nothing else.
     */
    @JvmField val context: Context = context
    /**
     * This is the same map object the caller passed, so ids added here by the copy and
     * center-point actions are visible to the caller. Keys are graphic ids such as DD_P_ followed
     * by a timestamp.
     */
    val graphicMap: MutableMap<String, Graphic> = graphicMap

    /**
     * Writes every vertex as x,y,z followed by a separator. The parts of a polyline or polygon run
     * together in part order, with nothing marking where one part ends. Example: a point
     * (500123.45678, 3400000.1, 12.3456) in a projected system gives
     * 500123.4568,3400000.1000,12.346 and then the separator. Geometry types other than the four
     * handled return the text null.
     */
    fun geometryToText(
        geometry: Geometry,
        hasDevice: Boolean,
        epsg: Int,
    ): StringBuilder {
        // With hasDevice true each vertex gets its own line; otherwise vertices are separated by a
        // single space, so the whole geometry stays on one line.
        val sYX = when {
            hasDevice -> "\n"
            else      -> " "
        }
        // Both patterns force the stated number of decimals and at least one integer digit.
        // java.text.DecimalFormat rounds half-even by default, unlike formatDecimal below, which
        // sets HALF_UP.
        var zDf: NumberFormat = DecimalFormat("#0.000")
        var xyDf: NumberFormat = DecimalFormat("#0.0000")
        // These five codes are the ones the dxf export refuses for lacking a projected system, so
        // coordinates here are degrees and get eight decimals: 116.123456789 becomes 116.12345679
        // instead of 116.1235.
        if (epsg == 4214 || epsg == 4326 || epsg == 4490 || epsg == 4555 || epsg == 4610) {
            xyDf = DecimalFormat("#0.00000000")
        }
        return when (geometry.geometryType) {
            GeometryType.POINT -> {
                val geometry1 = geometry as Point
                StringBuilder("").append(xyDf.format(geometry1.x) + "," + xyDf.format(geometry1.y) + "," + zDf.format(geometry1.z) + sYX)
            }

            GeometryType.POLYLINE -> {
                // Parts are visited in storage order and their points appended back to back, so a
                // two-part line with 3 and 4 vertices yields 7 entries.
                val parts2 = (geometry as Polyline).parts
                StringBuilder("").apply {
                    parts2.forEach { part2 ->
                        val polylinePoint = part2.points
                        polylinePoint.forEach { point ->
                            this.append(xyDf.format(point!!.x) + "," + xyDf.format(point.y) + "," + zDf.format(point.z) + sYX)
                        }
                    }
                }
            }

            GeometryType.POLYGON -> {
                // Rings are flattened exactly like polyline parts, so a polygon with a hole lists
                // the outer ring's vertices followed directly by the hole's.
                val parts3 = (geometry as Polygon).parts
                StringBuilder("").apply {
                    parts3.forEach { part3 ->
                        val polygonPoint = part3.points
                        polygonPoint.forEach { point ->
                            this.append(xyDf.format(point!!.x) + "," + xyDf.format(point.y) + "," + zDf.format(point.z) + sYX)
                        }
                    }
                }
            }

            GeometryType.MULTIPOINT -> {
                StringBuilder("").apply {
                    (geometry as Multipoint).points.forEach { point ->
                        this.append(xyDf.format(point!!.x) + "," + xyDf.format(point.y) + "," + zDf.format(point.z) + sYX)
                    }
                }
            }

            else -> {
                StringBuilder("null")
            }
        }
    }

    /**
     * Rounds GeometryEngine.length, a planar length in the polyline's own spatial-reference units,
     * to three decimals with formatDecimal and picks a suffix. Values that round to zero give 0.
     * Below 1000 the rounded value gets m; otherwise the length is divided by 1000 before rounding
     * and gets km. Examples: 123.4567 gives 123.457m and 2345.6789 gives 2.346km. 999.9996 rounds
     * to 1000, so it falls into the km branch as 1km. The length is recomputed for each
     * comparison.
     */
    fun formatLength(polyline: Polyline): String {
        return when {
            formatDecimal(
                GeometryEngine.length(polyline),
                3
            ).toFloat() > 0.001 -> {
                when {
                    formatDecimal(
                        GeometryEngine.length(polyline),
                        3
                    ).toFloat() < 1000f -> formatDecimal(
                        GeometryEngine.length(polyline),
                        3
                    ) + "m"

                    else -> formatDecimal(GeometryEngine.length(polyline) / 1000, 3) + "km"
                }
            }

            else -> "0"
        }
    }

    /**
     * Writes textPoint as UTF-8 to a file named title inside DiDianFile/coordinate. Any existing
     * file of that name is replaced, because FileOutputStream opens in truncate mode. On success,
     * promptView shows the full path and a toast names the file. On an exception,
     * DispatchRunnable(18, promptView, this) is posted to the UI thread and the stack trace is
     * printed. Both outcomes go through runOnUiThread, so callers may run this off the main
     * thread.
     */
    fun saveCoordinateFile(
        textPoint: String,
        title: String,
        promptView: TextView,
    ) {
        // The default location is DiDianFile/coordinate under the shared external storage root.
        var filePath = Environment.getExternalStorageDirectory().absolutePath + "/DiDianFile/coordinate/"
        when {
            // From API 30 on, the app-specific external files directory replaces the shared
            // storage root as the base.
            Build.VERSION.SDK_INT > 29 -> {
                filePath = context.getExternalFilesDir(null)?.absolutePath + "/DiDianFile/coordinate/"
            }
        }
        val fileName = File(filePath)
        // The folder is created on first use. If that throws, a toast is shown and nothing is
        // written.
        try {
            if (!fileName.exists()) {
                fileName.mkdirs()
            }
        } catch (e: Exception) {
            Toast.makeText(context, "创建文件夹出错！", Toast.LENGTH_SHORT).show()
            return
        }
        val file = File(fileName, title)
        try {
            val fileOutputStream = FileOutputStream(file)
            // The encoding is fixed to UTF-8 regardless of the platform default charset.
            fileOutputStream.write(textPoint.toByteArray(Charset.forName("utf-8")))
            fileOutputStream.close()
            PictureThreadUtils.runOnUiThread {
                promptView.text = "   坐标已写入：" + file.absolutePath
                Toast.makeText(context, "坐标已写入$title", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            PictureThreadUtils.runOnUiThread(
                DispatchRunnable(
                    18,
                    promptView,
                    this
                )
            )
            e.printStackTrace()
        }
    }

    /**
     * Starts a 300 ms translate animation that moves the view down by targetY pixels (up if
     * negative) from where it is drawn now. fillAfter keeps it drawn at the end position, but as a
     * view animation its layout position and touch area stay where they were. Callers pass the map
     * view's height when a copy sketch starts, or the tip layout's height for point distance.
     */
    fun slideView(view: View, targetY: Float) {
        val getLocation = IntArray(2)
        view.getLocationOnScreen(getLocation)
        val xValue = getLocation[0]
        val translateAnimation = TranslateAnimation(
            0f,
            0f,
            0f,
            targetY
        )
        translateAnimation.duration = 300L
        translateAnimation.fillAfter = true
        view.animation = translateAnimation
        translateAnimation.start()
    }

    /**
     * Projects the graphic to WGS84, takes the longitude of its extent's center and rounds it to
     * the nearest multiple of 3. Example: a center at 116.4 gives 116.4 / 3 = 38.8, which rounds
     * to 39, so dLon = 117; since 74 < 117 < 136, the first argument becomes 4490. A center at
     * -120.0 gives -120 and 4326. Both values then go to MapConfig.getZoneWkid with false, and its
     * result is returned. The multiples of 3 inside the window run from 75 to 135.
     */
    fun getGraphicWkid(graphic: Graphic): Int {
        val dLon = (
            GeometryEngine.project(
                graphic.geometry,
                SpatialReferences.getWgs84()
            ).extent.center.x / 3
        ).roundToInt() * 3
        val lon_epsg_max = when {
            dLon > 74 && dLon < 136 -> 4490
            else                    -> 4326
        }
        return MapConfig.getZoneWkid(lon_epsg_max, dLon, false)
    }

    companion object {
    @JvmStatic
    fun formatDecimal(value: Double, decimalPlaces: Int): String {
        var decimalFormat: DecimalFormat? = null
        when (decimalPlaces) {
            0 -> decimalFormat = DecimalFormat("0")// 整数
            1 -> decimalFormat = DecimalFormat("0.#")
            2 -> decimalFormat = DecimalFormat("0.##")
            3 -> decimalFormat = DecimalFormat("0.###")
            4 -> decimalFormat = DecimalFormat("0.####")
            5 -> decimalFormat = DecimalFormat("0.#####")
            6 -> decimalFormat = DecimalFormat("0.######")
            7 -> decimalFormat = DecimalFormat("0.#######")
            8 -> decimalFormat = DecimalFormat("0.########")
        }
        decimalFormat?.roundingMode = RoundingMode.HALF_UP
        val ss: String = decimalFormat!!.format(value)
        return ss
    }

    @JvmStatic
    fun buildTimeStamp(): String {
        val calendar = Calendar.getInstance()
        val yyyyMMddHHmmss =
            "${calendar.get(Calendar.YEAR)}${calendar.get(Calendar.MONTH) + 1}${calendar.get(Calendar.DATE)}${
                calendar.get(
                    Calendar.HOUR_OF_DAY
                )
            }${calendar.get(Calendar.MINUTE)}${calendar.get(Calendar.SECOND)}"
        return yyyyMMddHHmmss
    }
    }

    //图形弹出菜单点击处理
    fun handleMenuAction(
        callout: Callout,
        barPro: ProgressBar,
        graphic: Graphic,
        sketchEditor: SketchEditor,
        epsg: Int,
        graphicOverlayMap: MutableMap<String, OverlayLayerConfig>,
        imageBut: View,
        mapViewHeight: Float,
        markerVertexSizeText: TextView,
        popupMenu: PopupMenu,
        overlayLabel: GraphicsOverlay,
        tipsLayout: LinearLayout,
        tipBoolean: LinearLayout,
        tempOverlays: MutableList<Graphic>,
        overlaySelected: GraphicsOverlay,
        symbolGraphicList: MutableList<Graphic>,
        symbolButtonFinish: ImageButton,
        tutorialWindow: Ref.BooleanRef,
        graphicsOverlaySelected: Ref.ObjectRef<String>,
        symbolButtonDelete: ImageButton,
        item: MenuItem,
    ) {
        // Runs the action for the popup item chosen on graphic; the with block sends bare
        // start(...) calls to sketchEditor. Most branches use the geometry type or the graphic's
        // type attribute to pick a path. Several look up the layer config whose overlay holds the
        // graphic in graphicOverlayMap. A return inside a branch skips everything after its when,
        // such as slideView and the sketch task in the copy branch. Item ids with no branch do
        // nothing.
        with(sketchEditor) {
            when (item.itemId) {
                // Copy: the callout is closed and the progress bar shown before any work. A
                // non-POINT point copy returns from inside the when, while every other path hands
                // off to a background task.
                R.id.menuGeoCopy -> {//图形副本
                    when {
                        callout.isShowing -> callout.dismiss()
                    }
                    barPro.visibility = View.VISIBLE
                    when (graphic.geometry.geometryType) {
                        GeometryType.POINT -> {
                            when {
                                // A point whose type attribute is anything but POINT is copied
                                // directly into a new overlay instead of being sketched. This
                                // includes a missing attribute, since null differs from POINT.
                                // ICON maps to the id prefix DD_I_, TEXT and MTEXT map to DD_T_,
                                // and any other value gets an empty prefix and an empty type.
                                graphic.attributes["type"] != "POINT" -> {
                                    val creatPts = graphic.attributes["type"]
                                    val type = when (creatPts) {
                                        "ICON"  -> "DD_I_"
                                        "TEXT"  -> "DD_T_"
                                        "MTEXT" -> "DD_T_"
                                        else    -> ""
                                    }
                                    val name = when (creatPts) {
                                        "ICON"  -> "ICON"
                                        "TEXT"  -> "TEXT"
                                        "MTEXT" -> "MTEXT"
                                        else    -> ""
                                    }
                                    // The copy reuses the source's geometry, attribute map
                                    // argument and symbol. It sits alone in a fresh overlay that
                                    // is added to the map view and registered as its own layer
                                    // config.
                                    val copyGraphic = Graphic(
                                        graphic.geometry,
                                        graphic.attributes,
                                        graphic.symbol
                                    )
                                    val copyOverlay = GraphicsOverlay()
                                    copyOverlay.graphics?.add(copyGraphic)
                                    copyOverlay.renderer
                                    val layer = OverlayLayerConfig(
                                        "null",
                                        "复制图形层",
                                        0,
                                        epsg,
                                        FileType.NONE,
                                        0,
                                        MapConfig.getGcsDescription(context, epsg),
                                        null,
                                        "UTF-8",
                                        copyOverlay
                                    )
                                    mapView.graphicsOverlays.add(copyOverlay)
                                    val timeStamp = buildTimeStamp()
                                    // idCounter is raised first, so with timestamp S and idCounter
                                    // 4 a TEXT copy gets id DD_T_S5. The same string is the
                                    // graphicMap key, which keeps several copies made within one
                                    // second distinct.
                                    idCounter++
                                    copyGraphic.attributes["id"] = "${type}$timeStamp${idCounter}"
                                    copyGraphic.attributes["layerName"] = "图形层".replace(" ", "")
                                    copyGraphic.attributes["type"] = name
                                    val layerId = "${type}$timeStamp${idCounter}"
                                    graphicMap[layerId] = copyGraphic
                                    // A second timestamp becomes the application's selectedId and
                                    // the key of the copy's layer config. As a result,
                                    // addCenterPoint adds its next marker to this layer.
                                    val selectedId = buildTimeStamp()
                                    DidianMainApplication.getInstance().selectedId = selectedId
                                    graphicOverlayMap[selectedId] = layer
                                    // StatusRunnable receives the progress bar on the UI thread.
                                    // The return then prevents any sketch from starting and stops
                                    // the button from sliding.
                                    PictureThreadUtils.runOnUiThread(
                                        StatusRunnable(
                                            this@CalloutController,
                                            barPro,
                                            0
                                        )
                                    )
                                    return
                                }

                                else                                  -> {
                                    // Plain POINT graphics are sketched in point mode, like the
                                    // other geometry types.
                                    start(SketchCreationMode.POINT)
                                }
                            }
                        }

                        GeometryType.POLYLINE -> {
                            start(SketchCreationMode.POLYLINE)
                        }

                        GeometryType.POLYGON -> {
                            when {
                                // Polygons typed CIRCLE are sketched as a polyline, with the
                                // application's mapType set to DRAW_CIRCLE; every other polygon
                                // uses polygon mode.
                                graphic.attributes["type"] != "CIRCLE" -> {
                                    start(SketchCreationMode.POLYGON)
                                }

                                else -> {
                                    start(SketchCreationMode.POLYLINE)
                                    DidianMainApplication.getInstance().mapType = DrawMode.DRAW_CIRCLE
                                }
                            }
                        }

                        GeometryType.MULTIPOINT -> {
                            start(SketchCreationMode.MULTIPOINT)
                        }

                        else -> return
                    }
                    // Reached only after a sketch has started. The button slides by the map view's
                    // height, then CircleSketchTask runs on a new thread with the graphic, epsg,
                    // the sketch editor, the tips layout, the finish button and the progress bar.
                    slideView(imageBut, mapViewHeight)
                    Thread(
                        CircleSketchTask(
                            graphic,
                            epsg,
                            sketchEditor,
                            tipsLayout,
                            symbolButtonFinish,
                            this@CalloutController,
                            barPro
                        )::invoke
                    ).start()
                }

                // Painter: nothing is drawn here. mapType becomes PAINTER, the graphic is stored
                // as polygonGraphic on the application object, and the prompt names the geometry
                // type, for example POLYLINE.
                R.id.menuGeoPainter -> {
                    DidianMainApplication.getInstance().mapType = DrawMode.PAINTER
                    markerVertexSizeText.text =
                        "   选择${graphic.geometry.geometryType.name}类型图形格式化  "
                    DidianMainApplication.getInstance().polygonGraphic = graphic
                }

                // Share as kmz: unlike the file exports, this branch does not check storage
                // permission. A MapConfig is constructed before its companion values onOff and
                // loginGold are read.
                R.id.menuToSendKmz -> {
                    MapConfig(context, 11)
                    when {
                        // Only an explicit false for onOff sends the user to the login sheet; true
                        // and null both continue to the license check.
                        MapConfig.onOff != false -> {
                            when {
                                // isLicenseValid is a nullable Boolean, read through a fresh
                                // AccountStore on each test. Null posts the error runnable, false
                                // leads to the coin offer, and only true reaches the export.
                                AccountStore(context).isLicenseValid == null -> {
                                    showErrorToast()
                                }

                                AccountStore(context).isLicenseValid != true -> {
                                    val mapConfig = MapConfig(context, 11)
                                    when {
                                        // With at least one coin left, the dialog offers to spend
                                        // one. The positive button's UiMessageRunnable receives
                                        // the MapConfig, layer map, graphic, progress bar and
                                        // prompt view, and the neutral button gets
                                        // PermissionDialogListener code 1. With no coins, the
                                        // error runnable is posted instead.
                                        MapConfig.loginGold > 0 -> {
                                            val builder = AlertDialog.Builder(context)
                                                .setMessage("你的服务已到期，还有${MapConfig.loginGold}个地点币可用(-1)")
                                                .setPositiveButton(
                                                    "使用",
                                                    UiMessageRunnable(
                                                        mapConfig,
                                                        this@CalloutController,
                                                        graphicOverlayMap,
                                                        graphic,
                                                        barPro,
                                                        markerVertexSizeText
                                                    )
                                                )
                                            builder.setNeutralButton("放弃", PermissionDialogListener(this@CalloutController, 1)).create().show()
                                        }

                                        else                    -> {
                                            showErrorToast()
                                        }
                                    }
                                }

                                else                                         -> {
                                    // A MapConfig built with 12 comes before reading fileDir,
                                    // which is the base of the kmlTemp folder.
                                    MapConfig(context, 12)
                                    val kmlTempFile = "${MapConfig.fileDir}${"/kml/kmlTemp/"}"
                                    val fileName = File(kmlTempFile)
                                    try {
                                        if (!fileName.exists()) {
                                            fileName.mkdirs()
                                        }
                                    } catch (e: Exception) {
                                        Toast.makeText(context, "创建文件夹出错！", Toast.LENGTH_SHORT).show()
                                        return
                                    }
                                    //删除kmlTemp文件夹下的文件
                                    try {
                                        // The temporary folder is emptied before each share. A
                                        // failure here is only printed, and the export continues
                                        // with whatever files remain.
                                        AppHelper.deleteDirectoryContents(kmlTempFile)
                                    } catch (e: Exception) {
                                        println("------删除kmlTemp"?.plus("文件夹下的文件出错!"))
                                    }
                                    // This Ref holds the FileType of the first layer config whose
                                    // overlay contains the graphic. It stays NONE when no config
                                    // matches.
                                    val cmpSrs = Ref.ObjectRef<FileType>().apply { element = FileType.NONE }
                                    for (entry in graphicOverlayMap) {
                                        when {
                                            entry.value.overlay == graphic.graphicsOverlay -> {
                                                cmpSrs.element = entry.value.fileType
                                                break
                                            }
                                        }
                                    }
                                    // The name attribute becomes the default file name, with dot,
                                    // slash, angle brackets, question mark, asterisk, colon,
                                    // double quote and backslash removed; a missing attribute
                                    // stringifies to null. Example: Plot 3/A.b becomes Plot 3Ab. A
                                    // name made only of removed characters falls back to
                                    // buildTimeStamp().
                                    val cmpTitle = graphic.attributes["name"].toString()
                                        .replace(".", "")
                                        .replace("/", "")
                                        .replace("<", "")
                                        .replace(">", "")
                                        .replace("?", "")
                                        .replace("*", "")
                                        .replace(":", "")
                                        .replace("\"", "")
                                        .replace("\\", "")
                                        .run {
                                            when {
                                                this == "" -> buildTimeStamp()
                                                else       -> this
                                            }
                                        }
                                    val builder = AlertDialog.Builder(context).apply { setTitle("分享kmz文件名") }
                                    // The alertdialog layout is reused: its EditText is prefilled
                                    // with the cleaned title and selects all on focus, and its
                                    // checkbox is forced unchecked and hidden.
                                    val customLayout = View.inflate(context, R.layout.alertdialog, null)
                                    customLayout.findViewById<EditText>(R.id.PlaceName).apply {
                                        this.text = SpannableStringBuilder(cmpTitle)
                                    }
                                    customLayout.findViewById<CheckBox>(R.id.tf).apply {
                                        this.isChecked = false
                                        this.visibility = View.GONE
                                    }
                                    customLayout.findViewById<EditText>(R.id.PlaceName).apply {
                                        this.isFocusable = true
                                        this.setSelectAllOnFocus(true)
                                    }
                                    // ExportClickListener2 receives the EditText itself rather
                                    // than its current text, so edits the user makes are within
                                    // its reach. It also gets the temp folder File, the FileType
                                    // holder, the layer map and code 0.
                                    builder.setView(customLayout)
                                        .setPositiveButton(
                                            "保存并分享", ExportClickListener2(
                                                customLayout.findViewById<EditText>(R.id.PlaceName),
                                                this@CalloutController,
                                                graphicOverlayMap,
                                                graphic,
                                                barPro,
                                                markerVertexSizeText,
                                                fileName,
                                                cmpSrs,
                                                0
                                            )
                                        )
                                    builder.create()
                                    builder.show()
                                }
                            }
                        }
                        else          -> {
                            // Reached only when MapConfig.onOff is false.
                            showLoginPrompt()
                        }
                    }
                }

                // Center point: a marker is added at the geometry's extent center; addCenterPoint
                // decides which layer receives it.
                R.id.menuGeoCenter -> {
                    addCenterPoint(graphicOverlayMap, graphic)
                }

                // Length labels toggle per graphic. If the application's lineGraphic is this
                // graphic and the item is already checked, the label overlay is emptied, removed
                // from the map view and from graphicOverlayMap, and the item is unchecked.
                // Otherwise this graphic becomes lineGraphic, and labels from any earlier graphic
                // are cleared the same way before new ones are built.
                R.id.menuGeoLength -> {
                    when {
                        DidianMainApplication.getInstance().lineGraphic == graphic && popupMenu.menu.findItem(R.id.menuGeoLength).isChecked -> {
                            overlayLabel.graphics.clear()
                            mapView.graphicsOverlays.remove(overlayLabel)
                            // Removing through values drops every layer-config entry whose overlay
                            // is the label overlay, whatever its key.
                            graphicOverlayMap.values.removeAll { it.overlay == overlayLabel }
                            // With lineGraphic cleared, the next tap on this item builds labels
                            // again, for this or any other graphic.
                            DidianMainApplication.getInstance().lineGraphic = null
                            popupMenu.menu.findItem(R.id.menuGeoLength).isChecked = false
                            return
                        }

                        else                                                                                        -> {
                            DidianMainApplication.getInstance().lineGraphic = graphic
                        }
                    }
                    overlayLabel.graphics.clear()
                    mapView.graphicsOverlays.remove(overlayLabel)
                    graphicOverlayMap.values.removeAll { it.overlay == overlayLabel }
                    popupMenu.menu.findItem(R.id.menuGeoLength).isChecked = true
                    overlayLabel.isVisible = true
                    when (graphic.geometry.geometryType) {
                        GeometryType.POLYGON -> {
                            // Polygons are turned into polylines so their rings can be measured as
                            // lines. partsAsPoints counts every vertex across all parts, and more
                            // than 5000 vertices stops the action with a toast.
                            val polygonToPolyline = (graphic.geometry as Polygon).toPolyline()
                            when {
                                polygonToPolyline.parts.partsAsPoints.toList().size > 5000 -> {
                                    Toast.makeText(context, "数据量过大，不于显示！", Toast.LENGTH_LONG).show()
                                    return
                                }

                                else                                                       -> {
                                    // Polygon measurement runs on a new thread in
                                    // PolylineMeasureTask, which gets the label overlay and the
                                    // layer map; polylines use PolylineLengthTask the same way.
                                    Thread(
                                        PolylineMeasureTask(
                                            epsg,
                                            barPro,
                                            polygonToPolyline,
                                            graphic,
                                            overlayLabel,
                                            this@CalloutController,
                                            graphicOverlayMap
                                        )::invoke
                                    ).start()
                                }
                            }
                        }

                        GeometryType.POLYLINE -> {
                            val polyline = (graphic.geometry as Polyline)
                            when {
                                polyline.parts.partsAsPoints.toList().size > 5000 -> {
                                    Toast.makeText(context, "数据量过大，不于显示！", Toast.LENGTH_LONG).show()
                                    return
                                }

                                else                                              -> {
                                    Thread(
                                        PolylineLengthTask(
                                            epsg,
                                            barPro,
                                            polyline,
                                            graphic,
                                            overlayLabel,
                                            this@CalloutController,
                                            graphicOverlayMap
                                        )::invoke
                                    ).start()
                                }
                            }
                        }

                        else                 -> {
                            // Points and multipoints are refused for length labels.
                            Toast.makeText(context, "不支持该功能！", Toast.LENGTH_SHORT).show()
                            return
                        }
                    }
                }
                //图形同步

                R.id.menuToSynchronous -> {
                    // Share with friends over MQTT: the static client from MyMqttService must
                    // exist and be connected. Otherwise a toast explains the problem and the
                    // branch returns.
                    val mqttClient: MqttAndroidClient? = MyMqttService.mqttClient
                    when (mqttClient) {
                        null -> {
                            Toast.makeText(context, "请连接服务器", Toast.LENGTH_SHORT).show()
                            return
                        }

                        else -> {
                            when {
                                mqttClient.isConnected -> {
                                    val overlayId = Ref.ObjectRef<String?>()
                                    val tempGraphic = ArrayList<Any>()
                                    var overlayKey: String? = null
                                    // Every layer config is scanned without stopping. If several
                                    // overlays contain the graphic, the last match supplies the
                                    // key and label used for the JSON.
                                    for (entry in graphicOverlayMap) {
                                        when {
                                            entry.value.overlay.graphics.contains(graphic) -> {
                                                overlayKey = entry.key
                                                overlayId.element = entry.value.label
                                            }
                                        }
                                    }
                                    // The JSON from MapConfig.graphicToJson is queued only when
                                    // some layer holds the graphic. Otherwise tempGraphic stays
                                    // empty, but the dialog still opens.
                                    if (overlayKey != null) {
                                        tempGraphic.add(
                                            MapConfig.graphicToJson(
                                                graphic,
                                                overlayKey,
                                                overlayId.element!!
                                            )
                                        )
                                    }
                                    // Friends come from the local mqttuser table via
                                    // loadMqttUsers. selectionList starts empty and is shared with
                                    // GraphicShareSender.
                                    val onLineList = loadMqttUsers()
                                    val selectionList = Ref.ObjectRef<String>().apply { element = "" }
                                    val addressAlertDialog =
                                        LayoutInflater.from(context).inflate(
                                            R.layout.mqtt_user_entry,
                                            null,
                                            false
                                        )
                                    val selectionRecyclerView =
                                        addressAlertDialog.findViewById<RecyclerView>(R.id.selectionMqttUser)
                                    //对话框
                                    val builder = AlertDialog.Builder(context).apply {
                                        setTitle("发送给点友")
                                        setView(addressAlertDialog)
                                    }
                                    builder.create()
                                    // show() returns the dialog that is actually displayed, and
                                    // that instance is the one GraphicShareSender receives.
                                    val ductDialog = builder.show()
                                    //用户列表
                                    val layoutManager = LinearLayoutManager(context).apply { orientation = RecyclerView.VERTICAL }
                                    selectionRecyclerView.layoutManager = layoutManager
                                    // The adapter lists the friends, and GraphicShareSender, set
                                    // as its listener, gets the selection holder, friend list,
                                    // dialog, queued JSON, label holder and graphic.
                                    selectionRecyclerView.adapter = OnlineFriendAdapter(
                                        onLineList,
                                        context
                                    )
                                    (selectionRecyclerView.adapter as OnlineFriendAdapter).notifyDataSetChanged()
                                    (selectionRecyclerView.adapter as OnlineFriendAdapter).setListener(
                                        GraphicShareSender(
                                            selectionList,
                                            onLineList,
                                            ductDialog,
                                            this@CalloutController,
                                            tempGraphic,
                                            overlayId,
                                            graphic
                                        )
                                    )
                                }

                                else                   -> {
                                    Toast.makeText(context, "你当前是离线状态", Toast.LENGTH_SHORT).show()
                                    return
                                }
                            }
                        }
                    }
                }
                //地块创建沿长度点

                R.id.menuCreatePointAlong -> {
                    // Point along length: the cast requires a polyline graphic and throws for any
                    // other geometry. The dialog cannot be dismissed by tapping outside. Its hint
                    // asks for a distance in meters from the start point. KmlSaveConfirmListener
                    // receives the EditText, the line, the layer map and code 8.
                    val line = (graphic.geometry as Polyline)
                    val builder = AlertDialog.Builder(context)
                    // 设置对话框标题
                    builder.setTitle("长度处的点")
                    //自定义视图
                    val customLayout = LayoutInflater.from(context).inflate(R.layout.folatalertdialog, null, false)
                    customLayout.findViewById<EditText>(R.id.PlaceName).apply {
                        this.hint = "从起点到点距离m"
                        this.isFocusable = true
                        this.setSelectAllOnFocus(true)
                    }
                    //添加到dialog中
                    builder.setView(customLayout)
                    builder.setCancelable(false)
                    builder.setPositiveButton(
                        "确定",
                        KmlSaveConfirmListener(
                            customLayout.findViewById<EditText>(R.id.PlaceName),
                            this@CalloutController,
                            line,
                            graphicOverlayMap,
                            8
                        )
                    )
                    builder.setNeutralButton("取消", null)
                    builder.create()
                    builder.show()
                }
                //点距离

                R.id.menuToPointDistance -> {
                    // Point distance first rejects geometries whose coordinates are NaN, which the
                    // message blames on an unset coordinate system. Points test x, and lines and
                    // polygons test the first part's start point. An exception from that access,
                    // for example on a geometry with no parts, shows the same message. Multipoints
                    // are refused, and other types return silently.
                    when (graphic.geometry.geometryType) {
                        GeometryType.POINT -> {
                            val point = (graphic.geometry as Point)
                            try {
                                when {
                                    point.x.isNaN() -> {
                                        // A duration of -1 is Snackbar.LENGTH_SHORT.
                                        Snackbar.make(
                                            mapView,
                                            "错误：\n 请正确设置坐标系！ ",
                                            -1
                                        ).show()
                                        return
                                    }
                                }
                            } catch (e: Exception) {
                                Snackbar.make(
                                    mapView,
                                    "错误：\n 请正确设置坐标系！ ",
                                    -1
                                ).show()
                                return
                            }
                        }

                        GeometryType.POLYLINE, GeometryType.POLYGON -> {
                            val line = (graphic.geometry as Multipart)
                            try {
                                when {
                                    line.parts[0].startPoint.x.isNaN() -> {
                                        Snackbar.make(
                                            mapView,
                                            "错误：\n 请正确设置坐标系！ ",
                                            -1
                                        ).show()
                                        return
                                    }
                                }
                            } catch (e: Exception) {
                                Snackbar.make(
                                    mapView,
                                    "错误：\n 请正确设置坐标系！ ",
                                    -1
                                ).show()
                                return
                            }
                        }

                        GeometryType.MULTIPOINT -> {
                            Snackbar.make(mapView, "提示：\n    该图形不被支持!", -1)
                                .show()
                            return
                        }

                        else -> return
                    }
                    (context as MainActivity).snapGeometry = graphic.geometry
                    // The geometry is stored on MainActivity as snapGeometry before a point sketch
                    // starts. The tips layout is then shown, the button slides by the tip layout's
                    // height, the magnifier is enabled and mapType becomes NEAREST_VERTEX,
                    // matching the prompt to pick a point for the nearest distance.
                    start(
                        SketchCreationMode.POINT
                    )
                    tipsLayout.visibility = View.VISIBLE
                    slideView(imageBut, tipBoolean.height.toFloat())
                    mapView.interactionOptions.isMagnifierEnabled = true
                    markerVertexSizeText.visibility = View.VISIBLE
                    markerVertexSizeText.text = "  在屏幕选点获取到图形最近距离...  "
                    DidianMainApplication.getInstance().mapType = DrawMode.NEAREST_VERTEX
                }
                //转换输出

                R.id.menuToConversionOutput -> {
                }
                //导出shp

                R.id.export_shp -> {
                    // Shapefile export: storage permission is checked first; when it is missing,
                    // the request dialog is shown and nothing else happens. The license chain then
                    // matches the kmz share branch, with neutral code 2.
                    when {
                        !hasMediaPermission() -> {
                            showPermissionRequest()
                            return
                        }
                    }
                    val mapConfig = MapConfig(context, 11)
                    when {
                        MapConfig.onOff != false -> {
                            when {
                                AccountStore(context).isLicenseValid == null -> {
                                    showErrorToast()
                                }

                                AccountStore(context).isLicenseValid != true -> {
                                    when {
                                        MapConfig.loginGold > 0 -> {
                                            val builder = AlertDialog.Builder(context)
                                                .setMessage("你的服务已到期，还有${MapConfig.loginGold}个地点币可用(-1)")
                                                .setPositiveButton(
                                                    "使用",
                                                    UiMessageRunnable(
                                                        mapConfig,
                                                        graphicOverlayMap,
                                                        this@CalloutController,
                                                        graphic,
                                                        markerVertexSizeText,
                                                        barPro
                                                    )
                                                )
                                            builder.setNeutralButton("放弃", PermissionDialogListener(this@CalloutController, 2)).create().show()
                                        }

                                        else                    -> {
                                            showErrorToast()
                                        }
                                    }
                                }

                                else                                         -> {
                                    // layerMap collects every config whose overlay holds the
                                    // graphic, without stopping, and layer and cmpTitle come from
                                    // the last such entry. At least one config must match;
                                    // otherwise layer stays null and layer!! throws.
                                    val layerMap: MutableMap<String, OverlayLayerConfig> = mutableMapOf()
                                    layerMap.clear()
                                    var layer: OverlayLayerConfig? = null
                                    var cmpTitle = ""
                                    for (it in graphicOverlayMap) {
                                        when {
                                            it.value.overlay == graphic.graphicsOverlay -> {
                                                layerMap[it.key] = it.value
                                                layer = it.value
                                                cmpTitle = it.value.name
                                            }
                                        }
                                    }
                                    // KmzExporter2 gets only this filtered map plus the shared
                                    // save thread. showShpSaveDialog receives the layer, graphic,
                                    // prompt view, layer name and progress bar.
                                    val exportShapefile = KmzExporter2(
                                        context,
                                        mapView,
                                        layerMap,
                                        saveThread
                                    )
                                    exportShapefile.showShpSaveDialog(
                                        layer!!,
                                        graphic,
                                        markerVertexSizeText,
                                        cmpTitle,
                                        barPro
                                    )
                                }
                            }
                        }
                        else          -> {
                            showLoginPrompt()
                        }
                    }
                }
                //导出dxf

                R.id.export_dxf -> {
                    // Dxf export: the same permission and license order, with neutral code 3; here
                    // the coin offer's ClickListener also receives epsg.
                    when {
                        !hasMediaPermission() -> {
                            showPermissionRequest()
                            return
                        }
                    }
                    MapConfig(context, 11)
                    when {
                        MapConfig.onOff != false -> {
                            when {
                                AccountStore(context).isLicenseValid == null -> {
                                    showErrorToast()
                                }

                                AccountStore(context).isLicenseValid != true -> {
                                    val mapConfig = MapConfig(context, 11)
                                    when {
                                        MapConfig.loginGold > 0 -> {
                                            val builder = AlertDialog.Builder(context)
                                                .setMessage("你的服务已到期，还有${MapConfig.loginGold}个地点币可用(-1)")
                                                .setPositiveButton(
                                                    "使用",
                                                    ClickListener(
                                                        mapConfig,
                                                        epsg,
                                                        graphicOverlayMap,
                                                        graphic,
                                                        this@CalloutController,
                                                        markerVertexSizeText,
                                                        barPro
                                                    )
                                                )
                                            builder.setNeutralButton("放弃", PermissionDialogListener(this@CalloutController, 3)).create().show()
                                        }

                                        else                    -> {
                                            showErrorToast()
                                        }
                                    }
                                }

                                else                                         -> {
                                    val layerMap: MutableMap<String, OverlayLayerConfig> = mutableMapOf()
                                    layerMap.clear()
                                    // The export code starts as the caller's epsg. It is replaced
                                    // by the index of the first layer config whose overlay holds
                                    // the graphic.
                                    var cmpSrs = epsg
                                    var cmpTitle = ""
                                    for (it in graphicOverlayMap) {
                                        when {
                                            it.value.overlay == graphic.graphicsOverlay -> {
                                                cmpSrs = it.value.index
                                                layerMap[it.key] = it.value
                                                cmpTitle = it.value.name
                                                break
                                            }
                                        }
                                    }
                                    // The five geographic codes are refused with a toast asking
                                    // for a projected coordinate system. For example, a layer at
                                    // 4326 stops here, while a layer whose index is a projected
                                    // code continues to the save dialog.
                                    when (cmpSrs) {
                                        4214, 4326, 4490, 4555, 4610 -> {
                                            Toast.makeText(
                                                context,
                                                "请先定义该图层投影坐标系！",
                                                Toast.LENGTH_LONG
                                            ).show()
                                            return
                                        }

                                        else                         -> {}
                                    }
                                    val exportDxf = KmzExporter2(
                                        context,
                                        mapView,
                                        layerMap,
                                        saveThread
                                    )
                                    exportDxf.showDxfSaveDialog(
                                        graphic,
                                        markerVertexSizeText,
                                        cmpTitle,
                                        barPro,
                                        cmpSrs
                                    )
                                }
                            }
                        }
                        else          -> {
                            showLoginPrompt()
                        }
                    }
                }
                //导出kml

                R.id.export_kml -> {
                    // Kml export: the same permission and license order, with neutral code 0. The
                    // file type comes from the first matching layer config, or NONE when none
                    // matches. The default name is the raw name attribute, which becomes the text
                    // null when the attribute is missing.
                    when {
                        !hasMediaPermission() -> {
                            showPermissionRequest()
                            return
                        }
                    }
                    MapConfig(context, 11)
                    when {
                        MapConfig.onOff != false -> {
                            when {
                                AccountStore(context).isLicenseValid == null -> {
                                    showErrorToast()
                                }

                                AccountStore(context).isLicenseValid != true -> {
                                    val mapConfig = MapConfig(context, 11)
                                    when {
                                        MapConfig.loginGold > 0 -> {
                                            val builder = AlertDialog.Builder(context)
                                                .setMessage("你的服务已到期，还有${MapConfig.loginGold}个地点币可用(-1)")
                                                .setPositiveButton(
                                                    "使用",
                                                    UiMessageRunnable(
                                                        mapConfig,
                                                        graphicOverlayMap,
                                                        graphic,
                                                        this@CalloutController,
                                                        markerVertexSizeText,
                                                        barPro
                                                    )
                                                )
                                            builder.setNeutralButton("放弃", PermissionDialogListener(this@CalloutController, 0)).create().show()
                                        }

                                        else                    -> {
                                            showErrorToast()
                                        }
                                    }
                                }

                                else                                         -> {
                                    val layerMap: MutableMap<String, OverlayLayerConfig> = mutableMapOf()
                                    layerMap.clear()
                                    var fileType = FileType.NONE
                                    for (it in graphicOverlayMap) {
                                        when {
                                            it.value.overlay == graphic.graphicsOverlay -> {
                                                layerMap[it.key] = it.value
                                                fileType = it.value.fileType
                                                break
                                            }
                                        }
                                    }
                                    val exportKml = KmzExporter2(context, mapView, layerMap, saveThread)
                                    exportKml.showKmzSaveDialog(
                                        graphic,
                                        markerVertexSizeText,
                                        graphic.attributes["name"].toString(),
                                        fileType,
                                        barPro
                                    )
                                }
                            }
                        }
                        else          -> {
                            showLoginPrompt()
                        }
                    }
                }
                //导出dat等文件

                R.id.export_dat -> {
                    // Coordinate-file export needs only storage permission; it makes no onOff or
                    // license check.
                    if (hasMediaPermission()) {
                        saveGraphicFile(graphic, markerVertexSizeText, barPro)
                    } else {
                        showPermissionRequest()
                    }
                }
                //图形上移

                R.id.menuGeoTop -> {
                    // Bring to front: the new zIndex is one above the highest in the graphic's
                    // overlay, the graphic itself included, so zIndexes 0, 2 and 5 give 6.
                    // Afterwards every graphic in tempOverlays is deselected, any failure is shown
                    // as a toast, and the list is cleared.
                    val list = ArrayList<Int>()
                    graphic.graphicsOverlay.graphics.forEach {
                        list.add(it.zIndex)
                    }
                    graphic.zIndex = list.toList().max() + 1
                    tempOverlays.forEach {
                        try {
                            it.isSelected = false
                        } catch (e: Exception) {
                            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show()
                        }
                    }
                    tempOverlays.clear()
                }
                //图形下移

                R.id.menuGeoBottoming -> {
                    // Send to back mirrors this with the lowest value minus one, so 0, 2 and 5
                    // give -1. The other graphics keep their values.
                    val list = ArrayList<Int>()
                    graphic.graphicsOverlay.graphics.forEach {
                        list.add(it.zIndex)
                    }
                    graphic.zIndex = list.toList().min() - 1
                    tempOverlays.forEach {
                        try {
                            it.isSelected = false
                        } catch (e: Exception) {
                            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show()
                        }
                    }
                    tempOverlays.clear()
                }
                //创建点标签

                R.id.menuGeoLabel -> {
                    // Vertex labels toggle exactly like length labels, using the application's
                    // pointGraphic, the overlaySelected overlay and the check state of
                    // menuGeoLabel.
                    when {
                        DidianMainApplication.getInstance().pointGraphic == graphic && popupMenu.menu.findItem(R.id.menuGeoLabel).isChecked -> {
                            overlaySelected.graphics.clear()
                            mapView.graphicsOverlays.remove(overlaySelected)
                            graphicOverlayMap.values.removeAll { it.overlay == overlaySelected }
                            DidianMainApplication.getInstance().pointGraphic = null
                            popupMenu.menu.findItem(R.id.menuGeoLabel).isChecked = false
                            return
                        }

                        else                                                                                       -> {
                            DidianMainApplication.getInstance().pointGraphic = graphic
                        }
                    }
                    overlaySelected.graphics.clear()
                    mapView.graphicsOverlays.remove(overlaySelected)
                    graphicOverlayMap.values.removeAll { it.overlay == overlaySelected }
                    popupMenu.menu.findItem(R.id.menuGeoLabel).isChecked = true
                    overlaySelected.isVisible = true
                    when (graphic.geometry.geometryType) {
                        GeometryType.MULTIPOINT -> {
                            val multipoint = (graphic.geometry as Multipoint)
                            when {
                                // A multipoint is limited by its point count, and lines and
                                // polygons by their total vertex count, each at 5000.
                                multipoint.points.size > 5000 -> {
                                    Toast.makeText(context, "数据量过大，不于显示！", Toast.LENGTH_LONG).show()
                                    return
                                }

                                else                          -> {
                                    // Each geometry type runs its own task on a new thread:
                                    // PointPlotTask for multipoints, PolylineLabelRetryTask for
                                    // polygons after conversion to a polyline, and
                                    // PolylineLabelTask for polylines. Single points are refused.
                                    Thread(
                                        PointPlotTask(
                                            multipoint,
                                            this@CalloutController,
                                            barPro,
                                            epsg,
                                            overlaySelected,
                                            graphicOverlayMap
                                        )::invoke
                                    ).start()
                                }
                            }
                        }

                        GeometryType.POLYGON    -> {
                            val polygonToPolyline = (graphic.geometry as Polygon).toPolyline()
                            when {
                                polygonToPolyline.parts.partsAsPoints.toList().size > 5000 -> {
                                    Toast.makeText(context, "数据量过大，不于显示！", Toast.LENGTH_LONG).show()
                                    return
                                }

                                else                                                       -> {
                                    Thread(
                                        PolylineLabelRetryTask(
                                            epsg,
                                            barPro,
                                            polygonToPolyline,
                                            graphic,
                                            overlaySelected,
                                            this@CalloutController,
                                            graphicOverlayMap
                                        )::invoke
                                    ).start()
                                }
                            }
                        }

                        GeometryType.POLYLINE   -> {
                            val polyline = (graphic.geometry as Polyline)
                            when {
                                polyline.parts.partsAsPoints.toList().size > 5000 -> {
                                    Toast.makeText(context, "数据量过大，不于显示！", Toast.LENGTH_LONG).show()
                                    return
                                }

                                else                                              -> {
                                    Thread(
                                        PolylineLabelTask(
                                            epsg,
                                            barPro,
                                            polyline,
                                            graphic,
                                            overlaySelected,
                                            this@CalloutController,
                                            graphicOverlayMap
                                        )::invoke
                                    ).start()
                                }
                            }
                        }

                        else                    -> {
                            Toast.makeText(context, "不支持该功能！", Toast.LENGTH_SHORT).show()
                            return
                        }
                    }
                }
                //图形转换类型

                R.id.menuToType -> {
                    // Type conversion always works on a one-element list; showConvertDialog picks
                    // the options from that graphic's type.
                    val selPlacemark =
                        listOf(graphic)
                    showConvertDialog(selPlacemark, graphicOverlayMap, markerVertexSizeText, barPro, epsg)//图形转换
                }
                //图形查看属性

                R.id.menuFieldTable -> {
                    // Attribute sheet: the first layer config whose overlay holds the graphic
                    // supplies the title and its category string, which is parsed as a JSON object
                    // of field definitions. If no layer matches, the empty string fails to parse,
                    // the error is printed and the sheet never opens.
                    val fieldSheet = BottomSheetDialog(context)
                    val layoutView = LayoutInflater.from(context)
                        .inflate(R.layout.shp_property_sheet, null, false)
                    val tempAttriButr = layoutView.findViewById<RecyclerView>(R.id.value_property_sheet)
                    val textTitle = layoutView.findViewById<TextView>(R.id.shp_sheet_title)
                    var cpmkey1 = ""
                    for (entry in graphicOverlayMap) {
                        when {
                            entry.value.overlay.graphics.contains(graphic) -> {
                                textTitle.text = entry.value.name
                                cpmkey1 = entry.value.category.toString()
                                break
                            }
                        }
                    }
                    // The value is parsed twice, once by Gson and once by JSONObject;
                    // either one failing aborts. Only the JSONObject result is used.
                    val objectMapper = Gson()
                    val fieldObject = try {
                        objectMapper.fromJson(cpmkey1, Any::class.java)
                        JSONObject(cpmkey1)
                    } catch (e: Exception) {
                        val errorMsg = "----$e"
                        println(errorMsg)
                        return
                    }
                    val result = java.util.ArrayList<Any>()
                    val attrMapper = Gson()
                    // The values come from the graphic's fieldToJson attribute. A missing
                    // attribute stringifies to null, which JSONObject rejects, ending the action
                    // the same way.
                    val ci = try {
                        attrMapper.fromJson(graphic.attributes["fieldToJson"].toString(), Any::class.java)
                        JSONObject(graphic.attributes["fieldToJson"].toString())
                    } catch (e: Exception) {
                        val errorMsg = "----$e"
                        println(errorMsg)
                        return
                    }
                    // Each key becomes a two-item row of key and value, and an empty value is
                    // shown as the text null. If reading a value throws, the row holds the key and
                    // null. Example: {"area":"","code":"A1"} gives the rows area/null and code/A1.
                    val keys2 = ci.keys()
                    while (keys2.hasNext()) {
                        val key2 = keys2.next()
                        val tem2 = java.util.ArrayList<Any>()
                        try {
                            val s = key2
                            tem2.add(s)
                            val sCoordinate = when {
                                ci.get(key2).toString().length == 0 -> "null"
                                else                                -> ci.get(key2).toString()
                            }
                            val s1 = sCoordinate
                            tem2.add(s1)
                        } catch (e: Exception) {
                            val s = "null"
                            tem2.add(s)
                        }
                        val toCollection = tem2
                        result.add(toCollection)
                    }
                    // Rows scroll horizontally. GraphicRecord, set as the item listener, receives
                    // the row list, the field definitions, the value object, the graphic and the
                    // RecyclerView.
                    val fieldLayout = LinearLayoutManager(context).apply { orientation = RecyclerView.HORIZONTAL }
                    tempAttriButr.layoutManager = fieldLayout
                    //表数据填充
                    val toMutableList = result
                    tempAttriButr.adapter = FieldValueAdapter(
                        toMutableList,
                        context
                    )
                    (tempAttriButr.adapter as FieldValueAdapter).notifyDataSetChanged()

                    (tempAttriButr.adapter as FieldValueAdapter).setItemListener(
                        GraphicRecord(toMutableList, fieldObject, this@CalloutController, ci, graphic, tempAttriButr)
                    )
                    fieldSheet.setContentView(layoutView)
                    fieldSheet.show()
                }
                //图形全选

                R.id.menuGeoAllSel -> {
                    // Select all similar: symbolGraphicList is emptied first. For points, ICON and
                    // BITMAP types are refused, and the type attribute (the text null when
                    // missing) becomes the filter key. Other geometry types keep the default key
                    // TEXT. After the progress bar is shown, the overlay's graphics, the geometry
                    // type, the key and the view and state holders go to SelectionFilterTask on a
                    // new thread.
                    symbolGraphicList.clear()
                    val graphicsOverlay = graphic.graphicsOverlay
                    val graphics = graphicsOverlay.graphics
                    val geometryType = graphic.geometry.geometryType
                    val cmpkey1 = Ref.ObjectRef<String>().apply { element = "TEXT" }
                    when (geometryType) {
                        GeometryType.POINT -> {
                            when {
                                graphic.attributes["type"] == "ICON" || graphic.attributes["type"] == "BITMAP" -> {
                                    Toast.makeText(context, "暂时不支持编辑样式", Toast.LENGTH_SHORT).show()
                                    return
                                }

                                else                                                                           -> {
                                    cmpkey1.element = graphic.attributes["type"].toString()
                                }
                            }
                        }

                        else               -> {}
                    }
                    barPro.visibility = View.VISIBLE
                    Thread(
                        SelectionFilterTask(
                            graphics,
                            geometryType,
                            cmpkey1,
                            graphic,
                            symbolGraphicList,
                            tutorialWindow,
                            barPro,
                            graphicsOverlaySelected,
                            this@CalloutController,
                            callout,
                            symbolButtonDelete,
                            tempOverlays,
                            graphicOverlayMap,
                            epsg,
                            markerVertexSizeText
                        )::invoke
                    ).start()
                }
                //图形缓冲区

                R.id.menuCreatBuffer -> {
                    // Buffer: a non-cancelable dialog asks for a buffer value without naming a
                    // unit. ClickListener receives the EditText, graphic, epsg, prompt view,
                    // tempOverlays and layer map.
                    val builder = AlertDialog.Builder(context)
                    // 设置对话框标题
                    builder.setTitle("缓冲区大小")
                    //自定义视图
                    val customLayout = LayoutInflater.from(context).inflate(R.layout.folatalertdialog, null, false)
                    customLayout.findViewById<EditText>(R.id.PlaceName).apply {
                        this.hint = "缓冲区数值"
                        this.isFocusable = true
                        this.setSelectAllOnFocus(true)
                    }
                    //添加到dialog中
                    builder.setView(customLayout)
                    builder.setCancelable(false)
                    builder.setPositiveButton(
                        "确定",
                        ClickListener(
                            customLayout.findViewById<EditText>(R.id.PlaceName),
                            this@CalloutController,
                            graphic,
                            epsg,
                            markerVertexSizeText,
                            tempOverlays,
                            graphicOverlayMap
                        )
                    )
                    builder.setNeutralButton("取消", null)
                    builder.create()
                    builder.show()
                }
            }//end when
        }//end with(sketchEditor)
    }//end fun

    /**
     * Login sheet: it states that a logged-in user can continue. Tapping the weiXin_login
     * container passes code 12 and the sheet itself to ClickDispatcher.
     */
    fun showLoginPrompt() {
        val fieldSheet = BottomSheetDialog(context)
        val layoutView = LayoutInflater.from(context)
            .inflate(R.layout.weixing_login_style, null, false)
        val weixincode = layoutView.findViewById<LinearLayout>(R.id.weiXin_login)
        // 设置对话框的消息文本
        layoutView.findViewById<TextView>(R.id.promptText).apply {
            this.text = "登录用户可进行下步操作!"
        }
        weixincode.setOnClickListener(ClickDispatcher(12, this@CalloutController, fieldSheet))
        fieldSheet.setContentView(layoutView)
        fieldSheet.show()
    }

    /**
     * Adds a cross marker at the center of the graphic's extent. That is the envelope midpoint,
     * not a centroid, so for an L-shaped polygon it can fall outside the shape. Points are
     * refused. The marker joins the layer whose key equals the application's selectedId. When no
     * such layer exists, a new overlay and layer config are created and become the selected layer,
     * so the next center point joins it.
     */
    fun addCenterPoint(
        graphicOverlayMap: MutableMap<String, OverlayLayerConfig>,
        graphic: Graphic,
    ) {
        when {
            graphic.geometry.geometryType == GeometryType.POINT -> {
                Snackbar.make(mapView, "点不被支持!", -1).show()
                return
            }
        }
        //创建中心点
        val pt = graphic.geometry.extent.center
        // Size 6 and the color -0x10000 (0xFFFF0000, the value of Color.RED) match the pointSize
        // and pointColor strings below, where -65536 is the same integer.
        val markerSymbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CROSS, -0x10000, 6f)
        // Every style value is stored as a string. For example, textColor holds Color.rgb(0, 0,
        // 255) written as a decimal integer.
        val attr: MutableMap<String, Any> = LinkedHashMap()
        attr["name"] = ""
        attr["text"] = ""
        attr["pointColor"] = "-65536"
        attr["pointSize"] = "6"
        attr["angle"] = "0"
        attr["textSize"] = "12"
        attr["textColor"] = "${Color.rgb(0, 0, 255)}"
        attr["haloSize"] = "0"
        attr["haloColor"] = "${Color.rgb(255, 255, 255)}"
        attr["type"] = "POINT"
        attr["xOff"] = "0"
        attr["yOff"] = "0"
        attr["label"] = ""
        attr["graphicType"] = "${pt.geometryType}"
        attr["pointStyle"] = "1"
        // This local shadows the graphic parameter; from here on, graphic means the new center
        // marker.
        val graphic = Graphic(pt, attr, markerSymbol)
        when (graphicOverlayMap.containsKey(DidianMainApplication.getInstance().selectedId)) {
            true  -> {
                val sketchLayer: OverlayLayerConfig = graphicOverlayMap[DidianMainApplication.getInstance().selectedId]!!
                //新增图形，添加到图层
                sketchLayer.overlay.graphics.add(graphic)
                // The id has one-second resolution and no counter. A second center point made
                // within the same second gets the same DD_P_ key and replaces the first in
                // graphicMap, although both stay in the overlay.
                val timeStamp = buildTimeStamp();
                graphic.attributes["id"] = "DD_P_$timeStamp"
                graphic.attributes["layerName"] = "${sketchLayer.name}".replace(" ", "")
                graphicMap["DD_P_$timeStamp"] = graphic
            }

            false -> {
                val newIndenfierOverlay = GraphicsOverlay()
                newIndenfierOverlay.graphics?.add(graphic)
                newIndenfierOverlay.renderer
                // The new layer's code comes from the center marker's longitude via
                // getGraphicWkid.
                val lon_epsg_max = getGraphicWkid(graphic)
                val sketchLayer = OverlayLayerConfig(
                    "null",
                    "新建图形层",
                    0,
                    lon_epsg_max,
                    FileType.NONE,
                    0,
                    MapConfig.getGcsDescription(context, lon_epsg_max),
                    null,
                    "UTF-8",
                    newIndenfierOverlay
                )
                mapView.graphicsOverlays.add(newIndenfierOverlay)
                val timeStamp = buildTimeStamp();
                graphic.attributes["id"] = "DD_P_$timeStamp";
                graphic.attributes["layerName"] = "图形层".replace(" ", "")
                graphic.attributes["type"] = "${graphic.geometry.geometryType}"
                //添加图形到内存
                graphicMap["DD_P_$timeStamp"] = graphic
                // A fresh timestamp keys the new layer and becomes selectedId.
                val selectedId = buildTimeStamp();
                DidianMainApplication.getInstance().selectedId = selectedId
                graphicOverlayMap[selectedId] = sketchLayer
            }
        }
    }

    /**
     * Offers conversions based only on the first graphic's type, so the list must not be empty.
     * Polylines can become polygons or points, polygons can become lines or points, and
     * multipoints can become a single line or a single polygon. Points and other types get a
     * failure toast. The chosen option index goes to ClickListener together with a new empty
     * overlay, the graphics, the layer map, epsg and code 3.
     */
    fun showConvertDialog(
        selPlacemark: List<Graphic>,
        map: MutableMap<String, OverlayLayerConfig>,
        imageBut: TextView,
        barPro: ProgressBar,
        epsg: Int,
    ) {
        // 创建AlertDialog.Builder对象
        val builder = AlertDialog.Builder(context)
        // 定义选项列表
        val options: Array<String>
        // The geometry type is matched by its enum name as a string.
        when (selPlacemark[0].geometry.geometryType.toString()) {
            "POINT"      -> {
                Toast.makeText(context, "无法完成操作！", Toast.LENGTH_SHORT).show()
                return
            }

            "POLYLINE"   -> options = arrayOf("转面", "转点")
            "POLYGON"    -> options = arrayOf("转线", "转点")
            "MULTIPOINT" -> options = arrayOf("转线(单个)", "转面(单个)")
            else         -> {
                Toast.makeText(context, "无法完成操作！", Toast.LENGTH_SHORT).show()
                return
            }
        }
        val overlay = GraphicsOverlay()
        // 设置对话框的标题
        builder.setTitle("转换类型")
            .setItems(
                options, ClickListener(
                    barPro,
                    imageBut,
                    this@CalloutController,
                    map,
                    selPlacemark,
                    overlay,
                    epsg,
                    3
                )
            )
        // 创建并显示对话框
        builder.create().show()
    }

    /**
     * Reads friend rows (isFriend = 1) from the mqttuser table into OnlineFriend objects, keeping
     * the user id, nickname, notes, avatar URL and status code. A row is added only when all seven
     * columns resolve; otherwise ActionTask(this, 1) is posted to the UI thread once per such row.
     * An exception on a row is printed and that row skipped. The cursor and database are closed
     * before returning, and an empty result gives an empty list.
     */
    fun loadMqttUsers(): ArrayList<OnlineFriend> {
        val db = DiDianDatabaseHelper(context).writableDatabase
        val cursor = db.query(
            "mqttuser",
            arrayOf("userId", "nickName", "notes", "userHeadUrl", "statusCode", "isFriend", "time"),
            "isFriend=?",
            arrayOf("1"),
            null,
            null,
            null
        )
        val mqttList = ArrayList<OnlineFriend>()
        // Rows are visited by index with moveToPosition.
        val rows = cursor.count
        for (i in 0 until rows) {
            val layer = OnlineFriend()
            cursor.moveToPosition(i)
            try {
                val index1 = cursor.getColumnIndex("userId");
                val index2 = cursor.getColumnIndex("nickName");
                val index3 = cursor.getColumnIndex("notes");
                val index4 = cursor.getColumnIndex("userHeadUrl");
                val index5 = cursor.getColumnIndex("statusCode");
                val index6 = cursor.getColumnIndex("isFriend");
                val index7 = cursor.getColumnIndex("time");
                when {
                    index1 > -1 && index2 > -1 && index3 > -1 && index4 > -1 && index5 > -1 && index6 > -1 && index7 > -1 -> {
                        layer.userId = cursor.getString(index1)
                        layer.name = cursor.getString(index2)
                        layer.label = cursor.getString(index3)
                        layer.avatarUrl = cursor.getString(index4)
                        layer.state = cursor.getInt(index5)
                        cursor.getInt(index6)
                        cursor.getString(index7)
                        mqttList.add(layer)
                    }

                    else                                                            -> {
                        PictureThreadUtils.runOnUiThread(ActionTask(this, 1))
                    }
                }
            } catch (e: Exception) {
                println(e)
            }
        }
        cursor.close()
        db.close()
        return mqttList
    }

    /**
     * Posts ActionTask with code 0 to the UI thread, so it may be called from any thread.
     */
    fun showErrorToast() {
        PictureThreadUtils.runOnUiThread(ActionTask(this, 0))
    }

    //选择导出坐标系后导出图形文件
    fun saveGraphicFile(
        graphic: Graphic,
        infoBut: TextView,
        barPro: ProgressBar,
    ) {
        // Opens a dialog to pick the coordinate system for a DAT export. The chosen code lives in
        // gcsEpsg, a single Ref shared by the list helper, the buttons and ActionClickListener2,
        // so a selection made after the dialog is built still reaches the confirm listener. The
        // starting list is the last line of the asset gcs_wkid.txt, split on commas.
        val fileType = FileType.DAT
        val context = context
        // A MapConfig built with 12 comes before reading gcsWkidId, pcsWkidId and settingZyzwx.
        MapConfig(context, 12)
        val projectWkid = MapConfig.gcsWkidId
        val coord = context.assets.open("gcs_wkid.txt")
        val wkid_lon = Ref.IntRef()
        val gcsEpsg = Ref.IntRef()
        gcsEpsg.element = projectWkid
        var lineText = ""
        val gcsName = Ref.ObjectRef<String>().apply { element = "" }
        val selectedProj = Ref.ObjectRef<String>().apply { element = "" }
        try {
            val br = BufferedReader(
                InputStreamReader(
                    coord
                )
            )
            br.use { reader ->
                while (true) {
                    // Each line overwrites lineText, so only the asset's last line is kept.
                    val line = reader.readLine() ?: break
                    lineText = line
                }
            }
        } catch (e: Exception) {
            infoBut.text = "  读取地理坐标系文件出错  "
            Toast.makeText(context, "读取文件出错：$e", Toast.LENGTH_SHORT).show()
            return
        }
        // Entries are expected as name/code, so X/4490 splits into the name X and the code 4490.
        // An entry without a slash, or with a non-numeric code, throws in the preselect loop
        // below.
        val splitNord = Ref.ObjectRef<List<String>>().apply { element = lineText.split(",").toList() }
        val selectedRef = Ref.ObjectRef<List<String>?>()
        val wkid_dialog = LayoutInflater.from(context).inflate(R.layout.selection_input_point_projec, null, false)
        val earthWkid = wkid_dialog.findViewById<TextView>(R.id.selectProjection)
        val selWkidResultView = wkid_dialog.findViewById<RecyclerView>(R.id.selectProjectWkid)//wkid坐标系
        val gcsInfoView = wkid_dialog.findViewById<TextView>(R.id.selGcsInfo)
        val pcsInfoView = wkid_dialog.findViewById<TextView>(R.id.selPcsInfo)
        val tutorialCoordView = wkid_dialog.findViewById<TextView>(R.id.tutorialCoord)
        // Both the gcs and the pcs buttons start hidden.
        gcsInfoView.visibility = View.GONE
        pcsInfoView.visibility = View.GONE

        val layoutManager = LinearLayoutManager(context).apply { orientation = RecyclerView.VERTICAL }
        // The list starts with the geographic entries. Its helper, CoordinateInfoBinder, gets the
        // same Ref holders that the pcs button and the confirm listener read, plus mode 1.
        selWkidResultView.layoutManager = layoutManager
        //添加适配器
        selWkidResultView.adapter = WkidAdapter(splitNord.element, context)
        (selWkidResultView.adapter as WkidAdapter).notifyDataSetChanged()
        //投影列表中内容点击事件，获取EPSG，
        (selWkidResultView.adapter as WkidAdapter).helper =
            CoordinateInfoBinder(
                wkid_lon,
                pcsInfoView,
                splitNord,
                gcsEpsg,
                gcsName,
                earthWkid,
                selectedProj,
                selectedRef,
                1
            )

        tutorialCoordView.setOnClickListener(ViewClickListener(11, this@CalloutController))
        // The gcs button hands the pcs button, wkid_lon, the list and the splitNord holder to
        // ActionClickListener3.
        gcsInfoView.setOnClickListener(
            ActionClickListener3(
                pcsInfoView,
                wkid_lon,
                selWkidResultView,
                (splitNord as Any) as Ref.ObjectRef<Any?>
            )
        )
        // The projected systems of the chosen geographic system replace the list (state 1); each
        // system has its own asset, read like gcs_wkid.txt.
        pcsInfoView.setOnClickListener { view ->
            val pcsFile = when (gcsEpsg.element) {
                4214 -> "beijing_1954_wkid.txt"
                4490 -> "cgcs_2000_wkid.txt"
                4326 -> "wgs_1984_wkid.txt"
                4610 -> "xian_1980_wkid.txt"
                4555 -> "new_beijing_wkid.txt"
                else -> return@setOnClickListener
            }
            // Example: with gcsEpsg 4490, the last line of cgcs_2000_wkid.txt replaces the list,
            // the pcs button hides, the gcs button shows, and wkid_lon becomes 1. Codes other than
            // the five listed leave everything unchanged.
            selectedRef.element = context.assets.open(pcsFile).bufferedReader().use { it.readLines().last() }.split(",")
            gcsInfoView.visibility = View.VISIBLE
            view.visibility = View.GONE
            wkid_lon.element = 1
            (selWkidResultView.adapter as WkidAdapter).updateItems(selectedRef.element)
        }
        // exitkey is the central-meridian setting shown in the label; get_gcsWkid holds pcsWkidId.
        val exitkey = MapConfig.settingZyzwx.toString()
        val get_gcsWkid = MapConfig.pcsWkidId
        // Preselect: the entry whose code equals MapConfig.gcsWkidId is shown as current, with the
        // central-meridian setting and pcsWkidId added. gcsEpsg is then set to pcsWkidId, so
        // confirming without touching the list exports with the configured projected code. With no
        // matching entry, gcsEpsg keeps the gcsWkidId set earlier.
        for (it in splitNord.element) {
            val c_kid = it.split("/")
            when {
                c_kid[1].toInt() == MapConfig.gcsWkidId -> {
                    selectedProj.element =
                        "<font color='#4B4B4B'>当前坐标系:</font><font color='#FB0000'>${c_kid[0]}</font><br><font color='#4B4B4B'>EPSG:</font><font color='#FB0000'>${c_kid[1]}</font><br><font color='#4B4B4B'>中央经线:</font><font color='#FB0000'>${exitkey}</font><font color='#000000'>(EPSG:${get_gcsWkid})</font>"
                    // Html.fromHtml with a mode flag needs API 24 or later.
                    earthWkid.text = Html.fromHtml(selectedProj.element, Html.FROM_HTML_MODE_COMPACT)
                    gcsEpsg.element = get_gcsWkid
                    gcsName.element = c_kid[0]
                    break
                }
            }
        }
        // 创建AlertDialog.Builder对象
        val builder = AlertDialog.Builder(context)
        builder.setTitle("选择导出坐标系：")
        builder.setView(wkid_dialog)
        builder.setCancelable(false)
        // 设置按钮及其点击事件
        builder.setPositiveButton(
            "确定",
            ActionClickListener2(
                5,
                barPro,
                fileType,
                gcsEpsg,
                this@CalloutController,
                graphic,
                infoBut
            )
        )
        // Confirm passes code 5, the DAT file type, gcsEpsg, the graphic and the views to
        // ActionClickListener2; cancel uses CancelClickListener(1). Tapping outside does not close
        // the dialog.
        builder.setNeutralButton("取消", CancelClickListener(1))
        builder.create()
        builder.show()
    }

    /**
     * Explains that storage permission is required. The only button, Settings, hands code 4 to
     * PermissionDialogListener, and no dismiss listener is set.
     */
    fun showPermissionRequest() {
        androidx.appcompat.app.AlertDialog.Builder(context).apply {
            setTitle("需要权限")
            setMessage("     获取存储权限后才能操作！")
            setPositiveButton(
                "设置",
                PermissionDialogListener(this@CalloutController, 4)
            )
            setOnDismissListener(null)
        }.create().show()
    }

    /**
     * Checks the read permission that fits the platform level. API 34 and up needs both
     * READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, API 33 only READ_MEDIA_IMAGES, and older versions
     * READ_EXTERNAL_STORAGE. It returns true only when every listed permission is granted. The
     * shp, dxf, kml and dat branches stop early when this is false.
     */
    fun hasMediaPermission(): Boolean {
        return when {
            Build.VERSION.SDK_INT >= 34 -> {
                ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.READ_MEDIA_IMAGES"
                ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.READ_MEDIA_VIDEO"
                ) == PackageManager.PERMISSION_GRANTED
            }

            Build.VERSION.SDK_INT >= 33 -> {
                ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.READ_MEDIA_IMAGES"
                ) == PackageManager.PERMISSION_GRANTED
            }

            else                        -> {
                ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.READ_EXTERNAL_STORAGE"
                ) == PackageManager.PERMISSION_GRANTED
            }
        }
    }
}
