package app.ui

import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Ref
import android.app.AlertDialog
import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gis.ui.DataSourceAdapter
import app.gis.ui.CalloutController
import app.gis.ui.GraphicExporter
import app.gis.ui.GraphicsListAdapter
import app.gis.ui.LayerListAdapter2
import app.gis.ui.TopologyResultAdapter
import app.support.AppHelper
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import com.raldetro.app.SettingsActivity
import java.io.File

/**
 * Runs one of several UI updates chosen by taskKind, with untyped arguments cast per branch. It
 * touches views, so it must run on the main thread. A wrong argument type fails with
 * ClassCastException inside run().
 */
class UiTaskRunnable(
    val target:   KeyEvent.Callback?,
    val arg1:     Any?,
    val arg2:     Any?,
    val arg3:     Any?,
    val taskKind: Int
) : Runnable {

    /**
     * Swaps the last two payloads: extra becomes arg2 and secondaryList becomes arg3. Branches
     * that read arg2 and arg3 depend on this order.
     */
    constructor(
        activity:      AppCompatActivity?,
        primaryList:   ArrayList<*>?,
        secondaryList: ArrayList<*>?,
        extra:         Any?,
        taskKind:      Int
    ) : this(activity, primaryList, extra, secondaryList, taskKind)



    /**
     * Each branch fixes its own meaning for arg1 to arg3. Any taskKind outside 0 to 7 falls
     * through to the progress-text branch.
     */
    override fun run() {
        when (taskKind) {
            0 -> { // 导入数据模板
                val host = target as MainActivity
                @Suppress("UNCHECKED_CAST")
                val geoRules = arg1 as List<GeoRuleEntity>
                @Suppress("UNCHECKED_CAST")
                val views = arg3 as ArrayList<View>
                @Suppress("UNCHECKED_CAST")
                val overlays = arg2 as List<GraphicsOverlay>
                val dialogView = LayoutInflater.from(host)
                    .inflate(R.layout.coordinate_import_rules, null, false)
                val templateList = dialogView.findViewById<RecyclerView>(R.id.value_template)!!
                val ruleValues = dialogView.findViewById<TextView>(R.id.setupRules)!!
                // Both lists start empty and are filled by the item and reset listeners. The
                // confirm listener reads rules when the button is pressed, not at build time.
                val templates = arrayListOf<GeoAttributeTemplate>()
                val rules = ArrayList<GeoRuleEntity>()
                dialogView.findViewById<LinearLayout>(R.id.resetRules).setOnClickListener(ResetRulesClickListener(templates, rules, ruleValues,5))
                val flowManager = LinearLayoutManager(host)
                flowManager.orientation = LinearLayoutManager.HORIZONTAL
                templateList.layoutManager = flowManager
                templateList.adapter = GraphicsListAdapter(geoRules,host)
                (templateList.adapter as GraphicsListAdapter).notifyDataSetChanged()
                (templateList.adapter as GraphicsListAdapter).itemListener = ValueTemplateRuleListener(templates, geoRules,rules,ruleValues)
                val builder = AlertDialog.Builder(host)
                builder.setTitle("导入数据模板")
                builder.setView(dialogView)
                // Not cancelable, so the dialog closes only through its buttons.
                builder.setCancelable(false)
                builder.setPositiveButton("确定", KmlSaveConfirmListener(host,views,rules,overlays))
                builder.setNeutralButton("取消", null)
                builder.create()
                builder.show()
            }
            1 -> { // 删除图层
                val host = target as MainActivity
                val overlay = arg1 as GraphicsOverlay
                val countLabel = arg2 as TextView
                val layerView = arg3 as RecyclerView
                host.mapView.graphicsOverlays.remove(overlay)
                // Shows the count left after removal; two overlays minus one gives "(1)".
                countLabel.text = "(" + host.mapView.graphicsOverlays.size + ")"
                (layerView.adapter as LayerListAdapter2).notifyDataSetChanged()
                // When the last overlay is gone, layer bookkeeping and the saved exit file are
                // cleared so nothing stale is reloaded. bottomDialog must be non-null here or this
                // throws.
                if (host.mapView.graphicsOverlays.size < 1) {
                    host.mapView.graphicsOverlays.clear()
                    AppInstanceProvider.getApplication().selectedId = "0"
                    host.overlayMap.clear()
                    host.layerItems.clear()
                    host.resetLayerState()
                    host.layerPanel.visibility = View.GONE
                    host.bottomDialog!!.dismiss()
                    val fileDirs = host.getExternalFilesDir(null)
                    val cacheDir = fileDirs?.absolutePath?.let { File(it) }
                    AppHelper.deleteSingleFile(File(cacheDir, "ddExitSave.cxd").absolutePath)
                }
                host.statePromptInfo.text = "  删除图层完成。 "
                host.showProgress(0, 0, false)
            }
            2 -> { // 更多图源
                val host = target as MainActivity
                @Suppress("UNCHECKED_CAST")
                val mapDataList = arg1 as List<PortalDocument>
                @Suppress("UNCHECKED_CAST")
                val baseMapList = arg3 as ArrayList<String>
                val mapListView = arg2 as RecyclerView
                val dialogView = LayoutInflater.from(host).inflate(R.layout.map_data_source, null, false)
                val documentList = dialogView.findViewById<RecyclerView>(R.id.mapDataList)!!
                val linearLayoutManager = LinearLayoutManager(host)
                linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                documentList.layoutManager = linearLayoutManager
                val mapDataItems = mapDataList.toMutableList()
                documentList.adapter = DataSourceAdapter(mapDataItems, host)
                val builder = AlertDialog.Builder(host)
                builder.setTitle("更多图源")
                builder.setView(dialogView)
                builder.create()
                builder.setPositiveButton("关闭", null)
                // The listener is attached after show() because it needs the shown dialog. The
                // trailing 0 marks the MainActivity host; the settings branch passes 1.
                val dialog = builder.show()
                (documentList.adapter as DataSourceAdapter).listener = DxfSaveDialogListener(host, mapDataList, baseMapList, mapListView, dialog,0)
            }
            3 -> { // 加载的文件中无元素
                val host = target as MainActivity
                val overlay = arg1 as GraphicsOverlay
                val path = arg2 as String
                val progressBar = arg3 as ProgressBar
                // The overlay added for the empty file is taken off the map again, and the
                // progress bar is hidden.
                host.mapView.graphicsOverlays.remove(overlay)
                host.statePromptInfo.text = "  无元素：" + File(path).name + "  "
                progressBar.visibility = View.GONE
                Toast.makeText(host, "加载文件中无元素:\n" + File(path).name, Toast.LENGTH_SHORT).show()
            }
            4 -> { // 拓扑分析
                val host = target as MainActivity
                val overlay = arg3 as GraphicsOverlay
                @Suppress("UNCHECKED_CAST")
                val graphics = arg1 as List<Graphic>
                val layerName = arg2 as String
                host.showProgress(0, 0, false)
                host.statePromptInfo.setText("    拓扑了 "+graphics.size+" 处"+layerName+" 图形    ")
                // Replaces any earlier bottom dialog. Both dismiss and cancel listeners get the
                // overlay, so closing either way runs the same cleanup on it.
                host.bottomDialog = BottomSheetDialog(host)
                val dialogView = LayoutInflater.from(host).inflate(R.layout.layer_topology_geo, null, false)
                val holderView = dialogView.findViewById<RecyclerView>(R.id.layer_topology_geo)!!
                val titleText  = dialogView.findViewById<TextView>(R.id.topology_title)!!
                titleText.text = layerName+"("+graphics.size+")"
                val selection = Ref.ObjectRef<Any?>()
                selection.element = emptyList<Any?>()
                val resultLayoutManager = LinearLayoutManager(host)
                resultLayoutManager.orientation = LinearLayoutManager.VERTICAL
                holderView.layoutManager = resultLayoutManager
                holderView.adapter = TopologyResultAdapter(host.applicationContext, graphics, host.overlayMap)
                (holderView.adapter as TopologyResultAdapter).notifyDataSetChanged()
                (holderView.adapter as TopologyResultAdapter).callbacks = TopologyItemClickListener(
                        selection,
                        graphics,
                        host,
                        overlay
                    )
                val dialog = host.bottomDialog
                dialog!!.setOnDismissListener(TopologyDismissListener(1, overlay))
                val cancelDialog = host.bottomDialog
                cancelDialog!!.setOnCancelListener(TopologyCancelListener(1, overlay))
                val bottomSheetDialog = host.bottomDialog
                // Content and listeners are set before show() so the first dismissal is already
                // handled.
                bottomSheetDialog!!.setContentView(dialogView)
                val showDialog = host.bottomDialog
                showDialog!!.show()
            }
            5 -> { // 设置页更多图源
                // Same as the MainActivity source dialog, but hosted by SettingsActivity.
                val host = target as SettingsActivity
                @Suppress("UNCHECKED_CAST")
                val mapDataList = arg1 as List<PortalDocument>
                @Suppress("UNCHECKED_CAST")
                val baseMapList = arg3 as ArrayList<String>
                val mapListView = arg2 as RecyclerView
                val dialogView = LayoutInflater.from(host).inflate(R.layout.map_data_source, null, false)
                val documentList = dialogView.findViewById<RecyclerView>(R.id.mapDataList)!!
                val linearLayoutManager = LinearLayoutManager(host)
                linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                documentList.layoutManager = linearLayoutManager
                val mapDataItems = mapDataList.toMutableList()
                documentList.adapter = DataSourceAdapter(mapDataItems, host)
                val builder = AlertDialog.Builder(host)
                builder.setTitle("更多图源")
                builder.setView(dialogView)
                builder.create()
                builder.setPositiveButton("关闭", null)
                val dialog = builder.show()
                (documentList.adapter as DataSourceAdapter).listener = DxfSaveDialogListener(host, mapDataList, baseMapList, mapListView, dialog,1)
            }
            6 -> {
                val host = target as LinearLayout
                val targetView = arg1  as ImageButton
                val parent = arg2 as CalloutController
                val progressBar = arg3 as ProgressBar
                host.visibility = View.VISIBLE
                targetView.visibility = View.GONE
                parent.mapView.interactionOptions.isMagnifierEnabled = true
                progressBar.visibility = View.GONE
            }
            7 -> {
                val host = target as TextView
                val finalFileDir = arg1  as String
                val  finalFileName = arg2 as String
                val  holder = arg3  as GraphicExporter
                // Directory and name are joined without a separator, so finalFileDir must end with
                // one; "/x/" + "a.kml" gives "/x/a.kml".
                val message = "您的KML文档已保存到: \n" +
                        finalFileDir + finalFileName + " "
                host.text = message
                Toast.makeText(holder.context as Context, "保存成功", Toast.LENGTH_LONG).show()
            }
            else -> { // 导入进度
                val host = target as TextView
                val count  = arg1 as Ref.IntRef
                val index  = arg2 as Ref.IntRef
                val info   = arg3 as Ref.ObjectRef<Any?>
                // Reads as " a/b" followed by info.element. info.element must hold a String, or the cast
                // throws.
                host.text = " " + count.element + "/" + index.element + (info.element as String) + "  "
            }
        }
    }
}
