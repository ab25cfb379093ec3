/*
 * Handles the positive click of several dialogs, picking the action by caseId and reading its
 * inputs from the four untyped slots arg1 to arg4. Each secondary constructor puts its typed
 * arguments into those slots in the order its branch casts them back, so what a slot holds depends
 * on the case. The branches start background tasks after showing progress, write preferences,
 * clear bound-contact state, restyle map graphics, or add a point along a polyline to an overlay.
 * Cases 5 and 7 and the default branch check typed numbers the same way: empty input does nothing,
 * and more than one dot or a lone dot is refused with a toast.
 */
package app.ui

import kotlin.jvm.internal.Ref
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.arcgisservices.LabelDefinition
import com.esri.arcgisruntime.arcgisservices.LabelingPlacement
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.mapping.labeling.SimpleLabelExpression
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.TextSymbol
import com.raldetro.app.MainActivity
import com.raldetro.app.SettingsActivity
import com.raldetro.app.gis_tools.MyMqttService
import app.geo.MapConfig
import app.gis.ui.CalloutController
import app.gis.ui.MapGraphicHelper
import app.gis.ui.OnlineFriendAdapter
import app.gis.ui.PointGraphics
import com.google.android.material.snackbar.Snackbar

/**
 * Slots are taken in branch order. Case 0, cases 5 to 7 and the default branch are built through
 * this constructor directly, so callers must put objects of the types each branch casts to in the
 * matching slots, or onClick throws ClassCastException.
 */
