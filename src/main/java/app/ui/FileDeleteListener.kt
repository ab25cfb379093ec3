package app.ui

import android.content.DialogInterface
import app.util.ResourceUtil
import com.raldetro.app.CacheFileTabulation
import com.raldetro.app.gis_tools.SendFile
import java.io.File

/**
 * Kind 0 deletes a cache image. Any other kind shares the file instead of deleting it.
 */
class FileDeleteListener(
    private val host: e.o_2,
    private val position: Int,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        when (kind) {
            0 -> {
                val activity = host as CacheFileTabulation
                val file = activity.fileList!![position] as File
                ResourceUtil.deleteSingleFile(file.absolutePath)
                // The file is deleted from disk first, then the list and the adapter are updated
                // to match. position must still index the same file.
                activity.fileList!!.removeAt(position)
                val adapter = activity.getRecyclerView().adapter as CacheImageAdapter
                adapter.files = activity.fileList
                adapter.notifyDataSetChanged()
            }
            else -> {
                val activity = host as SendFile
                val file = activity.files!![position] as File
                activity.shareFile(activity, file)
            }
        }
    }
}
