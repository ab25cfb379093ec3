/*
 * Handles the positive button of a graphic-sharing dialog, with the mode fixed by the constructor
 * that built it. Every mode first takes one from MapConfig.loginGold and saves the new value. It
 * then finds the graphic's overlay in overlayMap by comparing each entry's overlay with
 * graphic.graphicsOverlay. Mode 0 empties a temporary folder, cleans the graphic's name and asks
 * for a file name in a second dialog whose button hands off to ExportClickListener2. Mode 1 opens
 * KmzExporter2's showShpSaveDialog, and any other mode opens its showKmzSaveDialog.
 */
package app.gis.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.geo.MapConfig
import app.support.AppHelper
import app.ui.FileType
import app.ui.OverlayLayerConfig
import kotlin.jvm.internal.Ref
import app.util.AttributeUtils
import com.esri.arcgisruntime.mapping.view.Graphic
import com.raldetro.app.R
import java.io.File

//图形分享对话框的按钮处理，按mode区分
internal class UiMessageRunnable private constructor(val myInfo: MapConfig, val overlayMap: MutableMap<String, OverlayLayerConfig>, val host: CalloutController, val graphic: Graphic, val promptInfo: TextView, val progressBar: ProgressBar, val mode: Int) : DialogInterface.OnClickListener {
    /**
     * The three public constructors take the same values in different orders, and only that order
     * picks the mode. overlayMap then host gives 1, host then overlayMap gives 0, and graphic
     * before host gives 2, so reordering arguments at a call site changes the behaviour.
     */
    constructor(
        myInfo: MapConfig,
        overlayMap: MutableMap<String, OverlayLayerConfig>,
        host: CalloutController,
        graphic: Graphic,
        promptInfo: TextView,
        progressBar: ProgressBar
    ):this(myInfo, overlayMap,host,graphic, promptInfo, progressBar, 1)

    constructor(
        myInfo: MapConfig,
        host: CalloutController,
        overlayMap: MutableMap<String, OverlayLayerConfig>,
    graphic: Graphic,
    progressBar: ProgressBar,
    promptInfo:TextView
    ):this(myInfo, overlayMap,host,graphic, promptInfo, progressBar, 0)

