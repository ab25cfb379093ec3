/*
 * Exports graphics from the MapView's graphics overlays to DXF, KMZ and ESRI shapefile files. The
 * show…Dialog methods create an output folder, propose a file name and pass the edited name to
 * external click listeners, which call the matching write… method. KMZ writers build a dom4j KML
 * tree, write doc.kml, then Compression zips it with any local icon files and deletes doc.kml.
 * Shapefile writers open an OGR data source, choose a layer schema in createShpLayer and add one
 * feature per graphic through writeShpFeature, which uses coordinate text from
 * geometryToCoordText. Progress and results are posted to the UI with
 * PictureThreadUtils.runOnUiThread.
 */
package app.gis.ui

import android.app.AlertDialog
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Environment
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.ui.ClickListener
import app.ui.DeferredTask
import app.ui.ExportDialogListener
import app.ui.FileType
import app.ui.LayerExportTask
import app.ui.OverlayLayerConfig
import app.ui.ProgressBarVisibilityTask
import app.ui.UiTaskRunnable
import app.util.ColorUtils
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.ImmutablePartCollection
import com.esri.arcgisruntime.geometry.Multipoint
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.MapView
import com.raldetro.app.R
import com.luck.picture.lib.thread.PictureThreadUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import dxf.DxfCanvas
import dxf.DxfPoint
import dxf.Point3D
import dxfwriter.DxfBuilder
import org.gdal.ogr.ogr
import app.support.AppHelper
import org.dom4j.DocumentHelper
import org.dom4j.Element
import org.dom4j.io.OutputFormat
import org.dom4j.io.XMLWriter
import org.gdal.gdal.gdalJNI
import org.gdal.ogr.DataSource
import org.gdal.ogr.Feature
import org.gdal.ogr.FeatureDefn
import org.gdal.ogr.Layer
import org.gdal.ogr.ogrJNI
import org.json.JSONException
import org.json.JSONObject
import app.geo.GisUtils
import app.geo.MapConfig
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStream
import java.util.Vector
import kotlin.jvm.internal.Ref
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.random.Random
import kotlin.random.nextInt

/**
 * Holds the Android context for dialogs, toasts, assets and cache folders, and the MapView, whose
 * overlay count is the only thing the dialogs check. overlayMap maps keys to overlay configs: the
 * KMZ batch writer looks up a graphic's owning config by comparing config.overlay with
 * graphic.graphicsOverlay, and the layer save passes the whole map to the export task. saveThread
 * is replaced each time a batch save starts and is checked for isAlive before another one may
 * start.
 */
