/*
 * Handles the navigation buttons of the FileSelection directory picker, whose current directory is
 * held as the text of pathText. Option 0 moves up one level and reloads the list through
 * listDirectories and the adapter. Option 1 returns the shown path to the caller. Any other option
 * closes the picker without a result.
 */
package app.ui

import android.content.Intent
import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.Toast
import com.raldetro.app.FileSelection
import java.io.File

class FileNavClickListener(
    val fileSelection: FileSelection,
    val navigationOption: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (navigationOption) {
            0 -> { // 返回上一级目录
                val currentFile = File(fileSelection.pathText.text.toString())
                // Throws if the shown path has no parent, for example the filesystem root.
                val parentPath = currentFile.parentFile!!.path
                var rootPath = Environment.getExternalStorageDirectory().absolutePath
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    rootPath = fileSelection.getExternalFilesDir(null)?.absolutePath.toString()
                }

                // Only the lengths are compared: with a root of /storage/emulated/0, the parent
                // /storage/emulated is shorter and is refused. Above API Q the root is the app's
                // external files directory instead.
                if (parentPath.length < rootPath.length) {
                    Toast.makeText(fileSelection, "已是根目录！", Toast.LENGTH_SHORT).show()
                } else {
                    fileSelection.pathText.text = currentFile.parentFile?.path
                    fileSelection.fileList = currentFile.parentFile?.path?.let { File(it) }?.let { fileSelection.listDirectories(it) }
                    (fileSelection.recyclerView.adapter as FileListAdapter).setFiles(fileSelection.fileList)
                }
            }

            1 -> { // 确认
                val resultIntent = Intent()
                resultIntent.putExtra("code", 103)
                resultIntent.putExtra("Directory", fileSelection.pathText.text)
                // The caller receives result code 123, with extras code 103 and Directory holding
                // the path text.
                fileSelection.setResult(123, resultIntent)
                fileSelection.finish()
            }

            else -> {
                fileSelection.finish() //关闭文件选择器
            }
        }
    }
}
