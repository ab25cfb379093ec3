/*
 * Handles the positive button of a file dialog: kind 0 deletes the file at position from disk and
 * from the CacheFileTabulation list, and any other kind shares that file from SendFile.
 */
package app.ui

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import app.support.AppHelper
import com.raldetro.app.CacheFileTabulation
import com.raldetro.app.gis_tools.SendFile
import java.io.File

class FileDeleteListener(
    private val host: AppCompatActivity,
    private val position: Int,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        when (kind) {
            0 -> {
                val activity = host as CacheFileTabulation
                // The File is read before removeAt shifts the list, since position would then name
                // the next entry.
                val file = activity.fileList!![position] as File
                AppHelper.deleteSingleFile(file.absolutePath)
                activity.fileList!!.removeAt(position)
                val adapter = activity.recyclerView.adapter as FileListAdapter2
                // Reassigning files before notifyDataSetChanged keeps the adapter bound to the
                // shortened list.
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
