/*
 * Walks every visible overlay layer's graphics and turns each one into DXF entities on the shared
 * drawer: text, points, circles, lines or polylines. Each entity is styled by a Paint built from
 * the graphic's attributes. It then writes dxfBuilder.build() to filePath and posts status updates
 * to the UI. The Ref holders are shared with the caller: wkid carries the spatial reference used
 * for projection from layer to layer, progress counts handled graphics, and result receives the
 * built text. Setup failures abandon the rest of the current layer, while drawing failures are
 * only printed. All view changes go through PictureThreadUtils.runOnUiThread, and the closing
 * sleep blocks the calling thread.
 */
package app.gis.ui

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.widget.ProgressBar
import android.widget.TextView
import dxfwriter.DxfBuilder
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.ImmutablePointCollection
import com.esri.arcgisruntime.geometry.Multipoint
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReference
import com.luck.picture.lib.thread.PictureThreadUtils
import app.geo.MapConfig
import dxf.DxfCanvas
import dxf.DxfPoint
import dxf.Point3D
import app.ui.OverlayLayerConfig
import app.ui.ProgressBarVisibilityTask
import java.io.FileWriter
import java.io.IOException
import java.util.Vector
import kotlin.jvm.internal.Ref

/** A layer's wkid is kept in OverlayLayerConfig.index (MainActivity builds it so). */
private val OverlayLayerConfig.wkid: Int get() = index

/**
 * Implements () -> Unit so it can be handed to a thread as a task. Every value it changes lives in
 * the passed Ref objects, the drawer or the views.
 */
