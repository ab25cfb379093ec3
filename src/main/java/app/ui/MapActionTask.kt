/*
 * Builds a Runnable that does one of two map UI jobs, chosen by the constructor used. Mode 0
 * decodes an image file and places it as a picture graphic at a map point, in the selected
 * graphics overlay or in a new one. Mode 1 opens a bottom sheet listing graphics reported as
 * invalid by a topology check. The untyped fields first and second are cast back in run()
 * according to mode, so they must match the constructor that set it. run() reads and changes
 * shared state on the activity and the application's selectedId, and it touches Android views, so
 * it must be called on the main thread.
 */
package app.ui

import kotlin.jvm.internal.Ref
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.arcgisservices.LabelDefinition
import com.esri.arcgisruntime.arcgisservices.LabelingPlacement
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.labeling.SimpleLabelExpression
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.TextSymbol
import com.raldetro.app.DidianMainApplication
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import app.gis.ui.TopologyResultAdapter2
import app.geo.MapConfig
import app.support.AppHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File

class MapActionTask : Runnable {
    /**
     * 0 places an image and 1 shows topology results; run() treats any value other than 0 as the
     * topology case.
     */
    val mode: Int
    val activity: MainActivity
    /**
     * Holds a File in mode 0 and the List<Graphic> of invalid graphics in mode 1.
     */
    val first: Any
    /**
     * Holds the map Point in mode 0 and the layer list in mode 1.
     */
    val second: Any
    /**
     * In mode 0 this is the on-screen size in pixels of the image's longer side; in mode 1 it is
     * the layer count passed to the dialog's dismiss and cancel listeners.
     */
    val size: Int

    /**
     * Sets up the topology-result mode.
     */
    constructor(activity: MainActivity, error: List<Graphic>,
                layers: List<*>, size: Int) {
        mode = 1
        this.activity = activity
        this.first = error
        this.second = layers
        this.size = size
    }

    /**
     * Sets up the image-placement mode.
     */
    constructor(file: File, activity: MainActivity,
                point: Point, size: Int) {
        mode = 0
        this.first = file
        this.activity = activity
        this.second = point
        this.size = size
    }

