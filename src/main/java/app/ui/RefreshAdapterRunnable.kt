package app.ui

import androidx.recyclerview.widget.RecyclerView
import app.support.ValueHolder

/**
 * Every mode value, unknown ones included, takes the same path: the adapter must be a
 * ProjecctionItem_Adapter and source.value a List, or the casts throw.
 */
class RefreshAdapterRunnable(
    private val recyclerView: RecyclerView,
    private val source: ValueHolder,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> (recyclerView.adapter as ProjecctionItem_Adapter).updateItems(source.value as List<Any?>)
            1 -> (recyclerView.adapter as ProjecctionItem_Adapter).updateItems(source.value as List<Any?>)
            2 -> (recyclerView.adapter as ProjecctionItem_Adapter).updateItems(source.value as List<Any?>)
            else -> (recyclerView.adapter as ProjecctionItem_Adapter).updateItems(source.value as List<Any?>)
        }
    }
}
