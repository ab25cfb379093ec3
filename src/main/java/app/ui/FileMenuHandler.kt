/*
 * Handles a popup menu's item clicks and its dismissal, using four untyped constructor values
 * whose meaning depends on which callback runs. On dismiss they are cast to a callout, a list of
 * graphics, the graphic to keep selected and a CalloutController. On item click they are cast to a
 * SaveFileDel activity, a File, a result launcher and a View. An instance therefore works for one
 * role only: the other callback's casts throw ClassCastException. Item clicks start a copy by
 * opening FileSelection, rename through a dialog, zip the file into its own folder and refresh the
 * list, or share the file to WeChat.
 */
package app.ui

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import app.fileutil.FileUtil
import app.gis.ui.CalloutController
import app.util.AttributeUtils
import com.esri.arcgisruntime.mapping.view.Callout
import com.esri.arcgisruntime.mapping.view.Graphic
import com.raldetro.app.FileSelection
import com.raldetro.app.R
import com.raldetro.app.SaveFileDel
import java.io.File
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.FileProvider

/**
 * 文件长按菜单事件监听
 */
class FileMenuHandler(
    val owner: Any,
    val payload: Any,
    val holder: Any,
    val extraView: Any
): PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener {
    /**
     * Closes the callout if it is open, then deselects every graphic in the list except the one
     * held in holder. A failure on one graphic is shown as a toast and the loop goes on to the
     * rest.
     */
    override fun onDismiss(menu: PopupMenu) {
        val calloutHost = owner as Callout
        val selectedGraphic = payload as List<Graphic>
        val mapCoordinate = holder as Graphic
        val mapView = extraView as CalloutController
        if (calloutHost.isShowing) {
            calloutHost.dismiss()
        }
        for (location in selectedGraphic) {
            try {
                // != compares with equals, so the graphic matching holder keeps whatever selection
                // state it has.
                if (mapCoordinate != location) {
                    location.isSelected = false
                }
            } catch (e: Exception) {
                Toast.makeText(mapView.context, e.toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Returns true for every item, unmatched ids included, so the click always counts as consumed.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val mainActivity = owner as SaveFileDel
        val fileItem = payload as File
        val activityLaunch = holder as ActivityResultLauncher<Intent>
        val filePosition = extraView as View
        when(item.itemId) {
            R.id.menuFileCopy -> {
                val intentSelect = Intent(mainActivity, FileSelection::class.java)
                // The file is stored on the activity before launch because the Intent sent to
                // FileSelection carries no extras.
                mainActivity.currentDir = fileItem
                activityLaunch.launch(intentSelect)
            }
            R.id.menuFileReName -> {
//                    弹出输入框
                val reDial = AlertDialog.Builder(mainActivity)
                reDial.setTitle("文件名")
                val dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.stralertdialog, null, false)
                val editTextView = dialogView.findViewById<EditText>(R.id.PlaceName)
                // Pre-fills the field with the full current name, extension included.
                AttributeUtils.setEditText(editTextView, SpannableStringBuilder(fileItem.name), true, true)
                reDial.setView(dialogView)
                reDial.setCancelable(false)
                reDial.setPositiveButton(
                    "确定",
                    RenameDialogListener(
                        mainActivity,
                        fileItem,
                        editTextView,
                        filePosition,
                        0
                    )
                )
                // A neutral button with a null listener just closes the dialog.
                reDial.setNeutralButton("取消", null)
                reDial.create()
                reDial.show()
            }
            R.id.menuFileUnzip -> {
                val zipFile = fileItem.parent
//                压缩文件
                val zipSelectedArray = ArrayList<File>()
                zipSelectedArray.add(fileItem)
                val zipName = fileItem.name
                // The archive is named from the text before the first dot and placed in the same
                // folder. For example, "a.b.txt" gives "a.zip", and a name with no dot keeps its
                // whole name plus ".zip".
                val zipNameArray = zipName.split(".")
                val strBuilder = StringBuilder()
                val path = "${fileItem.parent}/${
                    strBuilder.append(
                        zipNameArray[0]
                    ).append(".zip").toString()
                }"
                FileUtil.zipPath(fileItem.absolutePath, path)
//                更新压缩结果文件夹
                val fileClick = File(zipFile)
                // Re-lists the parent folder and hands the list to the adapter so the new archive
                // appears.
                mainActivity.fileList = mainActivity.listDirectories(fileClick)
                (mainActivity.recyclerView.adapter as FileListAdapter).setFiles(mainActivity.fileList)
                Toast.makeText(mainActivity, "压缩到当前文件夹", Toast.LENGTH_SHORT).show()
            }
            R.id.menuFileSend -> {
                val menuFolderSend = Intent()
//                Wechat:::Request:::Code
                val wechatPackName = "com.tencent.mm"
                var wechatInstallRes = false
                try {
                    mainActivity.packageManager.getPackageInfo(wechatPackName, 0)
                    wechatInstallRes = true
                } catch (e: Exception) {
                }
//                微信检测结果
                if (wechatInstallRes) {
                    // An explicit component sends the intent straight to that activity, with no
                    // chooser.
                    menuFolderSend.component =
                        ComponentName(wechatPackName, "com.tencent.mm.ui.tools.ShareImgUI")
                    menuFolderSend.action = Intent.ACTION_SEND
                    menuFolderSend.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    menuFolderSend.type = "text/*"
                    // The content URI comes from the FileProvider registered under
                    // "<package>.provider", which must cover this file's path or getUriForFile
                    // throws.
                    val expertImage = FileProvider.getUriForFile(
                        mainActivity,
                        "${mainActivity.packageName}.provider",
                        fileItem
                    )
                    menuFolderSend.putExtra(Intent.EXTRA_STREAM, expertImage)
                    mainActivity.startActivity(menuFolderSend)
                } else {
                    Toast.makeText(mainActivity, "没有检测到你要分享的软件！", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
        return true
    }
}
