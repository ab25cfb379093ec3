/*
 * Runs one of seven jobs on map graphics, chosen by an integer code that each public constructor
 * fixes. Codes 0 and 1 hand every graphic of an overlay to KmzExporter2.writeShpFromGraphic, and
 * code 4 hands it one graphic. Code 2 restyles a graphic list from JSON style objects, and code 3
 * copies graphics into a new or existing overlay layer. Code 5 and the default write layers or
 * visible drawings as JSON-style text records to a .cxd file. Arguments sit in nine untyped slots
 * that run() casts back per branch, and counters, names and keys travel in Ref holders the caller
 * also reads. UI work is posted through runOnUiThread while Thread.sleep blocks the running
 * thread, so the job belongs on a worker thread.
 */
package app.ui

import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import app.geo.MapConfig
import app.gis.ui.CalloutController
import app.gis.ui.KmzExporter2
import app.gis.ui.PromptTextUpdater
import app.gis.ui.PromptUpdateRunnable
import app.gis.ui.StatusPromptRunnable
import com.google.gson.Gson
import com.luck.picture.lib.thread.PictureThreadUtils
import app.support.AppHelper
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Multipoint
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.raldetro.app.DidianMainApplication
import com.raldetro.app.MainActivity
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class LayerExportTask : Lambda<Unit>, Function0<Unit> {

    /**
     * Branch selector read once by run(). The public constructors set it to 4, 2, 1, 0, 3, 5 and
     * 6, in the order they are declared. Any value other than 0 to 5 falls through to
     * exportDrawings, and only the last constructor sets such a value.
     */
    @JvmField val taskType: Int
    /**
     * This field and the eight below are untyped slots whose meaning depends on taskType. For
     * example, source holds a GraphicsOverlay for codes 0 and 1, a Graphic list for 2 and 3, a
     * KmzExporter2 for 4 and the .cxd base name for 5 and 6. Each branch casts only the slots it
     * needs. A slot filled with the wrong type therefore fails with a ClassCastException when
     * run() executes, not when the object is built.
     */
    @JvmField val source: Any?
    @JvmField val owner: Any?
    @JvmField val layerRef: Any?
    @JvmField val outputRef: Any?
    @JvmField val viewRef: Any?
    @JvmField val directory: Any?
    @JvmField val counter: Any?
    @JvmField val progressBar: Any?
    @JvmField val exporter: Any?

    private constructor(
        taskType: Int,
        source: Any?,
        owner: Any?,
        layerRef: Any?,
        outputRef: Any?,
        viewRef: Any?,
        directory: Any?,
        counter: Any?,
        progressBar: Any?,
        exporter: Any?
    ) : super(0) {
        this.taskType = taskType
        this.source = source
        this.owner = owner
        this.layerRef = layerRef
        this.outputRef = outputRef
        this.viewRef = viewRef
        this.directory = directory
        this.counter = counter
        this.progressBar = progressBar
        this.exporter = exporter
    }

    /**
     * Code 4 exports one graphic. The exporter goes into source, the OverlayLayerConfig into
     * owner, the graphic into layerRef, the EditText into the progressBar slot and rowNumber into
     * exporter. run() reads the EditText's text and rowNumber's element only when it executes, so
     * changes made to either before then are used. The String in counter is passed in the same
     * argument position where codes 0 and 1 pass their export type.
     */
    constructor(
        overlayName: EditText,
        progressBar: ProgressBar,
        output: TextView,
        graphic: Graphic,
        overlayInfo: OverlayLayerConfig,
        exporter: KmzExporter2,
        directory: File,
        counter: String,
        rowNumber: Ref.IntRef
    ) : this(
        4,
        exporter,
        overlayInfo,
        graphic,
        progressBar,
        output,
        directory,
        counter,
        overlayName,
        rowNumber
    )

    /**
     * Code 2 restyles a list of graphics. In run(), the SimpleMarkerSymbol argument
     * (polygonSymbol) marks points and multipoints, the SimpleLineSymbol argument marks lines, and
     * the SimpleFillSymbol argument (pointSymbol) fills polygons. The four JSONObjects land in
     * layerRef, viewRef, directory and exporter in argument order. run() uses them, in that order,
     * as point style, line style, polygon outline style and polygon fill style. The ProgressBar is
     * only touched after the loop.
     */
    constructor(
        status: ProgressBar,
        pointSymbol: SimpleFillSymbol,
        polylineSymbol: SimpleLineSymbol,
        polygonSymbol: SimpleMarkerSymbol,
        layerOverlays: List<*>,
        mapServerPoints: JSONObject,
        mapServerLines: JSONObject,
        mapServerSurface: JSONObject,
        mapServerLabels: JSONObject
    ) : this(
        2,
        layerOverlays,
        polygonSymbol,
        mapServerPoints,
        polylineSymbol,
        mapServerLines,
        mapServerSurface,
        pointSymbol,
        status,
        mapServerLabels
    )

    /**
     * Type 1. Branch 1 reads layerRef as the file name holder, outputRef as the OverlayLayerConfig holder
     * and viewRef as the export type. counter is the DbHelper, progressBar the layer map and
     * exporter the running index.
     */
    constructor(
        output: GraphicsOverlay,
        activity: MainActivity,
        dbHelper: LayerExportController,
        defaultFill: Ref.ObjectRef<*>,
        directory: File,
        counter: Ref.IntRef,
        overlayKeys: LinkedHashMap<*, *>,
        overlayInfos: Ref.ObjectRef<*>,
        mapServerInfos: Ref.ObjectRef<*>
    ) : this(
        1,
        output,
        activity,
        defaultFill,
        overlayInfos,
        mapServerInfos,
        directory,
        dbHelper,
        overlayKeys,
        counter
    )

    /**
     * Type 0. Branch 0 reads layerRef as the attribute name used for file names, outputRef as the
     * file name holder and viewRef as the OverlayLayerConfig holder. counter is the export type,
     * progressBar the layer map and exporter the running index.
     */
    constructor(
        output: GraphicsOverlay,
        activity: MainActivity,
        defaultFill: Ref.ObjectRef<*>,
        overlayInfos: Ref.ObjectRef<*>,
        directory: File,
        counter: Ref.IntRef,
        overlayKeys: Map<*, *>,
        polygonOverlays: Ref.ObjectRef<*>,
        polylineOverlays: Ref.ObjectRef<*>
    ) : this(
        0,
        output,
        activity,
        defaultFill,
        overlayInfos,
        polygonOverlays,
        directory,
        polylineOverlays,
        overlayKeys,
        counter
    )

    /**
     * Code 3 copies graphics into an overlay layer. The CalloutController goes into owner and
     * supplies the context, map view, id counter and graphic map. defaultFill and idPrefix become
     * the holders for the type name and id prefix, and mapServerInfos holds the current layer key.
     * overlayKeys receives any overlay that run() creates, and overlayVisibility serves as the
     * key-to-layer map. The ProgressBar is parked in directory and the String in exporter; only
     * the closing UI block reads them.
     */
    constructor(
        layerInfos: List<*>,
        defaultFill: Ref.ObjectRef<*>,
        idPrefix: Ref.ObjectRef<*>,
        overlayVisibility: Map<*, *>,
        mapServerInfos: Ref.ObjectRef<*>,
        overlayInfos: CalloutController,
        overlayKeys: Ref.ObjectRef<*>,
        progressBar: ProgressBar,
        directory: String
    ) : this(
        3,
        layerInfos,
        overlayInfos,
        defaultFill,
        idPrefix,
        mapServerInfos,
        progressBar,
        overlayKeys,
        overlayVisibility,
        directory
    )

    /**
     * Code 5 saves every layer to ddExitSave.cxd, and that fixed base name is what fills source.
     * The TextView goes into owner and the ObjectRef of key/config pairs into layerRef. The
     * ObjectRef whose element is the progress text goes into outputRef, totalCount into viewRef,
     * and counter into exporter, where it is raised once per exported graphic. The KmzExporter2
     * sits in counter and is only handed to the success status runnable.
     */
    constructor(
        output: Ref.ObjectRef<*>,
        counter: Ref.IntRef,
        directory: File,
        appTheme: TextView,
        totalCount: Ref.IntRef,
        overlayInfos: Ref.ObjectRef<*>,
        currentStartIndex: KmzExporter2,
        progressBar: ProgressBar
    ) : this(
        5,
        "ddExitSave",
        appTheme,
        output,
        overlayInfos,
        totalCount,
        directory,
        currentStartIndex,
        progressBar,
        counter
    )

    /**
     * Code 6 writes the drawings of visible layers to a file named after appTheme plus .cxd, with
     * appTheme stored as source. The TextView becomes owner, and dbHelper supplies the key/config
     * pairs. mapServerInfos goes to outputRef as the total shown in progress prompts, overlayInfos
     * goes to exporter as the running count, and a fixed prompt string fills viewRef. Because
     * run() sends every code above 5 to exportDrawings, this constructor is the only way to reach
     * it.
     */
    constructor(
        dbHelper: Ref.ObjectRef<*>,
        overlayInfos: Ref.IntRef,
        directory: File,
        appTheme: String,
        counter: TextView,
        mapServerInfos: Ref.IntRef,
        overlayKeys: KmzExporter2,
        progressBar: ProgressBar
    ) : this(
        6,
        appTheme,
        counter,
        dbHelper,
        mapServerInfos,
        "文件保存中，请稍候",
        directory,
        overlayKeys,
        progressBar,
        overlayInfos
    )

    /**
     * Dispatches on taskType and runs the chosen job to its end on the calling thread. Codes 0, 1,
     * 5 and 6 block that thread with Thread.sleep after posting their first closing UI update.
     * Exceptions thrown outside the local try blocks leave run() and skip the closing UI updates.
     * Running the same instance again starts from whatever the previous run left in the shared Ref
     * holders, such as a raised index.
     */
    fun run() {
        when (taskType) {
            0 -> {
                // Code 0 walks the overlay's live graphics collection. Each graphic becomes its
                // own export call, named from a chosen JSON field, from the name attribute or from
                // the fallback shp_.
                val graphics = (source as GraphicsOverlay).graphics
                val fieldName = layerRef as Ref.ObjectRef<String>
                val fileName = outputRef as Ref.ObjectRef<String>
                val folder = directory as File
                val index = exporter as Ref.IntRef
                val activity = owner as MainActivity
                // The layer map and the layer config are handed to a new KmzExporter2 for every
                // graphic. layerInfo.element must be non-null before run(), because !!
                // dereferences it on each pass.
                val overlayMap = progressBar as Map<String, OverlayLayerConfig>
                val layerInfo = viewRef as Ref.ObjectRef<OverlayLayerConfig?>
                val exportType = counter as Ref.ObjectRef<String>
                for (graphic in graphics) {
                    val string: String
                    // Naming order: a non-empty fieldName selects a value from the graphic's
                    // fieldToJson attribute. Otherwise a non-empty name attribute is used, and
                    // otherwise the name is shp_. A missing name counts as empty because of the
                    // elvis fallback to "".
                    if (fieldName.element.length > 0) {
                        var json = JSONObject()
                        val converter = Gson()
                        try {
                            // The Gson result is discarded, so the call only decides whether an
                            // exception is thrown before JSONObject parses the same text. If
                            // either parse throws, the error is printed and json stays the empty
                            // object created above.
                            converter.fromJson(graphic.attributes["fieldToJson"].toString(), Any::class.java)
                            json = JSONObject(graphic.attributes["fieldToJson"].toString())
                        } catch (e: Exception) {
                            println("-----err----$e")
                        }
                        // optString falls back to "shp_" when the key is absent, for example after
                        // a failed parse, so the remaining graphics are still exported.
                        string = json.optString(fieldName.element, "shp_")
                    } else if ((graphic.attributes["name"] ?: "").toString().length > 0) {
                        string = graphic.attributes["name"].toString()
                    } else {
                        string = "shp_"
                    }
                    // The chosen name is written into the caller's holder. After the loop the
                    // holder therefore keeps the last graphic's name, possibly with its suffix.
                    fileName.element = string
                    // Worked example: if a file named road already exists in folder and
                    // index.element is 3, the name becomes road3. The suffix is appended once, and
                    // the new name is not checked again.
                    if (File(folder, fileName.element).exists()) {
                        fileName.element = fileName.element + index.element
                    }
                    // The exporter uses the activity's map view and export thread, and a new bare
                    // Thread stands in when exportThread is null. activity.progressBar must be
                    // non-null. Dots are removed only in this argument, so a.b.c is passed as abc.
                    // The constant 100 and the trailing true are the same for every graphic in
                    // this branch.
                    KmzExporter2(activity, activity.mapView, overlayMap, activity.exportThread ?: Thread()).writeShpFromGraphic(
                        layerInfo.element!!,
                        graphic,
                        activity.progressBar!!,
                        activity.promptView,
                        folder,
                        exportType.element,
                        fileName.element.replace(".", ""),
                        100,
                        true
                    )
                    // The index rises once per graphic, whether or not a suffix was used. Suffixes
                    // therefore track the graphic's position in the loop, offset by the caller's
                    // starting value.
                    index.element++
                }
                // After the last graphic, two status updates are posted to the UI thread two
                // seconds apart. The sleep holds the current thread, which would freeze the
                // interface if this ran on the main thread.
                activity.runOnUiThread(ExportStatusRunnable(activity, 14))
                Thread.sleep(2000L)
                activity.runOnUiThread(ExportStatusRunnable(activity, 15))
            }
            1 -> {
                val graphics = (source as GraphicsOverlay).graphics
                // Code 1 casts the same kinds of slots as code 0 but from different fields. Here
                // counter carries the LayerExportController, whose activity receives the message
                // posted for an unsupported geometry.
                val dbHelper = counter as LayerExportController
                val fileName = layerRef as Ref.ObjectRef<String>
                val folder = directory as File
                val index = exporter as Ref.IntRef
                val activity = owner as MainActivity
                val overlayMap = progressBar as Map<String, OverlayLayerConfig>
                val layerInfo = outputRef as Ref.ObjectRef<OverlayLayerConfig?>
                val exportType = viewRef as Ref.ObjectRef<String>
                for (graphic in graphics) {
                    // shape type handed to the exporter, by geometry type
                    val shapeType = when (graphic.geometry.geometryType) {
                        GeometryType.POINT -> 0
                        GeometryType.POLYLINE -> 2
                        GeometryType.POLYGON -> 3
                        GeometryType.MULTIPOINT -> 1
                        else -> {
                            // Any other geometry type posts a message runnable to the controller's
                            // activity. The graphic is still exported, with shape type 0, the same
                            // code a point gets.
                            PictureThreadUtils.runOnUiThread(MainActivityRunnable(dbHelper.activity, 27))
                            0
                        }
                    }
                    // Prints the raw name attribute for every graphic, including when it is
                    // absent.
                    println("--------name55555-----:${graphic.attributes["name"]}")
                    // Unlike branch 0, a missing "name" attribute gives the file name "null", not
                    // "shp_".
                    fileName.element = if (graphic.attributes["name"].toString().length > 0)
                        graphic.attributes["name"].toString() else "shp_"
                    // Same collision rule as code 0: when a file with that name already exists,
                    // the current index is appended once.
                    if (File(folder, fileName.element).exists()) {
                        fileName.element = fileName.element + index.element
                    }
                    // Unlike code 0, the integer argument is the per-graphic shape type rather
                    // than the constant 100. The dot-stripped name and the true flag are the same
                    // as in code 0.
                    KmzExporter2(activity, activity.mapView, overlayMap, activity.exportThread ?: Thread()).writeShpFromGraphic(
                        layerInfo.element!!,
                        graphic,
                        activity.progressBar!!,
                        activity.promptView,
                        folder,
                        exportType.element,
                        fileName.element.replace(".", ""),
                        shapeType,
                        true
                    )
                    // Incremented once per graphic, so the caller's holder ends at its starting
                    // value plus the overlay's graphic count. For example, it goes from 0 to 5 for
                    // five graphics.
                    index.element++
                }
                // Code 1 posts its own pair of status codes, again two seconds apart on the
                // current thread.
                activity.runOnUiThread(ExportStatusRunnable(activity, 20))
                Thread.sleep(2000L)
                activity.runOnUiThread(ExportStatusRunnable(activity, 21))
            }
            // Code 2 gives each graphic one of the shared symbols and records that symbol's style
            // values as attributes on the graphic. Each style JSONObject must hold an integer
            // color and a string size, because getInt and getString throw when a key is missing.
            // toFloat also throws on a size such as abc, and nothing here catches either error.
            2 -> {
                val markerSymbol = owner as SimpleMarkerSymbol
                val pointStyle = layerRef as JSONObject
                val lineSymbol = outputRef as SimpleLineSymbol
                val lineStyle = viewRef as JSONObject
                val fillSymbol = counter as SimpleFillSymbol
                val outLineStyle = directory as JSONObject
                val fillStyle = exporter as JSONObject
                for (graphic in source as List<Graphic>) {
                    when (graphic.geometry.geometryType) {
                        // A point is restyled only when its type attribute is exactly POINT. TEXT,
                        // ICON and other point kinds keep their symbol and attributes. Multipoints
                        // below are restyled without any type check.
                        GeometryType.POINT -> if (graphic.attributes["type"] == "POINT") {
                            graphic.symbol = markerSymbol
                            graphic.attributes["pointColor"] = pointStyle.getInt("color")
                            // Example: a size of "4" is stored as the Float 4.0, and the colour is
                            // stored as the Int read from the JSON. The style attribute is always
                            // the string "0" in this branch.
                            graphic.attributes["pointSize"] = pointStyle.getString("size").toFloat()
                            graphic.attributes["pointStyle"] = "0"
                        }
                        GeometryType.MULTIPOINT -> {
                            graphic.symbol = markerSymbol
                            graphic.attributes["pointColor"] = pointStyle.getInt("color")
                            graphic.attributes["pointSize"] = pointStyle.getString("size").toFloat()
                            graphic.attributes["pointStyle"] = "0"
                        }
                        GeometryType.POLYLINE -> {
                            graphic.symbol = lineSymbol
                            graphic.attributes["lineColor"] = lineStyle.getInt("color")
                            graphic.attributes["lineWidth"] = lineStyle.getString("size").toFloat()
                            graphic.attributes["lineStyle"] = "0"
                        }
                        GeometryType.POLYGON -> {
                            // Polygons read two style objects. The outline object supplies
                            // outLineColor and outLineWidth; the fill object supplies only
                            // fillColor, so its size entry is never read.
                            graphic.symbol = fillSymbol
                            graphic.attributes["outLineColor"] = outLineStyle.getInt("color")
                            graphic.attributes["outLineWidth"] = outLineStyle.getString("size").toFloat()
                            graphic.attributes["outLineStyle"] = "0"
                            graphic.attributes["fillColor"] = fillStyle.getInt("color")
                            graphic.attributes["fillStyle"] = "0"
                        }
                        GeometryType.ENVELOPE -> TODO()
                        GeometryType.UNKNOWN -> TODO()
                        else -> {}
                    }
                }
                // The ProgressBar update is posted only after every graphic is handled. An
                // exception earlier in the loop leaves run() before this line, so the update is
                // not posted.
                PictureThreadUtils.runOnUiThread(ProgressBarVisibilityTask(progressBar as ProgressBar, 1))
            }
            3 -> {
                // The list's size is read once before the loop. Every graphics[i] access sits
                // inside the try, so an index that no longer exists is swallowed like any other
                // error.
                val graphics = source as MutableList<Graphic>
                val typeName = layerRef as Ref.ObjectRef<String>
                val idPrefix = outputRef as Ref.ObjectRef<String>
                val overlayMap = progressBar as MutableMap<String, OverlayLayerConfig>
                val layerKey = viewRef as Ref.ObjectRef<String>
                val handler = owner as CalloutController
                val overlayRef = counter as Ref.ObjectRef<GraphicsOverlay>
                val size = graphics.size
                for (i in 0 until size) {
                    // Any exception inside one iteration is swallowed silently and the loop goes
                    // on. That graphic is skipped, but steps already taken for it, such as an
                    // attached overlay or a raised idCounter, stay in effect.
                    try {
                        // Envelopes and other unlisted geometry types leave through continue
                        // before any copy is made. A point whose type attribute matches none of
                        // the five strings leaves both holders unchanged. It is then filed under
                        // the previous graphic's type and prefix, or under the caller's starting
                        // values if it comes first.
                        when (graphics[i].geometry.geometryType) {
                            GeometryType.POINT -> when (graphics[i].attributes["type"]) {
                                "POINT" -> {
                                    typeName.element = "POINT"
                                    idPrefix.element = "DD_P_"
                                }
                                "MTEXT" -> {
                                    typeName.element = "MTEXT"
                                    idPrefix.element = "DD_T_"
                                }
                                "TEXT" -> {
                                    typeName.element = "TEXT"
                                    idPrefix.element = "DD_T_"
                                }
                                "ICON" -> {
                                    typeName.element = "ICON"
                                    idPrefix.element = "DD_I_"
                                }
                                "BITMAP" -> {
                                    typeName.element = "BITMAP"
                                    idPrefix.element = "DD_B_"
                                }
                            }
                            GeometryType.POLYLINE -> {
                                typeName.element = "LWPOLYLINE"
                                idPrefix.element = "DD_L_"
                            }
                            GeometryType.POLYGON -> {
                                typeName.element = "HATCH"
                                idPrefix.element = "DD_G_"
                            }
                            GeometryType.MULTIPOINT -> {
                                typeName.element = "POINT"
                                idPrefix.element = "DD_M_"
                            }
                            else -> continue
                        }
                        // The copy is built from the original's geometry, attributes and symbol.
                        // The id, type and layerName attributes below are then written through the
                        // copy.
                        val graphic = Graphic(graphics[i].geometry, graphics[i].attributes, graphics[i].symbol)
                        // When the key is missing from the map, a new overlay, OverlayLayerConfig
                        // and layer key are made, and layerKey.element then points to them.
                        if (!overlayMap.containsKey(layerKey.element)) {
                            overlayRef.element = GraphicsOverlay()
                            overlayRef.element.graphics?.add(graphic)
                            overlayRef.element.renderer
                            // The spatial reference id of the graphic that triggers layer creation
                            // decides the new layer's wkid. The same id is used to look up the
                            // projection description stored in its config.
                            val overlayType = handler.getGraphicWkid(graphic)
                            val prj = MapConfig.getGcsDescription(handler.context, overlayType)
                            val layerInfo = OverlayLayerConfig(
                                "null", "新建图形层", 0, overlayType, FileType.NONE, 0, prj,
                                null, "UTF-8", overlayRef.element
                            )
                            val graphicsOverlays = handler.mapView.graphicsOverlays
                            // The new overlay is attached to the map view's overlay list here,
                            // before the layer map holds its config.
                            graphicsOverlays.add(overlayRef.element)
                            val key = CalloutController.buildTimeStamp()
                            // idCounter is raised before the id is built, so ids carry the new
                            // value. Example: prefix DD_L_, key K and a counter going from 6 to 7
                            // give the id DD_L_K7, which is also the key used in graphicMap.
                            handler.idCounter++
                            graphic.attributes["id"] = idPrefix.element + key + handler.idCounter
                            graphic.attributes["layerName"] = "图形层".replace(" ", "")
                            graphic.attributes["type"] = typeName.element
                            handler.graphicMap[idPrefix.element + key + handler.idCounter] = graphic
                            val newLayerKey = CalloutController.buildTimeStamp()
                            DidianMainApplication.getInstance().selectedId = newLayerKey
                            // The new OverlayLayerConfig is stored under a fresh key from newKey(), after
                            // that key is made the app-wide selectedId.
                            overlayMap[newLayerKey] = layerInfo
                            // With the new key written back, the next graphic finds it in the map
                            // and takes the else branch. After one full pass through this block,
                            // every later graphic of the run joins the same layer.
                            layerKey.element = newLayerKey
                        } else {
                            // For a known key, the copy is added to that layer's overlay. Its
                            // layerName comes from the config's name with spaces removed, so My
                            // Layer becomes MyLayer.
                            val layerInfo = overlayMap[layerKey.element]!!
                            layerInfo.overlay.graphics.add(graphic)
                            val key = CalloutController.buildTimeStamp()
                            handler.idCounter++
                            graphic.attributes["id"] = idPrefix.element + key + handler.idCounter
                            graphic.attributes["type"] = typeName.element
                            graphic.attributes["layerName"] = layerInfo.name.replace(" ", "")
                            // This map key is the id attribute set above.
                            handler.graphicMap[idPrefix.element + key + handler.idCounter] = graphic
                        }
                        // The source graphic is deselected only after its copy has been placed and
                        // registered.
                        if (graphics[i].isSelected) {
                            graphics[i].isSelected = false
                        }
                    } catch (e: Exception) {
                    }
                }
                // The runnable gets the ProgressBar kept in directory and the String kept in
                // exporter: it hides the bar and reports the finished action.
                PictureThreadUtils.runOnUiThread {
                    (directory as ProgressBar).visibility = android.view.View.GONE
                    android.widget.Toast.makeText(handler.context, (exporter as String) + "完成！", android.widget.Toast.LENGTH_SHORT).show()
                }
                // The list is cleared right after the UI block is posted, and that block reads
                // only the ProgressBar and the String. The caller's list is empty afterwards, even
                // if some graphics were skipped.
                graphics.clear()
            }
            // Single-graphic export: the file name is the EditText's text at this moment, and
            // rowNumber's element is the integer argument. The flag is false here, where codes 0
            // and 1 pass true. No status update is posted and no sleep follows.
            4 -> (source as KmzExporter2).writeShpFromGraphic(
                owner as OverlayLayerConfig,
                layerRef as Graphic,
                outputRef as ProgressBar,
                viewRef as TextView,
                directory as File,
                counter as String,
                (progressBar as EditText).text.toString(),
                (exporter as Ref.IntRef).element,
                false
            )
            // Code 5 saves all layers. Every other code, which only the code 6 constructor
            // supplies, saves the visible drawings.
            5 -> exportLayers()
            else -> exportDrawings()
        }
    }

    /**
     * Implements Function0, so an instance can be passed wherever a () -> Unit is expected.
     * Calling it simply runs the selected job.
     */
    override fun invoke() {
        run()
    }

    /* 图层导出介质 */
    private fun exportLayers() {
        // Builds one record per layer. Each record is an object whose header fields come from the
        // layer's config and whose graphics array holds one object per exported graphic, ending
        // with a newline. The whole text is then written as UTF-8. A save with two layers
        // therefore ends up with two records, each ending in ]} and a newline.
        val sbJson = StringBuilder()
        // layerRef must hold a list of key/config pairs. The key becomes overlayKey, and config
        // fields are written under different JSON names: index as overlayWkid, type as
        // overlayColor, description as overlayCharSet, category as overlayFieldTable and path as
        // overlayPrj.
        val overlayInfos = layerRef as Ref.ObjectRef<List<Pair<String, OverlayLayerConfig>>>
        val overlayInfoCount = overlayInfos.element.size
        for (i in 0 until overlayInfoCount) {
            val overlayKey = overlayInfos.element[i].first
            val filePath = overlayInfos.element[i].second.name
            val overlayName = overlayInfos.element[i].second.label
            // Visibility is stored as the number 1 or 0 rather than as a boolean.
            val overlayIsVisible = if (overlayInfos.element[i].second.overlay.isVisible) 1 else 0
            val overlayWkid = overlayInfos.element[i].second.index
            val overlayColor = overlayInfos.element[i].second.type
            val overlayCharSet = overlayInfos.element[i].second.description
            val overlayFieldTable = overlayInfos.element[i].second.category
            val overlayPrj = overlayInfos.element[i].second.path
            val type = overlayInfos.element[i].second.symbolStyle
            val fileType = overlayInfos.element[i].second.fileType.name

            // Values are spliced into the text by string templates, not through a JSON library. In
            // the header, only the projection text is altered: newlines become the two characters
            // &n and double quotes become single quotes. path must be non-null, or !! throws and
            // the whole save stops before any file is written.
            sbJson.append(
                "{\"overlayKey\":\"$overlayKey\",\"overlayFilePath\":\"$filePath\",\"overlayName\":\"$overlayName\"," +
                    "\"overlayIsVisible\":$overlayIsVisible,\"overlayWkid\":$overlayWkid," +
                    "\"overlayColor\":$overlayColor,\"overlayCharSet\":\"$overlayCharSet\"," +
                    "\"overlayFieldTable\":$overlayFieldTable," +
                    "\"overlayPrj\":\"${overlayPrj!!.replace("\n", "&n").replace("\"", "'")}\"," +
                    "\"overlayOverlayType\":$type,\"overlayFileType\":\"$fileType\",\"graphics\":["
            )

            val graphics = overlayInfos.element[i].second.overlay.graphics
            val graphicCount = graphics.size
            // Every graphic except the last gets a trailing comma. With three graphics, j equal to
            // 0 and 1 append a comma, and j equal to 2 clears it, giving {..},{..},{..}.
            var comma = ","
            for (j in 0 until graphicCount) {
                if (j + 1 == graphics.size) comma = ""
                val graphic = graphics[j]
                val att = graphic.attributes
                // Graphics whose id equals the empty string are left out. A missing id is null,
                // which is not equal to "", so such a graphic is still exported.
                if (att["id"] != "") {
                    // The shared done counter rises before the record is built. The progress
                    // runnable receives the IntRef holder itself, so by the time it runs on the UI
                    // thread the count may already be higher.
                    val done = exporter as Ref.IntRef
                    done.element++
                    PictureThreadUtils.runOnUiThread(
                        PromptUpdateRunnable(owner as TextView, viewRef as Ref.IntRef, done, (outputRef as Ref.ObjectRef<*>).element as String, 8)
                    )
                    // geometryType is asserted non-null. Points split by their type attribute into
                    // TEXT, MTEXT, POINT, ICON and BITMAP records. A point of any other type, like
                    // an unmatched geometry, adds no record even though it was counted above.
                    val geoType = graphic.geometry.geometryType!!
                    when (geoType) {
                        GeometryType.POINT -> when (graphic.attributes["type"]) {
                            "TEXT" -> {
                                // Point coordinates are projected to WGS 84 (wkid 4326) before
                                // toJson. Every point record therefore carries geographic
                                // coordinates, whatever the layer's own spatial reference.
                                val point = GeometryEngine.project(graphic.geometry, SpatialReference.create(4326)) as Point
                                // Newlines become spaces because each layer record must stay on
                                // one line. Double quotes are swapped in name, text, layerName
                                // and fieldToJson.
                                val name = att["name"].toString().replace(Regex("\n"), " ").replace("\"", "'")
                                val text = att["text"].toString().replace(Regex("\n"), " ")
                                val layerName = overlayName!!.replace(Regex("\n"), " ").replace("\"", "'")
                                val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                                // fieldToJson is inserted without surrounding quotes once its
                                // double quotes become single ones, so {"a":"1"} is written as
                                // {'a':'1'}. Numeric and colour attributes are inserted as they
                                // are, so a missing one appears as null.
                                sbJson.append(
                                    "{\"id\":\"${att["id"]}\",\"name\":\"$name\",\"pointColor\":${att["pointColor"]}," +
                                        "\"text\":\"${text.replace("\"", "'")}\",\"pointSize\":${att["pointSize"]}," +
                                        "\"textSize\":${att["textSize"]},\"textColor\":${att["textColor"]}," +
                                        "\"haloSize\":${att["haloSize"]},\"haloColor\":${att["haloColor"]}," +
                                        "\"xOff\":${att["xOff"]},\"yOff\":${att["yOff"]},\"angle\":${att["angle"]}," +
                                        "\"layerKey\":$overlayKey,\"layerName\":\"$layerName\"," +
                                        "\"type\":\"${att["type"]}\",\"FileType\":$fileType," +
                                        "\"fieldToJson\":${fields.replace("\"", "'")}," +
                                        "\"pointStyle\":${att["pointStyle"]},\"geometryType\":${att["geometryType"]}," +
                                        "\"coordinate\":${point.toJson()}}$comma"
                                )
                            }
                            "MTEXT" -> {
                                // MTEXT writes the same set of fields as TEXT; only the order of
                                // FileType and type differs.
                                val point = GeometryEngine.project(graphic.geometry, SpatialReference.create(4326)) as Point
                                val name = att["name"].toString().replace(Regex("\n"), " ")
                                val text = att["text"].toString().replace(Regex("\n"), " ")
                                val layerName = overlayName!!.replace(Regex("\n"), " ")
                                val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                                sbJson.append(
                                    "{\"id\":\"${att["id"]}\",\"name\":\"$name\",\"pointColor\":${att["pointColor"]}," +
                                        "\"text\":\"${text.replace("\"", "'")}\",\"pointSize\":${att["pointSize"]}," +
                                        "\"textSize\":${att["textSize"]},\"textColor\":${att["textColor"]}," +
                                        "\"haloSize\":${att["haloSize"]},\"haloColor\":${att["haloColor"]}," +
                                        "\"xOff\":${att["xOff"]},\"yOff\":${att["yOff"]},\"angle\":${att["angle"]}," +
                                        "\"layerKey\":$overlayKey,\"layerName\":\"$layerName\"," +
                                        "\"FileType\":$fileType,\"type\":\"${att["type"]}\"," +
                                        "\"fieldToJson\":${fields.replace("\"", "'")}," +
                                        "\"pointStyle\":${att["pointStyle"]},\"geometryType\":${att["geometryType"]}," +
                                        "\"coordinate\":${point.toJson()}}$comma"
                                )
                            }
                            "POINT" -> {
                                // time and speed fall back to empty strings when absent and are
                                // always quoted. Other missing attributes print as null.
                                val time = if (att["time"] != null) att["time"].toString() else ""
                                val speed = if (att["speed"] != null) att["speed"].toString() else ""
                                val point = GeometryEngine.project(graphic.geometry, SpatialReference.create(4326)) as Point
                                val name = att["name"].toString().replace(Regex("\n"), " ")
                                val text = att["text"].toString().replace(Regex("\n"), " ")
                                val layerName = overlayName!!.replace(Regex("\n"), " ")
                                val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                                sbJson.append(
                                    "{\"id\":\"${att["id"]}\",\"name\":\"$name\"," +
                                        "\"text\":\"${text.replace("\"", "'")}\",\"pointColor\":${att["pointColor"]}," +
                                        "\"pointSize\":${att["pointSize"]},\"angle\":${att["angle"]}," +
                                        "\"layerKey\":$overlayKey,\"layerName\":\"$layerName\"," +
                                        "\"type\":\"${att["type"]}\",\"FileType\":$fileType," +
                                        "\"fieldToJson\":${fields.replace("\"", "'")}," +
                                        "\"pointStyle\":${att["pointStyle"]},\"geometryType\":${att["geometryType"]}," +
                                        "\"coordinate\":${point.toJson()},\"time\":\"$time\",\"speed\":\"$speed\"}$comma"
                                )
                            }
                            "ICON" -> {
                                // Icon records carry markUrl, markScale, iconColor, markSize,
                                // source and markStyle in place of the point colour, size and
                                // style fields.
                                val point = GeometryEngine.project(graphic.geometry, SpatialReference.create(4326)) as Point
                                val name = att["name"].toString().replace(Regex("\n"), " ")
                                val text = att["text"].toString().replace(Regex("\n"), " ")
                                val layerName = overlayName!!.replace(Regex("\n"), " ")
                                val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                                sbJson.append(
                                    "{\"id\":\"${att["id"]}\",\"name\":\"$name\"," +
                                        "\"text\":\"${text.replace("\"", "'")}\",\"markUrl\":\"${att["markUrl"]}\"," +
                                        "\"markScale\":${att["markScale"]},\"iconColor\":${att["iconColor"]}," +
                                        "\"markSize\":${att["markSize"]},\"angle\":${att["angle"]}," +
                                        "\"layerKey\":$overlayKey,\"layerName\":\"$layerName\"," +
                                        "\"FileType\":$fileType,\"type\":\"${att["type"]}\"," +
                                        "\"source\":\"${att["source"]}\",\"fieldToJson\":${fields.replace("\"", "'")}," +
                                        "\"markStyle\":${att["markStyle"]},\"geometryType\":${att["geometryType"]}," +
                                        "\"coordinate\":${point.toJson()}}$comma"
                                )
                            }
                            "BITMAP" -> {
                                // Bitmap records add north, south, east, west and rotation on top
                                // of the icon fields and carry no angle.
                                val point = GeometryEngine.project(graphic.geometry, SpatialReference.create(4326)) as Point
                                val name = att["name"].toString().replace(Regex("\n"), " ")
                                val text = att["text"].toString().replace(Regex("\n"), " ")
                                val layerName = overlayName!!.replace(Regex("\n"), " ")
                                val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                                sbJson.append(
                                    "{\"id\":\"${att["id"]}\",\"name\":\"$name\"," +
                                        "\"text\":\"${text.replace("\"", "'")}\",\"markUrl\":\"${att["markUrl"]}\"," +
                                        "\"markScale\":${att["markScale"]},\"iconColor\":${att["iconColor"]}," +
                                        "\"markSize\":${att["markSize"]},\"north\":${att["north"]}," +
                                        "\"south\":${att["south"]},\"east\":${att["east"]},\"west\":${att["west"]}," +
                                        "\"rotation\":${att["rotation"]}," +
                                        "\"layerKey\":$overlayKey,\"layerName\":\"$layerName\"," +
                                        "\"FileType\":$fileType,\"type\":\"${att["type"]}\"," +
                                        "\"source\":\"${att["source"]}\",\"fieldToJson\":${fields.replace("\"", "'")}," +
                                        "\"markStyle\":${att["markStyle"]},\"geometryType\":${att["geometryType"]}," +
                                        "\"coordinate\":${point.toJson()}}$comma"
                                )
                            }
                        }
                        GeometryType.POLYLINE -> {
                            // Line coordinates come from the polyline's own toJson, without
                            // projection. Only a circle's centre is projected to WGS 84.
                            val polyline = graphic.geometry as Polyline
                            if (att["type"] == "CIRCLE") {
                                // For type CIRCLE, the centre of the extent is projected and
                                // written as the quoted strings cX and cY, together with the
                                // radius attribute.
                                val center = GeometryEngine.project(graphic.geometry.extent.center, SpatialReference.create(4326)) as Point
                                val name = att["name"].toString().replace(Regex("\n"), " ")
                                val text = att["text"].toString().replace(Regex("\n"), " ")
                                val layerName = overlayName!!.replace(Regex("\n"), " ")
                                val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                                sbJson.append(
                                    "{\"id\":\"${att["id"]}\",\"name\":\"$name\"," +
                                        "\"text\":\"${text.replace("\"", "'")}\",\"lineColor\":${att["lineColor"]}," +
                                        "\"lineWidth\":${att["lineWidth"]},\"lineStyle\":${att["lineStyle"]}," +
                                        "\"geometryType\":${att["geometryType"]}," +
                                        "\"layerKey\":$overlayKey,\"layerName\":\"$layerName\"," +
                                        "\"FileType\":$fileType,\"type\":\"${att["type"]}\"," +
                                        "\"cX\":\"${center.x}\",\"cY\":\"${center.y}\",\"radius\":${att["radius"]}," +
                                        "\"fieldToJson\":${fields.replace("\"", "'")}," +
                                        "\"coordinate\":${polyline.toJson()}}$comma"
                                )
                            } else {
                                // Ordinary lines write only style, naming and field data, plus the
                                // unprojected geometry JSON.
                                val name = att["name"].toString().replace(Regex("\n"), " ")
                                val text = att["text"].toString().replace(Regex("\n"), " ")
                                val layerName = overlayName!!.replace(Regex("\n"), " ")
                                val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                                sbJson.append(
                                    "{\"id\":\"${att["id"]}\",\"name\":\"$name\"," +
                                        "\"text\":\"${text.replace("\"", "'")}\",\"lineColor\":${att["lineColor"]}," +
                                        "\"lineWidth\":${att["lineWidth"]},\"lineStyle\":${att["lineStyle"]}," +
                                        "\"geometryType\":${att["geometryType"]}," +
                                        "\"layerKey\":$overlayKey,\"layerName\":\"$layerName\"," +
                                        "\"FileType\":$fileType,\"type\":\"${att["type"]}\"," +
                                        "\"fieldToJson\":${fields.replace("\"", "'")}," +
                                        "\"coordinate\":${polyline.toJson()}}$comma"
                                )
                            }
                        }
                        GeometryType.POLYGON -> {
                            val polygon = graphic.geometry as Polygon
                            // Polygons use the same CIRCLE split as lines. Both record forms carry
                            // outline and fill style, and the coordinate value comes from the
                            // polygon's own toJson.
                            if (att["type"] == "CIRCLE") {
                                val center = GeometryEngine.project(graphic.geometry.extent.center, SpatialReference.create(4326)) as Point
                                val name = att["name"].toString().replace(Regex("\n"), " ")
                                val text = att["text"].toString().replace(Regex("\n"), " ")
                                val layerName = overlayName!!.replace(Regex("\n"), " ")
                                sbJson.append(
                                    "{\"id\":\"${att["id"]}\",\"name\":\"$name\"," +
                                        "\"text\":\"${text.replace("\"", "'")}\",\"outLineColor\":${att["outLineColor"]}," +
                                        "\"outLineWidth\":${att["outLineWidth"]},\"outLineStyle\":${att["outLineStyle"]}," +
                                        "\"fillColor\":${att["fillColor"]},\"fillStyle\":${att["fillStyle"]}," +
                                        "\"geometryType\":${att["geometryType"]}," +
                                        "\"layerKey\":$overlayKey,\"layerName\":\"$layerName\"," +
                                        "\"FileType\":$fileType,\"type\":\"${att["type"]}\"," +
                                        "\"cX\":\"${center.x}\",\"cY\":\"${center.y}\",\"radius\":${att["radius"]}," +
                                        "\"fieldToJson\":${att["fieldToJson"]}," +
                                        "\"coordinate\":${polygon.toJson()}}$comma"
                                )
                            } else {
                                val name = att["name"].toString().replace(Regex("\n"), " ")
                                val text = att["text"].toString().replace(Regex("\n"), " ")
                                val layerName = overlayName!!.replace(Regex("\n"), " ")
                                val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                                sbJson.append(
                                    "{\"id\":\"${att["id"]}\",\"name\":\"$name\"," +
                                        "\"text\":\"${text.replace("\"", "'")}\",\"outLineColor\":${att["outLineColor"]}," +
                                        "\"outLineWidth\":${att["outLineWidth"]},\"outLineStyle\":${att["outLineStyle"]}," +
                                        "\"fillColor\":${att["fillColor"]},\"fillStyle\":${att["fillStyle"]}," +
                                        "\"geometryType\":${att["geometryType"]}," +
                                        "\"layerKey\":$overlayKey,\"layerName\":\"$layerName\"," +
                                        "\"FileType\":$fileType,\"type\":\"${att["type"]}\"," +
                                        "\"fieldToJson\":${fields.replace("\"", "'")}," +
                                        "\"coordinate\":${polygon.toJson()}}$comma"
                                )
                            }
                        }
                        GeometryType.MULTIPOINT -> {
                            // Multipoints, like single points, are projected to WGS 84 before
                            // their toJson is written.
                            val multipoint = GeometryEngine.project(graphic.geometry, SpatialReference.create(4326)) as Multipoint
                            val name = att["name"].toString().replace(Regex("\n"), " ")
                            val text = att["text"].toString().replace(Regex("\n"), " ")
                            val layerName = overlayName!!.replace(Regex("\n"), " ")
                            val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                            sbJson.append(
                                "{\"id\":\"${att["id"]}\",\"name\":\"$name\"," +
                                    "\"text\":\"${text.replace("\"", "'")}\",\"pointColor\":${att["pointColor"]}," +
                                    "\"pointSize\":${att["pointSize"]},\"angle\":${att["angle"]}," +
                                    "\"layerKey\":$overlayKey,\"layerName\":\"$layerName\"," +
                                    "\"FileType\":$fileType,\"type\":\"${att["type"]}\"," +
                                    "\"fieldToJson\":${fields.replace("\"", "'")}," +
                                    "\"pointStyle\":${att["pointStyle"]},\"geometryType\":${att["geometryType"]}," +
                                    "\"coordinate\":${multipoint.toJson()}}$comma"
                            )
                        }
                        else -> {}
                    }
                }
            }
            // Closes the graphics array and the layer object. Each layer record then ends with its
            // own newline, even when it holds no graphics.
            sbJson.append("]}\n")
        }

        /* 执行导出介质 */
        val file = File(directory as File, "${source as String}.cxd")
        // DD_Destroy.cxd in the same directory is deleted before the save. A failure there is only
        // printed, and the save goes ahead.
        val file1 = File(directory as File, "DD_Destroy.cxd")
        try {
            if (file1.exists()) {
                AppHelper.deleteFile(file1.absolutePath)
            }
        } catch (e: Exception) {
            println("-------删除旧的临时保存文件DD_Destroy.cxd$e")
        }
        try {
            // FileOutputStream replaces any earlier content of the file. On success, a status
            // runnable receives the TextView and the KmzExporter2. If opening or writing throws, a
            // different prompt is posted and the stack trace is printed.
            val fos = FileOutputStream(file)
            fos.write(sbJson.toString().toByteArray(Charset.forName("utf-8")))
            fos.close()
            PictureThreadUtils.runOnUiThread(StatusPromptRunnable(owner as TextView, counter as KmzExporter2, 3))
            println("----写入成功!")
        } catch (e: Exception) {
            PictureThreadUtils.runOnUiThread(PromptTextUpdater(owner as TextView, 16))
            e.printStackTrace()
        }
        // Whatever the outcome of the write, the ProgressBar update is posted. The final prompt
        // follows after two seconds, during which this thread sleeps.
        PictureThreadUtils.runOnUiThread(ProgressBarVisibilityTask(progressBar as ProgressBar, 25))
        Thread.sleep(2000L)
        PictureThreadUtils.runOnUiThread(PromptTextUpdater(owner as TextView, 17))
    }

    /* 导出可见图层的图形 */
    private fun exportDrawings() {
        // Unlike exportLayers, this writes one newline-terminated object per graphic, with no
        // layer header or array around them. Hidden overlays are skipped entirely.
        val sbCxd = StringBuilder()
        val drawings = layerRef as Ref.ObjectRef<List<Pair<String, OverlayLayerConfig>>>
        val size = drawings.element.size
        for (i in 0 until size) {
            // Only overlays whose isVisible is true contribute. Their pair key is written as
            // layerKey and the config's name as layerName.
            if (drawings.element[i].second.overlay.isVisible) {
                val pre = drawings.element[i].first
                val drawingName = drawings.element[i].second.name
                val gh = drawings.element[i].second.overlay.graphics
                val graphicCount = gh.size
                for (j in 0 until graphicCount) {
                    val graphic = gh[j]
                    val att = graphic.attributes
                    // Uses the same id filter and per-graphic progress posting as exportLayers.
                    // Here the total comes from the IntRef in outputRef and the prompt text from
                    // the String in viewRef.
                    if (att["id"] != "") {
                        val done = exporter as Ref.IntRef
                        done.element++
                        PictureThreadUtils.runOnUiThread(
                            PromptUpdateRunnable(owner as TextView, outputRef as Ref.IntRef, done, viewRef as String, 1)
                        )
                        // Record layouts follow exportLayers, except that FileType is never
                        // written and circle centres are bare numbers rather than quoted strings.
                        val geoType = graphic.geometry.geometryType!!
                        when (geoType) {
                            GeometryType.POINT -> when (graphic.attributes["type"]) {
                                "TEXT" -> {
                                    val point = GeometryEngine.project(graphic.geometry, SpatialReference.create(4326)) as Point
                                    val name = att["name"].toString().replace(Regex("\n"), " ")
                                    val text = att["text"].toString().replace(Regex("\n"), " ")
                                    val layerName = drawingName!!.replace(Regex("\n"), " ")
                                    val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                                    // Each record ends with a newline instead of a comma, so
                                    // nothing depends on whether a graphic is the last of its
                                    // layer.
                                    sbCxd.append(
                                        "{\"id\":\"${att["id"]}\",\"name\":\"$name\",\"pointColor\":${att["pointColor"]}," +
                                            "\"text\":\"${text.replace("\"", "'")}\",\"pointSize\":${att["pointSize"]}," +
                                            "\"textSize\":${att["textSize"]},\"textColor\":${att["textColor"]}," +
                                            "\"haloSize\":${att["haloSize"]},\"haloColor\":${att["haloColor"]}," +
                                            "\"xOff\":${att["xOff"]},\"yOff\":${att["yOff"]},\"angle\":${att["angle"]}," +
                                            "\"layerKey\":$pre,\"layerName\":\"$layerName\",\"type\":\"${att["type"]}\"," +
                                            "\"fieldToJson\":${fields.replace("\"", "'")}," +
                                            "\"pointStyle\":${att["pointStyle"]},\"geometryType\":${att["geometryType"]}," +
                                            "\"coordinate\":${point.toJson()}}\n"
                                    )
                                }
                                "MTEXT" -> {
                                    val point = GeometryEngine.project(graphic.geometry, SpatialReference.create(4326)) as Point
                                    val name = att["name"].toString().replace(Regex("\n"), " ")
                                    val text = att["text"].toString().replace(Regex("\n"), " ")
                                    val layerName = drawingName!!.replace(Regex("\n"), " ")
                                    val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                                    sbCxd.append(
                                        "{\"id\":\"${att["id"]}\",\"name\":\"$name\",\"pointColor\":${att["pointColor"]}," +
                                            "\"text\":\"${text.replace("\"", "'")}\",\"pointSize\":${att["pointSize"]}," +
                                            "\"textSize\":${att["textSize"]},\"textColor\":${att["textColor"]}," +
                                            "\"haloSize\":${att["haloSize"]},\"haloColor\":${att["haloColor"]}," +
                                            "\"xOff\":${att["xOff"]},\"yOff\":${att["yOff"]},\"angle\":${att["angle"]}," +
                                            "\"layerKey\":$pre,\"layerName\":\"$layerName\",\"type\":\"${att["type"]}\"," +
                                            "\"fieldToJson\":${fields.replace("\"", "'")}," +
                                            "\"pointStyle\":${att["pointStyle"]},\"geometryType\":${att["geometryType"]}," +
                                            "\"coordinate\":${point.toJson()}}\n"
                                    )
                                }
                                "POINT" -> {
                                    val point = GeometryEngine.project(graphic.geometry, SpatialReference.create(4326)) as Point
                                    val time = if (att["time"] != null) att["time"].toString() else ""
                                    val speed = if (att["speed"] != null) att["speed"].toString() else ""
                                    val name = att["name"].toString().replace(Regex("\n"), " ")
                                    val text = att["text"].toString().replace(Regex("\n"), " ")
                                    val layerName = drawingName!!.replace(Regex("\n"), " ")
                                    val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                                    sbCxd.append(
                                        "{\"id\":\"${att["id"]}\",\"name\":\"$name\"," +
                                            "\"text\":\"${text.replace("\"", "'")}\",\"pointColor\":${att["pointColor"]}," +
                                            "\"pointSize\":${att["pointSize"]},\"angle\":${att["angle"]}," +
                                            "\"layerKey\":$pre,\"layerName\":\"$layerName\",\"type\":\"${att["type"]}\"," +
                                            "\"fieldToJson\":${fields.replace("\"", "'")}," +
                                            "\"pointStyle\":${att["pointStyle"]},\"geometryType\":${att["geometryType"]}," +
                                            "\"coordinate\":${point.toJson()},\"time\":\"$time\",\"speed\":\"$speed\"}\n"
                                    )
                                }
                                "ICON" -> {
                                    val point = GeometryEngine.project(graphic.geometry, SpatialReference.create(4326)) as Point
                                    val name = att["name"].toString().replace(Regex("\n"), " ")
                                    val text = att["text"].toString().replace(Regex("\n"), " ")
                                    val layerName = drawingName!!.replace(Regex("\n"), " ")
                                    val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                                    sbCxd.append(
                                        "{\"id\":\"${att["id"]}\",\"name\":\"$name\"," +
                                            "\"text\":\"${text.replace("\"", "'")}\",\"markUrl\":\"${att["markUrl"]}\"," +
                                            "\"markScale\":${att["markScale"]},\"iconColor\":${att["iconColor"]}," +
                                            "\"markSize\":${att["markSize"]},\"angle\":${att["angle"]}," +
                                            "\"layerKey\":$pre,\"layerName\":\"$layerName\",\"type\":\"${att["type"]}\"," +
                                            "\"source\":\"${att["source"]}\",\"fieldToJson\":${fields.replace("\"", "'")}," +
                                            "\"markStyle\":${att["markStyle"]},\"geometryType\":${att["geometryType"]}," +
                                            "\"coordinate\":${point.toJson()}}\n"
                                    )
                                }
                                "BITMAP" -> {
                                    val point = GeometryEngine.project(graphic.geometry, SpatialReference.create(4326)) as Point
                                    val name = att["name"].toString().replace(Regex("\n"), " ")
                                    val text = att["text"].toString().replace(Regex("\n"), " ")
                                    val layerName = drawingName!!.replace(Regex("\n"), " ")
                                    val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                                    sbCxd.append(
                                        "{\"id\":\"${att["id"]}\",\"name\":\"$name\"," +
                                            "\"text\":\"${text.replace("\"", "'")}\",\"markUrl\":\"${att["markUrl"]}\"," +
                                            "\"markScale\":${att["markScale"]},\"iconColor\":${att["iconColor"]}," +
                                            "\"markSize\":${att["markSize"]},\"north\":${att["north"]}," +
                                            "\"south\":${att["south"]},\"east\":${att["east"]},\"west\":${att["west"]}," +
                                            "\"rotation\":${att["rotation"]}," +
                                            "\"layerKey\":$pre,\"layerName\":\"$layerName\",\"type\":\"${att["type"]}\"," +
                                            "\"source\":\"${att["source"]}\",\"fieldToJson\":${fields.replace("\"", "'")}," +
                                            "\"markStyle\":${att["markStyle"]},\"geometryType\":${att["geometryType"]}," +
                                            "\"coordinate\":${point.toJson()}}\n"
                                    )
                                }
                            }
                            GeometryType.POLYLINE -> {
                                val polyline = graphic.geometry as Polyline
                                if (att["type"] == "CIRCLE") {
                                    // The projected centre is written as unquoted cX and cY
                                    // numbers. The line's coordinates stay in its own spatial
                                    // reference.
                                    val center = GeometryEngine.project(graphic.geometry.extent.center, SpatialReference.create(4326)) as Point
                                    val name = att["name"].toString().replace(Regex("\n"), " ")
                                    val text = att["text"].toString().replace(Regex("\n"), " ")
                                    val layerName = drawingName!!.replace(Regex("\n"), " ")
                                    val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                                    sbCxd.append(
                                        "{\"id\":\"${att["id"]}\",\"name\":\"$name\"," +
                                            "\"text\":\"${text.replace("\"", "'")}\",\"lineColor\":${att["lineColor"]}," +
                                            "\"lineWidth\":${att["lineWidth"]},\"lineStyle\":${att["lineStyle"]}," +
                                            "\"geometryType\":${att["geometryType"]}," +
                                            "\"layerKey\":$pre,\"layerName\":\"$layerName\",\"type\":\"${att["type"]}\"," +
                                            "\"cX\":${center.x},\"cY\":${center.y},\"radius\":${att["radius"]}," +
                                            "\"fieldToJson\":${fields.replace("\"", "'")}," +
                                            "\"coordinate\":${polyline.toJson()}}\n"
                                    )
                                } else {
                                    val name = att["name"].toString().replace(Regex("\n"), " ")
                                    val text = att["text"].toString().replace(Regex("\n"), " ")
                                    val layerName = drawingName!!.replace(Regex("\n"), " ")
                                    val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                                    sbCxd.append(
                                        "{\"id\":\"${att["id"]}\",\"name\":\"$name\"," +
                                            "\"text\":\"${text.replace("\"", "'")}\",\"lineColor\":${att["lineColor"]}," +
                                            "\"lineWidth\":${att["lineWidth"]},\"lineStyle\":${att["lineStyle"]}," +
                                            "\"geometryType\":${att["geometryType"]}," +
                                            "\"layerKey\":$pre,\"layerName\":\"$layerName\",\"type\":\"${att["type"]}\"," +
                                            "\"fieldToJson\":${fields.replace("\"", "'")}," +
                                            "\"coordinate\":${polyline.toJson()}}\n"
                                    )
                                }
                            }
                            GeometryType.POLYGON -> {
                                val polygon = graphic.geometry as Polygon
                                if (att["type"] == "CIRCLE") {
                                    val center = GeometryEngine.project(graphic.geometry.extent.center, SpatialReference.create(4326)) as Point
                                    val name = att["name"].toString().replace(Regex("\n"), " ")
                                    val text = att["text"].toString().replace(Regex("\n"), " ")
                                    val layerName = drawingName!!.replace(Regex("\n"), " ")
                                    val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                                    sbCxd.append(
                                        "{\"id\":\"${att["id"]}\",\"name\":\"$name\"," +
                                            "\"text\":\"${text.replace("\"", "'")}\",\"outLineColor\":${att["outLineColor"]}," +
                                            "\"outLineWidth\":${att["outLineWidth"]},\"outLineStyle\":${att["outLineStyle"]}," +
                                            "\"fillColor\":${att["fillColor"]},\"fillStyle\":${att["fillStyle"]}," +
                                            "\"geometryType\":${att["geometryType"]}," +
                                            "\"layerKey\":$pre,\"layerName\":\"$layerName\",\"type\":\"${att["type"]}\"," +
                                            "\"cX\":${center.x},\"cY\":${center.y},\"radius\":${att["radius"]}," +
                                            "\"fieldToJson\":${fields.replace("\"", "'")}," +
                                            "\"coordinate\":${polygon.toJson()}}\n"
                                    )
                                } else {
                                    val name = att["name"].toString().replace(Regex("\n"), " ")
                                    val text = att["text"].toString().replace(Regex("\n"), " ")
                                    val layerName = drawingName!!.replace(Regex("\n"), " ")
                                    val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                                    sbCxd.append(
                                        "{\"id\":\"${att["id"]}\",\"name\":\"$name\"," +
                                            "\"text\":\"${text.replace("\"", "'")}\",\"outLineColor\":${att["outLineColor"]}," +
                                            "\"outLineWidth\":${att["outLineWidth"]},\"outLineStyle\":${att["outLineStyle"]}," +
                                            "\"fillColor\":${att["fillColor"]},\"fillStyle\":${att["fillStyle"]}," +
                                            "\"geometryType\":${att["geometryType"]}," +
                                            "\"layerKey\":$pre,\"layerName\":\"$layerName\",\"type\":\"${att["type"]}\"," +
                                            "\"fieldToJson\":${fields.replace("\"", "'")}," +
                                            "\"coordinate\":${polygon.toJson()}}\n"
                                    )
                                }
                            }
                            GeometryType.MULTIPOINT -> {
                                // The multipoint is projected to WGS 84 before its JSON is
                                // written, as in exportLayers.
                                val multipoint = GeometryEngine.project(graphic.geometry, SpatialReference.create(4326)) as Multipoint
                                val name = att["name"].toString().replace(Regex("\n"), " ")
                                val text = att["text"].toString().replace(Regex("\n"), " ")
                                val layerName = drawingName!!.replace(Regex("\n"), " ")
                                val fields = att["fieldToJson"].toString().replace(Regex("\n"), " ")
                                sbCxd.append(
                                    "{\"id\":\"${att["id"]}\",\"name\":\"$name\"," +
                                        "\"text\":\"${text.replace("\"", "'")}\",\"pointColor\":${att["pointColor"]}," +
                                        "\"pointSize\":${att["pointSize"]},\"angle\":${att["angle"]}," +
                                        "\"layerKey\":$pre,\"layerName\":\"$layerName\",\"type\":\"${att["type"]}\"," +
                                        "\"fieldToJson\":${fields.replace("\"", "'")}," +
                                        "\"pointStyle\":${att["pointStyle"]},\"geometryType\":${att["geometryType"]}," +
                                        "\"coordinate\":${multipoint.toJson()}}\n"
                                )
                            }
                            else -> {}
                        }
                    }
                }
            }
        }

        // Written to the source name plus .cxd. No other file is deleted first, and any existing
        // content is replaced.
        val file = File(directory as File, "${source as String}.cxd")
        try {
            val fos = FileOutputStream(file)
            fos.write(sbCxd.toString().toByteArray(Charset.forName("utf-8")))
            fos.close()
            // Success and failure each post their own prompt, with codes separate from those used
            // by exportLayers.
            PictureThreadUtils.runOnUiThread(StatusPromptRunnable(owner as TextView, counter as KmzExporter2, 4))
        } catch (e: Exception) {
            PictureThreadUtils.runOnUiThread(PromptTextUpdater(owner as TextView, 18))
            e.printStackTrace()
        }
        // The ProgressBar update is posted either way. The thread then sleeps three seconds, one
        // second longer than the other branches, before the last prompt.
        PictureThreadUtils.runOnUiThread(ProgressBarVisibilityTask(progressBar as ProgressBar, 26))
        Thread.sleep(3000L)
        PictureThreadUtils.runOnUiThread(PromptTextUpdater(owner as TextView, 19))
    }
}