    constructor(
        myInfo: MapConfig, overlayMap: MutableMap<String, OverlayLayerConfig>, graphic: Graphic,
        host: CalloutController, promptInfo:TextView,  progressBar: ProgressBar
    ):this(myInfo, overlayMap,host,graphic, promptInfo, progressBar, 2)
    override fun onClick(di: DialogInterface?, i: Int) {
        when(mode){
          0->{
              // The count is decremented on each click with no lower bound checked here, so it can
              // go below zero.
              MapConfig.loginGold-= 1
              MapConfig.saveLoginGold(MapConfig.loginGold)
              val context = this.host.context
              MapConfig(context, 12)
              val ddkPath = MapConfig .fileDir + "/kml/kmlTemp/"
              val ddkPathes: File = File(ddkPath)
              try {
                  // A failure only shows a toast; the code still goes on to clear and use the
                  // path.
                  if (!ddkPathes.exists()) {
                      ddkPathes.mkdirs()
                  }
              } catch (e: java.lang.Exception) {
                  Toast.makeText(context,"创建文件夹出错！",Toast.LENGTH_SHORT).show()
              }
              try {
                  // This clears files left by an earlier export; a failure is only printed.
                  AppHelper.deleteDirectoryContents(ddkPath)
              } catch (e: Exception) {
                  println("------删除kmlTemp文件夹下的文件出错!")
              }

              //kmz文件名
              val name0 = graphic.attributes["name"].toString()
              // Characters not allowed in file names are removed: for example, "a/b.c?" becomes
              // "abc". A missing name attribute gives the text "null".
              var name = (((name0.replace(".", "")).replace("/", "")).replace("<", "")).replace(">", "")
              name=((((name.replace("?", "")).replace("*", "")).replace(":", "")).replace("\"", "")).replace("\\", "");
              // If nothing is left after cleaning, a timestamp becomes the name.
              if (name == "") {
                  name =CalloutController.buildTimeStamp()
              }
              // The holder starts at NONE and takes the file type of the first matching overlay.
              // The same holder object is passed to the export listener.
              val fileTypeHolder = Ref.ObjectRef<FileType>()
              fileTypeHolder.element = FileType.NONE
              for (entry in overlayMap!!.entries) {
                  if (entry.value.overlay == graphic.graphicsOverlay) {
                      val configGraphicType = entry.value.fileType
                      fileTypeHolder.element = configGraphicType
                      break
                  }
              }

              val builder = AlertDialog.Builder(context)
              builder.setTitle("分享kmz文件名")
              val view: View = View.inflate(context, R.layout.alertdialog, null)
              val PlaceName = view.findViewById<View>(R.id.PlaceName) as EditText
              PlaceName.text = SpannableStringBuilder(name)
              val cb = view.findViewById<View>(R.id.tf) as CheckBox
              cb.isChecked = false
              // The checkbox in the shared layout has no use here, so it is kept unchecked and
              // hidden.
              cb.visibility = View.GONE
              PlaceName.isFocusable = true
              PlaceName.setSelectAllOnFocus(true)
              builder.setView(view)
              //设置按钮
              builder.setPositiveButton(
                  "保存并分享", ExportClickListener2(
                      PlaceName ,this.host, overlayMap, graphic, progressBar,promptInfo,
                      ddkPathes,fileTypeHolder,1
                  )
              )
              builder.create()
              builder.show()

          }
          1->{
              MapConfig.loginGold-= 1
              MapConfig.saveLoginGold(MapConfig.loginGold)
              val graphicsOverlayListHashMap: MutableMap<String, OverlayLayerConfig> = java.util.LinkedHashMap<String, OverlayLayerConfig>()
              graphicsOverlayListHashMap.clear()
              var graphicsOverlayTemp: OverlayLayerConfig ?= null
              var labelTemp = ""
              // Unlike mode 2, this loop does not break, so every matching entry is collected and
              // the last match supplies the config and the label.
              for (entry in overlayMap!!.entries) {
                  if (entry.value.overlay == graphic.graphicsOverlay) {
                      graphicsOverlayListHashMap.put(entry.key, entry.value)
                      graphicsOverlayTemp = entry.value
                      labelTemp = entry.value.name
                  }
              }
              val context=this.host.context
              val graphicExporter = KmzExporter2(context,this.host.mapView,graphicsOverlayListHashMap,this.host.saveThread)
              // graphicsOverlayTemp!! throws if no entry matched the graphic's overlay.
              graphicExporter.showShpSaveDialog(
                  graphicsOverlayTemp!!, graphic,
                  promptInfo, labelTemp, this.progressBar
              )

          }
            else ->{
              // Mode 2 and any other value land here.
              MapConfig.loginGold-= 1
              MapConfig.saveLoginGold(MapConfig.loginGold)
              var configGraphicType: FileType = FileType.NONE
              val graphicsOverlayListHashMap: MutableMap<String, OverlayLayerConfig> = java.util.LinkedHashMap<String, OverlayLayerConfig>()
              graphicsOverlayListHashMap.clear()
              // The loop stops at the first match, so the map passed to the exporter has at most
              // one entry.
              for (entry in overlayMap!!.entries) {
                  if (entry.value.overlay == graphic.graphicsOverlay) {
                      graphicsOverlayListHashMap.put(entry.key, entry.value)
                      configGraphicType = entry.value.fileType
                      break
                  }
              }
              val context=this.host.context
              val name = AttributeUtils.getString(graphic,"name")
              val graphicExporter = KmzExporter2(context,this.host.mapView,graphicsOverlayListHashMap,this.host.saveThread)
              graphicExporter.showKmzSaveDialog(
                  graphic, promptInfo,name,configGraphicType, this.progressBar
              )
          }
        }
    }
}
