/*
 * Handles a pick in a list dialog for a mark graphic. It shows the chosen item in scaleView,
 * stores it as the graphic's markScale attribute, and starts a GraphicsTask on a new thread. Mode
 * 0 first prepares a BitmapDrawable: a fixed picture icon when the source is NET, otherwise the
 * graphic's markUrl icon cropped to a circle. Any other mode hands over the icon path instead.
 */
package app.gis.ui

import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.esri.arcgisruntime.mapping.view.Graphic
import app.geo.MapConfig
import app.ui.GraphicsTask
import app.support.AppHelper
import java.io.File

class MarkScaleListener(private val scaleView: TextView,
                        private val items: Array<String>,
                        private val graphic: Graphic,
                        private val mapHost: MapGraphicHelper,
                        private val mode: Int) : DialogInterface.OnClickListener {
    /**
     * which indexes items, so it must lie within items' bounds.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                scaleView.text = items[which]
                (graphic.attributes.put("markScale", items[which]))
                val drawable: BitmapDrawable =
                    if (graphic.attributes["source"] == "NET") {
                        Drawable.createFromPath(mapHost.getIconPath("ic_kml_mark_picture.png")) as BitmapDrawable
                    } else {
                        var iconPath = mapHost.getIconPath(graphic.attributes["markUrl"].toString())
                        // A null icon path passes null to decodeBitmap, whose result's width and
                        // height then size the crop.
                        var bmp = AppHelper.decodeBitmap(if (iconPath != null) File(iconPath) else null)
                        bmp = MapConfig.cropCircleBitmap(mapHost.activity, bmp.width, bmp.height, bmp)
                        BitmapDrawable(null, bmp)
                    }
                val t = GraphicsTask(mapHost, drawable, items, which, graphic, 2)
                // The task runs on a fresh thread, and onClick returns without waiting for it.
                Thread { t.invoke() }.start()
            }
            else -> {
                scaleView.text = items[which]
                graphic.attributes.put("markScale", items[which])
                val iconPath = mapHost.getIconPath(graphic.attributes["markUrl"].toString())
                // Mode 1 is passed whenever the listener's mode is anything other than 0.
                val t = GraphicsTask(iconPath, mapHost, items, which, graphic, 1)
                Thread { t.invoke() }.start()
            }
        }
    }
}
