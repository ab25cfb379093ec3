/*
 * Shows the contents of a clicked directory in the file picker: when the clicked entry is a
 * directory, its path goes into the path label and its listing replaces the shared file list and
 * the adapter's data.
 */
package app.ui

import android.widget.TextView
import com.raldetro.app.FileSelection
import java.io.File

class FileItemListener(private val selection: FileSelection) : FileItemCallback {

    override fun updateFileItem(position: Int, file: File, textView: TextView) {
    }

    override fun removeItem(position: Int) {
        // Read before the list is replaced by the contents of an opened directory
        val clickedPath = selection.fileList!![position].path
        // Only directories are opened. A tap on a plain file changes nothing on screen, and
        // fileList must be non-null or the !! throws.
        if (selection.fileList!![position].isDirectory) {

            selection.pathText.text = selection.fileList!![position].path

            println("---text----"+selection.fileList!![position].path)

            val filepath = selection.fileList!![position].path
            // The new listing is assigned back to selection.fileList before the adapter gets it,
            // so later clicks index into the directory just opened.
            selection.fileList = selection.listDirectories(File(filepath))
            (selection.recyclerView.adapter as FileListAdapter).setFiles(selection.fileList)
        }
        println("----filepath-----" + clickedPath)
    }
}
