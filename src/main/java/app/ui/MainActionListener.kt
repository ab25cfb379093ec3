/*
 * Handles every click on the main screen, with the constructor's action number choosing what
 * happens. Branches open dialogs and popup menus, unload or rebuild CAD layer data, switch the
 * sketch editor between drawing modes, show or hide tip and input views, process the pending MQTT
 * message, and start other activities or an outside map app. Almost all state is read from and
 * written to the MainActivity, such as fileType, layerJson, layerMap, sketchEditor and
 * calloutPoint, so each branch relies on the activity's current fields. Any action outside 0–24
 * opens the callout point in a map app.
 */
package app.ui

import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.GeometryEngine
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.view.SketchCreationMode
import com.raldetro.app.DidianMainApplication
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import com.raldetro.app.gis_tools.GisCoordGuide
import com.raldetro.app.gis_tools.MyMqttService
import com.raldetro.app.usersstat.UsersList
import app.geo.MapConfig
import app.gis.ui.CancelClickListener
import app.gis.ui.DrawMode
import app.util.LayerGroup
import app.handler.ShareContext
import app.tips.TipManager
import org.kabeja.dxf.DXFColor
import org.json.JSONArray
import org.json.JSONObject

/**
 * Click listener for the main screen; dispatches on [action].
 */
