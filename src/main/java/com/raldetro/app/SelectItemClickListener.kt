/*
 * Maps a tapped position in the layer picker to an overlayMap key, counting from the end of the
 * key list, and shows that layer's label. With keys [a, b, c], position 0 selects c.
 */
package com.raldetro.app

import android.view.View
import android.widget.TextView

import common.CopyGeoSelectionItemAdapter

import kotlin.jvm.internal.Ref

internal class SelectItemClickListener(
    private val selectedValue: Ref.ObjectRef<String>,
    private val activity:MainActivity,
    private val selectedItem: TextView
) : CopyGeoSelectionItemAdapter.OnItemClickListener {
    override fun onItemClick(view: View?, i: Int) {
        // 列表按倒序显示图层
        val keys = activity.overlayMap.keys.toList()
        selectedValue.element = keys.asReversed()[i]
        selectedItem.text = (activity.overlayMap[selectedValue.element]as LayerEntry).label
    }
}
