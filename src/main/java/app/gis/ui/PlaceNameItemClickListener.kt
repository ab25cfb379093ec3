/*
 * Routes row clicks from five RecyclerView adapters, picked by kind, to what each row means:
 * placing or choosing a map mark icon, selecting and zooming to a search result graphic, opening a
 * standard map image for an area, zooming to a place name, or editing one attribute of a feature.
 * Each branch casts target to its adapter, takes the listener object stored on it with !!, and
 * reads the row's data from that listener's list at index. A kind that does not match the real
 * adapter type throws ClassCastException, and an unset listener throws at the !!.
 */
package app.gis.ui

import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.Graphic
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import com.raldetro.app.SetingMark
import com.raldetro.app.gis_tools.DidianWebPhotoView

import app.geo.MapConfig
import androidx.recyclerview.widget.RecyclerView
import app.ui.ActionClickListener2
import com.bumptech.glide.Glide

import java.io.File
import kotlin.jvm.internal.Ref

import org.json.JSONObject
import app.util.AttributeUtils

/**
 * index is the clicked row's position in the listener's backing list; it is fixed at construction,
 * so it does not follow rows that move afterwards.
 */
class PlaceNameItemClickListener(
    val target: RecyclerView.Adapter<*>,
    val index: Int,
    val kind: Int,  // 0 = MarkImageAdapter, 1 = GraphicResultAdapter, 2 = AreaNameAdapter, 3 = PlaceNameAdapter, other = FieldValueAdapter
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> { // MarkImageAdapter
                val panel = target as MarkImageAdapter
                val holder = panel.clickListener!!
                val mode = holder.mode
                val items = holder.items
                val owner = holder.owner
                when (mode) {
                    // Mode 0 places the chosen icon on the map at the stored point; any other mode
                    // only picks the default icon in settings.
                    0 -> {
                        try {
                            val popup = (owner as MainActivity).callout
                            popup!!.dismiss()
                            // The mark's name is the file name of the icon path, e.g.
                            // /x/icons/tree.png gives tree.png.
                            val drawableName = File(items[index] as String).name
                            // createFromPath returns null for an unreadable file and the cast then
                            // throws; the catch below only logs it, so nothing is placed.
                            val drawable = Drawable.createFromPath(items[index] as String) as BitmapDrawable
                            val first = holder.first as Ref.BooleanRef
                            val second = holder.second as Point
                            // first is a shared flag that stays true after the first placement, so
                            // every later icon dropped at the same point triggers the duplicate
                            // warning.
                            if (first.element) {
                                Toast.makeText(
                                    owner as MainActivity,
                                    "注意：\n你在同一个点放置了多个图标,可能重复！",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            // the instance itself is not used
                            MapConfig(owner as MainActivity, 12)
                            (owner as MainActivity).createPictureMarkerSymbolFromDrawable(
                                second, drawable, drawableName, MapConfig.markSize
                            )
                            // Set only after a successful placement, because any exception earlier
                            // jumps straight to the catch.
                            first.element = true
                        } catch (e: Exception) {
                            println(e)
                        }
                    }
                    else -> {
                        val context = owner as SetingMark
                        // Glide shows the chosen icon in the preview ImageView held in first.
                        Glide.with(context)
                            .load(items[index] as String)
                            .into(holder.first as ImageView)
                        holder.second as MapConfig
                        val markName = File(items[index] as String).name
                        // Only the file name is stored under markUrl, not the full path.
                        AttributeUtils.putValue(
                            MapConfig.settingPrefs,
                            "markUrl", markName
                        )
                    }
                }
            }
            1 -> { // GraphicResultAdapter
                val info = target as GraphicResultAdapter
                val gpxCallback = info.callback!!
                val tracks = gpxCallback.holder
                // tracks holds the currently selected graphic and is shared across clicks, which
                // keeps at most one result selected at a time.
                val selected = tracks.element
                val items = gpxCallback.graphics
                // The previous selection is cleared before the new one is set; clicking the same
                // row again deselects and immediately reselects it, so it stays selected.
                if (selected != null) {
                    (selected as Graphic).isSelected = false
                    (items[index] as Graphic).isSelected = true
                    tracks.element = items[index]
                } else {
                    tracks.element = items[index]
                    (items[index] as Graphic).isSelected = true
                }
                // The map then zooms asynchronously to the envelope of the clicked graphic's
                // geometry.
                gpxCallback.activity.getMapView().setViewpointAsync(
                    Viewpoint(((items[index] as Graphic).geometry).extent)
                )
            }
            2 -> { // AreaNameAdapter
                val binder = target as AreaNameAdapter
                val listener = binder.listener!!
                val graphics = listener.graphics
                println("-------mapCode:" + (graphics[index] as JSONObject).getString("area_code"))
                // area_on equal to 1 marks an area whose map image is available; any other value
                // shows a not-yet-added message instead, and a missing key throws an uncaught
                // JSONException.
                if ((graphics[index] as JSONObject).getInt("area_on") == 1) {
                    val activity = listener.activity
                    val intent = Intent(activity, DidianWebPhotoView::class.java)
                    // The image path is built from area_code, e.g. code 3301 gives
                    // /data_resources/standard_map/3301.jpg.
                    intent.putExtra("image_url", "/data_resources/standard_map/" + (graphics[index] as JSONObject).getString("area_code") + ".jpg")
                    activity.startActivity(intent)
                } else {
                    Toast.makeText(listener.activity, "该资源将在近期添加，请关注。", Toast.LENGTH_LONG).show()
                }
            }
            3 -> { // PlaceNameAdapter
                val adapter = target as PlaceNameAdapter
                val listener = adapter.listener!!
                val graphics = listener.graphics
                val lonlat =
                    (graphics[index] as JSONObject).getString("lonlat")
                // lonlat holds longitude then latitude, e.g. 120.15,30.28 becomes x 120.15 and y
                // 30.28; a value without a comma makes ls[1] throw.
                val ls = lonlat.split(",")
                val pointT = Point((ls[0] as String).toDouble(), (ls[1] as String).toDouble())
                // The point is projected to WGS 84 (4326) before its extent becomes the new
                // viewpoint.
                val projectedGeometry = GeometryEngine.project(
                    pointT,
                    SpatialReference.create(4326)
                )
                val viewpoint = Viewpoint(projectedGeometry.extent)
                listener.activity.getMapView().setViewpointAsync(viewpoint)
            }
            else -> { // FieldValueAdapter
                val holder = target as FieldValueAdapter
                val callback = holder.itemListener!!
                val mapCallback = callback.host
                val tableConfig = callback.config
                val tableData = callback.features
                // Each row is a list whose element 0 is the field name and element 1 the current
                // value as text.
                val selectedItem = tableData[index] as List<*>
                // ftype ends as a field type code or null, and null means no dialog is shown; the
                // starting 12 is overwritten on every path through the try.
                var ftype: Int? = 12
                val fieldName = selectedItem[0] as String
                var text = "null"
                val inputType = Ref.IntRef()
                inputType.element = InputType.TYPE_CLASS_TEXT
                try {
                    // tableConfig maps a field name to an array of type code, length and decimal
                    // digits, read at indexes 0, 1 and 2 in this branch.
                    val hashMap = tableConfig.getJSONArray((tableData[index] as List<*>)[0] as String).get(0)
                    // The codes and names follow GDAL's OGRFieldType numbering; when compares by
                    // equals, so only an Integer value matches, and a code stored as a String or
                    // Long falls to the unsupported branch.
                    when (hashMap) {
                        0 -> {
                            ftype = 0
                            text = "OFTInteger"
                            inputType.element = InputType.TYPE_CLASS_NUMBER
                        }
                        2 -> {
                            ftype = 2
                            text = "OFTReal"
                            // Real fields get a numeric keyboard that also allows a decimal point.
                            inputType.element =
                                InputType.TYPE_CLASS_NUMBER or
                                        InputType.TYPE_NUMBER_FLAG_DECIMAL
                        }
                        4 -> {
                            ftype = 4
                            text = "OFTString"
                            inputType.element = InputType.TYPE_CLASS_TEXT
                        }
                        9 -> {
                            ftype = 9
                            text = "OFTDate"
                            inputType.element =
                                InputType.TYPE_CLASS_DATETIME or
                                        InputType.TYPE_DATETIME_VARIATION_DATE
                        }
                        10 -> {
                            ftype = 10
                            text = "OFTTime"
                            inputType.element =
                                InputType.TYPE_CLASS_DATETIME or
                                        InputType.TYPE_DATETIME_VARIATION_TIME
                        }
                        11 -> {
                            ftype = 11
                            text = "OFTDateTime"
                            inputType.element = InputType.TYPE_CLASS_DATETIME
                        }
                        12 -> {
                            ftype = 12
                            text = "OFTInteger64"
                            inputType.element = InputType.TYPE_CLASS_NUMBER
                        }
                        else -> {
                            // Any code not listed above is treated as not editable: ftype becomes
                            // null and a toast explains why.
                            ftype = null
                            Toast.makeText(
                                mapCallback.context,
                                "   不被支持修改的数据类型！", Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } catch (e: Exception) {
                    // A missing field entry or a bad JSON value also sets ftype to null, so the
                    // dialog is skipped and the error is only logged.
                    ftype = null
                    println("------解析数据出错：" + e)
                }
                if (ftype != null) {
                    val dialogView = LayoutInflater.from(mapCallback.context)
                        .inflate(R.layout.shp_edit_data, null, false)
                    val shpDataType = dialogView.findViewById<TextView>(R.id.shpDataType)
                    val shpDataLenght = dialogView.findViewById<TextView>(R.id.shpDataLenght)
                    val shpDataReserveDigits =
                        dialogView.findViewById<TextView>(R.id.shpDataReserveDigits)
                    val shpDataEdit = dialogView.findViewById<EditText>(R.id.shpDataEdit)
                    // inputType is passed to TextInputWatcher as the same object, so the watcher
                    // works with the keyboard type chosen above.
                    shpDataEdit.setInputType(inputType.element)
                    shpDataType.text = text
                    // Length and decimal digits come from config indexes 1 and 2 and are shown for
                    // information beside the edit field.
                    shpDataLenght.text = SpannableStringBuilder(
                        (tableConfig.getJSONArray((tableData[index] as List<*>)[0] as String).get(1).toString())
                    )
                    shpDataReserveDigits.text = SpannableStringBuilder(
                        (tableConfig.getJSONArray((tableData[index] as List<*>)[0] as String).get(2).toString())
                    )
                    // The edit field starts out holding the row's current value.
                    shpDataEdit.text = SpannableStringBuilder((tableData[index] as List<*>)[1] as CharSequence)
                    val textWatcher = TextInputWatcher(inputType, shpDataEdit, 3)
                    shpDataEdit.addTextChangedListener(textWatcher)
                    val builder = AlertDialog.Builder(mapCallback.context)
                    builder.setTitle("编辑数据")
                    builder.setView(dialogView)
                    // The dialog is not cancelable, so back presses and outside taps do not close
                    // it; only its two buttons do.
                    builder.setCancelable(false)
                    // The OK handler gets the field name and the EditText itself, along with the
                    // graphic, the feature rows and the RecyclerView, so the entered value can be
                    // read when OK is pressed rather than now.
                    builder.setPositiveButton(
                        "确定", ActionClickListener2(
                            callback.extraConfig, fieldName,
                            shpDataEdit, callback.graphic,
                            callback.features, callback.recyclerView
                        )
                    )
                    // A null listener on the neutral button simply closes the dialog.
                    builder.setNeutralButton("取消", null)
                    builder.create()
                    builder.show()
                }
            }
        }
    }
}
