/*
 * Browses a storage folder as a list and lets the user go up with the back key. onCreate picks the
 * root folder, creates it if needed and fills a FileListAdapter from listFilesSorted. The text of
 * pathView is the current folder, and onKeyDown and onResume read it to list again. Views and the
 * binding come from Lazy holders built from SendFileViewGetter and resolved on first access.
 * shareFile sends one file to a single fixed app through a FileProvider URI.
 */
package com.raldetro.app.gis_tools

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.handler.Holder
import androidx.core.content.FileProvider
import databinding.SendFileBinding
import app.fileutil.FileUtil
import app.gis.ui.ParentDirClickListener
import app.gis.ui.SendFileItemHandler
import app.gis.ui.SendFileViewGetter
import app.gis.ui.FileListAdapter
import java.io.File
import app.support.AppHelper

class SendFile : Holder() {

    /**
     * Current listing; the same list is set on the adapter whenever the folder changes.
     */
    var files: ArrayList<File>? = null
         
        val binding: SendFileBinding
            get() = bindingHolder.value as SendFileBinding

        val pathView: TextView
            get() = pathTextHolder.value as TextView

        val recyclerView: RecyclerView
            get() = recyclerViewHolder.value as RecyclerView
        
        /**
         * Each holder is resolved on its first .value, and the SendFileViewGetter index decides
         * which one it is.
         */
        val homeButtonHolder: Lazy<Any?> = FileUtil.newCallbackAdapter(SendFileViewGetter(this, 4))
        val recyclerViewHolder: Lazy<Any?> = FileUtil.newCallbackAdapter(SendFileViewGetter(this, 2))
        val sendButtonHolder: Lazy<Any?> = FileUtil.newCallbackAdapter(SendFileViewGetter(this, 3))
        val bindingHolder: Lazy<Any?> = FileUtil.newCallbackAdapter(SendFileViewGetter(this, 0))
        val pathTextHolder: Lazy<Any?> = FileUtil.newCallbackAdapter(SendFileViewGetter(this, 1))
       
  
        // 目录排在前面，文件排在后面
        fun listFilesSorted(directory: File): ArrayList<File> {
            // listFiles returns null for a path that is not a readable directory, and the !! then
            // throws.
            val listFiles = directory.listFiles()!!
            val newFiles = ArrayList<File>()
            var dirCount = 0
            for (file in listFiles) {
                if (file.isDirectory) {
                    // Directories are inserted at dirCount, which keeps them ahead of files in
                    // scan order: a.txt, d1, b.txt, d2 gives d1, d2, a.txt, b.txt.
                    newFiles.add(dirCount, file)
                    dirCount++
                } else {
                    newFiles.add(file)
                }
            }
            return newFiles
        }
     
        fun shareFile(context: Context,  file: File  ) {
            var isTencentallowed = false
            try {
                // getPackageInfo throws when the package is not installed, which is how its
                // absence is detected.
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0)
                isTencentallowed = true
            } catch (e: Exception) {
                isTencentallowed = false
            }
            
            if (!isTencentallowed) {
                Toast.makeText(context, "没有检测到你要分享的软件！", 1).show()
                return
            }

            val intent = Intent()
                intent.setComponent(ComponentName( "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"))
                intent.setAction(Intent.ACTION_SEND)
                // Needed because the context may not be an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setType("text/*")
                // The authority must match a FileProvider declared for this app, and the file must
                // lie under that provider's configured paths, or getUriForFile throws.
                intent.putExtra(Intent.EXTRA_STREAM,  FileProvider.getUriForFile(context, context.packageName + ".provider", file))
                context.startActivity(intent)
                 
        }
    override fun onCreate(savedInstanceState: Bundle?) {
		   
        super.onCreate(savedInstanceState)
		 
        setContentView(this.binding.root)
        val   preference = this.getApplicationContext()?.getSharedPreferences("app_setting_info", 0)
        val str1 = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DiDianFile"
        
        // The root comes from the setting_filedir preference and defaults to a folder under
        // external storage.
        var mFilePath = (preference?.getString("setting_filedir", str1)).toString()
        // Above Android 10, the app-specific external folder replaces the preference value.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
           val sdacardFilePath = this.getExternalFilesDir(null)
           mFilePath = sdacardFilePath?.getAbsolutePath().toString() 
        }
        
        // When the folder cannot be created, nothing below runs, the adapter stays unset and
        // onResume returns early.
        if ( AppHelper.createDirectory(mFilePath)) {
            pathView.text = mFilePath
            this.files = listFilesSorted(File(mFilePath))
            val value = LinearLayoutManager(this)
            value.setOrientation(1)
            recyclerView.layoutManager = value
               recyclerView.adapter =  FileListAdapter(files!!, this)
              (recyclerView.adapter as FileListAdapter).notifyDataSetChanged()
              (recyclerView.adapter  as FileListAdapter).clickListener=SendFileItemHandler(this)
            val imageButton_send = sendButtonHolder.value as ImageButton
            imageButton_send.setOnClickListener(ParentDirClickListener(this,1))
            val imageButton_home = homeButtonHolder.value as ImageButton
            imageButton_home.setOnClickListener(ParentDirClickListener(this,0))
         }
 
    }
     public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
         if (keyCode == KeyEvent.KEYCODE_BACK) {
            val file = File(pathView.text.toString())
            val path1  = file.getParentFile().getPath()
            var mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
             if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
                val sdacardFilePath = this.getExternalFilesDir(null)
                mFilePath = sdacardFilePath?.getAbsolutePath().toString()
             }

            // Only the path lengths are compared. With root /storage/emulated/0, back from
            // /storage/emulated/0/DiDianFile moves up to the root, and back from the root, whose
            // parent is shorter, closes the screen.
            if (path1.length < mFilePath.length) {
                this.finish()
            } else {
                 pathView.text = file.parentFile?.path
                val  path2=file.parentFile?.path?.let {
                    listFilesSorted(File(it))
                }
                files = path2
                (recyclerView.adapter as FileListAdapter).files=files
                (recyclerView.adapter!! as FileListAdapter).notifyDataSetChanged()
           }
             // Back is always consumed here; other keys get the default handling.
             return true
        } 
         return super.onKeyDown(keyCode, event)
     }
   override fun onResume() {
        super.onResume()
       val adapter = recyclerView.adapter as? FileListAdapter ?: return
       // Listing again on return picks up files added or removed while the screen was away.
       files=listFilesSorted( File(pathView.text.toString()))
        adapter.files=files
        adapter.notifyDataSetChanged()
    }
    companion object {
        @JvmField var DEFAULT_VALUE = 0
    }
}
