/*
 * Handles a dialog button click with one of several actions chosen by mode, which each constructor
 * fixes along with six untyped slots and an integer code. Mode 0 runs a two-click projection
 * picker: the first click loads zone names from an asset file, and the second stores the choice
 * and returns it as an activity result. Mode 1 builds a labelled buffer polygon on a new overlay.
 * Mode 2 checks the layer's coordinate system before opening an export dialog. Modes 3, 4 and any
 * other value start a conversion or export task on a new thread. onClick casts the slots back to
 * the types its mode's constructor stored, so a slot holding another type fails with a
 * ClassCastException.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.gis.ui.CalloutController
import app.gis.ui.GraphicConvertTask
import app.gis.ui.KmzExporter2
import app.gis.ui.GraphicsExportTask
import app.gis.ui.EventSyncTask
import app.gis.ui.PolygonGraphics
import app.gis.ui.WeChatLoginTask
import app.geo.MapConfig
import com.esri.arcgisruntime.arcgisservices.LabelDefinition
import com.esri.arcgisruntime.arcgisservices.LabelingPlacement
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.labeling.SimpleLabelExpression
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.TextSymbol
import com.raldetro.app.ProjectionWKID
import kotlin.jvm.internal.Ref
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import kotlin.math.abs

/**
 * 对话框按钮点击监听器
 *
 * mode 决定从各字段中取出的上下文以及点击后执行的操作。
 */
class ClickListener : DialogInterface.OnClickListener {

    /**
     * Selects the branch of onClick. The three typed constructors set 0, 1 and 2, and the generic
     * constructor passes its value through: 3 and 4 have their own branches, and every other value
     * takes the file-export branch.
     */
    val mode: Int
    /**
     * In the typed constructors this is a coordinate system code (WKID). onClick copies it into
     * cachedIndex, which mode 2 may replace and the threaded modes hand to their tasks.
     */
    val code: Int
    /**
     * The six slots from primary to senary hold each mode's context objects in constructor order.
     * What they mean depends entirely on mode, and onClick must cast them in the same order they
     * were stored.
     */
    val primary: Any?
    val secondary: Any?
    val tertiary: Any?
    val quaternary: Any?
    val quinary: Any?
    val senary: Any?

    // 投影坐标选择 (ProjectionWKID)
    constructor(
        zbx: Ref.IntRef,
        activity: ProjectionWKID,
        session: Int,
        tempWkid: Ref.ObjectRef<Int?>,
        tempWkidName: Ref.ObjectRef<String?>,
        name: String,
        zwx: Ref.IntRef,
    ) {
        // In mode 0, code is the geographic WKID the user picked, and both IntRefs are shared with
        // the caller, so the step counter zbx that onClick writes persists across clicks.
        this.mode = 0
        this.code = session
        this.primary = zbx
        this.secondary = zwx
        this.tertiary = activity
        this.quaternary = tempWkid
        this.quinary = tempWkidName
        this.senary = name
    }

    // 缓冲区创建
    constructor(
        editText: EditText,
        handler: CalloutController,
        graphic: Graphic,
        wkid: Int,
        mstatePromptInfo: TextView,
        graphicList: MutableList<Graphic>,
        overlayMap: MutableMap<String, OverlayLayerConfig>,
    ) {
        // In mode 1, code is the WKID the source geometry is projected into before buffering.
        this.mode = 1
        this.code = wkid
        this.primary = editText
        this.secondary = handler
        this.tertiary = graphic
        this.quaternary = mstatePromptInfo
        this.quinary = graphicList
        this.senary = overlayMap
    }

    // 导出图形
    constructor(
        myInfo: MapConfig,
        wkid: Int,
        overlayMap: MutableMap<String, OverlayLayerConfig>,
        graphic: Graphic,
        handler: CalloutController,
        mstatePromptInfo: TextView,
        progressBar: ProgressBar,
    ) {
        // In mode 2, code is only the fallback WKID used when no registered layer owns the
        // graphic.
        this.mode = 2
        this.code = wkid
        this.primary = myInfo
        this.secondary = overlayMap
        this.tertiary = graphic
        this.quaternary = handler
        this.quinary = mstatePromptInfo
        this.senary = progressBar
    }

    // 通用构造器：前两个参数为视图，code 为坐标系编号，mode 选择点击后的操作
    constructor(
        first: View,
        second: View,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        sixth: Any?,
        code: Int,
        mode: Int,
    ) {
        // Used for modes 3 and above. For the file-export branch, the first slot must be the
        // status TextView and the second the ProgressBar.
        this.mode = mode
        this.code = code
        this.primary = first
        this.secondary = second
        this.tertiary = third
        this.quaternary = fourth
        this.quinary = fifth
        this.senary = sixth
    }

