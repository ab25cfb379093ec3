/*
 * Browses the app's file folder, listing directories before files, and lets the user create
 * folders and act on entries through a FileMenuListener2 menu. The path in pathText is the current
 * folder. The back key moves it up a level, onResume relists it on every return, and the
 * new-folder button passes it to CreateDirectory. A result launcher made in onCreate is handed to
 * the menu listener, and its results go to DispatchHandler.
 */
package com.raldetro.app

import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent
import androidx.recyclerview.widget.LinearLayoutManager
import app.contract.StartActivityForResultContract
import app.handler.Holder
import app.ui.FileListAdapter
import app.support.AppHelper
import app.ui.FileMenuListener2
import compat.permission.DispatchHandler
import k4.SaveFileDelBinding
import java.io.File

class SaveFileDel : Holder() {
    private val binding by lazy { SaveFileDelBinding.inflate(layoutInflater) }
    val recyclerView by lazy { binding.delFileRecycler }
    private val backButton by lazy { binding.ButReturn }
    val pathText by lazy { binding.fileDir }
    private val newButton by lazy { binding.superiordir }

    @JvmField var fileList: ArrayList<File>? = null
    @JvmField var currentDir: File? = null

    /**
     * Lists directories first in listing order, then files. Each directory is inserted at the next
     * front slot and each file is appended, so [a, d1, b] gives [d1, a, b]. A null result from
     * listFiles becomes an empty list.
     */
    fun listDirectories(file: File): ArrayList<File> {
        // 获取目录下的所有文件/文件夹
        val files: Array<File> = file.listFiles() ?: arrayOf()
        val dirs: ArrayList<File> = ArrayList()
        var index = 0
        for (i in files.indices) {
            if (files[i].isDirectory) {
                dirs.add(index++, files[i])
            } else dirs.add(files[i])
        }
        return dirs
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Registered in onCreate because results must be registered before the activity starts.
        // DispatchHandler 9 copies the file of the copy menu into the folder FileSelection returns.
        val resultCallBack =
            registerForActivityResult(StartActivityForResultContract()) { DispatchHandler(9, this).onActivityResult(it) }

        val sharedPreferences: SharedPreferences? =
            applicationContext?.getSharedPreferences("app_setting_info", MODE_PRIVATE)
        // Up to API 29 the folder comes from the "setting_filedir" preference, which defaults to
        // DiDianFile under shared storage. Above API 29 the app's own external files directory is
        // used and the preference is ignored.
        var filepath = sharedPreferences?.getString(
            "setting_filedir",
            Environment.getExternalStorageDirectory().absolutePath + "/DiDianFile"
        ).toString()
        if (Build.VERSION.SDK_INT > 29) {
            filepath = (getExternalFilesDir(null)?.absolutePath).toString()
        }

        //确保目录存在
        val ddDir = File(filepath)
        // Stops before pathText and the adapter are set if the folder can't be made.
        if (!AppHelper.createDirectory(filepath)) return

        pathText.text = filepath

        fileList = listDirectories(ddDir)
        //创建并设置adapter
        recyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView.adapter = FileListAdapter(fileList!!, this)
        (recyclerView.adapter as FileListAdapter).notifyDataSetChanged()

        (recyclerView.adapter as FileListAdapter).listener =
            FileMenuListener2(this, resultCallBack)

        newButton.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("flag", 0)
            bundle.putString("dirPath", pathText.text.toString())
            //初始化intent
            val intent = Intent(this, CreateDirectory::class.java).apply {
                putExtras(bundle)
            }
            startActivity(intent)
        }

        backButton.setOnClickListener {
            finish()
        }
    }

    /**
     * Goes to the parent folder unless its path is shorter than the storage root, in which case it
     * closes the screen. At root /storage/emulated/0, the parent /storage/emulated is two
     * characters shorter, so back finishes.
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
            if (upperDir.path.length < rootPath.length) {
                finish()
            } else {
                pathText.text = currentDir.parentFile?.path

                val fl = currentDir.parentFile?.path?.let { listDirectories(File(it)) }
                fileList = fl
                (recyclerView.adapter as FileListAdapter).setFiles(fileList)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Relists the folder on screen so that folders made in CreateDirectory or changes made from
     * the menu show on return. It also runs right after onCreate, so the start folder is listed a
     * second time.
     */
    override fun onResume() {
        super.onResume()

        fileList = listDirectories(File(pathText.text.toString()))
        (recyclerView.adapter as FileListAdapter).setFiles(fileList)
    }
}
