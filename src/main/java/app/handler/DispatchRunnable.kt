/*
 * Gathers many small UI callbacks into one Runnable. Each instance carries an integer kind that
 * picks a branch in run, plus two untyped objects that the branch casts to the activity, view,
 * helper, result or exception it works on. Background work elsewhere builds an instance and posts
 * it, so the chosen branch updates widgets, shows toasts or dialogs, or starts further background
 * threads. Kinds 10 through 26 each have their own branch, and every other value falls through to
 * a final error-toast branch. The largest branch, 13, finishes map start-up by enabling the tools
 * and then either restores saved overlay data or opens a file handed over by an intent.
 */
package app.handler

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.TextSymbol
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import com.raldetro.app.gis_tools.DidianWebPhotoView
import com.raldetro.app.gis_tools.WatermarkImage
import com.raldetro.app.wxapi.WXEntryActivity

import app.dialog.LoadingDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import app.support.AppHelper
import app.kml.KmlParser
import app.fileutil.FileUtil
import app.ui.MapExportTask
import app.ui.GpxImportContext
import app.ui.UnzipCallback
import app.ui.FileLoadRunnable
import app.ui.FilePickDialogClickListener
import app.ui.OverlayDismissListener
import app.ui.ClearSelectionOnCancelListener
import app.gis.ui.KmlContext
import app.gis.ui.KmlImportTask
import app.gis.ui.OverlayFileLoader
import app.gis.ui.MapOverlayHelper
import app.gis.ui.CalloutController
import app.gis.ui.GraphicResultAdapter
import kotlin.jvm.internal.Ref

import org.json.JSONObject

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * kind chooses the branch of run. target and payload have no fixed type, and each branch casts
 * them with as, so a pair that doesn't match the kind throws ClassCastException when run executes,
 * not when the instance is built. The two swap roles between branches: in 12 and 15 the activity
 * is the payload, while in 13 and 14 it is the target.
 */
class DispatchRunnable(val kind: Int, val target: Any?, val payload: Any?) : Runnable {

