/*
 * Routes each item of the map's selection popup menu to one branch, which starts work at once,
 * opens a dialog whose listener does the work, or yields a string that is shown as a toast. The
 * constructor captures the selected graphics, the overlay map, layer type, the progress bar and
 * the prompt text, and hands them on to helper tasks and click listeners. The share and SHP export
 * branches check in order: storage permission (SHP only), login state read from MapConfig, then
 * license validity. When the license is invalid but coins remain, they offer to spend a coin
 * instead.
 */
package app.gis.ui

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.raldetro.app.R
import com.raldetro.app.gis_tools.MyMqttService
import com.luck.picture.lib.thread.PictureThreadUtils
import app.geo.MapConfig
import app.geo.NumberFormatter
import app.license.AccountStore
import androidx.core.content.PermissionChecker
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.ClickDispatcher
import app.ui.ClickListener
import app.ui.OverlayLayerConfig
import app.ui.OverlayLoadTask
import app.support.AppHelper
import com.github.ybq.android.spinkit.style.Circle
import java.io.File
import kotlin.jvm.internal.Ref

// 地图右项菜单
class MapMenuListener(
    val host: EventSyncTask,
    overlayMap: LinkedHashMap<*, *>,
    val layerType: Int,
    val graphicList: List<*>,
    val statMode: Int,
    val promptInfo: TextView,
    val progressBar: ProgressBar,
    val geometryKey: Ref.IntRef,
) : androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {

    /**
     * Keeps the constructor's LinkedHashMap only as a read-only Map; branches cast its values to
     * OverlayLayerConfig, so every value must be of that type.
     */
    val overlayMap: Map<*, *> = overlayMap

    /**
     * Always reports the click as consumed, including for ids that no branch handles.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        onItemClick(item)
        return true
    }

    /**
     * Each branch either returns after acting or yields a String. Only a yielded String reaches
     * the toast at the end, so a branch that does not return has its value shown to the user.
     */
    private fun onItemClick(item: MenuItem) {
        val itemId = item.itemId
        val hostContext = host.context

        // 未登录：提示登录后再操作
        fun showLoginDialog() {
            val context = hostContext as Context
            val dialog = BottomSheetDialog(context)
            val view = LayoutInflater.from(context).inflate(R.layout.weixing_login_style, null, false)
            val loginButton: View = view.findViewById<LinearLayout>(R.id.weiXin_login)
            view.findViewById<TextView>(R.id.promptText).text = "登录用户可进行下步操作!"
            loginButton.setOnClickListener(ClickDispatcher(13, host, dialog))
            dialog.setContentView(view)
            dialog.show()
        }

        // Only two branches reach the toast below: the upload branch, when there is no client or
        // it is offline, and the style branch, when it catches an exception. Every other path
        // returns first.
        val message: String = when (itemId) {
            R.id.layer_sel_Statistics -> {
                NumberFormatter(hostContext as Context).showStatistics(
                    overlayMap as Map<String, OverlayLayerConfig>, layerType, graphicList as List<Graphic>, "所选统计", statMode
                )
                return
            }
            R.id.menuGeoConnect -> {
                val graphicsOverlay = GraphicsOverlay()
                // The selection is copied before the thread starts, so later changes to
                // graphicList do not reach the task.
                val list = graphicList.toList()
                // geometryKey is passed as the shared IntRef itself, so any change the task makes
                // to it is seen by every other holder of that ref.
                Thread { DrawPolylineTask(list, host, geometryKey, graphicsOverlay, promptInfo, progressBar, layerType, overlayMap).invoke() }.start()
                return
            }
            R.id.menuToSendKmz -> {
                val context = hostContext as Context
                // The instance is discarded; only the static MapConfig fields read afterwards are
                // used.
                MapConfig(context, 11)
                if (MapConfig.onOff == false) {
                    showLoginDialog()
                    return
                }
                // isLicenseValid has three outcomes. Null skips the license and coin paths and
                // goes straight to ShowMessageRunnable, true opens the name dialog, and false
                // checks the coin balance.
                if (AccountStore(context).isLicenseValid() != null) {
                    if (AccountStore(context).isLicenseValid() == true) {
                        MapConfig(context, 12)
                        val dirPath = "${MapConfig.fileDir}/kml/kmlTemp/"
                        val file = File(dirPath)
                        val error = "创建文件夹出错！"
                        // An exception while creating the folder shows a toast and stops the
                        // share.
                        try {
                            if (!file.exists()) {
                                file.mkdirs()
                            }
                        } catch (e: Exception) {
                            val toast = Toast.makeText(context, error, Toast.LENGTH_SHORT)
                            toast.show()
                            return
                        }
                        // Clearing old files from kmlTemp is best effort: a failure is only logged
                        // and the share continues.
                        try {
                            AppHelper.deleteDirectoryContents(dirPath)
                        } catch (e: Exception) {
                            println("------删除kmlTemp文件夹下的文件出错!")
                        }
                        val list = graphicList.toList()
                        // The file name defaults to a time-based key, and the whole name is
                        // selected when the field gets focus, so typing replaces it.
                        val defaultName = EventSyncTask.currentTimeKey()
                        val dialog = AlertDialog.Builder(context)
                        dialog.setTitle("分享kmz文件名")
                        val view = View.inflate(context, R.layout.alertdialog, null)
                        val editName = view.findViewById<View>(R.id.PlaceName) as EditText
                        editName.setText(SpannableStringBuilder(defaultName))
                        // The shared alertdialog layout carries a checkbox this dialog does not
                        // use, so it is unchecked and hidden.
                        val tf = view.findViewById<View>(R.id.tf) as CheckBox
                        tf.isChecked = false
                        tf.visibility = View.GONE
                        editName.isFocusable = true
                        editName.setSelectAllOnFocus(true)
                        dialog.setView(view)
                        // The export runs in ExportClickListener when the button is pressed,
                        // reading editName at that moment. There is no negative button, so the
                        // user leaves the dialog by cancelling it.
                        dialog.setPositiveButton(
                            "保存并分享",
                            ExportClickListener(editName, host, overlayMap, list, progressBar, promptInfo, file, 0)
                        )
                        dialog.create()
                        dialog.show()
                        return
                    }
                    val d0_ = MapConfig(context, 11)
                    // 服务已到期，可使用地点币
                    if (MapConfig.loginGold > 0) {
                        // With at least one coin, the user may spend one through
                        // ShareSaveClickListener or decline; declining hands code 0 to
                        // SettingsClickListener.
                        val e_ = AlertDialog.Builder(context)
                            .setMessage("你的服务已到期，还有" + MapConfig.loginGold + "个地点币可用(-1)")
                            .setPositiveButton("使用", ShareSaveClickListener(d0_, host, graphicList, overlayMap, progressBar, promptInfo))
                        val d4_ = SettingsClickListener(host, 0)
                        e_.setNeutralButton("放弃", d4_).create().show()
                        return
                    }
                }
                // Reached when the license state is null, or invalid with no coins left.
                PictureThreadUtils.runOnUiThread(ShowMessageRunnable(host, 0))
                return
            }
            R.id.menuToType -> {
                val data = graphicList.toList()
                val context = hostContext as Context
                val dialog = AlertDialog.Builder(context)
                // The conversions offered depend only on the first graphic's geometry type. For
                // example, a POLYLINE selection offers 转面 and 转点.
                val items: Array<String> = when ((data[0] as Graphic).geometry.geometryType.toString()) {
                    "POLYGON" -> arrayOf("转线", "转点")
                    "POLYLINE" -> arrayOf("转面", "转点")
                    "MULTIPOINT" -> arrayOf("转线(单个)", "转面(单个)")
                    else -> {
                        // A POINT or any other unlisted type shows a toast, clears the selection
                        // on the first graphic's overlay and stops.
                        Toast.makeText(context, "不支持该操作！", Toast.LENGTH_SHORT).show()
                        (graphicList[0] as Graphic).graphicsOverlay.clearSelection()
                        return
                    }
                }
                val graphicOverlay = GraphicsOverlay()
                // ClickListener receives the chosen index. It also gets code 4 and a new overlay
                // for the converted graphics.
                dialog.setTitle("转换类型").setItems(
                    items,
                    ClickListener(progressBar, promptInfo, host, overlayMap, data, graphicOverlay, layerType, 4)
                )
                // The selection is cleared as soon as the dialog opens, before the user picks an
                // item; the conversion works from the copied data list.
                dialog.create().show()
                (graphicList[0] as Graphic).graphicsOverlay.clearSelection()
                return
            }
            R.id.menuToSynchronous -> {
                // Upload needs the shared MQTT client to exist and be connected. Otherwise the
                // branch yields 请连接服务器 when there is no client, or 你当前是离线状态 when it is
                // disconnected.
                val client = MyMqttService.mqttClient
                if (client != null) {
                    if (client.isConnected) {
                        // The bar is given a semi-transparent white Circle spinner and shown
                        // before the background upload starts; the bar is also passed to
                        // OverlayLoadTask.
                        val drawable = Circle()
                        drawable.setColor(Color.argb(220, 255, 255, 255))
                        progressBar.indeterminateDrawable = drawable
                        progressBar.visibility = View.VISIBLE
                        val cmd = ArrayList<Any>()
                        val listMap = ArrayList(graphicList)
                        Thread { OverlayLoadTask(listMap, overlayMap, cmd, host, progressBar, 4).invoke() }.start()
                        return
                    }
                    "你当前是离线状态"
                } else {
                    "请连接服务器"
                }
            }
            R.id.menuGeoStyle -> {
                // An exception while building the style dialog becomes the toast text through
                // e.toString().
                try {
                    ShpStyleDialog(hostContext as Context).showFormatDialog(graphicList.toList(), progressBar)
                    return
                } catch (e: Exception) {
                    e.toString()
                }
            }
            R.id.export_shp -> {
                val context = hostContext as Context
                val sdk = Build.VERSION.SDK_INT
                // The permission depends on the SDK level. Level 34 and above needs both media
                // images and video, 33 needs images only, and older levels need
                // READ_EXTERNAL_STORAGE. A result of 0 means granted.
                val granted = if (sdk >= 34) {
                    PermissionChecker.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") == 0 &&
                        PermissionChecker.checkSelfPermission(context, "android.permission.READ_MEDIA_VIDEO") == 0
                } else if (sdk >= 33) {
                    PermissionChecker.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") == 0
                } else {
                    PermissionChecker.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0
                }
                if (!granted) {
                    val e_ = androidx.appcompat.app.AlertDialog.Builder(context)
                    e_.setTitle("需要权限")
                    e_.setMessage("     获取存储权限后才能操作！")
                    // Code 2 tells SettingsClickListener this request came from the SHP export's
                    // permission check.
                    e_.setPositiveButton("设置", SettingsClickListener(host, 2))
                    e_.setOnCancelListener(null)
                    e_.create().show()
                    return
                }
                // An empty selection returns silently, after the permission check but before any
                // login or license check.
                if (graphicList.isEmpty()) return
                val e_ = MapConfig(context, 11)
                if (MapConfig.onOff == false) {
                    showLoginDialog()
                    return
                }
                if (AccountStore(context).isLicenseValid() != null) {
                    if (AccountStore(context).isLicenseValid() == true) {
                        // Finds the overlay config whose overlay holds the first selected graphic.
                        // Every match goes into layerMap, while layerConfig and layerName keep the
                        // last match. With no match, layerName stays "" and layerConfig stays
                        // null.
                        val layerMap = LinkedHashMap<Any?, Any?>()
                        val layerConfig = Ref.ObjectRef<Any?>()
                        layerMap.clear()
                        val layerName = Ref.ObjectRef<Any?>()
                        layerName.element = ""
                        val firstItem = graphicList[0] as Graphic
                        for (entry in overlayMap.entries) {
                            if ((entry.value as OverlayLayerConfig).overlay == firstItem.graphicsOverlay) {
                                layerMap[entry.key] = entry.value
                                layerConfig.element = entry.value
                                layerName.element = (entry.value as OverlayLayerConfig).name
                            }
                        }

                        val geometryType = (graphicList[0] as Graphic).geometry.geometryType
                        // Any geometry type outside these four ends the branch with no dialog and
                        // no message.
                        val type = when (geometryType) {
                            GeometryType.POINT -> 0
                            GeometryType.POLYLINE -> 2
                            GeometryType.MULTIPOINT -> 1
                            GeometryType.POLYGON -> 3
                            else -> return
                        }

                        val d0 = MapConfig(context, 12)
                        val dialog = AlertDialog.Builder(context)
                        dialog.setTitle("shp文件保存名")
                        val view = View.inflate(context, R.layout.alertdialog, null)
                        val editName = view.findViewById<View>(R.id.PlaceName) as EditText
                        // The name field starts with the matched layer's name, or is empty when no
                        // overlay matched.
                        editName.setText(SpannableStringBuilder(layerName.element as CharSequence))
                        val tf = view.findViewById<View>(R.id.tf) as CheckBox
                        tf.isChecked = false
                        tf.visibility = View.GONE
                        editName.isFocusable = true
                        editName.setSelectAllOnFocus(true)
                        dialog.setView(view)
                        // The dialog cannot be cancelled, so it closes only through 保存 or 取 消.
                        dialog.setCancelable(false)
                        // The listener gets the Ref holders themselves rather than their current
                        // values.
                        dialog.setPositiveButton(
                            "保存",
                            ExportShpClickListener(
                                type, 0, editName, progressBar, promptInfo, d0, host,
                                graphicList, layerMap, layerConfig, layerName
                            )
                        )
                        dialog.setNegativeButton("取 消", null)
                        dialog.create()
                        dialog.show()
                        return
                    }
                    // 服务已到期，可使用地点币
                    if (MapConfig.loginGold > 0) {
                        val p_ = AlertDialog.Builder(context)
                            .setMessage("你的服务已到期，还有" + MapConfig.loginGold + "个地点币可用(-1)")
                            .setPositiveButton("使用", ShareSaveClickListener(e_, overlayMap, graphicList, host, promptInfo, progressBar))
                        // Declining hands code 1 to SettingsClickListener, where the share branch
                        // uses 0.
                        val d4_ = SettingsClickListener(host, 1)
                        p_.setNeutralButton("放弃", d4_).create().show()
                        return
                    }
                }
                PictureThreadUtils.runOnUiThread(ShowMessageRunnable(host, 0))
                return
            }
            R.id.export_dxf, R.id.export_dat -> {
                // Both ids are consumed without any action or message.
                return
            }
            R.id.export_kml -> {
                val context = hostContext as Context
                // Both read and write external storage must be granted, with no SDK split. Without
                // them the branch always returns, and shows the toast only while
                // MapConfig.storagePermission is false.
                val granted = !(PermissionChecker.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != 0 ||
                    PermissionChecker.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0)
                if (!granted) {
                    MapConfig(context, 12)
                    if (MapConfig.storagePermission == false) {
                        val toast = Toast.makeText(context, "     获取存储权限后才能操作！", Toast.LENGTH_SHORT)
                        toast.show()
                        return
                    }
                    return
                }
                // The selection size is logged before the empty check, so it is printed even when
                // the branch then stops.
                println("-------============ " + graphicList.size)
                if (graphicList.isEmpty()) return
                MapConfig(context, 11)
                if (MapConfig.onOff == false) {
                    showLoginDialog()
                    return
                }
                if (AccountStore(context).isLicenseValid() != null) {
                    if (AccountStore(context).isLicenseValid() == true) {
                        println("-------导出选图形为kml文件")
                        LinkedHashMap<Any?, Any?>().clear()
                        MapConfig(context, 12)
                        return
                    }
                    if (MapConfig.loginGold > 0) {
                        return
                    }
                }
                PictureThreadUtils.runOnUiThread(ShowMessageRunnable(host, 0))
                return
            }
            else -> return
        }
        // Reached only by the string-yielding paths listed above.
        val toast = Toast.makeText(hostContext as Context, message, Toast.LENGTH_SHORT)
        toast.show()
    }
}
