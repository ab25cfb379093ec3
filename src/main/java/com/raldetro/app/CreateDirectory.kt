package com.raldetro.app

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.handler.Holder
import java.io.File

/**
 * Creates a new folder inside the folder that FileSelection or SaveFileDel is showing. The caller
 * passes that folder as "dirPath" (and "flag" 0); the screen closes once the folder exists, and the
 * caller lists its folder again when it resumes.
 */
class CreateDirectory : Holder() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_directory)
        val dirPath = intent.getStringExtra("dirPath") ?: ""
        findViewById<TextView>(R.id.createDir_path)!!.text = dirPath
        val nameInput = findViewById<EditText>(R.id.createDir_name)!!
        findViewById<Button>(R.id.createDir_cancel)!!.setOnClickListener { finish() }
        findViewById<Button>(R.id.createDir_ok)!!.setOnClickListener {
            val name = nameInput.text.toString().trim()
            // A name must be given, and it names one folder: no path separators.
            if (name.isEmpty() || name.contains("/") || name.contains("\\")) {
                Toast.makeText(this, "请输入文件夹名称", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val dir = File(dirPath, name)
            if (dir.exists()) {
                Toast.makeText(this, "文件夹已存在", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (dir.mkdirs()) {
                Toast.makeText(this, "创建成功", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                Toast.makeText(this, "创建失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
