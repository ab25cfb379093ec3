/*
 * Handles the buttons on each layer row and runs the batch export of a GraphicsOverlay to DXF,
 * KML/KMZ or SHP. onLayerAction branches on an action string: it toggles visibility, zooms to the
 * layer, opens a filtered popup menu or opens a rename dialog. Each export first finds the
 * OverlayLayerConfig whose overlay equals the target and creates a timestamped folder under
 * MapConfig.fileDir. For an SHP layer with field names, it then shows a field picker whose OK
 * listener starts the export. Otherwise it starts a background Thread at once and stores it in
 * activity.exportThread. Ref boxes carry shared values into the listener or task.
 */
package app.ui

import kotlin.jvm.internal.Ref
import android.app.AlertDialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gis.ui.CancelClickListener
import app.gis.ui.LayerActionCallback
import app.geo.MapConfig
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import app.gis.ui.ShpFieldAdapter
import org.json.JSONObject
import java.io.File

/**
 * 图层操作回调，实现 [LayerActionCallback]：
 *
 * 1. [onLayerAction] — 图层按钮事件处理（状态/定位/菜单/重命名）
 * 2. [exportShp]    — 图层 → SHP 批量导出（含文件名字段对话框）
 * 3. [exportDxf]    — 图层 → DXF 批量导出（含文件名字段对话框）
 * 4. [exportKml]    — 图层 → KML/KMZ 批量导出（含文件名字段对话框）
 */