class KmlSaveConfirmListener(
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
    @JvmField val arg4: Any?,
    @JvmField val caseId: Int
) : DialogInterface.OnClickListener {

    /**
     * Stores indexList in arg2 and list in arg3, so case 3 reads the index list as indices and the
     * list as headers, and fileName becomes contents.
     */
    constructor(activity: MainActivity, list: ArrayList<*>, indexList: ArrayList<*>, fileName: List<*>) :
            this(activity, indexList, list, fileName, 3)

    /**
     * The phone moves last into arg4, matching the casts in case 2.
     */
    constructor(phone: String, listUserInfo: ArrayList<*>, recyclerView: RecyclerView, syncButton: ImageButton) :
            this(listUserInfo, recyclerView, syncButton, phone, 2)

    /**
     * Reorders the arguments to activity, config, place-code holder and text field, so case 1
     * finds them in arg1 to arg4.
     */
    constructor(appSetupInfo: MapConfig, placeNameText: EditText, activity: MainActivity, placeCode: Ref.ObjectRef<Any?>) :
            this(activity, appSetupInfo, placeCode, placeNameText, 1)

    /**
     * Puts the settings activity in arg2 and the map-type holder in arg3 for case 4.
     */
    constructor(appSetupInfo: MapConfig, mapType: Ref.ObjectRef<Any?>, settingsActivity: SettingsActivity, baseMapList: ArrayList<*>) :
            this(appSetupInfo, settingsActivity, mapType, baseMapList, 4)

    /**
     * Only case 6 uses which, as the index of the chosen list item; every other branch ignores it.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // No secondary constructor gives case 0. It is built through the primary constructor with
        // a List in arg2, a Ref.ObjectRef<Any?> in arg3 and a String folder name in arg4.
        when (caseId) {0 -> {
            val activity = arg1 as MainActivity
            val kmls = arg3 as Ref.ObjectRef<Any?>
            val folderName = arg4 as String
            // The update dialog is dismissed only if it is showing, before progress appears.
            if (activity.update1Dialog1?.isShowing == true) {
                activity.update1Dialog1?.dismiss()
            }
            // Two holders start with empty-string elements and are passed to GraphicTask together
            // with the kmls holder and the folder name.
            val oo = Ref.ObjectRef<Any?>()
            oo.element = ""
            val oo1 = Ref.ObjectRef<Any?>()
            oo1.element = ""
            // Progress is shown on the calling thread before the worker starts, so it is up while
            // GraphicTask runs on its own thread.
            activity.showProgress()

            val workerThread = Thread(GraphicTask(arg2 as List<*>, oo, oo1, activity, kmls, folderName)::invoke)
            workerThread.start()
        }
            1 -> {
                val et_placeName = arg4 as EditText
                val baseMapCenter = arg2 as MapConfig
                val activity = arg1 as MainActivity
                val baseMapCenter1 =  arg3 as Ref.ObjectRef<Any?>
                // The typed name is saved even when empty, but only a non-empty name starts a
                // search.
                MapConfig.settingPrefs.edit().putString("tempPlaceName",et_placeName.text.toString()).apply()
                if (et_placeName.text.toString() != ""){
                    activity.showProgress()
                    // SearchTask gets the name, the place code from the holder (cast to String)
                    // and mode 1, and runs on a new thread.
                    val workerThread = Thread(SearchTask(et_placeName.text.toString(),baseMapCenter1.element as String,activity,1)::invoke)
                    workerThread.start()
                }
            }
            2 -> {
                //解除绑定手机号 删除了列表信息和绑定信息
                val phone = arg4 as String
                val list = arg1 as ArrayList<*>
                val rv = arg2 as RecyclerView
                val layoutSync = arg3 as ImageButton//绑定按钮 布局显示
                // Unsubscribes this phone's sync status topic on the shared MQTT client, then
                // clears the app-wide items and nickname and the local list.
                MyMqttService.mqttClient.unsubscribe("didian/status/mySync"+phone)
                AppInstanceProvider.getApplication().items.clear()
                AppInstanceProvider.getApplication().nickname = ""
                list.clear()
                (rv.adapter as OnlineFriendAdapter).notifyDataSetChanged()
                // Hides the sync button once the list and the binding are cleared.
                layoutSync.visibility = View.GONE
            }
            3 ->{
                val indices = arg2 as List<*>
                val activity = arg1 as MainActivity
                val headers = arg3 as ArrayList<String>
                val contents = arg4 as List<*>
                // At least two selected indices are needed; with fewer, a toast asks for x y z
                // selection order. Only the first header and the first content entry are passed
                // on, with the COORDINATE mode.
                if (indices.size > 1){
                    activity.importTableFile(headers[0],contents[0] as String,"COORDINATE",indices)
                }else{
                    Toast.makeText(activity,"请按顺序选择x y z",Toast.LENGTH_LONG).show()
                }
            }
            4 -> {
                val baseMapCenter = arg1 as MapConfig
                val baseMapCenter1 = arg3 as Ref.ObjectRef<Any?>
                val settingsActivity = arg2 as SettingsActivity
                val baseMapCenterText = arg4 as ArrayList<*>
                // The map type stays a numeric string: it is saved as is, then parsed to index the
                // base map list, whose entries are lists with display text at position 1. Example:
                // element "2" shows baseMapList[2][1].
                MapConfig.settingPrefs.edit().putString("defaultBaseMapType", baseMapCenter1.element as String).apply()
                val t = settingsActivity.currentItemText.value as TextView
                t.text = (baseMapCenterText[(baseMapCenter1.element as String).toInt()] as List<*>)[1] as CharSequence
            }
            5 -> {
                val editText = arg1 as EditText
                val settingsActivity = arg2 as SettingsActivity
                val  baseMapCenter = arg3 as MapConfig
                val t = arg4 as View
                var str = editText.text.toString()
                if (str != ""){
                    var count = 0
                    // Counts dots to catch malformed decimals: "1.2.3" has two and is refused, and
                    // "." alone is refused as well.
                    for (i in str.indices) {
                        if (str[i] == '.') {
                            count++
                        }
                    }
                    if (count> 1 || str == "." ){
                        Toast.makeText(settingsActivity,"输入有误",Toast.LENGTH_SHORT).show()
                    }else{
                        // The round trip through Float normalizes the text, e.g. "12" becomes
                        // "12.0", which is what the label then shows.
                        str = str.toFloat().toString()
                        // The size must lie strictly between 6 and 30. Values of 6 or 30 show the
                        // snackbar on the passed view instead of being saved.
                        if (str.toFloat() < 30 && str.toFloat() > 6){
                            (settingsActivity.valueTextView.value as TextView).text = str
                            MapConfig.settingPrefs.edit().putFloat("setting_GraphicLabelSize",str.toFloat()).apply()
                        }else{
                            Snackbar.make(t,"请选择合理的文字大小！", Snackbar.LENGTH_SHORT).show()
                        }
                    }

                }

            }
            6 -> {
                val arrow = arg1 as Graphic
                val lineStyleText = arg2 as TextView
                val lineStyleArrow = arg3 as TextView
                val lineStyleImage = arg4 as ImageView
                // Maps the chosen item 0, 1, 2 to solid, long dash and dot; any other index falls
                // back to solid.
                val selectStyle = when(which){
                    0 -> LineStyle.L_SOLID
                    1 -> LineStyle.L_LONG_DASH
                    2 -> LineStyle.L_DOT
                    else -> { LineStyle.L_SOLID }
                }
                // The new symbol keeps the color stored in the graphic's lineColor attribute, an
                // int in string form. Its width comes from the width label's text, so that text
                // must parse as a float.
                arrow.symbol = SimpleLineSymbol(selectStyle.style, arrow.attributes["lineColor"].toString().toInt(),
                    lineStyleText.text.toString().toFloat())
                // Stored before the preview is drawn, because createSymbolBitmap reads lineStyle
                // back from the attributes.
                arrow.attributes["lineStyle"] = which
                // The same index mapping is repeated here to show the chosen style's label.
                lineStyleArrow.text = when(which){
                    0 -> LineStyle.L_SOLID
                    1 -> LineStyle.L_LONG_DASH
                    2 -> LineStyle.L_DOT
                    else -> { LineStyle.L_SOLID }
                }.label
                lineStyleImage.setImageBitmap(MapConfig.createSymbolBitmap(
                    lineStyleImage,
                    12f,
                    arrow.attributes["lineWidth"].toString().toFloat(),
                    arrow.attributes["lineColor"].toString().toInt(),
                    arrow.attributes["lineStyle"].toString().toInt(),
                    1, Paint.Style.FILL
                ))
            }
            7 -> {
                val editText = arg1 as EditText
                val pointAttributesHelper = arg2 as MapGraphicHelper
                val pointAngleText1 = arg3 as TextView
                val point = arg4 as Graphic
                var str = editText.text.toString()
                if (str != ""){
                    var count = 0
                    for (i in str.indices) {
                        if (str[i] == '.') {
                            count++
                        }
                    }
                    if (count> 1 || str == "." ){
                        Toast.makeText(pointAttributesHelper.activity,"输入有误",Toast.LENGTH_SHORT).show()
                    }else{
                        str = str.toFloat().toString()
                        // Angles of 360 or more are refused: 359.5 is accepted and 360 shows a
                        // toast. Negative values pass this check.
                        if (str.toFloat() >= 360){
                            Toast.makeText(pointAttributesHelper.activity,"不能大于360",Toast.LENGTH_SHORT).show()
                        }else{
                            // The label shows the raw typed text, while the symbol and the
                            // attribute use the normalized float.
                            pointAngleText1.text = editText.text.toString()
                            // The marker is rebuilt from the stored style index, color and size
                            // attributes. Indices 0 to 4 pick circle, cross, diamond, triangle and
                            // square; anything else gives a circle.
                            point.symbol =  SimpleMarkerSymbol(
                                when(point.attributes["pointStyle"].toString().toInt()){
                                    0 -> SimpleMarkerSymbol.Style.CIRCLE
                                    1 -> SimpleMarkerSymbol.Style.CROSS
                                    2 -> SimpleMarkerSymbol.Style.DIAMOND
                                    3 -> SimpleMarkerSymbol.Style.TRIANGLE
                                    4 -> SimpleMarkerSymbol.Style.SQUARE
                                    else -> { SimpleMarkerSymbol.Style.CIRCLE }
                                },
                                point.attributes["pointColor"].toString().toInt(), point.attributes["pointSize"].toString().toFloat(),
                            ).apply { this.angle = str.toFloat() }
                            // The applied angle is also kept as an attribute of the graphic.
                            point.attributes["angle"] = str.toFloat()
                        }
                    }

                }

            }
            else -> {
                // Reached for any caseId outside 0 to 7. It places a point at the typed distance
                // along the polyline, labelled with its coordinates.
                val editText = arg1 as EditText
                val calloutController = arg2 as CalloutController
                val line = arg3 as Polyline
                val layerPairs = arg4 as Map<String, OverlayLayerConfig>
                var str = editText.text.toString()
                if (str != ""){
                    var count = 0
                    for (i in str.indices) {
                        if (str[i] == '.') {
                            count++
                        }
                    }
                    val context = calloutController.context
                    if (count> 1|| str == "." ){
                        Toast.makeText(context,"输入有误",Toast.LENGTH_SHORT).show()
                    }else{
                        // 沿线取输入距离处的点
                        val point = GeometryEngine.createPointAlong(line, str.toDouble())
                        val pl = CalloutController.buildTimeStamp()
                        // The counter is increased before the id is built. The same timestamp and
                        // counter form the graphicMap key below, so the id and the key match.
                        calloutController.idCounter++
                        val id1 = "DD_P_$pl${calloutController.idCounter}"
                        // The label text is x and y, each passed through formatDecimal with 4, on
                        // two lines.
                        val z = "${(CalloutController.formatDecimal(point.x,4))}\n${(CalloutController.formatDecimal(point.y,4))}" //展示的文字

                        // Mask 3072 leaves time and speed at their defaults.
                        val pointGraphic = PointGraphics.createPointGraphic(
                            PointGraphics(),
                            id1,
                            z,
                            Color.RED,
                            6.0f, SimpleMarkerSymbol.Style.CIRCLE,
                            z, "", "null", point, "", 0.0, 3072
                        )
                        MapConfig(context, 12)
                        val t_size = MapConfig.graphicLabelSize
                        val t_color = MapConfig.graphicLabelColor
                        val t_haloColor = MapConfig.graphicHaloColor
                        // The outline uses the same color as the text; size, color and halo come
                        // from MapConfig's static label settings.
                        val textSymbol = TextSymbol().apply {
                            this.text = z
                            this.size = t_size
                            this.color = t_color
                            this.outlineColor = t_color
                            this.outlineWidth = 1f
                            this.haloColor = t_haloColor
                            this.haloWidth = 1f
                        }
                        // Labels come from each graphic's label attribute with automatic
                        // placement. A new definition is added to the target overlay each time a
                        // point is added.
                        val labelExpression = SimpleLabelExpression("[label]")
                        val labelDefinition = LabelDefinition(labelExpression,textSymbol)
                        labelDefinition.setUseCodedValues(true)
                        labelDefinition.placement = LabelingPlacement.AUTOMATIC
                        val userPhone = AppInstanceProvider.getApplication().selectedId
                        try {
                            // If the selected layer id is a key of layerPairs, the point joins
                            // that layer's overlay; otherwise it goes into a new GraphicsOverlay
                            // created here.
                            val targetLayer = if (layerPairs.keys.contains(userPhone)) {
                                layerPairs[userPhone]!!.overlay
                            } else {
                                GraphicsOverlay()
                            }
                            targetLayer.graphics.add(pointGraphic)
                            targetLayer.labelDefinitions.add(labelDefinition)
                            targetLayer.setLabelsEnabled(true)
                            calloutController.graphicMap["DD_P_$pl${calloutController.idCounter}"] = pointGraphic
                        }catch (e: Exception){
                            println(e)
                        }
                    }

                }

            }
        }
    }
}
