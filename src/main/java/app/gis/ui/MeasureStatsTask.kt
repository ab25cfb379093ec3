/*
 * Walks a copy of the graphic list once, adding to caller-owned Ref counters and sums per geometry
 * type, and projects each line and polygon to wkid before measuring it. The Ref holders are both
 * inputs and outputs: nothing here resets them, so the caller must pass fresh ones or the totals
 * pile onto earlier values. After the loop it derives unit conversions and averages, builds the
 * HTML summary only if at least one graphic was counted, and posts it to the UI thread. In mode 1
 * it also flags layers whose configured index differs from wkid, and it empties the list at the
 * end.
 */
package app.gis.ui

import android.widget.TextView
import app.geo.MapConfig
import app.geo.NumberFormatter
import app.handler.DispatchRunnable
import app.ui.OverlayLayerConfig
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.view.Graphic
import com.luck.picture.lib.thread.PictureThreadUtils
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Counts the given graphics by geometry type, collects length and area statistics
 * and shows them as HTML in [textView].
 */
class MeasureStatsTask(
    private val graphics: MutableList<Graphic>,
    private val totalCount: Ref.IntRef,
    private val pointCount: Ref.IntRef,
    private val envelopeCount: Ref.IntRef,
    private val polylineCount: Ref.IntRef,
    private val mode: Int,
    private val selectedLayers: Map<String, OverlayLayerConfig>,
    private val wkid: Int,
    private val projectionHint: Ref.BooleanRef,
    private val maxLength: Ref.DoubleRef,
    private val formatter: NumberFormatter,
    private val minLength: Ref.DoubleRef,
    private val totalLength: Ref.DoubleRef,
    private val polygonCount: Ref.IntRef,
    private val maxArea: Ref.DoubleRef,
    private val minArea: Ref.DoubleRef,
    private val totalArea: Ref.DoubleRef,
    private val multipointCount: Ref.IntRef,
    private val textView: TextView
) : () -> Unit {
    /**
     * Does all measuring on the calling thread; only the text update is posted to the UI thread.
     */
    override fun invoke() {
        try {
            // toTypedArray copies the list, so the loop walks a fixed array even if graphics
            // changes meanwhile.
            val graphicArray = graphics.toTypedArray()
            for (index in graphicArray.indices) {
                // Counted before the null check, so a graphic without geometry adds to the total
                // but to no type count.
                totalCount.element++
                if (graphicArray[index].geometry == null) continue
                // Points, envelopes and multipoints are only counted; any other type adds to the
                // total alone.
                when (graphicArray[index].geometry.geometryType) {
                    GeometryType.POINT -> {
                        pointCount.element++
                    }

                    GeometryType.ENVELOPE -> {
                        envelopeCount.element++
                    }

                    GeometryType.POLYLINE -> {
                        polylineCount.element++
                        if (mode == 1) {
                            // In mode 1 the first selected layer whose overlay holds this graphic
                            // decides: if its index differs from wkid, the hint later replaces the
                            // coordinate system description. A graphic in no selected layer
                            // changes nothing.
                            for ((_, value) in selectedLayers) {
                                if (value.overlay == graphicArray[index].graphicsOverlay) {
                                    if (wkid != value.index) {
                                        projectionHint.element = true
                                    }
                                    break
                                }
                            }
                        }
                        // Projecting to wkid puts every length in the same spatial reference; a
                        // throw from project or the cast ends the loop through the catch below.
                        val line = GeometryEngine.project(
                            graphicArray[index].geometry,
                            SpatialReference.create(wkid)
                        ) as Polyline
                        val lineLength: Double = abs(GeometryEngine.length(line))
                        // The comparison uses the raw length but stores the value rounded to 3
                        // decimals, so 12.3456 is stored as 12.346.
                        if (maxLength.element < lineLength) {
                            maxLength.element = abs(
                                formatter.format(lineLength, 3).toDouble()
                            )
                        }
                        // 0.0 marks an unset minimum, so the first line always sets it; for
                        // lengths 12.3456 then 8.1 it ends as 8.1. A zero-length line sets it to
                        // 0, which the next line then overwrites.
                        if (minLength.element > lineLength || minLength.element == 0.0) {
                            minLength.element = abs(
                                formatter.format(lineLength, 3).toDouble()
                            )
                        }
                        // The total adds unrounded lengths; rounding happens only when the summary
                        // values are derived.
                        totalLength.element += abs(GeometryEngine.length(line))
                    }

                    GeometryType.POLYGON -> {
                        polygonCount.element++
                        if (mode == 1) {
                            for ((_, value) in selectedLayers) {
                                if (value.overlay == graphicArray[index].graphicsOverlay) {
                                    if (wkid != value.index) {
                                        projectionHint.element = true
                                    }
                                    break
                                }
                            }
                        }
                        val poly = GeometryEngine.project(
                            graphicArray[index].geometry,
                            SpatialReference.create(wkid)
                        ) as Polygon
                        val polyArea: Double = abs(GeometryEngine.area(poly))
                        // Same pattern as for polylines, but maxArea is rounded to 2 decimals and
                        // minArea to 3, and both treat 0.0 as unset.
                        if (maxArea.element < polyArea) {
                            maxArea.element = abs(
                                formatter.format(polyArea, 2).toDouble()
                            )
                        }
                        if (minArea.element > polyArea || minArea.element == 0.0) {
                            minArea.element = abs(
                                formatter.format(polyArea, 3).toDouble()
                            )
                        }
                        // Unrounded area sum, converted to other units after the loop.
                        totalArea.element += abs(GeometryEngine.area(poly))
                    }

                    GeometryType.MULTIPOINT -> {
                        multipointCount.element++
                    }

                    else -> {}
                }
            }
        } catch (e: Exception) {
            // Any exception stops the loop but keeps the counts and sums gathered so far, and the
            // summary below is still built from them.
            println("-----err----$e")
        }

        // Each derived value is rounded by formatter, parsed back to Double and made non-negative.
        val roundedLength =
            abs(
                formatter.format(
                    totalLength.element,
                    3
                ).toDouble()
            )
        // Divided by 1000 for the km label, so a total of 2500 becomes 2.5.
        val totalKmLength: String = abs(
            formatter.format(
                totalLength.element / 1000,
                3
            ).toDouble()
        ).toString()
        // Averaged over polylines only; it appears in the summary only when polylineCount is above
        // zero.
        val averageLength = abs(
            formatter.format(
                totalLength.element / polylineCount.element,
                3
            ).toDouble()
        )
        val roundedArea =
            abs(
                formatter.format(
                    totalArea.element,
                    3
                ).toDouble()
            )
        // Divisor 666.667 gives the mu figure, 10000 the hectares and 1000000 the square
        // kilometres: a total of 20000 becomes about 30.0, 2.0 and 0.02.
        val totalMu: String = abs(
            formatter.format(
                totalArea.element / 666.667,
                3
            ).toDouble()
        ).toString()
        val totalHa: String = abs(
            formatter.format(
                totalArea.element / 10000,
                3
            ).toDouble()
        ).toString()
        val totalKmPM: String = abs(
            formatter.format(
                totalArea.element / 1000000,
                4
            ).toDouble()
        ).toString()
        // Averaged over polygons and rounded to 2 decimals; shown only when polygonCount is above
        // zero.
        val averageArea = abs(
            formatter.format(
                totalArea.element / polygonCount.element,
                2
            ).toDouble()
        )

        // With no graphics counted nothing is posted, so textView keeps its previous text.
        if (totalCount.element > 0) {
            // When projectionHint was set in mode 1, the description from MapConfig for wkid is
            // swapped for a fixed notice.
            val desc: String = MapConfig.getGcsDescription(formatter.context, wkid).let {
                if (projectionHint.element)
                    "    框选要素或手动多选要素不显示投影坐标系"
                else it
            }
            // text and builder name the same holder, and each step below replaces its string with
            // a longer one.
            val text = Ref.ObjectRef<String>()
            val builder = text
            builder.element = "<font color='#6784F0'>$desc</font><br>"
            builder.element = "${builder.element}<font color='#4B4B4B'>元素总数:</font><font color='#6784F0'>${totalCount.element}</font>个<br>--------------------<br>"
            // Each section is added only when its count is above zero, in the order points,
            // multipoints, lines, polygons, with dashed separators between them.
            if (pointCount.element > 0) {
                builder.element = "${builder.element}<font color='#4B4B4B'>点元素:</font><font color='#6784F0'>${pointCount.element}</font>个<br>--------------------<br>"
            }
            if (multipointCount.element > 0) builder.element = "${builder.element}<font color='#4B4B4B'>多点元素:</font><font color='#6784F0'>${multipointCount.element}</font>个<br>--------------------<br>"
            if (polylineCount.element > 0) {
                builder.element = "${builder.element}<font color='#4B4B4B'>线元素:</font><font color='#6784F0'>${polylineCount.element}</font>条<br><font color='#4B4B4B'>总长度（米）:</font><font color='#6784F0'>${formatter.format(roundedLength, 3)}m</font><br><font color='#4B4B4B'>       （千米）:</font><font color='#FF0000'>${totalKmLength}km</font><br><font color='#4B4B4B'>平均值（米）:</font><font color='#6784F0'>${formatter.format(averageLength, 3)}m</font><br><font color='#4B4B4B'>最大值（米）:</font><font color='#6784F0'>${formatter.format(maxLength.element, 3)}m</font><br><font color='#4B4B4B'>最小值（米）:</font><font color='#6784F0'>${formatter.format(minLength.element, 3)}m</font><br>--------------------<br>"
            }
            if (polygonCount.element > 0) {
                builder.element = "${builder.element}<font color='#4B4B4B'>面元素:</font><font color='#6784F0'>${polygonCount.element}</font>个<br><font color='#4B4B4B'>总面积（平方米）:</font><font color='#6784F0'>${formatter.format(roundedArea, 3)}㎡</font><br><font color='#4B4B4B'>       （亩）:</font><font color='#FF0000'>${totalMu}mu</font><br><font color='#4B4B4B'>      （公顷）:</font><font color='#6784F0'>${totalHa}ha</font><br><font color='#4B4B4B'>    （平方公里）:</font><font color='#FF0000'>${totalKmPM}k㎡</font><br><font color='#4B4B4B'>平均值（平方米）:</font><font color='#6784F0'>${formatter.format(averageArea, 2)}㎡</font><br><font color='#4B4B4B'>最大值（平方米）:</font><font color='#6784F0'>${formatter.format(maxArea.element, 2)}㎡</font><br><font color='#4B4B4B'>最小值（平方米）:</font><font color='#6784F0'>${formatter.format(minArea.element, 2)}㎡</font><br>"
            }
            // The holder, textView and 20 go to DispatchRunnable, which runs on the UI thread
            // because views may only be changed there.
            PictureThreadUtils.runOnUiThread(DispatchRunnable(20, textView, builder))
        }

        // Runs even when nothing was counted and empties the caller's list; in other modes the
        // list is left as it was.
        if (mode == 1) graphics.clear()

    }

}
