/*
 * Handles taps on one row of the CAD layer list that the adapter's visibility listener holds. With
 * iconState 0 it starts loading that layer's entities. It skips rows whose "num" is 0 or a tap
 * made while a load is already showing. It then resets the activity's counters and graphics
 * overlay, calls dwgStartLoad and runs LayerLoadLambda or EntityLoadTask on a background thread.
 * Any other iconState flips the row's "on" flag, records it in the activity's cadOnMap, shows or
 * hides the layer through showCadLayer and redraws the list.
 */
package app.gis.ui

import android.view.View
import android.widget.Toast
import app.geo.MapConfig
import app.ui.EntityLoadTask
import app.ui.LayerLoadLambda
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import org.json.JSONObject
import kotlin.concurrent.thread

/**
 * One instance is bound per row, and clickPosition must be a valid index into listener.list (and
 * into adp.layers for the toggle branch), or the get calls throw.
 */
class CadLayerClickListener(
    private val adp:LayerListAdapter,
    private val clickPosition: Int, //传进来的position
    private val iconState: Int //状态值 0 -加载图层实体 其他-切换图层是否显示
): View.OnClickListener{
    override fun onClick(v: View?) {
        // The !! throws if no visibilityListener has been set on the adapter before a click.
        val listener = adp.visibilityListener!!
        val list = listener.list as ArrayList<JSONObject>
        val clickPosition: Int = clickPosition
        when(iconState){
            0 ->{
                // getInt throws JSONException when the row has no numeric "num".
                if ((list[clickPosition] as JSONObject).getInt("num")==0) {
                    return//图形要素数量为0，返回
                }
                val activity = listener.activity
                // A visible loadingView counts as a load in progress, so a second tap only shows a
                // toast and does not start overlapping loads.
                if(activity.loadingView!!.visibility == View.VISIBLE){
                    Toast.makeText(activity,"加载图形中，稍等",Toast.LENGTH_SHORT).show()
                    return
                }
                // The constructed MapConfig is not kept, and onOff is read from MapConfig
                // afterwards.
                MapConfig(activity, 11)
                // When MapConfig.onOff is false, onLoadDisabled is called and no load starts.
                if (MapConfig.onOff == false) {
                    activity.onLoadDisabled()
                    return
                }
                // Only for DXF is entityCount taken from the row's "num". Other file types
                // keep the count already held by the activity.
                if (activity.fileType == "DXF"){
                    activity.entityCount = (list[clickPosition] as JSONObject).getInt("num")
                }
                // With entityCount 2500 and layer name "A", the message reads "
                // 2500/正在加载图层实体A......  ", and it is only shown in the branch for 10000 or fewer.
                val loadMsg = "  " + activity.entityCount.toString() + "/" + "正在加载图层实体" +
                        (list[clickPosition] as JSONObject).getString("name") + "......  "
                //加载时显示进度条
                activity.getProgressView().visibility = View.VISIBLE
                println("-----总对象数量：" + activity.entityCount.toString())
                // Counting restarts at 0 and a new empty overlay replaces the old one before
                // dwgStartLoad, so nothing from a previous layer carries over.
                activity.loadedCount = 0 //重新计数
                activity.graphicsOverlay = GraphicsOverlay()
                //清空标注定义
                activity.graphicsOverlay.labelDefinitions.clear()
                // num is the row's own count, passed only to LayerLoadLambda; for DXF it equals
                // entityCount, while for other types the two can differ.
                val num: Int = (
                        list[clickPosition] as JSONObject).getInt("num"
                        )
                activity.dwgStartLoad()
                // The threshold is strict: 10001 entities go through LayerLoadLambda, while
                // exactly 10000 takes the branch that first refreshes the layer list (map_toc) and the status text.
                if (activity.entityCount > 10000) {
                    //另起线程创建图形
                    thread { LayerLoadLambda(activity, list, clickPosition, num).invoke() }
                } else {
                    activity.map_toc()
                    activity.statusText.text = loadMsg
                    thread {
                        EntityLoadTask(
                            activity,
                            list,
                            clickPosition
                        ).invoke()
                    } //实体个数不超过1万，直接加载
                }
            }
            else ->{
                // The id and current state come from adp.layers at clickPosition, but the object
                // updated is the one in listener.list with that id.
                val layers = listener.list as ArrayList<JSONObject>
                val id = (adp.layers[clickPosition] as JSONObject).getInt("id")
                var on = (adp.layers[clickPosition] as JSONObject).getInt("on")
                for (layer in layers) {
                    if (layer.getInt("id") != id) { //点击的图层，状态取反
                        continue
                    }
                    // Any non-zero value counts as shown: 1 becomes 0 and is hidden, and 0 becomes
                    // 1 and is shown.
                    if (on != 0) {
                        on=0
                    }else{
                        on=1
                    }
                    layer.put("on",on)
                    listener.activity.cadOnMap.put(layer.getInt("id"), on)
                    listener.activity.showCadLayer(layer.getString("name"), on == 1)
                    // Only the first row whose id matches is changed; if none matches, nothing
                    // toggles, but the list is still redrawn.
                    break
                }
                (listener.recyclerView.adapter as LayerListAdapter).notifyDataSetChanged()
            }
        }
    }
}
