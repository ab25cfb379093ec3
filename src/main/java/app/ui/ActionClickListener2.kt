/*
 * Handles a dialog button click by running one of several actions picked by an integer code, with
 * up to six arguments held in the untyped fields p1 to p6. Each constructor stores its arguments
 * into those slots in a fixed layout, and onClick casts the slots back by that same layout, so
 * what a slot holds depends on the action. The actions start the MQTT service from a login form,
 * load a shapefile or record a DWG coordinate system, switch the base map, unsubscribe from the
 * online list, resize a point symbol, export a graphic through a nested dialog, delete selected
 * graphics, and edit a graphic's JSON field values. Export and delete hand their work to a
 * GraphicTask on a new thread.
 */
package app.ui

import android.content.DialogInterface
import android.content.Intent
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Paint
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import codec.MessageCodec
import app.gis.ui.CancelClickListener
import app.gis.ui.CalloutController
import app.gis.ui.MapGraphicHelper
import app.gis.ui.ShapefileLoader2
import app.geo.MapConfig
import app.dialog.LoadingDialog
import app.util.AttributeUtils
import app.util.CommonUtils

import com.bumptech.glide.Glide
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.Callout
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.raldetro.app.DidianMainApplication
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import app.gis.ui.OnlineFriendAdapter
import com.raldetro.app.gis_tools.MyMqttService
import app.gis.ui.FieldValueAdapter

import java.io.Serializable

import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * Holds no state beyond the constructor arguments, so a listener attached to a button repeats the
 * same action on every click.
 */
class ActionClickListener2 : DialogInterface.OnClickListener {

    /**
     * Selects the branch of onClick. Codes 0 to 7 have their own branches, and any other value,
     * such as the 8 set by the JSON-field constructor, falls into the final else branch.
     */
    @JvmField val action: Int
    /**
     * The six slots are typed Any? because each action stores different kinds of objects in them.
     * A constructor and its matching branch must agree on the slot layout, or the casts in onClick
     * throw ClassCastException.
     */
    @JvmField val p1: Any?
    @JvmField val p2: Any?
    @JvmField val p3: Any?
    @JvmField val p4: Any?
    @JvmField val p5: Any?
    @JvmField val p6: Any?

    constructor(action: Int, view: View?, owner: Any?, source: Any?, detail: Any?, payload: Any?, extra: Any?) {
        // This general constructor accepts any action code, but it does not fill the slots in
        // parameter order: view goes into p6, owner into p2 and source into p1.
        this.action = action
        p2 = owner
        p1 = source
        p3 = detail
        p4 = payload
        p5 = extra
        p6 = view
    }

    constructor(sizeText: EditText?, helper: MapGraphicHelper?, sizeView: TextView?, graphic: Graphic?, angleView: TextView?, iconView: ImageView?) {
        // Fixed to action 4, the point-size editor. p6 holds the size input, p4 the text holding
        // the angle and p5 the preview icon.
        this.action = 4
        p6 = sizeText
        p2 = helper
        p1 = sizeView
        p3 = graphic
        p4 = angleView
        p5 = iconView
    }

    constructor(activity: MainActivity?, myId: String?, nickName: String?, noteText: EditText?, headUrl: String?, msgKey: String?) {
        // Fixed to action 0. The note text is read from the EditText only when the click happens,
        // so edits made while the dialog is open are included.
        this.action = 0
        p2 = activity
        p1 = myId
        p3 = nickName
        p6 = noteText
        p4 = headUrl
        p5 = msgKey
    }

    constructor(option: Any?, info: Any?, serializable: Serializable?, owner: Any?, extra: Any?, callback: KeyEvent.Callback?, action: Int) {
        // Takes the action as its last argument. The slots carry whatever the chosen branch
        // expects, such as the checkbox, base-map refs, activity and loading dialog that action 2
        // casts.
        this.action = action
        p1 = option
        p3 = info
        p4 = serializable
        p2 = owner
        p5 = extra
        p6 = callback
    }

