/*
 * Routes clicks from several dialogs and lists to one of seven actions chosen by an integer code.
 * Each action reads its four inputs from untyped slots and casts them back to the types it
 * expects. The actions filter a list through the activity's user search, close a dialog before
 * opening the layer projection dialog, and pick an icon size. Others place a labelled point from
 * typed coordinates onto the selected or a new graphics overlay, edit a graphic's name or angle
 * through input dialogs, or reset a loading panel. Each branch relies on the constructor having
 * filled the right slot; a wrong slot fails with a cast exception at click time.
 */
package app.ui

import android.app.AlertDialog
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.geo.MapConfig
import app.util.AttributeUtils
import com.esri.arcgisruntime.arcgisservices.LabelDefinition
import com.esri.arcgisruntime.arcgisservices.LabelingPlacement
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.labeling.SimpleLabelExpression
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.TextSymbol
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import com.raldetro.app.SetingMark
import app.gis.ui.Listener
import app.gis.ui.MapGraphicHelper
import app.gis.ui.UserListAdapter
import app.gis.ui.PointGraphics
import com.luck.picture.lib.thread.PictureThreadUtils
import kotlin.jvm.internal.Ref

/**
 * actionType picks the branch in onClick, and the four slots hold that branch's inputs in the
 * order the branch casts them; all five stay fixed for the listener's lifetime.
 */
class ActionClickListener3 private constructor(@JvmField val actionType: Int, @JvmField val primary: Any?, @JvmField val secondary: Any?, @JvmField val tertiary: Any?, @JvmField val quaternary: Any?) : View.OnClickListener {

    /**
     * Code 1: dialog in primary, activity in secondary, layer holder in tertiary, EPSG holder in
     * quaternary.
     */
    constructor(dialog: AlertDialog, activity: MainActivity, ov: Ref.ObjectRef<Any?>, epsg: Ref.ObjectRef<Any?>) : this(1, dialog, activity, ov, epsg)

    /**
     * Code 6, handled by the else branch; gcsList goes to tertiary and rvGCSList to quaternary, so
     * the argument order differs from the slot order.
     */
    constructor(btnLoadingZip: TextView, zbx: Ref.IntRef, rvGCSList: RecyclerView, gcsList: Ref.ObjectRef<Any?>) : this(6, btnLoadingZip, zbx, gcsList, rvGCSList)

    /**
     * Code 3: X and Y editors in primary and secondary, the binding in tertiary, Z editor in
     * quaternary.
     */
    constructor(listener: ActivityBinding?, editTextX: EditText, editTextY: EditText, editTextZ: EditText) : this(3, editTextX, editTextY, listener, editTextZ)

    /**
     * General form for codes with no dedicated constructor, such as 0, 2, 4 and 5; its second
     * argument fills tertiary and its third fills secondary.
     */
    constructor(primary: Any?, tertiary: Any?, secondary: Any?, view: View?, actionType: Int) : this(actionType, primary, secondary, tertiary, view)

