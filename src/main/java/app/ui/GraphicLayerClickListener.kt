/*
 * Handles a click with two behaviours chosen by mode. Mode 0 toggles the drawing toolbar and saves
 * its new visibility under "drawTool" in the settings prefs. Any other mode first checks that
 * nothing is loading. It then clears the selection and edit state, takes the draw overlay off the
 * map and ends draw mode. Finally it builds a bottom sheet listing the graphics overlays, topmost
 * first. The single reversed overlay list is shared by the adapter and the item and visibility
 * listeners, so changes made through one are seen by the others.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gis.ui.DrawMode
import app.gis.ui.LayerListAdapter
import app.geo.MapConfig
import com.esri.arcgisruntime.mapping.view.Graphic
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class GraphicLayerClickListener(
    val activity: MainActivity,
    val setupInfo: MapConfig,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(mode) {
            0 -> {
                // The branch value is the new state: true when the toolbar is now shown.
                val drawToolShown = if (activity.drawToolLayout.visibility == View.VISIBLE) {
                    activity.drawToolLayout.visibility = View.GONE
                    false
                } else {
                    activity.drawToolLayout.visibility = View.VISIBLE
                    true
                }
                val drawToolSet = MapConfig.settingPrefs.edit()
                drawToolSet.putBoolean("drawTool", drawToolShown).apply()
            }

            else -> {
                // The !! assumes loadingView is set. While it is visible, only a toast is shown
                // and no dialog opens.
                if (activity.loadingView!!.visibility == View.VISIBLE) {
                    Toast.makeText(
                        activity,
                        "加载中，请稍等...",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    activity.resetEditState()
                    // Graphics are deselected before the list is cleared, so none stays
                    // highlighted after the list drops it.
                    for (graphic: Graphic in activity.selectedGraphics) {
                        if (graphic.isSelected) graphic.isSelected = false
                    }
                    activity.selectedGraphics.clear()
                    activity.layerDialog = BottomSheetDialog(activity)
                    activity.layerDialogView = LayoutInflater.from(activity)
                        .inflate(R.layout.pgeometrylayer, null, false)
                    val layerSize = activity.layerDialogView!!.findViewById<TextView>(R.id.graphicLayerSize)
                    // The count is taken before the draw overlay is removed below. With three
                    // overlays including the draw overlay, the header shows "(3)" while the list
                    // holds two.
                    layerSize.text = "(${activity.mapView.graphicsOverlays.size})"
                    val geometryRecycleView =
                        activity.layerDialogView!!.findViewById<RecyclerView>(R.id.graphicLayer_recycleView)
                    // asReversed returns a view backed by the map's overlay list. Removing the
                    // draw overlay from it also removes it from the map, and index 0 is the
                    // overlay drawn on top.
                    val graOverList = activity.mapView.graphicsOverlays.asReversed()
                    if (graOverList.contains(activity.drawOverlay)) {
                        activity.drawOverlay.graphics.clear()
                        graOverList.remove(activity.drawOverlay)
                        for (graphic in activity.selectedGraphics) {
                            graphic.isSelected = false
                        }
                        activity.infoTextView.text = ""
                        activity.selectedGraphics.clear()
                        // Resets the shared map type so later map taps are no longer treated as
                        // drawing.
                        AppInstanceProvider.getApplication().mapType = DrawMode.NORMAL
                        // a sketch still running (its edit bar in) ends as stop ends it, the draw bar shown again
                        if (activity.editToolsLayout.visibility == View.VISIBLE) activity.cancelSketch()
                        activity.editToolsLayout.visibility = View.GONE
                    }
                    val layoutManager2 = LinearLayoutManager(activity)
                    layoutManager2.orientation = RecyclerView.VERTICAL
                    geometryRecycleView.layoutManager = layoutManager2
                    val layerOutAdapter = LayerListAdapter(
                        graOverList,
                        activity.applicationContext,
                        activity.mapView,
                        activity.overlayMap
                    )
                    geometryRecycleView.adapter = layerOutAdapter
                    (geometryRecycleView.adapter as LayerListAdapter).notifyDataSetChanged()
                    //传入适配器
                    (geometryRecycleView.adapter as LayerListAdapter).setItemListener(
                        LayerExportController(
                            activity, graOverList, layerSize, geometryRecycleView, setupInfo
                        )
                    )
                    (geometryRecycleView.adapter as LayerListAdapter).setMenuListener(
                        PictureResultListener(activity)
                    )
                    (geometryRecycleView.adapter as LayerListAdapter).setVisibilityListener(
                        ListRecyclerHolder(graOverList, geometryRecycleView)
                    )
//        没有图层时禁用导出和保存按钮
                    if (activity.mapView.graphicsOverlays.size != 0) {
                        // The size is read after the draw overlay was removed. A map whose only
                        // overlay was the draw overlay therefore gets both buttons disabled.
                        activity.layerDialogView!!.findViewById<ImageButton>(R.id.outFileGeoLayer).isEnabled =
                            true
                        activity.layerDialogView!!.findViewById<ImageButton>(R.id.saveGeoLayer).isEnabled = true
                    } else {
                        activity.layerDialogView!!.findViewById<ImageButton>(R.id.outFileGeoLayer).isEnabled =
                            false
                        activity.layerDialogView!!.findViewById<ImageButton>(R.id.saveGeoLayer).isEnabled = false
                    }
                    //        更改导出为文件按钮图标事件
                    val distributeFile =
                        activity.layerDialogView!!.findViewById<ImageButton>(R.id.outFileGeoLayer)
                    distributeFile.setOnTouchListener(TouchBackgroundListener(16))
                    distributeFile.setOnClickListener(MainActionListener(activity, 19))

//        更改保存为Shapefile图标事件
                    val changeSaveGeo = activity.layerDialogView!!.findViewById<ImageButton>(R.id.saveGeoLayer)
                    changeSaveGeo.setOnTouchListener(TouchBackgroundListener(17))
                    changeSaveGeo.setOnClickListener(MainActionListener(activity, 20))

//        更改删除图标事件
                    val deleteGraphic = activity.layerDialogView!!.findViewById<ImageButton>(R.id.deltetLayer)
                    // The delete button is wired like the other two but is never disabled above.
                    deleteGraphic.setOnTouchListener(TouchBackgroundListener(18))
                    deleteGraphic.setOnClickListener(MainActionListener(activity, 21))
                    // The dialog and its view are stored in activity fields, and each click
                    // replaces them with new instances.
                    activity.layerDialog!!.setContentView(activity.layerDialogView!!)
                    activity.layerDialog!!.show()
                }
            }
        }
    }
}
