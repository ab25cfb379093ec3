/*
 * Runs one of three map jobs from a single callable object and then hands the result to the UI
 * thread through the activity. Six untyped slots hold the arguments, and mode decides how execute
 * casts them back. Mode 0 scans a graphics list for geometry that is not simple. Mode 1 and every
 * other mode build a PictureSymbolUpdater, either from a bitmap loaded from a file path or from
 * one passed in. Each branch ends in runOnUiThread, so the UI step always runs after the work done
 * here.
 */
package app.ui

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.gis.ui.MapGraphicHelper
import app.gis.ui.PictureSymbolUpdater
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.util.ListenableList
import com.raldetro.app.MainActivity

class GraphicsTask private constructor(
    private val mode: Int,
    private val index: Int,
    private val source: Any?,
    private val target: Any?,
    private val extra: Any?,
    private val graphic: Any?
) : () -> Unit {

    /**
     * Mode 0 constructor: graphics go in source, the selected list in target, the error attributes
     * in extra and the activity in graphic, which is where execute reads them back.
     */
    constructor(
        graphics: ListenableList<Graphic>,
        selectedGraphics: ArrayList<Graphic>,
        activity: MainActivity,
        errorAttributes: List<*>,
        index: Int
    ) : this(0, index, graphics, selectedGraphics, errorAttributes, activity)

    /**
     * The mode is passed through unchanged. Mode 1 expects source to be a file path String and
     * target a MapGraphicHelper, while other modes expect source to be the helper and target a
     * BitmapDrawable.
     */
    constructor(
        source: Any?,
        target: Any?,
        paths: Array<String>,
        index: Int,
        graphic: Graphic,
        mode: Int
    ) : this(mode, index, source, target, paths, graphic)

    override fun invoke() {
        execute()
    }

    fun execute() {
        when (mode) {
            0 -> {
                // If a slot does not hold the type its mode expects, these casts throw.
                val graphics = source as ListenableList<Graphic>
                val selectedGraphics = target as MutableList<Graphic>
                val activity = graphic as MainActivity
                val errorAttributes = extra as List<*>
                // Each graphic with non-simple geometry is both appended and marked selected on
                // the map, so entries already in the list are kept.
                for (g in graphics) {
                    if (!GeometryEngine.isSimple(g.geometry)) {
                        selectedGraphics.add(g)
                        g.isSelected = true
                    }
                }
                println("------------------拓扑了 ${selectedGraphics.size} 处无效图形")
                activity.runOnUiThread(MapActionTask(activity, selectedGraphics, errorAttributes, index))
            }
            1 -> {
                // If the file cannot be decoded, the cast throws before anything is posted to the
                // UI thread.
                val bitmap = Drawable.createFromPath(source as String) as BitmapDrawable
                val helper = target as MapGraphicHelper
                val activity = helper.activity
                val paths = extra as Array<String>
                val g = graphic as Graphic
                activity.runOnUiThread(PictureSymbolUpdater(bitmap, paths, index, g, 0))
            }
            else -> {
                val helper = source as MapGraphicHelper
                val activity = helper.activity
                val bitmap = target as BitmapDrawable
                val paths = extra as Array<String>
                val g = graphic as Graphic
                activity.runOnUiThread(PictureSymbolUpdater(bitmap, paths, index, g, 1))
            }
        }
    }
}
