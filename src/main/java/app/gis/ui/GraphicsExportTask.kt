/*
 * Runs as a no-argument function that converts a batch of map graphics to other geometry types and
 * publishes the results as one new overlay layer. It first finds the layer config whose overlay
 * holds graphics[0], and takes from it the spatial reference id and the fields the new layer
 * inherits. Each graphic is projected, written as text by EventSyncTask.geometryToText and parsed
 * back into a PointCollection, which feeds the branch chosen by source geometry type and mode.
 * Each new graphic goes into overlay and into host.graphicMap under an id built from
 * host.idCounter, which is shared state across runs. Prompts and the progress bar are updated
 * through PictureThreadUtils.runOnUiThread.
 */
package app.gis.ui

import android.graphics.Color
import android.widget.ProgressBar
import android.widget.TextView
import app.geo.MapConfig
import app.ui.FileType
import app.ui.OverlayLayerConfig
import app.ui.ProgressBarVisibilityTask
// The status-line prompts (codes 1, 3, 4, 5) are PromptTextUpdater's; the map-view errors (2, 3) ShowMessageRunnable's.
import app.gis.ui.PromptTextUpdater as PromptRunnable
import app.gis.ui.PromptTextUpdater as ToastTask
import app.gis.ui.ShowMessageRunnable as ErrorToastTask
import com.esri.arcgisruntime.geometry.Multipoint
import com.esri.arcgisruntime.geometry.Part
import com.esri.arcgisruntime.geometry.PartCollection
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.luck.picture.lib.thread.PictureThreadUtils
import kotlin.random.Random

/**
 * Converts every graphic in graphics to another geometry type, chosen by mode and the source type,
 * and adds the results to overlay and to host.graphicMap. The overlay is then registered as a new
 * layer. graphics must not be empty, because graphics[0] is read both for the source layer lookup
 * and for the new layer's name.
 */
