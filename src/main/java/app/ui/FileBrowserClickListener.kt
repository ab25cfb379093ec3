/*
 * Click handler for the file browser screen. Kind 0 moves the listing up one directory while
 * staying within a root folder, and any other kind finishes the activity. Navigation reads the
 * current path from pathText. After a move it writes the parent path back there, reloads fileList
 * and hands it to the list adapter.
 */
package app.ui

import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.Toast
import com.raldetro.app.SaveFileDel
import java.io.File

class FileBrowserClickListener(
    val fileDel: SaveFileDel,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (kind == 0) {
            navigateUp()
        } else {
            closeScreen()
        }
    }

    /**
     * 返回上级目录
     */
    private fun navigateUp() {
        val currentFile = File(fileDel.pathText.text.toString())
        val parentDir = currentFile.parentFile

        var parentFilePath = parentDir.path
        var externalStoragePath = Environment.getExternalStorageDirectory().absolutePath

        // SDK_INT > 29 时以应用私有外部目录作为根目录
        if (Build.VERSION.SDK_INT > 0x1D) {
            val filesDir = fileDel.getExternalFilesDir(null)
            externalStoragePath = filesDir?.absolutePath.toString()
        }

        // Only the lengths are compared. With root "/a/b", leaving "/a/b/c" gives parent "/a/b",
        // which is 4 chars and not shorter, so it proceeds. Leaving "/a/b" gives "/a" and shows
        // the toast.
        if (parentFilePath.length < externalStoragePath.length) {
            Toast.makeText(fileDel, "已是根目录！", 0).show()
            return
        }

        // 更新路径显示
        fileDel.pathText.setText(currentFile.parentFile?.path)

        val parentFilePathNew = currentFile.parentFile?.path
        fileDel.fileList = if (parentFilePathNew != null)
            fileDel.listDirectories(File(parentFilePathNew))
        else
            null

        // 刷新列表数据
        val adapter = fileDel.recyclerView.adapter as FileListAdapter
        adapter.setFiles(fileDel.fileList)
    }

    /**
     * 关闭当前界面
     */
    private fun closeScreen() {
        fileDel.finish()
    }
}
