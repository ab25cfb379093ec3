/*
 * Shows a pickable list of coordinate systems read from the asset file named by the "pcs" extra.
 * It is in geographic mode when the "zbx" extra is 0 and in projected mode otherwise. The file's
 * last line is split on commas into the list, which goes to a WkidAdapter. A
 * ProjectionPickListener gets the mode and the current selections in mutable holders.
 */
package com.raldetro.app

import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.geo.MapConfig
import app.handler.Holder
import app.ui.ProjectionPickListener
import app.ui.WkidAdapter
import databinding.ActivityProjectionWkidBinding
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.jvm.internal.Ref

class ProjectionWKID : Holder() {
    private val binding by lazy { ActivityProjectionWkidBinding.inflate(layoutInflater) }
    val recyclerView by lazy { binding.projectionRecycler }
    private val backButton by lazy { binding.ButReturn }
    val titleText by lazy { binding.projetionTitle }
    val labelText by lazy { binding.projectType }

    lateinit var projectionList: List<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        MapConfig(this, 12)
        // Stays 0 in geographic mode, so the scroll search below then looks for an entry whose
        // number is 0.
        var selectedPcs = 0
        var selectedGcs = MapConfig.gcsWkidId
        var selectedGcsStr = MapConfig.gcsWkidName
        var zbx = intent.getIntExtra("zbx", 0)
        if (zbx == 0) {
            titleText.text = "地理坐标系选择"
            labelText.text = "名称"
        } else {
            titleText.text = "投影坐标选择"
            labelText.text = "分带"
            selectedPcs = MapConfig.pcsWkidId
        }
        // Holds the data file's content.
        var wkidContent = ""
        val pcs = intent.getStringExtra("pcs")
        val inputStream = pcs?.let { assets.open(it) }
        // A missing asset or a read error shows a toast and leaves onCreate before any adapter is
        // set.
        try {
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            // Reads each line in the data file and keeps the last one.
            bufferedReader.use { reader ->
                var line = reader.readLine()
                while (line != null) {
                    wkidContent = line
                    line = reader.readLine()
                }
            }
        } catch (e: Exception) {
            println("读取文件出错：$e")
            Toast.makeText(this, "读取文件出错：$e", Toast.LENGTH_SHORT).show()
            return
        }
        // Splits the data file's content into a list of strings.
        projectionList = wkidContent.split(",").toList()
        //创建并设置adapter
        recyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView.adapter = WkidAdapter(projectionList, this.applicationContext)
        (recyclerView.adapter as WkidAdapter).notifyDataSetChanged()

        // Scrolls to the first entry whose text after the first slash parses to selectedPcs; for
        // an entry such as "a/7", that part is 7. A match at index 10 scrolls to 7, leaving three
        // rows above it. Matches at 0 to 3 are already in view, so no scroll happens.
        for (i in projectionList.indices) {

            if (projectionList[i].split("/")[1].toInt() == selectedPcs) {
                if (i > 3) {
                    recyclerView.scrollToPosition(i - 3)
                }
                break
            }
        }
        (recyclerView.adapter as WkidAdapter).helper =
            ProjectionPickListener(this, Ref.IntRef().also { it.element = zbx }, Ref.IntRef().also { it.element = selectedPcs },
                Ref.ObjectRef<Int?>().also { it.element = selectedGcs }, Ref.ObjectRef<String?>().also { it.element = selectedGcsStr })
        backButton.setOnClickListener {
            finish()
        }
    }
}
