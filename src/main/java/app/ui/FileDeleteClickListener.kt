/*
 * Handles the button pressed in a delete prompt for one row of the SaveFileDel file list. Option 0
 * deletes the file on the calling thread and removes the row from the adapter. Any other option
 * shows a cancelable loading dialog and hands the deletion of that position to EntityLoadTask on a
 * new thread.
 */
package app.ui

import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.TextView
import app.support.AppHelper
import app.dialog.LoadingDialog
import com.raldetro.app.R
import com.raldetro.app.SaveFileDel

class FileDeleteClickListener(
    val saveFileDel: SaveFileDel,
    val position: Int,
    val dialogOption: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (dialogOption) {
            0 -> { // 删除文件并更新列表
                // fileList must be non-null and position must be a valid index, or this line
                // throws before anything is deleted.
                AppHelper.deleteSingleFile(saveFileDel.fileList!![position].absolutePath)
                (saveFileDel.recyclerView.adapter as FileListAdapter).removeItem(position)
            }

            else -> {    // 显示加载框后在后台线程删除
                val loadingView = LayoutInflater.from(saveFileDel).inflate(R.layout.dialog_loading, null)
                val loadingDialog = LoadingDialog(saveFileDel)
                loadingView.findViewById<TextView>(R.id.tipTextView).text = "删除中..."
                loadingDialog.setContentView(loadingView)
                loadingDialog.setCancelable(true)
                loadingDialog.setCanceledOnTouchOutside(true)
                loadingDialog.show()
                // The dialog is passed to the task, and onClick returns without waiting for the
                // thread.
                Thread(EntityLoadTask(saveFileDel, position, loadingDialog)::invoke).start()
            }
        }
    }
}
