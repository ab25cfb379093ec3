/*
 * Lets the user browse the folders under a DiDianFile folder and pick one. Only directories are
 * listed, never plain files. The path shown in pathText is the current folder. The back key reads
 * it to move up a level and then rewrites it along with the adapter list, and the new-folder
 * button passes it on to CreateDirectory.
 */
package com.raldetro.app

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent
import androidx.recyclerview.widget.LinearLayoutManager
import app.handler.Holder
import app.ui.FileListAdapter
import app.ui.FileItemListener
import app.ui.FileNavClickListener
import app.databinding.ActivityFileSelectionBinding
import java.io.File

class FileSelection : Holder() {
    private val binding by lazy { ActivityFileSelectionBinding.inflate(layoutInflater) }
    private val titleText by lazy { binding.fileManageTitle }
    val recyclerView by lazy { binding.fileSelectionRecycler }
    private val backButton by lazy { binding.ButReturn }
    val pathText by lazy { binding.fileDir }
    private val createDirButton by lazy { binding.buttonNew5 }
    private val selectButton by lazy { binding.okCurrentDirectory }

    /**
     * Replaced on each move up a level, and null only until onCreate fills it.
     */
    var fileList: ArrayList<File>? = null

    /**
     * Keeps subdirectories only, in listing order. Because only directories are added, each insert
     * at the next index lands at the end. A folder that can't be listed gives null from listFiles,
     * which becomes an empty list.
     */
    fun listDirectories(file: File):ArrayList<File> {
        // 获取目录下的所有文件/文件夹
        val files: Array<File> = file.listFiles() ?: arrayOf()
        val dirs: ArrayList<File> = ArrayList()
        var index = 0
        for (i in files.indices) {
            if (files[i].isDirectory) {
                dirs.add(index++, files[i])
            }
        }
        return dirs
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        titleText.text = "文件夹选择"
        //创建文件夹目录
        var filepath = Environment.getExternalStorageDirectory().absolutePath + "/DiDianFile"
        // Above API 29 the folder sits under the app's own external files directory instead of the
        // shared storage root. The shown path and the listed folder are built the same way.
        if (Build.VERSION.SDK_INT > 29) {
            filepath =  getExternalFilesDir(null)?.absolutePath + "/DiDianFile"
        }
        val dirDefault: String = Environment.getExternalStorageDirectory().absolutePath + "/DiDianFile"
        var currentDir = File(dirDefault)
        if (Build.VERSION.SDK_INT > 29) {
            currentDir = File(getExternalFilesDir(null)?.absolutePath + "/DiDianFile")
        }
        // Created on first use so that the first listing has a folder to read.
        if(!currentDir.exists()){
            currentDir.mkdirs()
        }

        pathText.text = filepath

        fileList = listDirectories(currentDir)
        //创建并设置adapter
        recyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView.adapter = FileListAdapter(fileList!!, this)
        (recyclerView.adapter as FileListAdapter).notifyDataSetChanged()

        (recyclerView.adapter as FileListAdapter).listener = FileItemListener(this)

        // Opens CreateDirectory with flag 0 and with the folder on screen as dirPath.
        createDirButton.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("flag", 0)
            bundle.putString("dirPath", pathText.text.toString())
            //初始化intent
            val intent = Intent(this, CreateDirectory::class.java).apply {
                putExtras(bundle)
            }
            startActivity(intent)
        }
        // Up one level (FileNavClickListener 0); the confirm hands the folder on screen back under
        // "Directory" with result 123 (FileNavClickListener 1), as Settings and the file manager read it.
        binding.superiordir.setOnClickListener(FileNavClickListener(this, 0))
        //返回给调用程序
        selectButton.setOnClickListener(FileNavClickListener(this, 1))
        backButton.setOnClickListener {
            finish()
        }
    }

    /**
     * Back moves up one folder until the parent path would be shorter than the storage root, and
     * then closes the screen. With root /storage/emulated/0 (19 characters), back in
     * /storage/emulated/0/DiDianFile shows the root. Back at the root sees a 17-character parent
     * and finishes. Only lengths are compared, not path prefixes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentDir = File(pathText.text.toString())
            val upperDir = currentDir.parentFile!!
            var rootPath: String = Environment.getExternalStorageDirectory().absolutePath
            if (Build.VERSION.SDK_INT > 29) {
                rootPath = getExternalFilesDir(null)?.absolutePath.toString()
            }
            //如果在根目录则关闭窗口，否则切换到上一级目录
            if (upperDir.path.length<rootPath.length){
            finish()
            }
            else {
                pathText.text = currentDir.parentFile?.path

                val fl = currentDir.parentFile?.path?.let { listDirectories(File(it)) }
                fileList = fl
                (recyclerView.adapter as FileListAdapter).setFiles(fileList)
            }
            // Consumed so that the default back handling doesn't also close the screen.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
