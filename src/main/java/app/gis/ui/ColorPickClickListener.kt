/*
 * Opens a color-picker dialog for one color of a map Graphic when its view is clicked, and mode
 * decides which color. Mode 0 seeds the picker from the background of colorView. Modes 1 and 2 and
 * every other value seed it from the graphic's lineColor, fillColor or outLineColor attribute.
 * Each dialog uses a flower wheel of density 12 and sends live changes to a
 * SettingsChangeCallback. The final pick goes to SketchMenuHandler for mode 0 and to
 * GraphicStyleApplier otherwise, and both receive colorView. The cancel button gets a
 * CancelClickListener.
 */
package app.gis.ui

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import com.esri.arcgisruntime.mapping.view.Graphic
import app.ui.SettingsChangeCallback
import app.ui.SketchMenuHandler
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder

class ColorPickClickListener(
    val owner: MapGraphicHelper,
    val graphic: Graphic,
    val colorView: ImageView,
    val mode: Int
) : View.OnClickListener {

    /**
     * This shorter form takes its arguments in a different order and fixes mode at 0, the
     * point-color dialog seeded from colorView.
     */
    constructor(owner: MapGraphicHelper, colorView: ImageView, graphic: Graphic) : this(owner, graphic, colorView, 0)

    override fun onClick(v: View) {
        when (mode) {

            0 -> {
                val builder = ColorPickerDialogBuilder.with(owner.activity)
                builder.setTitle("点颜色")
                // colorView's background must be a ColorDrawable; otherwise this cast throws
                // ClassCastException before any dialog is shown.
                val bg = colorView.background as ColorDrawable
                builder.initialColor(bg.color)

                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                builder.density(12)

                builder.setOnColorChangedListener(SettingsChangeCallback(4))
                builder.setOnColorSelectedListener(SketchMenuHandler(graphic, colorView, owner, 4))
                builder.setNegativeButton("取消", CancelClickListener(26))
                builder.build().show()
            }

            1 -> {
                val builder = ColorPickerDialogBuilder.with(owner.activity)
                builder.setTitle("线颜色")
                // The attribute must hold an integer string such as "-65536". A missing key makes
                // toString() yield "null", and toInt() then throws NumberFormatException.
                val lineColorInt = graphic.attributes["lineColor"].toString().toInt()
                builder.initialColor(lineColorInt)

                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                builder.density(12)

                builder.setOnColorChangedListener(SettingsChangeCallback(6))
                builder.setOnColorSelectedListener(GraphicStyleApplier(graphic, colorView, 1))
                builder.setNegativeButton("取消", CancelClickListener(29))
                builder.build().show()
            }

            2 -> {
                val builder = ColorPickerDialogBuilder.with(owner.activity)
                builder.setTitle("填充色")
                val fillColorInt = graphic.attributes["fillColor"].toString().toInt()
                builder.initialColor(fillColorInt)

                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                builder.density(12)

                builder.setOnColorChangedListener(SettingsChangeCallback(7))
                builder.setOnColorSelectedListener(GraphicStyleApplier(graphic, colorView, 2))
                builder.setNegativeButton("取消", CancelClickListener(0))
                builder.build().show()
            }

            else -> {
                // Mode 3 and any other value outside 0 to 2 reach this branch. Its
                // GraphicStyleApplier gets 0, unlike the 1 and 2 passed by the line-color and
                // fill-color branches.
                val builder = ColorPickerDialogBuilder.with(owner.activity)
                builder.setTitle("线框颜色")
                val outLineColorInt = graphic.attributes["outLineColor"].toString().toInt()
                builder.initialColor(outLineColorInt)

                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                builder.density(12)

                builder.setOnColorChangedListener(SettingsChangeCallback(5))
                builder.setOnColorSelectedListener(GraphicStyleApplier(graphic, colorView, 0))
                builder.setNegativeButton("取消", CancelClickListener(27))
                builder.build().show()
            }
        }
    }
}