    /**
     * which is the index of the clicked dialog item and is forwarded only to the conversion tasks
     * of modes 3 and 4. Every branch returns directly.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Starts as code; only mode 2 overwrites it, with the index of the registered layer that
        // owns the graphic.
        var cachedIndex = code
        when (mode) {
            0 -> {
                // 投影坐标选择
                val zbx = primary as Ref.IntRef
                val zwx = secondary as Ref.IntRef
                val activity = tertiary as ProjectionWKID
                val tempWkid = quaternary as Ref.ObjectRef<Int?>
                val tempWkidName = quinary as Ref.ObjectRef<String?>
                val name = senary as String
                // zbx.element tracks the step: 0 means the zone list has not been loaded yet, and
                // 1 means the user is confirming a selection. Any other value does nothing.
                if (zbx.element == 0) {
                    zbx.element = 1
                    activity.titleText.text = "投影坐标选择"
                    activity.labelText.text = "分带"


                    var xmlWKidname = ""
                    // Each of the five supported geographic WKIDs maps to an asset file that lists
                    // its projected zones.
                    when (code) {
                        4214 -> xmlWKidname = "beijing_1954_wkid.txt"
                        4555 -> xmlWKidname = "new_beijing_wkid.txt"
                        4610 -> xmlWKidname = "xian_1980_wkid.txt"
                        4490 -> xmlWKidname = "cgcs_2000_wkid.txt"
                        4326 -> xmlWKidname = "wgs_1984_wkid.txt"
                    }
                    val sc = activity.assets.open(xmlWKidname)
                    try {
                        val br = BufferedReader(InputStreamReader(sc))
                        // 只保留文件最后一行
                        var projectionStr = ""
                        // Every line is read but only the last is kept, so the zone list must be
                        // the asset's final line; use closes the reader afterwards.
                        br.use { bufferedReader ->
                            while (true) {
                                val line = bufferedReader.readLine() ?: break
                                projectionStr = line
                            }
                        }
                        // The last line is split on commas, so for example "a,b,c" gives three
                        // entries, which replace the adapter's items.
                        activity.projectionList = projectionStr.split(",").toList()
                        (activity.recyclerView.adapter as WkidAdapter).updateItems(activity.projectionList!!)
                        // The pick is held in the shared refs so that the second click, which
                        // reads these refs, can persist it.
                        tempWkid.element = code
                        tempWkidName.element = name
                    } catch (e: Exception) {
                        Toast.makeText(activity, "读取文件出错：$e", Toast.LENGTH_SHORT).show()
                    }

                } else if (zbx.element == 1) {
                    val config = MapConfig(activity, 12)
                    // GCS_WKID_ID is written only when a WKID was recorded on the first click,
                    // while the name is written even when it is null.
                    if (tempWkid.element != null) {
                        MapConfig.settingPrefs.edit().putInt("GCS_WKID_ID", tempWkid.element!!).apply()
                    }
                    MapConfig.settingPrefs.edit().putString("GCS_WKID_name", tempWkidName.element).apply()
                    val intent = Intent()
                    intent.putExtra("wkidname", name)
                    intent.putExtra("wkid", code)
                    intent.putExtra("zbx", zbx.element)
                    intent.putExtra("code", 5)
                    intent.putExtra("zwx", zwx.element)
                    // Result code 5 matches the code extra. The caller receives the name, the WKID
                    // and both zone counters before the activity closes.
                    activity.setResult(5, intent)
                    activity.finish()
                }
                return
            }
            1 -> {
                // 缓冲区创建
                val editText = primary as EditText
                val handler = secondary as CalloutController
                val graphic = tertiary as Graphic
                val mstatePromptInfo = quaternary as TextView
                val graphicList = quinary as MutableList<Graphic>
                val overlayMap = senary as MutableMap<String, OverlayLayerConfig>
                val re = editText.text.toString()
                if (re != "") {
                    var index = 0
                    for (i in re.indices) {
                        if (re[i] == '.') index++
                    }
                    val context: Context = handler.context
                    if (index > 1 || re == ".") Toast.makeText(context, "输入有误", Toast.LENGTH_SHORT)
                        .show()
                    else {
                        val num = re.toDouble()
                        // Projecting into code's spatial reference means the buffer distance is
                        // measured in that projected system's units; for example, 50 is 50 of
                        // those units, not degrees.
                        val projectedGeometry = GeometryEngine.project(
                            graphic.geometry,
                            SpatialReference.create(code)
                        )!!
                        val mapView = handler.mapView
                        val geometryList: MutableList<Geometry> = ArrayList()
                        // A failed buffer leaves geometryList empty, so the loop below draws
                        // nothing but the selection is still cleared afterwards.
                        try {
                            val bufferPolygon =
                                GeometryEngine.buffer(projectedGeometry, num)
                            geometryList.add(bufferPolygon)
                        } catch (ec: java.lang.Exception) {
                            mstatePromptInfo.setText("    两个图形不相交,不能完成对称差异计算! ")
                            Toast.makeText(context, "两个图形不相交", Toast.LENGTH_SHORT)
                                .show()
                        }
                        //创建新的graphicsOverlay和graphic
                        for (newG in geometryList) {
                            // Only polygon results are drawn; any other geometry type shows an
                            // error toast instead.
                            if (newG.geometryType == GeometryType.POLYGON) {
                                val timeStamp = CalloutController.buildTimeStamp()
                                // The counter is increased once before both uses, so the graphic
                                // name and the graphicMap key below share the same suffix.
                                handler.idCounter = handler.idCounter.plus(1)
                                val polygon = newG as Polygon
                                var mjm = "0"
                                // A polygon whose rounded absolute area is 0.01 or less keeps the
                                // label "0".
                                if (abs(
                                        CalloutController.formatDecimal(
                                            GeometryEngine.area(
                                                polygon
                                            ), 2
                                        )
                                            .toFloat()
                                    ) > 0.01
                                ) {
                                    var front = abs(
                                        CalloutController.formatDecimal(
                                            GeometryEngine.area(
                                                polygon
                                            ), 2
                                        ).toFloat()
                                    )
                                    // The second figure divides the area by 666.667 and is
                                    // labelled 亩. For example, an area of 2000 gives front 2000.0
                                    // and back about 3.0.
                                    val back =
                                        abs(CalloutController.formatDecimal(GeometryEngine.area(polygon) / 666.667, 2)
                                            .toFloat())
                                            // Below 1,000,000 the area is shown in ㎡. At or above
                                            // that it is divided by 1,000,000 and suffixed k㎡, so
                                            // 2,500,000 becomes "2.5k㎡" followed by the 亩 figure.
                                            if (front < 1000000) {
                                                front = abs(CalloutController.formatDecimal(
                                                    GeometryEngine.area(
                                                        polygon
                                                    ) , 2).toFloat())
                                                mjm = "$front㎡\n(${back}亩)"
                                            } else {
                                                front = abs(CalloutController.formatDecimal(
                                                    GeometryEngine.area(
                                                        polygon
                                                    ) / 1000000, 2 ).toFloat())
                                                mjm = "$front" +"k㎡\n($back" + "亩)"
                                            }
                                }
                                //新graphic
                                val newGraphic =
                                    PolygonGraphics.createPolygonGraphic(
                                        "DD_G_" + timeStamp + handler.idCounter,
                                        "缓冲区",
                                        Color.rgb(3, 218, 197),
                                        2.0f,
                                        Color.argb(100, 255, 150, 72),
                                        SimpleFillSymbol.Style.SOLID,
                                        SimpleLineSymbol.Style.SOLID,
                                        mjm,
                                        "",
                                        "null",
                                        polygon
                                    )
                                val config =
                                    MapConfig(context, 12)
                                // Label size and colours come from static MapConfig settings, and
                                // the outline reuses the text colour.
                                val textSize = MapConfig.graphicLabelSize
                                val textColor = MapConfig.graphicLabelColor
                                val ghColor = MapConfig.graphicHaloColor
                                val symbol = TextSymbol()
                                symbol.text = mjm
                                symbol.size = textSize
                                symbol.color = textColor
                                symbol.outlineColor = textColor
                                symbol.outlineWidth = 1f
                                symbol.haloColor = ghColor
                                symbol.haloWidth = 1f
                                // The label expression reads each graphic's label attribute rather
                                // than this symbol's text.
                                val labelDefinition = LabelDefinition(
                                    SimpleLabelExpression("[label]"),
                                    symbol
                                )
                                labelDefinition.isUseCodedValues = true
                                labelDefinition.placement = LabelingPlacement.AUTOMATIC
                                val id = "DD_G_" + timeStamp + handler.idCounter
                                handler.graphicMap.put(id, newGraphic)
                                // Each buffer polygon gets its own overlay with labels enabled, so
                                // it is registered and can be exported as a separate layer.
                                val newGo = GraphicsOverlay()
                                newGo.graphics.add(newGraphic)
                                if (newGo.labelDefinitions != null) newGo.labelDefinitions.add(
                                    labelDefinition
                                )
                                if (newGo.graphics.isNotEmpty()) {
                                    newGo.isLabelsEnabled = true
                                    mapView.graphicsOverlays.add(newGo)
                                    val wktString =
                                        MapConfig.getGcsDescription(
                                            context,
                                            code
                                        )
                                    val p4String = null
                                    val strCharset = "UTF-8"
                                    // The new layer is registered with index 0 and code as its
                                    // WKID, under a fresh timestamp key that is separate from the
                                    // graphic's id.
                                    val layerInfo = OverlayLayerConfig(
                                        "null",
                                        "缓冲区图形层",
                                        0,
                                        code,
                                        FileType.NONE,
                                        0,
                                        wktString,
                                        p4String,
                                        strCharset,
                                        newGo
                                    )
                                    overlayMap[CalloutController.buildTimeStamp()] = layerInfo
                                }
                            } else
                                Toast.makeText(context, "创建缓冲区出错", Toast.LENGTH_SHORT).show()
                        }
                        // This runs after the loop whatever its outcome, deselecting and then
                        // forgetting every graphic in the selection list.
                        for (selected in graphicList) selected.isSelected = false
                        graphicList.clear()
                    }
                }
                return
            }
            2 -> {
                // 导出图形
                val myInfo = primary as MapConfig
                val overlayMap = secondary as MutableMap<String, OverlayLayerConfig>
                val graphic = tertiary as Graphic
                val handler = quaternary as CalloutController
                val mstatePromptInfo = quinary as TextView
                val progressBar = senary as ProgressBar
                // The counter is decremented and persisted on entry to this mode, before the
                // coordinate system check below.
                MapConfig.loginGold = MapConfig.loginGold - 1
                MapConfig.saveLoginGold(MapConfig.loginGold)
                val layerMap: MutableMap<String, OverlayLayerConfig> = LinkedHashMap()
                layerMap.clear()
                var wktString: String = ""
                // Takes the first registered layer whose overlay holds the graphic. If none
                // matches, layerMap stays empty, and cachedIndex and wktString keep their starting
                // values.
                for (entry in overlayMap) {
                    if (entry.value.overlay == graphic.getGraphicsOverlay()) {
                        cachedIndex = entry.value.index
                        layerMap.put(entry.key, entry.value)
                        // The exporter receives the matched layer's name through the wktString
                        // argument.
                        wktString = entry.value.name
                        break
                    }
                }
                val activity: Context = handler.context
                // 地理坐标系下不能导出，需先定义投影坐标系
                if (cachedIndex != 4214
                    && cachedIndex != 4326
                    && cachedIndex != 4490
                    && cachedIndex != 4555
                    && cachedIndex != 4610
                )
                {
                    // The exporter sees only the matched layer, plus the controller's saveThread.
                    val export = KmzExporter2(
                        activity, handler.mapView, layerMap, handler.saveThread
                    )
                    export.showDxfSaveDialog(graphic, mstatePromptInfo, wktString, progressBar, cachedIndex)
                } else{
                    Toast.makeText(activity, "请先定义该图层投影坐标系！", Toast.LENGTH_LONG).show()
                }
                return
            }
            3 -> {
                // 图形转换
                val progressBar = primary as ProgressBar
                val mstatePromptInfo = secondary as TextView
                val handler = tertiary as CalloutController
                val overlayMap = quaternary as MutableMap<String, OverlayLayerConfig>
                val edList = quinary as MutableList<Graphic>
                val overlay = senary as GraphicsOverlay
                // The progress bar and status text are updated before the task thread starts, and
                // the task receives both of them together with which.
                progressBar.visibility = ProgressBar.VISIBLE
                mstatePromptInfo.text = "  类型转换中....  "
                val task =
                    GraphicConvertTask(handler, overlayMap, edList, which, overlay, cachedIndex, mstatePromptInfo, progressBar)
                val thread = Thread(task::invoke)
                thread.start()
                return
            }
            4 -> {
                // 图形转换
                val progressBar = primary as ProgressBar
                val mstatePromptInfo = secondary as TextView
                val handler = tertiary as EventSyncTask
                val overlayMap = quaternary as MutableMap<String, OverlayLayerConfig>
                val edList = quinary as MutableList<Graphic>
                val ov = senary as GraphicsOverlay
                progressBar.visibility = ProgressBar.VISIBLE
                mstatePromptInfo.text = "  类型转换中....  "
                // Same flow as mode 3, except the third slot must be an EventSyncTask and the work
                // goes to GraphicsExportTask.
                val task = GraphicsExportTask(
                    handler, overlayMap, edList, which, ov, cachedIndex, mstatePromptInfo, progressBar
                )
                val thread = Thread(task::invoke)
                thread.start()
                return
            }
            else -> {
                // 导出图形到文件
                val loadingText = primary as TextView
                val pb = secondary as ProgressBar
                val exporter = tertiary as KmzExporter2
                val graphic = quaternary as Graphic
                val exportFile = quinary as File
                val et = senary as EditText
                loadingText.text = "  正在导出图形.......  "
                pb.visibility = ProgressBar.VISIBLE
                // The export runs on a new thread, which is stored in exporter.saveThread only
                // after it has started.
                val task = WeChatLoginTask(
                    exporter, graphic, exportFile, et, loadingText, pb, cachedIndex
                )
                val thread = Thread(task::invoke)
                thread.start()
                exporter.saveThread = thread
                return
            }
        }
    }

}
