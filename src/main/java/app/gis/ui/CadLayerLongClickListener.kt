/*
 * Long-pressing a CAD layer row sets every layer in the name listener's list to the opposite of
 * the pressed row's "on" state. Each change is written to the row, to the activity's cadOnMap and
 * to the map through showCadLayer, and then the RecyclerView is redrawn and the press is consumed.
 */
package app.gis.ui

import android.view.View
import org.json.JSONObject

class CadLayerLongClickListener(
    private val adp:LayerListAdapter, private val position: Int): View.OnLongClickListener{
    override fun onLongClick(view: View?): Boolean {
        val adapter = adp

        val listener = adapter.nameListener!!
        // Only the pressed row decides: pressing a hidden row (0) shows all layers, even those
        // already shown.
        val on = (adapter.layers[position] as JSONObject).getInt("on")
        if ("Status" == "Status") {
            val layers = listener.list as ArrayList<JSONObject>
            val activity = listener.activity
            if (on == 0) { //全部图层显示
                for (layer in layers) {
                    layer.put("on", 1)
                    activity.cadOnMap.put(
                        layer.getInt("id"), 1
                    )
                    activity.showCadLayer(layer.getString("name"), true)
                }
            }else {
                for (layer in layers) {
                    layer.put("on", 0)
                    activity.cadOnMap.put(
                        layer.getInt("id"), 0
                    )
                    activity.showCadLayer(layer.getString("name"), false)
                }
            }
            (listener.recyclerView.adapter as LayerListAdapter).notifyDataSetChanged()
        }
        return true

    }
}