    override fun run() {
        val activity = this.activity

        when (mode) {
            0 -> {
                val file = this.first as File
                val point = this.second as Point
                val locateWidth = this.size
                val bitmap: Bitmap? = AppHelper.decodeBitmap(file)
                // If decoding returns null, nothing else in this branch runs, and progress and
                // hint views keep their current state.
                if (bitmap != null) {
                    // 重绘图片
                    val drawableBitmap = BitmapDrawable(null, MapConfig.cropCircleBitmap(activity, bitmap.width,
                            bitmap.height, bitmap))
                    val high = 12
                    MapConfig(activity, high)
                    val labelSize = MapConfig.graphicLabelSize
                    val labelColor = MapConfig.graphicLabelColor
                    val labelHaloColor = MapConfig.graphicHaloColor
                    val symbol = TextSymbol()
                    symbol.text = ""
                    symbol.size = labelSize
                    symbol.color = labelColor
                    symbol.outlineColor = labelColor
                    symbol.outlineWidth = 1.0f
                    symbol.haloColor = labelHaloColor
                    symbol.haloWidth = 1.0f
                    // 计算图片左上角屏幕坐标(点位 x、y 各减去一半宽、高)
                    // 及右下角屏幕坐标(点位 x、y 各加上一半宽、高)
                    var ratio = bitmap.getWidth().toFloat()
                    if (ratio < bitmap.getHeight()) {
                        ratio = bitmap.getHeight().toFloat()
                    }
                    val widthRatio = bitmap.getWidth().toFloat() / ratio
                    val heightRatio = bitmap.getHeight().toFloat() / ratio

                    val halfWidth = (widthRatio * locateWidth / 2).toInt()
                    // These four values are the screen box centred on the point's screen position.
                    // Screen y grows downward, so top is y minus half the height.
                    val screenLeft = activity.getMapView().locationToScreen(point).x - halfWidth
                    val screenRight = halfWidth + activity.getMapView().locationToScreen(point).x
                    val halfHeight = (locateWidth * heightRatio / 2).toInt()
                    val screenTop = activity.getMapView().locationToScreen(point).y - halfHeight
                    val screenBottom = halfHeight + activity.getMapView().locationToScreen(point).y
                    // The box corners are converted back to map locations and projected to WGS84.
                    // The top-left corner gives the top Y and left X, and the bottom-right corner
                    // gives the bottom Y and right X. A point's extent centre is the point itself.
                    val captureFramYTop = GeometryEngine.project(activity.getMapView().screenToLocation(android.graphics.Point(
                            screenLeft, screenTop)), SpatialReferences.getWgs84()).getExtent().getCenter().getY()
                    val captureFramYBottom = GeometryEngine.project(activity.getMapView().screenToLocation(android.graphics.Point(
                            screenRight, screenBottom)), SpatialReferences.getWgs84()).getExtent().getCenter().getY()
                    val captureFramXRight = GeometryEngine.project(activity.getMapView().screenToLocation(android.graphics.Point(
                            screenRight, screenBottom)), SpatialReferences.getWgs84()).getExtent().getCenter().getX()
                    val captureFramXLeft = GeometryEngine.project(activity.getMapView().screenToLocation(android.graphics.Point(
                            screenLeft, screenTop)), SpatialReferences.getWgs84()).getExtent().getCenter().getX()
                    // 创建graphic
                    val picture = MapConfig.createPictureGraphic("0", "", point,
                            drawableBitmap, file.getName(), locateWidth.toFloat(),
                            "", Color.parseColor("#FFFFFFFF"),
                            captureFramYTop, captureFramYBottom, captureFramXRight,
                            captureFramXLeft, 0f, "LOCAL")
                    // Labels show each graphic's "name" attribute and are placed automatically.
                    val definition = LabelDefinition(SimpleLabelExpression("[name]"), symbol)
                    definition.setUseCodedValues(true)
                    definition.setPlacement(LabelingPlacement.AUTOMATIC)
                    val layers = activity.overlayMap
                    val polygons = activity.graphicMap
                    // If the selected id names a known overlay, the picture goes there. Otherwise
                    // a new overlay is created, registered and made the selected one.
                    if (layers.containsKey(
                                    DidianMainApplication.getInstance().selectedId)) {
                        val layerInfo = layers[DidianMainApplication.getInstance().selectedId]
                        val overlay = layerInfo!!.getOverlay()
                        overlay.getGraphics().add(picture)
                        val labelDefinitions = overlay.getLabelDefinitions()
                        labelDefinitions?.add(definition)
                        overlay.setLabelsEnabled(true)
                        // This is a fresh key from createLayerKey, not the selected id, so the
                        // graphic id does not contain the overlay's own key.
                        val layerKey = activity.createLayerKey()
                        // drawCount is incremented before it is used. The id "DD_B_" + layerKey +
                        // drawCount is stored both on the graphic and as its key in graphicMap, so
                        // both places must use the same counter value.
                        activity.drawCount = (activity.drawCount + 1)
                        picture.getAttributes().put("id",
                                "DD_B_" + layerKey + activity.drawCount)
                        picture.getAttributes().put("layerName",
                                layerInfo.getName().replace(" ", "", false))
                        polygons.put("DD_B_" + layerKey + activity.drawCount, picture)
                    } else {
                        // This replaces whatever overlay newOverlay referenced before. The
                        // previous one stays reachable only through overlayMap and the map view.
                        activity.newOverlay = GraphicsOverlay()
                        activity.newOverlay.getGraphics()?.add(picture)
                        activity.newOverlay.getRenderer()
                        val labelDefinitions = activity.newOverlay
                                .getLabelDefinitions()
                        labelDefinitions?.add(definition)
                        val gcs = MainActivity.getLayerIndex(picture)
                        val gcsDescription = MapConfig.getGcsDescription(activity, gcs)
                        // The new overlay is recorded with the GCS index and description derived
                        // from the picture graphic.
                        val layerInfo = OverlayLayerConfig("null",
                                "新建图片层", 0, gcs,
                                FileType.NONE, 0, gcsDescription, null,
                                "UTF-8", activity.newOverlay)
                        val layerKey = activity.createLayerKey()
                        // Making the new key the selected id means the next image placement takes
                        // the first branch and reuses this overlay.
                        DidianMainApplication.getInstance().selectedId = layerKey
                        layers[layerKey] = layerInfo
                        // The overlay is only drawn once it is added to the map view's overlays.
                        activity.mapView.getGraphicsOverlays().add(activity.newOverlay)
                        activity.drawCount = (activity.drawCount + 1)
                        picture.getAttributes().put("id",
                                "DD_B_" + layerKey + activity.drawCount)
                        picture.getAttributes().put("layerName",
                                "图形层".replace(" ", "", false))
                        polygons.put("DD_B_" + layerKey + activity.drawCount, picture)
                        activity.newOverlay.setLabelsEnabled(true)
                    }
                    // After placement, the layer button is shown and the progress and hint views
                    // are hidden.
                    activity.getLayerButton().setVisibility(View.VISIBLE)
                    activity.showProgress(show = false)
                    activity.getHintView()?.setVisibility(View.GONE)
                }
            }
            else -> {
                val error = this.first as List<Graphic>
                val layers = this.second as List<*>
                val layerSize = this.size
                // Progress is hidden before the result dialog is built.
                activity.showProgress(0, 0, false)
                // The count text and dialog title both show how many invalid graphics were found.
                activity.getCountText().setText("    拓扑了 " + error.size + " 处无效图形    ")
                activity.topologyDialog = BottomSheetDialog(activity)
                val view = LayoutInflater.from(activity)
                        .inflate(R.layout.layer_topology_geo, null,
                                false)
                val recyclerView = view
                        .findViewById<View>(R.id.layer_topology_geo) as RecyclerView
                val viewTitle = view.findViewById<View>(R.id.topology_title) as TextView
                viewTitle.setText("无效图形(" + error.size + ")")
                // A mutable holder, starting as an empty list, is shared with the selection
                // handler so the handler can replace its contents across selections.
                val symbolType = Ref.ObjectRef<Any?>()
                symbolType.element = emptyList<Graphic>()
                val layoutManager = LinearLayoutManager(activity)
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                recyclerView.setLayoutManager(layoutManager)
                // The adapter is built from the invalid graphics and the activity's overlayMap.
                recyclerView.setAdapter(TopologyResultAdapter2(activity, error,
                        activity.overlayMap))
                (recyclerView.getAdapter() as TopologyResultAdapter2).notifyDataSetChanged()
                (recyclerView.getAdapter() as TopologyResultAdapter2).listener =
                        GraphicSelectHandler(symbolType, error, activity, layers)
                // The dismiss and cancel listeners both receive the layer count and list, so
                // closing the sheet either way reaches them.
                activity.topologyDialog!!
                        .setOnDismissListener(LayerDismissListener(layerSize, layers))
                activity.topologyDialog!!
                        .setOnCancelListener(LayerCancelListener(layerSize, layers))
                // The content view must be set before show(), or the sheet would open without the
                // inflated list.
                activity.topologyDialog!!.setContentView(view)
                activity.topologyDialog!!.show()
            }
        }
    }

}
