/*
 * Projects each point of a Multipoint to wkid and adds a coordinate-label graphic for each one to
 * an overlay. It then shows the overlay on the map and registers it in lineResultMap. It runs as a
 * plain function object, and posts progress and status changes through
 * PictureThreadUtils.runOnUiThread.
 */
package app.gis.ui

import android.widget.ProgressBar
import app.geo.MapConfig
import app.ui.FileType
import app.ui.OverlayLayerConfig
import app.ui.ProgressBarVisibilityTask
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Multipoint
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.luck.picture.lib.thread.PictureThreadUtils

class PointPlotTask(
    private val points: Multipoint,
    private val viewHolder: CalloutController,
    private val progressBar: ProgressBar,
    private val wkid: Int,
    private val overlay: GraphicsOverlay,
    private val lineResultMap: MutableMap<String, OverlayLayerConfig>
) : () -> Unit {
    /**
     * If a projected point has a NaN x, or that check throws, a status is posted and the run
     * stops. Graphics already added stay in overlay, but the overlay is neither added to mapView
     * nor registered.
     */
    override fun invoke() {
        PictureThreadUtils.runOnUiThread(ProgressBarVisibilityTask(progressBar, 7))
        for (point in points.points) {
            val pointProject = GeometryEngine.project(point, SpatialReference.create(wkid)) as Point
            try {
                if (pointProject.x.isNaN()) {
                    PictureThreadUtils.runOnUiThread(StatusRunnable(viewHolder, progressBar, 7))
                    return
                }
            }
            catch (_: Exception) {
                PictureThreadUtils.runOnUiThread(StatusRunnable(viewHolder, progressBar, 8))
                return
            }
            //region -- 插代表点pos(用户取点)至地图 --
            val graphic = TextGraphicFactory(viewHolder.context, viewHolder.mapView).createTextGraphic(
                pointProject,
                "${CalloutController.formatDecimal(pointProject.x, 4)}\n${CalloutController.formatDecimal(pointProject.y, 4)}"
            )
            // The label is the projected x and y, each passed to CalloutController.formatDecimal
            // with 4, on separate lines.
            overlay.graphics?.add(graphic)
            //endregion
        }
        PictureThreadUtils.runOnUiThread(ProgressBarVisibilityTask(progressBar, 8))
        viewHolder.mapView.graphicsOverlays.add(overlay)
        val time = CalloutController.buildTimeStamp()
        val mConfigCo2000 = MapConfig.getGcsDescription(viewHolder.context, wkid)
        val configMap = OverlayLayerConfig(
            "null",
            "图形坐标标注", 0, wkid, FileType.NONE, 6, mConfigCo2000, null, "UTF-8", overlay
        )
        // The key is "lable" plus a time stamp, so a run whose stamp matches an earlier key
        // replaces that entry.
        lineResultMap["lable" + time] = configMap
    }
}
