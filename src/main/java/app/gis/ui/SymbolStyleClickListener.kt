/*
 * Handles taps on the controls of a graphic's style editor. Mode 0, which the six-argument
 * constructor sets, lists five point shapes and sends the choice to DialogActionHandler along with
 * the graphic and the editor's views. Any other mode reads the current color from the icon's
 * ColorDrawable background. It also reads the text, width and alpha fields and the graphic's
 * "name", "xOff" and "yOff" attributes. It passes all of these and the tapped view to
 * MapGraphicHelper.showStyleDialog.
 */
package app.gis.ui

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.DialogActionHandler
import app.util.AttributeUtils
import com.esri.arcgisruntime.mapping.view.Graphic

/**
 * The primary constructor is private. The seven-argument constructor takes mode explicitly, and
 * the six-argument one fixes it to 0.
 */
class SymbolStyleClickListener private constructor(
    private val mode: Int,
    private val iconView: ImageView,
    private val textInput: TextView,
    private val graphic: Graphic,
    private val optP1: MapGraphicHelper,
    private val widthInput: TextView,
    private val alphaInput: TextView
) : View.OnClickListener {
    constructor(
        iconView: ImageView,
        textInput: TextView,
        graphic: Graphic,
        optP1: MapGraphicHelper,
        widthInput: TextView,
        alphaInput: TextView,
        mode: Int
    ) : this(mode, iconView, textInput, graphic, optP1, widthInput, alphaInput)

    constructor(
        optP1: MapGraphicHelper,
        graphic: Graphic,
        textInput: TextView,
        widthInput: TextView,
        alphaInput: TextView,
        iconView: ImageView
    ) : this(0, iconView, textInput, graphic, optP1, widthInput, alphaInput)

    override fun onClick(chooseVal: View) {
        when (mode) {
            0 -> {
                //PointSymbolStyle -取点形状
                val aBuilder = AlertDialog.Builder(this.optP1.activity)
                // setItems reports the tapped position, from 0 for 圆形 to 4 for 矩形, to
                // DialogActionHandler, so the order of this array sets the index each shape sends.
                val iMarkerStyle = arrayOf("圆形", "十字形", "菱形", "三角形", "矩形")
                aBuilder.setTitle("点样式").setItems(
                    iMarkerStyle as Array<CharSequence>?, DialogActionHandler(
                        this.graphic, this.textInput, this.widthInput,
                        this.alphaInput, this.iconView, 6
                    )
                )
                aBuilder.create().show()
            }
            1 -> { // Label Color AlertDialog
                // The cast throws ClassCastException if the icon's background is not a
                // ColorDrawable.
                val drawable = iconView.getBackground() as ColorDrawable
                val color = drawable.color
                val textValue = AttributeUtils.readFloat(textInput)
                // A missing "name" attribute gives null, which the "$oLabel" template turns into
                // the text "null".
                val oLabel = this.graphic.attributes.get("name")
                // The title, the tapped view and the literal 0 before alpha are passed unchanged,
                // while width and both offsets are converted to Float first.
                MapGraphicHelper.showStyleDialog(
                    this.optP1.activity,
                    "字体颜色",
                    this.graphic,
                    chooseVal,
                    "$oLabel",
                    AttributeUtils.readFloat(
                        widthInput
                    ).toFloat(),
                    color,
                    textValue,
                    AttributeUtils.readFloatAttribute(
                        this.graphic,
                        "xOff"
                    ).toFloat(),
                    AttributeUtils.readFloatAttribute(
                        this.graphic,
                        "yOff"
                    ).toFloat(),
                    0, AttributeUtils.readFloat(alphaInput)
                )
            }

            else -> {
                // Every mode other than 0 and 1 builds the same showStyleDialog call as mode 1,
                // including the title and the same attribute reads.
                val drawable = iconView.getBackground() as ColorDrawable
                val color = drawable.color
                val textValue = AttributeUtils.readFloat(textInput)
                val oLabel = this.graphic.attributes.get("name")
                MapGraphicHelper.showStyleDialog(
                    this.optP1.activity, "字体颜色", this.graphic, chooseVal,
                    "$oLabel", AttributeUtils.readFloat(widthInput).toFloat(), color,
                    textValue,
                    AttributeUtils.readFloatAttribute(graphic, "xOff").toFloat(),
                    AttributeUtils.readFloatAttribute(graphic, "yOff").toFloat(), 0,
                    AttributeUtils.readFloat(alphaInput)
                )
            }
        }
    }
}
