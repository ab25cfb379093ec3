/*
 * Writes the graphics of the visible overlay layers as features into an OGR data source, then
 * removes empty layers, flushes the source and reports the outcome on the UI. On invoke, each
 * graphic bumps a shared counter and posts a progress update to the UI thread. Its geometry is
 * then turned into coordinate text by KmzExporter2.geometryToCoordText. Depending on exportMode
 * and the geometry type, a Feature is built from the definition in defnHolder and added to the
 * Layer in layerHolder. Mode 100 copies fields from a JSON attribute of the graphic, while modes 0
 * to 3 each take one geometry family and fill a fixed field set through AttributeUtils.
 */
package app.gis.ui

import android.graphics.Color
import android.widget.ProgressBar
import android.widget.TextView
import app.support.AppHelper
import app.ui.OverlayLayerConfig
import app.ui.ProgressBarVisibilityTask
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.mapping.view.Graphic
import com.luck.picture.lib.thread.PictureThreadUtils
import org.gdal.ogr.DataSource
import org.gdal.ogr.Feature
import org.gdal.ogr.FeatureDefn
import org.gdal.ogr.Geometry
import org.gdal.ogr.Layer
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * Bundles the export inputs. The Ref holders are mutable boxes shared with the caller, so the
 * Layer in layerHolder, its FeatureDefn in defnHolder and the dimension in dimensionHolder are
 * read at export time, not at construction. featureIdCounter is written here and handed to the
 * progress runnables. Each entry of layers must carry an OverlayLayerConfig as its second value,
 * because invoke casts it without a check. Implementing () -> Unit lets an instance be passed
 * wherever a no-argument function is expected.
 */
