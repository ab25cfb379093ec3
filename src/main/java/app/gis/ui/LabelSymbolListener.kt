/*
 * Validates the angle typed into a dialog when one of its buttons is clicked. If the angle is
 * valid, it replaces the graphic's symbol with a new centred TextSymbol built from the dialog's
 * current size, text, fill, halo colour and halo width. It also mirrors the angle into the preview
 * view and the graphic's "angle" attribute. Empty input is ignored silently, and malformed or
 * too-large angles show a Toast instead.
 */
package app.gis.ui

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.TextSymbol

/**
 * owner is used only for its activity, as the Toast context.
 */
class LabelSymbolListener(val angleInput: EditText, val owner: MapGraphicHelper, val sizeInput: TextView, val textInput: TextView, val fillColorView: ImageView, val haloColorView: ImageView, val haloWidthInput: TextView, val graphic: Graphic, val labelPreview: TextView, val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(mode){
            0 -> {
                // er: 0 = valid, 1 = empty input, 2 = malformed number, 3 = angle out of range
                var er = 1
                // With empty text er stays 1, so nothing is applied and no Toast appears.
                if(angleInput.text.toString() != ""){
                    er = 0
                    // er starts at 0 here, so after the loop it equals the number of dots: "12.5"
                    // gives 1, "1.2.3" gives 2.
                    for(i in angleInput.text.toString().indices){
                        if(angleInput.text.toString()[i] == '.'){
                            er ++
                        }
                    }
                    // A lone "." is caught here before toFloat would be asked to parse it. Only
                    // the upper bound is tested, so "359.9" yields 0 and "360" yields 3.
                    er = if(er >= 2 || angleInput.text.toString() == "."){
                        2
                    }else if( angleInput.text.toString().toFloat() >= 360){
                        3
                    }else{
                        0
                    }
                }
                if(er == 0){
                    val size = sizeInput.text.toString().toFloat()
                    val text = textInput.text.toString()
                    val fillColor = (fillColorView.background as ColorDrawable).color
                    // A fresh symbol is built on every valid click. sizeInput and haloWidthInput
                    // must hold parseable numbers, and both colour views need ColorDrawable
                    // backgrounds.
                    val symbol = TextSymbol(size, text, fillColor, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE)
                    symbol.haloColor = (haloColorView.background as ColorDrawable).color
                    symbol.haloWidth = haloWidthInput.text.toString().toFloat()
                    // Offsets are set to zero on every new symbol.
                    symbol.offsetX = 0F
                    symbol.offsetY = 0F
                    symbol.angle = angleInput.text.toString().toFloat()
                    graphic.symbol = symbol
                    // The preview and the attribute get the raw text as typed, such as "45", not
                    // the parsed float.
                    labelPreview.text = angleInput.text.toString()
                    graphic.attributes["angle"] = angleInput.text.toString()
                }else if(er != 1){
                    Toast.makeText(owner.activity, when(er){
                        2 -> "输入有误"
                        3 -> "不能大于360"
                        else -> "未知"
                    }, Toast.LENGTH_SHORT).show()
                }
            }else -> {
                // This branch repeats mode 0 exactly, so every mode value other than 0 behaves the
                // same way.
                var er = 1
                if(angleInput.text.toString() != ""){
                    er = 0
                    for(i in angleInput.text.toString().indices){
                        if(angleInput.text.toString()[i] == '.'){
                            er ++
                        }
                    }
                    er = if(er >= 2 || angleInput.text.toString() == "."){
                        2
                    }else if( angleInput.text.toString().toFloat() >= 360){
                        3
                    }else{
                        0
                    }
                }
                if(er == 0){
                    val size = sizeInput.text.toString().toFloat()
                    val text = textInput.text.toString()
                    val fillColor = (fillColorView.background as ColorDrawable).color
                    val symbol = TextSymbol(size, text, fillColor, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE)
                    symbol.haloColor = (haloColorView.background as ColorDrawable).color
                    symbol.haloWidth = haloWidthInput.text.toString().toFloat()
                    symbol.offsetX = 0F
                    symbol.offsetY = 0F
                    symbol.angle = angleInput.text.toString().toFloat()
                    graphic.symbol = symbol
                    labelPreview.text = angleInput.text.toString()
                    graphic.attributes["angle"] = angleInput.text.toString()
                }else if(er != 1) {
                    Toast.makeText(owner.activity, when (er) {
                        2 -> "输入有误"
                        3 -> "不能大于360"
                        else -> "未知"
                    }, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
