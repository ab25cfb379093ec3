/*
 * Row-click callback for a coordinate system list that stores the chosen wkid, name and label HTML
 * in shared Ref holders. Rows are slash-separated strings with the name in field 0 and the wkid in
 * field 1. In mode 0 it reads from projections, reveals tvAddCount and shows the name and EPSG. In
 * any other mode it reads from projectionHolder, if set, and shows the name, EPSG and field 2 on
 * separate lines.
 */
package com.raldetro.app

import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.ui.LayoutCallback
import kotlin.jvm.internal.Ref

internal class WkidSelectListener(
    private val modeHolder: Ref.IntRef,
    private val tvAddCount: TextView,
    private val projections: List<String>,
    private val wkidHolder: Ref.IntRef,
    private val labelInfoHolder: Ref.ObjectRef<String?>,
    private val tvAddLabel: TextView,
    private val htmlHolder: Ref.ObjectRef<String?>,
    private val projectionHolder: Ref.ObjectRef<List<String>?>
) : LayoutCallback {
    override fun bindRow(view: LinearLayout, index: Int) {
        // The row is marked selected first, so it stays highlighted even when no branch applies,
        // e.g. a non-zero mode while projectionHolder is still null.
        view.isSelected = true
        //            重写坐标系列表点击回调函数
        if (modeHolder.element == 0) {
            tvAddCount.visibility = View.VISIBLE
            //判断当前是否为导入模式
//            获取点击的wkid
            val wkid = projections[index].split("/")[1].toInt()
//            转为全局变量
            wkidHolder.element = wkid
//            从wkid获取坐标系名称和信息
            for (item in projections) {
                val infoList = item.split("/")
                if (infoList[1].toInt() == wkid) {
                    labelInfoHolder.element = infoList[0]
//         从labelInfoHolder中获取信息html
                    val html = ("<font color='#4B4B4B'>坐标系:</font><font color='#FB0000'>"+ labelInfoHolder.element.toString() +
                            "</font><font color='#4B4B4B'>EPSG:</font><font color='#FB0000'>" + wkidHolder.element + "</font>")
                    tvAddLabel.text =Html.fromHtml(html,Html.FROM_HTML_MODE_COMPACT)
                    // htmlHolder receives exactly the markup that was rendered into tvAddLabel.
                    htmlHolder.element = html
//            重新赋值标签
                    return
                }
            }
        } else if (projectionHolder.element != null) {
            //            切换模式
            val wkid = projectionHolder.element!!.get(index).split("/")[1].toInt()
            wkidHolder.element = wkid
            //            从wkid获取坐标系名称和信息
            for (item in projectionHolder.element!!) {
                val infoList = item.split("/")
                if (infoList[1].toInt() == wkid) {
                    labelInfoHolder.element = infoList[0]
//         从labelInfoHolder中获取信息html
                    //            重新赋值标签
                    val html = (("<font color='#FB0000'>" + labelInfoHolder.element.toString() + "</font><br>" +
                            "<font color='#4B4B4B'>EPSG:</font><font color='#FB0000'>" + wkidHolder.element+ "</font><br>" +
                            "<font color='#4B4B4B'>坐标系:</font><font color='#FB0000'>" + infoList[2])+
                            "</font>")
                    tvAddLabel.text = Html.fromHtml(html,Html.FROM_HTML_MODE_COMPACT)
                    //            收集字符串
                    htmlHolder.element = html
                    // Returning on the first match leaves any later rows with the same wkid
                    // unread.
                    return
                }
            }
        }
    }
}
