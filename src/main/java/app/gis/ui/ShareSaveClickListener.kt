/*
 * Handles the positive button of a dialog about a set of selected graphics. It works in one of two
 * modes, chosen by which public constructor is used; the two constructors take their arguments in
 * different orders. Mode 0 prepares an empty kml/kmlTemp folder under MapConfig.fileDir and opens
 * a name dialog whose confirm button passes the graphics to ExportClickListener. Mode 1 finds the
 * overlay entry that owns the first graphic, maps its geometry type to a code and opens a name
 * dialog whose confirm goes to ExportShpClickListener. Both modes first decrement
 * MapConfig.loginGold and save it.
 */
package app.gis.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.geo.MapConfig
import app.support.AppHelper
import app.ui.OverlayLayerConfig
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.mapping.view.Graphic
import com.raldetro.app.R
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * In mode 1 the overlayMap values are cast to OverlayLayerConfig and the graphicList items to
 * Graphic, so other types throw ClassCastException.
 */
class ShareSaveClickListener private constructor(
    private val mode: Int,
    private val info: MapConfig,
    private val overlayMap: Map<*, *>,
    private val graphicList: List<*>,
    private val owner: EventSyncTask,
    private val promptInfo: TextView,
    private val progressBar: ProgressBar
) : DialogInterface.OnClickListener {

    // 保存为shp文件
    constructor(
        info: MapConfig,
        overlayMap: Map<*, *>,
        graphicList: List<*>,
        owner: EventSyncTask,
        promptInfo: TextView,
        progressBar: ProgressBar
    ) : this(1, info, overlayMap, graphicList, owner, promptInfo, progressBar)

    // 分享kmz文件
    constructor(
        info: MapConfig,
        owner: EventSyncTask,
        graphicList: List<*>,
        overlayMap: Map<*, *>,
        progressBar: ProgressBar,
        promptInfo: TextView
    ) : this(0, info, overlayMap, graphicList, owner, promptInfo, progressBar)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                val listener = this
                val ctx = listener.owner.context as Context
                // loginGold is lowered and saved before the name dialog appears, regardless of
                // what is chosen there.
                MapConfig.loginGold -= 1
                MapConfig.saveLoginGold(MapConfig.loginGold)
                MapConfig(ctx, 12)
                val fd = MapConfig.fileDir
                val fp = "$fd/kml/kmlTemp/"
                // A failure to create the folder only shows a toast, and execution continues with
                // the same folder object.
                val folder = File(fp)
                try {
                    if (folder.exists() == false) {
                        folder.mkdirs()
                    }
                } catch (e: Exception) {
                    Toast.makeText(ctx, "创建文件夹出错！", 0).show()
                }
                try { //删除kmlTemp文件夹下的文件
                    // Emptying kmlTemp keeps files from an earlier export out of this one, and a
                    // failure here is only logged.
                    AppHelper.deleteDirectoryContents(fp)
                } catch (e: Exception) {
                    println("------删除kmlTemp文件夹下的文件出错!")
                }
                // toMutableList makes a new list, so the exporter can change it without touching
                // graphicList.
                val list = listener.graphicList.toMutableList()
                //分享保存文件名
                val sFileName = EventSyncTask.currentTimeKey()
                AlertDialog.Builder(ctx).apply {
                    this.setTitle("分享kmz文件名")
                    val inflater = View.inflate(ctx, R.layout.alertdialog, null)
                    val ETplacename =
                        inflater.findViewById<EditText>(R.id.PlaceName)
                    ETplacename.setText(SpannableStringBuilder(sFileName))
                    // The layout's checkbox is forced unchecked and hidden in both modes.
                    val tf = inflater.findViewById<CheckBox>(R.id.tf)
                    tf.isChecked = false
                    tf.visibility = View.GONE
                    ETplacename.apply {
                        isFocusable = true
                        setSelectAllOnFocus(true)
                    }
                    this.setView(inflater)

                    // There is no cancel button, but the dialog keeps AlertDialog's default
                    // cancelable setting.
                    this.setPositiveButton("保存并分享",
                        ExportClickListener(
                            ETplacename,
                            listener.owner,
                            listener.overlayMap,
                            list,
                            listener.progressBar,
                            listener.promptInfo,
                            folder,
                            1
                        )
                    )
                    this.create()
                    this.show()
                }
            }
            else -> {
                val ctx = owner.context as Context
                MapConfig.loginGold -= 1
                MapConfig.saveLoginGold(MapConfig.loginGold)
                val listener = this
                // outList, outName and layerName are filled by the search below and handed to
                // ExportShpClickListener as mutable holders.
                val outList = LinkedHashMap<Any?, Any?>()
                val outName = Ref.ObjectRef<Any?>()
                val layerName = Ref.ObjectRef<Any?>()
                outList.clear()
                layerName.element = ""
                //查找要输出的图层对象
                overlayMap.entries.forEach { entry ->
                    if ((entry.value as OverlayLayerConfig).overlay == (listener.graphicList[0] as Graphic).graphicsOverlay) {
                        outList[entry.key] = entry.value
                        outName.element = entry.value
                        layerName.element = (entry.value as OverlayLayerConfig).name
                    }
                }
                // Only the first graphic's geometry type is used for the whole list.
                val geometryType = (listener.graphicList[0] as Graphic).geometry.geometryType
                // The geometry type is mapped to the code handed to ExportShpClickListener: point
                // 0, polyline 2, envelope 2, polygon 3. Multipoint and unknown end the click
                // without showing a dialog.
                val gt: Int = when (geometryType) {
                    GeometryType.POINT -> 0
                    GeometryType.MULTIPOINT -> return
                    GeometryType.ENVELOPE -> 2
                    GeometryType.POLYGON -> 3
                    GeometryType.POLYLINE -> 2
                    GeometryType.UNKNOWN -> return
                }
                // Unlike mode 0, this MapConfig instance is kept and passed to the exporter.
                val mapConfig = MapConfig(ctx, 12)
                AlertDialog.Builder(ctx).apply {
                    this.setTitle("shp文件保存名")
                    val inflater = View.inflate(ctx, R.layout.alertdialog, null)
                    val ETplacename =
                        inflater.findViewById<EditText>(R.id.PlaceName)
                    // The shp name defaults to the owning layer's name, and it is empty when no
                    // overlay matched.
                    ETplacename.setText(SpannableStringBuilder(layerName.element as CharSequence?))
                    val tf = inflater.findViewById<CheckBox>(R.id.tf)
                    tf.isChecked = false
                    tf.visibility = View.GONE
                    ETplacename.apply {
                        isFocusable = true
                        setSelectAllOnFocus(true)
                    }
                    this.setView(inflater)
                    // Not cancelable, so the dialog ends through 保存 or through 取消, which goes to
                    // CancelClickListener(12).
                    this.setCancelable(false)
                    this.setPositiveButton("保存",
                        ExportShpClickListener(
                            gt, 1, ETplacename,
                            listener.progressBar, listener.promptInfo, mapConfig, listener.owner, listener.graphicList, outList, outName, layerName
                        )
                    )
                    this.setNeutralButton("取消",
                        CancelClickListener(
                            12
                        )
                    )
                    this.create()
                    this.show()
                }
            }
        }
    }
}
