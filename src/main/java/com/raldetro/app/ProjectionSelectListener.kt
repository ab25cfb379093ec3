/*
 * Row-click callback for a two-level coordinate system list whose state lives in shared Ref
 * holders. Each row is a slash-separated string whose field 1 is parsed as the wkid. At stage 0, a
 * click loads the asset named by MainActivity.wkidFile(wkid), splits its last line on commas into
 * a sub-list, swaps that into the adapter and moves to stage 1, then labels tvName from the
 * matching projectionsLocal entry. At stage 1, once an EPSG has been chosen, a click records the
 * sub-entry's wkid and central meridian and shows them in tvName and tvCentral.
 */
package com.raldetro.app

import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import java.io.BufferedReader
import java.io.InputStreamReader

import app.ui.LayoutCallback
import app.ui.WkidAdapter
import kotlin.jvm.internal.Ref

internal class ProjectionSelectListener(
    private val projectionsHolder: Ref.ObjectRef<MutableList<String>?>,
    private val stageHolder: Ref.IntRef,
    private val activity: MainActivity,
    private val projectionRV: RecyclerView,
    private val wkidHolder: Ref.IntRef,
    private val epsgHolder: Ref.ObjectRef<Int?>,
    private val projectionsLocal: List<String>,
    private val labelInfoHolder: Ref.ObjectRef<String?>,
    private val tvName: TextView,
    private val centralInfoHolder: Ref.ObjectRef<String?>,
    private val tvCentral: TextView
) : LayoutCallback {
    override fun bindRow(view: LinearLayout, index: Int) {
        view.isSelected = true
//            点击当前坐标系，获取当前wkid
        val wkid = projectionsHolder.element?.get(index)!!.split("/")[1].toInt()
//            判断点击位置是否是查看子坐标系
        if (stageHolder.element == 0) {

            val filename = MainActivity.wkidFile(wkid)
            //            解析覆盖projections
            val istr = activity.assets.open(filename)
            try {
//                    只取最后一行
                val last: String =
                    BufferedReader(InputStreamReader(istr)).use { br ->
                        var line: String?
                        var last = ""
                        // Each line overwrites last, so only the final line is kept; for an empty
                        // file the split below produces a single empty entry.
                        while (br.readLine().also { line = it } != null) {
//                        复制到last
                            last = line!!
                        }
                        last
                    }
//                                记录访问阶段
                stageHolder.element = 1
                projectionsHolder.element = last.split(",").toMutableList()
                (projectionRV.adapter
                        as WkidAdapter)
                    .updateItems(projectionsHolder.element!!)
//            保存wkid
                wkidHolder.element = wkid
                // A non-null epsgHolder is what lets the stage-1 branch run on later clicks.
                epsgHolder.element = wkid
//            从wkid获取坐标系名称和信息
                for (item in projectionsLocal) {
                    val infoList = item.split("/")
                    // Only the first projectionsLocal entry with this wkid is used; if none
                    // matches, tvName keeps its old text even though the stage and list have
                    // already changed.
                    if (infoList[1].toInt() == wkid) {
                        labelInfoHolder.element = infoList[0]
//         从labelInfoHolder中获取信息html
                        val html = ("<font color='#4B4B4B'>坐标系:</font><font color='#FB0000'>" + labelInfoHolder.element.toString() +
                                "</font><font color='#4B4B4B'>EPSG:</font><font color='#FB0000'>" + epsgHolder.element + "</font>")
                        tvName.text =Html.fromHtml(html,Html.FROM_HTML_MODE_COMPACT)
//            重新赋值标签
                        return
                    }
                }
            } catch (e: java.lang.Exception) {
                // The toast also covers parse or cast errors raised after the stage was set to 1,
                // so the stage can change even when this toast shows.
                Toast.makeText(activity, "读取文件出错：$e", Toast.LENGTH_SHORT).show()
            }
        } else if (stageHolder.element == 1 && epsgHolder.element != null) {
//            一定是子坐标系列表
            wkidHolder.element = wkid
            // Sub-list rows need at least four slash fields, with field 0 as the name and field 3
            // as an integer central meridian; e.g. "Zone/4491/x/75" gives clon 75.
            val localSysName = projectionsHolder.element!![index].split("/")[0]
            val clon =
                projectionsHolder.element!![index].split("/")[3].toInt()
            // The name still comes from the stage-0 choice in labelInfoHolder, while the EPSG
            // shown is the sub-entry's wkid.
            centralInfoHolder.element = ("<font color='#4B4B4B'>坐标系:</font><font color='#FB0000'>" + labelInfoHolder.element.toString() +
                    "</font><font color='#4B4B4B'>EPSG:</font><font color='#FB0000'>" + wkid +
                    "</font><font color='#4B4B4B'>中央经线:</font><font color='#FB0000'>" + clon + "</font>")
            tvName.text = Html.fromHtml(centralInfoHolder.element.toString(),
                Html.FROM_HTML_MODE_COMPACT)
            // With the example above, tvCentral reads " Zone_中央经线:75_EPSG:4491".
            tvCentral.text = " " + localSysName + "_中央经线:" + clon + "_EPSG:" + wkid
        }
    }
}
