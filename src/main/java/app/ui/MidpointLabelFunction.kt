/*
 * Puts a text label at the midpoint of a map segment. The segment's ends are projected into the
 * given wkid and joined into a two-point polyline. The point half its length along that line
 * becomes the label position, and the label text comes from the activity for that polyline. If the
 * end points cannot be added to the collection, the segment gets no label.
 */
package app.ui

import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.Segment
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.raldetro.app.MainActivity
import app.gis.ui.TextGraphicFactory

class MidpointLabelFunction(
    private val wkid: Int,
    private val overlay: GraphicsOverlay,
    private val activity: MainActivity
) : (Segment) -> Unit {
    override fun invoke(segment: Segment) {
        val startPoint = GeometryEngine.project(segment.getStartPoint(), SpatialReference.create(wkid)) as Point
        val endPoint = GeometryEngine.project(segment.getEndPoint(), SpatialReference.create(wkid)) as Point
        val pointCollection = PointCollection(SpatialReference.create(wkid))
        // If adding a point throws, the segment is skipped without a label.
        try {
            pointCollection.add(startPoint)
            pointCollection.add(endPoint)
        } catch (e: Exception) {
            return
        }

        val polyline = Polyline(pointCollection)
        val distance = GeometryEngine.distanceBetween(startPoint, endPoint)
        // The distance and the polyline share one spatial reference, so half the distance lands at
        // the midpoint. For example, ends 100 units apart give a point 50 units along.
        val midpoint = GeometryEngine.project(GeometryEngine.createPointAlong(polyline, distance / 2), SpatialReference.create(wkid)) as Point

        overlay.getGraphics().add(
            TextGraphicFactory(activity, activity.getMapView())
                .createTextGraphic(midpoint, activity.getLabelText(polyline))
        )
    }
}
