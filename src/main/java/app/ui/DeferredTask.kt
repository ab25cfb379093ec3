/*
 * Runs one deferred UI action chosen by mode. Mode 0 registers the activity's graphics overlay as
 * a layer once and zooms to it, mode 1 deletes one saved file and closes the loading dialog, and
 * any other mode writes a save progress count into a TextView. target and payload are cast back
 * per mode, and index serves as the layer index, the file position or the saved count.
 */
package app.ui

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.dialog.LoadingDialog
import app.geo.MapConfig
import app.support.AppHelper
import com.esri.arcgisruntime.mapping.Viewpoint
import com.raldetro.app.MainActivity
import com.raldetro.app.SaveFileDel
import kotlin.jvm.internal.Ref
import java.io.File

/**
 * 延迟任务
 */
class DeferredTask : Runnable {

    val index: Int
    val mode: Int
    val payload: Any?
    val target: KeyEvent.Callback

    // 添加图形图层并缩放到其范围 (MainActivity)
    constructor(index: Int, activity: MainActivity, layerName: String) {
        this.mode = 0
        this.index = index
        this.target = activity
        this.payload = layerName
    }

    // 通用构造器：mode 1 删除文件 (SaveFileDel)，其他为保存进度显示
    constructor(target: KeyEvent.Callback, index: Int, payload: Any?, mode: Int) {
        this.mode = mode
        this.index = index
        this.target = target
        this.payload = payload
    }


    override fun run() {
        val code = index
        when (mode) {
            0 -> {
                // 添加图形图层
                val owner = target as MainActivity
                val key = payload as String
                // The overlay is added and registered only when the map does not already show it,
                // so repeated runs leave a single registry entry.
                if(!owner.mapView.graphicsOverlays.contains(owner.graphicsOverlay)){
                    val wktString = MapConfig.getGcsDescription(owner, owner.currentWkid)
                    val p4String = null
                    val strCharset = "UTF-8"
                    val layerinfo = OverlayLayerConfig(
                        "null",
                        key,
                        code,
                        owner.currentWkid,
                        FileType.NONE,
                        2,
                        wktString,
                        p4String,
                        strCharset,
                        owner.graphicsOverlay
                    )
                    // The registry key is the timestamp folder plus layerCounter, and the same key
                    // becomes the selected id. The counter is incremented afterwards so the next
                    // layer gets a different key.
                    val format_index = MainActivity.getTimestampFolder()
                    AppInstanceProvider.getApplication().setSelectedId(format_index + owner.layerCounter)
                    owner.overlayMap.put(format_index + owner.layerCounter, layerinfo)
                    owner.layerCounter++
                    owner.mapView.graphicsOverlays.add(owner.graphicsOverlay)
                }
                owner.getLayerButton().visibility = View.VISIBLE

                // Zooms only when the extent exists and is not empty; an empty extent instead asks
                // the user to check the coordinate system.
                if (owner.graphicsOverlay?.extent != null) {
                    val extent = owner.graphicsOverlay?.extent
                    if (!extent!!.isEmpty) {
                        owner.mapView.setViewpointAsync(Viewpoint(owner.graphicsOverlay?.extent))
                    } else owner.statePromptInfo.setText("  请检查坐标系设置是否正确!  ")
                }
            }
            1 -> {
                // 删除数据矢量文件
                val del = target as SaveFileDel
                val dia = payload as LoadingDialog
                // code must be a valid position in fileList. The file is deleted from disk before
                // the adapter item at the same position is removed.
                val selectedDelList: MutableList<File> = del.fileList!!
                AppHelper.deleteFile(selectedDelList[code].absolutePath)
                (del.recyclerView.adapter as FileListAdapter).removeItem(code)
                dia.cancel()
                dia.dismiss()
            }
            else -> {
                // 保存进度
                val promptInfo = target as TextView
                // The total is read from the IntRef at run time. For example, index 3 with an
                // element of 10 shows " 3/10 保存中....  ".
                promptInfo.text = " " + code + "/" + ((payload as Ref.IntRef).element) + " 保存中....  "
            }
        }
    }
}
