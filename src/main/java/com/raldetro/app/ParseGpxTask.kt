/*
 * Background job that reads a GPX file and turns each track point with a usable latitude and
 * longitude into a point graphic. It walks tracks, then segments, then points in order. Each
 * graphic's id is built from activity.generateId() plus the incremented graphicCounter, and the
 * graphic is kept both in a local list and in activity.graphicMap under that id. When all points
 * are collected, the list is handed to TileLayerFactory on the UI thread together with wkid, a
 * style description for wkid and the current map mode. IOException and XmlPullParserException are
 * only printed, so in those cases no layer is built.
 */
package com.raldetro.app

import app.geo.MapConfig
import android.util.Log

import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic

import common.FileCacheHelper
import common.MapConfig

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import org.xmlpull.v1.XmlPullParserException


import io.ticofab.androidgpxparser.parser.GPXParser

class ParseGpxTask(
    private val path: String,
    private val activity: MainActivity,
    private val wkid: Int
) : () -> Unit {
    override fun invoke() {
        try {
            val gpx = GPXParser()
            //通过解析获取GPX对象
            val tracks = gpx.parse(FileInputStream(File(path)))?.tracks
            var num = 0
            MapConfig(activity)
            val mapMode = MapConfig.mapMode
            val items: MutableList<Graphic> = ArrayList<Graphic>()
            // tracks, track.trackSegments and segment.trackPoints are unwrapped with !!, so a null throws
            // NullPointerException, which neither catch below handles.
            for ((index, track) in tracks!!.withIndex()) {
                //遍历track
                Log.d(MainActivity.TAG, "track $index:")
                for ((index1, segment) in track.trackSegments!!.withIndex()) {
                    //遍历segment
                    Log.d(MainActivity.TAG, "  ---------segment $index1:")
                    for (trackPoint in segment.trackPoints!!) {
                        //遍历trackPoint
                        val speed = if (trackPoint.extensions != null) trackPoint.extensions!!.speed
                            .toDouble() else 0.0
                        val latitude = trackPoint.latitude
                        val longitude = trackPoint.longitude
                        //跳过无效或缺失的坐标
                        if (latitude.toDouble().isNaN() || longitude.toDouble()
                                .isNaN() || latitude == null || longitude == null
                        ) {
                            continue
                        }
                        // Points are built as x = longitude, y = latitude, z = elevation or 0.0,
                        // always in the reference from SpatialReferences.getWgs84(); wkid only
                        // reaches the style lookup and TileLayerFactory.
                        val point = Point(
                            longitude.toDouble(),
                            latitude.toDouble(),
                            if (trackPoint.elevation != null) trackPoint.elevation!!
                                .toDouble() else 0.0,
                            SpatialReferences.getWgs84()
                        )
                        // The counter is incremented before it is used, so with a counter of 4 and
                        // an id X this point's id becomes DD_P_X5.
                        val mDatetimeString = activity.generateId()
                        activity.graphicCounter++
                        val createPoint = FileCacheHelper().createPointGraphic(
                            id = "DD_P_" + mDatetimeString + activity.graphicCounter,//点ID
                            code = "p$num",//点编码
                            label = latitude.toDouble().toString() + "\n" + longitude.toDouble()
                                .toString(),
                            point = point,
                            time = trackPoint.time.toString(),
                            speed = speed
                        )
                        val lyrName = "gpx层"
                        // Every point carries the same layerName attribute.
                        createPoint.attributes["layerName"] = lyrName.replace(" ", "")
                        items.add(createPoint)
                        //收集图形进graphicMap
                        activity.graphicMap["DD_P_$mDatetimeString${activity.graphicCounter}"] =
                            createPoint
                        num += 1
                    }
                }
            }

            val style = MapConfig.getGcsDescription(
                activity, wkid
            )

            // This runs even when no point survived the checks, so TileLayerFactory can receive an
            // empty list.
            activity.runOnUiThread(TileLayerFactory(activity, items, wkid, style, mapMode))
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        }
    }
}
