/*
 * Shows the contents of the folder named by the "dirPath" intent extra in a vertical list, with
 * directories first, and opens entries through a PhotoOpener listener. onCreate lists the folder
 * once and keeps its path in dirPath. onResume relists that same path each time the screen returns
 * and hands the new list to the adapter.
 */
package com.raldetro.app

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.handler.Holder
import app.ui.FileListAdapter2
import app.ui.PhotoOpener
import app.databinding.TabulationBinding
import java.io.File

class CacheFileTabulation: Holder() {
    private val binding by lazy { TabulationBinding.inflate(layoutInflater) }
    val recyclerView by lazy { binding.delFileRecycler }
    private val backButton by lazy { binding.ButReturn }

    /**
     * Stays empty unless the extra names an existing path.
     */
    private var dirPath = ""
    lateinit var fileList:ArrayList<File>

    /**
     * Puts directories ahead of files, and each group keeps its listing order. For example,
     * [a.txt, d1, b.txt, d2] becomes [d1, d2, a.txt, b.txt], because each directory goes in at the
     * next front slot and each file is appended.
     */
    private fun listFiles(file: File): ArrayList<File> {
        // 获取目录下的所有文件/文件夹
        val files: Array<File> = file.listFiles()
        val dirs: ArrayList<File> = ArrayList()
        var index = 0
        for (i in files.indices) {
            if (files[i].isDirectory) {
                dirs.add(index++, files[i])
            }
            else dirs.add(files[i])
        }
        return dirs
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val dir = intent.getStringExtra("dirPath")
        if (File(dir.toString()).exists()) {
            dirPath = dir.toString()
            //list文件
            fileList = listFiles(File(dir.toString()))
            //创建并设置adapter
            recyclerView.layoutManager = LinearLayoutManager(this).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
            recyclerView.adapter = FileListAdapter2(fileList, this)
            (recyclerView.adapter as FileListAdapter2).notifyDataSetChanged()

            (recyclerView.adapter as FileListAdapter2).listener = PhotoOpener(this)

            backButton.setOnClickListener {
                finish()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The adapter is set only when the extra named an existing path, so otherwise there is
        // nothing to relist.
        if (recyclerView.adapter == null) return
        fileList = listFiles(File(dirPath))
        (recyclerView.adapter as FileListAdapter2).files = fileList
        (recyclerView.adapter as FileListAdapter2).notifyDataSetChanged()
    }

}
