/*
 * Handles a popup menu on a map graphic: closing the menu clears every selection, and the send
 * item prepares a KMZ share dialog. For that item, it makes sure the kml/kmlTemp folder exists and
 * is empty. It then finds the file type of the overlay that holds the graphic and turns the
 * graphic's name attribute into a file name. Finally it shows a dialog whose save button is
 * handled by DialogActionHandler, which gets the folder, the name field and the file type holder.
 */
package app.ui

import kotlin.jvm.internal.Ref
import android.app.AlertDialog
import android.text.SpannableStringBuilder
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import com.esri.arcgisruntime.mapping.view.Graphic
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import app.geo.MapConfig
import app.support.AppHelper
import java.io.File

class KmzShareListener(private val graphic: Graphic, private val activity: MainActivity) :
    PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener {

    /**
     * Same as the primary constructor, with the arguments in the other order.
     */
    constructor(activity: MainActivity, graphic: Graphic) : this(graphic, activity)

    /**
     * Clears the selection in three places: the graphic itself, the activity's list and every
     * overlay on the map view.
     */
    override fun onDismiss(menu: PopupMenu?) {
        graphic.setSelected(false)
        activity.selectedGraphics.clear()
        for (overlay in activity.getMapView().getGraphicsOverlays()) {
            overlay.clearSelection()
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Returning false leaves every other menu item unhandled here.
        if (item.getItemId() != R.id.menuToSendBitmap) return false

        // The new instance is discarded, and only the static fileDir is read afterwards.
        MapConfig(activity, 12)
        val kmlDirPath = MapConfig.fileDir.toString() + "/kml/kmlTemp/"
        val kmlDir = File(kmlDirPath)

        try {
            // An exception shows a toast and stops. A mkdirs call that simply returns false does
            // not stop here.
            if (!kmlDir.exists()) {
                kmlDir.mkdirs()
            }
        } catch (e: Exception) {
            Toast.makeText(activity, "创建文件夹出错！", Toast.LENGTH_SHORT).show()
            return false
        }

        // Failing to empty the folder is only logged, and the dialog still opens.
        try {
            AppHelper.deleteDirectoryContents(kmlDirPath)
        } catch (e: Exception) {
            println("------删除kmlTemp文件夹下的文件出错!")
        }

        // The file type is kept in a Ref so DialogActionHandler reads the value chosen here. It
        // stays FileType.NONE when no overlay matches.
        val holder = Ref.ObjectRef<Any?>()
        holder.element = FileType.NONE
        val layerInfoEntries = activity.overlayMap.entries
        val graphicsOverlay = graphic.getGraphicsOverlay()
        // The first entry whose overlay is the graphic's own overlay sets the type.
        for (entry in layerInfoEntries) {
            val layerInfo = entry.value
            if (layerInfo.overlay == graphicsOverlay) {
                holder.element = layerInfo.fileType
                break
            }
        }

        // Strip characters that are not allowed in file names
        var graphicName = java.lang.String.valueOf(graphic.getAttributes().get("name"))
        // Example: an attribute of "A/B.kml" becomes "ABkml". A missing attribute becomes the text
        // "null", because String.valueOf turns a null into that word.
        graphicName = graphicName.replace(".", "", false)
        graphicName = graphicName.replace("/", "", false)
        graphicName = graphicName.replace("<", "", false)
        graphicName = graphicName.replace(">", "", false)
        graphicName = graphicName.replace("?", "", false)
        graphicName = graphicName.replace("*", "", false)
        graphicName = graphicName.replace(":", "", false)
        graphicName = graphicName.replace("\"", "", false)
        graphicName = graphicName.replace("\\", "", false)
        // If stripping leaves nothing, a timestamp is used so the file name is never empty.
        if (graphicName == "") {
            graphicName = MainActivity.getTimestampFolder()
        }

        val builder = AlertDialog.Builder(activity)
        builder.setTitle("分享kmz文件名")

        val dialogView = View.inflate(activity, R.layout.alertdialog, null)
        val placeNameEditText = dialogView.findViewById<EditText>(R.id.PlaceName)!!
        placeNameEditText.setText(SpannableStringBuilder(graphicName))

        // The shared layout includes a checkbox that this dialog does not use, so it is unchecked
        // and hidden.
        val distanceCheckBox = dialogView.findViewById<CheckBox>(R.id.tf)!!
        distanceCheckBox.setChecked(false)
        distanceCheckBox.setVisibility(View.GONE)

        placeNameEditText.setFocusable(true)
        placeNameEditText.setSelectAllOnFocus(true)

        builder.setView(dialogView)
        builder.setPositiveButton(
            "保存并分享",
            DialogActionHandler(
                placeNameEditText,
                activity,
                graphic,
                kmlDir,
                holder
            )
        )

        builder.create()
        builder.show()
        // Returning true marks the menu click as handled.
        return true
    }
}
