/*
 * Handles touches on three map toolbar buttons and picks its behaviour by mode: 0 opens the
 * toolbox popup menu, 1 cancels a drawing in progress, and any other value opens a basemap picker
 * dialog. Each branch shows the pressed background on ACTION_DOWN, restores it on ACTION_UP and
 * acts only on ACTION_UP. payload is cast per mode, to MapConfig for 0 and 1 and to LoadingDialog
 * otherwise, so a mismatched payload throws ClassCastException. onTouch returns false on every
 * path, so the touch is never consumed here.
 */
package app.ui

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.LoadingDialog
import app.geo.MapConfig
import app.gis.ui.CancelClickListener
import androidx.appcompat.view.menu.MenuBuilder
import com.esri.arcgisruntime.mapping.Viewpoint
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class MapToolbarTouchListener(
    val activity: MainActivity,
    val payload: Any,
    val mode: Int,
) : View.OnTouchListener {
    override fun onTouch(sender: View, event: MotionEvent): Boolean {
        when (mode) {
            0 -> {
                val modeConfig = payload as MapConfig
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> sender.setBackgroundResource(R.drawable.vector_drawable_toolbox_down)
                    MotionEvent.ACTION_UP -> {
                        sender.setBackgroundResource(R.drawable.vector_drawable_toolbox)
                        val config = activity.mapView.map
                        // The menu opens only when a map is loaded, but the background is restored
                        // either way.
                        if (config != null) {
                            val btn = activity.toolboxButton.value as ImageButton
                            val it = PopupMenu(activity, btn)
                            it.inflate(R.menu.gis_toolbox_function_menu)
                            it.gravity = 5
                            (it.menu as MenuBuilder).setOptionalIconsVisible(true)
                            it.show()
                            it.setOnDismissListener(MenuDismissListener(4))
                            // Item clicks go to MapInteractionListener with the same MapConfig and
                            // mode 1.
                            it.setOnMenuItemClickListener(MapInteractionListener(activity, modeConfig, 1))
                        }
                    }
                }
                return false
            }
            1 -> {
                val modeConfig = payload as MapConfig
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> sender.setBackgroundResource(R.drawable.vector_drawable_stop_down)
                    MotionEvent.ACTION_UP -> {
                        sender.setBackgroundResource(R.drawable.vector_drawable_stop)
                        // the first tap only arms the cancel, a second tap cancels the drawing
                        if (activity.isDrawing) {
                            if (activity.sketchEditor != null) {
                                activity.sketchEditor!!.clearGeometry()
                            }
                            // The sketch is cleared, reset and stopped first; the name view,
                            // coordinate view, temporary overlay and viewpoint are restored
                            // afterwards.
                            activity.resetSketch()
                            activity.sketchEditor!!.stop()
                            // With selectedId "0" the name view is blanked; any other id is looked
                            // up in overlayMap and must be present there, since !! throws
                            // otherwise.
                            if (AppInstanceProvider.getApplication().selectedId == "0") {
                                activity.nameView.text = ""
                            } else {
                                activity.nameView.text = activity.getLayerName(activity.overlayMap[AppInstanceProvider.getApplication().selectedId]!!.index)
                            }
                            // The cancellation message appears only when the application's enabled
                            // flag is set.
                            if (AppInstanceProvider.getApplication().enabled) {
                                activity.showMessage("取消了绘图操作！")
                            }
                            // Comparing with true treats a null latLongEnabled as false, so the
                            // coordinate view is hidden.
                            val watchLatLng = MapConfig.latLongEnabled == true
                            if (watchLatLng) activity.coordinateView.visibility = View.VISIBLE
                            else activity.coordinateView.visibility = View.GONE
                            val map_enabled = activity.mapView.graphicsOverlays
                            val map_enabled_active = activity.graphicsOverlay
                            // The temporary overlay is cleared and removed only while the map view
                            // still holds it, so removal is not attempted for an overlay that is
                            // already detached.
                            if (map_enabled.contains(map_enabled_active)) {
                                activity.graphicsOverlay.graphics.clear()
                                activity.mapView.graphicsOverlays.remove(activity.graphicsOverlay)
                            }
                            activity.mapView.interactionOptions.isMagnifierEnabled = false
                            activity.tipText.text = ""
                            activity.applyViewpoint(activity.getCurrentCenter(), activity.bottomBar.height, 1)
                            // The STOP event is logged only on the cancelling tap, not on the
                            // arming tap.
                            activity.logEvent("STOP")
                        } else {
                            // The arming tap only sets isDrawing and shows a hint;
                            // MainActivityRunnable with code 6 is posted to the main looper one
                            // second later.
                            Toast.makeText(activity, "双击按钮取消操作并清除", Toast.LENGTH_SHORT).show()
                            activity.isDrawing = true
                            Handler(Looper.getMainLooper()).postDelayed(MainActivityRunnable(activity, 6), 1000)
                        }
                    }
                }
                return false
            }
            else -> {
                val modeDialog = payload as LoadingDialog
                // Actions other than DOWN and UP, such as ACTION_MOVE, change nothing and fall
                // through to return false.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> sender.setBackgroundResource(R.drawable.vector_drawable_switchmap_down)
                    MotionEvent.ACTION_UP -> {
                        sender.setBackgroundResource(R.drawable.vector_drawable_switchmap)
                        if (activity.mapView.map == null) return false
                        // The static list is copied, so appending the backup entry below leaves
                        // MapConfig.baseMapList unchanged.
                        val baseMapList: ArrayList<List<String>> = ArrayList(MapConfig.baseMapList)
                        var config = MapConfig(activity, 12)
                        val backupMap = JSONObject(MapConfig.backupMap)
                        // Each entry is id, name, description and icon; the backup map gets id
                        // "7", and its other fields are read from the backupMap JSON, where a
                        // missing key makes getString throw before the dialog opens.
                        baseMapList.add(listOf("7", backupMap.getString("name"), backupMap.getString("description"), backupMap.getString("icon")))
                        // The same box is passed to MapDataActionHandler and MapStateController,
                        // so both work on one selection, which starts at the current basemap id.
                        var selectBaseMap = Ref.ObjectRef<String>()
                        selectBaseMap.element = activity.selectedBaseMap
                        val dialogView = LayoutInflater.from(activity).inflate(R.layout.selection_map, null, false)
                        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.selectionBaseMap)!!
                        val startDefault = dialogView.findViewById<CheckBox>(R.id.startDefaultMap)!!
                        startDefault.visibility = View.VISIBLE
                        val map_enabled = LinearLayoutManager(activity)

                        map_enabled.orientation = LinearLayoutManager.VERTICAL

                        recyclerView.layoutManager = map_enabled
                        // The adapter receives the current selected index so it can mark that
                        // entry.
                        recyclerView.adapter = BasemapAdapter(baseMapList, activity.selectedBaseMapIndex.toInt(), activity.applicationContext)
                        val basemapAdapter = recyclerView.adapter as BasemapAdapter
                        basemapAdapter.notifyDataSetChanged()
                        // The list scrolls to the first entry whose id equals the current basemap
                        // id; if nothing matches, no scroll is requested.
                        for (i in baseMapList.indices) {
                            val baseMap = baseMapList[i]
                            if (baseMap[0] == activity.selectedBaseMap) {
                                recyclerView.scrollToPosition(i)
                                break
                            }
                        }
                        var adapter = recyclerView.adapter as BasemapAdapter
                        adapter.clickListener = MapDataActionHandler(activity, baseMapList, selectBaseMap, recyclerView, 0)
                        // If reading the viewpoint throws, a toast shows the error, and the box
                        // passed to MapStateController keeps a null element.
                        val viewpoint = Ref.ObjectRef<Viewpoint>()
                        try {
                            viewpoint.element = activity.mapView.getCurrentViewpoint(activity.mapView.map.initialViewpoint.type)
                        } catch (e: Exception) {
                            Toast.makeText(activity, "错误：$e", Toast.LENGTH_SHORT).show()
                        }
                        val builder = AlertDialog.Builder(activity)
                        builder.setTitle("底图列表")
                        builder.setView(dialogView)
                        // The OK handler receives the default-map checkbox, the selection box, the
                        // saved viewpoint and the LoadingDialog payload.
                        builder.setPositiveButton("确定", MapStateController(startDefault, config, selectBaseMap, activity, viewpoint, modeDialog, 2))
                        builder.setNeutralButton("取消", CancelClickListener(9))
                        builder.create()
                        builder.show()
                        return false
                    }
                }
                return false
            }
        }
    }
}
