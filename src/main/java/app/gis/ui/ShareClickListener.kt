/*
 * Handles a click that passes on the text of coordinateInput. In mode 0 it writes the text to a
 * UTF-8 file and hands the file path to MapGraphicHelper.shareFile; in any other mode it copies
 * the text to the clipboard. owner supplies the activity used for storage paths, the clipboard
 * service and toasts.
 */
package app.gis.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset

class ShareClickListener(
    private val owner: MapGraphicHelper,
    private val coordinateInput: EditText,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (mode == 0) {
            val text = coordinateInput.getText().toString()
            var folderPath: String = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DiDianFile/"
            val context = owner.activity
            // Above API 29 the folder sits under the app-specific external files directory; on
            // older versions it sits under the shared external storage root.
            if (Build.VERSION.SDK_INT > 29) {
                val appExternalDir = context.getExternalFilesDir(null)?.getAbsolutePath()
                folderPath = "$appExternalDir/DiDianFile/"
            }
            val folder = File(folderPath)
            // Only an exception from the check or from mkdirs stops the share with a toast.
            try {
                if (!folder.exists()) {
                    folder.mkdirs()
                }
            } catch (exception: Exception) {
                Toast.makeText(context, "创建文件夹出错！", 0).show()
                return
            }
            val fileName = "DD_shareCoordinate.txt"
            val shareFile = File(folder, fileName)
            try {
                // FileOutputStream truncates, so each share overwrites the same file. A write or
                // share failure is only printed, with no toast.
                val stream = FileOutputStream(shareFile)
                val charset = Charset.forName("utf-8")
                val path1 = text.toByteArray(charset)
                stream.write(path1)
                stream.close()
                MapGraphicHelper.shareFile(context, "$folderPath$fileName")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val context = owner.activity
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val label = coordinateInput.text
            // The clip has a null label and holds the field's text as it is. Duration 0 is
            // Toast.LENGTH_SHORT.
            val clipData = ClipData.newPlainText(null as CharSequence?, label)
            clipboardManager.setPrimaryClip(clipData)
            Toast.makeText(context, "坐标已复制到剪贴板！", 0).show()
        }
    }
}