class DxfExportTask(
    private val layers: List<Pair<*, OverlayLayerConfig>>,
    private val writer: KmzExporter2,
    private val wkid: Ref.IntRef,
    private val progress: Ref.IntRef,
    private val drawer: DxfCanvas,
    private val result: Ref.ObjectRef<StringBuilder>,
    private val dxfBuilder: DxfBuilder,
    private val filePath: String,
    private val statusView: TextView,
    private val saveCount: Ref.IntRef,
    private val progressBar: ProgressBar
) : () -> Unit {
    override fun invoke() {
        // Layers are processed in list order, and only the second element of each pair is read.
        for (layer in layers) {
            val config = layer.second
            // Hidden overlays are skipped entirely, so their graphics neither advance progress nor
            // reach the file.
            if (config.overlay.isVisible) {
                val graphics = config.overlay.graphics
                // Only a wkid that MapConfig recognises replaces wkid.element. Otherwise the value
                // left by an earlier layer, or the caller's initial value, stays in force: if
                // layer A's wkid is known and layer B's is not, B's graphics are projected with
                // A's wkid.
                val isKnownWkid = MapConfig.isKnownWkid(writer.context as Context, config.wkid)
                if (isKnownWkid) {
                    wkid.element = config.wkid
                }
                // The loop is labelled so nested handlers can either skip one graphic (continue)
                // or abandon the rest of this layer (break).
                graphicsLoop@ for (index in graphics.indices) {
                    val graphic = graphics[index]
                    val attributes = graphic.attributes
                    // Only an id equal to the empty string skips the graphic. A missing id is
                    // null, which differs from "", so such graphics are still exported.
                    if (attributes["id"] != "") {
                        // Progress counts each graphic that passes the id check, before its
                        // geometry is examined, so graphics later skipped or failing still advance
                        // it. One UI update is posted per counted graphic.
                        progress.element++
                        PictureThreadUtils.runOnUiThread(PromptUpdateRunnable(
                                statusView, saveCount, progress, "文件保存中，请稍候", 0))
                        // The coordinate text is built for every graphic, but only the POINT
                        // branch reads it, splitting it on commas into x and y.
                        val basePoint = KmzExporter2.geometryToCoordText(
                                graphic.geometry,
                                wkid.element,
                                "DXF"
                        )
                        // An unlabelled break here and in the POLYLINE catch leaves graphicsLoop,
                        // so one bad graphic ends this layer's export while later layers still run.
                        val geometryType = try {
                            graphic.geometry.geometryType
                        } catch (e: Exception) {
                            break
                        }
                        // writer.context is cast to Context only where a dp conversion needs it.
                        val ctx = writer.context
                        when (geometryType) {
                            GeometryType.POINT -> {
                                val type: Any?
                                try {
                                    // An empty coordinate text, or one containing NaN, skips just
                                    // this graphic rather than the whole layer.
                                    if (basePoint.toString() == "") {
                                        continue@graphicsLoop
                                    }
                                    if (basePoint.contains("NaN")) {
                                        continue@graphicsLoop
                                    }
                                    // The type attribute picks how a point is drawn; any value
                                    // other than TEXT, MTEXT, POINT or ICON draws nothing.
                                    type = graphic.attributes["type"]
                                } catch (e: Exception) {
                                    break@graphicsLoop
                                }
                                when (type) {
                                    "TEXT", "MTEXT" -> {
                                        val data: List<String>
                                        val paint: Paint
                                        try {
                                            // x is the first comma-separated field and y the
                                            // second, so "12.5,40.1" gives x 12.5 and y 40.1.
                                            data = basePoint.trim().split(",")
                                            paint = Paint()
                                            paint.typeface = Typeface.DEFAULT
                                            // The colour attribute must be a decimal integer
                                            // string. Kotlin's toString on a missing attribute
                                            // yields "null", which parseInt rejects, so a missing
                                            // or malformed colour or size ends this layer's
                                            // export.
                                            paint.color = Integer.parseInt(
                                                    attributes["textColor"].toString())
                                            // The stored text size is converted from dp to pixels
                                            // with the export context.
                                            paint.textSize = KmzExporter2.dpToPx(
                                                    ctx as Context,
                                                    java.lang.Float.parseFloat(attributes["textSize"].toString())
                                            )
                                            paint.style = Paint.Style.STROKE
                                        } catch (e: Exception) {
                                            break@graphicsLoop
                                        }
                                        try {
                                            // Failures while adding, such as too few coordinate
                                            // fields, are only printed, and the loop moves on to
                                            // the next graphic.
                                            drawer.addText(
                                                    attributes["text"].toString(),
                                                    java.lang.Double.parseDouble(data[0]),
                                                    java.lang.Double.parseDouble(data[1]),
                                                    paint
                                            )
                                        } catch (e: Exception) {
                                            println("err:$e")
                                        }
                                    }
                                    "POINT" -> {
                                        val data: List<String>
                                        val paint: Paint
                                        try {
                                            data = basePoint.trim().split(",")
                                            paint = Paint()
                                            paint.color = Integer.parseInt(
                                                    attributes["pointColor"].toString())
                                            // Points get a fixed stroke width of 5 whatever their
                                            // attributes say.
                                            paint.strokeWidth = 5.0f
                                            paint.style = Paint.Style.STROKE
                                        } catch (e: Exception) {
                                            break@graphicsLoop
                                        }
                                        try {
                                            val x = java.lang.Double.parseDouble(data[0])
                                            val y = java.lang.Double.parseDouble(data[1])
                                            // Points go straight into drawer.entities with z fixed
                                            // at 0.
                                            drawer.entities.add(DxfPoint(Point3D(x, y, 0.0), paint))
                                        } catch (e: Exception) {
                                            println("err:$e")
                                        }
                                    }
                                    "ICON" -> {
                                        val data: List<String>
                                        val paint: Paint
                                        val label: String
                                        try {
                                            data = basePoint.trim().split(",")
                                            paint = Paint()
                                            paint.typeface = Typeface.DEFAULT
                                            // -1 is opaque white as an Android ARGB colour int.
                                            // The label size is a fixed 12 with no dp conversion.
                                            paint.color = -1
                                            paint.textSize = 12.0f
                                            paint.style = Paint.Style.STROKE
                                            // Icons without a name are labelled "icon"
                                            label = if (attributes["name"] == null || attributes["name"].toString() == "") "icon"
                                                    else attributes["name"].toString()
                                        } catch (e: Exception) {
                                            break@graphicsLoop
                                        }
                                        try {
                                            drawer.addText(
                                                    label,
                                                    java.lang.Double.parseDouble(data[0]),
                                                    java.lang.Double.parseDouble(data[1]),
                                                    paint
                                            )
                                        } catch (e: Exception) {
                                            println("err:$e")
                                        }
                                    }
                                }
                            }
                            GeometryType.POLYGON -> {
                                try {
                                    val paint = Paint()
                                    // Polygon outline colour and width come from outLineColor and
                                    // outLineWidth. Any failure in this branch, including the
                                    // projection cast, skips only this graphic.
                                    paint.color = Integer.parseInt(
                                            attributes["outLineColor"].toString()
                                    )
                                    paint.strokeWidth = KmzExporter2.dpToPx(
                                            ctx as Context,
                                            java.lang.Float.parseFloat(attributes["outLineWidth"].toString())
                                    )
                                    paint.style = Paint.Style.STROKE
                                    // 判断type属性是否为CIRCLE
                                    if (graphic.getAttributes().get("type") == "CIRCLE") {
                                        // The circle is drawn from its cX, cY and radius
                                        // attributes rather than from the geometry, and these
                                        // values are passed on without projection.
                                        val cX = graphic.getAttributes().get("cX").toString().toDouble()
                                        val cY = graphic.getAttributes().get("cY").toString().toDouble()
                                        val radius = graphic.getAttributes().get("radius").toString().toDouble()
                                        drawer.addCircle(cX, cY, radius, paint)
                                    } else {
                                        // points is cleared for each part, so the count handed
                                        // to drawPath is that part's size: parts of 4 and 5
                                        // points pass 4, then 5.
                                        val points = Vector<Point3D>()
                                        // The geometry is projected to the current wkid.element
                                        // before its vertices are read.
                                        val polygon = GeometryEngine.project(
                                                graphic.getGeometry(),
                                                SpatialReference.create(wkid.element)
                                        ) as Polygon
                                        val parts = polygon.parts
                                        // Each ring is emitted as its own closed polyline (true),
                                        // and a failure on one ring does not stop the others.
                                        for (i2 in 0 until parts.size) {
                                            val pp = parts.get(i2).getPoints().toList()
                                            points.clear()
                                            pp.indices.forEach {
                                                points.add(Point3D(pp[it].getX(), pp[it].getY(), 0.0))
                                            }
                                            try {
                                                drawer.addPolyline(points.size, pp.toList(), true, paint)
                                            } catch (e: Exception) {
                                                println("err:$e")
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    continue@graphicsLoop
                                }
                            }
                            GeometryType.POLYLINE -> {
                                try {
                                    val paint = Paint()
                                    // Line colour and width come from lineColor and lineWidth.
                                    paint.color = Integer.parseInt(
                                            attributes["lineColor"].toString()
                                    )
                                    paint.strokeWidth = KmzExporter2.dpToPx(
                                            ctx as Context,
                                            java.lang.Float.parseFloat(attributes["lineWidth"].toString())
                                    )
                                    paint.style = Paint.Style.STROKE
                                    if (graphic.getAttributes().get("type") == "CIRCLE") {
                                        val cX = graphic.getAttributes().get("cX").toString().toDouble()
                                        val cY = graphic.getAttributes().get("cY").toString().toDouble()
                                        val radius = graphic.getAttributes().get("radius").toString().toDouble()
                                        drawer.addCircle(cX, cY, radius, paint)
                                    } else {
                                        val polyline = GeometryEngine.project(
                                                graphic.getGeometry(),
                                                SpatialReference.create(wkid.element)
                                        ) as Polyline
                                        // getPartsAsPoints flattens all parts into one list, so
                                        // the total count picks the entity: 2 points give a single
                                        // line, 3 or more an open polyline, and 0 or 1 draw
                                        // nothing. For example, a two-part line of 2 and 3 points
                                        // counts 5 and becomes one polyline.
                                        val pp = polyline.parts.getPartsAsPoints().toList()
                                        if (pp.size == 2) {
                                            drawer.addLine(polyline, paint)
                                        } else if (pp.size > 2) {
                                            // The count argument recomputes the same size as
                                            // pp.size.
                                            drawer.addPolyline(polyline.parts.getPartsAsPoints().toList().size,
                                                    pp, false, paint)
                                        }
                                    }
                                } catch (e: Exception) {
                                    break
                                }
                            }
                            GeometryType.MULTIPOINT -> {
                                val paint: Paint
                                val points: ImmutablePointCollection
                                try {
                                    paint = Paint()
                                    // Multipoint colour comes from pointColor, and the Paint keeps
                                    // its default stroke width.
                                    paint.color = Integer.parseInt(
                                            attributes["pointColor"].toString()
                                    )
                                    paint.style = Paint.Style.STROKE
                                    val multiPoint = GeometryEngine.project(
                                            graphic.getGeometry(),
                                            SpatialReference.create(wkid.element)
                                    ) as Multipoint
                                    points = multiPoint.points
                                    // A multipoint with fewer than two points is skipped, while a
                                    // failed colour parse or projection ends the layer.
                                    if (points.size < 2) {
                                        continue@graphicsLoop
                                    }
                                } catch (e: Exception) {
                                    break@graphicsLoop
                                }
                                try {
                                    drawer.addPoints(points.toList(), paint)
                                } catch (e: Exception) {
                                    println("err:$e")
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
        // Runs after all layers, even when some were abandoned part-way, so a partial export is
        // still written.
        try {
            // The built text is stored in the shared result holder before the write, so the caller
            // has it even if writing fails.
            result.element = dxfBuilder.build()
            // FileWriter replaces any existing file at filePath. Only IOException is handled, so
            // other exceptions from build or the write propagate out of invoke.
            val writer1 = FileWriter(filePath)
            writer1.write(result.element.toString())
            writer1.flush()
            writer1.close()
            // On success the prompt task receives the exporter and the saved path.
            PictureThreadUtils.runOnUiThread(ExportToastTask(
                    statusView, writer, filePath, 3
            ))
        } catch (e: IOException) {
            PictureThreadUtils.runOnUiThread(PromptTextUpdater(statusView, 14))
            println("devuser!!!!! $e")
        }
        // Posted on both the success and the IOException path.
        PictureThreadUtils.runOnUiThread(ProgressBarVisibilityTask(progressBar, 24))
        // Blocks the calling thread for 3 seconds, so the last prompt is posted about 3 seconds
        // after the progress bar task. This must not run on the UI thread.
        Thread.sleep(3000L)
        PictureThreadUtils.runOnUiThread(PromptTextUpdater(statusView, 15))
    }
}
