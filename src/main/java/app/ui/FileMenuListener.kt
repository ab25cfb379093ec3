/*
 * Handles the long-press menu of a directory entry. Delete opens a confirmation dialog whose
 * button passes the entry's adapter position to FileDeleteClickListener. Rename opens a dialog
 * prefilled with the current name and hands the edit field and label to RenameDialogListener. The
 * third action zips the directory next to itself and reloads the parent listing into the shared
 * list and adapter.
 */
package app.ui

import android.app.AlertDialog
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.fileutil.FileUtil
import app.util.AttributeUtils
import com.raldetro.app.R
import com.raldetro.app.SaveFileDel
import java.io.File
import androidx.appcompat.widget.PopupMenu

class FileMenuListener(
    private val context: SaveFileDel,
    private val file: File,
    private val adapterPosition: Int,
    private val fileNames: TextView
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {

            R.id.menuDirectoryDel ->  {
                // Mode 1 and the adapter position go to the delete listener; nothing is deleted
                // until the positive button is pressed.
                AlertDialog.Builder(context)
                    .setMessage("你确定要删除文件夹和所含文件吗？")
                    .setPositiveButton("确定", FileDeleteClickListener(context, adapterPosition, 1))
                    .setNeutralButton("取消", null)
                    .create().show()
            }

            R.id.menuDirectoryReName ->  {
                val builder = AlertDialog.Builder(context)
                builder.setTitle("文件夹名")

                val dview = LayoutInflater.from(context).inflate(R.layout.stralertdialog, null, false)
                val placeName = dview.findViewById<EditText>(R.id.PlaceName)
                // The field starts with the directory's current name, so an unchanged confirm
                // renames to the same name.
                AttributeUtils.applyEditText(placeName, SpannableStringBuilder(file.name), true, true)

                builder.setView(dview)
                // Not cancelable, so only the two buttons close the dialog.
                builder.setCancelable(false)
                builder.setPositiveButton(
                    "确定",
                    RenameDialogListener(context, file, placeName, fileNames, 1)
                )
                builder.setNeutralButton("取消", null)
                builder.create()
                builder.show()
            }

            R.id.menuDirectoryUnzip ->  {
                val path = file.parent
                val fileArr: ArrayList<File> = arrayListOf(file)
                // parent is null for a root path, and the !! then throws before any zip is
                // written.
                val pathSplit = path!!.split("/")
                val fileNameWithoutExtension = file.name
                // The archive sits beside the directory and keeps its full name, e.g.
                // /sdcard/maps/trip becomes /sdcard/maps/trip.zip.
                val zipFilePath = "${file.parent}/$fileNameWithoutExtension.zip"

                FileUtil.zipPath(file.absolutePath, zipFilePath)

                val parentDir = File(path)
                var positionCurrent = 0
                // The parent is listed again after zipping so the new archive shows up in the
                // list.
                context.fileList = context.listDirectories(parentDir)
                (context.recyclerView.adapter as FileListAdapter).setFiles(context.fileList)

                Toast.makeText(context, "压缩到当前文件夹", Toast.LENGTH_SHORT).show()
            }
        }
        // Returns true for every item, so the click counts as handled even when no branch matched.
        return true
    }
}
