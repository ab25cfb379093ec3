/*
 * Reacts to the popup menu for an entry in SendFile's file list. With iconState 0 the entry is
 * handled as a file, supporting rename, share (zipping first unless it is already kmz or zip) and
 * plain send. Otherwise it is handled as a folder, supporting rename or zip-and-share. Rename
 * opens a dialog with the current name and hands the change to RenameFileClickListener, passing 0
 * for files and 1 for folders. Zipping writes next to the source through FileUtil.zipPath, then
 * reloads owner.files from the parent directory into the FileListAdapter before shareFile is
 * called.
 */
package app.gis.ui

import android.app.AlertDialog
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import app.fileutil.FileUtil
import app.util.AttributeUtils
import com.raldetro.app.R
import com.raldetro.app.gis_tools.SendFile
import java.io.File

/**
 * 文件列表中文件或文件夹的弹出菜单点击处理
 * @property owner     SendFile 实例
 * @property file      点击的文件或文件夹
 * @property clickView 点击项的文字控件
 * @property iconState 0 -文件菜单 其他-文件夹菜单
 */
class FileMenuItemListener(
    private val owner: SendFile,
    private val file: File, private val clickView: TextView,
    private val iconState: Int
): PopupMenu.OnMenuItemClickListener {

        /**
         * Dispatches file-menu items by id, and an id matching no branch does nothing.
         */
        private fun fileMenuItemClick(it: MenuItem) {
            // A local copy, because the share branch may replace it with the zip it creates.
            var file = this.file
            if (it.itemId == R.id.menuFileReName) {
                //文件重命名，条件 -点列表的文件图标
                val builder = AlertDialog.Builder(this.owner)
                builder.setTitle("文件名")
                // Inflated with a null parent, so the dialog supplies the container for the view.
                val view =
                    LayoutInflater.from(owner).inflate(
                        R.layout.stralertdialog, null as ViewGroup?, false
                    )
                val editText = view.findViewById<EditText>(R.id.PlaceName)
                AttributeUtils.initEditText(
                    editText,
                    SpannableStringBuilder(file.name),
                    true, true
                )
                builder.setView(view)
                // Not cancelable, so the dialog closes only through 确定 or 取消.
                builder.setCancelable(false)
                //文件重命名确定
                builder.setPositiveButton(
                    "确定",
                    RenameFileClickListener(
                        this.owner,
                        file, editText, this.clickView, 0
                    )
                )
                // A null listener just dismisses the dialog without renaming.
                builder.setNeutralButton("取消", null)
                builder.create()
                builder.show()
            } else if (it.itemId == R.id.menuFileUnzip) { // 压缩文件后分享，kmz文件直接分享
                val s1 = file.parent
                //压缩列表
                var filelist: MutableList<File?> = mutableListOf()
                filelist.add(file)
                val filename = file.name
                // For "a.b.kmz" the split gives ["a","b","kmz"] and the file is sent as is. For
                // "data.csv" it is zipped to data.zip, and for "notes" (one element) to notes.zip.
                // For "a.b.csv" only the first element is used, giving a.zip.
                val imgName = filename.split(".")
                // The file is sent unchanged only when imgName has more than one element and the
                // last one is "kmz" or "zip". Otherwise it is zipped into its own directory, named from
                // imgName's first element plus ".zip", and the zip is shared instead.
                if (imgName.size <= 1 || (imgName.get(imgName.size - 1) != "kmz" && imgName.get(imgName.size - 1) != "zip")) {
                    //压缩
                    val ss = "${file.parent}/${(imgName[0])}" + ".zip"
                    // zipPath takes the source path first and the destination second.
                    val sT = file.absolutePath
                    FileUtil.zipPath(sT, ss)
                    val f = File(s1)
                    // Reloading the parent directory before sharing makes the new zip appear in
                    // the list; from here on, file refers to the zip.
                    owner.files = owner.listFilesSorted(f)
                    (owner.recyclerView.adapter as FileListAdapter).files = owner.files
                    (owner.recyclerView.adapter as FileListAdapter).notifyDataSetChanged()
                    file = File(ss)
                }
                owner.shareFile(owner, file)
            } else if (it.itemId == R.id.menuFileSend) {
                // Send shares the file unchanged, with no zipping.
                owner.shareFile(owner, file)
            }
        }

     override fun onMenuItemClick(item: MenuItem): Boolean {
         // 0 routes to the file menu, and every other value is treated as a folder menu.
         if (iconState!!.equals(0)) {
             fileMenuItemClick(item)
         } else {
                      //文件夹的编辑功能
                      if (item.itemId == R.id.menuDirectoryReName) {
                          //目录重命名，条件 -点列表的文件夹图标
                          val dialog = android.app.AlertDialog.Builder(this.owner)
                          dialog.setTitle("文件夹名")
                          val view =
                              LayoutInflater.from(this.owner).inflate(
                                  R.layout.stralertdialog, null as ViewGroup?, false
                              )
                          val editText = view.findViewById<EditText>(R.id.PlaceName)
                          AttributeUtils.initEditText(
                              editText,
                              SpannableStringBuilder(this.file.name),
                              true, true
                          )
                          dialog.setView(view)
                          dialog.setCancelable(false)
                          //重命名文件id 1 目录
                          dialog.setPositiveButton(
                              "确定",
                              RenameFileClickListener(
                                  this.owner,
                                  this.file,
                                  editText,
                                  this.clickView,
                                  1
                              )
                          )
                          dialog.setNeutralButton("取消", null)
                          dialog.create()
                          dialog.show()
                      } else if (item.itemId == R.id.menuDirectoryUnzip) { //压缩文件夹
                          val sF = file.parent
                          var filelist: MutableList<File?> =
                              mutableListOf()
                          filelist.add(file)
                          // The zip keeps the full folder name, so folder "maps" in /sd/x becomes
                          // /sd/x/maps.zip.
                          val endName1 = file.name
                          //zip文件与文件夹同目录
                          val ZipFileName = file.parent + "/" + endName1 + ".zip"
                          //被压缩的文件夹绝对路径
                          val filePath = file.absolutePath
                          FileUtil.zipPath(
                              filePath,
                              ZipFileName
                          )
                          //刷新
                          val f = File(sF)
                          owner.files = owner.listFilesSorted(f)
                          (owner.recyclerView.adapter as FileListAdapter).files = owner.files
                          (owner.recyclerView.adapter as FileListAdapter).notifyDataSetChanged()
                          val file1 = File(ZipFileName)
                          // The share happens after the list refresh, using the zip path built
                          // above.
                          owner.shareFile(owner, file1)
                      }
                  }
         // Every item is reported as handled, including ids that no branch matched.
         return true
      }


}
