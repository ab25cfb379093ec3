/*
 * Handles taps and item menus for the file list of the SendFile activity, reading and replacing
 * its files array by position. A tapped directory becomes the new listing and is pushed into the
 * FileListAdapter. A tapped file opens a confirmation dialog. The menu opener tints the row's
 * outer layout and picks a file or directory popup menu, passing a mode of 0 or 1 to the dismiss
 * and item listeners.
 */
package app.gis.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu

import app.ui.FileDeleteListener

import com.raldetro.app.R
import com.raldetro.app.gis_tools.SendFile

import java.io.File

// SendFile 额外功能处理
class SendFileItemHandler(private val sendFile: SendFile) {
    /**
     * position must be valid for sendFile.files, which must be non-null.
     */
    fun onItemClick(position: Int) {
        if (sendFile.files!![position].isDirectory) {
            sendFile.pathView.text = sendFile.files!![position].path
            // Both the activity and the adapter get the new array, and notifyDataSetChanged
            // redraws the whole list because every row may change.
            sendFile.files=sendFile.listFilesSorted(File(sendFile.files!![position].path))
            val adapter=sendFile.recyclerView.adapter as FileListAdapter
            adapter.files=sendFile.files
            adapter.notifyDataSetChanged()
        } else {
            val fileName=sendFile.files!![position].name
            val builder1 = AlertDialog.Builder(sendFile)
            // Confirmation goes to FileDeleteListener with the same position and mode 1, so files
            // must still hold that entry when the button is pressed.
            builder1.setMessage("要发送  "+sendFile.files!![position].name +"  吗？")
                .setPositiveButton("确定", FileDeleteListener(sendFile,position,1))
                .setNeutralButton("取消", null)
                .create()
                .show()
        }
    }
    /**
     * The suppression covers setOptionalIconsVisible below.
     */
    @SuppressLint("RestrictedApi")
    fun showItemMenu(position: Int, f: File, itemMenu: TextView?) {
        if (sendFile.files!![position].isFile ) {
            //底下界面背景变化
            val fatherLayout=(itemMenu as TextView).parent as LinearLayout
            val flatherFatherLayout = fatherLayout.parent as LinearLayout
            // The grandparent row is tinted with a semi-transparent color and handed to the
            // dismiss listener.
            flatherFatherLayout.setBackgroundColor(0x958000FF.toInt())
            //弹出菜单
            val popItemMenu = PopupMenu(sendFile, itemMenu)
            popItemMenu.inflate(R.menu.send_file_menu)
            popItemMenu.gravity = Gravity.RIGHT
            (popItemMenu.menu as MenuBuilder).setOptionalIconsVisible(true)//显示图标
            popItemMenu.show()
            popItemMenu.setOnDismissListener(DismissBackgroundListener(sendFile,flatherFatherLayout,0))
            // The entry at position picks the menu, but the action runs on f, so both must refer
            // to the same file.
            popItemMenu.setOnMenuItemClickListener(FileMenuItemListener(sendFile,f,itemMenu,0))
        }
        else if (sendFile.files!![position].isDirectory) {
            //底下界面背景变化
            val fatherLayout=(itemMenu as TextView).parent as LinearLayout
            val flatherFatherLayout = fatherLayout.parent as LinearLayout
            flatherFatherLayout.setBackgroundColor(0x958000FF.toInt())
            //弹出菜单
            val popItemMenu = PopupMenu(sendFile, itemMenu)
            popItemMenu.inflate(R.menu.send_directory_menu)
            popItemMenu.gravity = Gravity.RIGHT
            (popItemMenu.menu as MenuBuilder).setOptionalIconsVisible(true)//显示图标
            popItemMenu.show()
            popItemMenu.setOnDismissListener(DismissBackgroundListener(sendFile,flatherFatherLayout,1))
            popItemMenu.setOnMenuItemClickListener(FileMenuItemListener(sendFile,f,itemMenu,1))
        }
    }
}