    /**
     * Touches views, dialogs and toasts directly, so it has to run on the main thread, as Android
     * requires for view access. The only thread switching here is the Thread objects started in
     * kind 13.
     */
    override fun run() {
        when (kind) {
            // Fills the subscription screen from a JSON reply. The yearly and monthly objects each
            // supply a Price and a Notes string, and the top level supplies expiration_date. A
            // missing key makes getJSONObject or getString throw JSONException before the progress
            // bar is hidden, so in that case the two finance layouts stay unclickable.
            10 -> {
                val activity = target as com.raldetro.app.ConsumptionActivity
                val data = payload as JSONObject
                activity.yearNameText?.setText(data.getJSONObject("2024DDSP_year").getString("Price"))
                activity.yearContentText?.setText(data.getJSONObject("2024DDSP_year").getString("Notes"))
                activity.monthNameText?.setText(data.getJSONObject("2024DDSP_month").getString("Price"))
                activity.monthContentText?.setText(data.getJSONObject("2024DDSP_month").getString("Notes"))
                activity.expirationDateText?.setText(data.getString("expiration_date"))
                activity.progressBar?.visibility = View.GONE
                activity.monthFinancesLayout?.isClickable = true
                activity.yearFinancesLayout?.isClickable = true
            }
            // Error path for the same screen. It shows the exception's toString, which includes
            // the class name, and leaves the progress bar and layouts as they are.
            11 -> {
                val activity = target as com.raldetro.app.ConsumptionActivity
                val exception = payload as Exception
                Toast.makeText(activity, exception.toString(), Toast.LENGTH_SHORT).show()
            }
            // Map snapshot: target is the future from an image export request and payload is the
            // activity.
            12 -> {
                val future = target as com.esri.arcgisruntime.concurrent.ListenableFuture<*>
                val activity = payload as MainActivity
                try {
                    // get blocks until the image is ready. If the export failed, get throws and
                    // the catch shows the message, so the shutter sound is not played and the
                    // export task is not started.
                    val bitmap = future.get() as Bitmap
                    // MediaActionSound plays the system shutter cue as feedback before the bitmap
                    // is handed to MapExportTask.
                    val sound = android.media.MediaActionSound()
                    sound.play(android.media.MediaActionSound.SHUTTER_CLICK)
                    val mapExportTask = MapExportTask(activity)
                    mapExportTask.execute(bitmap)
                } catch (e: Exception) {
                    Toast.makeText(activity.applicationContext, "无法导出地图图像：" + e.message, Toast.LENGTH_SHORT).show()
                }
            }
            // Runs once the base map has begun loading; payload is the loading dialog shown in the
            // meantime.
            13 -> {
                val activity = target as MainActivity
                val dialog = payload as LoadingDialog
                // Only a fully loaded map unlocks the toolbar. For any other status the branch
                // does nothing, so the dialog stays up and the tools stay disabled.
                if (activity.mapView.getMap().loadStatus == LoadStatus.LOADED) {
                    // The loading dialog closes before any restore starts, so the restore paths
                    // below report progress only through statusText and the loading bar.
                    dialog.cancel()
                    dialog.dismiss()
                    activity.firstToolView?.isEnabled = true
                    activity.secondToolView?.isEnabled = true
                    activity.thirdToolView?.isEnabled = true
                    activity.fourthToolView?.isEnabled = true
                    activity.locateView.isEnabled = true
                    activity.scaleView.isEnabled = true
                    activity.leftButtonHolder.value.isEnabled = true
                    activity.rightButtonHolder.value.isEnabled = true
                    // statusText is cleared first so that the restore branches below can replace
                    // it with their own message.
                    activity.statusText.text = ""
                    // ACTION_MAIN is a normal launch, which restores saved data. Any other action
                    // is treated as a file handed over by another app.
                    val isMainAction = activity.intent.action == Intent.ACTION_MAIN
                    val graphicMap = activity.graphicMap
                    val overlayMap = activity.overlayMap
                    if (isMainAction) {
                        // DD_Destroy.cxd is checked before ddExitSave.cxd, so when both exist only
                        // the first is loaded. The two files go through different loaders,
                        // KmlImportTask and OverlayFileLoader.
                        val dataDir = activity.getExternalFilesDir(null)?.absolutePath
                        val destroyFile = File(dataDir, "DD_Destroy.cxd")
                        if (destroyFile.exists()) {
                            activity.statusText.text = "  正在加载上次保存的数据.....  "
                            // The UI is disabled before the background load starts, and nothing in
                            // this branch enables it again. The loader receives the status text,
                            // loading bar and export button through KmlContext.
                            activity.disableAllUI()
                            val mapGraphicsHelper = KmlContext(
                                activity, activity.mapView, overlayMap, activity.graphicsOverlay,
                                graphicMap, activity.statusText, activity.loadingBar!!, activity.projectPath,
                                activity.layerColor, activity.lineWidth, activity.exportButton, activity.styleName
                            )
                            // The two label symbols differ only in colour: both are size 14 with a
                            // white halo of width 1. They are passed blue first, then black.
                            val blackSymbol = TextSymbol().apply {
                                size = 14f
                                color = Color.BLACK
                                outlineColor = Color.BLACK
                                outlineWidth = 1f
                                haloColor = Color.WHITE
                                haloWidth = 1f
                            }
                            val blueSymbol = TextSymbol().apply {
                                size = 14f
                                color = Color.BLUE
                                outlineColor = Color.BLUE
                                outlineWidth = 1f
                                haloColor = Color.WHITE
                                haloWidth = 1f
                            }
                            val kmlTask = KmlImportTask(destroyFile, mapGraphicsHelper, blueSymbol, blackSymbol)
                            // The import runs on a new plain thread so that file parsing stays off
                            // the main thread.
                            Thread { kmlTask() }.start()
                        } else {
                            val dir = dataDir
                            val saveFile = File(dir, "ddExitSave.cxd")
                            if (saveFile.exists()) {
                                activity.statusText.text = "  正在加载上次保存的数据.....  "
                                activity.disableAllUI()
                                val helper = KmlContext(
                                    activity, activity.mapView, overlayMap, activity.graphicsOverlay,
                                    graphicMap, activity.statusText, activity.loadingBar!!, activity.projectPath,
                                    activity.layerColor, activity.lineWidth, activity.exportButton, activity.styleName
                                )
                                val blackSymbol = TextSymbol().apply {
                                    size = 14f
                                    color = Color.BLACK
                                    outlineColor = Color.BLACK
                                    outlineWidth = 1f
                                    haloColor = Color.WHITE
                                    haloWidth = 1f
                                }
                                val blueSymbol = TextSymbol().apply {
                                    size = 14f
                                    color = Color.BLUE
                                    outlineColor = Color.BLUE
                                    outlineWidth = 1f
                                    haloColor = Color.WHITE
                                    haloWidth = 1f
                                }
                                // Uses the same context and symbols as the branch above, but the
                                // exit-save file goes to OverlayFileLoader.
                                val loader = OverlayFileLoader(saveFile, helper, blueSymbol, blackSymbol)
                                Thread { loader() }.start()
                            } else {
                                // No saved file exists, so there is nothing to restore and the map
                                // starts empty.
                                dialog.cancel()
                            }
                        }
                    } else {
                        val intent = activity.intent
                        val action = intent.action
                        val intentType = intent.type
                        // pathHolder and uriHolder are Ref holders so that the dialog listeners
                        // created below can read and fill the same values after run has returned.
                        val pathHolder = Ref.ObjectRef<Any?>()
                        if (intentType != null) {
                            // Only VIEW and SEND intents that have a MIME type are handled.
                            // Anything else leaves the map empty and shows no message.
                            if (action == Intent.ACTION_VIEW || action == Intent.ACTION_SEND) {
                                val uriHolder = Ref.ObjectRef<Any?>()
                                // VIEW carries the file in data. SEND carries it in the
                                // EXTRA_STREAM extra, which is read only when data is null.
                                var uri = intent.data
                                if (uri == null) {
                                    uri = intent.getParcelableExtra(Intent.EXTRA_STREAM)
                                }
                                uriHolder.element = uri
                                // Above API 29 the file is opened straight from its URI. On API 29
                                // and below the user is asked first through the dialog in the else
                                // branch; for example, API 30 goes direct while API 29 asks.
                                if (android.os.Build.VERSION.SDK_INT > 29) {
                                    val uriVal = uriHolder.element
                                    if (uriVal != null) {
                                        // The extension is taken from the URI rather than from a
                                        // path. A null extension skips the archive cases and drops
                                        // to the generic path below.
                                        val fileExt = FileUtil.getFileExtension(activity, uriVal as Uri)
                                        var fileList: ArrayList<String>? = null
                                        if (fileExt != null) {
                                            when (fileExt) {
                                                "zip" -> {
                                                    // zip and 7z both go through extractFromUri into the
                                                    // cache. A result equal to "noshp" ends the branch
                                                    // with a snackbar. Any other result becomes the
                                                    // single selected file and goes straight to
                                                    // loadImageFiles, skipping the extension check
                                                    // further down.
                                                    val tempPath = FileUtil.extractFromUri(activity, uriHolder.element as Uri, "CACHE")
                                                    if (tempPath != "noshp") {
                                                        fileList = arrayListOf(tempPath.toString())
                                                        activity.selectedFiles = fileList
                                                    } else {
                                                        Snackbar.make(activity.mapView, "错误：\n 压缩文件中没有可打开的图形文件！ ", Snackbar.LENGTH_SHORT).show()
                                                        return
                                                    }
                                                }
                                                "7z" -> {
                                                    // Same handling as zip.
                                                    val tempPath = FileUtil.extractFromUri(activity, uriHolder.element as Uri, "CACHE")
                                                    if (tempPath != "noshp") {
                                                        fileList = arrayListOf(tempPath.toString())
                                                        activity.selectedFiles = fileList
                                                    } else {
                                                        Snackbar.make(activity.mapView, "错误：\n 压缩文件中没有可打开的图形文件！ ", Snackbar.LENGTH_SHORT).show()
                                                        return
                                                    }
                                                }
                                                "rar" -> {
                                                    // RAR content is copied into a new timestamped
                                                    // folder under didianFile/transmitData and unpacked
                                                    // on a background thread. This case always returns,
                                                    // so nothing is loaded here directly.
                                                    val baseDir = activity.getExternalFilesDir(null)?.absolutePath
                                                    val dataDir = "$baseDir/didianFile/transmitData/${MainActivity.getTimestampFolder()}"
                                                    if (!AppHelper.createDirectory(dataDir)) {
                                                        Toast.makeText(activity, "创建文件夹失败！", Toast.LENGTH_SHORT).show()
                                                        return
                                                    }
                                                    val uri = uriHolder.element as Uri
                                                    // Without a resolvable display name there is nothing
                                                    // to write, so the branch stops silently.
                                                    val fileName = activity.resolveFileName(uri) ?: return
                                                    val dataDirCanonical = File(dataDir).canonicalPath
                                                    // The copy target must stay inside dataDir. A name
                                                    // such as ../x.rar has a canonical path in the
                                                    // parent folder, fails the prefix test and is
                                                    // dropped. Appending File.separator also rejects a
                                                    // sibling folder whose name merely starts with
                                                    // dataDir.
                                                    if (!File(dataDir, fileName).canonicalPath.startsWith(dataDirCanonical + File.separator)) {
                                                        return
                                                    }
                                                    // openInputStream can return null, and then nothing
                                                    // is copied and no task starts. use closes both
                                                    // streams even if the copy throws.
                                                    activity.contentResolver.openInputStream(uri)?.use { input ->
                                                        val outputPath = "$dataDir/$fileName"
                                                        FileOutputStream(outputPath).use { output ->
                                                            input.copyTo(output, 8192)
                                                            val callback = UnzipCallback(0, activity, dataDir)
                                                            val unzipTask = FileLoadRunnable(outputPath, dataDir, callback, 8)
                                                            Thread(unzipTask).start()
                                                        }
                                                    }
                                                    return
                                                }
                                                else -> {}
                                            }
                                        }
                                        // fileList is still null for every type except zip and 7z,
                                        // including a null extension. In that case the URI is
                                        // copied into the cache and dispatched by the extension of
                                        // the copied file's name.
                                        if (fileList == null) {
                                            val path = AppHelper.getFilePathFromUri(activity, uriHolder.element as Uri, "CACHE") ?: return
                                            pathHolder.element = path
                                            activity.selectedFiles = arrayListOf(path)
                                            val fileObj = File(activity.selectedFiles!![0])
                                            val fileName = File(activity.selectedFiles!![0]).name
                                            // The extension is the text after the last dot:
                                            // report.v2.cxd gives cxd. A name with no dot yields
                                            // the whole name, which falls to the else case.
                                            val tokens = fileName.split(".")
                                            val extension = tokens[tokens.size - 1]
                                            when (extension) {
                                                "cxd" -> {
                                                    val overlayHelper = MapOverlayHelper(
                                                        activity, activity.mapView, overlayMap, graphicMap, activity.statusText,
                                                        activity.loadingBar!!, activity.projectPath, activity.layerColor,
                                                        activity.lineWidth, activity.exportButton, activity.styleName, activity.appOpenFile
                                                    )
                                                    overlayHelper.loadFileInBackground(fileObj, fileName)
                                                    return
                                                }
                                                "dat" -> {
                                                    val selected = activity.selectedFiles!!
                                                    activity.importDatFiles(selected)
                                                    return
                                                }
                                                else -> {
                                                    // Every other extension is passed to loadImageFiles
                                                    // as the one-element selection.
                                                    fileList = activity.selectedFiles!!
                                                }
                                            }
                                        }
                                        activity.loadImageFiles(fileList)
                                    }
                                } else {
                                    // Both buttons share the same holders and activity and differ
                                    // only in the number passed: 0 with the positive button and 1
                                    // with the neutral one. setCancelable(false) means the dialog
                                    // can only be closed through these buttons.
                                    AlertDialog.Builder(activity)
                                        .setMessage("    是否将文件导入到存储卡transmitData目录下并打开？")
                                        .setTitle("提示：").setCancelable(false)
                                        .setPositiveButton("是", FilePickDialogClickListener(uriHolder, activity, pathHolder, 0))
                                        .setNeutralButton("否", FilePickDialogClickListener(uriHolder, activity, pathHolder, 1)).create()
                                        .show()
                                }
                            }
                        }
                    }
                }
            }
            // Shows overlays that a loader has finished building; payload is the progress bar to
            // hide afterwards.
            14 -> {
                val activity = target as MainActivity
                val progressBar = payload as ProgressBar
                val overlays = activity.overlayMap
                if (!overlays.isEmpty()) {
                    // Each overlay from overlayMap is added only if it is not already on the map,
                    // so running this kind again does not add duplicates.
                    for (meta in overlays.values) {
                        if (!activity.mapView.graphicsOverlays.contains(meta.overlay)) {
                            activity.mapView.graphicsOverlays.add(meta.overlay)
                        }
                    }
                    // The view zooms to the extent of whichever overlay is last in the map's list.
                    // That is a newly added overlay only if some were added. For example, with
                    // three overlays on the map, index 2 is used.
                    val lastIndex = activity.mapView.graphicsOverlays.size - 1
                    val extent = (activity.mapView.graphicsOverlays[lastIndex] as GraphicsOverlay).extent
                    activity.mapView.setViewpointAsync(Viewpoint(extent))
                    activity.exportButton.visibility = View.VISIBLE
                }
                // The status text and progress bar are cleared even when overlayMap is empty. In
                // that case the viewpoint and the export button are left unchanged.
                activity.statusText.text = ""
                progressBar.visibility = View.GONE
            }
            // Routes a menu selection from a background caller back into the activity's own
            // handler.
            15 -> {
                val item = target as android.view.MenuItem
                val activity = payload as MainActivity
                activity.handleMenuItem(item)
            }
            // Lists found graphics in a bottom sheet; payload is the list of graphics.
            16 -> {
                val activity = target as MainActivity
                val graphics = payload as List<Graphic>
                activity.loadingBar?.visibility = View.GONE
                // This holder is shared with the GpxImportContext callback set below. It
                // starts at 0.
                val fileList = Ref.ObjectRef<Any?>()
                // The sheet is stored on the activity and replaces any earlier reference there.
                activity.resultDialog = BottomSheetDialog(activity)
                val dialogView = LayoutInflater.from(activity).inflate(R.layout.resultentry, null as ViewGroup?, false)
                // The header shows the count in brackets, for example (5) for five graphics.
                dialogView.findViewById<TextView>(R.id.queryGraphicSize)!!.text = "(${graphics.size})"
                val recyclerView: RecyclerView = dialogView.findViewById<RecyclerView>(R.id.queryResultRecycleView)!!
                val layoutManager = LinearLayoutManager(activity)
                layoutManager.orientation = LinearLayoutManager.VERTICAL
                recyclerView.layoutManager = layoutManager
                // The adapter gets a copy made by toList, so later changes to the caller's list do
                // not change the rows shown. The callback still receives the original list.
                val resultAdapter = GraphicResultAdapter(activity.applicationContext, graphics.toList(), activity.overlayMap)
                recyclerView.adapter = resultAdapter
                (recyclerView.adapter as GraphicResultAdapter).notifyDataSetChanged()
                (recyclerView.adapter as GraphicResultAdapter).callback = GpxImportContext(fileList, graphics, activity)
                // Both listeners are attached before show, so they are already in place for the
                // first dismiss or cancel.
                activity.resultDialog!!.setOnDismissListener(OverlayDismissListener(activity, 1))
                activity.resultDialog!!.setOnCancelListener(ClearSelectionOnCancelListener(activity, 1))
                activity.resultDialog!!.setContentView(dialogView)
                activity.resultDialog!!.show()
            }
            // Completes a photo load: it re-enables the original-image control, hides the progress
            // indicator and displays the downloaded file.
            17 -> {
                val photoView = target as DidianWebPhotoView
                val file = payload as File
                photoView.myphotoxml.originalImage.isEnabled = true
                photoView.myphotoxml.progress.visibility = View.GONE
                DidianWebPhotoView.loadImage(photoView, file)
            }
            // Error path for writing a coordinate conversion. The error text replaces the
            // coordinate view's contents, and a toast repeats it through the controller's context.
            18 -> {
                val coordView = target as TextView
                val helper = payload as CalloutController
                coordView.text = "   坐标转换写入错误!"
                Toast.makeText(helper.context, "坐标转换写入错误", Toast.LENGTH_SHORT).show()
            }
            // Hides the progress bar and clears the selection on the overlay that owns graphic.
            // graphic must still belong to an overlay, because its graphicsOverlay is
            // dereferenced.
            19 -> {
                val progressBar = target as ProgressBar
                val graphic = payload as Graphic
                progressBar.visibility = View.GONE
                graphic.graphicsOverlay.clearSelection()
            }
            // The holder carries prompt text built elsewhere as HTML. FROM_HTML_MODE_COMPACT
            // separates block elements with single line breaks. The String cast throws if the
            // element is null or is not a string.
            20 -> {
                val statusPromptInfo = target as TextView
                val stringHolder = payload as Ref.ObjectRef<*>
                statusPromptInfo.text = android.text.Html.fromHtml(stringHolder.element as String, android.text.Html.FROM_HTML_MODE_COMPACT)
            }
            // Reports how many graphics a load could not recognise. For example, an element of 3
            // produces a toast naming 3 such graphics.
            21 -> {
                val mapOverlayHelper = target as MapOverlayHelper
                val intHolder = payload as Ref.IntRef
                Toast.makeText(mapOverlayHelper.context, "有" + intHolder.element + " 个无法识别图形！", Toast.LENGTH_SHORT).show()
            }
            // Load failure: it sets the prompt to an error message and shows the exception's
            // toString in a toast.
            22 -> {
                val mapOverlayHelper = target as MapOverlayHelper
                val ex = payload as Exception
                mapOverlayHelper.statePromptInfo.text = "  读取数据出错!  "
                val msg = "读取数据出错：$ex"
                Toast.makeText(mapOverlayHelper.context, msg, Toast.LENGTH_SHORT).show()
            }
            // Records the output of a watermark step as savedFile on the activity.
            23 -> {
                val watermarkImage = target as WatermarkImage
                val file = payload as File
                val cached = watermarkImage.watermarkFile
                var destFile: File? = null
                // When watermarkFile is null, savedFile is set to null, replacing any earlier value.
                // The copy is named after the payload file, not the drawn one, and is placed in
                // tempIcons under the external cache directory.
                if (cached != null) {
                    val destPath = "${watermarkImage.getExternalCacheDir()!!.absolutePath}/tempIcons"
                    destFile = File(destPath, file.name)
                    // copyTo is called with overwrite left false, so if tempIcons already holds a
                    // file of that name it throws FileAlreadyExistsException and savedFile is not
                    // updated. copyTo creates missing parent folders itself.
                    cached.copyTo(destFile)
                }
                watermarkImage.savedFile = destFile
            }
            // Error path for the watermark screen: the view returned by showSpinner is hidden and
            // the exception is shown in a toast.
            24 -> {
                val watermarkImage = target as WatermarkImage
                val ex = payload as Exception
                WatermarkImage.showSpinner(watermarkImage, false, 3).visibility = View.GONE
                Toast.makeText(watermarkImage, ex.toString(), Toast.LENGTH_SHORT).show()
            }
            // Reports a dom4j parse failure through the parser's context, including the exception
            // text.
            25 -> {
                val parser = target as KmlParser
                val ex = payload as org.dom4j.DocumentException
                val msg = "文件解析错误：\n$ex"
                Toast.makeText(parser.context, msg, Toast.LENGTH_SHORT).show()
            }
            // Shows the message, then pauses 500 ms on the current thread before finishing the
            // activity. When run is on the main thread, the UI does not respond during that pause.
            26 -> {
                val activity = target as WXEntryActivity
                val message = payload as String
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                Thread.sleep(500)
                activity.finish()
            }
            else -> {
                // Any kind not matched above lands here, so it must carry an IOException as target
                // and the entry activity as payload. An exception with no message shows nothing.
                val ioException = target as IOException
                val activity = payload as WXEntryActivity
                ioException.message?.let {
                    Toast.makeText(activity, "微信登录出错：$it", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