class MainActionListener(
    val activity: MainActivity,
    val action: Int
) : View.OnClickListener {
    /**
     * The clicked view v is used only by actions 5, 8, 16 and 19. Every other branch depends only
     * on action and the activity's state.
     */
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Action 0 shows a dialog with two point-count fields. The confirm listener gets
                // both EditTexts and the activity, so it reads the values the user typed.
                val mView: View = activity.layoutInflater.inflate(R.layout.mycadset, null as ViewGroup?)

                //创建对话框构建器
                val mBuilder: AlertDialog.Builder = AlertDialog.Builder(activity)
                //设置标题
                mBuilder.setTitle("设置图形参数")
                //加载布局(也可以获取控件，但是注意要加上findViewById所在的布局)
                mBuilder.setView(mView)
                // Back and outside taps do not close this dialog. Only the confirm or cancel
                // button does.
                mBuilder.setCancelable(false)

                val circlePointNum: EditText = mView.findViewById<View?>(R.id.circlePointNum) as EditText
                val arcPointNum: EditText = mView.findViewById<View?>(R.id.arcPointNum) as EditText

                // Both counts start at 8, so confirming without edits passes 8 and 8.
                arcPointNum.setText(SpannableStringBuilder("8"))
                circlePointNum.setText(SpannableStringBuilder("8"))


                //点击确定
                mBuilder.setPositiveButton("确定", MultiActionClickListener(arcPointNum, activity, circlePointNum, 2))
                //点击取消
                mBuilder.setNeutralButton("取消", CancelClickListener(10))
                //创建并启动对话框
                mBuilder.create()
                mBuilder.show()
            }

            // Action 1 unloads the current CAD data. A DWG file is freed first and loggedIn is set
            // to true. Then, for every file type, the layer JSON, layer map, overlays and layer
            // name are reset and the tip button is hidden.
            1 -> {
                if (activity.fileType == "DWG") {
                    activity.freeDwg()
                    DidianMainApplication.getInstance().loggedIn = true
                }
                activity.layerJson = JSONObject("{}")
                activity.layerMap.clear()
                activity.removeCadOverlays()
                activity.layerName = ""
                (activity.tipHolder.value as ImageButton).visibility = View.GONE
                // bottomDialog!! throws if no bottom dialog exists, after the layer state above
                // has already been cleared.
                activity.bottomDialog!!.dismiss()
            }

            2 -> {
                activity.startActivity(
                    Intent(
                        activity,
                        GisCoordGuide::class.java
                    )
                )
            }

            3 -> {
                activity.onGetLocationClick()
            }

            4 -> {
                activity.getInputView().setText("")
            }

            // Action 5 hides the tip layout and the clicked view before handling the message. Even
            // if parsing then fails, both stay hidden.
            5 -> {
                activity.getTipLayout().visibility = View.GONE
                v.visibility = View.GONE
                try {
                    // handle the pending MQTT message, if any
                    MyMqttService()
                    // lastId holds JSON text. An empty string means there is nothing to handle.
                    if (MyMqttService.lastId != "") {
                        MyMqttService()
                        val jsonObject: JSONObject = JSONObject(MyMqttService.lastId)
                        // getString throws when msgType is missing. A msgType other than the three
                        // below matches no branch and does nothing.
                        val msgType: String = jsonObject.getString("msgType")
                        when (msgType) {
                            "FOLLOW" -> {
                                MyMqttService.acceptFollow(jsonObject)
                            }

                            "GRAPHIC" -> {
                                val mArray: JSONArray = jsonObject.getJSONArray("data")

                                // The progress indicator is shown on the UI thread before the work
                                // moves off it.
                                activity.showProgress()

                                val task = MapActionTask2(3, activity, mArray)
                                // MapActionTask2 in mode 3 runs with the data array on a new
                                // thread, so the click returns at once.
                                Thread(task::invoke).start()
                            }

                            "SYNCFOLLOW" -> {
                                // Each getString throws when its key is missing, so a SYNCFOLLOW
                                // message lacking ID, nickName, msgType or syncID never reaches
                                // acceptSync.
                                val recJsonData: JSONObject = JSONObject()
                                recJsonData.put("ID", jsonObject.getString("ID"))

                                recJsonData.put("nickName", jsonObject.getString("nickName"))
                                recJsonData.put("msgType", jsonObject.getString("msgType"))
                                recJsonData.put("syncID", jsonObject.getString("syncID"))
                                MyMqttService.acceptSync(jsonObject)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Malformed JSON or missing keys end up here and are only printed to standard
                    // output. The user sees no message.
                    println("----e---" + e)
                }
            }

            6 -> {
                // Action 6 toggles the tip text between 2 and 20 lines. Any other current value,
                // such as 5, becomes 2.
                if ((activity.tipView.value as TextView).maxLines == 2) {
                    (activity.tipView.value as TextView).maxLines = 20
                } else {
                    (activity.tipView.value as TextView).maxLines = 2
                }
            }

            7 -> {
                // Action 7 sets the map rotation back to 0 degrees, which is north-up.
                activity.getMapView().setViewpointRotationAsync(0.0)
            }

            8 -> {
                // Action 8 turns on locating only when GPS is on. Otherwise the clicked button
                // shows the off icon.
                if (activity.isGpsEnabled()) {
                    activity.setLocateEnabled(true)
                } else {
                    Toast.makeText(activity, "请开启GPS", Toast.LENGTH_SHORT).show()
                    v.setBackgroundResource(R.drawable.vector_drawable_off_positioning)
                }
            }

            // Action 9 stops loading according to fileType. Only DWG and DXF reach the view reset
            // at the end. SHP clears showTip, KML clears showLabels, and any other type returns
            // with no change.
            9 -> {
                if (activity.fileType == "DWG") {
                    activity.dwgStopLoad()
                } else if (activity.fileType == "DXF") {
                    // DXF has no stop call here. It only sets loadState to END.
                    activity.loadState = "END"
                } else if (activity.fileType == "SHP") {
                    DidianMainApplication.getInstance().showTip = false
                    return
                } else {
                    if (activity.fileType == "KML") {
                        DidianMainApplication.getInstance().showLabels = false
                    }
                    return
                }
                // Reached for DWG and DXF only. It clears the input text and hides the marker and
                // tip bar.
                activity.getInputView().setText("")

                // markerView!! throws if the marker view is null.
                activity.markerView!!.visibility = View.GONE

                activity.getTipBar().visibility = View.GONE
            }

            10 -> {
                // Action 10 shows whatever text is in the text holder's EditText as the tip.
                activity.showTip((activity.textHolder.value as EditText).text.toString())
            }
            11 -> {
                // Action 11 swaps the tip layout for the input panel and sets up TipManager on
                // that panel, then focuses the text field.
                val inputPanel = activity.inputPanel
                (inputPanel.value as LinearLayout).visibility = View.VISIBLE
                activity.getTipLayout().visibility = View.GONE
                // getInstance runs before TipManager.instance is read below. Its return value is
                // not used here.
                TipManager.getInstance(activity)
                val panel: View = inputPanel.value as LinearLayout
                // anchor the tip manager to the panel and show it once the panel is laid out
                TipManager.anchorView = panel
                val tipManager = TipManager.instance
                tipManager.isShowing = true
                TipManager.callbackHolder.callback = ShareContext(20, tipManager)
                // panel.post queues the runnable on the panel's message queue, so it runs after
                // this click handler returns.
                panel.post(androidx.activity.e_2(19, tipManager))
                (activity.textHolder.value as EditText).requestFocus()
            }

            // Action 12 enters frame-select mode, but only when a map is set. It sets mapType to
            // FRAME_SELECT and starts a freehand polygon sketch.
            12 -> {
                if (activity.getMapView().map != null) {
                    activity.getInputView().setText("     请框选要素...  ")
                    DidianMainApplication.getInstance().mapType = DrawMode.FRAME_SELECT
                    activity.drawState = 0
                    // The running sketch is stopped before a new mode is activated. Actions 13 and
                    // 15 follow the same stop-then-activate order.
                    activity.sketchEditor!!.stop()
                    activity.isFrameSelectMode = true
                    val btn: ImageButton = activity.freehandButton!!
                    activity.activateSketch(btn, SketchCreationMode.FREEHAND_POLYGON)
                    activity.getBottomBar().visibility = View.GONE
                    // Hides the bottom bar and animates the panel using the toolbar height, the
                    // same way as actions 13 and 15.
                    activity.animateView(activity.getPanelView(), activity.getToolbar().height, 0)
                }
            }

            // Action 13 clears the sketch and starts multipoint drawing. The tip is shown only
            // when the application's enabled flag is true.
            13 -> {
                activity.clearSketch()
                activity.drawState = 0
                activity.sketchEditor!!.stop()
                val btn: ImageButton = activity.pointButton!!
                activity.activateSketch(btn, SketchCreationMode.MULTIPOINT)
                if (DidianMainApplication.getInstance().enabled) {
                    activity.showTip("画点模式操作！")
                }
                activity.getBottomBar().visibility = View.GONE
                activity.animateView(activity.getPanelView(), activity.getToolbar().height, 0)
            }

            // Action 14 clears the drawn sketch, then cancels sketching.
            14 -> {
                activity.clearSketch()
                activity.cancelSketch()
            }

            // Action 15 is the same as action 13 but starts polygon drawing.
            15 -> {
                activity.clearSketch()
                activity.drawState = 0
                activity.sketchEditor!!.stop()
                activity.activateSketch(activity.polygonButton!!, SketchCreationMode.POLYGON)
                if (DidianMainApplication.getInstance().enabled) {
                    activity.showTip("绘制面模式操作！")
                }
                activity.getBottomBar().visibility = View.GONE
                activity.animateView(activity.getPanelView(), activity.getToolbar().height, 0)
            }

            // Action 16 opens the "more" menu anchored to the clicked view, only when a map is
            // set. Casting to MenuBuilder forces menu icons to show.
            16 -> {
                if (activity.getMapView().map != null) {
                    val popupMenu = PopupMenu(activity, v)
                    popupMenu.menuInflater.inflate(R.menu.navigation_more_menu, popupMenu.menu)
                    popupMenu.gravity = Gravity.RIGHT
                    (popupMenu.menu as MenuBuilder).setOptionalIconsVisible(true)
                    popupMenu.show()
                    // The listeners are attached after show(). They still apply, because they are
                    // read only when the menu is dismissed or an item is tapped.
                    popupMenu.setOnDismissListener(MenuDismissListener(5))
                    popupMenu.setOnMenuItemClickListener(MainEventHandler(activity, 8))
                }
            }

            // Action 17 rebuilds the layer JSON and layer map, then always shows the CAD layers.
            17 -> {
                val showType: Boolean = activity.fileType == "DWG"
                val layersMap = activity.layerMap
                if (showType) {
                    // For DWG, layerJson is reset and getDwgLayers is then called. The map is
                    // replaced only if layerJson is non-empty afterwards, so an empty result keeps
                    // the old layerMap.
                    activity.layerJson = JSONObject("{}")
                    activity.getDwgLayers()
                    if (activity.layerJson.length() > 0) {
                        layersMap.clear()
                        activity.applyLayers(activity.layerName, activity.layerJson)
                        activity.refreshLayerView()
                    }
                } else if (activity.layers.isNotEmpty()) {
                    // For other types, every LayerGroup adds an entry and featureCount becomes the
                    // sum of the entity counts. For example, layers with 3 and 5 entities give 8.
                    activity.featureCount = 0
                    layersMap.clear()
                    for (obj in activity.layers as List<LayerGroup>) {
                        val layerInfo: JSONObject = JSONObject("{}")
                        layerInfo.put("id", obj.id.toInt())
                        layerInfo.put("name", obj.name)
                        layerInfo.put("on", obj.on.toInt())
                        layerInfo.put("num", obj.entities.size)
                        // The DXF color index becomes a comma-separated RGB string. For example,
                        // "255,0,0" becomes opaque red through Color.rgb. A string with fewer than
                        // three parts throws.
                        val rgb: String = DXFColor.getRGBString(obj.color.toInt())
                        val parts: List<String> = rgb.split(",")
                        layerInfo.put(
                            "color",
                            Color.rgb(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
                        )
                        // Entries are keyed by the layer id. layerJson is not reset in this
                        // branch, so a repeated id replaces the earlier entry.
                        activity.layerJson.put(obj.id.toString(), layerInfo)
                        activity.featureCount = activity.featureCount + obj.entities.size
                    }
                    activity.applyLayers(activity.layerName, activity.layerJson)
                }
                activity.showCadLayers()
            }

            18 -> {
                val prefsUtil = MapConfig(activity, 11)

                // The user list opens only when MapConfig.onOff is exactly true. Otherwise a toast
                // asks for an administrator login.
                val onOff = MapConfig.onOff == true
                if (onOff) {
                    // Assigning to activity.intent replaces the Intent that the activity itself
                    // returns from getIntent().
                    activity.intent = Intent(
                        activity,
                        UsersList::class.java
                    )
                    activity.intent.putExtra("prompt", "")

                    activity.startActivity(activity.intent)
                } else {
                    Toast.makeText(activity, "请以管理员身份登录!", Toast.LENGTH_LONG).show()
                }
            }

            // Action 19 opens the export menu at the end edge of the clicked view.
            19 -> {
                val outPopupMenu = PopupMenu(activity, v)
                outPopupMenu.inflate(R.menu.outfile_menu)
                outPopupMenu.gravity = Gravity.END
                (outPopupMenu.menu as MenuBuilder).setOptionalIconsVisible(true)
                outPopupMenu.show()
                outPopupMenu.setOnDismissListener(MenuDismissListener(6))
                outPopupMenu.setOnMenuItemClickListener(MainEventHandler(activity, 9))
            }

            20 -> {
                activity.refreshTools()
            }

            // Action 21 asks for confirmation first. The cancel button has a null listener, so it
            // only closes the dialog.
            21 -> {
                AlertDialog.Builder(activity)
                    .setMessage("要清除绘制的全部图层吗？")
                    .setPositiveButton("确定", ConfirmActionListener(activity, 2))
                    .setNeutralButton("取消", null).create().show()
            }

            // Action 22 always dismisses the callout. A text mark is added at calloutPoint only
            // when the map's load status is LOADED.
            22 -> {
                activity.callout!!.dismiss()
                if (activity.getMapView().getMap()
                        .getLoadStatus() === LoadStatus.LOADED
                ) {
                    val mapPoint: Point = activity.calloutPoint!!
                    activity.createTextMarkOverlay(mapPoint)
                }
            }

            23 -> {
                // calloutPoint!! throws if no callout point has been set.
                val mapPoint: Point = activity.calloutPoint!!
                activity.selectMarkPicture(mapPoint)
            }

            24 -> {
                // Action 24 opens the image picker only when external storage is mounted.
                if (Environment.getExternalStorageState() == (Environment.MEDIA_MOUNTED)) {
                    activity.pickImage()
                } else {
                    Toast.makeText(
                        activity, "   无可用的SD卡!", Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }

            else -> {
                // The callout point is projected to WGS84 (wkid 4326) so the geo URI gets latitude
                // then longitude. For example, x 116.4 and y 39.9 give geo:39.9,116.4.
                val mapPoint: Point = GeometryEngine.project(activity.calloutPoint, SpatialReference.create(4326)) as Point
                val uri: Uri = Uri.parse("geo:" + mapPoint.y + "," + mapPoint.x)
                val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
                // resolveActivity returns null when no installed app handles the geo URI. In that
                // case a toast is shown instead of starting the activity.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent)
                } else {
                    Toast.makeText(activity, "未安装地图应用", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