class KmzExporter2(
    @JvmField val context: Context,
    @JvmField val mapView: MapView,
    @JvmField val overlayMap: Map<String, OverlayLayerConfig>,
    @JvmField var saveThread: Thread
) {
    /**
     * Applied to both axes of the DXF canvas in writeDxfFromGraphic before any entity is added; at
     * 1.0f the exported coordinates are written unscaled.
     */
    @JvmField val scaleFactor = 1.0f  // 全局缩放系数（根据需求调整）

    /**
     * Returns a local path to the red point icon that addIconHref packs into a KMZ when a
     * graphic's own icon file is missing. A copy under the cache's tempicons folder is preferred
     * and is never written here; otherwise the icon is copied from the assets into the cache's
     * icons folder. Returns null when the empty target file cannot be created or when an
     * IOException occurs while copying.
     */
    fun getRedPointIconPath(): String? {
        // 1. 处理默认红点标记
        val cacheDir = context.externalCacheDir!!  // 非空断言指定该目录该目录不为空
        try {
            val absolutePath = cacheDir.absolutePath
            // The leading slash in the child name does not make it absolute: java.io.File joins it
            // under the cache path, giving <cache>/icons.
            val iconDir = File(absolutePath, "/icons")
            // Creates the icons folder before any file inside it is created, so that createNewFile
            // below has an existing parent.
            AppHelper.createDirectory(iconDir.path)

            // 检查临时图标目录中是否已有红点图标
            val tempIconDir = File(absolutePath, "/tempicons")
            // Only a file that already exists in tempicons is returned, and only when it exists;
            // nothing is created in that folder.
            if (tempIconDir.exists()) {
                val redPointIcon = File(tempIconDir, "ic_kml_point_red.png")
                if (redPointIcon.exists()) {
                    return redPointIcon.path
                }
            }

            File(iconDir, "ic_kml_point_red.png").exists()
            val redPointIcon = File(iconDir, "ic_kml_point_red.png")
            // The first time the icon is needed, an empty file is created and the asset is then
            // streamed into it.
            if (!redPointIcon.exists()) {
                // A false result means the file could not be created, so null is returned and the
                // caller keeps the href it already wrote.
                if(!redPointIcon.createNewFile()){
                    return null
                }
                // The asset stream and the file stream are closed only after a full copy; an
                // exception during the loop leaves both open and is handled by the catch at the
                // end.
                val `is` = context.assets.open("mark/ic_kml_point_red.png")
                val os: OutputStream = FileOutputStream(redPointIcon)
                val buf = ByteArray(1024)
                var len = 0
                // read() returns -1 at end of stream; the also block stores each count in len, so
                // only the bytes actually read are written, for example 1024 per pass and then the
                // short remainder.
                while (`is`.read(buf).also { len = it } != -1) {
                    os.write(buf, 0, len)
                }
                os.flush()
                `is`.close()
                os.close()
                return redPointIcon.path
            }

            // A file of 10 bytes or less is treated as incomplete, for example a 0-byte file left
            // after createNewFile when the copy never ran, and it is overwritten from the asset
            // below.
            if (redPointIcon.length() > 10) {
                return redPointIcon.path
            }
            // 文件过小时重新从 assets 复制
            val `is` = context.assets.open("mark/ic_kml_point_red.png")
            val os: OutputStream = FileOutputStream(redPointIcon)
            val buf = ByteArray(1024)
            var len = 0
            while (`is`.read(buf).also { len = it } != -1) {
                os.write(buf, 0, len)
            }
            os.flush()
            `is`.close()
            os.close()
            return  redPointIcon.path
        }catch (e: IOException){
            e.printStackTrace()
        }
        return null
    }

    /**
     * Has two modes chosen by r. When r is true, every overlay is exported in the background into
     * the app's external files folder and no name dialog is shown. When r is false, a folder under
     * DiDianFile is chosen by the file type u, a name is proposed and the save is handed to
     * ExportDialogListener together with overlayKey and the other arguments.
     */
    fun showSaveLayerDialog(
        g: BottomSheetDialog,
        mstatePromptInfo: TextView,
        overlayKey: String,
        fileName: String,
        i: Int,
        u: FileType,
        bar: ProgressBar,
        r: Boolean
    ) {
        // The public external storage root is only a default: on API levels above Q it is replaced
        // by the app-specific external files folder before the per-type folder is built.
        var absolutePath = Environment.getExternalStorageDirectory().absolutePath
        if (r) {
            // The batch mode always writes under the app-specific external files folder, whatever
            // the API level.
            val fileDir = File(context.getExternalFilesDir(null)?.absolutePath.toString())
            try {
                if (!fileDir.exists()) {
                    fileDir.mkdirs()
                }
            } catch (e: Exception) {
                Toast.makeText(context, "创建文件夹出错！", Toast.LENGTH_SHORT).show()
                return
            }
            // The prompt, the dismissed bottom sheet and the visible progress bar are set before
            // the busy check below, so they have already changed when a save is refused.
            mstatePromptInfo.text = "  正在保存图层中图形.......  "
            g.dismiss()
            bar.visibility = View.VISIBLE
            var graphicList: List<Pair<String, OverlayLayerConfig>> = listOf()
            var clearCount = 0

            // saveThread holds the previous batch thread; while it is still alive a second export
            // is refused, so two tasks never write into the same folder at once.
            if (saveThread.isAlive) {
                Toast.makeText(context, "图形正在保存中，不能完成你的操作！", Toast.LENGTH_SHORT).show()
                return
            }

            // clearCount sums the graphics of visible overlays only, while graphicList below holds
            // every overlay entry. Example: one visible overlay with 5 graphics and one hidden
            // overlay with 3 gives clearCount 5.
            for ((_, value1) in overlayMap) {
                if (value1.overlay.isVisible) {
                    clearCount += value1.overlay.graphics.size
                }
            }
            var graphicTotal = ""
            // Starts at 0 and is handed to the task as a shared mutable counter; the Ref boxes let
            // the task read and change values that this method created.
            val graphicAtomicInteger = Ref.IntRef()
            graphicList = overlayMap.toList()

            // With an empty overlayMap no thread starts, saveThread keeps its old value and the
            // progress bar that was just shown stays visible.
            if (graphicList.isNotEmpty()) {
                graphicTotal = "文件保存中，请稍候"

                val task = LayerExportTask(
                        Ref.ObjectRef<Any?>().also { it.element = graphicList },
                        graphicAtomicInteger,
                        fileDir,
                        mstatePromptInfo,
                        Ref.IntRef().also { it.element = clearCount },
                        Ref.ObjectRef<Any?>().also { it.element = graphicTotal },
                        this@KmzExporter2,
                        bar
                    )
                // The task runs on a plain new thread; it is stored in saveThread right after
                // start so the isAlive check above sees it on the next call.
                val thread = Thread(task::invoke)
                thread.start()
                saveThread = thread
            }
            return
        }
        // Q is API 29, so this branch applies from API 30 upward and keeps the export inside the
        // app-specific folder there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            absolutePath = context.getExternalFilesDir(null)?.absolutePath.toString()
        }
        var p = ""
        // KMZ and KML share the kml folder. Any other type leaves p empty, so the folder and file
        // paths below are built from an empty prefix.
        when (u) {
            FileType.DXF -> {
                p = absolutePath + "/DiDianFile/dxf/"
            }
            FileType.KMZ -> {
                p = absolutePath + "/DiDianFile/kml/"
            }
            FileType.KML -> {
                p = absolutePath + "/DiDianFile/kml/"
            }
            FileType.CXD -> {
                p = absolutePath + "/DiDianFile/cxd/"
            }
            FileType.SHP -> {
                p = absolutePath + "/DiDianFile/shp/"
            }
            FileType.DWG -> {
                p = absolutePath + "/DiDianFile/dwg/"
            }
            else -> {
            }
        }
        val fileDirPath = File(p)
        try {
            if (!fileDirPath.exists()) {
                fileDirPath.mkdirs()
            }
        } catch (e: Exception) {
            Toast.makeText(context, "创建文件夹出错！", Toast.LENGTH_SHORT).show()
            return
        }
        var diFileName = ""
        // Returns silently, with no dialog, when the map has no graphics overlays; the folder
        // above has already been created by then.
        if (mapView.graphicsOverlays.size < 1) {
            return
        }
        // The path is built only to test whether the default name is taken. p already ends with a
        // slash, so the separator adds a second one, which java.io.File normalises. The extension
        // is u's toString(), for example a name like roads followed by a dot and that text.
        val sn =
            StringBuilder(p).append(File.separator).append(fileName).append('.').append(u)
                .toString()
        val file = File(sn)
        if (file.exists()) {
            // nextInt with an IntRange includes both ends, so one of 101 suffixes from 0 to 100 is
            // appended, for example roads becoming roads37. The suffixed name is not tested again,
            // and the user can still edit it.
            diFileName = StringBuilder(fileName).append(Random.nextInt(IntRange(0, 100))).toString()
        } else {
            diFileName = fileName
        }
        val builder = AlertDialog.Builder(context)
        builder.setTitle(u.name + "文件保存名")
        // The shared alertdialog layout also holds a checkbox, which is unchecked and hidden
        // because only the name field is used here.
        val alertView: View = View.inflate(context, R.layout.alertdialog, null)
        val fileName_b = alertView.findViewById<EditText>(R.id.PlaceName)
        fileName_b.setText(SpannableStringBuilder(diFileName))
        val tf = alertView.findViewById<CheckBox>(R.id.tf)
        tf.isChecked = false
        tf.visibility = View.GONE
        fileName_b.isFocusable = true
        // Select-all on focus lets the user replace the whole proposed name by typing.
        fileName_b.setSelectAllOnFocus(true)
        builder.setView(alertView)
        // Not cancelable, so only the save or cancel button closes the dialog.
        builder.setCancelable(false)
        // The listener receives the folder and the EditText itself, not the text, so it reads the
        // name the user has typed when save is pressed.
        builder.setPositiveButton("保存", app.gis.ui.ExportDialogListener(mstatePromptInfo, g, u, this@KmzExporter2, bar, fileDirPath, fileName_b, overlayKey, i))
        builder.setNeutralButton(
            "取消",
            CancelClickListener(13)
        )
        builder.create()
        builder.show()

    }


    /**
     * 保存时文件名相同提示框
     */
    fun showDxfSaveDialog(
        graphicDxf: Graphic,
        mstatePromptInfo: TextView,
        name: String,
        progressBar: ProgressBar,
        targetWkid: Int,
    ) {
        // The instance is not kept; it is constructed before the static MapConfig.fileDir is read
        // on the next line.
        MapConfig(context, 12)
        val t: String = MapConfig.fileDir.toString()
        val dxfPath = t + "/dxf"
        val fileDir = File(dxfPath)
        try {
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
        } catch (e: Exception) {
            Toast.makeText(context, "创建文件夹出错！", Toast.LENGTH_SHORT).show()
            return
        }
        var diFileName = ""
        // No dialog is shown when the map has no graphics overlays, even though the graphic to
        // export was passed in directly.
        if (mapView.graphicsOverlays.size < 1) return
        val dxf = StringBuilder(dxfPath).append(File.separator).append(name).append(".dxf").toString()
        val file = File(dxf)
        // Only a name that already exists as <name>.dxf in the dxf folder gets a random 0 to 100
        // suffix, as in showSaveLayerDialog.
        if (file.exists()) {
            diFileName = StringBuilder(name).append(Random.nextInt(IntRange(0, 100))).toString()
        } else {
            diFileName = name
        }
        val builder = AlertDialog.Builder(context)
        builder.setTitle("dxf文件保存名")
        val alertView: View = View.inflate(context, R.layout.alertdialog, null)
        val fileName_b = alertView.findViewById<EditText>(R.id.PlaceName)
        fileName_b.setText(SpannableStringBuilder(diFileName))
        val tf = alertView.findViewById<CheckBox>(R.id.tf)
        tf.isChecked = false
        tf.visibility = View.GONE
        fileName_b.isFocusable = true
        fileName_b.setSelectAllOnFocus(true)
        builder.setView(alertView)
        builder.setCancelable(false)
        builder.setPositiveButton(
            "保存",
            ClickListener(mstatePromptInfo,progressBar,this@KmzExporter2,graphicDxf,fileDir, fileName_b,targetWkid,5,)
        )
        builder.setNeutralButton("取消",CancelClickListener(15))
        builder.create()
        builder.show()

    }


    /**
     * Asks for the name of a single-graphic KMZ export under MapConfig.fileDir/kml and hands it,
     * with the file type, to DialogClickHandler.
     */
    fun showKmzSaveDialog(
        graphicKmz: Graphic,
        mstatePromptInfo: TextView,
        name: String,
        type: FileType,
        progressBar: ProgressBar
    ) {
        MapConfig(context, 12)
        val t: String = MapConfig.fileDir.toString()
        val dxfPath = t + "/kml"
        val fileDir = File(dxfPath)
        try {
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
        } catch (e: java.lang.Exception) {
            Toast.makeText(context, "创建文件夹出错！", Toast.LENGTH_SHORT).show()
            return
        }
        var diFileName = ""
        if (mapView.graphicsOverlays.size < 1) {
            return
        }
        // The existing-file test looks for <name>.kmz, the archive name that writeKmzFromGraphic
        // produces.
        val dxf = StringBuilder(dxfPath).append(File.separator).append(name).append(".kmz").toString()
        val file = File(dxf)
        if (file.exists()) {

            diFileName = StringBuilder(name).append(Random.nextInt(IntRange(0, 100))).toString()
        } else {
            diFileName = name
        }
        val builder = android.app.AlertDialog.Builder(context)
        builder.setTitle("kmz文件保存名")

        val alertView: View = View.inflate(context, R.layout.alertdialog, null)
        val fileName_b = alertView.findViewById<EditText>(R.id.PlaceName)
        fileName_b.setText(SpannableStringBuilder(diFileName))
        val tf = alertView.findViewById<CheckBox>(R.id.tf)
        tf.isChecked = false
        tf.visibility = View.GONE
        fileName_b.isFocusable = true
        fileName_b.setSelectAllOnFocus(true)
        builder.setView(alertView)
        builder.setCancelable(false)
        builder.setPositiveButton(
            "保存",DialogClickHandler(mstatePromptInfo,progressBar,this@KmzExporter2,graphicKmz,fileDir,fileName_b,type,)
        )
        builder.setNeutralButton(
            "取消",CancelClickListener(16)
        )
        builder.create()
        builder.show()

    }


    /**
     * Asks for a shapefile name and passes a shape-type code to ExportDialogListener. The codes 0
     * to 3 follow the geometry type and match the cases in createShpLayer and writeShpFeature; 100
     * selects a layer rebuilt from the overlay's own fields.
     */
    fun showShpSaveDialog(
        r: OverlayLayerConfig,
        graphic: Graphic,
        mstatePromptInfo: TextView,
        name: String,
        progressBar: ProgressBar,
    ) {
        var blOrCzOrPoly: Int = 0
        // An unsupported geometry type only posts a toast; blOrCzOrPoly stays 0 and the dialog is
        // still shown.
        when (graphic.geometry.geometryType) {
            GeometryType.POINT -> {
                blOrCzOrPoly = 0
            }
            GeometryType.MULTIPOINT -> {
                blOrCzOrPoly = 1
            }
            GeometryType.POLYLINE -> {
                blOrCzOrPoly = 2
            }
            GeometryType.POLYGON -> {
                blOrCzOrPoly = 3
            }
            else -> PictureThreadUtils.runOnUiThread(ToastRunnable(this, 0))
        }

        // Graphics from an overlay that was loaded from a shapefile always use code 100, whatever
        // their geometry type, so their original fields are exported.
        if (r.fileType == FileType.SHP) {
            blOrCzOrPoly = 100
        }
        // The proposed name comes from the graphic's name attribute; when that attribute is
        // missing, toString() yields the text null.
        var diFileName = graphic.attributes["name"].toString()
        MapConfig(context, 12)
        val t: String = MapConfig.fileDir.toString()
        val dxfPath = t + "/shp"
        val fileDir = File(dxfPath)
        try {
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
        } catch (e: Exception) {
            Toast.makeText(context, "创建文件夹出错！", Toast.LENGTH_SHORT).show()
            return
        }
        // Returns before any dialog when the map has no graphics overlays; the message only goes
        // to standard output.
        if (mapView.graphicsOverlays.size < 1) {
            println("---------无图形---------")
            return
        }
        val dxf = StringBuilder(t).append(File.separator).append(diFileName).append(".shp").toString()
        val file = File(dxf)
        // When the file exists, a random suffix from 0 to 100 is appended, for example parcel
        // becoming parcel8.
        if (file.exists()) {

            diFileName = StringBuilder(diFileName).append(Random.nextInt(IntRange(0, 100))).toString()
        }
        val builder = android.app.AlertDialog.Builder(context)
        builder.setTitle("shp文件保存名")
        val alertView: View = View.inflate(context, R.layout.alertdialog, null)
        val fileName_b = alertView.findViewById<EditText>(R.id.PlaceName)
        fileName_b.setText(SpannableStringBuilder(diFileName))
        val tf = alertView.findViewById<CheckBox>(R.id.tf)
        tf.isChecked = false
        tf.visibility = View.GONE
        fileName_b.isFocusable = true
        fileName_b.setSelectAllOnFocus(true)
        builder.setView(alertView)
        builder.setCancelable(false)
        builder.setPositiveButton(
            "导出",ExportDialogListener(fileName_b,progressBar,mstatePromptInfo,graphic,r,this@KmzExporter2, fileDir,name,Ref.IntRef().also { it.element = blOrCzOrPoly }
            )
        )
        builder.setNeutralButton(
            "取消",CancelClickListener(14)
        )
        builder.create()
        builder.show()

    }

    /**
     * 将单个图形写入 dxf 文件
     */
    fun writeDxfFromGraphic(
        graphic: Graphic,
        fileDir: File,
        fileName: String,
        mstatePromptInfo: TextView,
        progressBar: ProgressBar,
        targetWkid: Int,
        silent: Boolean
    ) {
        if (!silent) {
            PictureThreadUtils.runOnUiThread(ProgressBarVisibilityTask(progressBar, 23))
        }
        val dxfBuilder = DxfBuilder()
        val canvas = dxfBuilder.canvas as DxfCanvas
        // Scaling is set before any entity is added so that every entity is affected.
        canvas.scale(scaleFactor, scaleFactor)
        val dxfPath = fileDir.absolutePath + "/" + fileName + ".dxf"
        if (!silent) {
            PictureThreadUtils.runOnUiThread(PromptTextUpdater(mstatePromptInfo, 10))
        }
        val geometry = graphic.geometry
        // Computed for every geometry type, but only the POINT branch reads it. For other types
        // that this method does not handle, the result is an error text that is never used because
        // the else branch below returns.
        val coordText = geometryToCoordText(geometry, targetWkid, "DXF")
        val attributes = graphic.attributes
        val geometryType: GeometryType?
        try {
            // If reading the geometry type throws, the method returns with no file written, and
            // the progress shown above is not hidden.
            geometryType = graphic.geometry.geometryType
        } catch (e: Exception) {
            return
        }
        // Any return inside this when skips both the file write and the final HidePromptRunnable, so
        // no file is produced for that graphic. A missing or non-numeric color or width attribute
        // throws NumberFormatException and ends up in a catch that returns.
        when (geometryType) {
            GeometryType.POINT -> {
                try {
                    // An empty or NaN text ends the export with no file. Any NaN component,
                    // including z, counts.
                    if (coordText.toString() == "" || coordText.contains("NaN")) {
                        return
                    }
                    // The type attribute picks the entity. A point with any other type adds
                    // nothing, and the file is still written with no entity.
                    when (graphic.attributes["type"]) {
                        "TEXT", "MTEXT" -> {
                            // The point text is x,y,z followed by a space, so after trim and split
                            // index 0 is x and index 1 is y. Example: 10.5,20.25,0.0 gives x 10.5
                            // and y 20.25; z is ignored.
                            val list = coordText.trim().split(",")
                            val paint = Paint()
                            paint.typeface = Typeface.DEFAULT
                            // The colour attribute must hold a decimal integer such as an Android
                            // ARGB value; a missing value becomes the text null, and toInt throws,
                            // which the outer catch turns into a return.
                            paint.color = attributes["textColor"].toString().toInt()
                            // The stored text size is treated as dp and converted to pixels with
                            // the screen density, so the same graphic exports with different sizes
                            // on devices with different densities.
                            paint.textSize = dpToPx(context, attributes["textSize"].toString().toFloat())
                            paint.style = Paint.Style.STROKE
                            try {
                                canvas.addText(attributes["text"].toString(), list[0].toDouble(), list[1].toDouble(), paint)
                            } catch (e: Exception) {
                                println("err:$e")
                                return
                            }
                        }
                        "POINT" -> {
                            val list = coordText.trim().split(",")
                            val paint = Paint()
                            paint.color = attributes["pointColor"].toString().toInt()
                            paint.strokeWidth = 5.0f
                            paint.style = Paint.Style.STROKE
                            try {
                                val x = list[0].toDouble()
                                val y = list[1].toDouble()
                                val dxfPoint = DxfPoint(Point3D(x, y, 0.0), paint)
                                canvas.entities.add(dxfPoint)
                            } catch (e: Exception) {
                                println("err:$e")
                                return
                            }
                        }
                        "ICON" -> {
                            val list = coordText.trim().split(",")
                            val paint = Paint()
                            paint.typeface = Typeface.DEFAULT
                            // In Android's ARGB integer colours, -1 has every bit set.
                            paint.color = -1
                            paint.textSize = 12.0f
                            paint.style = Paint.Style.STROKE
                            // An empty name is replaced by the word icon, so each icon point
                            // becomes a text label at its location.
                            val iconName = if (attributes["name"].toString() == "") "icon" else attributes["name"].toString()
                            try {
                                canvas.addText(iconName, list[0].toDouble(), list[1].toDouble(), paint)
                            } catch (e: Exception) {
                                println("err:$e")
                                return
                            }
                        }
                    }
                } catch (e: Exception) {
                    return
                }
            }
            GeometryType.MULTIPOINT -> {
                try {
                    val paint = Paint()
                    paint.color = attributes["pointColor"].toString().toInt()
                    paint.style = Paint.Style.STROKE
                    // The multipoint is projected to targetWkid here, while the point branch
                    // relies on geometryToCoordText for its projection.
                    val multipoint = GeometryEngine.project(graphic.geometry, SpatialReference.create(targetWkid)) as Multipoint
                    val points = multipoint.points
                    // A multipoint with fewer than 2 points, for example 1, returns with no file
                    // written.
                    if (points.size < 2) {
                        return
                    }
                    try {
                        canvas.addPoints(points.toList(), paint)
                    } catch (e: Exception) {
                        println("err:$e")
                        return
                    }
                } catch (e: Exception) {
                    return
                }
            }
            GeometryType.POLYLINE -> {
                try {
                    val paint = Paint()
                    paint.color = attributes["lineColor"].toString().toInt()
                    paint.strokeWidth = dpToPx(context, attributes["lineWidth"].toString().toFloat())
                    paint.style = Paint.Style.STROKE
                    // Circles are drawn from their stored cX, cY and radius attributes, which are
                    // not projected to targetWkid.
                    if (graphic.attributes["type"] == "CIRCLE") {
                        canvas.addCircle(
                            graphic.attributes["cX"].toString().toDouble(),
                            graphic.attributes["cY"].toString().toDouble(),
                            graphic.attributes["radius"].toString().toDouble(),
                            paint
                        )
                    } else {
                    val polyline = GeometryEngine.project(graphic.geometry, SpatialReference.create(targetWkid)) as Polyline
                    // partsAsPoints flattens every part into one sequence, so a multi-part line
                    // becomes a single run of points across its parts.
                    val partsAsPoints = polyline.parts.partsAsPoints
                    val list = partsAsPoints.toList()
                    // Exactly 2 points become one DXF line; fewer than 2 end the export with no
                    // file. Example: 3 points give addPolyline with count 3 and the closed flag
                    // false.
                    if (list.size == 2) {
                        canvas.addLine(polyline, paint)
                    } else {
                        if (list.size <= 2) {
                            return
                        }
                        canvas.addPolyline(partsAsPoints.toList().size, list, false, paint)
                    }
                    }
                } catch (e: Exception) {
                    return
                }
            }
            GeometryType.POLYGON -> {
                try {
                    val paint = Paint()
                    paint.color = attributes["outLineColor"].toString().toInt()
                    paint.strokeWidth = dpToPx(context, attributes["outLineWidth"].toString().toFloat())
                    paint.style = Paint.Style.STROKE
                    if (graphic.attributes["type"] == "CIRCLE") {
                        canvas.addCircle(
                            graphic.attributes["cX"].toString().toDouble(),
                            graphic.attributes["cY"].toString().toDouble(),
                            graphic.attributes["radius"].toString().toDouble(),
                            paint
                        )
                    } else {
                    // 顶点在各部分之间累加
                    val vector = Vector<Point3D>()
                    // Each part is written as its own closed polyline, the true argument, in
                    // projected coordinates.
                    val polygon = GeometryEngine.project(graphic.geometry, SpatialReference.create(targetWkid)) as Polygon
                    val parts = polygon.parts
                    val size = parts.size
                    var partIndex = 0
                    while (partIndex < size) {
                        val list = parts[partIndex].points.toList()
                        for (point in list) {
                            vector.add(Point3D(point.x, point.y, 0.0))
                        }
                        try {
                            canvas.addPolyline(list.size, list.toList(), true, paint)
                            // The index advances only after the part was added; if adding throws,
                            // the method returns and no file is written.
                            partIndex++
                        } catch (e: Exception) {
                            println("err:$e")
                            return
                        }
                    }
                    }
                } catch (e: Exception) {
                    return
                }
            }
            else -> return
        }
        // FileWriter replaces any existing file of the same name. Only an IOException is caught
        // here; in that case the failure prompt is posted and the progress is still hidden below.
        try {
            val dxfText = dxfBuilder.build()
            val writer = FileWriter(dxfPath)
            writer.write(dxfText.toString())
            writer.flush()
            writer.close()
            if (!silent) {
                PictureThreadUtils.runOnUiThread(ExportToastTask(mstatePromptInfo, this, fileName, 1))
            }
        } catch (e: IOException) {
            if (!silent) {
                PictureThreadUtils.runOnUiThread(PromptTextUpdater(mstatePromptInfo, 11))
                println("babikill!!! $e")
            }
        }
        // Reached after a successful write or a caught IOException, but never after the returns in
        // the branches above.
        if (!silent) {
            PictureThreadUtils.runOnUiThread(HidePromptRunnable(progressBar, mstatePromptInfo, 1))
        }
    }

    /**
     * Writes all given graphics into one KMZ named <s>.kmz in fileDir and returns its path, or
     * null when zipping fails. Points, icons and bitmaps go into a Folder; polylines and polygons
     * are added directly to the Document. The zip list collects local icon files and finally
     * doc.kml.
     */
    fun writeKmzFromGraphics(
        graphics: List<Graphic>,
        progressBar: ProgressBar,
        mstatePromptInfo: TextView,
        fileDir: File,
        s: String
    ): String? {
        val count = graphics.size
        val kmzExportList: MutableList<String> = ArrayList()
        var num = 0
        //创建一个新文档
        val root_kml = DocumentHelper.createElement("kml")
        // The namespace declarations are added as ordinary attributes on the root element, so they
        // appear as written in the output.
        root_kml.addAttribute("xmlns", "http://www.opengis.net/kml/2.2").addAttribute("xmlns:gx", "http://www.google.com/kml/ext/2.2").addAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance").addAttribute("xsi:schemaLocation", "http://www.opengis.net/kml/2.2 http://schemas.opengis.net/kml/2.2.0/ogckml22.xsd http://www.google.com/kml/ext/2.2 http://code.google.com/apis/kml/schema/kml22gx.xsd")
        val Document = root_kml.addElement("Document")
        Document.addElement("name").addText(s)
        Document.addElement("Snippet").addText("")
        val FolderPOINT = Document.addElement("Folder")
        //文件夹Folder节点
        FolderPOINT.addAttribute("id", "FeatureLayer0")
        FolderPOINT.addElement("name").addText(s)
        FolderPOINT.addElement("Snippet").addText("")

        /////////--------------遍历图元-------------------------///////////////////////////
        for (k in graphics) {
            val attributes = k.attributes
            // Only an id equal to the empty string skips a graphic; a missing id does not. Skipped
            // graphics still count in count, so the progress number can end below the total.
            // Example: 10 graphics with 2 empty ids end at 8 of 10.
            if (attributes["id"] == "") {
                continue
            }
            num++
            PictureThreadUtils.runOnUiThread(DeferredTask(mstatePromptInfo, num, Ref.IntRef().also { it.element = count }, 2))
            var kmlName = ""
            // Finds the config whose overlay owns this graphic to build the description. If no
            // config matches, kmlName stays empty and the placemark has an empty description.
            for (i in overlayMap.entries) {
                if (i.value.overlay == k.graphicsOverlay) {
                    // Shapefile-sourced overlays describe a graphic from its fieldToJson
                    // attribute, and the others from its text attribute.
                    val s1 = (if (i.value.fileType == FileType.SHP) k.attributes["fieldToJson"] else attributes["text"]).toString()
                    // 使用 GisUtils 生成 KML 描述信息
                    kmlName = GisUtils.buildLayerHtml(s1, i.value.fileType, i.value.name)
                    break
                }
            }

            when (k.geometry.geometryType) {
                GeometryType.POINT -> {
                    val type = attributes["type"]
                    // BITMAP points become a GroundOverlay; ICON points become a styled Placemark
                    // whose icon file may be packed; any other point becomes a plain Placemark.
                    if (type != "BITMAP") {
                        if (type == "ICON") {
                            addIconPlacemark(FolderPOINT, attributes, kmlName, k.geometry, kmzExportList)
                        } else {
                            addPointPlacemark(FolderPOINT, attributes, kmlName, k.geometry)
                        }
                    } else {
                        addGroundOverlay(FolderPOINT, attributes, kmlName, kmzExportList)
                    }
                }
                GeometryType.MULTIPOINT -> {
                    // 多点中的每个点各写一个 Placemark
                    val multipoint = k.geometry as Multipoint
                    var pointNum = 0
                    for (jk in multipoint.points) {
                        pointNum++
                        val Placemark1 = FolderPOINT.addElement("Placemark")
                        // Ids are the graphic id with a 1-based counter appended as text. Example:
                        // id a7 with three points gives a71, a72 and a73.
                        Placemark1.addAttribute("id", "" + attributes["id"] + pointNum)
                        addNameAndDescription(Placemark1, attributes, kmlName)
                        val point = Placemark1.addElement("Point")
                        point.addElement("altitudeMode").addText("clampToGround")
                        // Each point is projected to WGS84, so coordinates are written as x, y, z
                        // in degrees, as KML expects.
                        val newGeometry = GeometryEngine.project(jk, SpatialReferences.getWgs84()) as Point
                        point.addElement("coordinates").addText(
                            "${newGeometry.x},${newGeometry.y},${newGeometry.z}"
                        )
                    }
                }
                GeometryType.POLYLINE -> {
                    // Line and polygon placemarks are added to the Document rather than to the
                    // Folder used for points.
                    addPolylinePlacemark(Document, attributes, kmlName, k.geometry)
                }
                GeometryType.POLYGON -> {
                    addPolygonPlacemark(Document, attributes, kmlName, k.geometry)
                }
                else -> {
                }
            }

        }

        //输出格式化的xml格式
        //设置格式化输出格式信息，如编码方式
        val format = OutputFormat.createPrettyPrint()
        format.setEncoding("utf-8")
        // createDirectory runs only when the directory is missing. Both branches yield the same path.
        val outDir = if (fileDir.exists() || !AppHelper.createDirectory(
                fileDir.absolutePath
            )
        ) {
            fileDir
        } else {
            File(fileDir.absolutePath)
        }
        // doc.kml is written in the export folder and overwritten on each export; Compression
        // deletes it after zipping.
        val filePath = outDir.toString() + "/doc.kml"
        val output = FileOutputStream(filePath)
        //新建XMLWriter实例，该对象负责将Document写到文件中
        val writer = XMLWriter(output, format)
        //对document对象执行序列化操作，完成xml文件的生成
        writer.write(DocumentHelper.createDocument(root_kml))
        //关闭输出流
        writer.close()

        // doc.kml is added last. distinct drops repeated icon paths, for example the red point
        // icon added once for each icon graphic that lacks its own file.
        kmzExportList.add(filePath)
        val kmzFileName = "$outDir/$s.kmz"
        // The archive is written to <outDir>/<s>.kmz; false is passed as the last argument, so
        // Compression posts its success or failure message.
        val compressed = Compression(
            kmzExportList.distinct().toTypedArray(),
            kmzFileName,
            fileDir.path,
            "${s}.kmz",
            mstatePromptInfo,
            filePath,
            false
        )
        PictureThreadUtils.runOnUiThread(ProgressBarVisibilityTask(progressBar, 22))
        // The returned path is built from fileDir, which is the same folder as outDir.
        return if (compressed) fileDir.path + "/" + s + ".kmz" else null

    }

    /**
     * Writes one graphic as a KMZ named <fileName>.kmz and returns its path, or null. When pa is
     * true, no UI messages are posted, in Compression or for the progress bar. A geometry type
     * that is not handled returns null before doc.kml or the archive is created.
     */
    fun writeKmzFromGraphic(
        graphic: Graphic,
        progressBar: ProgressBar,
        mstatePromptInfo: TextView,
        fileDir: File,
        fileName: String,
        fileType: FileType,
        pa: Boolean
    ): String? {
        val kmzExportList: MutableList<String> = ArrayList()
        //创建文档
        val root_kml = DocumentHelper.createElement("kml")
        root_kml.addAttribute("xmlns", "http://www.opengis.net/kml/2.2").addAttribute("xmlns:gx", "http://www.google.com/kml/ext/2.2").addAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance").addAttribute("xsi:schemaLocation", "http://www.opengis.net/kml/2.2 http://schemas.opengis.net/kml/2.2.0/ogckml22.xsd http://www.google.com/kml/ext/2.2 http://code.google.com/apis/kml/schema/kml22gx.xsd")
        val Document = root_kml.addElement("Document")
        Document.addElement("name").addText(fileName)
        Document.addElement("Snippet").addText("")
        val FolderPOINT = Document.addElement("Folder")
        //文件夹Folder节点
        FolderPOINT.addAttribute("id", "FeatureLayer0")
        FolderPOINT.addElement("name").addText(fileName)
        FolderPOINT.addElement("Snippet").addText("")

        val attributes = graphic.attributes
        // The description uses the given fileType and fileName directly instead of looking up the
        // graphic's overlay config.
        val kmlName = GisUtils.buildLayerHtml(
            attributes[if (fileType == FileType.SHP) "fieldToJson" else "text"].toString(),
            fileType,
            fileName
        )
        println("------描述：" + kmlName)
        when (graphic.geometry.geometryType) {
            GeometryType.POINT -> {
                val type = attributes["type"]
                if (type == "BITMAP") {
                    addGroundOverlay(FolderPOINT, attributes, kmlName, kmzExportList)
                } else if (type == "ICON") {
                    addIconPlacemark(FolderPOINT, attributes, kmlName, graphic.geometry, kmzExportList)
                } else {
                    addPointPlacemark(FolderPOINT, attributes, kmlName, graphic.geometry)
                }
            }
            GeometryType.MULTIPOINT -> {
                // 多点写入同一个 Placemark 的 MultiGeometry
                val multipoint = graphic.geometry as Multipoint
                // Unlike the batch writer, the multipoint stays one Placemark with the graphic's
                // id, and each point becomes a Point inside its MultiGeometry.
                val Placemark1 = FolderPOINT.addElement("Placemark")
                Placemark1.addAttribute("id", attributes["id"].toString())
                addNameAndDescription(Placemark1, attributes, kmlName)
                val MultiGeometry = Placemark1.addElement("MultiGeometry")
                for (jk in multipoint.points) {
                    val point = MultiGeometry.addElement("Point")
                    point.addElement("altitudeMode").addText("clampToGround")
                    val newGeometry = GeometryEngine.project(jk, SpatialReferences.getWgs84()) as Point
                    point.addElement("coordinates").addText("${newGeometry.x},${newGeometry.y},${newGeometry.z}")
                }
            }
            GeometryType.POLYLINE -> {
                addPolylinePlacemark(Document, attributes, kmlName, graphic.geometry)
            }
            GeometryType.POLYGON -> {
                addPolygonPlacemark(Document, attributes, kmlName, graphic.geometry)
            }
            else -> return null
        }
        //输出格式化的xml格式
        //设置格式化输出格式信息，如编码方式
        val format = OutputFormat.createPrettyPrint()
        format.setEncoding("utf-8")
        // Same folder choice as in the batch writer: the directory is created only when missing,
        // and both branches give the same path.
        val outDir = if (fileDir.exists() || !AppHelper.createDirectory(fileDir.absolutePath)) {
            fileDir
        } else {
            File(fileDir.absolutePath)
        }
        val filePath = outDir.toString() + "/doc.kml"
        val output = FileOutputStream(filePath)
        //新建XMLWriter实例，该对象负责将Document写到文件中
        val writer = XMLWriter(output, format)
        //对document对象执行序列化操作，完成xml文件的生成
        writer.write(DocumentHelper.createDocument(root_kml))
        //关闭输出流
        writer.close()

        kmzExportList.add(filePath)
        val kmzFileName = "$outDir/$fileName.kmz"
        // pa is forwarded so a silent export also suppresses Compression's success or failure
        // message.
        val compressed = Compression(
            kmzExportList.distinct().toTypedArray(),
            kmzFileName,
            fileDir.path,
            "$fileName.kmz",
            mstatePromptInfo,
            filePath,
            pa
        )
        if (!pa) {
            PictureThreadUtils.runOnUiThread(ProgressBarVisibilityTask(progressBar, 21))
        }
        return if (compressed) fileDir.path + "/" + fileName + ".kmz" else null
    }

    // 写入 name 与 description 节点
    private fun addNameAndDescription(placemark: Element, attributes: Map<String, Any?>, description: String) {
        placemark.addElement("name").addText(attributes["name"].toString())
        placemark.addElement("description").addText(description)
    }

    // 普通点：Placemark + Point 坐标
    private fun addPointPlacemark(folder: Element, attributes: Map<String, Any?>, description: String, geometry: Geometry) {
        val Placemark2 = folder.addElement("Placemark")
        Placemark2.addAttribute("id", attributes["id"].toString())
        addNameAndDescription(Placemark2, attributes, description)
        val Point1 = Placemark2.addElement("Point")
        Point1.addElement("altitudeMode").addText("clampToGround")
        val point1 = GeometryEngine.project(geometry, SpatialReferences.getWgs84()) as Point
        Point1.addElement("coordinates").addText("${point1.x},${point1.y},${point1.z}")
    }

    // 图标点：带 IconStyle 的 Placemark
    private fun addIconPlacemark(
        folder: Element,
        attributes: Map<String, Any?>,
        description: String,
        geometry: Geometry,
        kmzExportList: MutableList<String>
    ) {
        // Builds a Placemark whose IconStyle sets scale from markScale and rotation from angle,
        // and whose href comes from addIconHref. The hotSpot at fraction 0.5 by 0.5 anchors the
        // icon's centre on the point.
        val Placemark1 = folder.addElement("Placemark")
        Placemark1.addAttribute("id", attributes["id"].toString())
        val icon = Placemark1.addElement("Style").addElement("IconStyle")
        // In KML aabbggrr colours, all FF is opaque white, which leaves the icon image untinted.
        icon.addElement("color").addText("FFFFFFFF")
        icon.addElement("scale").addText(attributes["markScale"].toString())
        val Icon = icon.addElement("Icon")
        addIconHref(Icon, attributes, kmzExportList)
        val hotSpot = icon.addElement("hotSpot")
        hotSpot.addAttribute("x", "0.5")
        hotSpot.addAttribute("y", "0.5")
        hotSpot.addAttribute("xunits", "fraction")
        hotSpot.addAttribute("yunits", "fraction")
        hotSpot.addAttribute("rotation", attributes["angle"].toString())
        Placemark1.addElement("name").addText(attributes["name"].toString())
        Placemark1.addElement("Snippet").addText("")
        Placemark1.addElement("description").addText(description)
        val pointElement = Placemark1.addElement("Point")
        pointElement.addElement("altitudeMode").addText("clampToGround")
        val point = GeometryEngine.project(geometry, SpatialReferences.getWgs84()) as Point
        pointElement.addElement("coordinates").addText("${point.x},${point.y},${point.z}")
    }

    // 图片叠加：GroundOverlay + LatLonBox
    private fun addGroundOverlay(
        folder: Element,
        attributes: Map<String, Any?>,
        description: String,
        kmzExportList: MutableList<String>
    ) {
        // The LatLonBox edges are copied directly from the north, south, east and west attributes;
        // no geometry is read or projected, so these attributes must already hold the image bounds
        // in degrees.
        val GroundOverlay = folder.addElement("GroundOverlay")
        GroundOverlay.addAttribute("id", attributes["id"].toString())
        addNameAndDescription(GroundOverlay, attributes, description)
        val Icon = GroundOverlay.addElement("Icon")
        addIconHref(Icon, attributes, kmzExportList)
        val LatLonBox = GroundOverlay.addElement("LatLonBox")
        LatLonBox.addElement("north").addText(attributes["north"].toString())
        LatLonBox.addElement("south").addText(attributes["south"].toString())
        LatLonBox.addElement("east").addText(attributes["east"].toString())
        LatLonBox.addElement("west").addText(attributes["west"].toString())
    }

    // 写入图标 href，本地图标同时加入 kmz 打包列表
    private fun addIconHref(Icon: Element, attributes: Map<String, Any?>, kmzExportList: MutableList<String>) {
        // A missing source attribute turns into the text null, so it also takes this local-file
        // branch.
        if (attributes["source"].toString() != "NET") {
            Icon.addElement("href").addText(attributes["markUrl"].toString())
            val absolutePath = context.externalCacheDir!!.absolutePath
            //判断绘制表情文件
            val tempiconsFile = File(absolutePath + "/tempicons/" + attributes["markUrl"])
            if (tempiconsFile.exists()) {
                kmzExportList.add(absolutePath + "/tempicons/" + attributes["markUrl"])
            } else {
                val labelFile = File(absolutePath + "/icons/" + attributes["markUrl"])
                if (!labelFile.exists()) {
                    // 找不到图标时使用默认的红色点
                    val pointIcon = getRedPointIconPath()
                    if (pointIcon != null) {
                        // element returns the href child added above, so its text is replaced
                        // rather than a second href being added.
                        Icon.element("href").setText(File(pointIcon).name)
                        kmzExportList.add(pointIcon)
                    }
                } else {
                    kmzExportList.add(absolutePath + "/icons/" + attributes["markUrl"])
                }
            }
        } else {
            // Network icons keep markUrl as the href and add nothing to the archive.
            val markUrl = attributes["markUrl"].toString()
            if (attributes["source"] == "NET") {
                Icon.addElement("href").addText(markUrl)
            } else {
                Icon.addElement("href").addText(markUrl)
            }
        }
    }

    // 线：LineStyle + LineString（多部分时放入 MultiGeometry）
    private fun addPolylinePlacemark(document: Element, attributes: Map<String, Any?>, description: String, geometry: Geometry) {
        // Adds a Placemark with a LineStyle, where the width comes straight from the lineWidth
        // attribute and the colour is converted by ColorUtils.toKmlColor. A line with several
        // parts becomes a MultiGeometry holding one LineString per part, and a single part becomes
        // a direct LineString. A line with no parts gets a style but no geometry.
        val Placemark3 = document.addElement("Placemark")
        addNameAndDescription(Placemark3, attributes, description)
        val LineStyle = Placemark3.addElement("Style").addElement("LineStyle")
        LineStyle.addElement("color").addText(ColorUtils.toKmlColor(attributes["lineColor"].toString().toInt()))
        LineStyle.addElement("width").addText(attributes["lineWidth"].toString())
        val buffer = StringBuffer()
        // Coordinates are projected to WGS84 and written one per line as x,y,z with a trailing
        // space. With altitudeMode absolute and extrude 1, z is used as the height.
        val polyline = GeometryEngine.project(geometry, SpatialReferences.getWgs84()) as Polyline
        if (polyline.parts.size > 1) {
            val MultiGeometry = Placemark3.addElement("MultiGeometry")
            val size = polyline.parts.size
            for (i in 0 until size) {
                // The buffer is cleared for each part so that each LineString holds only its own
                // points.
                buffer.delete(0, buffer.length)
                val LineString = MultiGeometry.addElement("LineString")
                LineString.addElement("altitudeMode").addText("absolute")
                LineString.addElement("extrude").addText("1")
                LineString.addElement("tessellate").addText("1")
                for (point in polyline.parts[i].points) {
                    buffer.append("\n${point.x},${point.y},${point.z} ")
                }
                LineString.addElement("coordinates").addText(buffer.toString())
            }
        } else if (polyline.parts.size == 1) {
            val LineString = Placemark3.addElement("LineString")
            LineString.addElement("altitudeMode").addText("absolute")
            LineString.addElement("extrude").addText("1")
            LineString.addElement("tessellate").addText("1")
            for (point in polyline.parts[0].points) {
                buffer.append("\n${point.x},${point.y},${point.z} ")
            }
            LineString.addElement("coordinates").addText(buffer.toString())
        }
        for (part in polyline.parts) {
            for (point in part.points) {
                buffer.append("\n${point.x},${point.y},${point.z} ")
            }
        }
    }

    // 面：LineStyle/PolyStyle + Polygon，落在首个部分内的部分写为内环
    private fun addPolygonPlacemark(document: Element, attributes: Map<String, Any?>, description: String, geometry: Geometry) {
        val Placemark4 = document.addElement("Placemark")
        addNameAndDescription(Placemark4, attributes, description)
        val Style1 = Placemark4.addElement("Style")
        val LineStyle1 = Style1.addElement("LineStyle")
        // Both colours go through ColorUtils.toKmlColor and must parse as integers; a missing
        // attribute throws NumberFormatException to the caller.
        LineStyle1.addElement("color").addText(ColorUtils.toKmlColor(attributes["outLineColor"].toString().toInt()))
        LineStyle1.addElement("width").addText(attributes["outLineWidth"].toString())
        val PolyStyle = Style1.addElement("PolyStyle")
        PolyStyle.addElement("color").addText(ColorUtils.toKmlColor(attributes["fillColor"].toString().toInt()))
        PolyStyle.addElement("fill").addText("1")
        PolyStyle.addElement("outline").addText("1")
        val polygon = GeometryEngine.project(geometry, SpatialReferences.getWgs84()) as Polygon
        val buffer = StringBuffer()
        if (polygon.parts.size > 1) {
            val MultiGeometry = Placemark4.addElement("MultiGeometry")
            val Polygon1 = MultiGeometry.addElement("Polygon")
            Polygon1.addElement("altitudeMode").addText("absolute")
            Polygon1.addElement("extrude").addText("0")
            Polygon1.addElement("tessellate").addText("1")
            val LineString1 = Polygon1.addElement("outerBoundaryIs").addElement("LinearRing")
            buffer.delete(0, buffer.length)
            val outerPoints = PointCollection(SpatialReferences.getWgs84())
            for (point in polygon.parts[0].points) {
                buffer.append("\n${point.x},${point.y},${point.z} ")
                outerPoints.add(point.x, point.y, point.z)
            }
            // The first part is rebuilt as its own WGS84 polygon only so later parts can be tested
            // against it with within.
            val outerPolygon = Polygon(outerPoints, SpatialReferences.getWgs84())
            LineString1.addElement("coordinates").addText(buffer.toString())
            val size = polygon.parts.size
            for (i in 1 until size) {
                val buffer2 = StringBuffer()
                val partPoints = PointCollection(SpatialReferences.getWgs84())
                for (point in polygon.parts[i].points) {
                    buffer2.append("\n${point.x},${point.y},${point.z} ")
                    partPoints.add(point.x, point.y, point.z)
                }
                // Each part is tested only against the first part, so a part lying inside some
                // other part is written as a separate polygon, not as a hole.
                if (GeometryEngine.within(Polygon(partPoints, SpatialReferences.getWgs84()), outerPolygon)) {
                    Polygon1.addElement("innerBoundaryIs").addElement("LinearRing")
                        .addElement("coordinates").addText(buffer2.toString())
                } else {
                    val Polygon2 = MultiGeometry.addElement("Polygon")
                    Polygon2.addElement("altitudeMode").addText("absolute")
                    Polygon2.addElement("extrude").addText("0")
                    Polygon2.addElement("tessellate").addText("1")
                    Polygon2.addElement("outerBoundaryIs").addElement("LinearRing")
                        .addElement("coordinates").addText(buffer2.toString())
                }
            }
        } else if (polygon.parts.size == 1) {
            // A single-part polygon is written without a MultiGeometry. A polygon with no parts
            // gets styles but no geometry.
            val Polygon1 = Placemark4.addElement("Polygon")
            Polygon1.addElement("altitudeMode").addText("absolute")
            Polygon1.addElement("extrude").addText("0")
            Polygon1.addElement("tessellate").addText("1")
            val LineStringD = Polygon1.addElement("outerBoundaryIs").addElement("LinearRing")
            for (point in polygon.parts[0].points) {
                buffer.append("\n${point.x},${point.y},${point.z} ")
            }
            LineStringD.addElement("coordinates").addText(buffer.toString())
        }
    }

    /**
     * Zips every path in srcFiles that is an existing regular file into zipFile; other paths are
     * skipped without error. Entries are named by the file's base name only, so the archive is
     * flat and doc.kml and the icons sit at its root. After a success or an IOException, the file
     * at paths is deleted. When pa is false, a success or failure runnable is posted. Returns true
     * only when no IOException occurred.
     */
    fun Compression(
        srcFiles: Array<String>,
        zipFile: String,
        zhjs: String,
        zhlzmc: String,
        mstatePromptInfo: TextView,
        paths: String,
        pa: Boolean
    ): Boolean {
        try {
            // Create the ZIP file
            val out = ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile)))
            out.use {
            // Create a buffer for reading the files
            val buf = ByteArray(8192)
            // Compress the files
            for (i in srcFiles.indices) {
                val file = File(srcFiles[i])
                if (file.isFile) {
                    // Using the bare file name as the entry name matches the bare href written by
                    // addIconHref, so the reference resolves inside the archive.
                    out.putNextEntry(ZipEntry(file.name))
                    val `in` = BufferedInputStream(FileInputStream(file))
                    `in`.use {
                    // Read the content of the file
                    var bytes = -1
                    // Copies in 8192-byte chunks until read returns a count of 0 or less.
                    while ((`in`.read(buf).also { bytes = it }) > 0) {
                        // Write the content into the compressed file
                        out.write(buf, 0, bytes)
                    }
                    out.closeEntry()
                    `in`.close()
                    }
                }
            }
            // Complete the ZIP file
            out.closeEntry()
            out.close()
            }
            // Deleting paths after zipping, usually doc.kml, leaves only the archive in the
            // folder.
            AppHelper.deleteFile(paths)
            if (!pa) {
                PictureThreadUtils.runOnUiThread(
                    UiTaskRunnable(
                        mstatePromptInfo,
                        zhjs,
                        zhlzmc, this@KmzExporter2,
                        7,
                    ))
            }
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            AppHelper.deleteFile(paths)
            if (!pa) {
                PictureThreadUtils.runOnUiThread(
                    StatusPromptRunnable(
                        mstatePromptInfo, this@KmzExporter2,
                        1,
                    ))
            }
            return false
        }
    }

    /**
     * 将图层中的图形批量写入 shp 文件
     */
    fun writeShpFromGraphics(
        overlayConfig: OverlayLayerConfig,
        graphics: List<Graphic>,
        progressBar: ProgressBar,
        mstatePromptInfo: TextView,
        s: String?,
        overlayName: String,
        fileName: String,
        shapeType: Int
    ) {
        PictureThreadUtils.runOnUiThread(PromptTextUpdater(mstatePromptInfo, 8))
        println("------------shp文件保存的文件夹路径" + s)
        // When s is null, string concatenation turns it into the text null at the start of the
        // path.
        val shpDirPath = s + "/shp/" + fileName + "/"
        if (!AppHelper.createDirectory(shpDirPath)) {
            println("创建文件夹失败！")
            return
        }
        val shpPath = shpDirPath + fileName + ".shp"
        // Drivers are registered and the GDAL options are set on every call, before the shapefile
        // driver is looked up.
        ogrJNI.RegisterAll()
        gdalJNI.SetConfigOption("GDAL_FILENAME_IS_UTF8", "NO")
        gdalJNI.SetConfigOption("SHAPE_ENCODING", "")
        val driver = ogr.GetDriverByName("ESRI Shapefile")
        if (driver == null) {
            println(" 驱动不可用！\n")
            return
        }
        val source = driver.CreateDataSource(shpPath) ?: return
        val reference = org.gdal.osr.SpatialReference()
        reference.SetWellKnownGeogCS("WGS84")
        // The same code gives the layer's spatial reference, taken from the ArcGIS well-known
        // text, and the target of the coordinate projection, so the stored coordinates match the
        // declared reference.
        val wkid = overlayConfig.index
        val wkText = SpatialReference.create(wkid).getWKText()
        val layer = createShpLayer(source, overlayConfig, wkText, fileName, shapeType)
        // A null layer comes from an unknown shapeType, or from code 100 when the overlay has no
        // category fields; a toast is shown and the data source is released.
        if (layer == null) {
            PictureThreadUtils.runOnUiThread { Toast.makeText(context, "shpLayer为空，已返回！", Toast.LENGTH_SHORT).show() }
            source.delete()
            return
        }
        val defn = layer.GetLayerDefn()
        for (graphic in graphics) {
            // An empty id aborts the whole batch, not just this graphic; features already created
            // stay in the released data source.
            if (graphic.attributes["id"] == "") {
                source.delete()
                return
            }
            // writeShpFeature returns false only for empty or NaN coordinate text; graphics that
            // do not fit the layer return true and are skipped.
            if (!writeShpFeature(layer, defn, graphic, wkid, shapeType, overlayName)) {
                source.delete()
                return
            }
        }
        try {
            // 删除空图层，其余图层同步到磁盘
            val layerCount = source.GetLayerCount()
            for (i in 0 until layerCount) {
                val layer1 = source.GetLayer(i)
                if (layer1 != null) {
                    if (layer1.GetFeatureCount() < 1L) {
                        source.DeleteLayer(i)
                    } else {
                        layer1.SyncToDisk()
                    }
                }
            }
            try {
                // With no layer left, the failure status is posted and the whole output folder is
                // deleted; otherwise the success message is posted.
                if (source.GetLayerCount() > 0) {
                    PictureThreadUtils.runOnUiThread(ExportToastTask(mstatePromptInfo, this, fileName, 0))
                    println("----写入成功!")
                } else {
                    PictureThreadUtils.runOnUiThread(StatusPromptRunnable(mstatePromptInfo, this, 0))
                    AppHelper.deleteFile(shpDirPath)
                }
                source.SyncToDisk()
            } catch (e: Exception) {
                println("=====err:$e")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PictureThreadUtils.runOnUiThread(PromptTextUpdater(mstatePromptInfo, 9))
        }
        // The data source is released after the disk sync. The one-second sleep blocks the calling
        // thread, so calling this method on the main thread would freeze the UI for that time.
        source.delete()
        Thread.sleep(1000L)
        PictureThreadUtils.runOnUiThread(HidePromptRunnable(progressBar, mstatePromptInfo, 0))
    }

    /**
     * 将单个图形写入 shp 文件
     */
    @Throws(InterruptedException::class, JSONException::class)
    fun writeShpFromGraphic(
        overlayManage: OverlayLayerConfig,
        graphic: Graphic,
        progressBar: ProgressBar,
        mstatePromptInfo: TextView,
        dir: File,
        overlayName: String,
        fileName: String,
        shapeType: Int,
        silent: Boolean
    ) {
        if (!silent) {
            PictureThreadUtils.runOnUiThread(PromptTextUpdater(mstatePromptInfo, 12))
        }
        val shpDirPath = dir.absolutePath + "/" + fileName + "/"
        if (!AppHelper.createDirectory(shpDirPath)) {
            println("创建文件夹失败！")
            return
        }
        val shpPath = shpDirPath + fileName + ".shp"
        ogrJNI.RegisterAll()
        gdalJNI.SetConfigOption("GDAL_FILENAME_IS_UTF8", "NO")
        gdalJNI.SetConfigOption("SHAPE_ENCODING", "")
        val driver = ogr.GetDriverByName("ESRI Shapefile")
        if (driver == null) {
            println(" 驱动不可用！\n")
            return
        }
        val source = driver.CreateDataSource(shpPath) ?: return
        val reference = org.gdal.osr.SpatialReference()
        reference.SetWellKnownGeogCS("WGS84")
        val wkid = overlayManage.index
        val wkText = SpatialReference.create(wkid).getWKText()
        val layer = createShpLayer(source, overlayManage, wkText, fileName, shapeType)
        if (layer == null) {
            PictureThreadUtils.runOnUiThread(ToastRunnable(this, 1))
            source.delete()
            return
        }
        val defn = layer.GetLayerDefn()
        // An empty id releases the data source and returns with no message, even when silent is
        // false.
        if (graphic.attributes["id"] == "") {
            source.delete()
            return
        }
        if (!writeShpFeature(layer, defn, graphic, wkid, shapeType, overlayName)) {
            source.delete()
            return
        }
        try {
            // 删除空图层，其余图层同步到磁盘
            val layerCount = source.GetLayerCount()
            for (i in 0 until layerCount) {
                val layer1 = source.GetLayer(i)
                if (layer1 != null) {
                    if (layer1.GetFeatureCount() < 1L) {
                        source.DeleteLayer(i)
                    } else {
                        layer1.SyncToDisk()
                    }
                }
            }
            try {
                if (source.GetLayerCount() > 0) {
                    if (!silent) {
                        PictureThreadUtils.runOnUiThread(ExportToastTask(mstatePromptInfo, this, fileName, 2))
                        println("----写入成功!")
                    }
                } else {
                    if (!silent) {
                        PictureThreadUtils.runOnUiThread(StatusPromptRunnable(mstatePromptInfo, this, 2))
                    }
                    // The folder is removed when no layer kept a feature, whether or not silent is
                    // set.
                    AppHelper.deleteFile(shpDirPath)
                }
                source.SyncToDisk()
            } catch (e: Exception) {
                println("=====err:$e")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PictureThreadUtils.runOnUiThread(PromptTextUpdater(mstatePromptInfo, 13))
        }
        source.delete()
        // The one-second delay before hiding the progress only applies when UI messages are shown.
        if (!silent) {
            Thread.sleep(1000L)
            PictureThreadUtils.runOnUiThread(HidePromptRunnable(progressBar, mstatePromptInfo, 2))
        }
    }

    // 按导出类型创建 shp 图层，100 表示沿用原图层字段
    private fun createShpLayer(
        source: DataSource,
        overlayConfig: OverlayLayerConfig,
        wkText: String,
        fileName: String,
        shapeType: Int
    ): Layer? {
        // Codes 0 to 3 create fixed point, multipoint, polyline and polygon schemas through
        // GisUtils. Code 100 rebuilds the overlay's own fields from category and symbolStyle, and
        // gives null when category is null. Any other code gives null.
        return when (shapeType) {
            0 -> GisUtils.createPointLayer(source, org.gdal.osr.SpatialReference(wkText), fileName)
            1 -> GisUtils.createMultipointLayer(source, org.gdal.osr.SpatialReference(wkText), fileName)
            2 -> GisUtils.createPolylineLayer(source, org.gdal.osr.SpatialReference(wkText), fileName)
            3 -> GisUtils.createPolygonLayer(source, org.gdal.osr.SpatialReference(wkText), fileName)
            100 -> {
                val fields = overlayConfig.category
                if (fields != null) {
                    GisUtils.createFieldLayer(source, org.gdal.osr.SpatialReference(wkText), fileName, fields, overlayConfig.symbolStyle)
                } else {
                    null
                }
            }
            else -> null
        }
    }

    // 把图形的 fieldToJson 属性逐项写入要素字段
    private fun setFieldsFromJson(feature: Feature, graphic: Graphic) {
        // A missing attribute is turned into the text null and skipped. Otherwise the text must be
        // a JSON object, and each key is set as a field holding the value's string form; invalid
        // JSON throws JSONException.
        val fieldJson = graphic.attributes["fieldToJson"].toString()
        if (fieldJson != "null") {
            val jsonObject = JSONObject(fieldJson)
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                feature.SetField(key, jsonObject.getString(key))
            }
        }
    }

    // 写入通用字段：ID、图层名、类型、名称与文本
    private fun setCommonFields(feature: Feature, overlayName: String, type: String, graphic: Graphic, textKey: String) {
        // ID is always written as 0. textKey selects the source of the text field: text for icons
        // and label for other graphics.
        feature.SetField("ID", 0)
        feature.SetField("layerName", overlayName)
        feature.SetField("type", type)
        feature.SetField("name", graphic.attributes["name"].toString())
        feature.SetField("text", graphic.attributes[textKey].toString())
    }

    // 坐标文本只有一部分时用 WKT 创建几何，多部分时逐环组装
    private fun writeShpParts(layer: Layer, feature: Feature, coordText: StringBuilder, prefix: String, suffix: String, geometryType: Int) {
        // The colon is the part separator that partsToCoordText writes in SHP mode. Example: 0.0
        // 0.0 0.0,1.0 0.0 0.0 is one part and becomes LINESTRING(0.0 0.0 0.0,1.0 0.0 0.0) in WKT,
        // keeping z.
        val parts = coordText.split(":")
        if (parts.size == 1) {
            feature.SetGeometry(org.gdal.ogr.Geometry.CreateFromWkt(prefix + coordText + suffix))
            layer.CreateFeature(feature)
        } else if (parts.size > 1) {
            // With several parts, a geometry of the given type code is built and each part is
            // added as a ring of 2D points, so z is dropped. A coordinate that fails to parse is
            // printed and skipped, and the rest of the ring is kept.
            val geometry = org.gdal.ogr.Geometry(geometryType)
            for (part in parts) {
                val ring = org.gdal.ogr.Geometry(101)
                for (coord in part.split(",")) {
                    try {
                        val xyz = coord.split(" ")
                        ring.AddPoint_2D(xyz[0].toDouble(), xyz[1].toDouble())
                    } catch (e: Exception) {
                        println(e)
                    }
                }
                geometry.AddGeometry(ring)
            }
            feature.SetGeometry(geometry)
            layer.CreateFeature(feature)
            feature.delete()
        }
    }

    // 将单个图形写入 shp 图层；坐标文本无效时返回 false
    private fun writeShpFeature(
        layer: Layer,
        defn: FeatureDefn,
        graphic: Graphic,
        wkid: Int,
        shapeType: Int,
        overlayName: String
    ): Boolean {
        // Returns false only when the coordinate text is empty or contains NaN, which makes both
        // callers abort. A graphic that matches neither the field-layer case nor the fixed schema
        // for its geometry is skipped with true. Example: a polyline in a shapeType 0 export
        // writes nothing and returns true.
        when (graphic.geometry.geometryType) {
            GeometryType.POINT -> {
                val coordText = geometryToCoordText(graphic.geometry, wkid, "SHP")
                if (coordText.toString() == "" || coordText.contains("NaN")) {
                    return false
                }
                val type = graphic.attributes["type"]
                // Points with a type other than TEXT, MTEXT, POINT or ICON, such as BITMAP, are
                // skipped without ending the export.
                if (type != "TEXT" && type != "MTEXT" && type != "POINT" && type != "ICON") {
                    return true
                }
                // && binds tighter than ||, so this reads as shapeType 100 with either of the two
                // accepted layer geometry codes. The later branches follow the same pattern.
                if (shapeType == 100 && layer.GetGeomType() == 1 || shapeType == 100 && layer.GetGeomType() == -2147483647) {
                    val feature = Feature(defn)
                    // Field-layer exports copy only the fieldToJson fields; the display attributes
                    // are not written.
                    setFieldsFromJson(feature, graphic)
                    feature.SetGeometry(org.gdal.ogr.Geometry.CreateFromWkt("POINT($coordText)"))
                    layer.CreateFeature(feature)
                } else if (shapeType == 0) {
                    val feature = Feature(defn)
                    if (type == "ICON") {
                        setCommonFields(feature, overlayName, "POINT", graphic, "text")
                        feature.SetField("color", -65536)
                        // Icon size is markScale times 10, for example 1.5 giving 15.0, and the
                        // colour is a fixed value rather than an attribute.
                        feature.SetField("size", graphic.attributes["markScale"].toString().toDouble() * 10)
                    } else {
                        setCommonFields(feature, overlayName, "POINT", graphic, "label")
                        val color = graphic.attributes["pointColor"].toString().toInt()
                        feature.SetField("color", color)
                        feature.SetField("size", graphic.attributes["pointSize"].toString().toDouble())
                    }
                    feature.SetGeometry(org.gdal.ogr.Geometry.CreateFromWkt("POINT($coordText)"))
                    layer.CreateFeature(feature)
                }
            }
            GeometryType.MULTIPOINT -> {
                val coordText = geometryToCoordText(graphic.geometry, wkid, "SHP")
                if (coordText.toString() == "" || coordText.contains("NaN")) {
                    return false
                }
                // Multipoint WKT receives the comma-joined x y z list built for SHP, for example
                // MULTIPOINT(1.0 2.0 0.0,3.0 4.0 0.0).
                if (shapeType == 100 && layer.GetGeomType() == 4 || shapeType == 100 && layer.GetGeomType() == -2147483644) {
                    val feature = Feature(defn)
                    setFieldsFromJson(feature, graphic)
                    feature.SetGeometry(org.gdal.ogr.Geometry.CreateFromWkt("MULTIPOINT($coordText)"))
                    layer.CreateFeature(feature)
                } else if (shapeType == 1) {
                    val feature = Feature(defn)
                    setCommonFields(feature, overlayName, "MULTIPOINT", graphic, "label")
                    val color = graphic.attributes["pointColor"].toString().toInt()
                    feature.SetField("color", color)
                    feature.SetField("size", graphic.attributes["pointSize"].toString().toDouble())
                    feature.SetGeometry(org.gdal.ogr.Geometry.CreateFromWkt("MULTIPOINT($coordText)"))
                    layer.CreateFeature(feature)
                }
            }
            GeometryType.POLYLINE -> {
                val coordText = geometryToCoordText(graphic.geometry, wkid, "SHP")
                if (coordText.toString() == "" || coordText.contains("NaN")) {
                    return false
                }
                if (shapeType == 100 && layer.GetGeomType() == 2 || shapeType == 100 && layer.GetGeomType() == -2147483646) {
                    val feature = Feature(defn)
                    setFieldsFromJson(feature, graphic)
                    writeShpParts(layer, feature, coordText, "LINESTRING(", ")", 5)
                } else if (shapeType == 2) {
                    val feature = Feature(defn)
                    setCommonFields(feature, overlayName, "POLYLINE", graphic, "label")
                    feature.SetField("color", graphic.attributes["lineColor"].toString().toInt())
                    feature.SetField("lineColor", 0)
                    feature.SetField("lineWidth", graphic.attributes["lineWidth"].toString().toDouble())
                    // GeometryEngine.length measures the graphic's original geometry in its own
                    // spatial reference, not the projected coordinates written to the shape.
                    feature.SetField("length", GeometryEngine.length(graphic.geometry as Polyline))
                    writeShpParts(layer, feature, coordText, "LINESTRING(", ")", 5)
                }
            }
            GeometryType.POLYGON -> {
                val coordText = geometryToCoordText(graphic.geometry, wkid, "SHP")
                if (coordText.toString() == "" || coordText.contains("NaN")) {
                    return false
                }
                if (shapeType == 100 && layer.GetGeomType() == 3 || shapeType == 100 && layer.GetGeomType() == -2147483645) {
                    val feature = Feature(defn)
                    setFieldsFromJson(feature, graphic)
                    writeShpParts(layer, feature, coordText, "POLYGON((", "))", 3)
                } else if (shapeType == 3) {
                    val feature = Feature(defn)
                    setCommonFields(feature, overlayName, "POLYGON", graphic, "label")
                    feature.SetField("color", graphic.attributes["fillColor"].toString().toInt())
                    val lineColor = graphic.attributes["outLineColor"].toString().toInt()
                    feature.SetField("lineColor", lineColor)
                    feature.SetField("lineWidth", graphic.attributes["outLineWidth"].toString().toDouble())
                    // The area is measured the same way on the unprojected polygon. The fill
                    // colour goes into color and the outline colour into lineColor.
                    feature.SetField("area", GeometryEngine.area(graphic.geometry as Polygon))
                    writeShpParts(layer, feature, coordText, "POLYGON((", "))", 3)
                }
            }
            else -> {
            }
        }
        return true
    }

    /**
     * Static helpers shared by the DXF and shapefile writers, with no instance state.
     */
    companion object {

        // 转换方法：dp转换像素
        @JvmStatic
        fun dpToPx(context: Context, dp: Float): Float {
            // Returns dp times density plus 0.5 without rounding, so the result is half a pixel
            // larger than the exact value. Example: 2 dp at density 3.0 gives 6.5.
            val density: Float = context.resources.displayMetrics.density
            return dp * density + 0.5f
        }

        /**
         * 将几何图形拼接为坐标文本（SHP 坐标分量用空格分隔，其余用逗号）
         */
        @JvmStatic
        fun geometryToCoordText(graphic: Geometry, targetWkid: Int, f: String): StringBuilder {
            // Every non-SHP point ends with this single space, which separates coordinate tuples
            // in the text.
            val blank = StringBuilder(" ")

            when (graphic.geometryType) {
                GeometryType.POINT -> {
                    // The point is projected to targetWkid. SHP mode separates x, y and z with
                    // spaces, and other modes use commas; both end with a space. Example: (1, 2,
                    // 0) gives 1.0 2.0 0.0 followed by a space for SHP, which is valid inside
                    // POINT( ) in WKT.
                    val point = GeometryEngine.project(graphic, SpatialReference.create(targetWkid)) as Point
                    val separator = if (f == "SHP") ' ' else ','
                    val coordinateText =
                        StringBuilder().append(point.x).append(separator)
                            .append(point.y).append(separator).append(point.z).append(blank)
                    return StringBuilder("").append(coordinateText.toString())
                }
                GeometryType.MULTIPOINT -> {
                    val multipoint = GeometryEngine.project(graphic, SpatialReference.create(targetWkid)) as Multipoint
                    val startEndResult = StringBuilder("")
                    val partPoints = multipoint.points.toList()
                    // In SHP mode the points are comma-joined with no comma after the last point;
                    // otherwise each point is x,y,z followed by a space. Example with two points
                    // in SHP mode: 1.0 2.0 0.0,3.0 4.0 0.0.
                    for (index in 0 until partPoints.size) {
                        // 点集切换路径的标识
                        val oneRing = if (index == partPoints.size - 1) {
                            ""
                        } else {
                            ","
                        }
                        val coordinateText =
                            if (f == "SHP") "${partPoints[index].x} ${partPoints[index].y} ${partPoints[index].z}$oneRing"
                            else "${partPoints[index].x},${partPoints[index].y},${partPoints[index].z}$blank"
                        startEndResult.append(coordinateText)
                    }
                    return startEndResult
                }
                GeometryType.POLYLINE -> {
                    val polyline = GeometryEngine.project(graphic, SpatialReference.create(targetWkid)) as Polyline
                    return partsToCoordText(polyline.parts, f, blank)
                }
                GeometryType.POLYGON -> {
                    val polygon = GeometryEngine.project(graphic, SpatialReference.create(targetWkid)) as Polygon
                    return partsToCoordText(polygon.parts, f, blank)
                }
                else -> {

                    // The callers check only for empty or NaN text, so they do not recognise this
                    // message. The DXF writer returns for such geometry types before it uses the
                    // text, and writeShpFeature never asks for them.
                    return StringBuilder("获取坐标出错!")
                }
            }
        }

        // 多部分几何的坐标文本，SHP 格式下各部分之间以冒号分隔
        private fun partsToCoordText(parts: ImmutablePartCollection, f: String, blank: StringBuilder): StringBuilder {
            val coordinateText = StringBuilder("")
            val size = parts.size
            for (partIndex in 0 until size) {
                val partPoints = parts[partIndex].points.toList()
                if (f == "SHP") {
                    // Declared inside the part loop, so the comma is restored for each part and
                    // only the last point of each part has no trailing comma.
                    var oneRing = ","
                    for (index in 0 until partPoints.size) {
                        if (index == partPoints.size - 1) {
                            oneRing = ""
                        }
                        coordinateText.append("${partPoints[index].x} ${partPoints[index].y} ${partPoints[index].z}$oneRing")
                    }
                    if (partIndex == parts.size - 1) {
                        coordinateText.append("")
                    } else {
                        // Every part except the last is followed by a colon, so an n-part geometry
                        // gives n−1 colons.
                        coordinateText.append(":")
                    }
                } else {
                    for (index in 0 until partPoints.size) {
                        coordinateText.append("${partPoints[index].x},${partPoints[index].y},${partPoints[index].z}$blank")
                    }
                }
            }
            return coordinateText
        }
    }
}
