/*
 * Adds a length label to an overlay, one segment per call. Both endpoints are projected into the
 * wkid reference and joined as a polyline. The point halfway along that line is projected to WGS84
 * and anchors a text graphic whose text is host.formatLength of the polyline. Bad input ends
 * early, posting a StatusRunnable to the UI thread instead of adding a label.
 */
package app.gis.ui

import android.widget.ProgressBar
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.Segment
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.luck.picture.lib.thread.PictureThreadUtils

internal class SegmentLabelTask(val wkid:Int, val host: CalloutController, val overlay: GraphicsOverlay, val progressBar: ProgressBar):Function1<Segment,Unit> {
    override fun invoke(segment: Segment) {
            val point:Point
            val start = GeometryEngine.project(segment.startPoint, SpatialReference.create(wkid)) as Point
            val end = GeometryEngine.project(segment.endPoint, SpatialReference.create(wkid)) as Point
            val pointCollection = PointCollection(SpatialReference.create(wkid))
            try {
                // The task stops only when both x values are NaN; a single NaN endpoint still goes
                // on.
                if ((start.x.isNaN() && end.x.isNaN())) {
                    PictureThreadUtils.runOnUiThread(StatusRunnable(this.host, this.progressBar,10))
                    return
                }
                pointCollection.add(start)
                pointCollection.add(end)
            }catch (e: Exception){
                PictureThreadUtils.runOnUiThread(StatusRunnable(this.host, this.progressBar,11))
                return
            }
            val polyline = Polyline(pointCollection)
            // This is half the endpoint distance: for example, endpoints 120 apart place the label
            // 60 along the line.
            val midpoint = GeometryEngine.createPointAlong(
                polyline, GeometryEngine.distanceBetween(start, end) / 2.0
            )
            val webMercatorMidpoint = GeometryEngine.project(
                midpoint, SpatialReferences.getWgs84()
            )
            point = webMercatorMidpoint as Point
            val segmentLengthLabelGraphic: Graphic =
                TextGraphicFactory(this.host.context, this.host.mapView)
                   .createTextGraphic(point, host.formatLength(polyline))
            val segmentLengthLabelGraphic2: Graphic =
                segmentLengthLabelGraphic
            // Because of the safe call, nothing is added if the overlay returns no graphics list.
            overlay.graphics?.add(segmentLengthLabelGraphic2)
    }
}
