/*
 * Handles the confirm button of a rotation dialog. It reads the typed angle, checks it, stores it
 * on the graphic's attributes, shows it in the display view and rebuilds the graphic's picture
 * marker symbol so the marker draws at that angle. Mode 0 stores the value under "angle" and uses
 * the icon named by "markUrl". Any other mode stores it under "rotation" and, for non-"NET"
 * sources, crops the icon into a circle. Rejected input is reported with a short toast on the
 * host's activity.
 */
package app.gis.ui

import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.geo.MapConfig
import app.support.AppHelper
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import java.io.File

/**
 * 旋转
 */
class MarkerRotateListener(
    internal val input: EditText,
    internal val host: MapGraphicHelper,
    internal val display: TextView,
    internal val graphic: Graphic,

    internal val setupInfo: MapConfig,
    val mode: Int
) : DialogInterface.OnClickListener {

    /**
     * The which argument is ignored; only the mode given at construction picks the branch.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
         when (mode) {
           0->{// 标注点旋转
            val inputContent = input.text.toString()
            // Empty input returns silently, with no toast and no change to the graphic.
            if (inputContent != "") {
                var index = 0
                // Counts dots so input like "1.2.3" or a lone "." is rejected before parsing;
                // "12.5" gives index 1 and passes.
                for (i in 0 until inputContent.length) {
                    if (inputContent[i] == '.') {
                        index++
                    }
                }
                var error: String? = null
                if (index > 1 || inputContent == ".") {
                    error = "输入有误"
                } else {
                    val inputNum = inputContent.toFloat()
                    // The upper bound is exclusive: 359.9 is accepted, while 360 shows the error
                    // toast. Negative values pass this check.
                    if (inputNum < 360) {
                        display.text = inputNum.toString()
                        graphic.attributes["angle"] = inputNum
                        val mDrawable =
                            Drawable.createFromPath(host.getIconPath("${graphic.attributes["markUrl"]}")) as BitmapDrawable
                        // createAsync returns a future, and get() blocks the calling thread until
                        // the symbol is built.
                        val symbol = PictureMarkerSymbol.createAsync(mDrawable).get()
                        // Width and height both scale markSize by markScale, so a markScale of 2
                        // doubles the marker on both sides.
                        symbol.height = "${graphic.attributes["markScale"]}".toFloat() * MapConfig.markSize
                        symbol.width = "${graphic.attributes["markScale"]}".toFloat() * MapConfig.markSize
                        symbol.offsetY = 0f
                        // The absolute value is used, so an input of -30 draws the same as 30 even
                        // though the attribute keeps -30.
                        symbol.angle = Math.abs("${graphic.attributes["angle"]}".toFloat())
                        graphic.symbol = symbol
                    } else {
                        error = "不能大于360"
                    }
                }
                // Both rejection branches share this single toast.
                if (error != null) {
                    Toast.makeText(host.activity, error, Toast.LENGTH_SHORT).show()
                }
            }}

             else->{// 图片点的旋转
                 val inputContent = input.text.toString()
                 if (inputContent != "") {
                     var index = 0
                     for (i in 0 until inputContent.length) {
                         if (inputContent[i] == '.') {
                             index++
                         }
                     }

                     var error: String? = null
                     if (index > 1 || inputContent == ".") {
                         error = "输入有误"
                     } else {
                         val inputNum = inputContent.toFloat()
                         if (inputNum < 360) {
                             display.text = inputNum.toString()
                             graphic.attributes["rotation"] = inputNum
                             var mDrawable: BitmapDrawable
                             // Graphics whose source is "NET" always use the bundled picture icon
                             // instead of their own markUrl file.
                             if (graphic.attributes["source"] == "NET") {
                                 mDrawable =
                                     Drawable.createFromPath(host.getIconPath("ic_kml_mark_picture.png")) as BitmapDrawable
                             } else {
                                 val iconPath = host.getIconPath("${graphic.attributes["markUrl"]}")
                                 // Local icons are decoded from file and cropped to a circle at
                                 // the bitmap's own width and height before being wrapped as a
                                 // drawable.
                                 val bitmap = AppHelper.decodeBitmap(iconPath?.let { File(it) })
                                 mDrawable = BitmapDrawable(
                                     null, MapConfig.cropCircleBitmap(
                                         host.activity, bitmap.width,
                                         bitmap.height,
                                         bitmap
                                     )
                                 )
                             }
                             val symbol = PictureMarkerSymbol.createAsync(mDrawable).get()
                             symbol.height = "${graphic.attributes["markScale"]}".toFloat() * MapConfig.markSize
                             symbol.width =
                                 "${graphic.attributes["markScale"]}".toFloat() * MapConfig.markSize
                             symbol.offsetY = 0f
                             // Reads the value just written under "rotation", so it uses the same
                             // absolute-angle rule as mode 0.
                             symbol.angle =
                                 Math.abs("${graphic.attributes["rotation"]}".toFloat())
                             graphic.symbol = symbol
                         } else {
                             error = "不能大于360"
                         }
                     }
                     if (error != null) {
                         Toast.makeText(host.activity, error, Toast.LENGTH_SHORT).show()
                     }
                 }
             }
       }


    }

}
