/*
 * Converts the visible graphics of a list of overlay layers into a KML document, writes it as
 * doc.kml in an output directory, and passes it to a KMZ compressor together with any local icon
 * files it references. invoke walks each layer's graphics once and turns multipoints, polylines,
 * polygons and points into Placemark or GroundOverlay elements. For each exported graphic it bumps
 * a shared counter and posts a progress prompt to the UI thread. Icon paths for local markers are
 * appended to tempFiles, which must hold every archive entry before compression runs; a progress
 * bar task is posted last.
 */
package app.gis.ui

import android.widget.ProgressBar
import android.widget.TextView
import app.geo.GisUtils
import app.support.AppHelper
import app.ui.FileType
import app.ui.OverlayLayerConfig
import app.ui.ProgressBarVisibilityTask
import app.util.ColorUtils
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Multipoint
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.luck.picture.lib.thread.PictureThreadUtils
import kotlin.jvm.internal.Ref
import org.dom4j.DocumentHelper
import org.dom4j.io.OutputFormat
import org.dom4j.io.XMLWriter
import java.io.File
import java.io.FileOutputStream

/**
 * Private extension property that exposes getRedPointIconPath as a property; its result is
 * nullable, and a null result means no fallback icon is added to tempFiles.
 */
private val KmzExporter2.redPointIconPath: String? get() = getRedPointIconPath()

/**
 * Export layers to KML/KMZ
 */
