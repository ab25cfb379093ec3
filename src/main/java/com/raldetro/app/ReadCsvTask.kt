/*
 * Background job that reads up to ten comma-split lines of a CSV file into contentList, counting
 * them in lineCount. The first line becomes the column names when it has more than two fields. If
 * there are too few columns, including after a read failure, an error toast is shown; otherwise
 * CsvImportRunnable is posted to the UI thread with the columns, headerList and keyList.
 */
package com.raldetro.app

import com.luck.picture.lib.utils.ToastUtils

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

import kotlin.jvm.internal.Ref

class ReadCsvTask(
    private val file: File,
    private val activity: MainActivity,
    private val contentList: MutableList<List<String>>,
    private val lineCount: Ref.IntRef,
    private val headerList: ArrayList<String>,
    private val keyList: List<String>
) : () -> Unit {
    override fun invoke() {
        // 创建一个列表来存储第一行的列名
        val columns = ArrayList<String>()
        try {
            //防止文件建立或读取失败
            // 创建BufferedReader来读取文件
            BufferedReader(FileReader(file)).use({ br ->
                // 读取每一行
                for (line in br.lineSequence()) {
                    // 拆分行到数组
                    val row =
                        line.split(",")
                    // 添加行到数据列表
                    contentList.add(row)
                    // 增加计数器
                    lineCount.element++
                    // 如果已经读取了超过10行，就停止读取
                    if (lineCount.element > 10) {
                        // The check comes after the add, so an eleventh line is still stored
                        // before the loop stops; lineCount also starts from whatever value the
                        // caller left in it.
                        break
                    }
                    //如果是第一行
                    if (lineCount.element == 1) {
                        //且列数大于2
                        if (line.split(
                                ","
                            ).size > 2
                        ) {
                            //读取当前行到列名列表
                            columns.addAll(line.split(","))
                        }
                    }
                }
            })
        } catch (e: java.lang.Exception) {
            //如果文件建立或读取失败
            e.printStackTrace()
        }
        // A header with two or fewer fields leaves columns empty, so it fails this check just like
        // an unreadable file.
        if (columns.size < 2) {
            ToastUtils.showToast(activity, "导入数据不正确！")
        } else {
            activity.runOnUiThread(CsvImportRunnable(activity, columns, headerList, keyList, 0))
        }
    }
}
