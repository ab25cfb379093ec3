/*
 * Dispatches long presses on several kinds of RecyclerView rows through one listener type,
 * selected by kind. Kind 0 asks to delete an image in CacheFileTabulation. Kind 1 forwards to the
 * file adapter's FileItemCallback. Kind 2 toggles every graphics overlay of the layer list, and
 * any other kind opens the send-file item menu. The private constructor stores either a view
 * holder or, for kind 2, the overlay list in data, so the public constructors fix which pairs are
 * valid. Every branch returns true, so the long press is consumed.
 */
package app.ui

import android.app.AlertDialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.gis.ui.FileListAdapter as SendFileListAdapter
import app.gis.ui.FileViewHolder as SendFileViewHolder
import app.gis.ui.LayerListAdapter
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.raldetro.app.CacheFileTabulation
import java.io.File

class LongClickListener private constructor(
    private val kind: Int,
    private val holder: RecyclerView.Adapter<*>,   // FileListAdapter2 / FileListAdapter / LayerListAdapter / app.gis.ui.FileListAdapter
    private val data: Any?,                        // the row's view holder, or the overlay list for kind 2
    private val position: Int
) : View.OnLongClickListener {

    /**
     * Used for kind 0, kind 1 and the fallback kind. The adapter and view holder must match the
     * types that kind casts to, or onLongClick throws.
     */
    constructor(
        adapter: RecyclerView.Adapter<*>,
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        kind: Int
    ) : this(kind, adapter, viewHolder, position)

    /**
     * Layer-list form, which always sets kind 2.
     */
    constructor(
        adapter: LayerListAdapter,
        position: Int,
        overList: List<*>
    ) : this(2, adapter, overList, position)

    override fun onLongClick(view: View): Boolean {
        when (kind) {

            0 -> {
                val vh = data as FileViewHolder2
                // layoutPosition is read at press time, so the dialog targets the row's current
                // place even if it moved since binding.
                val pos = vh.layoutPosition
                val adapter = holder as FileListAdapter2
                val files = adapter.files
                val listener = adapter.listener
                val clickedFile = files[position] as File
                val activity = listener.tabulation as CacheFileTabulation
                AlertDialog.Builder(activity).apply {
                    setTitle("删除图片")
                    setPositiveButton("确定", FileDeleteListener(activity, pos, 0))
                    setNeutralButton("取消", null)
                    create()
                }.show()
                return true
            }

            2 -> {
                val adapter = holder as LayerListAdapter
                val overList = data as List<*>
                val handler = adapter.menuHandler!!
                val layerKey = (overList[position] as Pair<*, *>).first as String
                if ("Status" == "Status") {
                    val overlays = handler.items
                    // The pressed overlay's visibility decides the direction. If it is visible,
                    // every overlay is hidden; otherwise every overlay is shown.
                    val currentVisibility = (overlays[position] as GraphicsOverlay).isVisible
                    val iterator = overlays.iterator()
                    if (currentVisibility) {
                        while (iterator.hasNext()) {
                            val overlay = iterator.next() as GraphicsOverlay
                            overlay.isVisible = false
                        }
                    } else {
                        while (iterator.hasNext()) {
                            val overlay = iterator.next() as GraphicsOverlay
                            overlay.isVisible = true
                        }
                    }
                    ((handler.recyclerView.adapter) as LayerListAdapter).notifyDataSetChanged()
                }
                return true
            }

            1 -> {
                val vh = data as FileViewHolder
                val pos = vh.layoutPosition
                val adapter = holder as FileListAdapter
                val listener = adapter.listener
                val files = adapter.files
                try {
                    // Any exception from the callback is printed, and the press still counts as
                    // handled.
                    listener.updateFileItem(pos, files[pos] as File, vh.fileName)
                } catch (err: Exception) {
                    err.printStackTrace()
                }
                return true
            }

            else -> {
                val vh = data as SendFileViewHolder
                val pos = vh.layoutPosition
                val adapter = holder as SendFileListAdapter
                val files = adapter.files
                val clickListener = adapter.clickListener
                try {
                    clickListener.showItemMenu(pos, files[position] as File, vh.nameText)
                } catch (err: Exception) {
                    err.printStackTrace()
                }
                return true
            }
        }
    }
}
