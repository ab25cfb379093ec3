/*
 * Handles taps on map graphics in one of three ways, picked by a mode code fixed at construction:
 * opening the graphic's marked photo, building a side attribute panel for the graphic, or asking
 * to clear the selection. For the panel, onClick inflates a layout by geometry type (and, for
 * points, by the "type" attribute). It attaches that layout to the activity's root view at half
 * the root's width and fills it from the graphic's attribute map. It then finds the overlay
 * configuration that owns the graphic, which decides the label, coordinate index and name shown,
 * and projects lines and polygons into that system to measure them. Each editable field gets its
 * own listener holding the shared MapGraphicHelper, the graphic and the views it works with, so
 * later edits run through those listeners rather than through this class.
 */
package app.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.gis.ui.AngleDialogListener
import app.gis.ui.CheckedChangeListener
import app.gis.ui.ColorPickClickListener
import app.gis.ui.GraphicPropertyListener
import app.gis.ui.GraphicStyleDialogListener
import app.gis.ui.LabelActionListener
import app.gis.ui.LabelStyleClickListener
import app.gis.ui.MapGraphicHelper
import app.gis.ui.StyleClickListener2
import app.gis.ui.ReprojectClickListener
import app.gis.ui.StyleMenuListener
import app.gis.ui.SymbolStyleClickListener
import app.geo.MapConfig
import com.bumptech.glide.Glide
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.internal.security.v_2
import com.esri.arcgisruntime.mapping.view.Graphic
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import com.raldetro.app.gis_tools.DidianPhotoView
import java.io.File
import kotlin.math.abs
import org.json.JSONObject
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * One instance serves one view. The graphic, activity and mode are vals set once, so a listener
 * keeps acting on the graphic it was made for even if the selection changes later.
 */
class GraphicClickListener : View.OnClickListener {
    /**
     * Graphic whose attributes, geometry and overlay are read on every click; onClick itself
     * writes none of its attributes.
     */
    @JvmField
    val graphic: Graphic
    /**
     * Host activity supplying the root view, map view, overlay maps, progress indicator and the
     * attributeView slot that holds the current panel.
     */
    @JvmField
    val activity: MainActivity
    /**
     * Branch selector for onClick: 0 opens the mark photo, 1 builds the attribute panel, and any
     * other value shows the clear-selection dialog.
     */
    @JvmField
    val mode: Int

    /**
     * Takes the mode explicitly; use it for the panel (1) or the clear dialog (any value other
     * than 0 or 1).
     */
    constructor(activity: MainActivity, markText: Graphic, mode: Int) {
        this.mode = mode
        this.activity = activity
        graphic = markText
    }

    /**
     * Shorthand for mode 0, the photo path. The BITMAP panel below uses it so that tapping the
     * bitmap icon opens the graphic's picture.
     */
    constructor(markText: Graphic, activity: MainActivity) {
        mode = 0
        graphic = markText
        this.activity = activity
    }

