package app.ui

import android.app.AlertDialog
import android.widget.LinearLayout
import android.widget.TextView
import com.raldetro.app.R
import com.raldetro.app.SaveFileDel
import java.io.File
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu

class FileMenuListener2(
    private val saver: SaveFileDel,
    private val listener: androidx.activity.result.d_2
) : FileItemCallback {

    /**
     * Files get the file menu and directories get the directory menu. An entry that is neither
     * gets no menu.
     */
    override fun updateFileItem(i: Int, f: File, view: TextView) {
        val items = saver.files!!
        if (items[i].isFile) {
            val row = view.parent as LinearLayout
            val card = row.parent as LinearLayout
            // The card stays tinted while the popup is shown. It is handed to the dismiss
            // listener, with 0 for files and 1 for directories.
            card.setBackgroundColor(-1786773249)
            val menu = PopupMenu(saver, view)
            menu.inflate(R.menu.file_menu)
            menu.gravity = 5
            (menu.menu as MenuBuilder).setOptionalIconsVisible(true)
            menu.show()
            menu.setOnDismissListener(PopupDismissListener(saver, card, 0))
            menu.setOnMenuItemClickListener(FileMenuHandler(saver, f, listener, view))
        } else {
            val items2 = saver.files!!
            if (items2[i].isDirectory) {
                val row = view.parent as LinearLayout
                val card = row.parent as LinearLayout
                card.setBackgroundColor(-1786773249)
                val menu = PopupMenu(saver, view)
                menu.inflate(R.menu.directory_menu)
                menu.gravity = 5
                (menu.menu as MenuBuilder).setOptionalIconsVisible(true)
                menu.show()
                menu.setOnDismissListener(PopupDismissListener(saver, card, 1))
                menu.setOnMenuItemClickListener(FileMenuListener(saver, f, i, view))
            }
        }
    }

    /**
     * Tapping a directory opens it: the path text, the list and the adapter all switch to its
     * contents. A file instead asks for confirmation and is removed only on the positive button.
     */
    override fun removeItem(i: Int) {
        val items = saver.files!!
        if (items[i].isDirectory) {
            val pathText = saver.pathText
            pathText.text = saver.files!![i].path
            // files!![i] is read from the old list before the assignment replaces it.
            saver.files = saver.listDirectories(File(saver.files!![i].path))
            val rv = saver.recyclerView.adapter as FileListAdapter
            rv.setFiles(saver.files)
            return
        }
        AlertDialog.Builder(saver)
            .setTitle("删    除")
            .setMessage("注意：要删除该文件吗？")
            .setPositiveButton("确定", FileDeleteClickListener(saver, i, 0))
            .setNeutralButton("取消", null)
            .create()
            .show()
    }
}
