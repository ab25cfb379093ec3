/*
 * Routes the button clicks of several map and settings dialogs through a single
 * DialogInterface.OnClickListener. Each constructor stores its arguments in the untyped value
 * slots and sets kind, and onClick switches on kind and casts each slot back to the type that
 * branch reads. The slot layout differs between constructors, so a listener must be built with the
 * constructor whose layout matches the branch its kind selects, or the casts throw
 * ClassCastException. Branches write to shared state: MapConfig.settingPrefs, the application
 * object returned by AppInstanceProvider, and the symbol and attributes of the Graphic passed in.
 */
package app.ui

import android.content.DialogInterface
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.geo.MapConfig
import app.gis.ui.KmzExporter2
import app.gis.ui.MapGraphicHelper
import com.bumptech.glide.Glide
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.TextSymbol
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import com.raldetro.app.SetingMark
import com.raldetro.app.gis_tools.SendFile
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import java.io.File
import java.io.Serializable
import app.util.AttributeUtils

class DialogActionHandler : DialogInterface.OnClickListener {

    /**
     * Selects the onClick branch. The first two constructors fix it at 2 and 4, and the last two
     * take it from their id argument.
     */
    val kind: Int
    /**
     * The five slots carry no fixed meaning of their own: each onClick branch decides what type it
     * expects in each slot and casts to it.
     */
    val valueB: Any?
    val valueC: Any?
    val valueD: Any?
    val valueE: Any?
    val valueF: Any?

    constructor(
        fileNameText: EditText,
        activity: MainActivity,
        selGraphic: Graphic,
        fileDir: File,
        layerType: Ref.ObjectRef<*>
    ) {
        // Fills the slots in the layout that branch 2 reads: name field, activity, selected
        // graphic, output directory and file-type reference.
        kind = 2
        valueC = fileNameText
        valueB = activity
        valueF = selGraphic
        valueD = fileDir
        valueE = layerType
    }

    /**
     * Builds the listener for the angle dialog. The slot order matches what branch 4 casts: input
     * field, helper, angle display, size display, graphic.
     */
    constructor(
        inputText: EditText,
        helper: MapGraphicHelper,
        valueText: TextView,
        graphic: Graphic,
        sizeText: TextView
    ) {
        kind = 4
        valueB = inputText
        valueC = helper
        valueD = valueText
        valueE = sizeText
        valueF = graphic
    }

    /**
     * Keeps the Graphic in valueF and views in the other slots, which is the layout that branch 5
     * and the final else branch cast from.
     */
    constructor(
        graphic: Graphic,
        view: View,
        target: Any?,
        labelText: TextView,
        nameView: View,
        id: Int
    ) {
        kind = id
        valueF = graphic
        valueB = view
        valueC = target
        valueD = labelText
        valueE = nameView
    }

    /**
     * Takes generic values in slot order B to F. Branches 0, 1 and 3 read their second value from
     * valueC as a Ref holder or a String array, which this Serializable parameter accepts.
     */
    constructor(
        owner: Any?,
        state: Serializable,
        target: Any?,
        extra: Any?,
        view: Any?,
        id: Int
    ) {
        kind = id
        valueB = owner
        valueC = state
        valueD = target
        valueE = extra
        valueF = view
    }