class OgrExportTask(
    val layers: List<Pair<*, *>>,
    val featureIdCounter: Ref.IntRef,
    val converter: KmzExporter2,
    val dimensionHolder: Ref.IntRef,
    val exportMode: Int,
    val layerHolder: Ref.ObjectRef<Any?>,
    val defnHolder: Ref.ObjectRef<Any?>,
    val dataSource: DataSource,
    val outputPath: String,
    val statusView: TextView,
    val progressCounter: Ref.IntRef,
    val progressBar: ProgressBar
) : () -> Unit {

    /**
     * Walks the layers in list order and their graphics in index order, so feature IDs follow that
     * order. The counter is never reset here, so IDs continue from whatever value the caller left
     * in featureIdCounter. After the loop, the cleanup and the final UI posts run; the final posts
     * run even when the cleanup block throws, because both of its handlers catch.
     */
    override fun invoke() {
        // The layer index is used only to look the entry up; entries whose overlay is hidden
        // contribute nothing at all.
        for (layerIndex in layers.indices) {
            // Hidden overlays are skipped entirely, so their graphics are neither counted nor
            // reported in progress updates.
            if ((layers[layerIndex].second as OverlayLayerConfig).getOverlay().isVisible) {
                val graphics = (layers[layerIndex].second as OverlayLayerConfig).getOverlay().graphics
                // The label is written into the layerName field of every feature built in modes 0
                // to 3; mode 100 does not use it.
                val layerName = (layers[layerIndex].second as OverlayLayerConfig).getLabel()
                for (graphicIndex in graphics.indices) {
                    // Incremented before any filtering, so a graphic skipped later (empty id,
                    // empty or NaN coordinates, unknown type, mode mismatch) still uses up a
                    // number. For example, starting from 0 with three graphics where the second is
                    // skipped, the written features get IDs 1 and 3.
                    featureIdCounter.element += 1
                    // Posted once per graphic, before the graphic is examined. The runnable
                    // receives the counter box itself rather than its current value, together with
                    // a fixed status text and the value 3.
                    PictureThreadUtils.runOnUiThread(
                        PromptUpdateRunnable(
                            statusView,
                            progressCounter,
                            featureIdCounter,
                            "文件保存中，请稍候",
                            3
                        )
                    )
                    val graphic = graphics[graphicIndex]
                    // Graphics for which the "id" attribute is "" are left out,
                    // though they were already counted above.
                    if (graphic.attributes["id"] != "") {
                        // Both variables are reassigned inside the branch that uses them, and each
                        // branch creates a fresh Feature, so no field values carry over from one
                        // graphic to the next.
                        var feature: Feature
                        var sb: StringBuilder
                        // Dispatch is on the runtime geometry type. The single-point case also
                        // splits on the graphic's type attribute, while multipoint, polyline and
                        // polygon go straight to the mode test; any other geometry type writes
                        // nothing.
                        when (graphic.geometry.geometryType) {
                            GeometryType.POINT -> {
                                // Every branch converts the geometry in the same way, using the
                                // shared dimension and the "SHP" tag; the resulting text is then
                                // wrapped in a WKT prefix and parentheses, or split into parts.
                                val coords = KmzExporter2.geometryToCoordText(
                                    graphic.geometry,
                                    dimensionHolder.element,
                                    "SHP"
                                )
                                // Empty coordinate text means there is nothing to write, and text
                                // containing "NaN" anywhere is rejected as a whole. In both cases
                                // no feature is created, although the ID was already consumed.
                                if (coords.toString() != "") {
                                    if (!coords.contains("NaN")) {
                                        // Only the type values TEXT, POINT, MTEXT and ICON have a
                                        // branch. Any other value, including a missing attribute,
                                        // matches nothing, so no feature is written.
                                        when (graphic.attributes["type"]) {
                                            "TEXT" -> {
                                                // mode 100 only writes into a layer of matching geometry type (2D or 2.5D)
                                                if (exportMode == 100 && (layerHolder.element as Layer).GetGeomType() == 1
                                                    || exportMode == 100 && (layerHolder.element as Layer).GetGeomType() == -2147483647
                                                ) {
                                                    // The mode test comes first in each && pair, so
                                                    // layerHolder.element is only cast when exportMode is
                                                    // 100. In that mode a null value makes the `as
                                                    // Layer` cast throw.
                                                    feature =
                                                        Feature(defnHolder.element as FeatureDefn?)
                                                    // The attribute is read through toString on a
                                                    // nullable value, so a missing fieldToJson attribute
                                                    // yields the text "null". The next test treats that
                                                    // the same as a stored "null", and the field copy is
                                                    // skipped.
                                                    val param =
                                                        AttributeUtils.getAttributeString(graphic, "fieldToJson")
                                                    // Any other text must parse as a JSON object, since
                                                    // JSONObject throws otherwise. Nothing inside the
                                                    // graphic loop catches this, so such an exception
                                                    // leaves invoke before the layer cleanup and the
                                                    // final UI posts.
                                                    if (param!="null"){
                                                        val jsonObject = JSONObject(param)
                                                        val keys = jsonObject.keys()
                                                        var key: String
                                                        // Keys are visited in the iterator's order, and each
                                                        // value is read with getString and written as text.
                                                        // For example, {"name":"A","code":"K1"} gives two
                                                        // SetField calls, one for name and one for code.
                                                        while (keys.hasNext()) {
                                                            key = keys.next()
                                                            feature.SetField(key, jsonObject.getString(key))
                                                        }
                                                    }
                                                    // In mode 100 the feature gets only the JSON fields
                                                    // and the geometry; no ID, layerName, type, text,
                                                    // color or size field is set.
                                                    feature.SetGeometry(
                                                        Geometry.CreateFromWkt(
                                                            "POINT(" + coords + ")"
                                                        )
                                                    )
                                                    (layerHolder.element as Layer).CreateFeature(feature)
                                                } else {
                                                    // Reached when exportMode is not 100, and also when
                                                    // it is 100 but the layer reports a different
                                                    // geometry code. In the second case this test fails
                                                    // as well, so the graphic is not written anywhere.
                                                    if (exportMode == 0) {
                                                        feature =
                                                            Feature(defnHolder.element as FeatureDefn?)
                                                        // ID is the counter value after this graphic's
                                                        // increment, so with a counter starting at 0 the
                                                        // third visible graphic overall gets ID 3 whether or
                                                        // not the earlier ones were written.
                                                        feature.SetField("ID", featureIdCounter.element)
                                                        feature.SetField(
                                                            "layerName",
                                                            layerName
                                                        )
                                                        // The nested calls run inside out. The inner
                                                        // resolveText sets type to "POINT" and returns the
                                                        // graphic's name attribute; the outer one sets name
                                                        // to that value and returns the label attribute,
                                                        // which becomes text. The fields are therefore
                                                        // written in the order type, name, text, and a
                                                        // missing name or label is stored as the text
                                                        // "null".
                                                        feature.SetField(
                                                            "text",
                                                            AttributeUtils.resolveText(
                                                                feature,
                                                                "name",
                                                                AttributeUtils.resolveText(
                                                                    feature,
                                                                    "type",
                                                                    "POINT",
                                                                    graphic,
                                                                    "name"
                                                                ),
                                                                graphic,
                                                                "label"
                                                            )
                                                        )
                                                        // resolveNumber first sets color from the integer in
                                                        // pointColor, then returns pointSize as a Double for
                                                        // size. For example, pointColor "255" and pointSize
                                                        // "8" give color 255 and size 8.0. A missing or
                                                        // non-numeric pointColor makes toInt throw before
                                                        // any of this happens.
                                                        feature.SetField(
                                                            "size",
                                                            AttributeUtils.resolveNumber(
                                                                feature,
                                                                graphic.attributes["pointColor"].toString()
                                                                    .toInt(),
                                                                "color",
                                                                graphic,
                                                                "pointSize"
                                                            )
                                                        )
                                                        // The WKT is built here by concatenation, for
                                                        // example "120.5 30.2" becomes "POINT(120.5 30.2)".
                                                        // The write that follows uses a safe call, so a null
                                                        // layer holder skips it without error, while the
                                                        // POINT, MTEXT and ICON branches dereference with !!
                                                        // and throw.
                                                        feature.SetGeometry(
                                                            Geometry.CreateFromWkt(
                                                                "POINT(" + coords + ")"
                                                            )
                                                        )
                                                        (layerHolder.element as Layer?)?.CreateFeature(feature)
                                                    }
                                                }
                                            }
                                            "POINT" -> {
                                                // Same layer test as TEXT: in mode 100 the holder is
                                                // cast to Layer for each comparison, and the graphic
                                                // is written only if the layer reports one of the
                                                // two listed point codes.
                                                if (exportMode == 100 && (layerHolder.element as Layer).GetGeomType() == 1
                                                    || exportMode == 100 && (layerHolder.element as Layer).GetGeomType() == -2147483647
                                                ) {
                                                    feature =
                                                        Feature(defnHolder.element as FeatureDefn?)
                                                    val param =
                                                        AttributeUtils.getAttributeString(graphic, "fieldToJson")
                                                    // As in TEXT, text that is not "null" must be a JSON
                                                    // object; without it the feature carries only its
                                                    // geometry.
                                                    if (param!="null"){
                                                        val jsonObject = JSONObject(param)
                                                        val keys = jsonObject.keys()
                                                        var key: String
                                                        while (keys.hasNext()) {
                                                            key = keys.next()
                                                            feature.SetField(key, jsonObject.getString(key))
                                                        }
                                                    }
                                                    // The StringBuilder yields the same "POINT(" +
                                                    // coordinates + ")" text as the concatenation in
                                                    // TEXT.
                                                    sb = StringBuilder("POINT(")
                                                    sb.append(coords)
                                                    sb.append(')')
                                                    feature.SetGeometry(Geometry.CreateFromWkt(sb.toString()))
                                                    (layerHolder.element as Layer).CreateFeature(feature)
                                                } else {
                                                    // Mode 0 fills the same fields as TEXT, so graphics
                                                    // typed TEXT, POINT or MTEXT all end up with type
                                                    // "POINT" in the output.
                                                    if (exportMode == 0) {
                                                        feature =
                                                            Feature(defnHolder.element as FeatureDefn?)
                                                        feature.SetField("ID", featureIdCounter.element)
                                                        feature.SetField(
                                                            "layerName",
                                                            layerName
                                                        )
                                                        feature.SetField(
                                                            "text",
                                                            AttributeUtils.resolveText(
                                                                feature,
                                                                "name",
                                                                AttributeUtils.resolveText(
                                                                    feature,
                                                                    "type",
                                                                    "POINT",
                                                                    graphic,
                                                                    "name"
                                                                ),
                                                                graphic,
                                                                "label"
                                                            )
                                                        )
                                                        // size is the parsed pointSize, so fractional text
                                                        // such as "6.5" is kept as 6.5 rather than rounded.
                                                        feature.SetField(
                                                            "size",
                                                            AttributeUtils.resolveNumber(
                                                                feature,
                                                                graphic.attributes["pointColor"].toString()
                                                                    .toInt(),
                                                                "color",
                                                                graphic,
                                                                "pointSize"
                                                            )
                                                        )
                                                        sb = StringBuilder("POINT(")
                                                        sb.append(coords)
                                                        sb.append(')')
                                                        // The layer is dereferenced with !! after all fields
                                                        // are set, so an empty layerHolder in mode 0 throws
                                                        // here and the exception leaves invoke.
                                                        feature.SetGeometry(Geometry.CreateFromWkt(sb.toString()))
                                                        (layerHolder.element as Layer?)!!.CreateFeature(feature)
                                                    }
                                                }
                                            }
                                            "MTEXT" -> {
                                                // MTEXT is handled exactly like POINT in both modes,
                                                // including the type value "POINT" and taking text
                                                // from the label attribute.
                                                if (exportMode == 100 && (layerHolder.element as Layer).GetGeomType() == 1
                                                    || exportMode == 100 && (layerHolder.element as Layer).GetGeomType() == -2147483647
                                                ) {
                                                    feature =
                                                        Feature(defnHolder.element as FeatureDefn?)
                                                    val param =
                                                        AttributeUtils.getAttributeString(graphic, "fieldToJson")
                                                    if (param!="null"){
                                                        val jsonObject = JSONObject(param)
                                                        val keys = jsonObject.keys()
                                                        var key: String
                                                        while (keys.hasNext()) {
                                                            key = keys.next()
                                                            feature.SetField(key, jsonObject.getString(key))
                                                        }
                                                    }
                                                    sb = StringBuilder("POINT(")
                                                    sb.append(coords)
                                                    sb.append(')')
                                                    feature.SetGeometry(Geometry.CreateFromWkt(sb.toString()))
                                                    (layerHolder.element as Layer).CreateFeature(feature)
                                                } else {
                                                    // As with POINT, a mode-100 graphic whose layer code
                                                    // does not match falls through to this test and is
                                                    // dropped.
                                                    if (exportMode == 0) {
                                                        feature =
                                                            Feature(defnHolder.element as FeatureDefn?)
                                                        // The ID, layerName and the later type/name/text
                                                        // writes match the POINT branch field for field.
                                                        feature.SetField("ID", featureIdCounter.element)
                                                        feature.SetField(
                                                            "layerName",
                                                            layerName
                                                        )
                                                        feature.SetField(
                                                            "text",
                                                            AttributeUtils.resolveText(
                                                                feature,
                                                                "name",
                                                                AttributeUtils.resolveText(
                                                                    feature,
                                                                    "type",
                                                                    "POINT",
                                                                    graphic,
                                                                    "name"
                                                                ),
                                                                graphic,
                                                                "label"
                                                            )
                                                        )
                                                        feature.SetField(
                                                            "size",
                                                            AttributeUtils.resolveNumber(
                                                                feature,
                                                                graphic.attributes["pointColor"].toString()
                                                                    .toInt(),
                                                                "color",
                                                                graphic,
                                                                "pointSize"
                                                            )
                                                        )
                                                        sb = StringBuilder("POINT(")
                                                        sb.append(coords)
                                                        sb.append(')')
                                                        feature.SetGeometry(Geometry.CreateFromWkt(sb.toString()))
                                                        (layerHolder.element as Layer?)!!.CreateFeature(feature)
                                                    }
                                                }
                                            }
                                            "ICON" -> {
                                                // ICON matches the other point types in mode 100,
                                                // writing the JSON fields plus the point. It differs
                                                // only in using !! on the layer, so a null holder
                                                // throws at the write instead of at the cast.
                                                if (exportMode == 100 && (layerHolder.element as Layer).GetGeomType() == 1
                                                    || exportMode == 100 && (layerHolder.element as Layer).GetGeomType() == -2147483647
                                                ) {
                                                    feature =
                                                        Feature(defnHolder.element as FeatureDefn?)
                                                    val param =
                                                        AttributeUtils.getAttributeString(graphic, "fieldToJson")
                                                    if (param!="null"){
                                                        val jsonObject = JSONObject(param)
                                                        val keys = jsonObject.keys()
                                                        var key: String
                                                        while (keys.hasNext()) {
                                                            key = keys.next()
                                                            feature.SetField(key, jsonObject.getString(key))
                                                        }
                                                    }
                                                    sb = StringBuilder("POINT(")
                                                    sb.append(coords)
                                                    sb.append(')')
                                                    feature.SetGeometry(Geometry.CreateFromWkt(sb.toString()))
                                                    (layerHolder.element as Layer?)!!.CreateFeature(feature)
                                                } else {
                                                    // In mode 0, ICON differs from the other point types
                                                    // in three ways: text comes from the text attribute,
                                                    // color is fixed, and size is scaled.
                                                    if (exportMode == 0) {
                                                        feature =
                                                            Feature(defnHolder.element as FeatureDefn?)
                                                        feature.SetField("ID", featureIdCounter.element)
                                                        feature.SetField(
                                                            "layerName",
                                                            layerName
                                                        )
                                                        // The inner call sets type "POINT" and returns name;
                                                        // the outer call sets name and returns the text
                                                        // attribute. An icon with name "A" and text "B"
                                                        // therefore gets name A and text B.
                                                        feature.SetField(
                                                            "text",
                                                            AttributeUtils.resolveText(
                                                                feature,
                                                                "name",
                                                                AttributeUtils.resolveText(
                                                                    feature,
                                                                    "type",
                                                                    "POINT",
                                                                    graphic,
                                                                    "name"
                                                                ),
                                                                graphic,
                                                                "text"
                                                            )
                                                        )
                                                        feature.SetField(
                                                            "size",
                                                            10 * AttributeUtils.resolveNumber(
                                                                feature,
                                                                Color.RED,
                                                                "color",
                                                                graphic,
                                                                "markScale"
                                                            )
                                                        )
                                                        sb = StringBuilder("POINT(")
                                                        sb.append(coords)
                                                        sb.append(')')
                                                        // The WKT shape is the same single POINT used by the
                                                        // other point types.
                                                        feature.SetGeometry(Geometry.CreateFromWkt(sb.toString()))
                                                        (layerHolder.element as Layer?)!!.CreateFeature(feature)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Multipoint graphics ignore the type attribute; every one goes
                            // through this single branch.
                            GeometryType.MULTIPOINT -> {
                                val coords = KmzExporter2.geometryToCoordText(
                                    graphic.geometry,
                                    dimensionHolder.element,
                                    "SHP"
                                )
                                if (coords.toString() != "") {
                                    if (!coords.contains("NaN")) {
                                        // In mode 100, only a layer reporting code 4 or
                                        // -2147483644 receives multipoints; any other layer leaves
                                        // them unwritten.
                                        if (exportMode == 100 && (layerHolder.element as Layer).GetGeomType() == 4
                                            || exportMode == 100 && (layerHolder.element as Layer).GetGeomType() == -2147483644
                                        ) {
                                            feature =
                                                Feature(defnHolder.element as FeatureDefn?)
                                            val param =
                                                AttributeUtils.getAttributeString(graphic, "fieldToJson")
                                            if (param!="null"){
                                                val jsonObject = JSONObject(param)
                                                val keys = jsonObject.keys()
                                                var key: String
                                                while (keys.hasNext()) {
                                                    key = keys.next()
                                                    feature.SetField(key, jsonObject.getString(key))
                                                }
                                            }
                                            // The whole coordinate text goes inside MULTIPOINT( )
                                            // unchanged. Unlike polylines and polygons, it is not
                                            // split on ":".
                                            sb = StringBuilder("MULTIPOINT(")
                                            sb.append(coords)
                                            sb.append(')')
                                            feature.SetGeometry(Geometry.CreateFromWkt(sb.toString()))
                                            (layerHolder.element as Layer).CreateFeature(feature)
                                        } else {
                                            // Multipoints use mode 1 and the same field layout as
                                            // points in mode 0, except that type is "MULTIPOINT".
                                            if (exportMode == 1) {
                                                feature =
                                                    Feature(defnHolder.element as FeatureDefn?)
                                                feature.SetField("ID", featureIdCounter.element)
                                                feature.SetField("layerName", layerName)
                                                feature.SetField(
                                                    "text",
                                                    AttributeUtils.resolveText(
                                                        feature,
                                                        "name",
                                                        AttributeUtils.resolveText(
                                                            feature,
                                                            "type",
                                                            "MULTIPOINT",
                                                            graphic,
                                                            "name"
                                                        ),
                                                        graphic,
                                                        "label"
                                                    )
                                                )
                                                // As with points, color comes from pointColor and
                                                // size from pointSize, so multipoint graphics need
                                                // both attributes in numeric form.
                                                feature.SetField(
                                                    "size",
                                                    AttributeUtils.resolveNumber(
                                                        feature,
                                                        graphic.attributes["pointColor"].toString().toInt(),
                                                        "color",
                                                        graphic,
                                                        "pointSize"
                                                    )
                                                )
                                                sb = StringBuilder("MULTIPOINT(")
                                                sb.append(coords)
                                                sb.append(')')
                                                feature.SetGeometry(Geometry.CreateFromWkt(sb.toString()))
                                                (layerHolder.element as Layer?)!!.CreateFeature(feature)
                                            }
                                        }
                                    }
                                }
                            }
                            // Polylines can have several parts. The number of ":"-separated parts
                            // in the coordinate text decides between one LINESTRING WKT and a
                            // multi-part geometry assembled point by point.
                            GeometryType.POLYLINE -> {
                                val coords = KmzExporter2.geometryToCoordText(
                                    graphic.geometry,
                                    dimensionHolder.element,
                                    "SHP"
                                )
                                if (coords.toString() != "") {
                                    if (!coords.contains("NaN")) {
                                        // In mode 100, only a layer reporting code 2 or
                                        // -2147483646 receives polylines.
                                        if (exportMode == 100 && (layerHolder.element as Layer).GetGeomType() == 2
                                            || exportMode == 100 && (layerHolder.element as Layer).GetGeomType() == -2147483646
                                        ) {
                                            feature =
                                                Feature(defnHolder.element as FeatureDefn?)
                                            val param =
                                                AttributeUtils.getAttributeString(graphic, "fieldToJson")
                                            if (param!="null"){
                                                val jsonObject = JSONObject(param)
                                                val keys = jsonObject.keys()
                                                var key: String
                                                while (keys.hasNext()) {
                                                    key = keys.next()
                                                    feature.SetField(key, jsonObject.getString(key))
                                                }
                                            }
                                            // parts are separated by ':', points by ',', coordinates by ' '
                                            val parts = coords.split(":")
                                            // One part means the text contains no ":", so it fits
                                            // a single LINESTRING. For example, "0 0,1 1,2 2"
                                            // becomes "LINESTRING(0 0,1 1,2 2)". Because empty
                                            // text was rejected earlier, split always returns at
                                            // least one part, so the else-if covers every other
                                            // case.
                                            if (parts.size == 1) {
                                                sb = StringBuilder("LINESTRING(")
                                                sb.append(coords)
                                                sb.append(')')
                                                feature.SetGeometry(Geometry.CreateFromWkt(sb.toString()))
                                                (layerHolder.element as Layer).CreateFeature(feature)
                                            } else if (parts.size > 1){
                                                // With several parts, the geometry is built in
                                                // memory instead of from WKT: a container of type 5
                                                // receives one child of type 101 per part. For
                                                // example, "0 0,1 1:5 5,6 6" yields two children of
                                                // two points each, in text order.
                                                val geometry = Geometry(5)
                                                for (element in parts.indices) {
                                                    // The inner loop variable shadows the outer one of
                                                    // the same name, so inside the inner loop element
                                                    // indexes points, not parts.
                                                    val vector = Geometry(101)
                                                    val points = parts[element].split(",")
                                                    for (element in points.indices) {
                                                        try {
                                                            // Only the first two values of each point are used,
                                                            // so any third coordinate in the text is dropped and
                                                            // the children are 2D. A point that fails to parse,
                                                            // such as "5" (no second value) or " 1 2" (empty
                                                            // first value), throws inside the try. It is printed
                                                            // and skipped, and the rest of the part is kept.
                                                            val point = points[element].split(" ")
                                                            vector.AddPoint_2D(
                                                                point[0].toDouble(),
                                                                point[1].toDouble()
                                                            )
                                                        } catch (error: Exception) {
                                                            System.out.println(error)
                                                        }
                                                    }
                                                    // The child is added even if every point in it
                                                    // failed to parse, so a part can end up with no
                                                    // points.
                                                    geometry.AddGeometry(vector)
                                                }
                                                feature.SetGeometry(geometry)
                                                (layerHolder.element as Layer).CreateFeature(feature)
                                                // delete releases the native feature once it has
                                                // been written; the single-part path above does not
                                                // call it.
                                                feature.delete()
                                            }
                                        } else {
                                            // Polylines use mode 2 and write ID, layerName, type,
                                            // name, text, color, lineColor, lineWidth and length.
                                            if (exportMode == 2) {
                                                feature =
                                                    Feature(defnHolder.element as FeatureDefn?)
                                                feature.SetField("ID", featureIdCounter.element)
                                                feature.SetField(
                                                    "layerName",
                                                    layerName
                                                )
                                                feature.SetField(
                                                    "text",
                                                    AttributeUtils.resolveText(
                                                        feature,
                                                        "name",
                                                        AttributeUtils.resolveText(
                                                            feature,
                                                            "type",
                                                            "POLYLINE",
                                                            graphic,
                                                            "name"
                                                        ),
                                                        graphic,
                                                        "label"
                                                    )
                                                )
                                                // color takes the integer stored in lineColor; a
                                                // missing lineColor attribute makes toInt throw on
                                                // "null".
                                                feature.SetField(
                                                    "color",
                                                    graphic.attributes["lineColor"].toString()
                                                        .toInt()
                                                )
                                                // resolveNumber first writes 0 into the lineColor
                                                // field, then returns lineWidth as a Double. The
                                                // graphic's line colour therefore lands in color,
                                                // while the lineColor field always holds 0 for
                                                // polylines.
                                                feature.SetField(
                                                    "lineWidth",
                                                    AttributeUtils.resolveNumber(
                                                        feature,
                                                        0,
                                                        "lineColor",
                                                        graphic,
                                                        "lineWidth"
                                                    )
                                                )
                                                // Length is computed by GeometryEngine from the
                                                // ArcGIS Polyline, not from the parsed text, so
                                                // points dropped while parsing below do not change
                                                // it.
                                                feature.SetField(
                                                    "length",
                                                    GeometryEngine.length(graphic.geometry as Polyline)
                                                )
                                                // The same single-part versus multi-part choice as
                                                // in mode 100; all fields are already set before
                                                // either path writes the feature.
                                                val parts = coords.split(":")
                                                if (parts.size == 1) {
                                                    sb = StringBuilder("LINESTRING(")
                                                    sb.append(coords)
                                                    sb.append(')')
                                                    feature.SetGeometry(Geometry.CreateFromWkt(sb.toString()))
                                                    (layerHolder.element as Layer?)!!.CreateFeature(feature)
                                                } else if (parts.size > 1){
                                                    // Mirrors the mode 100 builder: a type 5 container
                                                    // with one type 101 child per part and 2D points
                                                    // only.
                                                    val geometry = Geometry(5)
                                                    for (element in parts.indices) {
                                                        val vector = Geometry(101)
                                                        val points = parts[element].split(",")
                                                        for (element in points.indices) {
                                                            try {
                                                                val point =
                                                                    points[element].split(" ")
                                                                vector.AddPoint_2D(
                                                                    point[0].toDouble(),
                                                                    point[1].toDouble()
                                                                )
                                                            } catch (error: Exception) {
                                                                System.out.println(error)
                                                            }
                                                        }
                                                        geometry.AddGeometry(vector)
                                                    }
                                                    feature.SetGeometry(geometry)
                                                    (layerHolder.element as Layer).CreateFeature(feature)
                                                    feature.delete()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Polygons follow the polyline pattern, using POLYGON WKT for one part
                            // and a type 3 container otherwise.
                            GeometryType.POLYGON -> {
                                val coords = KmzExporter2.geometryToCoordText(
                                    graphic.geometry,
                                    dimensionHolder.element,
                                    "SHP"
                                )
                                if (coords.toString() != "") {
                                    if (!coords.contains("NaN")) {
                                        // In mode 100, only a layer reporting code 3 or
                                        // -2147483645 receives polygons.
                                        if (exportMode == 100 && (layerHolder.element as Layer).GetGeomType() == 3
                                            || exportMode == 100 && (layerHolder.element as Layer).GetGeomType() == -2147483645
                                        ) {
                                            feature =
                                                Feature(defnHolder.element as FeatureDefn?)
                                            val param =
                                                AttributeUtils.getAttributeString(graphic, "fieldToJson")
                                            if (param!="null"){
                                                val jsonObject = JSONObject(param)
                                                val keys = jsonObject.keys()
                                                var key: String
                                                while (keys.hasNext()) {
                                                    key = keys.next()
                                                    feature.SetField(key, jsonObject.getString(key))
                                                }
                                            }
                                            // One part is written as a single ring by wrapping it
                                            // in double parentheses. For example, "0 0,1 0,1 1,0
                                            // 0" becomes "POLYGON((0 0,1 0,1 1,0 0))", with no
                                            // point added or removed.
                                            val parts = coords.split(":")
                                            if (parts.size == 1) {
                                                sb = StringBuilder("POLYGON((")
                                                sb.append(coords)
                                                sb.append("))")
                                                feature.SetGeometry(Geometry.CreateFromWkt(sb.toString()))
                                                (layerHolder.element as Layer).CreateFeature(feature)
                                            } else if (parts.size > 1){
                                                // Each ":"-separated part becomes one type 101 child
                                                // of a type 3 container, in the order the parts
                                                // appear; the first part comes first.
                                                val geometry = Geometry(3)
                                                for (element in parts.indices) {
                                                    val vector = Geometry(101)
                                                    val points = parts[element].split(",")
                                                    for (element in points.indices) {
                                                        try {
                                                            val point =
                                                                points[element].split(" ")
                                                            vector.AddPoint_2D(
                                                                point[0].toDouble(),
                                                                point[1].toDouble()
                                                            )
                                                        } catch (error: Exception) {
                                                            System.out.println(error)
                                                        }
                                                    }
                                                    geometry.AddGeometry(vector)
                                                }
                                                feature.SetGeometry(geometry)
                                                (layerHolder.element as Layer).CreateFeature(feature)
                                                feature.delete()
                                            }
                                        } else {
                                            // Polygons use mode 3 and write ID, layerName, type,
                                            // name, text, color, lineColor, lineWidth and area.
                                            if (exportMode == 3) {
                                                feature =
                                                    Feature(defnHolder.element as FeatureDefn?)
                                                feature.SetField("ID", featureIdCounter.element)
                                                feature.SetField(
                                                    "layerName",
                                                    layerName
                                                )
                                                feature.SetField(
                                                    "text",
                                                    AttributeUtils.resolveText(
                                                        feature,
                                                        "name",
                                                        AttributeUtils.resolveText(
                                                            feature,
                                                            "type",
                                                            "POLYGON",
                                                            graphic,
                                                            "name"
                                                        ),
                                                        graphic,
                                                        "label"
                                                    )
                                                )
                                                // color comes from the fill colour attribute, not
                                                // the outline colour.
                                                feature.SetField(
                                                    "color",
                                                    graphic.attributes["fillColor"].toString()
                                                        .toInt()
                                                )
                                                // resolveNumber writes the outline colour into
                                                // lineColor and returns outLineWidth for lineWidth.
                                                // For example, outLineColor "255" and outLineWidth
                                                // "2" give lineColor 255 and lineWidth 2.0.
                                                feature.SetField(
                                                    "lineWidth",
                                                    AttributeUtils.resolveNumber(
                                                        feature,
                                                        graphic.attributes["outLineColor"].toString()
                                                            .toInt(),
                                                        "lineColor",
                                                        graphic,
                                                        "outLineWidth"
                                                    )
                                                )
                                                // Area is computed from the ArcGIS Polygon, so it
                                                // does not depend on how the coordinate text is
                                                // parsed below.
                                                feature.SetField(
                                                    "area",
                                                    GeometryEngine.area(graphic.geometry as Polygon)
                                                )
                                                val parts = coords.split(":")
                                                if (parts.size == 1) {
                                                    sb = StringBuilder("POLYGON((")
                                                    sb.append(coords)
                                                    sb.append("))")
                                                    feature.SetGeometry(Geometry.CreateFromWkt(sb.toString()))
                                                    (layerHolder.element as Layer?)!!.CreateFeature(feature)
                                                } else if (parts.size > 1){
                                                    // Builds the same structure as the mode 100 polygon
                                                    // builder, with different variable names.
                                                    val geometry = Geometry(3)
                                                    for (element in parts.indices) {
                                                        val ringGeom = Geometry(101)
                                                        val pointsText = parts[element].split(",")
                                                        for (element in pointsText.indices) {
                                                            try {
                                                                val pointVal =
                                                                    pointsText[element].split(" ")
                                                                // Only x and y are added; a third value in the text
                                                                // is ignored, as in the other multi-part builders.
                                                                ringGeom.AddPoint_2D(pointVal[0].toDouble(),pointVal[1].toDouble())
                                                            } catch (error: Exception) {
                                                                System.out.println(error)
                                                            }
                                                        }
                                                        geometry.AddGeometry(ringGeom)
                                                    }
                                                    feature.SetGeometry(geometry)
                                                    (layerHolder.element as Layer?)!!.CreateFeature(feature)
                                                    feature.delete()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
        // Reached only when the graphic loop finished, because an exception inside the loop leaves
        // invoke before this point.
        try {
            // drop empty layers, flush the others
            var j = 0
            // The count is read once before the loop, so j runs over the indices present when
            // cleanup starts. The null check passes over an index for which GetLayer returns
            // nothing.
            val layerCount = dataSource.GetLayerCount()
            while (j < layerCount) {
                val layer = dataSource.GetLayer(j)
                if (layer != null) {
                    // A layer left with zero features is removed rather than kept empty, for
                    // instance in mode 100 when no graphic matched its geometry code.
                    if (layer.GetFeatureCount() < 1) {
                        dataSource.DeleteLayer(j)
                    } else {
                        layer.SyncToDisk()
                    }
                }
                j++
            }
            try {
                // The layer count after deletions decides the outcome: one or more layers post
                // status 5, and none posts status 6 and deletes the file at outputPath.
                if (dataSource.GetLayerCount() > 0) {
                    PictureThreadUtils.runOnUiThread(
                        StatusPromptRunnable(
                            statusView,
                            converter,
                            5
                        )
                    )
                    println("----写入成功!")
                } else {
                    PictureThreadUtils.runOnUiThread(
                        StatusPromptRunnable(
                            statusView,
                            converter,
                            6
                        )
                    )
                    AppHelper.deleteFile(outputPath)
                }
                // Runs in both outcomes. Exceptions from it, from the status posts or from the
                // file deletion are caught by the inner handler and only printed, so they do not
                // lead to the status 20 message.
                dataSource.SyncToDisk()
            } catch (error: Exception) {
                println("------err:$error")
            }
        } catch (error: Exception) {
            // Handles exceptions from the layer walk (counting, fetching, deleting or syncing a
            // layer). It prints the trace and posts status 20 in place of 5 or 6.
            error.printStackTrace()
            PictureThreadUtils.runOnUiThread(
                PromptTextUpdater(
                    statusView,
                    20
                )
            )
        }
        // Posted on every path that reaches the end of invoke, after the success, empty or error
        // status has been posted.
        PictureThreadUtils.runOnUiThread(
            ProgressBarVisibilityTask(
                progressBar,
                28
            )
        )
        // Blocks the thread running invoke for 3000 ms, so the status 21 text is posted about
        // three seconds after the progress-bar task.
        Thread.sleep(3000)
        // The last UI update of the export; nothing runs after it.
        PictureThreadUtils.runOnUiThread(
            PromptTextUpdater(
                statusView,
                21
            )
        )
    }

}

// Outlined attribute reads used by the export (file-private).
private object AttributeUtils {
    // Outlined attribute reads: the value of the graphic's attribute key as text.
    fun getAttributeString(graphic: Graphic, key: String): String = graphic.attributes[key].toString()

    // Sets field to value on the feature, then reads the graphic's attribute key as text for the next field.
    fun resolveText(feature: Feature, field: String, value: String, graphic: Graphic, key: String): String {
        feature.SetField(field, value)
        // Because toString is called on a nullable value, a missing attribute comes back as the
        // text "null", and the caller writes that text into the next field instead of leaving it
        // unset.
        return graphic.attributes[key].toString()
    }

    // Sets field to value on the feature, then reads the graphic's attribute key as a number for the next field.
    fun resolveNumber(feature: Feature, value: Int, field: String, graphic: Graphic, key: String): Double {
        // The value is written before the attribute is parsed, so if the parse below throws, this
        // field has already been set on the feature.
        feature.SetField(field, value)
        return graphic.attributes[key].toString().toDouble()
    }
}
