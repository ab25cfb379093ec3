/*
 * Handles taps in the projection list in two stages, tracked by mode. In mode 0, the tapped
 * entry's id picks an asset file. The file's last line may become the new list, the EPSG code is
 * recorded, and the coordinate info is shown. In mode 1, once an EPSG code exists, the tapped
 * entry's fields fill the pending index, data and HTML, and the label may be updated. All shared
 * results go through Ref holders, so changes to mode, the list and the selections are visible to
 * whoever created this listener.
 */
package app.ui

import android.text.Html
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.raldetro.app.MainActivity
import kotlin.jvm.internal.Ref
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * LayoutCallback: handles item clicks in the projection selection list.
 */
class ProjectionItemClickListener(
    val projectionItems: Ref.ObjectRef<MutableList<String?>>,
    val mode: Ref.IntRef,
    val activity: MainActivity,
    val fileType: String?,
    val recyclerView: RecyclerView,
    val selectedIndex: Ref.IntRef,
    val epsgCode: Ref.ObjectRef<Int?>,
    val projectionLines: MutableList<String?>,
    val coordSystemName: Ref.ObjectRef<String?>,
    val coordInfoView: TextView,
    val pendingIndex: Ref.IntRef,
    val pendingData: Ref.ObjectRef<String?>,
    val pendingHtml: Ref.ObjectRef<String?>,
    val labelView: TextView
) : LayoutCallback {
    /**
     * Marks the row selected, then reads the entry's second "/" field as its id. For example,
     * "A/123/B" gives 123. This parse is outside the try, so a non-numeric field throws out of
     * bindRow.
     */
    override fun bindRow(holder: LinearLayout, position: Int) {
        holder.setSelected(true)
        val itemId = projectionItems.element!!.get(position)!!.split("/")[1].toInt()
        if (mode.element == 0) {
            // 计算资源文件名
            val fileName: String = MainActivity.wkidFile(itemId)

            val am = activity.getAssets()
            // The asset is opened before the try, so a missing file throws instead of showing the
            // error toast.
            val `is` = am.open(fileName)
            try {
                val reader: BufferedReader = BufferedReader(InputStreamReader(`is`))
                // Only the file's last line is kept. An empty file leaves projection as "", which
                // splits into a single empty item.
                var projection: String = ""
                // keep the last line of the file
                reader.use {
                    var line: String?
                    while ((reader.readLine().also { line = it }) != null) {
                        projection = line!!
                    }
                }
                // For these four file types, the list switches to the comma-split items of the
                // last line and mode becomes 1. Other types keep the current list and stay in mode
                // 0.
                if (fileType == "SHPPCS" || fileType == "DWG" || fileType == "DXF" || fileType == "SHP") {
                    mode.element = 1
                    val items: MutableList<String?> =
                        projection.split(",").toMutableList()
                    projectionItems.element = items
                    (recyclerView.getAdapter() as WkidAdapter).updateItems(items)
                    selectedIndex.element = itemId
                }

                // Set after every successful read. This lets a later mode 1 tap proceed.
                epsgCode.element = itemId
                if (fileType == "SHPGCS") {
                    selectedIndex.element = epsgCode.element as Int
                }
                // Finds the first projectionLines entry whose second field matches the id. A
                // non-numeric field there throws, which the catch below turns into a toast.
                val line: String? = projectionLines.stream().filter({ l ->
                    l!!.split("/")[1].toInt() == itemId
                }).findFirst().orElse(null)

                if (line != null) {
                    val parts: MutableList<String?> =
                        line.split("/").toMutableList()
                    // Field 0 becomes the coordinate system name. The central meridian is shown as
                    // "?" until an entry is picked in mode 1.
                    coordSystemName.element = parts[0]
                    coordInfoView.setText(
                        Html.fromHtml(
                            "<font color='#4B4B4B'>坐标系:</font>" + "<font color='#FB0000'>" + coordSystemName.element + "</font>" + "<font color='#4B4B4B'>EPSG:</font>" + "<font color='#FB0000'>" + epsgCode.element + "</font>" + "<font color='#4B4B4B'>中央经线:</font>" + "<font color='#FB0000'>" + "?" + "</font>",
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    )
                }
            } catch (ex: Exception) {
                // Any read or parse failure inside the try shows a toast with the exception text.
                Toast.makeText(
                    activity,
                    "读取文件出错：" + ex,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (mode.element == 1 && epsgCode.element != null) {
            // Mode 1 taps do nothing until epsgCode has been set by a mode 0 tap. For example,
            // entry "N/10/a/117" gives pendingIndex 10, pendingData "a" and central meridian 117.
            pendingIndex.element = itemId

            val centralMeridianDegrees: String? =
                projectionItems.element!!.get(position)!!.split("/")[2]
            pendingData.element = centralMeridianDegrees
            val _projName: String? = projectionItems.element!!.get(position)!!.split("/")[0]
            // Field 3 must be an integer. Otherwise NumberFormatException escapes, because this
            // branch has no catch.
            val centralMeridian: Int =
                projectionItems.element!!.get(position)!!.split("/")[3].toInt()
            val htmlText: String? = "<font color='#4B4B4B'>坐标系:</font>" + "<font color='#FB0000'>" + coordSystemName.element + "</font>" + "<font color='#4B4B4B'>EPSG:</font>" + "<font color='#FB0000'>" + itemId + "</font>" + "<font color='#4B4B4B'>中央经线:</font>" + "<font color='#FB0000'>"
            // pendingHtml keeps the full HTML, ending with the central meridian and the closing
            // font tag, and is also what the info view shows.
            pendingHtml.element = htmlText + centralMeridian + "</font>"
            coordInfoView.setText(Html.fromHtml(pendingHtml.element, Html.FROM_HTML_MODE_COMPACT))
            // The label is left unchanged for SHPPCS. For other types, the example above gives "
            // N_中央经线:117_EPSG:10".
            if (fileType != "SHPPCS") {
                val labelText: String? =
                    " " + _projName + "_中央经线:" + centralMeridian + "_EPSG:" + itemId
                labelView.setText(labelText)
            }
        }
    }
}
