/*
 * Reads a comma-separated points file on the calling thread and turns each usable line into a
 * point graphic with a coordinate label, collecting all of them in one GraphicsOverlay. While
 * reading, invoke posts progress updates to the UI thread. It registers each graphic in the
 * activity's graphicMap under a key built from a timestamp prefix and the activity's labelCounter.
 * It then hands the finished overlay to OverlayLoadTask2 on the UI thread. After the read, whether
 * it succeeded or failed, it posts tasks for the progress bar and the activity, waits three
 * seconds and posts one more activity task. Because invoke blocks on file I/O and the sleep,
 * calling it on the UI thread would stall the interface.
 */
package app.ui

import android.widget.ProgressBar
import app.geo.MapConfig
import com.esri.arcgisruntime.arcgisservices.LabelDefinition
import com.esri.arcgisruntime.arcgisservices.LabelingPlacement
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.labeling.SimpleLabelExpression
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.TextSymbol
import com.raldetro.app.MainActivity
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.jvm.internal.Ref

/**
 * fieldNames is typed Any, but invoke casts it to a list of column indexes; any other type makes
 * every line fail the cast inside the inner try and be skipped.
 */
class MapFileLoader(
    val filePath: String,
    val activity: MainActivity,
    val fieldNames: Any,
    val spatialRefWkid: Int,
    val layerName: String,
    val progressBar: ProgressBar
) : () -> Unit {

    override fun invoke() {
        val pointsFile = File(filePath)
        // The counter is a shared mutable box, so the ImportProgressRunnable and OverlayLoadTask2
        // instances hold the same object rather than a copied number.
        val progress = Ref.IntRef()
        val mainActivity = activity
        val t = fieldNames
        val svrWkid = spatialRefWkid
        val layName = layerName
        try {
            val graphicsOverlay = GraphicsOverlay()
            BufferedReader(FileReader(pointsFile)).use { reader ->
                for (line in reader.lineSequence()) {
                    mainActivity.runOnUiThread(ImportProgressRunnable(progress, mainActivity))
                    // The count covers every line read, including blank, header and unparsable
                    // ones, because it is incremented before parsing.
                    progress.element++
                    try {
                        val convertPt = line.split(",")
                        // A line with no comma, including an empty line, splits into a single
                        // element and yields no graphic.
                        if (convertPt.size <= 1) continue
                        // fieldNames holds the column indexes of x, y and the optional z
                        val t1 = t as MutableList<*>
                        // With indexes [0, 1, 2], the line "500.5,200.25,10" gives x 500.5, y
                        // 200.25 and z 10.0; a non-numeric field such as a header throws
                        // NumberFormatException, and the catch below drops that line.
                        val n1 = convertPt[t1[0] as Int].toDouble()
                        val n2 = convertPt[t1[1] as Int].toDouble()
                        var z: Double = 0.0
                        // z stays 0.0 unless the line has more than two fields and a third index
                        // was given; an index past the end of the line throws, and the line is
                        // dropped.
                        if (convertPt.size > 2 && t1.size > 2) {
                            z = convertPt[t1[2] as Int].toDouble()
                        }
                        val ssref: SpatialReference = SpatialReference.create(svrWkid)
                        val pt: Point = Point(n1, n2, z, ssref)
                        // geographic coordinate systems are labelled with more decimal places
                        val digit = when (svrWkid) {
                            4214, 4326, 4490, 4555, 4610 -> 8
                            else -> 4
                        }
                        // The map keeps insertion order and holds only strings; "label" stacks x,
                        // y and z on three lines and is the field that the [label] expression
                        // below reads.
                        val attr: MutableMap<String, String> = linkedMapOf()
                        attr.put("name", "")
                        attr.put("text", "")
                        attr.put("pointColor", "-65536")
                        attr.put("pointSize", "6")
                        attr.put("angle", "0")
                        attr.put("type", "POINT")
                        attr.put(
                            "label",
                            mainActivity.formatNumber(n1, digit) + "\n" + mainActivity.formatNumber(n2, digit) + "\n" + mainActivity.formatNumber(z, digit)
                        )
                        attr.put("fieldToJson", "null")
                        attr.put("geometryType", pt.geometryType.toString())
                        attr.put("pointStyle", "0")
                        val simpleMarkerSymbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, -65536, 6f)
                        // The MapConfig instance is not kept; only the static label size and
                        // colours are read after constructing it.
                        MapConfig(mainActivity, 12)
                        val textLblSize = MapConfig.graphicLabelSize
                        val textLblColor = MapConfig.graphicLabelColor
                        val textHaloColor = MapConfig.graphicHaloColor
                        val textSymbol = TextSymbol().apply {
                            text = ""
                            size = textLblSize
                            color = textLblColor
                            outlineColor = textLblColor
                            outlineWidth = 1f
                            haloColor = textHaloColor
                            haloWidth = 1f
                        }
                        // The bracketed expression takes the label text from each graphic's label
                        // attribute, not from the symbol's empty text.
                        val labelExpr: SimpleLabelExpression = SimpleLabelExpression("[label]")
                        val labelDefinition: LabelDefinition = LabelDefinition(labelExpr, textSymbol)
                        labelDefinition.setUseCodedValues(true)
                        labelDefinition.setPlacement(LabelingPlacement.AUTOMATIC)
                        val graphic: Graphic = Graphic(pt, attr as MutableMap<String, Any>, simpleMarkerSymbol)
                        graphicsOverlay.graphics?.add(graphic)
                        // One label definition is added per point, so the overlay ends up with as
                        // many label definitions as graphics.
                        graphicsOverlay.labelDefinitions?.add(labelDefinition)
                        val prefix = MainActivity.getTimestampFolder()
                        mainActivity.labelCounter = mainActivity.labelCounter + 1
                        // The same prefix and counter form both the graphic's id and, with DD_P_
                        // in front, its graphicMap key; for example, prefix P and counter 5 give
                        // id P5 and key DD_P_P5.
                        graphic.attributes["id"] = prefix + mainActivity.labelCounter
                        mainActivity.graphicMap.put("DD_P_" + prefix + mainActivity.labelCounter, graphic)
                    } catch (e: Exception) {
                        // lines that cannot be parsed are skipped
                    }
                }
                // This is posted inside use, so it runs only if the file opened; if opening or
                // reading throws, the outer catch skips it.
                mainActivity.runOnUiThread(OverlayLoadTask2(progress, mainActivity, graphicsOverlay, svrWkid, layName, 0))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // These posts run whether the read succeeded or failed, because the outer catch swallows
        // the exception.
        mainActivity.runOnUiThread(ProgressBarVisibilityTask(progressBar, 0))
        // the loading panel DialogConfirmListener showed goes with its bar
        mainActivity.runOnUiThread(MainActivityRunnable(mainActivity, 19))
        // The sleep blocks this thread, so the final activity task is posted three seconds after
        // the previous ones.
        Thread.sleep(3000)
        mainActivity.runOnUiThread(MainActivityRunnable(mainActivity, 16))
    }
}