    /**
     * Everything runs on the thread that delivered the tap, except the network fetch in mode 0,
     * which OkHttp's enqueue runs asynchronously.
     */
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Calling toString on a missing attribute gives the text "null". That does not
                // start with "http", so it goes to the local-file branch.
                val picPath1 = graphic.attributes["markUrl"].toString()
                // Values shorter than four characters take the local-file branch. Only values
                // starting with "http" are fetched over the network.
                val picPath3 = picPath1.take(4)
                // Only the first four characters are compared, so both http and https values are
                // downloaded. Any other value, such as a bare file name, is resolved through
                // getMarkFilePath.
                if (picPath3 != "http") {
                    val intent2 = Intent(activity, DidianPhotoView::class.java)
                    // getMarkFilePath turns the stored attribute into a device path. The photo
                    // activity receives it as a File extra, which works because File is
                    // Serializable.
                    val picPath = activity.getMarkFilePath(graphic.attributes["markUrl"].toString())
                    intent2.putExtra("url", File(picPath))
                    activity.startActivity(intent2)
                } else {
                    // The activity's external cache directory. The !! throws if that directory is
                    // null, as it is when external storage is unavailable.
                    val imageName = activity.externalCacheDir!!
                    val tempPath1 = imageName.absolutePath + "/tempicons"
                    // Fixed target name handed to NetworkResponseHandler together with the cache
                    // directory.
                    val tempFileName1 = "netTemp.jpg"
                    val tempPath = File(tempPath1)
                    // The request is sent only when the tempicons folder already exists. No folder
                    // is created here, so without it the tap has no visible effect.
                    if (tempPath.exists()) {
                        val client = OkHttpClient()
                        val builder = Request.Builder()
                        builder.url(graphic.attributes["markUrl"].toString())
                        val request = builder.build()
                        // enqueue returns at once, so onClick finishes before the response
                        // arrives; NetworkResponseHandler gets the activity, file name, cache
                        // directory and code 0.
                        client.newCall(request).enqueue(
                            NetworkResponseHandler(activity, tempFileName1, imageName, 0)
                        )
                    }
                }
            }

            1 -> {
                // Runs before anything is inflated; the root lookup and the inflation that follow
                // replace activity.mainRoot and activity.attributeView.
                activity.clearAttributeView()
                // The root is looked up on every click and stored on the activity. The panel is
                // added to it, and its width sizes the panel.
                activity.mainRoot = activity.findViewById(R.id.mainroot)
                // Layout choice: text points get tattributeview, plain points pattributeview, icon
                // and bitmap points iattributeview, and lines, polygons and multipoints each get
                // their own layout.
                when (graphic.geometry.geometryType) {
                    GeometryType.POINT -> {
                        // A point whose type attribute matches none of these cases inflates
                        // nothing here, and attributeView keeps whatever value it had after
                        // clearAttributeView.
                        when (graphic.attributes["type"]) {
                            "MTEXT", "TEXT" -> activity.attributeView =
                                LayoutInflater.from(activity).inflate(R.layout.tattributeview, null, false)
                            "POINT" -> activity.attributeView =
                                LayoutInflater.from(activity).inflate(R.layout.pattributeview, null, false)
                            "ICON", "BITMAP" -> activity.attributeView =
                                LayoutInflater.from(activity).inflate(R.layout.iattributeview, null, false)
                        }
                    }

                    GeometryType.POLYLINE -> activity.attributeView =
                        LayoutInflater.from(activity).inflate(R.layout.lattributeview, null, false)
                    GeometryType.POLYGON -> activity.attributeView =
                        LayoutInflater.from(activity).inflate(R.layout.gattributeview, null, false)
                    // Multipoints use mattributeview. Any other geometry type, such as an
                    // envelope, reaches the else branch and returns before anything is added, so
                    // no panel appears.
                    GeometryType.MULTIPOINT -> activity.attributeView =
                        LayoutInflater.from(activity).inflate(R.layout.mattributeview, null, false)
                    else -> return
                }
                // The view was inflated with no parent, so it has no layout params yet; addView
                // gives it the root's default params, which the lines below then resize.
                activity.mainRoot!!.addView(activity.attributeView)
                val mapView = activity.mapView
                val styleNames = activity.graphicMap
                val overlayLayers = activity.overlayMap
                // One helper per panel, holding the map view and both overlay maps. Every listener
                // attached below shares it.
                val helper = MapGraphicHelper(activity, mapView, styleNames, overlayLayers)
                // Progress indicator with a translucent white tint. The returned object is handed
                // to each coordinate-data listener below.
                val ProgressBar = activity.showProgress(Color.argb(220, 255, 255, 255), 0, false)
                // Half the root's current pixel width: a 1080-pixel root gives a 540-pixel panel.
                // A root that has not been laid out yet reports width 0.
                val parentView_width = activity.mainRoot!!.width / 2
                activity.attributeView!!.layoutParams.width = parentView_width
                activity.attributeView!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                val attributeView = activity.attributeView!!
                val ID = attributeView.findViewById<TextView>(R.id.overlayID)
                val ZBXT = attributeView.findViewById<TextView>(R.id.graphicCoordinateSystem)
                // Built once per panel; only the angle dialogs of icon and bitmap points use it.
                val mapActivity: Activity = helper.activity
                val mapConfig = MapConfig(mapActivity, 12)
                // Defaults used when no overlay owns the graphic: MapConfig.gcsWkidId for the
                // shown coordinate index, MapConfig.pcsWkidId to seed projection and the
                // coordinate listeners, and the setting's text for the meridian field.
                var graphicID = MapConfig.gcsWkidId
                var centralMerName = MapConfig.pcsWkidId
                var zyzwxId = MapConfig.settingZyzwx.toString()
                // Looks for the overlay configuration whose overlay is the graphic's own overlay.
                // The first match sets the shown label, the displayed index and zyzwxId, and then
                // stops the loop. Each map value must be an OverlayLayerConfig, or the cast
                // throws.
                val it: Iterator<*> = helper.overlayMap.entries.iterator()
                while (it.hasNext()) {
                    val (_, value) = it.next() as Map.Entry<*, *>
                    val overlayConfig = value as OverlayLayerConfig
                    if (overlayConfig.overlay == graphic.graphicsOverlay) {
                        ID.text = overlayConfig.label
                        graphicID = overlayConfig.index
                        zyzwxId = helper.lookupCoordSystemName(overlayConfig.index)
                        break
                    }
                }
                // With no matching overlay this shows MapConfig.gcsWkidId, while line and polygon
                // projection below start from MapConfig.pcsWkidId instead.
                ZBXT.text = graphicID.toString()
                attributeView.findViewById<TextView>(R.id.graphicId)
                    .text = graphic.attributes["id"].toString()
                attributeView.findViewById<TextView>(R.id.graphicType)
                    .text = graphic.attributes["type"].toString()

                // Both label controls start from the overlay's isLabelsEnabled, a per-overlay
                // flag, so every graphic in the same overlay shows the same state. Non-text points
                // wire the CheckBox with code 0; other geometries wire the SwitchCompat with code
                // 1.
                if (graphic.geometry.geometryType == GeometryType.POINT) {
                    // text graphics have no label switch
                    if (graphic.attributes["type"] != "MTEXT" && graphic.attributes["type"] != "TEXT") {
                        val graphicLable =
                            attributeView.findViewById<SwitchCompat>(R.id.graphicLable)
                        val ctf2 = attributeView.findViewById<CheckBox>(R.id.graphictf2)
                        ctf2.isChecked = graphic.graphicsOverlay.isLabelsEnabled
                        graphicLable.isChecked = graphic.graphicsOverlay.isLabelsEnabled
                        ctf2.setOnCheckedChangeListener(CheckedChangeListener(0, graphic))
                    }
                } else {
                    val graphicLable =
                        attributeView.findViewById<SwitchCompat>(R.id.graphicLable)
                    val ctf2 = attributeView.findViewById<CheckBox>(R.id.graphictf2)
                    ctf2.isChecked = graphic.graphicsOverlay.isLabelsEnabled
                    graphicLable.isChecked = graphic.graphicsOverlay.isLabelsEnabled
                    graphicLable.setOnCheckedChangeListener(
                        CheckedChangeListener(1, graphic)
                    )
                }

 /////////////////////图名
                val graphicName = attributeView.findViewById<TextView>(R.id.graphicName)
                // A missing name attribute shows as "null". This view is also passed to several
                // text-style listeners below.
                graphicName.text =   graphic.attributes["name"].toString()
                // Tapping the name opens ActionClickListener3 with code 4; that listener also
                // receives the whole panel view.
                graphicName.setOnClickListener(
                    ActionClickListener3(helper, graphicName, graphic, attributeView, 4)
                )
                // A second pass over the geometry type fills the type-specific fields. Its else
                // branch is empty because every other type already returned above.
                when (graphic.geometry.geometryType) {
                     GeometryType.POLYLINE -> {
                        val line_Color = attributeView.findViewById<ImageView>(R.id.line_color)
                        val linesize_text = attributeView.findViewById<TextView>(R.id.linesize_text)
                        val lineStyleText = attributeView.findViewById<TextView>(R.id.graphicStyle)
                        // Preview swatch built from the stored line width, packed colour int and
                        // style code. Each attribute goes through toString before parsing, so a
                        // missing one throws NumberFormatException.
                        line_Color.setImageBitmap(
                            MapConfig.createSymbolBitmap(
                                line_Color,
                                12.0f, graphic.attributes["lineWidth"].toString().toFloat(),
                                graphic.attributes["lineColor"].toString().toInt(),
                                graphic.attributes["lineStyle"].toString().toInt(), 1,
                                Paint.Style.FILL
                            )
                        )
                        // Style code 1 maps to long dash, 2 to dot, and any other value, for
                        // example 0 or 7, to solid. createSymbolBitmap above receives the same raw
                        // code.
                        val lineStyle = when (graphic.attributes["lineStyle"].toString().toInt()) {
                            1 -> LineStyle.L_LONG_DASH
                            2 -> LineStyle.L_DOT
                            else -> LineStyle.L_SOLID
                        }
                        lineStyleText.text = lineStyle.label
                        // The width is parsed to Float and printed again, so a stored "2" shows as
                        // "2.0".
                        linesize_text.text =
                            graphic.attributes["lineWidth"].toString().toFloat().toString()
                        // The colour, width and style editors each receive line_Color along with
                        // their own view; the trailing integers are the mode codes passed to each
                        // listener.
                        line_Color.setOnClickListener(
                            ColorPickClickListener(
                                helper, graphic, line_Color, 1
                            )
                        )
                        linesize_text.setOnClickListener(
                            GraphicStyleDialogListener(
                                helper, graphic, linesize_text, line_Color, 2
                            )
                        )
                        lineStyleText.setOnClickListener(
                            StyleMenuListener(
                                helper, graphic, linesize_text, lineStyleText, line_Color, 2
                            )
                        )
                        val coordinateData = attributeView.findViewById<LinearLayout>(R.id.coordinateData)
                        // The index is held in an Ref.IntRef, so the reproject listener gets the
                        // holder object rather than a copy of the int. It starts at
                        // MapConfig.pcsWkidId and is replaced by the owning overlay's index when one
                        // matches.
                        val mGcsWkidRef: Ref.IntRef? = Ref.IntRef()
                        mGcsWkidRef!!.element = centralMerName
                        // The same overlay lookup as above, repeated here to set the projection
                        // index in the holder.
                        val it2: Iterator<*> = helper.overlayMap.entries.iterator()
                        while (it2.hasNext()) {
                            val (_, value) = it2.next() as Map.Entry<*, *>
                            val overlayConfig = value as OverlayLayerConfig
                            //如果是选中图形所在的图层
                            if (overlayConfig.overlay == graphic.graphicsOverlay) {
                                mGcsWkidRef.element = overlayConfig.index
                                break
                            }
                        }
                        // The reproject listener holds the IntRef object itself, so any change it
                        // makes to element is visible to anything else reading that holder.
                        coordinateData.setOnClickListener(
                            ReprojectClickListener(
                                helper, graphic, mGcsWkidRef, ProgressBar, 0
                             )
                        )
                        val lengthTextView = attributeView.findViewById<TextView>(R.id.graphicLength)
                        val geometry: Geometry = graphic.geometry
                        // The graphic is projected into the spatial reference built from the
                        // holder's current element. lengthText then reads that projected polyline.
                        // The cast throws if project returns something other than a Polyline.
                        val polyline = GeometryEngine.project(geometry, SpatialReference.create(mGcsWkidRef.element)) as Polyline
                        lengthTextView.text = MapGraphicHelper.lengthText(polyline, MeasureUnit.RICE)
                        val unitTextView = attributeView.findViewById<TextView>(R.id.graphicUnit)
                        // The unit label is set to 米 alongside MeasureUnit.RICE.
                        // ClickActionHandler code 3 receives the unit view, the length view and
                        // the same projected polyline.
                        unitTextView.text = "米"
                        unitTextView.setOnClickListener(
                            ClickActionHandler(
                                helper, unitTextView, lengthTextView, polyline, graphic, 3
                             )
                        )

                        // Shows zyzwxId: the looked-up name when an overlay matched, otherwise the
                        // setting's string.
                        attributeView.findViewById<TextView>(R.id.centralMeridian).text =
                            zyzwxId
                      }
                     GeometryType.POINT -> {
                        // TEXT and MTEXT fill the same fields and differ only in the integer codes
                        // given to their listeners: 1, 1, 3, 4, 5 and coordinate 5 for TEXT,
                        // against 2, 0, 0, 1, 2 and coordinate 0 for MTEXT.
                        when (graphic.attributes["type"]) {
                            "TEXT" -> {
                                val textColor1 = attributeView.findViewById<ImageView>(R.id.text_color)
                                // Colour attributes hold colour ints in string form. They are
                                // painted as the view's background rather than drawn into a bitmap
                                // swatch.
                                textColor1.setBackgroundColor(graphic.attributes["textColor"].toString().toInt())
                                val textsizetext =attributeView.findViewById<TextView>(R.id.textsize_text)
                                textsizetext.text = MapGraphicHelper.formatNumber(graphic.attributes["textSize"].toString().toDouble(), 1)
                                val halocolor = attributeView.findViewById<ImageView>(R.id.halo_Color)
                                halocolor.setBackgroundColor(graphic.attributes["haloColor"].toString().toInt())
                                val halosizetext = attributeView.findViewById<TextView>(R.id.halo_Size)
                                val anglemarktext = attributeView.findViewById<TextView>(R.id.graphicAngle)
                                // abs drops the sign before formatting, so angles of -30 and 30
                                // display alike.
                                anglemarktext.text = MapGraphicHelper.formatNumber(abs(graphic.attributes["angle"].toString().toDouble()), 1)
                                halosizetext.text = MapGraphicHelper.formatNumber(graphic.attributes["haloSize"].toString().toDouble(), 1)
                                val xsizetext = attributeView.findViewById<TextView>(R.id.xoffset_Size)
                                // Offsets are shown raw, without formatting; a missing offset
                                // shows as "null".
                                xsizetext.text = graphic.attributes["xOff"].toString()
                                val ysizetext = attributeView.findViewById<TextView>(R.id.yoffset_Size)
                                ysizetext.text = graphic.attributes["yOff"].toString()
                                // LabelStyleClickListener is used through two constructor argument
                                // orders: one for the size fields and one for the angle field.
                                textColor1.setOnClickListener(
                                    SymbolStyleClickListener(
                                        halocolor, halosizetext, graphic, helper, textsizetext,
                                        anglemarktext, 1
                                     )
                                )
                                halocolor.setOnClickListener(
                                    LabelActionListener(
                                        graphicName, textColor1, halosizetext, helper, graphic,
                                        textsizetext, anglemarktext, 1
                                     )
                                )
                                textsizetext.setOnClickListener(
                                    LabelStyleClickListener(
                                        graphicName, helper, graphic, textColor1, textsizetext, halocolor,
                                        halosizetext, anglemarktext, 3
                                     )
                                )
                                halosizetext.setOnClickListener(
                                    LabelStyleClickListener(
                                        graphicName, helper, graphic, textColor1, textsizetext, halocolor,
                                        halosizetext, anglemarktext, 4
                                     )
                                )
                                anglemarktext.setOnClickListener(
                                    LabelStyleClickListener(
                                        helper, anglemarktext, textsizetext, graphicName, textColor1, halocolor,
                                        halosizetext, graphic, 5
                                     )
                                )
                                val coordinateData = attributeView.findViewById<LinearLayout>(R.id.coordinateData)
                                // This GraphicClickListener is the app.gis.ui class, not the one
                                // in this file. It receives centralMerName, the
                                // MapConfig.pcsWkidId default, rather than the matched overlay
                                // index. Its last argument differs by type: MTEXT 0, POINT 1, ICON
                                // 2, BITMAP 3, MULTIPOINT 4, TEXT 5.
                                coordinateData.setOnClickListener(
                                    app.gis.ui.GraphicClickListener(centralMerName, helper, graphic, ProgressBar, 5)
                                )
                            }

                            "MTEXT" -> {
                                val textColor1 = attributeView.findViewById<ImageView>(R.id.text_color)
                                textColor1.setBackgroundColor(graphic.attributes["textColor"].toString().toInt())
                                val textsizetext =attributeView.findViewById<TextView>(R.id.textsize_text)
                                textsizetext.text = MapGraphicHelper.formatNumber(graphic.attributes["textSize"].toString().toDouble(), 1)
                                val halocolor = attributeView.findViewById<ImageView>(R.id.halo_Color)
                                halocolor.setBackgroundColor(graphic.attributes["haloColor"].toString().toInt())
                                val halosizetext = attributeView.findViewById<TextView>(R.id.halo_Size)
                                val anglemarktext = attributeView.findViewById<TextView>(R.id.graphicAngle)
                                anglemarktext.text = MapGraphicHelper.formatNumber(abs(graphic.attributes["angle"].toString().toDouble()), 1)
                                halosizetext.text = MapGraphicHelper.formatNumber(graphic.attributes["haloSize"].toString().toDouble(), 1)
                                val xsizetext = attributeView.findViewById<TextView>(R.id.xoffset_Size)
                                xsizetext.text = graphic.attributes["xOff"].toString()
                                val ysizetext = attributeView.findViewById<TextView>(R.id.yoffset_Size)
                                ysizetext.text = graphic.attributes["yOff"].toString()
                                textColor1.setOnClickListener(
                                    SymbolStyleClickListener(
                                        halocolor, halosizetext, graphic, helper, textsizetext,
                                        anglemarktext, 2
                                     )
                                )
                                halocolor.setOnClickListener(
                                    LabelActionListener(
                                        graphicName, textColor1, halosizetext, helper, graphic,
                                        textsizetext, anglemarktext, 0
                                     )
                                )
                                textsizetext.setOnClickListener(
                                    LabelStyleClickListener(
                                        graphicName, helper, graphic, textColor1, textsizetext, halocolor,
                                        halosizetext, anglemarktext, 0
                                     )
                                )
                                halosizetext.setOnClickListener(
                                    LabelStyleClickListener(
                                        graphicName, helper, graphic, textColor1, textsizetext, halocolor,
                                        halosizetext, anglemarktext, 1
                                     )
                                )
                                anglemarktext.setOnClickListener(
                                    LabelStyleClickListener(
                                        helper, anglemarktext, textsizetext, graphicName, textColor1, halocolor,
                                        halosizetext, graphic, 2
                                     )
                                )
                                val coordinateData = attributeView.findViewById<LinearLayout>(R.id.coordinateData)
                                coordinateData.setOnClickListener(
                                    app.gis.ui.GraphicClickListener(centralMerName, helper, graphic, ProgressBar, 0)
                                )
                            }

                            "POINT" -> {
                                val pointColor = attributeView.findViewById<ImageView>(R.id.point_color)
                                val pointsizeText =
                                    attributeView.findViewById<TextView>(R.id.pointsize_text)
                                val pointstyleText =
                                    attributeView.findViewById<TextView>(R.id.graphicStyle)
                                val angletext = attributeView.findViewById<TextView>(R.id.graphicAngle)
                                val gpxTime = attributeView.findViewById<TextView>(R.id.gpxTime)
                                val gpxSpeed = attributeView.findViewById<TextView>(R.id.gpxSpeed)
                                // Track time and speed are optional: a missing attribute shows an
                                // empty field instead of "null".
                                val timeText =
                                    if (graphic.attributes["time"] != null) graphic.attributes["time"].toString() else ""
                                val speedText =
                                    if (graphic.attributes["speed"] != null) graphic.attributes["speed"].toString() else ""
                                gpxTime.text = timeText
                                gpxSpeed.text = speedText
                                angletext.text = MapGraphicHelper.formatNumber(abs(graphic.attributes["angle"].toString().toDouble()), 1)
                                // Point size is converted from dp to pixels for the swatch, while
                                // the size text below shows the raw stored value.
                                val pxsize = MapGraphicHelper.dpToPx(mapActivity, graphic.attributes["pointSize"].toString().toFloat())
                                val bitmap = MapConfig.createSymbolBitmap(pointColor, pxsize.toFloat(), 1.0f,
                                    graphic.attributes["pointColor"].toString().toInt(),
                                    graphic.attributes["pointStyle"].toString().toInt(),
                                    0, Paint.Style.FILL)
                                pointColor.setImageBitmap(bitmap)
                                pointsizeText.text = graphic.attributes["pointSize"].toString()
                                pointColor.setOnClickListener(ColorPickClickListener(helper, pointColor, graphic))
                                pointsizeText.setOnClickListener(GraphicStyleDialogListener(helper, pointsizeText, graphic, pointColor))
                                angletext.setOnClickListener(GraphicPropertyListener(helper, angletext, graphic, 0))
                                // Code 1 cross, 2 diamond, 3 triangle, 4 square; any other value,
                                // such as 0, shows the circle label.
                                val pointstyle =
                                    when (graphic.attributes["pointStyle"].toString().toInt()) {
                                        1 -> PointStyle.P_CROSS
                                        2 -> PointStyle.P_DIAMOND
                                        3 -> PointStyle.P_TRIANGLE
                                        4 -> PointStyle.P_SQUARE
                                        else -> PointStyle.P_CIRCLE
                                    }
                                pointstyleText.text = pointstyle.label
                                pointstyleText.setOnClickListener(
                                    GraphicStyleDialogListener(
                                        helper, graphic, pointstyleText, pointColor, 1
                                    )
                                )
                                val coordinateData = attributeView.findViewById<LinearLayout>(R.id.coordinateData)
                                coordinateData.setOnClickListener(
                                    app.gis.ui.GraphicClickListener(centralMerName, helper, graphic, ProgressBar, 1)
                                )
                            }

                            "ICON" -> {
                                val markIcon = attributeView.findViewById<ImageView>(R.id.markIcon)
                                val markScale = attributeView.findViewById<TextView>(R.id.markScale)
                                // Scale is shown raw, and the style caption is fixed to 默认样式
                                // whatever the graphic holds.
                                markScale.text = graphic.attributes["markScale"].toString()
                                val markStyleText = attributeView.findViewById<TextView>(R.id.graphicStyle)
                                markStyleText.text = "默认样式"
                                val angletext = attributeView.findViewById<TextView>(R.id.graphicAngle)
                                angletext.text = MapGraphicHelper.formatNumber(abs(graphic.attributes["angle"].toString().toDouble()), 1)
                                // Default icon. NET-sourced marks switch to the picture icon and
                                // skip the markUrl lookup.
                                var iconName = "ic_kml_point_red.png"
                                var iconLoaded = false
                                if (graphic.attributes["source"] == "NET") {
                                    iconName = "ic_kml_mark_picture.png"
                                } else if (graphic.attributes["markUrl"].toString() != "") {
                                    // A missing markUrl becomes "null", which is not empty, so it
                                    // still reaches this branch. getIconPath is tried with markUrl
                                    // first and falls back to the red point icon when it returns
                                    // null.
                                    try {
                                        val iconPath =
                                            if (helper.getIconPath(graphic.attributes["markUrl"].toString()) != null)
                                                helper.getIconPath(graphic.attributes["markUrl"].toString())
                                            else helper.getIconPath("ic_kml_point_red.png")
                                        // iconLoaded becomes true only if this call returns
                                        // without throwing. An exception leaves it false, so the
                                        // default load below runs.
                                        Glide.with(mapActivity).load(iconPath).into(markIcon)
                                        iconLoaded = true
                                    } catch (e: Exception) {
                                        // falls back to the default icon below
                                    }
                                }
                                if (!iconLoaded) {
                                    Glide.with(mapActivity).load(helper.getIconPath(iconName)).into(markIcon)
                                }
                                // StyleClickListener2 gets code 0 for the icon and 1 for the style
                                // caption; the bitmap branch uses 3 for its caption.
                                markIcon.setOnClickListener(StyleClickListener2(helper, 0))
                                markScale.setOnClickListener(GraphicPropertyListener(helper, markScale, graphic, 1))
                                // The mapConfig built earlier is used here; AngleDialogListener
                                // gets code 0 for icons and 1 for bitmaps.
                                angletext.setOnClickListener(AngleDialogListener(helper, angletext, graphic, mapConfig, 0))
                                markStyleText.setOnClickListener(StyleClickListener2(helper, 1))
                                val coordinateData = attributeView.findViewById<LinearLayout>(R.id.coordinateData)
                                coordinateData.setOnClickListener(
                                    app.gis.ui.GraphicClickListener(centralMerName, helper, graphic, ProgressBar, 2)
                                )
                            }

                            "BITMAP" -> {
                                val markIcon = attributeView.findViewById<ImageView>(R.id.markIcon)
                                val markScale = attributeView.findViewById<TextView>(R.id.markScale)
                                markScale.text = graphic.attributes["markScale"].toString()
                                val markStyleText = attributeView.findViewById<TextView>(R.id.graphicStyle)
                                markStyleText.text = "默认样式"
                                val angletext = attributeView.findViewById<TextView>(R.id.graphicAngle)
                                // Bitmaps read their angle from rotation, not from angle, so a
                                // bitmap graphic without that attribute throws
                                // NumberFormatException here.
                                angletext.text = MapGraphicHelper.formatNumber(abs(graphic.attributes["rotation"].toString().toDouble()), 1)
                                var iconName = "ic_kml_point_red.png"
                                var iconLoaded = false
                                if (graphic.attributes["source"] == "NET") {
                                    iconName = "ic_kml_mark_picture.png"
                                } else if (graphic.attributes["markUrl"].toString() != "") {
                                    try {
                                        val iconPath =
                                            if (helper.getIconPath(graphic.attributes["markUrl"].toString()) != null)
                                                helper.getIconPath(graphic.attributes["markUrl"].toString())
                                            else helper.getIconPath("ic_kml_point_red.png")
                                        Glide.with(mapActivity).load(iconPath).into(markIcon)
                                        iconLoaded = true
                                    } catch (e: Exception) {
                                        // falls back to the default icon below
                                    }
                                }
                                if (!iconLoaded) {
                                    Glide.with(mapActivity).load(helper.getIconPath(iconName)).into(markIcon)
                                }
                                // Uses this file's two-argument constructor, so tapping the bitmap
                                // runs mode 0 and opens the photo named by markUrl.
                                markIcon.setOnClickListener(GraphicClickListener(graphic, activity))
                                markScale.setOnClickListener(GraphicPropertyListener(helper, markScale, graphic, 2))
                                angletext.setOnClickListener(AngleDialogListener(helper, angletext, graphic, mapConfig, 1))
                                markStyleText.setOnClickListener(StyleClickListener2(helper, 3))
                                val coordinateData = attributeView.findViewById<LinearLayout>(R.id.coordinateData)
                                coordinateData.setOnClickListener(
                                    app.gis.ui.GraphicClickListener(centralMerName, helper, graphic, ProgressBar, 3)
                                )
                            }
                        }
                        }

                     GeometryType.MULTIPOINT -> {
                        val pointColor =
                            attributeView.findViewById<ImageView>(R.id.point_color)
                        val pointsizeText =
                            attributeView.findViewById<TextView>(R.id.pointsize_text)
                        val pointstyleText =
                            attributeView.findViewById<TextView>(R.id.graphicStyle)
                        val pointnumber = attributeView.findViewById<TextView>(R.id.pointNumber_text)
                        val angletext = attributeView.findViewById<TextView>(R.id.graphicAngle)
                        // The count is the length of the "points" array in the geometry's JSON; a
                        // multipoint of three points shows 3.
                        val jsonObject =JSONObject(graphic.geometry.toJson())
                        val jsonArray =jsonObject.getJSONArray("points")
                        val count=jsonArray.length().toString()
                        pointnumber.text =count
                        angletext.text =MapGraphicHelper.formatNumber(abs(graphic.attributes["angle"].toString().toDouble()), 1)
                        val pxsize = MapGraphicHelper.dpToPx(mapActivity, graphic.attributes["pointSize"].toString().toFloat())
                        val bitmap = MapConfig.createSymbolBitmap(pointColor, pxsize.toFloat(), 1.0f,
                            graphic.attributes["pointColor"].toString().toInt(),
                            graphic.attributes["pointStyle"].toString().toInt(),
                            0, Paint.Style.FILL)
                        pointColor.setImageBitmap(bitmap)
                        // Unlike single points, the multipoint size is shown through formatNumber.
                        pointsizeText.text = MapGraphicHelper.formatNumber(graphic.attributes["pointSize"].toString().toDouble(), 1)
                        // StyleMenuListener is used with two argument orders here: code 0 from the
                        // swatch, and a separate constructor from the size text.
                        pointColor.setOnClickListener(StyleMenuListener(helper, graphic, pointsizeText, angletext, pointColor, 0))
                        pointsizeText.setOnClickListener(StyleMenuListener(helper, pointsizeText, graphic, angletext, pointColor))
                        angletext.setOnClickListener(ActionClickListener3(helper, angletext, graphic, pointsizeText,5))
                        // Same 1 to 4 code mapping as single points, but the captions are literal
                        // strings instead of PointStyle labels.
                        val pointstyle =
                            when (graphic.attributes["pointStyle"].toString().toInt()) {
                                1 -> "十字形"
                                2 -> "菱形"
                                3 -> "三角形"
                                4 -> "矩形"
                                else -> "圆形"
                            }
                        pointstyleText.text = pointstyle

                        pointstyleText.setOnClickListener(
                            SymbolStyleClickListener(
                                helper, graphic, pointstyleText, pointsizeText, angletext, pointColor
                            )
                        )
                        val coordinateData = attributeView.findViewById<LinearLayout>(R.id.coordinateData)
                        coordinateData.setOnClickListener(
                            app.gis.ui.GraphicClickListener(centralMerName, helper, graphic, ProgressBar, 4)
                        )
                    }

                     GeometryType.POLYGON -> {
                        val polygon_color = attributeView.findViewById<ImageView>(R.id.polygon_color)
                        val lineOut_color = attributeView.findViewById<ImageView>(R.id.lineOut_color)
                        val linesize_text = attributeView.findViewById<TextView>(R.id.linesize_text)
                        val lineGstyleText = attributeView.findViewById<TextView>(R.id.graphicGStyle)
                        val lineStyleText = attributeView.findViewById<TextView>(R.id.graphicStyle)
                        // The outline swatch uses the outline width, colour and style. The fill
                        // swatch below uses a fixed 3.0f width with the fill colour and style.
                        lineOut_color.setImageBitmap(
                            MapConfig.createSymbolBitmap(
                                lineOut_color,
                                12.0f, graphic.attributes["outLineWidth"].toString().toFloat(),
                                graphic.attributes["outLineColor"].toString().toInt(),
                                graphic.attributes["outLineStyle"].toString().toInt(), 2,
                                Paint.Style.FILL
                            )
                        )
                        polygon_color.setImageBitmap(
                            MapConfig.createSymbolBitmap(
                                polygon_color, 12.0f, 3.0f,
                                (graphic.attributes["fillColor"].toString()).toInt(),
                                graphic.attributes["fillStyle"].toString().toInt(), 3, Paint.Style.FILL
                            )
                        )
                        linesize_text.text =
                            graphic.attributes["outLineWidth"].toString().toFloat().toString()
                        // Outline style uses the same mapping as lines: 1 long dash, 2 dot,
                        // otherwise solid.
                        val gstyle =
                            when (graphic.attributes["outLineStyle"].toString().toInt()) {
                                1 -> LineStyle.L_LONG_DASH
                                2 -> LineStyle.L_DOT
                                else -> LineStyle.L_SOLID
                            }
                        lineStyleText.text = gstyle.label
                        // Fill code 1 cross, 2 diagonal cross, 3 horizontal, 4 vertical, otherwise
                        // solid; for example 0 shows the solid label.
                        val gstyle1 =
                            when (graphic.attributes["fillStyle"].toString().toInt()) {
                                1 -> FillStyle.G_CROSS
                                2 -> FillStyle.G_DIAGONAL_CROSS
                                3 -> FillStyle.G_HORIZONTAL
                                4 -> FillStyle.G_VERTICAL
                                else -> FillStyle.G_SOLID
                            }
                        lineGstyleText.text = gstyle1.label
                        val graphicArceview = attributeView.findViewById<TextView>(R.id.graphicArce)
                        // The projection index is resolved as for polylines: start from the
                        // MapConfig.pcsWkidId default and replace it with the owning overlay's
                        // index.
                        val mGcsWkidRef: Ref.IntRef? = Ref.IntRef()
                        mGcsWkidRef!!.element = centralMerName
                        val it2: Iterator<*> = helper.overlayMap.entries.iterator()
                        while (it2.hasNext()) {
                            val (_, value) = it2.next() as Map.Entry<*, *>
                            val overlayConfig = value as OverlayLayerConfig
                            //如果是选中图形所在的图层
                            if (overlayConfig.overlay == graphic.graphicsOverlay) {
                                mGcsWkidRef.element = overlayConfig.index
                                break
                            }
                        }
                        val geometry: Geometry = graphic.geometry
                       // Area and perimeter both come from this projected polygon. The cast throws
                       // if the projection yields another geometry type.
                       val  polygon1 = GeometryEngine.project(geometry, SpatialReference.create(mGcsWkidRef.element)) as Polygon
                        // Area starts in MeasureUnit.MU with the 亩 label. ClickActionHandler code
                        // 4 receives the unit view, the projected polygon and the area view.
                        graphicArceview.text = MapGraphicHelper.areaText(polygon1,  MeasureUnit.MU)
                        val graphicUnit = attributeView.findViewById<TextView>(R.id.graphicUnit)
                        graphicUnit.text = "亩"
                        graphicUnit.setOnClickListener(
                                        ClickActionHandler(
                                            helper, graphicUnit, polygon1, graphicArceview, graphic, 4
                                         )
                                    )

                        // The perimeter is the length of the polygon outline as a polyline. The
                        // string from formatNumber is parsed back to Float, so it must be numeric.
                        // abs removes any sign, and the Float's own toString is shown followed by
                        // 米: 12.5 becomes 12.5米.
                        attributeView.findViewById<TextView>(R.id.graphicPerimeter).text =
                            abs(
                                MapGraphicHelper.formatNumber(
                                    GeometryEngine.length(
                                        polygon1.toPolyline()
                                    ), 3
                                ).toFloat()
                            ).toString() + "米"
                        // Fill colour uses code 2 and outline colour code 3; the style dialogs use
                        // 3 for width, 4 for fill style and 5 for outline style.
                        polygon_color.setOnClickListener(
                            ColorPickClickListener(
                                helper, graphic, polygon_color, 2
                            )
                        )
                        linesize_text.setOnClickListener(
                            GraphicStyleDialogListener(
                                helper, graphic, linesize_text, lineOut_color, 3
                            )
                        )
                        lineOut_color.setOnClickListener(
                            ColorPickClickListener(
                                helper, graphic, lineOut_color, 3
                            )
                        )
                        lineGstyleText.setOnClickListener(
                            GraphicStyleDialogListener(
                                helper, graphic, lineGstyleText, polygon_color, 4
                            )
                        )
                        lineStyleText.setOnClickListener(
                            GraphicStyleDialogListener(
                                helper, graphic, lineStyleText, lineOut_color, 5
                            )
                        )
                        val coordinateData = attributeView.findViewById<LinearLayout>(R.id.coordinateData)
                        // Reproject code 1 marks the polygon case, against 0 for polylines.
                        coordinateData.setOnClickListener(
                            ReprojectClickListener(
                                helper, graphic, mGcsWkidRef, ProgressBar,1
                             )
                        )
                        // zyzwxId is already a String, so toString returns the same text.
                        attributeView.findViewById<TextView>(R.id.centralMeridian).text =
                            zyzwxId.toString()

                    }
                    else -> {}
                }



                // Every geometry type that built a panel reaches this point. The description
                // editor receives the overlay label view ID.
                val describeView = attributeView.findViewById<LinearLayout>(R.id.graphicDescription)
                describeView.setOnClickListener(GraphicPropertyListener(helper, graphic, ID))
            }
            else -> {
                // Any mode other than 0 and 1 asks for confirmation. The positive button gets v_2
                // built with 3, the activity and the graphic. The neutral button has no listener,
                // so it only closes the dialog.
                val builder = AlertDialog.Builder(activity)
                    .setMessage("要清除选择图形吗？")
                    .setPositiveButton("确定", v_2(3, activity, graphic))
                    .setNeutralButton("取消", null)
                builder.create().show()
            }
        }
    }
}