    /**
     * Dispatches on kind, not on which. Only branch 3 and the else branch use which, as the index
     * of the item the user picked.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // Applies a projected coordinate system code held in an IntRef that the dialog filled
            // in.
            0 -> {
                val activity = valueB as MainActivity
                val srsRef = valueC as Ref.IntRef
                val layer = valueD as OverlayLayerConfig?
                val crsKind = valueE as String
                val graphic = valueF as Graphic
                // Only a WKID that MapConfig recognises is applied. Any other code leaves the
                // layer untouched and shows a toast.
                if (MapConfig.isKnownWkid(activity, srsRef.element)) {
                    layer?.index = srsRef.element
                    for ((layerId, layerConfig) in activity.overlayMap) {
                        // The layer name label is refreshed only when the edited layer is the
                        // entry whose key equals the application's currently selected id.
                        if (layer == layerConfig && layerId == AppInstanceProvider.getApplication().selectedId) {
                            activity.nameTextView().text = activity.getLayerName(layerConfig.index)
                        }
                    }
                    // With "count", the length and area text is recomputed in the new coordinate
                    // system, so the displayed measurement matches the new setting.
                    if (crsKind == "count") {
                        activity.countTextView().text = activity.getGraphicsLengthArea(graphic, srsRef.element)
                    }
                } else {
                    Toast.makeText(activity, "你设置的投影坐标系无效！", Toast.LENGTH_SHORT).show()
                }
            }

            // Saves the notification settings. The sound reference is written to settingPrefs and
            // also copied into the application object, so the new values take effect without
            // reloading prefs.
            1 -> {
                val setupInfo = valueB as MapConfig
                val soundName = valueC as Ref.ObjectRef<*>
                val soundNameView = valueD as TextView
                val soundSwitch = valueE as Ref.BooleanRef
                val phoneText = valueF as EditText
                val messageSound = soundName.element as String
                MapConfig.settingPrefs.edit().putString("messageSound", messageSound).apply()
                val name = soundNameView.text.toString()
                AttributeUtils.putPref(MapConfig.settingPrefs, "messageSoundName", name)
                AppInstanceProvider.getApplication().autoSync = soundSwitch.element
                // This reads the same sound reference as above, so receiveMsgKey ends up equal to
                // the saved messageSound.
                val receiveMsgKey = soundName.element as String
                AppInstanceProvider.getApplication().receiveMsgKey = receiveMsgKey
                AppInstanceProvider.getApplication().phone = phoneText.text.toString()
            }

            // Exports the selected graphic to a KMZ file and shares it.
            2 -> {
                val fileNameText = valueC as EditText
                val activity = valueB as MainActivity
                val selGraphic = valueF as Graphic
                val fileDir = valueD as File
                val layerType = valueE as Ref.ObjectRef<*>
                val name = fileNameText.text.toString()
                // Removes dots and the characters / < > ? * : " \ from the typed name. For example
                // "a.b/c?" becomes "abc". Since dots go too, a typed extension is lost.
                val noDots: String = name.replace(".", "", false)
                val noSlashes: String = noDots.replace("/", "", false)
                val noLess: String = noSlashes.replace("<", "", false)
                val noGreater: String = noLess.replace(">", "", false)
                val noQuestion: String = noGreater.replace("?", "", false)
                val noStars: String = noQuestion.replace("*", "", false)
                val noColons: String = noStars.replace(":", "", false)
                val noQuotes: String = noColons.replace("\"", "", false)
                val name2: String = noQuotes.replace("\\", "", false)
                // The progress view returned here is passed to the exporter together with the
                // count text view.
                val progressBar =
                    activity.showProgress(show = true)
                val kmzPath: String? = KmzExporter2(
                    activity,
                    activity.mapView(),
                    activity.overlayMap,
                    activity.exportThread ?: Thread()
                ).writeKmzFromGraphic(
                    selGraphic,
                    progressBar,
                    activity.countTextView(),
                    fileDir,
                    name2,
                    layerType.element as FileType,
                    false
                )
                // A null path is treated as a failed export and nothing is shared. An exception
                // during sharing is only printed, so the dialog still closes normally.
                if (kmzPath != null) {
                    try {
                        SendFile().shareFile(activity, File(kmzPath))
                    } catch (e: Exception) {
                        System.out.println(AttributeUtils.describeError("----err--", e))
                    }
                }
            }

            // Applies the mark size picked from the list. which indexes items, and each entry must
            // parse as a Float.
            3 -> {
                val settingInfo = valueB as MapConfig
                val items = valueC as Array<String>
                val sizeText = valueD as TextView
                val mark = valueE as SetingMark
                val markView = valueF as ImageView
                // The size is saved to prefs before the preview changes, so it persists even if
                // the preview layout is deferred below.
                MapConfig.settingPrefs.edit().putFloat("markSize", items[which].toFloat()).apply()
                sizeText.text = items[which]
                val markWidth = SetingMark.convertSize(mark, items[which].toFloat()).toInt()
                // A converted size of 0 means there is no usable width yet. Sizing is then handed
                // to a global layout listener that gets the same items and index.
                if (markWidth == 0) {
                    markView.viewTreeObserver
                        .addOnGlobalLayoutListener(LayoutSizeListener(markView, mark, items, which))
                } else {
                    // Width and height both come from the same converted size, so the preview is
                    // square.
                    markView.layoutParams = LinearLayout.LayoutParams(
                        markWidth,
                        SetingMark.convertSize(mark, items[which].toFloat()).toInt()
                    )
                }
                // An empty markUrl falls back to the built-in mark drawable. Otherwise Glide loads
                // the URL as resolved by the SetingMark object.
                if (MapConfig.markUrl == "") {
                    markView.setImageResource(R.drawable.didian_mark)
                } else {
                    Glide.with(mark).load(mark.resolveMarkUrl(MapConfig.markUrl.toString())).into(markView)
                }
            }

            // Sets a marker rotation from typed text. Empty input is ignored without a message.
            4 -> {
                val inputText = valueB as EditText
                val helper = valueC as MapGraphicHelper
                val valueText = valueD as TextView
                val graphic = valueF as Graphic
                val sizeText = valueE as TextView
                val input = inputText.text.toString()
                if (input != "") {
                    var count = 0
                    // Counts dots so that input with more than one dot, or a lone ".", gets the
                    // error toast instead of reaching toFloat.
                    for (index in input.indices) {
                        if (input[index] == '.') {
                            ++count
                        }
                    }
                    if (count <= 1 && input != ".") {
                        // The check is strict: "360" or "400" is rejected while "359.9" is
                        // accepted. The early return skips the generic error toast below.
                        if (!(input.toFloat() < 360.0f)) {
                            Toast.makeText(helper.activity, "不能大于360", Toast.LENGTH_SHORT).show()
                            return
                        }
                        valueText.text = inputText.text.toString()
                        val pointStyle: Any? = AttributeUtils.getIntAttribute(graphic, "pointStyle")
                        // Maps the stored pointStyle code to a shape: 1 cross, 2 diamond, 3
                        // triangle, 4 square. 0 and any other value give a circle.
                        var markerStyle = SimpleMarkerSymbol.Style.CIRCLE
                        if (pointStyle != 0) {
                            markerStyle = if (pointStyle != 1) {
                                if (pointStyle != 2) {
                                    if (pointStyle != 3) {
                                        if (pointStyle == 4) {
                                            SimpleMarkerSymbol.Style.SQUARE
                                        } else {
                                            SimpleMarkerSymbol.Style.CIRCLE
                                        }
                                    } else {
                                        SimpleMarkerSymbol.Style.TRIANGLE
                                    }
                                } else {
                                    SimpleMarkerSymbol.Style.DIAMOND
                                }
                            } else {
                                SimpleMarkerSymbol.Style.CROSS
                            }
                        }
                        val color: Any? = AttributeUtils.getIntAttribute(graphic, "pointColor")
                        val markerSize: Any? = AttributeUtils.getFloatText(sizeText)
                        // A new symbol is built from the stored colour and the size shown in
                        // sizeText, so changing the angle keeps the other marker settings.
                        graphic.symbol = SimpleMarkerSymbol(markerStyle, color as Int, markerSize as Float)
                        (graphic.symbol as SimpleMarkerSymbol).angle = inputText.text.toString().toFloat()
                        // The angle is stored as the raw typed string, while the symbol gets its
                        // parsed float.
                        graphic.attributes["angle"] = inputText.text.toString()
                        return
                    }
                    Toast.makeText(helper.activity, "输入有误", Toast.LENGTH_SHORT).show()
                }
            }

            // Applies an edited label. Text points also get their TextSymbol rebuilt from the
            // stored styling attributes.
            5 -> {
                val graphic = valueF as Graphic
                val attrView = valueB as View
                val helper = valueC as MapGraphicHelper
                val labelText = valueD as EditText
                val nameView = valueE as TextView
                if (graphic.geometry.geometryType === GeometryType.POINT) {
                    if (graphic.attributes["type"] == "MTEXT" || graphic.attributes["type"] == "TEXT") {
                        // Each control is first filled from the graphic's attributes and then read
                        // back to build the symbol. The colour views can be cast to ColorDrawable
                        // because setBackgroundColor has just given them one.
                        val colorView: View = attrView.findViewById<ImageView>(R.id.text_color)
                        colorView.setBackgroundColor(graphic.attributes["textColor"].toString().toInt())
                        val sizeView = attrView.findViewById<TextView>(R.id.textsize_text)
                        sizeView.text = MapGraphicHelper.formatNumber(
                            graphic.attributes["textSize"].toString().toDouble(), 1
                        )
                        val haloColorView: View = attrView.findViewById<ImageView>(R.id.halo_Color)
                        haloColorView.setBackgroundColor(graphic.attributes["haloColor"].toString().toInt())
                        val haloSizeView = attrView.findViewById<TextView>(R.id.halo_Size)
                        val rotateView = attrView.findViewById<TextView>(R.id.graphicAngle)
                        // The angle is shown as an absolute value formatted to one decimal, and
                        // the symbol angle is parsed back from this text. A stored negative angle
                        // is therefore applied without its sign.
                        rotateView.text = MapGraphicHelper.formatNumber(
                            abs(graphic.attributes["angle"].toString().toDouble()), 1
                        )
                        haloSizeView.text = MapGraphicHelper.formatNumber(
                            graphic.attributes["haloSize"].toString().toDouble(), 1
                        )
                        attrView.findViewById<TextView>(R.id.xoffset_Size).text =
                            graphic.attributes["xOff"].toString()
                        attrView.findViewById<TextView>(R.id.yoffset_Size).text =
                            graphic.attributes["yOff"].toString()
                        val textColor = colorView.background as ColorDrawable
                        val textColorValue = textColor.color
                        val haloBackground = haloColorView.background as ColorDrawable
                        val haloColorValue: Int = haloBackground.color
                        val haloWidth = AttributeUtils.getFloatText(haloSizeView)
                        val labelString = labelText.text.toString()
                        val textSize = AttributeUtils.getFloatText(sizeView)
                        val symbol = TextSymbol(
                            textSize,
                            labelString,
                            textColorValue,
                            TextSymbol.HorizontalAlignment.CENTER,
                            TextSymbol.VerticalAlignment.MIDDLE
                        )
                        symbol.haloColor = haloColorValue
                        symbol.haloWidth = haloWidth
                        // The offsets come straight from the attributes. A missing key becomes the
                        // string "null", which fails toFloat.
                        symbol.offsetX = graphic.attributes["xOff"].toString().toFloat()
                        symbol.offsetY = graphic.attributes["yOff"].toString().toFloat()
                        symbol.angle = rotateView.text.toString().toFloat()
                        graphic.symbol = symbol
                    }
                    // The label is written here for every point and again below for every
                    // geometry, so non-point graphics get it too.
                    graphic.attributes["label"] = labelText.text.toString()
                }
                // The same text goes into the name attribute, the name view and the label
                // attribute.
                graphic.attributes["name"] = labelText.text.toString()
                nameView.text = labelText.text.toString()
                graphic.attributes["label"] = labelText.text.toString()
            }

            else -> {
                // Applies the marker shape picked from the list. which is stored as the graphic's
                // pointStyle code.
                val graphic = valueF as Graphic
                val styleText = valueB as TextView
                val sizeView = valueC as TextView
                val angleText = valueD as TextView
                val previewView = valueE as ImageView
                graphic.attributes["pointStyle"] = which
                // The shape name shown uses the same index-to-shape mapping as the marker built
                // below, with circle for 0 or any unlisted index.
                styleText.text = when (which) {
                    1 -> "十字形"
                    2 -> "菱形"
                    3 -> "三角形"
                    4 -> "矩形"
                    else -> "圆形"
                }
                val pointStyle: Any? = which
                var markerStyle = SimpleMarkerSymbol.Style.CIRCLE
                if (pointStyle != 0) {
                    markerStyle = if (pointStyle != 1) {
                        if (pointStyle != 2) {
                            if (pointStyle != 3) {
                                if (pointStyle == 4) {
                                    SimpleMarkerSymbol.Style.SQUARE
                                } else {
                                    SimpleMarkerSymbol.Style.CIRCLE
                                }
                            } else {
                                SimpleMarkerSymbol.Style.TRIANGLE
                            }
                        } else {
                            SimpleMarkerSymbol.Style.DIAMOND
                        }
                    } else {
                        SimpleMarkerSymbol.Style.CROSS
                    }
                }
                val color: Any? = AttributeUtils.getIntAttribute(graphic, "pointColor")
                val markerSize: Any? = AttributeUtils.getFloatText(sizeView)
                val symbol = SimpleMarkerSymbol(markerStyle, color as Int, markerSize as Float)
                // The absolute value is used here, so a typed "-30" rotates the marker by 30.
                symbol.angle = abs(angleText.text.toString().toFloat())
                graphic.symbol = symbol
                // The preview bitmap takes its size from the pointSize attribute rather than
                // sizeView, and its style from the pointStyle just written, with fill painting.
                previewView.setImageBitmap(
                    MapConfig.createSymbolBitmap(
                        previewView,
                        graphic.attributes["pointSize"].toString().toFloat(),
                        1.0f,
                        AttributeUtils.getIntAttribute(graphic, "pointColor"),
                        AttributeUtils.getIntAttribute(graphic, "pointStyle"),
                        0,
                        Paint.Style.FILL
                    )
                )
            }
        }
    }
}
