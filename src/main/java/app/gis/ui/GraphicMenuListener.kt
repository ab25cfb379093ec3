package app.gis.ui

import android.app.AlertDialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.geo.NumberFormatter
import app.ui.OverlayLayerConfig
import app.ui.OverlayLoadTask
import app.ui.OverlayTextBinder
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.raldetro.app.R
import com.raldetro.app.gis_tools.MyMqttService
import spinner.SpinnerProgressDrawable
import kotlin.jvm.internal.Ref
import androidx.appcompat.widget.PopupMenu

/**
 * Popup menu actions for the graphics selected in the layer at selectedLayerIndex. Every action
 * works on layerAllSelGraphic.
 */
class GraphicMenuListener(
    val selectedLayerIndex: Int,
    val progressBar: ProgressBar,
    val mstatePromptInfo: TextView,
    val owner: CalloutController,
    val layerAllSelGraphic: List<Graphic>,
    val overlayMap: MutableMap<String, OverlayLayerConfig>
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val context = owner.context
        when (item.itemId) {

            R.id.menuGeoCenter -> {
                // Adds one center point per selected graphic. An empty selection adds none.
                for (graphic in layerAllSelGraphic) {
                    owner.addCenterPoint(overlayMap, graphic)
                }
            }

            R.id.menuGeoStyle -> {
                try {
                    // Any exception while building or showing the style dialog becomes a short
                    // toast with the exception text instead of a crash.
                    val graphics = layerAllSelGraphic.toList()
                    ShpStyleDialog(context).show(graphics, progressBar)
                } catch (e: Exception) {
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show()
                }
            }

            R.id.layer_sel_Statistics -> {
                NumberFormatter(context).showStatistics(overlayMap, selectedLayerIndex, layerAllSelGraphic, "所选统计", 0)
            }

            R.id.menuGeoCopy -> {
                // Overlay that receives the copied graphics
                val overlayHolder = Ref.ObjectRef<GraphicsOverlay>()
                overlayHolder.element = GraphicsOverlay()

                val layoutInflater = LayoutInflater.from(context)
                val inflate = layoutInflater.inflate(R.layout.copygraphic_selection_layer, null, false)
                val textView = inflate.findViewById<TextView>(R.id.selectLayer)
                val recyclerView = inflate.findViewById<RecyclerView>(R.id.copySelectLayer)

                val ketilist = ArrayList<String>()
                for (layer in overlayMap.values) ketilist.add(layer.name)
                // With no layers, no dialog opens and the item does nothing.
                if (ketilist.isNotEmpty()) {
                    // Name of the target layer picked in the list
                    val selectedName = Ref.ObjectRef<String>()
                    selectedName.element = ""
                    // 1 equals LinearLayoutManager.VERTICAL.
                    recyclerView.layoutManager = LinearLayoutManager(context).apply { orientation = 1 }
                    val nameList = ketilist.asReversed()
                    val adapter = LayerSelectionAdapter(nameList, context)
                    recyclerView.adapter = adapter
                    val adapterB = recyclerView.adapter as LayerSelectionAdapter
                    adapterB.notifyDataSetChanged()
                    (recyclerView.adapter as LayerSelectionAdapter).listener = OverlayTextBinder(selectedName, overlayMap, textView, 1)
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle("复制图形到")
                    builder.setView(inflate)
                    builder.setCancelable(false)
                    builder.setPositiveButton("确定", DialogClickHandler(layerAllSelGraphic, overlayMap, selectedName, owner, overlayHolder, progressBar))
                    builder.setNeutralButton("取消", CancelClickListener(3))
                    builder.create()
                    builder.show()
                }
            }

            R.id.menuToType -> {
                owner.showConvertDialog(layerAllSelGraphic.toList(), overlayMap, mstatePromptInfo, progressBar, selectedLayerIndex)
                // Clears selection only on the first graphic's overlay. An empty list throws
                // IndexOutOfBoundsException, and graphics in other overlays stay selected.
                layerAllSelGraphic[0].graphicsOverlay.clearSelection()
            }

            R.id.menuToSynchronous -> {
                val mqttClient = MyMqttService.mqttClient
                // Null means no client exists yet. A client that exists but is not connected gets
                // the offline toast instead.
                if (mqttClient == null) {
                    Toast.makeText(context, "请连接服务器", Toast.LENGTH_SHORT).show()
                } else if (mqttClient.isConnected) {
                    val mqttList = ArrayList<String>()
                    val snapshot = ArrayList(layerAllSelGraphic)
                    val progressDrawable = SpinnerProgressDrawable(1)
                    // White at alpha 220 of 255, about 86% opaque.
                    val color = Color.argb(220, 255, 255, 255)
                    progressDrawable.setColor(color)
                    progressBar.indeterminateDrawable = progressDrawable
                    // Made visible before the worker starts, so the spinner shows for the whole
                    // run.
                    progressBar.visibility = View.VISIBLE
                    val task = OverlayLoadTask(snapshot, overlayMap, mqttList, owner, progressBar, 3)
                    Thread { task.invoke() }.start()
                } else {
                    Toast.makeText(context, "你当前是离线状态", Toast.LENGTH_SHORT).show()
                }
            }
        }
        return true
    }
}