    /**
     * The clicked view is used only by the else branch, which hides it.
     */
    override fun onClick(view: View) {
        when (actionType) {
            // Code 0 replaces the list shown in the recycler with a search result, stored in the
            // shared holder so other code holding it sees the latest result.
            0 -> {
                val etPlaceName = primary as EditText
                val activity = secondary as MainActivity
                val userList = tertiary as Ref.ObjectRef<Any?>
                val rvGCSList = quaternary as RecyclerView
                // 实现模糊查询功能
                if (etPlaceName.text.isEmpty()) {
                    // Empty input searches with an empty query and the flag true; non-empty input
                    // passes the text with the flag false.
                    userList.element = activity.searchUsers("", true)
                } else {
                    userList.element = activity.searchUsers(etPlaceName.text.toString(), false)
                }
                val gcsListAdapterTemp = rvGCSList.adapter as UserListAdapter
                // Swaps the adapter's whole list and redraws every row, since the result can
                // differ in size and order.
                gcsListAdapterTemp.userList = userList.element as ArrayList<*>
                gcsListAdapterTemp.notifyDataSetChanged()
            }
            1 -> {
                val dialog = primary as AlertDialog
                val activity = secondary as MainActivity
                val ov = tertiary as Ref.ObjectRef<Any?>
                // The dialog is dismissed first, then the layer and EPSG code from the shared
                // holders go to the projection dialog with a fresh empty Graphic; the EPSG holder
                // must contain a Number.
                val epsg = quaternary as Ref.ObjectRef<Any?>
                // 关闭弹框
                dialog.dismiss()
                // 加载文件到地图中
                activity.showLayerProjectionDialog(ov.element as OverlayLayerConfig, (epsg.element as Number).toInt(), Graphic(), "projection")
            }
            2 -> {
                val setingMark = primary as SetingMark
                val appSettingInfo = tertiary as MapConfig
                val tvValue = secondary as TextView
                val mIvImage = quaternary as ImageView
                val builder = AlertDialog.Builder(setingMark)
                // The handler built with code 3 receives this same array, so the order here
                // decides which value each list item maps to.
                val sizes = arrayOf("12", "24", "36", "48", "64", "72", "84", "96", "128")
                builder.setTitle("图标大小")
                    .setItems(sizes, DialogActionHandler(appSettingInfo, sizes, tvValue, setingMark, mIvImage, 3))
                builder.create().show()
            }
            3 -> {
                // 获取匹配类
                val listener = tertiary as Listener?
                val editTextX = primary as EditText
                val editTextY = secondary as EditText
                val editTextZ = quaternary as EditText
                // A null binding makes the click do nothing, with no message.
                if (listener != null) {
                    val x = editTextX.text.toString()
                    val y = editTextY.text.toString()
                    // After this, empty Z becomes 0.0 while non-numeric Z becomes null. For
                    // example X "500", Y "300", Z "" places (500.0, 300.0, 0.0), but Z "abc" fails
                    // the check below.
                    val z = editTextZ.text.toString()
                    val coordinateListener = listener as ActivityBinding
                    // Z 值为空时按 0 处理
                    val zValue = if (z != "") z.toDoubleOrNull() else 0.0
                    val activity = coordinateListener.activity
                    // X and Y must both parse as doubles and Z must not have failed; otherwise
                    // only the toast is shown and nothing reaches the map.
                    if (x.isNotEmpty() && y.isNotEmpty() && x.toDoubleOrNull() != null && y.toDoubleOrNull() != null && zValue != null) {
                        val wkid = coordinateListener.wkid
                        // The spatial reference comes from the WKID held by the binding, so the
                        // typed numbers are read in that coordinate system.
                        val point = Point(x.toDouble(), y.toDouble(), zValue, SpatialReference.create(wkid.element))
                        activity.getMapView()
                        MapConfig(activity, 12)
                        val textSize = MapConfig.graphicLabelSize
                        val textColor = MapConfig.graphicLabelColor
                        val haloColor = MapConfig.graphicHaloColor
                        // The label uses the raw typed text, not the parsed values, so "500.10"
                        // keeps its trailing zero.
                        val textString = x + "\n" + y
                        // 坐标标注样式
                        val symbol = TextSymbol()
                        symbol.setText(textString)
                        symbol.setSize(textSize)
                        symbol.setColor(textColor)
                        symbol.setOutlineColor(textColor)
                        symbol.setOutlineWidth(1.0f)
                        symbol.setHaloColor(haloColor)
                        symbol.setHaloWidth(1.0f)
                        // The definition reads the graphic's "label" attribute; one definition is
                        // appended to the overlay's list for every point placed.
                        val definition = LabelDefinition(SimpleLabelExpression("[label]"), symbol)
                        definition.setUseCodedValues(true)
                        definition.setPlacement(LabelingPlacement.AUTOMATIC)
                        val graphic = PointGraphics.createPointGraphic(PointGraphics(), "", "p1", 0, 0.0f, null, x + "\n" + y, null, null, point, null, 0.0, 3420)
                        val idPrefix = activity.generateId()
                        // The index is raised before the ids below are built, so if it was 0 the
                        // new point gets "DD_P_" + prefix + "1".
                        activity.pointIndex = activity.pointIndex + 1
                        val labelsEnabled = MapConfig.sketchInfoSetting
                        val overlayMap = activity.overlayMap
                        // If the app's selected id names a known overlay, the point joins that
                        // layer; otherwise a new point layer is created and selected.
                        if (overlayMap.containsKey(AppInstanceProvider.getApplication().selectedId)) {
                            // 添加到当前图层
                            val layerInfo = activity.overlayMap[AppInstanceProvider.getApplication().selectedId] as OverlayLayerConfig
                            val overlay = layerInfo.overlay
                            overlay.graphics.add(graphic)
                            val labelDefinitions = overlay.labelDefinitions
                            labelDefinitions?.add(definition)
                            overlay.setLabelsEnabled(labelsEnabled!!)
                            // The same id string keys the graphic in graphicMap, so the attribute
                            // and the map entry always match.
                            graphic.attributes["id"] = "DD_P_" + idPrefix + activity.pointIndex
                            graphic.attributes["layerName"] = layerInfo.name.replace(" ", "", false)
                            activity.graphicMap["DD_P_" + idPrefix + activity.pointIndex] = graphic
                        } else {
                            // 新建单点录入图层
                            activity.pointOverlay = GraphicsOverlay()
                            // A new overlay is assigned to pointOverlay each time this path runs.
                            val graphics = activity.pointOverlay.graphics
                            graphics?.add(graphic)
                            activity.pointOverlay.renderer
                            val labelDefinitions = activity.pointOverlay.labelDefinitions
                            labelDefinitions?.add(definition)
                            val projectionName = MapConfig.getGcsDescription(activity, wkid.element)
                            // The config records the new overlay under the binding's WKID along
                            // with its projection description.
                            val layerInfo = OverlayLayerConfig("null", "单点录入层", 0, wkid.element, FileType.NONE, 0, projectionName, null, "UTF-8", activity.pointOverlay)
                            // Adding the overlay to the map view is what makes the point visible.
                            activity.getMapView().graphicsOverlays.add(activity.pointOverlay)
                            graphic.attributes["id"] = "DD_P_" + idPrefix + activity.pointIndex
                            graphic.attributes["layerName"] = "图形层".replace(" ", "", false)
                            activity.graphicMap["DD_P_" + idPrefix + activity.pointIndex] = graphic
                            val overlay = activity.pointOverlay
                            overlay.setLabelsEnabled(labelsEnabled!!)
                            val layerKey = activity.generateId()
                            // Selecting the new key and storing the config under it lets the next
                            // point, while the selection stays the same, take the first branch and
                            // join this layer.
                            AppInstanceProvider.getApplication().setSelectedId(layerKey)
                            activity.overlayMap[layerKey] = layerInfo
                        }
                        // In either branch the layer button is shown and the map is centred on the
                        // new point.
                        activity.getLayerButton().visibility = View.VISIBLE
                        activity.getMapView().setViewpointCenterAsync(point)
                    } else {
                        Toast.makeText(activity.applicationContext, "坐标值不能有空", Toast.LENGTH_LONG).show()
                    }
                }
            }
            // Code 4 opens a non-cancellable dialog to rename a graphic, passing the current title
            // text to AttributeUtils.setEditText for the editor.
            4 -> {
                val sketchViewModel = primary as MapGraphicHelper
                val graphicAttrTitleView = tertiary as TextView
                val value = secondary as Graphic
                val mattrribute = quaternary as View
                val mContext = sketchViewModel.activity
                val strAlertDialog = AlertDialog.Builder(mContext)
                strAlertDialog.setTitle("图形名")
                // 获取布局填充器
                val factory = LayoutInflater.from(mContext)
                // 获取视图布局
                val textEntryView = factory.inflate(R.layout.stralertdialog, null, false)
                // 得到输入框的 id
                val editText = textEntryView.findViewById<EditText>(R.id.PlaceName)
                // 设置 editText的hint
                editText.hint = SpannableStringBuilder("名称")
                val textStr = SpannableStringBuilder(graphicAttrTitleView.text)
                AttributeUtils.setEditText(editText, textStr, true, true)
                // 将布局设置给提示框
                strAlertDialog.setView(textEntryView)
                //设置不能通过点击对话框帮助我们隐藏对话框
                strAlertDialog.setCancelable(false)
                // The handler with code 5 gets the graphic, the attribute view, the helper, the
                // editor and the title view to apply the name on confirm.
                strAlertDialog.setPositiveButton("确定", DialogActionHandler(value, mattrribute, sketchViewModel, editText, graphicAttrTitleView, 5))
                // A null listener means cancel only closes the dialog.
                strAlertDialog.setNeutralButton("取消", null)
                strAlertDialog.create()
                strAlertDialog.show()
            }
            // Code 5 works like code 4 but for an angle, with a different layout and a handler
            // built without a code argument.
            5 -> {
                val sketchViewModel = primary as MapGraphicHelper
                val graphicAttrTitleView = tertiary as TextView
                val value = secondary as Graphic
                val sketchingTabView = quaternary as TextView
                val mContext = sketchViewModel.activity
                val strAlertDialog = AlertDialog.Builder(mContext)
                strAlertDialog.setTitle("角度")
                // 获取布局填充器
                val factory = LayoutInflater.from(mContext)
                // 获取视图布局
                val textEntryView = factory.inflate(R.layout.folatalertdialog, null, false)
                // 得到输入框的 id
                val editText = textEntryView.findViewById<EditText>(R.id.PlaceName)
                val textStr = SpannableStringBuilder(graphicAttrTitleView.text)
                AttributeUtils.setEditText(editText, textStr, true, true)
                // 将布局设置给提示框
                strAlertDialog.setView(textEntryView)
                //设置不能通过点击对话框帮助我们隐藏对话框
                strAlertDialog.setCancelable(false)
                strAlertDialog.setPositiveButton("确定", DialogActionHandler(editText, sketchViewModel, graphicAttrTitleView, value, sketchingTabView))
                strAlertDialog.setNeutralButton("取消", null)
                strAlertDialog.create()
                strAlertDialog.show()
            }
            else -> {
                val btnLoadingZip = primary as TextView
                val zbx = secondary as Ref.IntRef
                val rvGCSList = quaternary as RecyclerView
                val gcsList = tertiary as Ref.ObjectRef<Any?>
                btnLoadingZip.visibility = View.VISIBLE
                // Hides the clicked view and shows the loading button in its place.
                view.visibility = View.GONE
                zbx.element = 0
                // The adapter refresh is posted to the UI thread through the runnable with code 2,
                // after the visibility changes and the counter reset.
                PictureThreadUtils.runOnUiThread(RefreshAdapterRunnable(rvGCSList, gcsList, 2))
            }
        }
    }
}
