/*
 * Background job that parses a KML or KMZ file into a GraphicsOverlay through KmlLoader and
 * registers it with the activity. The overlay is written into importLyr before its size is
 * checked, so the caller gets it back even when it is empty. A non-empty overlay is added to the
 * map view and wrapped in a LayerEntry stored in overlayMap under a fresh id. The attrs map handed
 * to KmlLoader is merged into graphicMap, then a success runnable and, three seconds later, a
 * MainUiRunnable are posted to the UI thread. Empty layers and exceptions follow the same two-step
 * path with LoadErrorRunnable.
 */
package com.raldetro.app

import app.geo.MapConfig
import android.widget.ProgressBar
import app.ui.FileType

import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay

import java.io.File
import java.io.FileInputStream

import kml.KmlLoader

import kotlin.jvm.internal.Ref


class LoadLayerTask(
    private val importLyr: Ref.ObjectRef<GraphicsOverlay?>,
    private val  format: FileType,
    private val activity: MainActivity,
    private val attrs: Map<String, Graphic>,
    private val importPath: String,
    private val pbBody: ProgressBar
) : () -> Unit {
    override fun invoke() {
        var graphicsOverlay: GraphicsOverlay
        try {
            when (format) {
                FileType.KML -> {
                    activity.infoText.text = "    正在加载kml数据...    "
                    //通过KmlLoader解析得到graphicsOverlay
                    val kml = KmlLoader(activity,
                        activity.infoText,activity.mapView,activity.graphicCounter,attrs)
                    graphicsOverlay = kml.loadOverlay(
                        FileInputStream(File(importPath)),importPath)
                }

                FileType.KMZ -> {
                    activity.infoText.text = "    正在加载kmz数据...    "
                    //通过KmlLoader解析得到graphicsOverlay
                    val kmz = KmlLoader(activity,
                        activity.infoText,activity.mapView,activity.graphicCounter,attrs)
                    // KMZ differs only in the input stream, which comes from openKmz instead of a
                    // plain FileInputStream.
                    graphicsOverlay = kmz.loadOverlay(
                        kmz.openKmz(File(importPath)),importPath)
                }
                else ->{
                    // Any other format returns at once without setting importLyr or posting any UI
                    // update.
                    return
                }
            }
//            此处得到graphicsOverlay
            importLyr.element = graphicsOverlay
            val size = graphicsOverlay.graphics.size
            if (size > 0) {
                activity.mapView.graphicsOverlays.add(graphicsOverlay)
                //            完善标识符
                val name = File(importPath).name
                val style = MapConfig.getGcsDescription(
                    activity, 4326
                )
                // The label is the file name up to its first dot, with spaces and colons removed;
                // e.g. "My Map: v1.kml" becomes "MyMapv1".
                val label = name.split(".")[0].split(".")[0].replace(" ", "").replace(":", "")
                val layerEntry = LayerEntry(importPath,label,0,
                    4326,format,0,style,null,"UTF-8",graphicsOverlay)
//                收集layer 和时间戳
                activity.overlayMap[activity.generateId()] = layerEntry
//                收集图形和时间戳
                activity.graphicMap.putAll(attrs)
                activity.runOnUiThread(LoadSuccessRunnable(
                        activity,name,pbBody,importPath,importLyr))
                // The sleep blocks whichever thread runs invoke, so this task must not run on the
                // UI thread.
                Thread.sleep(3000)
                activity.runOnUiThread(MainUiRunnable(activity,8))
            }else{
                //           图层中没有图形
                activity.runOnUiThread(LoadErrorRunnable(activity,importPath,pbBody,0))
                Thread.sleep(3000)
                activity.runOnUiThread(MainUiRunnable(activity,9))
            }
        }catch (e:java.lang.Exception){
            // Failures can come from opening the file, parsing, or registering the layer; if the
            // failure came after importLyr was set, it still holds the overlay.
            activity.runOnUiThread(LoadErrorRunnable(activity,importPath,pbBody,1))
            Thread.sleep(3000)
            activity.runOnUiThread(MainUiRunnable(activity,10))
        }
    }
}
