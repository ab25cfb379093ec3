package app.ui

import android.view.View
import android.widget.Toast
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.mapping.view.Graphic
import com.raldetro.app.MainActivity
import app.gis.ui.DrawMode

/**
 * Confirm button of the geometry operation panel: runs the armed operation (MapInteractionListener
 * sets the draw mode) on the two selected graphics. Clip cuts the first, a polygon, to the extent
 * of the second, which is no point; cut needs a polyline among the two; symmetric difference and
 * union take two polygons; difference and intersection any two. The results go into the first
 * graphic's layer with the symbol and attributes of the picked graphic of the same type; the
 * panel then closes and the map returns to plain selection. Otherwise the hint stays.
 */
class GeometryOperationListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.selectedGraphics.size != 2) return
        val first = activity.selectedGraphics[0]
        val second = activity.selectedGraphics[1]
        val a = first.geometry
        val b = GeometryEngine.project(second.geometry, a.spatialReference)
        val results: List<Geometry> = when (AppInstanceProvider.getApplication().mapType) {
            DrawMode.CLIP -> if (a.geometryType != GeometryType.POLYGON || b.geometryType == GeometryType.POINT) return
                else listOf(GeometryEngine.clip(a, b.extent))
            DrawMode.INTERSECTION -> listOf(GeometryEngine.intersection(a, b))
            DrawMode.SYMMETRIC_DIFFERENCE -> if (a.geometryType != GeometryType.POLYGON || b.geometryType != GeometryType.POLYGON) return
                else listOf(GeometryEngine.symmetricDifference(a, b))
            DrawMode.CUT -> if (b is Polyline) GeometryEngine.cut(a, b) else if (a is Polyline) GeometryEngine.cut(b, a) else return
            DrawMode.DIFFERENCE -> listOf(GeometryEngine.difference(a, b))
            DrawMode.UNION -> if (a.geometryType != GeometryType.POLYGON || b.geometryType != GeometryType.POLYGON) return
                else listOf(GeometryEngine.union(a, b))
            else -> return
        }.filter { !it.isEmpty }
        if (results.isEmpty()) {
            Toast.makeText(activity, "两个图形不相交", Toast.LENGTH_SHORT).show()
            return
        }
        for (geometry in results) {
            val source = if (second.geometry.geometryType == geometry.geometryType && first.geometry.geometryType != geometry.geometryType) second else first
            val graphic = Graphic(geometry, LinkedHashMap(source.attributes), source.symbol)
            val id = when (geometry.geometryType) {
                GeometryType.POINT -> "DD_P_"
                GeometryType.MULTIPOINT -> "DD_M_"
                GeometryType.POLYLINE -> "DD_L_"
                else -> "DD_G_"
            } + activity.generateId()
            graphic.attributes["id"] = id
            activity.graphicMap[id] = graphic
            first.graphicsOverlay.graphics.add(graphic)
        }
        activity.resetEditing()
        activity.resetEditState()
        AppInstanceProvider.getApplication().mapType = DrawMode.NORMAL
    }
}
