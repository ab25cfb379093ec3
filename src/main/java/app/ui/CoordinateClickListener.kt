/*
 * Shares or copies the text of the given EditText, depending on the constructor's i. When i is 0,
 * it writes the text as UTF-8 into DD_shareCoordinate.txt in a DiDianFile folder and hands that
 * path to CoordinateDisplay.shareToWeChat. Any other value copies the text to the system
 * clipboard. Each outcome is reported with a short toast on the CoordinateDisplay context.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.raldetro.app.CoordinateDisplay
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset

/** 【分享或复制坐标】 */

class CoordinateClickListener(val display: CoordinateDisplay, val myClipboard: EditText, private val i: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val cm: ClipboardManager
        var gS: String // 保存目录
        var filePath: String
        when (i) {
            0 -> {
                // EditText
                val EdiText = myClipboard
                var geojsonStr = (EdiText.text).toString()
                println("geojsonstr:\n$geojsonStr")
                gS = Environment.getExternalStorageDirectory().absolutePath + "/DiDianFile/"
                // sdk版本高于or等于30（11.0）
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {// 10.0以上
                    gS = display.getExternalFilesDir(null)?.absolutePath + "/DiDianFile/"
                }
                // gS ends with a slash, so the share call below can append the file name directly
                // to filePath.
                filePath = gS
                val destDir = File(gS)
                //判断存放文件的文件夹是否存在
                try {
                    if (!destDir.exists())
                        destDir.mkdirs()
                } catch (e: Exception) {
                    Toast.makeText(display, "创建文件夹出错！", Toast.LENGTH_SHORT)
                        .show()
                    // Returning here skips both writing and sharing.
                    return
                }
                val file = File(destDir, "DD_shareCoordinate.txt")
                var outStream: FileOutputStream
                // 写文件数据流
                try {
                    // FileOutputStream replaces any earlier content, so the one fixed file name
                    // always holds only the latest shared text.
                    outStream = FileOutputStream(file)
                    outStream.write(geojsonStr.toByteArray(Charset.forName("utf-8")))
                    outStream.close()// 关闭数据流
                    // 分享文件
                    CoordinateDisplay.shareToWeChat(display, filePath + "DD_shareCoordinate.txt")
                } catch (e: Exception) {
                    // A write failure or a failure inside shareToWeChat lands here and shows the
                    // same share error toast.
                    e.printStackTrace()
                    Toast.makeText(display, "分享文件出错！", Toast.LENGTH_SHORT)
                        .show()
                }

            }
            else -> {
                // 得到剪贴板管理器
                cm = display.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label is null, and the EditText's current CharSequence is copied as it
                // stands.
                cm.setPrimaryClip(ClipData.newPlainText(null, myClipboard.text))
                Toast.makeText(
                    display, "坐标已复制到剪贴板！", Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

}
