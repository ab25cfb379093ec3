/*
 * Opens an editor for one style value of a map label when its row is clicked. It reads the label's
 * current state from the supplied views and from the graphic's attributes. For the size modes it
 * gathers text, fill color, size, outline color, outline width, x and y offsets and rotation. It
 * passes all of these to MapGraphicHelper.showNamePlaceDialog together with a flag of 0 or 1. For
 * the remaining modes it builds its own single-field dialog and, on confirm, hands the field and
 * every view to a LabelSymbolListener.
 */
package app.gis.ui

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.esri.arcgisruntime.mapping.view.Graphic
import com.raldetro.app.R

class LabelStyleClickListener(
    val label: TextView,
    val owner: MapGraphicHelper,
    val graphic: Graphic,
    val fillColorView: ImageView,
    val sizeText: TextView,
    val outlineColorView: ImageView,
    val outlineWidthText: TextView,
    val rotationText: TextView,
    val mode: Int
) : View.OnClickListener {
    /**
     * This constructor takes its arguments in a different order and forwards the same values to
     * the primary constructor unchanged.
     */
    constructor(
        owner: MapGraphicHelper,
        label: TextView,
        sizeText: TextView,
        outlineWidthText: TextView,
        fillColorView: ImageView,
        outlineColorView: ImageView,
        rotationText: TextView,
        graphic: Graphic,
        mode: Int
    ) : this(label, owner, graphic, fillColorView, sizeText, outlineColorView, outlineWidthText, rotationText, mode)

    override fun onClick(v: View) {
        // Modes 0/3 edit the font size, 1/4 the halo size, the others the angle
        when (mode) {
            // Both color views must have ColorDrawable backgrounds, and sizeText, outlineWidthText
            // and rotationText must parse as floats. The graphic must also have numeric xOff and
            // yOff attributes. Otherwise a ClassCastException or NumberFormatException is thrown
            // before any dialog opens.
            0 -> MapGraphicHelper.showNamePlaceDialog(owner.activity, "字体大小", graphic, v, label.text.toString(),
                (fillColorView.background as ColorDrawable).color, sizeText.text.toString().toFloat(),
                (outlineColorView.background as ColorDrawable).color, outlineWidthText.text.toString().toFloat(),
                graphic.attributes["xOff"].toString().toFloat(), graphic.attributes["yOff"].toString().toFloat(), 0, rotationText.text.toString().toFloat())

            // The arguments are identical to mode 0 except for the title and the flag before
            // rotation, which is 1 here instead of 0.
            1 -> MapGraphicHelper.showNamePlaceDialog(owner.activity, "光晕大小", graphic, v, label.text.toString(),
                (fillColorView.background as ColorDrawable).color, sizeText.text.toString().toFloat(),
                (outlineColorView.background as ColorDrawable).color, outlineWidthText.text.toString().toFloat(),
                graphic.attributes["xOff"].toString().toFloat(), graphic.attributes["yOff"].toString().toFloat(), 1, rotationText.text.toString().toFloat())

            2 -> {
                val context = owner.activity
                val builder = AlertDialog.Builder(context)
                builder.setTitle("角度")
                // The inflated layout must contain an EditText with id PlaceName, which holds the
                // value being edited.
                val view = LayoutInflater.from(context).inflate(R.layout.folatalertdialog, null, false)
                val edt = view.findViewById<EditText>(R.id.PlaceName)
                // The field starts from the label's current text and is made focusable so it can
                // be typed into.
                edt.text = SpannableStringBuilder(label.text)
                edt.isFocusable = true
                edt.isFocusableInTouchMode = true
                builder.setView(view)
                // The dialog is not cancelable. The neutral button has a null listener, so
                // pressing it just dismisses the dialog.
                builder.setCancelable(false)
                // The confirm handler receives the edit field, every view and the graphic, with 0
                // as its last argument.
                builder.setPositiveButton("确定", LabelSymbolListener(edt, owner, sizeText, outlineWidthText, fillColorView, outlineColorView, rotationText, graphic, label, 0))
                builder.setNeutralButton("取消", null)
                builder.create()
                builder.show()
            }

            // Mode 3 passes exactly the same arguments as mode 0.
            3 -> MapGraphicHelper.showNamePlaceDialog(owner.activity, "字体大小", graphic, v, label.text.toString(),
                (fillColorView.background as ColorDrawable).color, sizeText.text.toString().toFloat(),
                (outlineColorView.background as ColorDrawable).color, outlineWidthText.text.toString().toFloat(),
                graphic.attributes["xOff"].toString().toFloat(), graphic.attributes["yOff"].toString().toFloat(), 0, rotationText.text.toString().toFloat())

            // Mode 4 passes exactly the same arguments as mode 1.
            4 -> MapGraphicHelper.showNamePlaceDialog(owner.activity, "光晕大小", graphic, v, label.text.toString(),
                (fillColorView.background as ColorDrawable).color, sizeText.text.toString().toFloat(),
                (outlineColorView.background as ColorDrawable).color, outlineWidthText.text.toString().toFloat(),
                graphic.attributes["xOff"].toString().toFloat(), graphic.attributes["yOff"].toString().toFloat(), 1, rotationText.text.toString().toFloat())

            else -> {
                // Mode 5 and any value outside 0 to 4 reach this branch. The dialog matches mode 2
                // except that LabelSymbolListener gets 1 as its last argument.
                val context = owner.activity
                val builder = AlertDialog.Builder(context)
                builder.setTitle("角度")
                val view = LayoutInflater.from(context).inflate(R.layout.folatalertdialog, null, false)
                val edt = view.findViewById<EditText>(R.id.PlaceName)
                edt.text = SpannableStringBuilder(label.text)
                edt.isFocusable = true
                edt.isFocusableInTouchMode = true
                builder.setView(view)
                builder.setCancelable(false)
                builder.setPositiveButton("确定", LabelSymbolListener(edt, owner, sizeText, outlineWidthText, fillColorView, outlineColorView, rotationText, graphic, label, 1))
                builder.setNeutralButton("取消", null)
                builder.create()
                builder.show()
            }
        }
    }
}