    constructor(tag: String?, target: Any?, nickname: Ref.ObjectRef<Any?>?, activity: MainActivity?, wkid: Ref.IntRef?, filePath: String?) {
        // Fixed to action 1. The Ref holders are read only when the click happens, so the branch
        // sees any change made to the nickname or wkid after construction.
        this.action = 1
        p1 = tag
        p4 = target
        p5 = nickname
        p2 = activity
        p6 = wkid
        p3 = filePath
    }

    constructor(jsonData: JSONObject?, shpKey: String?, valueText: EditText?, graphic: Graphic?, recordList: List<*>?, recyclerView: RecyclerView?) {
        // Fixed to action 8, which has no branch of its own and is served by the final else
        // branch.
        this.action = 8
        p2 = jsonData
        p1 = shpKey
        p6 = valueText
        p3 = graphic
        p4 = recordList
        p5 = recyclerView
    }

    /**
     * The which argument is ignored, so the result is the same whichever dialog button this
     * listener is attached to.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(action){
            0 ->{
                val mActivity = p2 as MainActivity
                val myId = p1 as String?
                val nickName = p3 as String?
                val noteText = p6 as EditText
                val headUrl = p4 as String?
                val msgKey = p5 as String
                MyMqttService()
                val notes = noteText.text.toString()

                // Copies the activity's views, maps and editor into static fields of MyMqttService
                // so that they are set before the service is started at the end of this branch.
                MyMqttService.mapView = mActivity.mapView
                MyMqttService.sharedMap = mActivity.overlayMap
                MyMqttService.sideButton = mActivity.geometryLayerButton
                MyMqttService.tempMap = mActivity.graphicMap
                MyMqttService.statusView = mActivity.binding.mqttInfoAgree
                MyMqttService.appContext = mActivity
                MyMqttService.myId = myId
                MyMqttService.nickName = nickName
                MyMqttService.notes = notes
                MyMqttService.userHeadUrl = headUrl
                MyMqttService.panelLayout = mActivity.binding.mqttUserLayout
                MyMqttService.listLayout = mActivity.binding.mqttConfirmMessage
                MyMqttService.messageLayout = mActivity.binding.mqttMessageLayer
                MyMqttService.avatarView = mActivity.binding.mqttUserButton
                MyMqttService.fab_enablelocation = mActivity.binding.offPositioningLayout

                //头像位置先显示默认图标
                Glide.with(mActivity).load(R.mipmap.ic_launcher_welcome_foreground).into(MyMqttService.avatarView!!)

                // Builds a JSON array of four strings: the id unescaped, the escaped nickname, a
                // literal "0" and the escaped notes. With id u1, nickname Tom and notes hi, where
                // escaping changes nothing, the token is ["u1","Tom","0","hi"].
                var msg = "[\"" + myId + "\",\"" + CommonUtils.jsonText(nickName) + "\",\"0\",\"" + CommonUtils.jsonText(notes) + "\"]"
                DidianMainApplication.getInstance().token = msg
                DidianMainApplication.getInstance().phone = notes
                DidianMainApplication.getInstance().receiveMsgKey = msgKey
                DidianMainApplication.getInstance().enabled = false

                MyMqttService.sketchEditor = mActivity.sketchEditor
                MyMqttService.toolLayout = mActivity.binding.editButton
                MyMqttService.toolButton = mActivity.binding.ToolBox

                // The service is started only after every static field and application value above
                // has been assigned.
                mActivity.startService(Intent(mActivity, MyMqttService::class.java))

            }
            // Loads a file or records a coordinate system, depending on the tag string. The Ref
            // holders carry the values chosen earlier in the dialog.
            1 -> {
                val tag = p1 as String
                val PCSNickname = p5 as Ref.ObjectRef<Any?>
                val mActivity = p2 as MainActivity
                val pcsWkid = p6 as Ref.IntRef
                val DB2 = p3 as String//这是选定的之后的URL或path：文件在哪里，就是路径

                // SHP, SHPPCS and SHPGCS run the same loader with the same arguments, parsing the
                // path in DB2 with the wkid currently in pcsWkid. DXF does nothing, and any other
                // tag is ignored.
                val	ds2 = mActivity.appOpenFile
                when (tag) {
                    "SHP" -> {
                        mActivity.loadFileType ="SHP"
                        ShapefileLoader2(mActivity,
                            mActivity.mapView,
                            mActivity.overlayMap,
                            mActivity.graphicMap,
                            mActivity.statePromptView,
                            mActivity.progressBar!!,
                            mActivity.shpLoadOption,
                            mActivity.geometryLayerButton,
                            ds2,
                            mActivity.layerPanel).parseShapefile(null,DB2,pcsWkid.element)
                    }
                    "DXF" -> {
                    }
                    "DWG" -> {//显示坐标系名称并记录wkid
                        // For DWG nothing is loaded here. The label shows the chosen coordinate
                        // system name, and the wkid is stored on the activity.
                        val dwgname = p4 as TextView
                        dwgname.text = PCSNickname.element as CharSequence?
                        mActivity.dwgWkid = pcsWkid.element
                    }
                    "SHPPCS" -> {
                        mActivity.loadFileType ="SHP"
                        ShapefileLoader2(mActivity,
                            mActivity.mapView,
                            mActivity.overlayMap,
                            mActivity.graphicMap,
                            mActivity.statePromptView,
                            mActivity.progressBar!!,
                            mActivity.shpLoadOption,
                            mActivity.geometryLayerButton,
                            ds2,
                            mActivity.layerPanel).parseShapefile(null,DB2,pcsWkid.element)
                    }
                    "SHPGCS" -> {
                        mActivity.loadFileType ="SHP"
                        ShapefileLoader2(mActivity,
                            mActivity.mapView,
                            mActivity.overlayMap,
                            mActivity.graphicMap,
                            mActivity.statePromptView,
                            mActivity.progressBar!!,
                            mActivity.shpLoadOption,
                            mActivity.geometryLayerButton,
                            ds2,
                            mActivity.layerPanel).parseShapefile(null,DB2,pcsWkid.element)
                    }
                }

            }
            // Applies the base map picked in a chooser dialog, saving it first as the default
            // setting when the checkbox is ticked.
            2 -> {
                val	default_map_check_idx= p1 as CheckBox
                val	current_map_type_idx= p4 as Ref.ObjectRef<Any?>
                val	activity= p2 as MainActivity
                val	viewpoint_table= p5 as Ref.ObjectRef<Any?>
                val	loadingDialog= p6 as LoadingDialog?

                if (default_map_check_idx.isChecked()) {
                    //把底图选择设置为默认底图
                    AttributeUtils.writeSetting(MapConfig.settingPrefs,"defaultBaseMapType",current_map_type_idx.element as String?)
                }

                // Rebuilds the map only when the choice differs from the current base map, or
                // whenever the choice is "7". Picking the current map again otherwise changes
                // nothing except the saved default.
                if (activity.currentBaseMapType != current_map_type_idx.element || current_map_type_idx.element == "7") {
                    // Operational layers are cleared and the sketch style is reset before the map
                    // is replaced.
                    activity.mapView.getMap().getOperationalLayers().clear();
                    activity
                        .updateSketchStyle(Color.argb(220, 255, 255, 255), 3)

                    // This is updated before createBaseMap reads it, so the new map is built for
                    // the new choice.
                    activity.currentBaseMapType = current_map_type_idx.element as String?

                    //切换底图
                    activity.mapView.setMap(
                        activity.createBaseMap(activity.currentBaseMapType)
                    )

                    // Both listeners are attached to the newly set map, not the old one, because
                    // getMap is called after setMap.
                    activity.mapView.getMap().addDoneLoadingListener(
                        MainActivityRunnable(activity,9)
                    )
                    // If the saved viewpoint is missing or is not a Viewpoint, the cast or the
                    // call throws. The view then falls back to the configured exit coordinates at
                    // a scale of 50000.
                    try {
                        activity.mapView.setViewpointAsync(viewpoint_table.element as Viewpoint)
                    } catch (e: Exception) {
                        activity.mapView.setViewpoint(
                            Viewpoint(
                                MapConfig.exitLatitude.toDouble(),
                                MapConfig.exitLongitude.toDouble(),50000.0
                            )
                        )
                    }

                    activity.mapView.getMap().addLoadStatusChangedListener(
                        MapLoadListener(activity,loadingDialog)
                    )

                    // Recorded only when the map was actually rebuilt.
                    activity.lastBaseMapType = activity.currentBaseMapType
                }
            }
            // Leaves the online session by sending an UNSUBSCRIBE message, then clears both the
            // shared user list and the local one.
            3 -> {
                val tag_idx = p1 as String?
                val myHeadUrl = p3 as String?
                val myNickname_2 = p4 as String?
                val listUserInfo= p2 as ArrayList<*>
                val listView= p5 as RecyclerView
                val fab_onlines= p6 as ImageButton
                        // ID and syncID use the raw tag, while the head URL and nickname are
                        // escaped. With tag 12, syncID is mySync12, and the same string is passed
                        // as the second argument of sendToUser.
                        var msg = MessageCodec.encode(
                                "{\"msgType\":\"UNSUBSCRIBE\"" +
                                ",\"ID\":\"" + tag_idx + "\"" +
                                ",\"statusCode\":1" +
                                ",\"syncID\":\"mySync" + tag_idx + "\"" +
                                ",\"notes\":\"取消订阅主题\"" +
                                ",\"userHeadUrl\":\"" + CommonUtils.jsonText(myHeadUrl) + "\"" +
                                ",\"nickName\":\"" + CommonUtils.jsonText(myNickname_2) + "\"" +
                                "}")

                        MyMqttService.sendToUser(msg, "mySync" + tag_idx)

                        // Clears the application-wide items and nickname as well as the list bound
                        // to the RecyclerView. The adapter is then refreshed so that the emptied
                        // list is shown.
                        DidianMainApplication.getInstance().items.clear()
                        DidianMainApplication.getInstance().nickname = ""
                        listUserInfo.clear()
                        (listView.adapter as OnlineFriendAdapter).notifyDataSetChanged()
                        fab_onlines.visibility = View.GONE
            }
            // Validates the typed point size and applies it to the selected point graphic, keeping
            // its stored style, color and angle.
            4 -> {
                val usetProgress = p6 as EditText
                var graphicHelper_table = p2 as MapGraphicHelper
                val tvPol_tbPDP = p1 as TextView
                val selected_one_graphic = p3 as Graphic
                val tbPDPLength = p4 as TextView
                val ivLineProperty = p5 as ImageView?

                var progress = usetProgress.text.toString()
                // An empty input does nothing at all. Otherwise the dots are counted, so that
                // inputs such as 1.2.3 or a lone dot show an error toast instead of reaching
                // toFloat.
                if (progress != "") {
                    var count = 0
                    for (index in 0 until progress.length) {
                        if (progress[index] == '.') {
                            count++
                        }
                    }
                    if (count > 1 || progress == ".") {
                        Toast.makeText(graphicHelper_table.activity, "输入有误", Toast.LENGTH_SHORT)
                            .show()
                    } else if (progress.toFloat() < 31f) {
                        // For a value below 31, such as 12.5, the size label is updated and the
                        // symbol is rebuilt. A value of 31 or more shows the limit toast instead.
                        tvPol_tbPDP.text = usetProgress.text.toString()

                        // 获取当前点样式
                        var pointStyle =
                            AttributeUtils.getIntAttribute(selected_one_graphic, "pointStyle")
                        // Maps the stored pointStyle code to a marker style. Unknown codes fall
                        // back to a circle.
                        var symbolStyle: SimpleMarkerSymbol.Style = when (pointStyle) {
                            0 -> SimpleMarkerSymbol.Style.CIRCLE // 圆形（默认）
                            1 -> SimpleMarkerSymbol.Style.CROSS   // 叉（X）
                            2 -> SimpleMarkerSymbol.Style.DIAMOND // 菱形
                            3 -> SimpleMarkerSymbol.Style.TRIANGLE// 三角形
                            4 -> SimpleMarkerSymbol.Style.SQUARE // 正方形
                            else -> SimpleMarkerSymbol.Style.CIRCLE // 圆形
                        }

                        var colorMarker2 = AttributeUtils.getIntAttribute(
                            selected_one_graphic,
                            "pointColor"
                        )
                        //创建实例
                        val symbolMarker2 = SimpleMarkerSymbol(
                            symbolStyle,
                            colorMarker2,
                            usetProgress.text.toString().toFloat()
                        )
                        // The angle is the absolute value of the angle text, so -45 and 45 give
                        // the same rotation.
                        symbolMarker2.setAngle(Math.abs(tbPDPLength.text.toString().toFloat()))
                        selected_one_graphic.setSymbol(symbolMarker2)
                        // The size is stored as text in the attributes. The preview below reads it
                        // back and converts it from dp to pixels.
                        selected_one_graphic.attributes["pointSize"] =
                            usetProgress.text.toString()

                        //更新ib图标
                        ivLineProperty!!.setImageBitmap(
                            MapConfig.createSymbolBitmap(
                                ivLineProperty,
                                MapGraphicHelper.dpToPx(
                                    graphicHelper_table.activity,
                                    selected_one_graphic.attributes["pointSize"].toString()
                                        .toFloat()
                                ).toFloat(),
                                1F,
                                AttributeUtils.getIntAttribute(selected_one_graphic, "pointColor"),
                                AttributeUtils.getIntAttribute(selected_one_graphic, "pointStyle"),
                                0,
                                Paint.Style.FILL
                            )
                        )
                    } else {
                        Toast.makeText(
                            graphicHelper_table.activity,
                            "不能大于30",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            // Chooses an export step by the file type's ordinal. Ordinal 3 only checks the wkid,
            // ordinal 8 opens a filename dialog, and any other ordinal does nothing.
            5 -> {

                val		_FileType = p2 as FileType
                val		userSrs = p1 as Ref.IntRef
                val		coactiy = p3 as CalloutController
                val		selected_one_graphic = p4 as Graphic
                val		phase = p5 as TextView
                val		progress = p6 as ProgressBar

                val context = coactiy.context

                when (_FileType.ordinal) {
                    3 -> {
                        // For ordinal 3 nothing is exported in this branch. The toast appears only
                        // for these five wkid values, and any other value passes without a
                        // message.
                        if (userSrs.element == 4214 || userSrs.element == 4326 || userSrs.element == 4490 || userSrs.element == 4555 || userSrs.element == 4610) {
                            //地理坐标系不能用于输出
                            Toast.makeText(context, "必须选择投影坐标系", Toast.LENGTH_SHORT).show()
                        }
                    }
                    8 -> {
                        // Projects the geometry into the chosen wkid before the dialog opens, so
                        // the save step receives a geometry that is already projected.
                        val graphicSelected = GeometryEngine.project(selected_one_graphic.getGeometry(), SpatialReference.create(userSrs.element))
                        val dialog_save_Dat = AlertDialog.Builder(context)
                        dialog_save_Dat.setTitle("dat文件保存名")
                        val alertDialogView2 = View.inflate(context, R.layout.alertdialog, null)
                        val et_set_attribute_local_tip = alertDialogView2.findViewById<View>(R.id.PlaceName) as EditText
                        et_set_attribute_local_tip.setHint("文件名")
                        // The shared dialog layout contains a checkbox, which is unchecked and
                        // hidden here. Only the name field is used.
                        val tb_cho = alertDialogView2.findViewById<View>(R.id.tf) as CheckBox
                        tb_cho.setChecked(false)
                        tb_cho.setVisibility(View.GONE)
                        et_set_attribute_local_tip.setFocusable(true)
                        et_set_attribute_local_tip.setSelectAllOnFocus(true)
                        dialog_save_Dat.setView(alertDialogView2)
                        dialog_save_Dat.setCancelable(false)
                        // The save button gets an action 6 listener. The general constructor puts
                        // the EditText in p6, phase in p2, progress in p1, coactiy in p3, the
                        // projected geometry in p4 and userSrs in p5, which is the layout the
                        // action 6 branch casts.
                        dialog_save_Dat.setPositiveButton("保存",
                            ActionClickListener2(6, et_set_attribute_local_tip, phase, progress, coactiy, graphicSelected, userSrs))
                        dialog_save_Dat.setNeutralButton("取消", CancelClickListener(2))
                        dialog_save_Dat.create()
                        dialog_save_Dat.show()
                    }
                }
            }
            // Shows the exporting status text and the progress bar on the UI thread, then runs
            // GraphicTask mode 4 on a new thread.
            6 -> {
                val		_FileType_Op = p2 as TextView
                val		phase = p1 as ProgressBar
                val		mGeoMenuHandler = p3 as CalloutController
                val		kmlKeymlString = p4 as Geometry?
                val		outFileFormat = p5 as Ref.IntRef
                val		et_outfilename=p6 as EditText
                _FileType_Op.setText("  正在导出图形.......  ")
                phase.visibility = View.VISIBLE

                val mTask = GraphicTask(4,_FileType_Op,mGeoMenuHandler, kmlKeymlString, outFileFormat,et_outfilename,phase)
                // The export runs off the main thread, and the task receives the status view and
                // progress bar.
                val mThread = Thread(mTask::invoke)
                mThread.start()
            }
            // Deletes the selected graphics. They are removed from their overlay here on the UI
            // thread, then a copy of the list goes to GraphicTask mode 3 on a background thread.
            7 -> {
                val		p__et_outfilename=p2 as Graphic
                val		p_graphicSelected=p1 as Callout
                val		p_graphicsSelect=p3 as List<Graphic>
                val		p_progress=p4 as ProgressBar
                val		p_coactiy=p5 as CalloutController
                val		p_ib_edit_7=p6 as ImageButton
                // The overlay is taken from the graphic stored in p2. removeAll removes the
                // selected graphics only if they belong to that same overlay.
                var graphicsOverlay: GraphicsOverlay = p__et_outfilename.getGraphicsOverlay()//拿到他的一个层
                p__et_outfilename.getGraphicsOverlay().clearSelection() //清除选择
                var graphics_table = graphicsOverlay.getGraphics() //拿到层的graphics数组--》这个数组是有序号的
                graphics_table.removeAll(p_graphicsSelect) //删除选择的元素
                // A separate mutable copy is passed to the task, so later changes to the caller's
                // list do not affect it.
                var select_graphics_table: MutableList<Graphic> = p_graphicsSelect.toMutableList()
                p_progress.visibility = View.VISIBLE
                val mTask = GraphicTask(3,p_ib_edit_7, select_graphics_table,p_coactiy,p_progress,graphicsOverlay, p_graphicSelected)
                val mThread = Thread(mTask::invoke)
                mThread.start()
            }

            else -> {

                    // Serves action 8 and any other unmatched code. It writes the edited value
                    // into the graphic's field JSON and rebuilds the displayed field list.
                    val json= p2 as JSONObject
                    val key= p1 as String
                    val value= p6 as EditText
                    val selected_one_graphic= p3 as Graphic
                    val myfields=p4 as MutableList<ArrayList<String>>
                    val ry =  p5 as RecyclerView

                    // Sets or overwrites the key with the typed text, even when the text is empty.
                    json.put(
                        key,
                        value.text.toString()
                    )
                    // After every edit, the whole JSON object is stored back as a string under
                    // fieldToJson.
                    selected_one_graphic.attributes["fieldToJson"] =
                        json.toString()


                    // myfields is cleared and refilled with one [key, value] pair per JSON key, in
                    // iteration order. Empty values, and values whose lookup throws, become the
                    // string null, so {"name":"","id":"5"} yields [name, null] and [id, 5].
                    myfields.clear()
                    val keys = json.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val field = ArrayList<String>()
                        try {
                            field.add(key)
                            if (json.get(key).toString().length > 0) {
                                field.add(json.get(key).toString())
                            } else {
                                field.add("null")
                            }

                        } catch (ex: Exception) {
                            field.add("null")
                        }

                        myfields.add(field)
                    }
                    (ry.adapter as FieldValueAdapter).notifyDataSetChanged()


            }

        }

    }

}
