/*
 * Runs as a background job that labels a polyline's vertices with projected coordinates and then
 * registers the result as a new overlay. Each segment's start point is projected to the spatial
 * reference whose id is `layerIndex`, and a two-line x/y text graphic is added to `overlay`. The
 * whole graphic is then projected to WGS84 and parsed from its text form into a multipoint
 * graphic. The overlay is added to the map view and stored in `overlayMap`. Progress bar codes 5
 * and 6 and status codes 4, 5 and 6 are posted to the UI thread through
 * `PictureThreadUtils.runOnUiThread`.
 */
package app.gis.ui

import android.widget.ProgressBar
import app.geo.MapConfig
import app.ui.FileType
import app.ui.OverlayLayerConfig
import app.ui.ProgressBarVisibilityTask
import com.esri.arcgisruntime.geometry.Multipoint
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.luck.picture.lib.thread.PictureThreadUtils

class PolylineLabelRetryTask(
    private val layerIndex: Int,
    private val progressBar: ProgressBar,
    private val polyline: Polyline,
    private val graphic: Graphic,
    private val overlay: GraphicsOverlay,
    private val host: CalloutController,
    private val overlayMap: MutableMap<String, OverlayLayerConfig>
) : () -> Any? {

    /**
     * Only the progress and status updates are posted to the UI thread. Projection, parsing and
     * the `overlayMap` write happen on whatever thread calls this.
     */
    override fun invoke(): Any? {
        val bar = progressBar
        PictureThreadUtils.runOnUiThread(ProgressBarVisibilityTask(bar, 5))
        // Only the start point of each segment is labeled. For a part A-B-C the segments are AB
        // and BC, so A and B get labels and C does not.
        val partIt = polyline.parts.iterator()
        val marker = overlay
        val ctrl = host

        while (partIt.hasNext()) {
            val part = partIt.next()
            val ptIt = part.listIterator()

            while (ptIt.hasNext()) {
                // If the projection throws, status 5 is posted and the `break` leaves only this
                // part's loop, so labeling goes on with the next part.
                val pt = try {
                    GeometryEngine.project(ptIt.next().startPoint, SpatialReference.create(layerIndex)) as Point
                } catch (e: Exception) {
                    PictureThreadUtils.runOnUiThread(
                        StatusRunnable(ctrl, bar, 5)
                    )
                    break
                }
                try {
                    // A NaN x means the projection produced no usable coordinate. Status 4 is
                    // posted and the rest of this part is skipped.
                    if (pt.x.isNaN()) {
                        PictureThreadUtils.runOnUiThread(
                            StatusRunnable(ctrl, bar, 4)
                        )
                        break
                    }
                } catch (e: Exception) {
                    PictureThreadUtils.runOnUiThread(
                        StatusRunnable(ctrl, bar, 5)
                    )
                    break
                }

                // Each label text is x, a line break and y, each passed to `formatDecimal` with 4.
                val textGen = TextGraphicFactory(ctrl.context, ctrl.mapView)
                val label = textGen.createTextGraphic(
                    pt,
                    CalloutController.formatDecimal(pt.x, 4) + "\n" +
                            CalloutController.formatDecimal(pt.y, 4)
                )
                marker.graphics?.add(label)
            }
        }

        // The WGS84 geometry is turned into text with wkid 4326. The string "null" marks a failed
        // conversion and leads to status 6 instead of the multipoint.
        val geomText = ctrl.geometryToText(GeometryEngine.project(graphic.geometry, SpatialReferences.getWgs84()), false, 4326).toString()
        if (geomText == "null") {
            PictureThreadUtils.runOnUiThread(
                StatusRunnable(ctrl, bar, 6)
            )
        } else {
            // The text is read as space-separated "x,y" tokens. For example, "113.1,23.2
            // 113.3,23.4" gives two points. A token without a comma or with a non-numeric part
            // throws here.
            val pairs = geomText.trim()
            val tokens = pairs.split(" ")
            val pc = PointCollection(SpatialReferences.getWgs84())
            tokens.forEach { pt ->
                val comps = pt.split(",")
                pc.add(comps[0].toDouble(), comps[1].toDouble())
            }

            val multi = Multipoint(pc, SpatialReferences.getWgs84())
            val gr = GraphicFactory2.createMultipointGraphic(GraphicFactory2(), multi)
            marker.graphics?.add(gr)

            // Progress code 6 is posted before the overlay is attached to the map view.
            PictureThreadUtils.runOnUiThread(
                ProgressBarVisibilityTask(bar, 6)
            )
            ctrl.mapView.graphicsOverlays.add(marker)

            val stamp = CalloutController.buildTimeStamp()
            val gcs = MapConfig.getGcsDescription(ctrl.context, layerIndex)
            // The key is "lable" plus a timestamp, so two runs with the same timestamp would share
            // one `overlayMap` entry.
            val key = "lable" + stamp
            overlayMap[key] = OverlayLayerConfig(
                "null",
                "图形坐标标注",
                0,
                layerIndex,
                FileType.NONE,
                6,
                gcs,
                null,
                "UTF-8",
                marker
            )
        }
        // `Unit` is returned whether or not the multipoint step ran.
        return Unit
    }
}