class GraphicsExportTask(
    private val host: EventSyncTask,
    private val graphicsById: MutableMap<String, OverlayLayerConfig>,
    private val graphics: List<Graphic>,
    private val mode: Int,
    private val overlay: GraphicsOverlay,
    private val resultKind: Int,
    private val statusView: TextView,
    private val progressBar: ProgressBar
) : () -> Unit {
    /**
     * Handles the graphics in list order, then attaches and registers the layer. A graphic whose
     * projected text is "null" or fails to parse is reported and skipped, and the batch goes on.
     * Geometry types other than POLYLINE, POLYGON and MULTIPOINT, and modes other than 0 or 1, add
     * nothing and show no prompt for that graphic.
     */
    override fun invoke() {
        MapConfig(host.context, 12)
        val random = Random.Default
        // nextInt(0, 255) has an exclusive upper bound, so each channel falls in 0..254. The four
        // colors are drawn once per run, so all results of one kind in this batch share one color;
        // for example, every polygon made here gets the same fillColor.
        val pointColor = Color.rgb(random.nextInt(0, 255), random.nextInt(0, 255), random.nextInt(0, 255))
        val lineColor = Color.rgb(random.nextInt(0, 255), random.nextInt(0, 255), random.nextInt(0, 255))
        val fillOutlineColor = Color.rgb(random.nextInt(0, 255), random.nextInt(0, 255), random.nextInt(0, 255))
        val fillColor = Color.rgb(random.nextInt(0, 255), random.nextInt(0, 255), random.nextInt(0, 255))
        // These defaults stand when no config matches: symbol style 0, srid 4326 (WGS 84), a null
        // path and category, and FileType.NONE. They are then passed to the new layer unchanged.
        var type = 0
        var srid = 4326
        var layerPath: String? = null
        var fileType = FileType.NONE
        var sourceId: String? = null
        var layerPrototype = 0
        // The whole batch is treated as coming from the layer of graphics[0]. The loop stops at
        // the first config whose overlay is that graphic's overlay, and later graphics are never
        // checked against any other config.
        for (entry in graphicsById) {
            if (graphics[0].graphicsOverlay == entry.value.overlay) {
                layerPath = entry.value.path
                type = entry.value.symbolStyle
                fileType = entry.value.fileType
                sourceId = entry.value.category
                // The srid used for every projection and every new geometry comes from the
                // config's index field.
                srid = entry.value.index
                layerPrototype = entry.value.type
                break
            }
        }
        val graphicsCount = graphics.size
        var index = 0
        val graphicsStorage = host.graphicMap
        // context is the status TextView, not an Android Context; the PromptTextUpdater tasks
        // below write their prompts into it.
        val context = statusView
        // index is advanced in exactly two places, here at the bottom of the loop and in the parse
        // catch, so every path through the body moves to the next graphic.
        while (index < graphicsCount) {
            val geometry = graphics[index].geometry
            // The graphic is projected to srid before it is written as text, so the parsed
            // coordinates are in the source layer's spatial reference. The text is read as
            // space-separated x,y,z triples; for example "1.0,2.0,0.0 3.0,4.0,5.0" gives two
            // points.
            val geometryText = EventSyncTask.geometryToText(host, com.esri.arcgisruntime.geometry.GeometryEngine.project(geometry, SpatialReference.create(srid)), srid)
            // A text equal to "null" shows map-view error 2 and adds nothing for this graphic;
            // control still reaches the increment at the end of the loop.
            if (geometryText.toString() == "null") {
                PictureThreadUtils.runOnUiThread(ErrorToastTask(host, 2))
            } else {
                val coordinates = geometryText.trim().split(" ")
                val coordinateCollection: PointCollection
                try {
                    coordinateCollection = PointCollection(SpatialReference.create(srid))
                    // Each triple must have at least three comma-separated numbers. A missing z or
                    // a non-numeric part throws, and the catch below handles it.
                    for (coordinateText in coordinates) {
                        val parts = coordinateText.split(",")
                        coordinateCollection.add(
                            parts[0].toDouble(),
                            parts[1].toDouble(),
                            parts[2].toDouble()
                        )
                    }
                } catch (exception: Exception) {
                    println(exception)
                    PictureThreadUtils.runOnUiThread(ErrorToastTask(host, 2))
                    // The increment is needed because continue skips the one at the bottom of the
                    // loop; without it the same graphic would be parsed and fail again forever.
                    ++index
                    continue
                }
                // mode 0 and mode 1 select the geometry type each graphic is converted to
                when (graphics[index].geometry.geometryType.toString()) {
                    "POLYLINE" -> {
                        // Line to polygon needs more than two parsed vertices. With two or fewer,
                        // status prompt 1 is shown and nothing is added.
                        if (mode == 0) {
                            if (coordinateCollection.size > 2) {
                                val outlineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, fillOutlineColor, 1.0f)
                                val fillSymbol = SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, fillColor, outlineSymbol)
                                // The ring text comes from the original, unprojected geometry in
                                // the "SHP" format. Its separators differ from the text parsed
                                // above: rings are split on ':', vertices on ',', and x y z on
                                // spaces, so "0 0 0,1 0 0,1 1 0" is one ring of three points.
                                val polygonGeometry = KmzExporter2.geometryToCoordText(graphics[index].geometry, srid, "SHP")
                                // Empty text, or any NaN coordinate, skips this graphic without a
                                // prompt.
                                if (polygonGeometry.toString() != "" && !polygonGeometry.contains("NaN")) {
                                    val ringTexts = polygonGeometry.split(":")
                                    val rings = PartCollection(SpatialReference.create(srid))
                                    for (ringText in ringTexts) {
                                        val ringCoordinates = PointCollection(SpatialReference.create(srid))
                                        for (coordinateText in ringText.split(",")) {
                                            val coordinateParts = coordinateText.split(" ")
                                            ringCoordinates.add(
                                                coordinateParts[0].toDouble(),
                                                coordinateParts[1].toDouble(),
                                                coordinateParts[2].toDouble()
                                            )
                                        }
                                        rings.add(Part(ringCoordinates))
                                    }
                                    // Each ':'-separated ring becomes one Part, so a line that
                                    // yields two ring texts gives a polygon with two parts.
                                    val polygon = Polygon(rings, SpatialReference.create(srid))
                                    // The style attributes mirror the symbol: colors as the Int's
                                    // decimal string, widths as "1.0" and style codes as "0".
                                    // fieldToJson is copied with toString(), so a missing value is
                                    // stored as the string "null".
                                    val attributes = mutableMapOf<String, Any>()
                                    attributes["name"] = ""
                                    attributes["outLineColor"] = fillOutlineColor.toString()
                                    attributes["outLineWidth"] = 1.0.toFloat().toString()
                                    attributes["outLineStyle"] = "0"
                                    attributes["fillColor"] = fillColor.toString()
                                    attributes["fillStyle"] = "0"
                                    attributes["label"] = ""
                                    attributes["fieldToJson"] = graphics[index].attributes["fieldToJson"].toString()
                                    attributes["geometrytype"] = polygon.geometryType.toString()
                                    // A circle source keeps type CIRCLE and its cX, cY and radius
                                    // values, each turned into a string, so the result is still
                                    // marked as a circle. Any other source is stored as HATCH.
                                    if (graphics[index].attributes["type"] == "CIRCLE") {
                                        attributes["type"] = "CIRCLE"
                                        attributes["cX"] = graphics[index].attributes["cX"].toString()
                                        attributes["cY"] = graphics[index].attributes["cY"].toString()
                                        attributes["radius"] = graphics[index].attributes["radius"].toString()
                                    } else {
                                        attributes["type"] = "HATCH"
                                    }
                                    val polygonGraphic = Graphic(polygon, attributes, fillSymbol)
                                    // The id is the prefix, the time key and the incremented
                                    // attemptCount. The counter keeps ids distinct when several
                                    // graphics get the same time key. The same string is used as
                                    // the attribute and as the host.graphicMap key. DD_G_ marks
                                    // polygons, DD_L_ lines and DD_M_ multipoints.
                                    val keySuffix = EventSyncTask.currentTimeKey()
                                    host.idCounter += 1
                                    val attemptSuffix = host.idCounter.toString()
                                    polygonGraphic.attributes["id"] = "DD_G_$keySuffix$attemptSuffix"
                                    graphicsStorage["DD_G_$keySuffix$attemptSuffix"] = polygonGraphic
                                    overlay.graphics.add(polygonGraphic)
                                    // type holds the kind of the last result produced: 3 for
                                    // polygon, 2 for line, 4 for multipoint. It becomes the new
                                    // layer's symbol style, so in a mixed batch only the last
                                    // conversion counts.
                                    type = 3
                                }
                            } else {
                                // Shown once for each line with too few vertices, so a batch can
                                // post several prompts.
                                PictureThreadUtils.runOnUiThread(ToastTask(context, 1))
                            }
                        } else if (mode == 1) {
                            // Line to multipoint turns every projected vertex into a point.
                            // MapConfig.pointStyle is stored as the point style here, while the
                            // polygon-to-multipoint branch stores "0".
                            val pointStyle = MapConfig.pointStyle
                            val pointSymbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, pointColor, 4.0f)
                            // The multipoint takes its spatial reference from
                            // coordinateCollection, which was built with srid.
                            val multipoint = Multipoint(coordinateCollection)
                            val attributes = mutableMapOf<String, Any>()
                            attributes["name"] = ""
                            attributes["text"] = ""
                            attributes["pointColor"] = pointColor.toString()
                            attributes["pointSize"] = 4.0.toFloat().toString()
                            attributes["angle"] = "0"
                            attributes["fieldToJson"] = graphics[index].attributes["fieldToJson"].toString()
                            if (graphics[index].attributes["type"] == "CIRCLE") {
                                attributes["type"] = "CIRCLE"
                                attributes["cX"] = graphics[index].attributes["cX"].toString()
                                attributes["cY"] = graphics[index].attributes["cY"].toString()
                                attributes["radius"] = graphics[index].attributes["radius"].toString()
                            } else {
                                attributes["type"] = "POINT"
                            }
                            attributes["label"] = ""
                            attributes["geometrytype"] = multipoint.geometryType.toString()
                            attributes["name"] = ""
                            attributes["pointStyle"] = pointStyle.toString()
                            val pointGraphic = Graphic(multipoint, attributes, pointSymbol)
                            // In this branch the counter is increased before the time key is read;
                            // the id still ends with the new counter value, as in the other
                            // branches.
                            host.idCounter += 1
                            val keySuffix = EventSyncTask.currentTimeKey()
                            val attemptSuffix = host.idCounter.toString()
                            pointGraphic.attributes["id"] = "DD_M_$keySuffix$attemptSuffix"
                            graphicsStorage["DD_M_$keySuffix$attemptSuffix"] = pointGraphic
                            overlay.graphics.add(pointGraphic)
                            type = 4
                        }
                    }
                    "POLYGON" -> {
                        if (mode == 0) {
                            // Polygon to line uses toPolyline on the graphic's own geometry, not
                            // on the projected coordinates, so each ring of the polygon becomes a
                            // path of the line.
                            val polyline = (graphics[index].geometry as Polygon).toPolyline()
                            val outlineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, lineColor, 1.0f)
                            val attributes = mutableMapOf<String, Any>()
                            attributes["name"] = ""
                            attributes["lineWidth"] = 1.0.toFloat().toString()
                            attributes["lineColor"] = lineColor.toString()
                            attributes["lineStyle"] = "0"
                            attributes["label"] = ""
                            attributes["fieldToJson"] = graphics[index].attributes["fieldToJson"].toString()
                            attributes["geometrytype"] = polyline.geometryType.toString()
                            attributes["name"] = ""
                            if (graphics[index].attributes["type"] == "CIRCLE") {
                                attributes["type"] = "CIRCLE"
                                attributes["cX"] = graphics[index].attributes["cX"].toString()
                                attributes["cY"] = graphics[index].attributes["cY"].toString()
                                attributes["radius"] = graphics[index].attributes["radius"].toString()
                            } else {
                                attributes["type"] = "LWPOLYLINE"
                            }
                            // The line is drawn with lineColor at width 1, matching the lineColor
                            // and lineWidth attributes stored above.
                            val polylineGraphic = Graphic(polyline, attributes, outlineSymbol)
                            host.idCounter += 1
                            val keySuffix = EventSyncTask.currentTimeKey()
                            val attemptSuffix = host.idCounter.toString()
                            polylineGraphic.attributes["id"] = "DD_L_$keySuffix$attemptSuffix"
                            graphicsStorage["DD_L_$keySuffix$attemptSuffix"] = polylineGraphic
                            overlay.graphics.add(polylineGraphic)
                            type = 2
                        } else if (mode == 1) {
                            // Polygon to multipoint is the only conversion wrapped in try. Any
                            // exception while building it shows map-view error 3, skips the
                            // graphic and leaves type unchanged.
                            try {
                                val pointSymbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, pointColor, 4.0f)
                                val multipoint = Multipoint(coordinateCollection)
                                val attributes = mutableMapOf<String, Any>()
                                attributes["name"] = ""
                                attributes["text"] = ""
                                attributes["pointColor"] = pointColor.toString()
                                attributes["pointSize"] = 4.0.toFloat().toString()
                                attributes["angle"] = "0"
                                attributes["fieldToJson"] = graphics[index].attributes["fieldToJson"].toString()
                                if (graphics[index].attributes["type"] == "CIRCLE") {
                                    attributes["type"] = "CIRCLE"
                                    attributes["cX"] = graphics[index].attributes["cX"].toString()
                                    attributes["cY"] = graphics[index].attributes["cY"].toString()
                                    attributes["radius"] = graphics[index].attributes["radius"].toString()
                                } else {
                                    attributes["type"] = "POINT"
                                }
                                attributes["label"] = ""
                                attributes["geometrytype"] = multipoint.geometryType.toString()
                                attributes["name"] = ""
                                attributes["pointStyle"] = "0"
                                val pointGraphic = Graphic(multipoint, attributes, pointSymbol)
                                host.idCounter += 1
                                val keySuffix = EventSyncTask.currentTimeKey()
                                val attemptIndex = host.idCounter
                                pointGraphic.attributes["id"] = "DD_M_$keySuffix$attemptIndex"
                                graphicsStorage["DD_M_$keySuffix$attemptIndex"] = pointGraphic
                                overlay.graphics.add(pointGraphic)
                                type = 4
                            } catch (exception: Exception) {
                                PictureThreadUtils.runOnUiThread(ErrorToastTask(host, 3))
                            }
                        }
                    }
                    "MULTIPOINT" -> {
                        if (mode == 0) {
                            // Multipoint to line is refused only when there are exactly two points
                            // and both are equal. For example (5,5,0) and (5,5,0) give prompt 3,
                            // while one point, or two distinct points, still build a line.
                            if (coordinateCollection.size != 2 || coordinateCollection[0] != coordinateCollection[1]) {
                                val outlineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, lineColor, 1.0f)
                                // All points form a single path in their stored order.
                                val polyline = Polyline(Part(coordinateCollection), SpatialReference.create(srid))
                                val attributes = mutableMapOf<String, Any>()
                                attributes["name"] = ""
                                attributes["lineWidth"] = 1.0.toFloat().toString()
                                attributes["lineColor"] = lineColor.toString()
                                attributes["lineStyle"] = "0"
                                attributes["label"] = ""
                                attributes["fieldToJson"] = graphics[index].attributes["fieldToJson"].toString()
                                attributes["geometrytype"] = polyline.geometryType.toString()
                                if (graphics[index].attributes["type"] == "CIRCLE") {
                                    attributes["type"] = "CIRCLE"
                                    attributes["cX"] = graphics[index].attributes["cX"].toString()
                                    attributes["cY"] = graphics[index].attributes["cY"].toString()
                                    attributes["radius"] = graphics[index].attributes["radius"].toString()
                                } else {
                                    attributes["type"] = "LWPOLYLINE"
                                }
                                attributes["name"] = ""
                                val polylineGraphic = Graphic(polyline, attributes, outlineSymbol)
                                host.idCounter += 1
                                val keySuffix = EventSyncTask.currentTimeKey()
                                val attemptSuffix = host.idCounter.toString()
                                polylineGraphic.attributes["id"] = "DD_L_$keySuffix$attemptSuffix"
                                graphicsStorage["DD_L_$keySuffix$attemptSuffix"] = polylineGraphic
                                overlay.graphics.add(polylineGraphic)
                                type = 2
                            } else {
                                PictureThreadUtils.runOnUiThread(PromptRunnable(context, 3))
                            }
                        } else if (mode == 1) {
                            // Multipoint to polygon needs at least three points to close a ring;
                            // fewer shows prompt 4. For example, three points give a triangle.
                            if (coordinateCollection.size < 3) {
                                PictureThreadUtils.runOnUiThread(PromptRunnable(context, 4))
                            } else {
                                val outlineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, fillOutlineColor, 1.0f)
                                val fillSymbol = SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, fillColor, outlineSymbol)
                                // All points become one ring, in their stored order.
                                val polygon = Polygon(Part(coordinateCollection), SpatialReference.create(srid))
                                val attributes = mutableMapOf<String, Any>()
                                attributes["name"] = ""
                                attributes["outLineColor"] = fillOutlineColor.toString()
                                attributes["outLineWidth"] = 1.0.toFloat().toString()
                                attributes["outLineStyle"] = "0"
                                attributes["fillColor"] = fillColor.toString()
                                attributes["fillStyle"] = "0"
                                attributes["label"] = ""
                                attributes["fieldToJson"] = graphics[index].attributes["fieldToJson"].toString()
                                attributes["geometrytype"] = polygon.geometryType.toString()
                                if (graphics[index].attributes["type"] == "CIRCLE") {
                                    attributes["type"] = "CIRCLE"
                                    attributes["cX"] = graphics[index].attributes["cX"].toString()
                                    attributes["cY"] = graphics[index].attributes["cY"].toString()
                                    attributes["radius"] = graphics[index].attributes["radius"].toString()
                                } else {
                                    attributes["type"] = "HATCH"
                                }
                                val polygonGraphic = Graphic(polygon, attributes, fillSymbol)
                                host.idCounter += 1
                                val keySuffix = EventSyncTask.currentTimeKey()
                                val attemptSuffix = host.idCounter.toString()
                                polygonGraphic.attributes["id"] = "DD_G_$keySuffix$attemptSuffix"
                                graphicsStorage["DD_G_$keySuffix$attemptSuffix"] = polygonGraphic
                                overlay.graphics.add(polygonGraphic)
                                type = 3
                            }
                        }
                    }
                }
            }
            ++index
        }
        // Posted after the loop ends, before the overlay is attached to the map.
        PictureThreadUtils.runOnUiThread(ProgressBarVisibilityTask(progressBar, 20))
        // mapView!! throws if the map view is null. The overlay is attached and registered even
        // when no graphic was converted.
        host.mapView!!.graphicsOverlays.add(overlay)
        // The new layer is named from graphics[0]'s geometry type plus a fixed suffix. It takes
        // its prototype, file type, path and category from the source config, its symbol style
        // from type, and resultKind as given by the caller.
        val overlayLayerConfig = OverlayLayerConfig(
            "null",
            graphics[0].geometry.geometryType.name + "类型转换",
            layerPrototype,
            resultKind,
            fileType,
            type,
            layerPath,
            sourceId,
            "UTF-8",
            overlay
        )
        // graphicsById is keyed by time key. Entries are matched by overlay, as at the top of
        // invoke, so later lookups reach the new entry through overlay.
        val configKey = EventSyncTask.currentTimeKey()
        graphicsById[configKey] = overlayLayerConfig
        // Blocks the running thread for 1.5 s before the final prompt is posted.
        Thread.sleep(1500L)
        // Prompt 5 is posted last, after the layer is registered.
        PictureThreadUtils.runOnUiThread(PromptRunnable(context, 5))
    }
}
