/*
 * Handles a row click in a two-step coordinate-system list. A first-step click on a code loads
 * that code's variant list from an asset and swaps it into the RecyclerView. A second-step click
 * adds the central meridian to the info and summary text. Step and choices live in shared Ref
 * holders, so the creator sees every change and can reset selectionState to 0 to start over.
 */
package app.ui

import android.text.Html
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.raldetro.app.MainActivity
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.jvm.internal.Ref

class CoordinateSystemSelector(
    val items: Ref.ObjectRef<Any?>,
    val selectionState: Ref.IntRef,
    val activity: MainActivity,
    val recyclerView: RecyclerView,
    val lastSelected: Ref.IntRef,
    val selectedCode: Ref.ObjectRef<Any?>,
    val entries: List<String>,
    val crsName: Ref.ObjectRef<Any?>,
    val infoView: TextView,
    val infoHtml: Ref.ObjectRef<Any?>,
    val summaryView: TextView
) : LayoutCallback {

    override fun bindRow(
        clickableView: LinearLayout,
        position: Int
    ) {
        clickableView.isSelected = true
        val selectedItem = (items.element as List<String>)[position]
        // Rows are "/"-separated and field 1 must be an integer. For a row "A/123" the code is
        // 123; otherwise the split or toInt throws.
        val selectedCode = selectedItem.split("/")[1].toInt()

        when (selectionState.element) {
            0 -> {
                val assetName = MainActivity.wkidFile(selectedCode)
                try {
                    val inputStream = activity.assets.open(assetName)
                    val readBuffer = StringBuilder()
                    // 只保留文件的最后一行
                    BufferedReader(InputStreamReader(inputStream)).use { reader ->
                        reader.forEachLine {
                            // Clearing before each append keeps only the asset's last line, which
                            // is then split on commas into the second-step rows.
                            readBuffer.setLength(0)
                            readBuffer.append(it)
                        }
                    }

                    val selectedStr = readBuffer.toString()
                    val selectedStrByComma = selectedStr.split(",")
                    // The step moves to 1 before the lookup below, so even if no entry matches and
                    // the method returns early, later clicks count as second-step clicks.
                    selectionState.element = 1

                    items.element = selectedStrByComma.toList()
                    val adapter = recyclerView.adapter as WkidAdapter
                    adapter.updateItems(items.element as List<String>)

                    lastSelected.element = selectedCode

                    this.selectedCode.element = selectedCode // 保存选中的坐标系
                    val wkidArr = entries.map { it.split("/") }
                        .find { it[1].toInt() == selectedCode } ?: return

                    crsName.element = wkidArr[0]

                    val string = buildString {
                        append("<font color='#4B4B4B'>坐标系:</font>")
                        append("<font color='#FB0000'>${crsName.element}</font>")
                        append("<font color='#4B4B4B'>EPSG:</font>")
                        append("<font color='#FB0000'>${this@CoordinateSystemSelector.selectedCode.element}</font>")
                    }

                    infoView.text = Html.fromHtml(string, Html.FROM_HTML_MODE_COMPACT)
                } catch (e: Exception) {
                    Toast.makeText(activity, "读取文件出错：$e", Toast.LENGTH_SHORT).show()
                }
            }

            1 -> {
                if (this.selectedCode.element != null) {
                    lastSelected.element = selectedCode

                    // Second-step rows need at least four "/" fields. For "N/123/x/117" the name
                    // is N and the central meridian is 117. This parse is outside the try, so a
                    // malformed row throws.
                    var crs = selectedItem.split("/")
                    val name = crs[0]
                    val mainCode = crs[3].toInt()

                    infoHtml.element = buildString {
                        append("<font color='#4B4B4B'>坐标系:</font>")
                        append("<font color='#FB0000'>${crsName.element}</font>")
                        append("<font color='#4B4B4B'>EPSG:</font>")
                        // selectedCode here is the tapped row's local code, while crsName keeps
                        // the name found in step one.
                        append("<font color='#FB0000'>$selectedCode</font>")
                        append("<font color='#4B4B4B'>中央经线:</font>")
                        append("<font color='#FB0000'>${mainCode}</font>")
                    }

                    infoView.text = Html.fromHtml(
                        infoHtml.element as String,
                        Html.FROM_HTML_MODE_COMPACT
                    )

                    val strBuffer = buildString {
                        append(" ")
                        append(name)
                        append("_中央经线:")
                        append(mainCode)
                        append("_EPSG:").append(selectedCode)
                    }

                    // For the example row the summary reads " N_中央经线:117_EPSG:123".
                    summaryView.text = strBuffer
                }
            }
        }
    }
}
