/*
 * Runs as a background job that labels each segment start point of a polyline with coordinates
 * projected to the reference id `layerIndex`. It adds those text graphics, then a WGS84 multipoint
 * built from the graphic's text form, to `overlay`. Afterwards it attaches the overlay to the map
 * view and records it in `overlayMap`. Progress bar codes 3 and 4 and status codes 1, 2 and 3 are
 * posted to the UI thread with `PictureThreadUtils.runOnUiThread`, while the remaining work stays
 * on the calling thread.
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

class PolylineLabelTask(
    private val layerIndex: Int,
    private val progressBar: ProgressBar,
    private val polyline: Polyline,
    private val graphic: Graphic,
    private val overlay: GraphicsOverlay,
    private val host: CalloutController,
    private val overlayMap: MutableMap<String, OverlayLayerConfig>
) : () -> Any? {

    override fun invoke(): Any? {
        val bar = progressBar
        PictureThreadUtils.runOnUiThread(ProgressBarVisibilityTask(bar, 3))
        val partIterator = polyline.parts.iterator()
        val marker = overlay
        val ctrl = host

        while (partIterator.hasNext()) {
            val part = partIterator.next()
            val ptIterator = part.listIterator()

            while (ptIterator.hasNext()) {
                // This projection is not inside the try, so an exception thrown by `project` or by
                // the `Point` cast leaves `invoke` entirely.
                val pt = GeometryEngine.project(ptIterator.next().startPoint, SpatialReference.create(layerIndex)) as Point
                try {
                    // A NaN x posts status 1. The `break` skips the rest of this part only, and
                    // later parts are still labeled.
                    if (pt.x.isNaN()) {
                        PictureThreadUtils.runOnUiThread(
                            StatusRunnable(ctrl, bar, 1)
                        )
                        break
                    }
                } catch (ex: Exception) {
                    PictureThreadUtils.runOnUiThread(
                        StatusRunnable(ctrl, bar, 2)
                    )
                    break
                }

                // A new factory is built for every point. The label reads x, then y on the next
                // line, each formatted with 4 passed to `formatDecimal`.
                val labelFactory = TextGraphicFactory(ctrl.context, ctrl.mapView)
                val label = labelFactory.createTextGraphic(
                    pt,
                    CalloutController.formatDecimal(pt.x, 4) + "\n" +
                            CalloutController.formatDecimal(pt.y, 4)
                )
                marker.graphics?.add(label)
            }
        }

        // The original graphic's geometry, not `polyline`, is projected to WGS84 and converted
        // with wkid 4326.
        val geometryText = ctrl.geometryToText(
            GeometryEngine.project(graphic.geometry, SpatialReferences.getWgs84()),
            false,
            4326
        ).toString()

        // "null" is the text form of a missing result. In that case status 3 is posted and no
        // multipoint, overlay attach or map entry follows.
        if (geometryText == "null") {
            PictureThreadUtils.runOnUiThread(
                StatusRunnable(ctrl, bar, 3)
            )
        } else {
            val coordinatePairs = geometryText.trim()
            // Tokens split on single spaces are parsed as "x,y". For example, "120.5,30.2" adds
            // the point (120.5, 30.2). Doubled spaces or malformed tokens make the parsing throw.
            val tokens = coordinatePairs.split(" ")
            val pointCollection = PointCollection(SpatialReferences.getWgs84())
            tokens.forEach { coordinate ->
                val xyParts = coordinate.split(",")
                pointCollection.add(xyParts[0].toDouble(), xyParts[1].toDouble())
            }

            val multipoint = Multipoint(pointCollection, SpatialReferences.getWgs84())
            val mpGraphic = GraphicFactory2.createMultipointGraphic(GraphicFactory2(), multipoint)
            marker.graphics?.add(mpGraphic)

            // Progress code 4 is posted before the overlay is added to the map view.
            PictureThreadUtils.runOnUiThread(
                ProgressBarVisibilityTask(bar, 4)
            )
            ctrl.mapView.graphicsOverlays.add(marker)

            val timestamp = CalloutController.buildTimeStamp()
            val gcsLabel = MapConfig.getGcsDescription(ctrl.context, layerIndex)
            // The key is "lable" plus the timestamp from `buildTimeStamp`, so entries created with
            // the same timestamp replace one another.
            val key = "lable" + timestamp
            // The stored config holds the overlay itself, so it can be found later through
            // `overlayMap`.
            overlayMap[key] = OverlayLayerConfig(
                "null",
                "图形坐标标注",
                0,
                layerIndex,
                FileType.NONE,
                6,
                gcsLabel,
                null,
                "UTF-8",
                marker
            )
        }
        return Unit
    }
}
