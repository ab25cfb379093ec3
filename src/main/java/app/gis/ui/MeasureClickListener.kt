/*
 * Turns a click into a style update for map graphics. The click reads a size from the text view
 * and a color from the image view's background, then shows the progress bar. It then builds one of
 * four tasks, chosen by mode, and invokes it on a new background thread with those values, the
 * progress bar, the single graphic and the graphic list. Modes 0, 1 and 2 each pick their own
 * task, and every other value falls through to the fourth.
 */
package app.gis.ui

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.esri.arcgisruntime.mapping.view.Graphic
import kotlin.concurrent.thread

class MeasureClickListener(
    private val sb2: TextView,
    private val ivColorPickerM: ImageView,
    private val loading: ProgressBar,
    private val graphics: MutableList<Graphic>,
    private val mGraphicOne: Graphic,
    private val mode: Int
) : View.OnClickListener {

    /**
     * All four branches read their inputs the same way and differ only in the task type, so a new
     * mode needs its own branch placed before else.
     */
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Read on the UI thread at click time, so the task gets fixed values; text that is
                // not a number makes toFloat throw before any thread starts, leaving the progress
                // bar unchanged.
                val size = sb2.text.toString().toFloat()
                // The background must be a ColorDrawable or the cast throws; its color is the
                // packed ARGB int.
                val color = (ivColorPickerM.background as ColorDrawable).color
                // Shown before the thread starts; nothing in this method hides it again.
                loading.visibility = View.VISIBLE
                thread { ApplyPointSymbolTask(
                    size,
                    color,
                    loading, mGraphicOne, graphics
                ).invoke() }

            }

            1 -> {
                val size = sb2.text.toString().toFloat()
                val color = (ivColorPickerM.background as ColorDrawable).color
                loading.visibility = View.VISIBLE
                thread { PointStyleUpdater(
                    size,
                    color,
                    loading, mGraphicOne, graphics
                ).invoke() }
            }

            2 -> {
                val size = sb2.text.toString().toFloat()
                val color = (ivColorPickerM.background as ColorDrawable).color
                loading.visibility = View.VISIBLE
                thread { LabelUpdateTask(
                    size,
                    color,
                    loading, mGraphicOne, graphics
                ).invoke() }
            }

            else -> {
                val size = sb2.text.toString().toFloat()
                val color = (ivColorPickerM.background as ColorDrawable).color
                loading.visibility = View.VISIBLE
                thread { TextSymbolUpdater(
                    size,
                    color,
                    loading, mGraphicOne, graphics
                ).invoke() }
            }
        }
    }
}
