package app.ui

import kotlin.jvm.internal.Ref
import androidx.recyclerview.widget.RecyclerView

/**
 * Every mode value, unknown ones included, takes the same path: the adapter must be a
 * WkidAdapter and source.element a List, or the casts throw.
 */
class RefreshAdapterRunnable(
    private val recyclerView: RecyclerView,
    private val source: Ref.ObjectRef<Any?>,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> (recyclerView.adapter as WkidAdapter).updateItems(source.element as List<Any?>)
            1 -> (recyclerView.adapter as WkidAdapter).updateItems(source.element as List<Any?>)
            2 -> (recyclerView.adapter as WkidAdapter).updateItems(source.element as List<Any?>)
            else -> (recyclerView.adapter as WkidAdapter).updateItems(source.element as List<Any?>)
        }
    }
}
