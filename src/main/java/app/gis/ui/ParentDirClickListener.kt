/*
 * Moves the file browser up one folder, or closes it. In mode 0 it reads the current path from
 * pathView and compares the parent folder with a root: the app's external files dir above SDK 29,
 * otherwise external storage. If the parent is shorter than the root it refuses to go up;
 * otherwise it lists the parent sorted and refreshes the adapter.
 */
package app.gis.ui

import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.Toast
import app.ui.FileListAdapter
import com.raldetro.app.gis_tools.SendFile
import java.io.File

// 上一级目录
class ParentDirClickListener(val sendFile: SendFile, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) { // 上一级目录
        when (mode) {
            0 -> {
                val x = File(sendFile.pathView.text.toString())
                // This throws when pathView holds a path with no parent, such as "/".
                val s = x.parentFile!!.path // 上层
                var y = Environment.getExternalStorageDirectory().absolutePath
                if (Build.VERSION.SDK_INT > 29) {
                    y = sendFile.getExternalFilesDir(null)?.absolutePath.toString()
                }
                // The root check compares string lengths only. For example, /storage/emulated
                // against the root /storage/emulated/0 is shorter, so it counts as above the root.
                if (s.length < y.length) {
                    Toast.makeText(sendFile, "已是根目录！", Toast.LENGTH_SHORT).show()
                } else {
                    sendFile.pathView.text = x.parentFile?.path
                    sendFile.files = x.parentFile?.path?.let { sendFile.listFilesSorted(File(it)) }
                    val adapter = sendFile.recyclerView.adapter as FileListAdapter
                    adapter.files = sendFile.files
                    adapter.notifyDataSetChanged()
                }
            }

            else -> {
                // Any mode other than 0 closes the SendFile screen.
                sendFile.finish()
            }
        }
    }
}