class KmlExportTask(
    private val docName: String,
    private val layers: List<Pair<*, *>>,
    private val progressCounter: Ref.IntRef,
    private val kmzExporter: KmzExporter2,
    private val tempFiles: ArrayList<String>,
    private val outputDir: File,
    private val statusView: TextView,
    private val progressHolder: Ref.IntRef,
    private val progressBar: ProgressBar
) : () -> Unit {

    // Runs the whole export synchronously on the calling thread. Progress prompts and the final
    // progress bar task are posted through runOnUiThread rather than touching views here. Any cast
    // or number-parsing failure below aborts the export before doc.kml is written.
    override fun invoke() {
        // Build KML document
        val kml = DocumentHelper.createElement("kml")
        // dom4j addAttribute returns the same element, so the namespace and schema declarations
        // can be chained as plain attributes on the root.
        kml.addAttribute("xmlns", "http://www.opengis.net/kml/2.2")
            .addAttribute("xmlns:gx", "http://www.google.com/kml/ext/2.2")
            .addAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance")
            .addAttribute("xsi:schemaLocation",
                "http://www.opengis.net/kml/2.2 http://schemas.opengis.net/kml/2.2.0/ogckml22.xsd " +
                        "http://www.google.com/kml/ext/2.2 http://code.google.com/apis/kml/schema/kml22gx.xsd")

        // The Document holds a name, an empty Snippet and a single Folder. Multipoint and point
        // output goes into the Folder, while polylines and polygons are attached directly to the
        // Document.
        val documentElement = kml.addElement("Document")
        val docNameElement = documentElement.addElement("name")
        docNameElement.addText(docName)
        val descElement = documentElement.addElement("Snippet")
        descElement.addText("")

        val folderElement = documentElement.addElement("Folder")
        // All layers share this one folder with a fixed id, so layer boundaries do not appear in
        // the folder structure; the layer name only reaches the output through each description.
        folderElement.addAttribute("id", "FeatureLayer0")

        val folderName = folderElement.addElement("name")
        folderName.addText(docName)
        val folderDesc = folderElement.addElement("Snippet")
        folderDesc.addText("")

        // Process all visible layers
        for (layer in layers) {
            // Only the second element of each pair is used. It is cast unchecked, so a pair whose
            // second value is not an OverlayLayerConfig throws and stops the whole export.
            val layerConfig = layer.second as OverlayLayerConfig
            // Hidden overlays are skipped entirely: their graphics are neither written nor counted
            // in progress.
            if (!layerConfig.overlay.isVisible) continue

            val type = layerConfig.fileType
            val layerName = layerConfig.label
            val graphics = layerConfig.overlay.graphics

            for (graphicObj in graphics) {
                val graphic = graphicObj as Graphic
                val attributes = graphic.attributes

                // Only an id equal to the empty string is skipped here. A missing id is null,
                // which is not equal to "", so that graphic is exported and its id is written as
                // the text "null" by toString.
                if (attributes["id"] == "") continue

                // Update progress
                progressCounter.element++
                PictureThreadUtils.runOnUiThread(
                    PromptUpdateRunnable(
                        statusView,
                        progressHolder,
                        progressCounter,
                        "文件保存中，请稍候",
                        2
                    )
                )

                // Build description
                val colJson = if (type == FileType.SHP) {
                    // SHP layers take their description source from fieldToJson, other types from
                    // text. A missing attribute becomes the string "null" after toString.
                    graphic.attributes["fieldToJson"]
                } else {
                    attributes["text"]
                }.toString()
                // This one description string is reused for every element built from this graphic,
                // for example for each vertex of a multipoint.
                val description = GisUtils.buildLayerHtml(colJson, type, layerName)

                // Only multipoint, polyline and polygon produce output in this when. Points fall
                // through to the else branch and are handled by the separate check further down,
                // so each graphic is written by at most one path. Any other geometry type writes
                // nothing but has still advanced the progress counter.
                when (graphic.geometry.geometryType) {
                    GeometryType.MULTIPOINT -> {
                        val multiPoint = graphic.geometry as Multipoint
                        // pid is 1-based and appended to the graphic id, so id "a" with three
                        // vertices yields placemark ids "a1", "a2" and "a3".
                        var pid = 0
                        for (point in multiPoint.points) {
                            pid++
                            val placemark = folderElement.addElement("Placemark")
                            placemark.addAttribute("id", attributes["id"].toString() + pid)
                            val nameElement = placemark.addElement("name")
                            nameElement.addText(attributes["name"].toString())
                            val descElement = placemark.addElement("description")
                            descElement.addText(description)

                            val pointElement = placemark.addElement("Point")
                            val altitudeMode = pointElement.addElement("altitudeMode")
                            // clampToGround tells KML viewers to place the point on the terrain,
                            // so the z value written below does not set its height.
                            altitudeMode.addText("clampToGround")

                            // Each vertex is projected to WGS84 before writing, because KML
                            // coordinates are longitude,latitude,altitude, taken here from x, y
                            // and z of the projected point.
                            val geometry = GeometryEngine.project(point, SpatialReferences.getWgs84())
                            val wgs84Point = geometry as Point
                            val coordinatesElement = pointElement.addElement("coordinates")
                            coordinatesElement.addText("${wgs84Point.x},${wgs84Point.y},${wgs84Point.z}")
                        }
                    }

                    GeometryType.POLYLINE -> {
                        // Polyline placemarks get no id attribute and are added to the Document,
                        // not the Folder.
                        val placemarkElement = documentElement.addElement("Placemark")
                        val nameElement = placemarkElement.addElement("name")
                        val descElement = placemarkElement.addElement("description")
                        nameElement.addText(attributes["name"].toString())
                        descElement.addText(description)

                        val styleElement = placemarkElement.addElement("Style")
                        val lineStyleElement = styleElement.addElement("LineStyle")

                        val lineColorElement = lineStyleElement.addElement("color")
                        // The stored lineColor is parsed as an Int before conversion. A missing or
                        // non-numeric value throws NumberFormatException and ends the export.
                        val lineColor = ColorUtils.toKmlColor(attributes["lineColor"].toString().toInt())
                        lineColorElement.addText(lineColor)

                        val lineWidthElement = lineStyleElement.addElement("width")
                        lineWidthElement.addText(attributes["lineWidth"].toString())

                        // One buffer serves every part. The multi-part loop clears it per part, so
                        // each LineString receives only its own points.
                        val builder = StringBuffer()
                        val geometry = graphic.geometry as Polyline

                        // More than one part yields a MultiGeometry with one LineString per part,
                        // and exactly one part yields a single LineString. Zero parts leaves a
                        // placemark with name and style but no geometry.
                        if (geometry.parts.size > 1) {
                            val multiGeometry = placemarkElement.addElement("MultiGeometry")

                            for (i in 0 until geometry.parts.size) {
                                builder.delete(0, builder.length)

                                val lineString = multiGeometry.addElement("LineString")
                                // absolute makes z an altitude above sea level. With extrude 1 the
                                // line is connected to the ground, and tessellate 1 lets it follow
                                // the terrain.
                                lineString.addElement("altitudeMode").addText("absolute")
                                lineString.addElement("extrude").addText("1")

                                lineString.addElement("tessellate").addText("1")

                                for (point in geometry.parts[i].points) {
                                    // Each vertex is written as a newline, then x,y,z, then a
                                    // space, e.g. "\n116.3,39.9,0.0 ". Polyline coordinates are
                                    // not projected, so they are in the geometry's own spatial
                                    // reference.
                                    builder.append("\n")
                                    builder.append(point.x)
                                    builder.append(",")
                                    builder.append(point.y)
                                    builder.append(",${point.z} ")
                                }
                                lineString.addElement("coordinates").addText(builder.toString())
                            }
                        } else if (geometry.parts.size == 1) {
                            // The single-part case puts the LineString directly under the
                            // Placemark without a MultiGeometry wrapper. The buffer is still empty
                            // at this point.
                            val lineString = placemarkElement.addElement("LineString")
                            lineString.addElement("altitudeMode").addText("absolute")
                            lineString.addElement("extrude").addText("1")

                            lineString.addElement("tessellate").addText("1")

                            for (point in geometry.parts[0].points) {
                                builder.append("\n")
                                builder.append(point.x)
                                builder.append(",")
                                builder.append(point.y)
                                builder.append(",${point.z} ")
                            }
                            lineString.addElement("coordinates").addText(builder.toString())
                        }

                        for (part in geometry.parts) {
                            for (point in part.points) {
                                builder.append("\n")
                                builder.append(point.x)
                                builder.append(",")
                                builder.append(point.y)
                                builder.append(",${point.z} ")
                            }
                        }
                    }

                    GeometryType.POLYGON -> {
                        // Polygon placemarks, like polylines, carry no id and are attached to the
                        // Document.
                        val placemarkElement = documentElement.addElement("Placemark")
                        val nameElement = placemarkElement.addElement("name")
                        val descElement = placemarkElement.addElement("description")
                        nameElement.addText(attributes["name"].toString())
                        descElement.addText(description)

                        val styleElement = placemarkElement.addElement("Style")

                        val lineStyleElement = styleElement.addElement("LineStyle")
                        val lineColorElement = lineStyleElement.addElement("color")

                        // The outline colour and fill colour are parsed as Int the same way as the
                        // polyline colour, so either attribute missing or non-numeric aborts the
                        // export.
                        val borderColor = ColorUtils.toKmlColor(attributes["outLineColor"].toString().toInt())
                        lineColorElement.addText(borderColor)

                        val borderWidthElement = lineStyleElement.addElement("width")
                        borderWidthElement.addText(attributes["outLineWidth"].toString())

                        val polyStyle = styleElement.addElement("PolyStyle")

                        // 构造填充颜色
                        val polygonColorElement = polyStyle.addElement("color")
                        val fillColorHex = ColorUtils.toKmlColor(attributes["fillColor"].toString().toInt())
                        polygonColorElement.addText(fillColorHex)

                        // fill and outline set to 1 make viewers draw both the PolyStyle fill and
                        // the LineStyle border.
                        polyStyle.addElement("fill").addText("1")
                        polyStyle.addElement("outline").addText("1")

                        val geometry = graphic.geometry as Polygon
                        val builder = StringBuffer()

                        // Part 0 always becomes the outer ring of the first Polygon. Each later
                        // part that lies within part 0 becomes a hole in it; any other part
                        // becomes its own Polygon. For example, if part 1 is inside part 0 and
                        // part 2 lies elsewhere, the output is one Polygon with one
                        // innerBoundaryIs plus a second Polygon.
                        if (geometry.parts.size > 1) {
                            val multiGeometry = placemarkElement.addElement("MultiGeometry")
                            // The reference polygon for the within test is built while part 0's
                            // coordinate text is written. Its points are the raw x, y, z values
                            // tagged with a WGS84 spatial reference.
                            val max = Polygon(
                                PointCollection(SpatialReferences.getWgs84()).apply {
                                    for (point in geometry.parts[0].points) {
                                        builder.append("\n")
                                        builder.append(point.x)
                                        builder.append(",")
                                        builder.append(point.y)
                                        builder.append(",${point.z} ")
                                        add(point.x, point.y, point.z)
                                    }
                                },
                                SpatialReferences.getWgs84()
                            )

                            val polygon = multiGeometry.addElement("Polygon")
                            polygon.addElement("altitudeMode").addText("absolute")
                            // extrude 0 keeps the polygon from being connected to the ground,
                            // while tessellate 1 lets it follow the terrain.
                            polygon.addElement("extrude").addText("0")

                            polygon.addElement("tessellate").addText("1")
                            val outerBoundaryIs = polygon.addElement("outerBoundaryIs")
                            val linearRing0 = outerBoundaryIs.addElement("LinearRing")
                            linearRing0.addElement("coordinates").addText(builder.toString())

                            // Each later part is compared only with part 0. A part lying inside
                            // another later part is therefore written as a separate Polygon rather
                            // than as a hole of that part.
                            for (i in 1 until geometry.parts.size) {
                                // A fresh buffer per part keeps each ring's coordinate text
                                // separate from part 0's text already written.
                                val sb = StringBuffer()
                                val polygonMin = Polygon(
                                    PointCollection(SpatialReferences.getWgs84()).apply {
                                        for (point in geometry.parts[i].points) {
                                            sb.append("\n")
                                                .append(point.x)
                                                .append(",")
                                                .append(point.y)
                                                .append(",${point.z} ")
                                            add(point.x, point.y, point.z)
                                        }
                                    },
                                    SpatialReferences.getWgs84()
                                )

                                // within is true only when this part lies completely inside part
                                // 0; partial overlap or touching outside sends the part to the
                                // else branch.
                                if (GeometryEngine.within(polygonMin, max)) {
                                    val innerBoundaryIs = polygon.addElement("innerBoundaryIs")
                                    val linearRing1 = innerBoundaryIs.addElement("LinearRing")
                                    linearRing1.addElement("coordinates").addText(sb.toString())
                                } else {
                                    // Parts that are not inside part 0 become their own
                                    // outer-boundary Polygons in the same MultiGeometry, with no
                                    // holes.
                                    val polygon1 = multiGeometry.addElement("Polygon")
                                    polygon1.addElement("altitudeMode").addText("absolute")
                                    polygon1.addElement("extrude").addText("0")

                                    polygon1.addElement("tessellate").addText("1")
                                    val outerBoundaryIs = polygon1.addElement("outerBoundaryIs")
                                    val linearRing0 = outerBoundaryIs.addElement("LinearRing")
                                    linearRing0.addElement("coordinates").addText(sb.toString())
                                }
                            }
                        } else if (geometry.parts.size == 1) {
                            // A single-part polygon is written directly under the Placemark with
                            // only an outer ring. Zero parts writes no Polygon element at all.
                            val polygon = placemarkElement.addElement("Polygon")
                            polygon.addElement("altitudeMode").addText("absolute")
                            polygon.addElement("extrude").addText("0")

                            polygon.addElement("tessellate").addText("1")
                            val outerBoundaryIs = polygon.addElement("outerBoundaryIs")
                            val linearRing = outerBoundaryIs.addElement("LinearRing")

                            for (point in geometry.parts[0].points) {
                                builder.append("\n")
                                builder.append(point.x)
                                builder.append(",")
                                builder.append(point.y)
                                builder.append(",${point.z} ")
                            }
                            linearRing.addElement("coordinates").addText(builder.toString())
                        }
                    }

                    else -> {}
                }

                // Points are dispatched on the type attribute: BITMAP becomes a GroundOverlay,
                // ICON a styled Placemark, and anything else, including a missing type, a plain
                // Placemark.
                if (graphic.geometry.geometryType == GeometryType.POINT) {
                    val markerType = attributes["type"]

                    if (markerType == "BITMAP") {
                        // 位图类型标注处理
                        val groundOverlay = folderElement.addElement("GroundOverlay")
                        // The GroundOverlay is positioned by the LatLonBox below, built from
                        // stored bounds, so the point's own coordinates are not written for this
                        // type.
                        groundOverlay.addAttribute("id", attributes["id"].toString())
                        val riverName = groundOverlay.addElement("name")
                        riverName.addText(attributes["name"].toString())
                        groundOverlay.addElement("description").addText(description)

                        val icon = groundOverlay.addElement("Icon")

                        // Any source other than "NET", including a missing one read as "null", is
                        // treated as a local file. Its href is the bare markUrl, and a matching
                        // file is collected for the archive.
                        if (attributes["source"].toString() != "NET") {
                            // 非网络资源的处理
                            val href = icon.addElement("href")
                            href.addText(attributes["markUrl"].toString())
                            // For example, markUrl "pin.png" is looked for first as
                            // <externalCacheDir>/tempicons/pin.png. externalCacheDir is
                            // force-unwrapped, so a null cache dir throws here.
                            val localIconPath = "${kmzExporter.context.externalCacheDir!!.absolutePath}/tempicons/${attributes["markUrl"]}"

                            if (File(localIconPath).exists()) {
                                tempFiles.add("${kmzExporter.context.externalCacheDir!!.absolutePath}/tempicons/${attributes["markUrl"]}")
                            } else {
                                // When no tempicons copy exists, the same name is looked for under
                                // the icons folder of the cache dir.
                                val sourceFile = "${kmzExporter.context.externalCacheDir!!.absolutePath}/icons/${attributes["markUrl"]}"

                                if (!File(sourceFile).exists()) {
                                    // If neither file exists, the red point icon path is collected
                                    // instead, while the href written above still names markUrl.
                                    val redIconPath = kmzExporter.redPointIconPath
                                    if (redIconPath != null) {
                                        tempFiles.add(redIconPath)
                                    }
                                } else {
                                    tempFiles.add("${kmzExporter.context.externalCacheDir!!.absolutePath}/icons/${attributes["markUrl"]}")
                                }
                            }
                        } else {
                            // 网络资源的处理
                            val href = icon.addElement("href")
                            // Network icons are referenced by their URL as-is, and nothing is
                            // added to tempFiles for them.
                            href.addText(attributes["markUrl"].toString())
                        }

                        // The four bounds are copied as text from attributes; a missing one is
                        // written as "null".
                        val latLonBox = groundOverlay.addElement("LatLonBox")
                        latLonBox.addElement("north").addText(attributes["north"].toString())
                        latLonBox.addElement("south").addText(attributes["south"].toString())
                        latLonBox.addElement("east").addText(attributes["east"].toString())
                        latLonBox.addElement("west").addText(attributes["west"].toString())
                    } else if (markerType == "ICON") {
                        // 图标类型标注处理
                        val placemark = folderElement.addElement("Placemark")
                        placemark.addAttribute("id", attributes["id"].toString())
                        val style = placemark.addElement("Style")
                        val iconStyle = style.addElement("IconStyle")

                        val colorElement = iconStyle.addElement("color")
                        // In KML's aabbggrr colour order, FFFFFFFF is opaque white, which leaves
                        // the icon image untinted.
                        colorElement.addText("FFFFFFFF")

                        val scale = iconStyle.addElement("scale")
                        // markScale is written unchanged as the icon scale, with no parsing, so
                        // any stored text passes through.
                        scale.addText(attributes["markScale"].toString())

                        val icon = iconStyle.addElement("Icon")

                        if (attributes["source"].toString() != "NET") {
                            // 非网络资源的处理
                            val href = icon.addElement("href")
                            href.addText(attributes["markUrl"].toString())
                            // Local icon lookup repeats the BITMAP branch: tempicons first, then
                            // icons, then the red point fallback.
                            val localIconPath = "${kmzExporter.context.externalCacheDir!!.absolutePath}/tempicons/${attributes["markUrl"]}"

                            if (File(localIconPath).exists()) {
                                tempFiles.add("${kmzExporter.context.externalCacheDir!!.absolutePath}/tempicons/${attributes["markUrl"]}")
                            } else {
                                val sourceFile = "${kmzExporter.context.externalCacheDir!!.absolutePath}/icons/${attributes["markUrl"]}"
                                if (!File(sourceFile).exists()) {
                                    val redIconPath = kmzExporter.redPointIconPath
                                    if (redIconPath != null) {
                                        tempFiles.add(redIconPath)
                                    }
                                } else {
                                    tempFiles.add("${kmzExporter.context.externalCacheDir!!.absolutePath}/icons/${attributes["markUrl"]}")
                                }
                            }
                        } else {
                            // 网络资源的处理
                            val href = icon.addElement("href")
                            href.addText(attributes["markUrl"].toString())
                        }

                        // The hotspot is the icon's centre in fractional units, so the image is
                        // centred on the point. The stored angle is written as a rotation
                        // attribute on this element.
                        val hotspot = iconStyle.addElement("hotSpot")
                        hotspot.addAttribute("x", "0.5")
                        hotspot.addAttribute("y", "0.5")
                        hotspot.addAttribute("xunits", "fraction")
                        hotspot.addAttribute("yunits", "fraction")
                        hotspot.addAttribute("rotation", attributes["angle"].toString())

                        val snippet0 = placemark.addElement("name")
                        snippet0.addText(attributes["name"].toString())
                        // This Snippet is emptied explicitly; without it, viewers may show the
                        // start of the description under the name.
                        val desc = placemark.addElement("Snippet")
                        desc.addText("")

                        val descElement = placemark.addElement("description")
                        descElement.addText(description)

                        val pointElement = placemark.addElement("Point")
                        val altitudeMode = pointElement.addElement("altitudeMode")
                        altitudeMode.addText("clampToGround")

                        // The ICON point is cast and written with its stored coordinates. Unlike
                        // multipoint vertices, it is not projected to WGS84 first.
                        val point = graphic.geometry as Point
                        val coordinatesElement = pointElement.addElement("coordinates")
                        coordinatesElement.addText("${point.x},${point.y},${point.z}")
                    } else {
                        // 默认标注类型处理
                        val placemark = folderElement.addElement("Placemark")
                        // The default marker gets only an id, name, description and clamped point,
                        // with no Style, so viewers use their default icon.
                        placemark.addAttribute("id", attributes["id"].toString())
                        val snippet0 = placemark.addElement("name")
                        snippet0.addText(attributes["name"].toString())
                        val descElement = placemark.addElement("description")
                        descElement.addText(description)

                        val pointElement = placemark.addElement("Point")
                        val altitudeMode = pointElement.addElement("altitudeMode")
                        altitudeMode.addText("clampToGround")

                        val point = graphic.geometry as Point
                        val coordinatesElement = pointElement.addElement("coordinates")
                        coordinatesElement.addText("${point.x},${point.y},${point.z}")
                    }
                }
            }
        }

        // 使用输出目录
        var exportDir = outputDir
        // A missing output directory is created. If creation fails, the path is unchanged and
        // opening doc.kml below throws FileNotFoundException.
        if (!exportDir.exists()) {
            if (AppHelper.createDirectory(exportDir.absolutePath)) {
                exportDir = File(exportDir.absolutePath)
            }
        }

        // PRETTY PRINT，即格式化，自动换行，设置xml节点的层次关系
        val format: OutputFormat = OutputFormat.createPrettyPrint() // 获取输出的指定格式
        // The encoding is set on the pretty-print format, so it is used for both the XML
        // declaration and the bytes written.
        format.encoding = "utf-8" // 设置编码
        // The KML file always has the fixed name doc.kml, so a repeated export into the same
        // directory overwrites it.
        val documentKml = "$exportDir/doc.kml"
        // The stream is opened before the try. If opening fails nothing needs closing, and once it
        // is open the finally closes the writer and its stream even when the write throws.
        val xmlWriter = XMLWriter(FileOutputStream(documentKml), format) // 创建写文件方法
        try {
            // The built kml element becomes the root of a new dom4j Document only at write time.
            xmlWriter.write(DocumentHelper.createDocument(kml)) // 写入文件
        } finally {
            xmlWriter.close() // 关闭
        }
        // doc.kml is appended after the icon paths, so tempFiles now lists every file for the
        // archive.
        tempFiles.add(documentKml)
        // The KMZ is named after docName in the same directory as doc.kml.
        val kmzFilePath = "$exportDir/${docName}.kmz"

        // distinct drops repeated paths, e.g. two ICON markers sharing pin.png contribute one
        // entry. The list is then turned into the array the compressor takes.
        kmzExporter.Compression(
            (tempFiles.distinct() as Collection<String>).toTypedArray(),
            kmzFilePath,
            "${docName}.kmz",
            outputDir.path,
            statusView,
            documentKml,
            false
        )

        // This is posted only after Compression has returned, so it runs after the archive step
        // completes.
        PictureThreadUtils.runOnUiThread(
            ProgressBarVisibilityTask(
                progressBar,
                27
            )
        )
    }
}
