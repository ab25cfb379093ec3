/*
 * Routes events of the main screen to the activity, with caseId choosing behaviour only for menu
 * clicks and list changes. A menu with caseId 8 switches the sketch editor to freehand line,
 * rectangle or circle drawing, or opens single-point coordinate entry. Any other caseId sends the
 * menu item through a license and coin check before dispatching it. The scale, rotation and
 * activity-result handlers ignore caseId: they update the scale label, turn the compass against
 * the map, and start image processing for result code 888.
 */
package app.ui

import androidx.appcompat.widget.PopupMenu
import android.app.AlertDialog
import android.graphics.Color
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener
import com.esri.arcgisruntime.mapping.view.SketchCreationMode
import com.esri.arcgisruntime.util.ListChangedEvent
import com.esri.arcgisruntime.util.ListChangedListener
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import app.geo.MapConfig
import app.gis.ui.DrawMode
import app.handler.DispatchRunnable
import app.license.AccountStore

/**
 * 主活动内部事件处理器
 */
class MainEventHandler(
    @JvmField val activity: MainActivity,
    @JvmField val caseId: Int
) : PopupMenu.OnMenuItemClickListener, ActivityResultCallback<ActivityResult>,
    MapScaleChangedListener, MapRotationChangedListener, ListChangedListener<Any> {

    // ── 菜单项点击 ──
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (caseId) {
            8 -> {  // 图元工具弹出菜单
                val activity = activity
                val sketchEd1 = activity.sketchEditor
                // 清除图元并关闭放大镜
                activity.mapView().interactionOptions.isMagnifierEnabled = false
                sketchEd1?.clearGeometry()
                val popItemId = item.itemId
                when (popItemId) {
                    R.id.freehandLineButton -> {
                        // Freehand and rectangle reset sketchMode to 0. The circle branch leaves
                        // sketchMode unchanged and uses its own start method.
                        activity.sketchMode = 0
                        sketchEd1!!.stop()
                        activity.isSketching = true
                        activity.startSketch(activity.sketchButton!!,SketchCreationMode.FREEHAND_LINE)
                        // The tip is shown only when the application's enabled flag is set.
                        if (AppInstanceProvider.getApplication().enabled) {
                            activity.showTip("随手画线模式操作！")
                        }
                        activity.freehandPanel().visibility = View.GONE
                        // animateView gets the tool panel, the bottom panel's current height and
                        // 0.
                        activity.animateView(activity.toolPanel(),activity.bottomPanel().height,0)
                    }
                    R.id.rectanglePloygon -> {
                        activity.tipText().text = "  绘制三个点组成一个矩形..."
                        AppInstanceProvider.getApplication().mapType = DrawMode.RECTANGLE
                        activity.sketchMode = 0
                        sketchEd1!!.stop()
                        activity.isSketching = true
                        activity.startSketch(activity.sketchButton!!,SketchCreationMode.RECTANGLE)
                        // 取消自由画线控制器显示
                        activity.freehandPanel().visibility = View.GONE
                        activity.animateView(activity.toolPanel(),activity.bottomPanel().height,0)
                    }
                    R.id.circularPloygon -> {
                        activity.tipText().text = "  绘制两个点间距为圆形半径..."
                        AppInstanceProvider.getApplication().mapType = DrawMode.DRAW_CIRCLE
                        sketchEd1!!.stop()
                        activity.isSketching = true
                        activity.startCircleSketch()
                        activity.animateView(activity.toolPanel(),activity.bottomPanel().height,0)
                    }
                    // a point typed on the keypad, in the coordinate system confirmed first
                    R.id.singlePointEntry -> activity.showInputCoordinateSystem("SINGLE_POINT", "", "", null)
                }
            }
            else -> {
                val activity = activity
                val mapBaseConfig: MapConfig = MapConfig(activity,11)
                // The checks run in this order. If onOff is false, onUnauthorized is called. A
                // null license state runs MainActivityRunnable 12, and a valid license dispatches
                // the item. An expired license offers a coin if any remain, and otherwise runs
                // MainActivityRunnable 11.
                if (MapConfig.onOff == false) {
                    activity.onUnauthorized()
                }else{
                    // Each test calls isLicenseValid on a new AccountStore.
                    if (AccountStore(activity).isLicenseValid() != null){
                        if (AccountStore(activity).isLicenseValid() == true){
                            activity.runOnUiThread(DispatchRunnable(15,item,activity))
                        }else{
                            val mapBaseConfig: MapConfig = MapConfig(activity,11)
                            if (MapConfig.loginGold > 0){
                                // The expired service may spend one coin on this action; declining opens the
                                // consumption screen, as the other coin dialogs do.
                                activity.runOnUiThread {
                                    AlertDialog.Builder(activity)
                                        .setMessage("你的服务已到期，还有${MapConfig.loginGold}个地点币可用(-1)")
                                        .setPositiveButton("使用") { _, _ ->
                                            MapConfig.saveLoginGold(MapConfig.loginGold - 1)
                                            DispatchRunnable(15, item, activity).run()
                                        }
                                        .setNeutralButton("放弃", ConfirmActionListener(activity, 3)).create().show()
                                }
                            }else{
                                activity.runOnUiThread(MainActivityRunnable(activity,11))
                            }
                        }
                    }else{
                        activity.runOnUiThread(MainActivityRunnable(activity,12))
                    }
                }
            }
        }
        // Returns true for every item, so the click always counts as handled.
        return true
    }

    // ── ActivityResultCallback ── 图片结果
    override fun onActivityResult(result: ActivityResult) {
        val activity = activity
        // Only result code 888 is handled; other results are ignored.
        if (result.resultCode == 888) {
            MapConfig(activity, 12)
            val colorTolerance = MapConfig.markSize.toInt()
            val i_data = result.data
            // Missing data returns before progress is shown, so there is nothing to hide.
            if (i_data == null) return
            activity.showProgress(Color.argb(220, 255, 255, 255))
            try {
                @Suppress("DEPRECATION")
                val bitMapFile = i_data.getSerializableExtra("bitMapFile")
                // A null selectedPoint throws here and lands in the catch, which hides progress
                // and shows the error.
                val geoPoint = activity.selectedPoint!!
                // MapActionTask runs on the UI thread with the file, the selected point and the
                // mark size as its color tolerance.
                activity.runOnUiThread(MapActionTask(bitMapFile as java.io.File, activity, geoPoint, colorTolerance))
            }catch (e: Exception){
                activity.showProgress(show = false)
                Toast.makeText(activity, "加载出错" + "$e", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // ── MapScaleChangedListener ── 地图比例尺变化
    override fun mapScaleChanged(event: MapScaleChangedEvent) {
        val activity = activity
        // The label is "1:" followed by the map scale as formatNumber renders it with 0 decimals.
        val ef = "1:" + activity.formatNumber(activity.mapView().mapScale, 0)
        (activity.scaleText.value as TextView).text = ef
    }

    // ── MapRotationChangedListener ── 地图旋转变化
    override fun mapRotationChanged(event: MapRotationChangedEvent) {
        val activity = activity
        val angle = activity.mapView().mapRotation.toFloat()
        // The compass turns opposite to the map: a map rotation of 30 gives a target of 330
        // degrees.
        val finalAngle = 360f - angle
        // The animation turns from the last stored angle to the new one about the view's centre.
        // fillAfter keeps the final pose, and storing finalAngle makes it the start of the next
        // animation.
        val rotate = RotateAnimation(
            activity.compassAngle, finalAngle,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.fillAfter = true
        activity.compassView().startAnimation(rotate)
        activity.compassAngle = finalAngle
    }

    // ── ListChangedListener ── 列表变化
    override fun listChanged(event: ListChangedEvent<Any>) {
        when (caseId) {
            // Cases 6, 3 and 2, and every case other than 1, refresh the layer list.
            6, 3, 2 -> {
                activity.refreshLayerList()
                return
            }
            1 -> {
                // Case 1 tracks the selected layer's name: id "0" clears it, a known id shows its
                // display name, and an unknown id leaves the text unchanged.
                if (AppInstanceProvider.getApplication().selectedId == "0") {
                    activity.layerNameText().text = ""
                } else {
                    val layerPairs = activity.overlayMap
                    if (layerPairs.containsKey(AppInstanceProvider.getApplication().selectedId)) {
                        activity.layerNameText().text = activity.layerDisplayName(layerPairs[AppInstanceProvider.getApplication().selectedId]!!.label)
                    }
                }
            }
            else -> {
                activity.refreshLayerList()
                return
            }
        }
    }
}
