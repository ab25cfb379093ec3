/*
 * Handles clicks on rows of the layer list in one of two modes, fixed by which constructor built
 * it. Mode 0 treats the clicked view as a radio button: it makes that layer the selected one,
 * unchecks every other radio button the adapter holds, and updates the activity's layer name text.
 * Mode 1 passes a click on the overlay row's name view to the adapter's item listener. In both
 * modes `overlist[position]` must be a `Pair` whose first value is the layer id `String`.
 */
package app.gis.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import app.ui.AppInstanceProvider
import app.ui.LayerExportController
import app.ui.OverlayLayerConfig
import com.raldetro.app.MainActivity

class LayerOptionClickListener : View.OnClickListener {
    private val mode: Int
    private val holder: RecyclerView.ViewHolder
    private val overlist: List<*>
    private val position: Int
    private val owner: LayerListAdapter

    /**
     * The holder-first argument order picks mode 0, which handles radio button selection.
     */
    constructor(holder: RecyclerView.ViewHolder, overlist: List<*>, position: Int, owner: LayerListAdapter) {
        this.mode = 0
        this.holder = holder
        this.overlist = overlist
        this.position = position
        this.owner = owner
    }

    /**
     * The owner-first argument order with an `OverlayLayerViewHolder` picks mode 1, which forwards
     * the click.
     */
    constructor(owner: LayerListAdapter, holder: OverlayLayerViewHolder, position: Int, overlist: List<*>) {
        this.mode = 1
        this.owner = owner
        this.holder = holder
        this.position = position
        this.overlist = overlist
    }

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val radio = view as RadioButton
                // Nothing happens if the radio is not checked after the click, so an unchecked
                // state triggers no selection change.
                if (radio.isChecked) {
                    val container = radio.parent as LinearLayout
                    container.isSelected = true
                    holder.itemView.isSelected = true
                    radio.isChecked = true
                    radio.tag = 1
                    // The selected id is stored on the application before the other buttons are
                    // reset, and the later name lookup reads it back from there.
                    AppInstanceProvider.getApplication().setSelectedId((overlist[position] as Pair<*, *>).first as String)
                    
                    // Every other radio button gets `isChecked` false, tag 0 and a deselected
                    // parent container, so only the clicked row stays selected.
                    owner.radioButtons.forEach { option ->
                        if (option != radio) {
                            option.isChecked = false
                            option.tag = 0
                            val optContainer = option.parent as LinearLayout
                            optContainer.isSelected = false
                        }
                    }
                    val activity = owner.menuListener!!.activity
                    // The id "0" counts as the base layer and clears the name text. Any other id
                    // must be a key of `overlayMap`, or `!!` throws.
                    val isBase = AppInstanceProvider.getApplication().selectedId == "0"
                    
                    val infoView = activity.layerNameText()
                    if (isBase) {
                        infoView.text = ""
                    } else {
                        val overlayMap = activity.overlayMap
                        val id = AppInstanceProvider.getApplication().selectedId
                        val layer = overlayMap[id]!!
                        infoView.text = activity.getLayerName((layer as OverlayLayerConfig).index)
                    }
                }
            }
            else -> {
                val vh = holder as OverlayLayerViewHolder
                // `itemListener` must be set and must be a `LayerExportController`, or this
                // throws.
                val listener = owner.itemListener!!
                val layerId = (overlist[position] as Pair<*, *>).first as String
                (listener as LayerExportController).onLayerAction(vh.layerNameView, "Name", position, layerId)
            }
        }
    }
}