class LayerExportController(
    val activity: MainActivity,
    private val overlays: MutableList<GraphicsOverlay>,
    private val infoView: TextView,
    private val layerRecycler: RecyclerView,
    private val pathHelper: MapConfig
) : LayerActionCallback {

    /**
     * For Status, Full and More, position indexes overlays directly. Name reads the reversed entry
     * list of activity.overlayMap instead, so the two collections must stay in reverse order of
     * each other for one position to mean the same layer.
     */
    override fun onLayerAction(view: View, action: String, position: Int, overlayKey: String) {
        val show = overlays
        val a = activity
        when (action) {
            "Status" -> {
                val it = show[position]
                view.setBackgroundResource(
                    if (it.isVisible) {
                        // 设置当前图层为隐藏，并更换成隐藏图标
                        it.isVisible = false
                        R.drawable.vector_drawable_layer_hide
                    } else {
                        // 设置当前图层为显示，并更换成显示图标
                        it.isVisible = true
                        R.drawable.vector_drawable_layer_display
                    }
                )
            }
            "Full" -> {
                // The touch listener is attached during this click, so it only affects touches
                // that come after it.
                view.setOnTouchListener(TouchBackgroundListener(23))
                // 显示图层所在的范围
                val mLayer = show[position]
                // The Viewpoint is built from the layer's extent envelope. Errors from
                // setViewpointAsync are only printed, and an empty extent shows the long toast
                // instead.
                if (!mLayer.extent.isEmpty) {
                    try {
                        a.mapView().setViewpointAsync(
                            Viewpoint(mLayer.extent)
                        )
                    } catch (e: Exception) {
                        println(e)
                    }
                } else {
                    Toast.makeText(
                        a,
                        "目标图层为空或者检查坐标系设置是否正确！",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            "More" -> {
                view.setOnTouchListener(TouchBackgroundListener(24))
                val popupMenu_RemoveItem = PopupMenu(a, view)
                popupMenu_RemoveItem.inflate(R.menu.shp_layerattribute_menu)
                // The value 5 equals Gravity.RIGHT, so the popup lines up with the right edge of
                // the anchor button.
                popupMenu_RemoveItem.gravity = 5
                (popupMenu_RemoveItem.menu as MenuBuilder).setOptionalIconsVisible(true)
                // 筛选出当前要操作的图层
                val mLayer =
                    show[position]
                // 标注状态
                popupMenu_RemoveItem.menu.findItem(R.id.layer_dimensionOff).isChecked =
                    mLayer.isLabelsEnabled
                popupMenu_RemoveItem.show()
                popupMenu_RemoveItem.setOnDismissListener(MenuDismissListener(8))
                // 判断图层当前的数据类型，如果不是SHP类型，则字段表菜单项不显示
                val type = a.overlayMap[overlayKey]?.fileType ?: FileType.NONE
                if (type != FileType.SHP) {
                    popupMenu_RemoveItem.menu.findItem(R.id.layer_fieldTable).isVisible =
                        false
                }
                // 判断图层是否可见：如果图层可见，则菜单中“全选”项显示
                if (!mLayer.isVisible) {
                    // A visible layer keeps the select-all item as inflated; only a hidden layer
                    // has it removed.
                    popupMenu_RemoveItem.menu.findItem(R.id.layer_All_Select_All).isVisible =
                        false
                }
                // This controller is passed along, which gives the menu handler access to the
                // export methods of this class.
                popupMenu_RemoveItem.setOnMenuItemClickListener(LayerMenuClickListener(
                    a, show, position, this,
                    mLayer, infoView, layerRecycler
                ))
            }
            "Name" -> {
                val builder = AlertDialog.Builder(a)
                builder.setTitle("图层名称")
                val inflater = a.layoutInflater
                val dialog: View = inflater.inflate(R.layout.alertdialog, null)
                // If reading the current name fails, the error toast is shown and the dialog still
                // opens, with an empty field.
                var PlaceNameDialog = dialog.findViewById<View>(R.id.PlaceName) as EditText
                try {
                    // 取出对应位置图层的名称
                    val list = a.overlayMap.toList()
                    // Reversing the entry list maps row 0 to the last entry in iteration order.
                    // With three entries, position 0 reads the third entry and position 2 reads
                    // the first.
                    val LayerName = ((list.asReversed()[position] as Pair<*, *>).second as OverlayLayerConfig).name
                    PlaceNameDialog.text = SpannableStringBuilder(LayerName)
                    PlaceNameDialog.isFocusable = true
                    PlaceNameDialog.setSelectAllOnFocus(true)
                } catch (e: Exception) {
                    Toast.makeText(a, "修改出错：$e ", Toast.LENGTH_SHORT).show()
                }
                PlaceNameDialog.hint = "名称"
                (dialog.findViewById<View>(R.id.tf) as CheckBox).setVisibility(View.GONE)
                builder.setView(dialog)
                builder.setCancelable(true)
                // The rename itself happens in DialogClickListener2, which gets the edit box, the
                // row view, the activity and the position.
                builder.setPositiveButton(
                    "确定",
                    DialogClickListener2(PlaceNameDialog, view, a, position, 0)
                )
                builder.setNeutralButton(
                    "取消",
                    CancelClickListener(13)
                )
                builder.create()
                builder.show()
            }
        }
    }

    /**
     * Exports one overlay to DXF. An SHP layer whose category JSON has at least one key gets a
     * field-picker dialog, and the export then starts from ExportDialogListener. An SHP layer with
     * no keys starts DxfExportTask with mode 1. Any other type, including no matching config,
     * starts it with mode 2 and an empty overlayMap.
     */
    fun exportDxf(mLayer: GraphicsOverlay) {
        val a = activity
        // This value stays as the fallback when no config matches; a match replaces it with the
        // config's own index.
        var layerIndex = a.currentLayerIndex
        val overlayMap = LinkedHashMap<String, OverlayLayerConfig>()
        var FieldTableOfLayer = ""
        overlayMap.clear()
        var type = FileType.NONE
        // The OverlayLayerConfig whose overlay is this exact object is copied into a one-entry map for the
        // export. With no match the map stays empty, type stays NONE, and layerIndex keeps
        // currentLayerIndex.
        a.overlayMap.entries
            .firstOrNull { it.value.overlay == mLayer }// 图层要一一对应
            ?.let {
                overlayMap[it.key] = it.value
                layerIndex = it.value.index
                // For an SHP layer, category is parsed below as a JSON object of fields. A null
                // category becomes an empty string, so the JSONObject constructor throws and the
                // outer catch only prints the error.
                FieldTableOfLayer = it.value.category ?: ""
                type = it.value.fileType
            }
        // 创建保存文件的文件夹
        val path = MapConfig.fileDir + "/dxf/" + MainActivity.getTimestampFolder() + "/"
        val dxfSaveDir = File(path)
        try {
            if (!dxfSaveDir.exists()) {
                // mkdirs also creates the dxf folder under MapConfig.fileDir and any other missing
                // parent.
                dxfSaveDir.mkdirs()
            }
        } catch (e: Exception) {  //捕获异常
            Toast.makeText(a, "创建文件夹出错！", Toast.LENGTH_SHORT).show()
            return
        }
        // IntRef and ObjectRef are mutable boxes. The dialog listener or the export task holds the
        // same box, so it can read and update these values after this method returns.
        val layerIndexRef = Ref.IntRef()
        layerIndexRef.element = layerIndex
        val index = Ref.IntRef()
        // Unlike exportKml and exportShp, pbRef and mThoughtRef start out null here.
        val pbRef = Ref.ObjectRef<Any?>()
        val mThoughtRef = Ref.ObjectRef<Any?>()
        try {
            var filedName = ArrayList<String>()// 文件字段名称集合
            if (type == FileType.SHP) {
                val fieldTable = JSONObject(FieldTableOfLayer)
                // keys() yields the field names in the JSONObject's order, and each name becomes
                // an item in the horizontal field list.
                val it: MutableIterator<*> = fieldTable.keys()
                while (it.hasNext()) {
                    val key = it.next() as String
                    filedName.add(key)
                }
                // With no field names there is nothing to choose, so the export skips the dialog
                // and starts directly with mode 1.
                if (filedName.isNotEmpty()) {
                    val adaptView = LayoutInflater.from(a)
                        .inflate(R.layout.shp_field_to_name, null, false)
                    val fieldTemplate = adaptView.findViewById<RecyclerView>(R.id.value_template)!!
                    val setupRules = adaptView.findViewById<TextView>(R.id.setupRules)// 说明
                    val clearName = adaptView.findViewById<LinearLayout>(R.id.resetRules)// 清空
                    // setupRules is the text view that the reset row, the field-click binder and
                    // the OK listener all receive.
                    clearName.setOnClickListener(
                        ClearTextClickListener(
                            setupRules,
                            1
                        )
                    )
                    val layoutManager = LinearLayoutManager(a)
                    layoutManager.orientation = LinearLayoutManager.HORIZONTAL //设置为横向排列
                    fieldTemplate.layoutManager = layoutManager //设置layoutManager
                    // The adapter gets its own copy of the names through toMutableList, while
                    // LegendItemBinder keeps the original list.
                    fieldTemplate.adapter = ShpFieldAdapter(filedName.toMutableList(), a)
                    (fieldTemplate.adapter as ShpFieldAdapter).notifyDataSetChanged()
                    (fieldTemplate.adapter as ShpFieldAdapter).clickListener =
                        LegendItemBinder(
                            setupRules,
                            filedName,
                            0
                        )
                    val builderDXF = AlertDialog.Builder(a)
                    builderDXF.setTitle("文件名字段")
                    builderDXF.setView(adaptView)
                    // Because the dialog cannot be cancelled, it closes only through its buttons.
                    // Cancel has a null listener, so it just dismisses and exports nothing.
                    builderDXF.setCancelable(false)
                    builderDXF.setPositiveButton(
                        "确定",
                        ExportDialogListener(
                            setupRules,
                            mThoughtRef, a, mLayer, pbRef, dxfSaveDir, index,
                            overlayMap, layerIndexRef
                        )
                    )
                    builderDXF.setNeutralButton("取消", null)
                    builderDXF.create()
                    builderDXF.show()
                    // Returning here leaves the export to the OK listener, so no thread starts
                    // until the user confirms.
                    return
                }
                // The progress view is opened and its text set on the calling thread before the
                // worker starts.
                a.showProgress(0, 0, true)
                a.progressTextView().text = "    正在批量导出dxf文件，请稍候.....   "
                val mainActivity = activity
                // The ::invoke reference becomes the Runnable the Thread runs, so DxfExportTask
                // does its work off the UI thread.
                val dxfThread: Thread =
                    Thread(
                        DxfExportTask(
                            mLayer, mainActivity, pbRef, dxfSaveDir, index,
                            overlayMap, layerIndexRef, 1
                        )::invoke
                    )
                dxfThread.start()
                // The thread is stored on the activity only after start(), which gives other code
                // a handle to the running export.
                mainActivity.exportThread = dxfThread
            } else {
                // Mode 2 covers every non-SHP type, including NONE when no config matched.
                a.showProgress(0, 0, true)
                a.progressTextView().text = "    正在批量导出dxf文件，请稍候.....   "
                val mainActivity = activity
                val dxfThread: Thread =
                    Thread(
                        DxfExportTask(
                            mLayer, mainActivity, pbRef, dxfSaveDir, index,
                            overlayMap, layerIndexRef, 2
                        )::invoke
                    )
                dxfThread.start()
                mainActivity.exportThread = dxfThread
            }
        } catch (e: Exception) {
            // Any failure here, such as invalid field JSON, is only printed to standard output,
            // and the user sees no message.
            println("err:$e")
        }
    }

    /**
     * Follows the same flow as exportDxf, but writes KML/KMZ under /kml/ and finds the overlay by
     * position. position must be a valid index into overlays, because the lookup runs outside any
     * try block. No layer index is tracked, and the prefix and rule boxes start as "kml_" and "".
     */
    fun exportKml(position: Int) {
        val mLayer = overlays[position]
        val overlayMap = LinkedHashMap<String, OverlayLayerConfig>()
        var FieldTableOfLayer = ""
        overlayMap.clear()
        var type = FileType.NONE
        val show = activity
        show.overlayMap.entries
            .firstOrNull { it.value.overlay == mLayer }// 图层要一一对应
            ?.let {
                overlayMap[it.key] = it.value
                FieldTableOfLayer = it.value.category ?: ""
                type = it.value.fileType
            }
        // 创建保存文件的文件夹
        val path =
            MapConfig.fileDir + "/kml/" + MainActivity.getTimestampFolder() + "/"
        val dxfSaveDir = File(path)
        try {
            if (!dxfSaveDir.exists()) {
                dxfSaveDir.mkdirs()
            }
        } catch (e: Exception) {  //捕获异常
            Toast.makeText(show, "创建文件夹出错！", Toast.LENGTH_SHORT).show()
            return
        }
        val index = Ref.IntRef()
        val pbRef = Ref.ObjectRef<Any?>()
        // The "kml_" prefix reaches DialogConfirmListener or ExportTask through this shared box.
        pbRef.element = "kml_"
        val mThoughtRef = Ref.ObjectRef<Any?>()
        mThoughtRef.element = ""
        try {
            val filedName = ArrayList<String>()// 文件字段名称集合
            if (type == FileType.SHP) {
                val fieldTable = JSONObject(FieldTableOfLayer)
                val it: MutableIterator<*> = fieldTable.keys()
                while (it.hasNext()) {
                    val key = it.next() as String
                    filedName.add(key)
                }

                // Only an SHP layer with at least one field name opens the picker; otherwise
                // ExportTask starts with mode 1 below.
                if (filedName.isNotEmpty()) {
                    val adaptView = LayoutInflater.from(show)
                        .inflate(R.layout.shp_field_to_name, null, false)
                    val fieldTemplate = adaptView.findViewById<RecyclerView>(R.id.value_template)!!
                    val setupRules = adaptView.findViewById<TextView>(R.id.setupRules)// 说明
                    val clearName = adaptView.findViewById<LinearLayout>(R.id.resetRules)!!
                    clearName.setOnClickListener(ClearTextClickListener(setupRules, 0))
                    val layoutManager = LinearLayoutManager(show)
                    layoutManager.orientation = LinearLayoutManager.HORIZONTAL //设置为横向排列
                    fieldTemplate.layoutManager = layoutManager //设置layoutManager
                    fieldTemplate.adapter = ShpFieldAdapter(filedName.toMutableList(), show)
                    (fieldTemplate.adapter as ShpFieldAdapter).notifyDataSetChanged()
                    (fieldTemplate.adapter as ShpFieldAdapter).clickListener =
                        LegendItemBinder(
                            setupRules,
                            filedName,
                            1
                        )
                    val builderKML = AlertDialog.Builder(show)
                    builderKML.setTitle("文件名字段")
                    builderKML.setView(adaptView)
                    builderKML.setCancelable(false)
                    // DialogConfirmListener receives no layer index box, unlike the DXF and SHP
                    // confirm listeners.
                    builderKML.setPositiveButton(
                        "确定",
                        DialogConfirmListener(
                            setupRules, mThoughtRef, show, mLayer, pbRef,
                            dxfSaveDir, index, overlayMap
                        )
                    )
                    builderKML.setNeutralButton("取消", null)
                    builderKML.create()
                    builderKML.show()
                    return
                }
                show.showProgress(0, 0, true)
                show.progressTextView().text = "    正在批量导出kmz文件，请稍候.....   "
                val mainActivity = activity
                val kmlThread: Thread =
                    Thread(
                        ExportTask(
                            mainActivity, mLayer, pbRef, dxfSaveDir, index,
                            overlayMap, 1
                        )::invoke
                    )
                kmlThread.start()
                mainActivity.exportThread = kmlThread
            } else {
                // Every non-SHP type, and the no-match case, exports with mode 2 and no dialog.
                show.showProgress(0, 0, true)
                show.progressTextView().text = "    正在批量导出kmz文件，请稍候.....   "
                val mainActivity = activity
                val kmlThread: Thread =
                    Thread(
                        ExportTask(
                            mainActivity, mLayer, pbRef, dxfSaveDir, index,
                            overlayMap, 2
                        )::invoke
                    )
                kmlThread.start()
                mainActivity.exportThread = kmlThread
            }
        } catch (e: Exception) {
            println("err:$e")
        }
    }

    /**
     * Follows the same flow for shapefiles under /shp/, and also passes the matched config and its
     * name through layerTitleRef and layerNameRef. An SHP layer with field names goes through
     * BatchExportClickListener, and one without goes to ExportTask2. Any other type goes to
     * LayerExportTask, which also receives this controller.
     */
    fun exportShp(position: Int) {
        val mLayer = overlays[position]
        val overlayMap = LinkedHashMap<String, OverlayLayerConfig>()
        var FieldTableOfLayer = ""
        overlayMap.clear()
        var type = FileType.NONE
        // This box starts null and is only filled when a matching config is found.
        val layerTitleRef = Ref.ObjectRef<Any?>()
        val layerNameRef = Ref.ObjectRef<Any?>()
        layerNameRef.element = ""//当前图层名称
        val show = activity
        show.overlayMap.entries
            .firstOrNull { it.value.overlay == mLayer }// 图层要一一对应
            ?.let {
                overlayMap[it.key] = it.value
                // layerTitleRef holds the whole OverlayLayerConfig and layerNameRef its name. Without a
                // match they stay 0 and "".
                layerTitleRef.element = it.value
                val layerName = it.value.name
                layerNameRef.element = layerName//当前图层名称
                FieldTableOfLayer = it.value.category ?: ""
                type = it.value.fileType
            }
        // 创建保存文件的文件夹
        MapConfig(show, 12)
        val path =
            MapConfig.fileDir + "/shp/" + MainActivity.getTimestampFolder() + "/"
        val dxfSaveDir = File(path)
        try {
            if (!dxfSaveDir.exists()) {
                dxfSaveDir.mkdirs()
            }
        } catch (e: Exception) {  //捕获异常
            Toast.makeText(show, "创建文件夹出错！", Toast.LENGTH_SHORT).show()
            return
        }
        val index = Ref.IntRef()
        val pbRef = Ref.ObjectRef<Any?>()
        // The "shp_" prefix reaches BatchExportClickListener, ExportTask2 or LayerExportTask
        // through this shared box.
        pbRef.element = "shp_"
        val mThoughtRef = Ref.ObjectRef<Any?>()
        mThoughtRef.element = ""

        try {
            var filedName = ArrayList<String>()// 文件字段名称集合
            if (type == FileType.SHP) {
                val fieldTable = JSONObject(FieldTableOfLayer)
                val it: MutableIterator<*> = fieldTable.keys()
                while (it.hasNext()) {
                    val key = it.next() as String
                    filedName.add(key)
                }
                if (filedName.isNotEmpty()) {
                    val adaptView = LayoutInflater.from(show)
                        .inflate(R.layout.shp_field_to_name, null, false)
                    val fieldTemplate = adaptView.findViewById<RecyclerView>(R.id.value_template)!!
                    val setupRules = adaptView.findViewById<TextView>(R.id.setupRules)// 说明
                    val clearName = adaptView.findViewById<LinearLayout>(R.id.resetRules)!!
                    clearName.setOnClickListener(ClearTextClickListener(setupRules, 2))
                    val layoutManager = LinearLayoutManager(show)
                    layoutManager.orientation = LinearLayoutManager.HORIZONTAL //设置为横向排列
                    fieldTemplate.layoutManager = layoutManager //设置layoutManager
                    fieldTemplate.adapter = ShpFieldAdapter(filedName.toMutableList(), show)
                    (fieldTemplate.adapter as ShpFieldAdapter).notifyDataSetChanged()
                    (fieldTemplate.adapter as ShpFieldAdapter).clickListener =
                        LegendItemBinder(
                            setupRules,
                            filedName,
                            2
                        )
                    val builderSHP = AlertDialog.Builder(show)
                    builderSHP.setTitle("文件名字段")
                    builderSHP.setView(adaptView)
                    builderSHP.setCancelable(false)
                    builderSHP.setPositiveButton(
                        "确定",
                        BatchExportClickListener(
                            setupRules, mThoughtRef, show, mLayer, pbRef,
                            dxfSaveDir, index, overlayMap, layerTitleRef, layerNameRef
                        )
                    )
                    builderSHP.setNeutralButton("取消", null)
                    builderSHP.create()
                    builderSHP.show()
                    return
                }
                show.showProgress(0, 0, true)
                show.progressTextView().text = "    正在批量导出shp文件，请稍候.....   "
                val mainActivity = activity
                val shpThread: Thread =
                    Thread(
                        ExportTask2(
                            mLayer, mainActivity, pbRef, dxfSaveDir, index,
                            overlayMap, layerTitleRef, layerNameRef, 1
                        )::invoke
                    )
                shpThread.start()
                mainActivity.exportThread = shpThread
            } else {
                show.showProgress(0, 0, true)
                show.progressTextView().text = "    正在批量导出shp文件，请稍候.....   "
                val mainActivity = activity
                val shpThread: Thread =
                    Thread(
                        LayerExportTask(
                            mLayer, mainActivity, this,
                            pbRef, dxfSaveDir, index, overlayMap, layerTitleRef, layerNameRef
                        )::invoke
                    )
                shpThread.start()
                mainActivity.exportThread = shpThread
            }
        } catch (e: Exception) {
            // Failures here are only printed, so a bad field table leaves the user with no dialog
            // and no progress view.
            println("err:$e")
        }
    }

}
