/*
 * Runs as a no-argument task that loads a stored graphic into the sketch editor and then posts a
 * UI update. For a graphic whose "type" attribute is "CIRCLE", it rebuilds the radius from the
 * "radius" attribute. A radius segment is laid out in the wkid reference and measured after
 * projection to Web Mercator. The editor then receives a two-point line from the centre, not the
 * shape itself. Every other graphic goes to the editor unchanged, and in both branches the
 * UiTaskRunnable is posted only after replaceGeometry returns.
 */
package app.gis.ui

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.ui.UiTaskRunnable
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.SketchEditor
import com.luck.picture.lib.thread.PictureThreadUtils
import kotlin.math.pow
import kotlin.math.sqrt

internal class CircleSketchTask(val graphic:Graphic, val wkid:Int, val editor: SketchEditor, val layout:LinearLayout, val button:ImageButton, val host: CalloutController, val progressBar: ProgressBar):() -> Unit {
    override fun invoke() {
        val geometry = GeometryEngine.boundary(graphic.geometry)
        // This is an exact string match, so a missing attribute or any other value takes the else
        // branch.
        val isCircle= graphic.attributes["type"] == "CIRCLE"
        if (isCircle){
            val center = geometry.extent.center
            val point = GeometryEngine.project(center, SpatialReference.create(wkid)) as Point
            // The radius attribute is read as text and parsed, so a missing value parses "null"
            // and throws NumberFormatException. The offset is added along x in the wkid units.
            val pointCheck = Point(
                point.x + graphic.attributes["radius"].toString().toDouble(),
                point.y
            )
            // 把半径端点投影到Web墨卡托以计算实际半径
            val checkPolyline =
                GeometryEngine.project(
                    Polyline(PointCollection(listOf(point, pointCheck)), SpatialReference.create(wkid)),
                    SpatialReferences.getWebMercator()
                ) as Polyline
            val endPoint = checkPolyline.parts.partsAsPoints.elementAt(1)
            val startPoint =
                checkPolyline.parts.partsAsPoints.elementAt(0)
            val distance = endPoint.x - startPoint.x
            val distance2 = endPoint.y - startPoint.y
            // This is the straight-line length of the projected segment: for example, an offset of
            // (3, 4) gives 5.
            val circleRadius = sqrt(
                distance.pow(2.0) + distance2.pow(2.0)
            )
            // The measured radius is added to x in the boundary's own spatial reference, which
            // gives a segment from the centre to the rim.
            val circleEditedPolygon = PointCollection(
                listOf(center, Point(center.x + circleRadius, center.y, geometry.spatialReference))
            )
            val myCircleLine = Polyline(circleEditedPolygon, geometry.spatialReference)
            editor.replaceGeometry(myCircleLine)


        } else {
            editor.replaceGeometry(graphic.geometry)
        }
        PictureThreadUtils.runOnUiThread(UiTaskRunnable(layout,button,host,progressBar,6))
    }
}
