/*
 * Routes a view click to one of several actions, chosen by an integer id that each constructor
 * fixes. Each constructor stores its arguments in the untyped slots first to fifth, and onClick
 * casts them back by slot, so a constructor and its branch must agree on which object sits in
 * which slot. The actions are: restarting a list selection, confirming a group exit, reloading a
 * shapefile layer, picking length or area units, and applying a line width and colour to selected
 * graphics.
 */
package app.ui

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.gis.ui.DialogClickHandler
import app.gis.ui.LineSymbolUpdater
import app.gis.ui.MapGraphicHelper
import app.util.CommonUtils
import app.gis.ui.OnlineFriend
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.mapping.view.Graphic
import com.raldetro.app.MainActivity
import com.google.android.material.snackbar.Snackbar
import java.io.File
import kotlin.jvm.internal.Ref
import org.gdal.gdal.gdalJNI
import org.gdal.ogr.Layer
import org.gdal.ogr.ogrJNI

class ClickActionHandler :
    View.OnClickListener {
    /**
     * Selects the onClick branch. The constructors fix 0, 1, 2 and 5, and the unit constructor
     * copies its type argument; 5 and any other unmatched value fall to else.
     */
    private var id: Int
    private var first: Any? = null
    private var second: Any? = null
    private var third: Any? = null
    private var fourth: Any? = null
    private var fifth: Any? = null

    override fun onClick(view: View) {
        when (id) {
            0 -> {
                val hintView = first as TextView
                val selectionState = third as Ref.IntRef
                val activity = fourth as MainActivity
                val recyclerView = fifth as RecyclerView
                val selectedItems = second as Ref.ObjectRef<Any?>

                hintView.visibility = View.VISIBLE
                // Shows the hint and hides the clicked view itself, so it cannot be tapped again
                // until something else makes it visible.
                view.visibility = View.GONE

                selectionState.element = 0 // = 0表示从第一步开始筛选

                // A selectionState of 0 is the value CoordinateSystemSelector.bindRow treats as
                // its first step; the list is then refreshed on the UI thread from selectedItems.
                activity.runOnUiThread(RefreshAdapterRunnable(recyclerView, selectedItems, 1))
            }

            1 -> {
                val activity = fourth as MainActivity
                val groupId = first as String
                val mList = third as ArrayList<OnlineFriend>
                val recyclerView= fifth as RecyclerView
                val imBtn = second as ImageButton

                // Only the positive button does work, through KmlSaveConfirmListener; the neutral
                // button has no listener and just closes the dialog.
                val dialog = AlertDialog.Builder(activity)
                    .setMessage("要退出该群组吗？")
                    .setPositiveButton("确定", KmlSaveConfirmListener(groupId, mList, recyclerView, imBtn))
                    .setNeutralButton("取消", null)

                dialog.create().show()
            }

            2 -> {
                val dialog = first as AlertDialog
                val path = second as Ref.ObjectRef<Any?>
                val fileType = third as Ref.ObjectRef<Any?>
                val activity = fourth as MainActivity
                val layerName = fifth as Ref.ObjectRef<Any?>

                dialog.dismiss()
                var layer: Layer? = null

                // A path that is empty or the text "null" closes the bottom sheet and falls
                // through to the Snackbar.
                if (path.element == "" || path.element == "null") {
                    activity.bottomSheetDialog?.dismiss()
                } else {
                    // With a path but no file type the handler returns silently and leaves the
                    // bottom sheet open.
                    if (fileType.element == null) {
                        return
                    }
                    activity.bottomSheetDialog?.dismiss()
                    // Only SHP is handled; any other type skips this block and ends at the
                    // Snackbar saying the layer cannot be reloaded.
                    if (fileType.element as FileType == FileType.SHP) {
                        //1.打开Shapefile
                        if (!File(path.element as String).exists()) {
                            Toast.makeText(activity, "找不到该文件，或许已删除！", Toast.LENGTH_SHORT).show()
                            return
                        }

                        val shapefilePath = path.element as String

                        //读取文件
                        ogrJNI.RegisterAll() // 注册所有的驱动
                        // Marks file names as UTF-8 so paths with non-ASCII characters open; this
                        // must be set before Open below.
                        gdalJNI.SetConfigOption("GDAL_FILENAME_IS_UTF8", "YES")
                        gdalJNI.SetConfigOption("SHAPE_ENCODING", "") // 文件属性字段的编码
                        val shpDriver = CommonUtils.getDriverByName("ESRI Shapefile") //初始化驱动
                        val dataSource = shpDriver.Open(shapefilePath) //读取地理信息数据源
                        // When Open returns null, layer stays null, the coordinate-system step is
                        // skipped and only a console line records the failure.
                        if (dataSource == null) {
                            println("打开文件失败！")
                        } else {
                            println("打开文件成功！")
                            layer = dataSource.GetLayer(0) //获取第一个图层
                        }

                        if (layer != null) {
                            val spatialRef = layer.GetSpatialRef()
                            // layerName must already hold a String or this cast throws.
                            activity.ddSelectCoordinateSystem(
                                path.element as String,
                                layerName.element as String,
                                "SHP",
                                spatialRef
                            )
                        }
                        // Frees the native data source after the spatial reference is handed on;
                        // ?. skips this when Open failed, and the return keeps every SHP attempt
                        // away from the Snackbar.
                        dataSource?.delete()
                        return
                    }
                }
                Snackbar.make(
                    activity.mapView,
                    "提示：\n 该图层不能重加载！ ",
                    Snackbar.LENGTH_SHORT
                )
                    .show()
            }

            3 -> {//单位选择点击事件
                val mc =  first as TextView
                val graphic = second as Graphic
                val sl = third as MapGraphicHelper
                val unitView = fourth as TextView
                val polyline = fifth as Polyline

                // Labels in arrUnit and units in lenUnitObj share indexes, so the tapped row's
                // position picks its unit.
                val builder2 = AlertDialog.Builder(sl.activity)
                val lenUnitObj = arrayOf(MeasureUnit.RICE, MeasureUnit.KM)
                val arrUnit = arrayOf<CharSequence>("米", "公里")
                // 单位选择
                builder2.setTitle("长度单位")
                    .setItems(
                        arrUnit,
                        DialogClickHandler(
                            mc,
                            arrUnit,
                            unitView,
                            sl,
                            polyline,
                            lenUnitObj,
                            graphic
                        )
                    )
                val dialog2 = builder2.create()
                dialog2.show()
            }

            // Same flow as case 3 but for area. Here fourth holds the Polygon and fifth the unit
            // TextView, the reverse of case 3, and the four labels line up with the four units by
            // index.
            4 -> {//单位选择点击事件
                val mc = first as TextView
                val graphic = second as Graphic
                val sl = third as MapGraphicHelper
                val polygon = fourth as Polygon
                val unitView = fifth as TextView

                val builder3 = android.app.AlertDialog.Builder(sl.activity)
                val areaUnitObj =
                    arrayOf(MeasureUnit.SQUARE_METER, MeasureUnit.MU, MeasureUnit.SQUARE_KM, MeasureUnit.HECTARE)
                val carArr = arrayOf<CharSequence>("平方米", "亩", "平方公里", "公顷")
                // 单位选择
                builder3.setTitle("面积单位")
                    .setItems(
                        carArr,
                        DialogClickHandler(mc, carArr, sl, polygon, areaUnitObj, unitView, graphic)
                    )
                val dialog2 = builder3.create()
                dialog2.show()
            }
            else -> {
                val tvc = first as TextView
                val ivColor = fourth as ImageView
                val progressBar = fifth as ProgressBar
                val selectedGraphics = second as List<Graphic>
                val lineStyle = third as Ref.IntRef

                // The width label must hold a number such as "2.5", or toFloat throws. The colour
                // view's background must be a ColorDrawable, or the cast fails.
                val width = tvc.text.toString().toFloat()
                val color = (ivColor.background as ColorDrawable).color

                // 修改图层样式
                progressBar.visibility = View.VISIBLE
                val updateWork = LineSymbolUpdater(
                    selectedGraphics,
                    lineStyle,
                    color,
                    width,
                    progressBar
                )

                // Runs the update on a new thread, so onClick returns at once after showing the
                // progress bar.
                Thread(updateWork::invoke).start()
            }
        }
    }

    constructor(widthView: TextView, colorView: ImageView, progressBar: ProgressBar, selectedGraphics: List<Graphic>, lineStyle: Ref.IntRef) {
        this.id = 5
        this.first = widthView
        this.second = selectedGraphics
        this.third = lineStyle
        this.fourth = colorView
        this.fifth = progressBar
    }
    constructor(hintView: TextView, selectionState: Ref.IntRef, activity: MainActivity, recyclerView: RecyclerView, gcsList: Ref.ObjectRef<Any?>) {
        this.id = 0
        this.first = hintView
        this.third = selectionState
        this.fourth = activity
        this.fifth = recyclerView
        this.second = gcsList
    }

    constructor(activity: MainActivity, groupId: String, userInfoList: ArrayList<OnlineFriend>, recyclerView: RecyclerView, button: ImageButton) {
        this.id = 1
        this.first = groupId
        this.second = button
        this.third = userInfoList
        this.fourth = activity
        this.fifth = recyclerView
    }

    constructor(dialog: AlertDialog, filePath: Ref.ObjectRef<Any?>, fileType: Ref.ObjectRef<Any?>, activity: MainActivity, fileName: Ref.ObjectRef<Any?>) {
        this.id = 2
        this.first = dialog
        this.second = filePath
        this.third = fileType
        this.fourth = activity
        this.fifth = fileName
    }

    /**
     * type must be 3 (viewOrGeometry is the unit TextView, geometryOrView the Polyline) or 4
     * (Polygon, then TextView). Any other value sends the click to the style branch, whose casts
     * then fail.
     */
    constructor(helper: MapGraphicHelper, valueView: TextView, viewOrGeometry: Any, geometryOrView: Any, graphic: Graphic, type: Int) {
        this.id = type
        this.first = valueView
        this.third = helper
        this.second = graphic
        this.fourth = viewOrGeometry
        this.fifth = geometryOrView
    }
}
