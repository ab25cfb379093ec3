/*
 * Turns a confirmed single tap on the map into a selected point. It converts the tap to map
 * coordinates, stores the result on MainActivity and projects it to longitude and latitude. It
 * then places a marker symbol there once the symbol finishes loading. It also stores a zone-based
 * WKID in resultRef, computed from sridRef.
 */
package app.ui

import kotlin.math.roundToInt
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import app.geo.MapConfig
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.raldetro.app.MainActivity
import kotlin.jvm.internal.Ref

class MapTapListener(
    private val activity: MainActivity,
    private val mapView: MapView,
    private val sridRef: Ref.IntRef,
    private val markerHelper: MapConfig,
    private val resultRef: Ref.IntRef
) : DefaultMapViewOnTouchListener(activity, mapView) {

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // Calling super keeps the default single-tap handling of DefaultMapViewOnTouchListener.
        super.onSingleTapConfirmed(e)
        val screenPoint = Point((e.x).roundToInt(), (e.y).roundToInt())
        val mapPoint = mapView.screenToLocation(screenPoint)
        activity.selectedPoint = mapPoint
        val wgsPoint = GeometryEngine.project(
            activity.selectedPoint,
            SpatialReference.create(4326)
        ) as com.esri.arcgisruntime.geometry.Point
        val lat = wgsPoint.y
        val lon = wgsPoint.x
        // 3-degree zone number derived from the longitude
        val zone = lon.toFloat() / 3.0f
        println(
            "-----你点选的位置经纬度：$lon    $lat" +
                "   带号：${(zone).roundToInt()}"
        )
        // The zone is rounded and multiplied by 3: longitude 116.4 gives 38.8, which rounds to 39,
        // so 117 is passed to getZoneWkid.
        println("-------epsg:" + MapConfig.getZoneWkid(sridRef.element, (zone).roundToInt() * 3, false))
        val marker = Drawable.createFromPath(
            activity.getMarkFilePath(MapConfig.markUrl!!)
        ) as BitmapDrawable
        val symbolFuture: ListenableFuture<PictureMarkerSymbol> = PictureMarkerSymbol.createAsync(marker)
        // Existing overlays are cleared before the symbol loads. The done listener then gets the
        // future, the helper, the projected point, the view and the activity with mode 0.
        mapView.graphicsOverlays.clear()
        symbolFuture.addDoneListener(
            MultiTaskRunnable(symbolFuture, markerHelper, wgsPoint, mapView, activity, 0)
        )
        resultRef.element = MapConfig.getZoneWkid(sridRef.element, (zone).roundToInt() * 3, false)
        return true
    }
}
