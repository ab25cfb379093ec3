/*
 * Labels a line segment with its length by placing a text graphic at the segment's midpoint on a
 * given overlay. The segment's endpoints are projected into the wkid reference and joined into a
 * two-point polyline. The midpoint is then found along that line and projected to WGS 84 for the
 * label. If both endpoints project to NaN, or collecting them throws, a status runnable is posted
 * and no label is added.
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
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.luck.picture.lib.thread.PictureThreadUtils

class MidpointLabelTask(val wkid: Int, val source: CalloutController, val polylineOverlay: GraphicsOverlay, val progressBar: ProgressBar) :
    Function1<Segment, Unit> {

    override fun invoke(segment: Segment) {
        addMidpointGraphic(segment)
    }

    private fun addMidpointGraphic(segment: Segment) {
        val startPoint = GeometryEngine.project(segment.startPoint, SpatialReference.create(wkid)) as Point
        val endPoint = GeometryEngine.project(segment.endPoint, SpatialReference.create(wkid)) as Point

        val mSr = SpatialReference.create(wkid)
        val pnts = PointCollection(mSr)

        try {
            // If only one endpoint has a NaN x, the code goes on and builds the line anyway.
            if (startPoint.x.isNaN() && endPoint.x.isNaN()) {
                PictureThreadUtils.runOnUiThread(StatusRunnable(source,progressBar,13))
                return
            }else{
                println("----------------" + startPoint.x + "\n" + endPoint.x)
                pnts.add(startPoint)
                pnts.add(endPoint)
            }

        } catch (e: Exception) {
            PictureThreadUtils.runOnUiThread(StatusRunnable(source,progressBar,14))
            return
        }

        val polyline = Polyline(pnts)

        // The distance to the midpoint is half the straight-line distance, measured in the units
        // of wkid.
        val midPointtosee = GeometryEngine.createPointAlong(polyline, GeometryEngine.distanceBetween(startPoint,endPoint)/2.0)  //获取计算后的中心点

        val midPoint = GeometryEngine.project(midPointtosee, SpatialReferences.getWgs84()) as Point //转换投影坐标系

        // The label text comes from source.formatLength applied to the projected two-point line.
        val graphic = TextGraphicFactory(source.context,source.mapView).createTextGraphic(midPoint,source.formatLength(polyline))  //创建点文本对象

        polylineOverlay.graphics?.add(graphic)  //图层添加图形
    }
}
