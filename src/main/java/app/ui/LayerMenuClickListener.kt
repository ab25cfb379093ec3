/*
 * Carries out the action picked from a layer's popup menu in the layer list: selecting, merging,
 * restacking, styling, labelling, reprojecting, exporting, analysing, syncing or deleting one
 * graphics overlay. The target layer is always `layers[position]`, and most branches find its
 * `OverlayLayerConfig` by scanning `mainActivity.overlayMap` for the entry whose overlay equals
 * it. Simple actions run inline. The others build an `AlertDialog` or `BottomSheetDialog` whose
 * buttons are handled by separate listener classes, or hand long work to a background `Thread`.
 * Values that those listeners must read or change after the dialog opens travel in `Ref.ObjectRef`
 * holders created here.
 */
package app.ui

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonSyntaxException
import com.google.gson.Gson
import androidx.appcompat.widget.PopupMenu
import kotlin.jvm.internal.Ref
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.license.AccountStore
import com.bin.david.form.core.SmartTable
import com.bin.david.form.data.column.Column
import com.bin.david.form.data.format.bg.ICellBackgroundFormat
import com.bin.david.form.data.style.FontStyle
import com.bin.david.form.data.table.MapTableData
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import com.raldetro.app.gis_tools.MyMqttService
import app.gis.ui.ShpStyleDialog
import app.gis.ui.GraphicsListAdapter
import app.handler.ShareContext
import app.geo.MapConfig
import app.geo.NumberFormatter

import org.json.JSONObject
import app.util.AttributeUtils

/**
 * The layer being acted on is `layers[position]`, but the opacity prefill and the
 * coordinate-system lookup use the separate `overlay` property instead. `label` and `recyclerView`
 * are only passed on to the delete listener, and `exporter` is only used by the three export
 * items.
 */
class LayerMenuClickListener(
    val mainActivity: MainActivity,
    val layers: MutableList<GraphicsOverlay>,
    val position: Int,
    val exporter: LayerExportController,
    val overlay: GraphicsOverlay,
    val label: TextView,
    val recyclerView: RecyclerView,
) : PopupMenu.OnMenuItemClickListener {
    /**
     * Before any item is handled, whatever the item, the map's magnifier is switched off and the
     * sketch editor's geometry is cleared. The method returns true on every path, including the
     * early returns, so the popup treats every item as consumed.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // 关闭放大镜显示效果
        mainActivity.getMapView().interactionOptions.isMagnifierEnabled = false

        mainActivity.sketchEditor?.clearGeometry()

        when (item.itemId) {
            R.id.layer_All_Select_All -> {
                val tempOverlay = layers[position] as GraphicsOverlay
                val layerIndex = Ref.IntRef()
                // The layer's `index` from its config is used as the wkid in other branches. It
                // falls back to `mainActivity.currentWkid` when the overlay has no entry in
                // `overlayMap`.
                layerIndex.element = mainActivity.currentWkid
                for ((key, value) in mainActivity.overlayMap) {
                    // Matching is done on the overlay object itself. The same scan-and-break
                    // pattern is repeated in most branches below, and the first matching entry
                    // wins.
                    if (value.overlay == tempOverlay) {
                        layerIndex.element = value.index
                        break
                    }
                }
                // 选中标注效果
                tempOverlay.selectGraphics(tempOverlay.getGraphics())
                // 清空旧缓存
                mainActivity.selectedGraphics.clear()
                mainActivity.selectedGraphics.addAll(tempOverlay.getSelectedGraphics())
                // The callout only opens if at least one graphic was selected, so an empty layer
                // just gets its popup dismissed and the map zoomed to it.
                if (mainActivity.selectedGraphics.size > 0) {
                    // The selection opens the multi-graphic callout at the layer's centre.
                    mainActivity.runOnUiThread {
                        // The callout is anchored at the centre of the layer's extent and receives
                        // the index resolved above. The call is posted to the UI thread.
                        mainActivity.multipleCalloutMenu(mainActivity.selectedGraphics, mainActivity.callout!!,
                            tempOverlay.extent.center, layerIndex.element, 1)
                    }
                }

                mainActivity.layerPopup!!.dismiss()
                // The view is set asynchronously to the layer's full extent, so the whole
                // selection is in view.
                mainActivity.getMapView().setViewpointAsync(
                    Viewpoint(tempOverlay.getExtent())
                )
            }

            R.id.layer_Merge -> {
                mainActivity.layerPopup!!.dismiss()
                // The graphics are copied into a new mutable list before being handed to
                // `graphicsCopyLayer`, so the overlay's own collection is not the list passed
                // along.
                val graphics = (layers[position] as GraphicsOverlay).getGraphics()
                mainActivity.graphicsCopyLayer(graphics.toMutableList(), "合并到图层")
            }

            R.id.layer_Topping -> {
                var tempKey = ""
                var tempOverlayLayerConfig: OverlayLayerConfig? = null
                // Moving a layer to the top works by removing its overlay from the map view's
                // overlay list and adding it back. Re-adding appends it to the end of the list,
                // and the map view draws overlays later in that list above earlier ones.
                val tempOverlay = layers[position] as GraphicsOverlay
                for ((key, value) in mainActivity.overlayMap) {
                    if (value.overlay == tempOverlay
                    ) {
                        tempKey = key
                        tempOverlayLayerConfig = value
                        mainActivity.getMapView().getGraphicsOverlays()
                            .remove(value.overlay)
                        break
                    }
                }
                // The `overlayMap` entry is removed and then put back under the same key with the
                // same config, so the map ends up holding the same pair.
                mainActivity.overlayMap.remove(tempKey)
                if (tempOverlayLayerConfig != null) {
                    mainActivity.getMapView().getGraphicsOverlays()
                        .add(tempOverlayLayerConfig.overlay)
                    mainActivity.overlayMap[tempKey] = tempOverlayLayerConfig
                } else {
                    Toast.makeText(mainActivity, "操作失败！", Toast.LENGTH_SHORT)
                        .show()
                }
                mainActivity.layerPopup!!.dismiss()
            }

            R.id.layer_batch_export -> {}
            R.id.layer_Style -> {
                // The style dialog's preview view becomes the alert's content. The progress bar
                // from `showProgress(show = false)` is passed to the confirm listener together
                // with the style dialog and the layer.
                val s = ShpStyleDialog(mainActivity)
                val tempOverlay = layers[position] as GraphicsOverlay
                val bar = mainActivity.showProgress(show = false)

                val builder = AlertDialog.Builder(s.context)
                    .setTitle("格式化图形样式")
                    .setView(s.refreshPreviews())
                builder.setPositiveButton(
                    "确定", MultiActionClickListener(s, tempOverlay, bar, 12)
                )
                builder.setNeutralButton("取消", null)
                builder.create()
                builder.show()
            }

            R.id.layer_Transparency -> {
                val tempOverlay = layers[position] as GraphicsOverlay
                val builder = AlertDialog.Builder(mainActivity)
                builder.setTitle("图层透明度")
                // The opacity editor is prefilled with the current opacity of the constructor's
                // `overlay`, shown as text. The confirm listener receives the edit field and the
                // layer taken from `layers[position]`.
                val v = LayoutInflater.from(mainActivity)
                    .inflate(R.layout.folatalertdialog, null, false)
                val text_field = v.findViewById<EditText>(R.id.PlaceName)!!
                AttributeUtils.fillText(
                    text_field, SpannableStringBuilder(
                        overlay.getOpacity().toString()
                    ), true, true
                )

                builder.setView(v)

                builder.setPositiveButton(
                    "确定", MultiActionClickListener(
                        text_field, mainActivity, tempOverlay, 6
                    )
                )
                builder.setNeutralButton("取消", null)
                builder.create()
                builder.show()
            }

            R.id.layer_Coordinate_System -> {
                val v = LayoutInflater.from(mainActivity)
                    .inflate(R.layout.layer_coordinate_system, null, false)
                val projectionTransform = v.findViewById<LinearLayout>(R.id.layerReProjection)!!
                val setupCoordinateSystem =
                    v.findViewById<LinearLayout>(R.id.layerSetupCoorSys)!!
                val coordinateSystemText = v.findViewById<TextView>(R.id.layer_coorSysInfo)!!
                // Holders shared with the click listeners below
                val filePath = Ref.ObjectRef<Any?>()
                filePath.element = ""
                val name = Ref.ObjectRef<Any?>()
                name.element = ""
                val selectLayerIndex = Ref.ObjectRef<Any?>()
                val fileType = Ref.ObjectRef<Any?>()
                val overlayLayerConfig = Ref.ObjectRef<Any?>()
                // The search here compares against the constructor's `overlay`, not
                // `layers[position]`.
                for ((key, value) in mainActivity.overlayMap) {
                    if (value.overlay == overlay
                    ) {
                        overlayLayerConfig.element = value
                        selectLayerIndex.element = value.index
                        fileType.element = value.fileType
                        filePath.element = value.name
                        name.element = value.label
                        break
                    }
                }
                // Layers loaded as KMZ, KML, CXD or with no file type get no option to set their
                // coordinate system; only reprojection remains. If no config was found, `fileType`
                // is null and both options stay visible.
                when (fileType.element) {
                    FileType.KMZ, FileType.KML, FileType.NONE, FileType.CXD -> {
                        setupCoordinateSystem.visibility = View.GONE
                    }

                    else -> {}
                }
                val builder = AlertDialog.Builder(mainActivity)
                    .setTitle("图层坐标系信息")
                builder.setView(v)
                builder.create()
                // `builder.show()` returns the dialog that is on screen. That dialog, not the
                // result of `create()`, is handed to both listeners.
                val alertDialog = builder.show()
                // The description text is only filled when a config was found. The index is read
                // as a `Number` and turned into an Int for the wkid lookup.
                val wkid = selectLayerIndex.element
                if (wkid != null) {
                    coordinateSystemText.text =
                        MapConfig.getGcsDescription(mainActivity, (wkid as Number).toInt())
                }
                projectionTransform.setOnClickListener(
                    ActionClickListener3(
                        alertDialog,
                        mainActivity,
                        overlayLayerConfig,
                        selectLayerIndex
                    )
                )
                setupCoordinateSystem.setOnClickListener(
                    ClickActionHandler(
                        alertDialog,
                        filePath,
                        fileType,
                        mainActivity,
                        name
                    )
                )
            }

            R.id.layer_dimensionOff -> {
                val tempOverlay = layers[position] as GraphicsOverlay

                // Label rule text, shared with the listeners below
                val fileComponentName = Ref.ObjectRef<Any?>()
                fileComponentName.element = ""

                // Only layers loaded from a SHP file get the field picker. Any other layer, or one
                // without a config, simply has its labels toggled on or off, and the method
                // returns at once.
                var jsonConfiguration = false
                for ((_, value) in mainActivity.overlayMap) {
                    if (value.fileType == FileType.SHP && value.overlay == tempOverlay) {
                        jsonConfiguration = true
                        break
                    }
                }
                if (!jsonConfiguration) {
                    tempOverlay.setLabelsEnabled(
                        !tempOverlay.isLabelsEnabled()
                    )
                    return true
                }
                val jsonObject: JSONObject
                // The field list comes from the `fieldToJson` attribute of the first graphic. Gson
                // parses it once as a validity check before `JSONObject` builds the object used
                // below. An empty layer makes `[0]` throw, and that lands in the same catch block.
                // Any failure prints the error and shows a "data format error" toast without
                // opening a dialog.
                try {
                    Gson().fromJson(
                        (tempOverlay.getGraphics()[0].attributes["fieldToJson"]).toString(),
                        Any::class.java
                    )
                    jsonObject = JSONObject(
                        (tempOverlay.getGraphics()[0].attributes["fieldToJson"]).toString()
                    )
                } catch (e: Exception) {
                    val s = "---JSON格式校验错误：$e "
                    println(s)
                    Toast.makeText(mainActivity, "数据格式出错！", Toast.LENGTH_SHORT)
                        .show()
                    return true
                }
                // The top-level keys of that JSON become the field names listed in the horizontal
                // picker. For example, `{"NAME":"a","AREA":"3"}` gives the two choices NAME and
                // AREA.
                val shpFields: MutableList<String> = jsonObject.keys().asSequence().toMutableList()
                val view = LayoutInflater.from(mainActivity)
                    .inflate(R.layout.shp_field_label, null, false)

                val field = view.findViewById<RecyclerView>(R.id.shpValue_field)!!
                val textLabel = view.findViewById<TextView>(R.id.shpSetupRules_label)!!
                view.findViewById<LinearLayout>(R.id.resetRules).setOnClickListener(
                    ClickDispatcher(
                        10,
                        fileComponentName,
                        textLabel
                    )
                )
                val linear = LinearLayoutManager(mainActivity)
                linear.orientation = LinearLayoutManager.HORIZONTAL
                field.setLayoutManager(linear)
                // The adapter is set first and then given its item listener. The binder receives
                // the field list and the rule label so that a tapped field can update the shared
                // rule text and its display.
                field.setAdapter(GraphicsListAdapter(shpFields, mainActivity))
                (field.getAdapter() as GraphicsListAdapter).notifyDataSetChanged()
                (field.getAdapter() as GraphicsListAdapter).itemListener =
                    MarkNoteBinder(
                        fileComponentName, shpFields as ArrayList<String>, textLabel
                    )

                val builder = AlertDialog.Builder(mainActivity)

                builder.setTitle("标注字段")

                builder.setView(view)
                // The dialog is not cancelable, so it only closes through its two buttons or the
                // confirm listener's own handling.
                builder.setCancelable(false)

                builder.setPositiveButton(
                    "确定", MultiActionClickListener(
                        fileComponentName,
                        mainActivity,
                        tempOverlay,
                        7
                    )
                )
                builder.setNeutralButton("取消", null)
                builder.create()
                builder.show()
            }

            R.id.export_shp, R.id.export_kml, R.id.export_dxf -> {
                // Without storage permission, the user is shown an explanation that names the
                // target format (shp, kmz or dxf) and is asked for permission. Nothing is exported
                // on this tap, even if permission is granted afterwards.
                val storageGranted = mainActivity.hasStoragePermission()
                if (!storageGranted) {
                    mainActivity
                        .requestPermissionTips(
                            "   使用该权限批量导出${
                                when (item.itemId) {
                                    R.id.export_shp -> "shp"
                                    R.id.export_kml -> "kmz"
                                    R.id.export_dxf -> "dxf"
                                    else -> ""
                                }
                            }文件,请允许全部权限!", true
                        )
                    mainActivity.checkAndRequestStoragePermissions()
                    return true
                } else {
                    if (item.itemId != R.id.export_dxf) {
                        println("--------------文件权限已获取-------")
                    }
                    // A `MapConfig` is constructed and discarded immediately before the static
                    // `MapConfig.onOff` flag is read. That order is kept here.
                    MapConfig(
                        mainActivity, 11
                    )
                    // The licence gate has four outcomes. If the switch is off, the user is sent
                    // to the unauthorised handler. A null licence state opens the purchase screen.
                    // A valid licence exports straight away. An expired licence falls through to
                    // the coin check below.
                    if (MapConfig.onOff == false) {
                        mainActivity.onUnauthorized()
                    } else if (AccountStore(mainActivity).isLicenseValid() == null) {
                        mainActivity.openConsumptionActivity()
                    } else if (AccountStore(mainActivity).isLicenseValid() == true) {

                        when (item.itemId) {
                            // SHP and KML exports are addressed by position, while DXF export is
                            // given the overlay object itself.
                            R.id.export_shp -> exporter.exportShp(position)
                            R.id.export_kml -> exporter.exportKml(position)
                            R.id.export_dxf -> exporter.exportDxf(
                                layers[position] as GraphicsOverlay
                            )
                        }
                    } else {
                        val dbHelper = MapConfig(
                            mainActivity, 11
                        )
                        // The coin balance is read from the static `MapConfig.loginGold` right
                        // after building the `MapConfig` instance that is also handed to the
                        // listeners. A balance of zero or less sends the user to the purchase
                        // screen instead of offering to spend a coin.
                        val loginGold = MapConfig.loginGold
                        if (loginGold <= 0) {
                            mainActivity.openConsumptionActivity()
                        } else {
                            AlertDialog.Builder(mainActivity)
                                .setMessage("你的服务已到期，还有${loginGold}个地点币可用(-1)")
                                .setPositiveButton(
                                    "使用",
                                    when (item.itemId) {
                                        // The "use" button gets a listener that depends on the
                                        // format. DXF uses the overlay-list listener with the
                                        // layers and position. SHP and KML share
                                        // `DialogClickListener`, with 0 selecting SHP and 1
                                        // selecting KML.
                                        R.id.export_dxf -> OverlayExportClickListener(
                                            dbHelper,
                                            exporter,
                                            layers,
                                            position,
                                            1
                                        )

                                        else -> DialogClickListener(
                                            position,
                                            if (item.itemId == R.id.export_shp) 0 else 1,
                                            dbHelper,
                                            exporter
                                        )
                                    }
                                )
                                .setNeutralButton(
                                    "放弃",
                                    ConfirmActionListener(
                                        mainActivity,
                                        when (item.itemId) {
                                            // The "give up" listener is given a different code for
                                            // each format: 5 for SHP, 6 for KML and 7 for DXF.
                                            R.id.export_shp -> 5
                                            R.id.export_kml -> 6
                                            R.id.export_dxf -> 7
                                            else -> 0
                                        }
                                    )
                                )
                                .create().show()
                        }
                    }
                }
            }

            R.id.layer_Statistics -> {
                val tempOverlay = layers[position] as GraphicsOverlay

                var overlayLayerConfig: OverlayLayerConfig? = null
                var selectWkid: Int? = null
                for ((key, value) in mainActivity.overlayMap) {
                    if (value.overlay == tempOverlay
                    ) {
                        overlayLayerConfig = value
                        selectWkid = value.index
                        break
                    }
                }
                // If the layer has no config, or its index is null, choosing Statistics does
                // nothing.
                if (selectWkid != null) {
                    // A wkid that `MapConfig` recognises shows the statistics for all graphics of
                    // the layer straight away. Otherwise the projection dialog is opened for the
                    // layer's config, with a new empty `Graphic` and the mode "projection".
                    val hasKnownWkid: Boolean = MapConfig
                        .isKnownWkid(mainActivity, selectWkid)
                    if (hasKnownWkid) {
                        NumberFormatter(
                            mainActivity
                        )
                            .showStatistics(
                                mainActivity.overlayMap,
                                selectWkid,
                                (layers[position] as GraphicsOverlay).getGraphics(),
                                "图层统计", 0
                            )
                    } else {
                        val selectGraphic = Graphic()
                        mainActivity
                            .showLayerProjectionDialog(
                                overlayLayerConfig,
                                selectWkid, selectGraphic, "projection"
                            )
                    }
                }
            }

            R.id.exportIsValid -> {
                val graphicsList = (layers[position] as GraphicsOverlay).getGraphics()
                val errorQueue = ArrayList<Graphic>()
                // The progress display is shown on the calling thread before the check starts. The
                // task receives the layer's graphics, an empty error list, the activity and the
                // layer list and position, and runs on a new thread.
                mainActivity.showProgress()
                val thread =
                    Thread(
                        GraphicsTask(
                            graphicsList,
                            errorQueue,
                            mainActivity,
                            layers,
                            position
                        )::invoke
                    )
                thread.start()
            }

            R.id.layer_fieldTable -> {
                val tempOverlay = layers[position] as GraphicsOverlay
                // Hidden layers are refused with a hint to turn the layer on first, so the table
                // is only built for visible layers.
                if (!tempOverlay.isVisible()) {
                    Toast.makeText(
                        mainActivity,
                        "提示:\n   请将该图层打开......",
                        Toast.LENGTH_SHORT
                    ).show()
                    return true
                }
                val builder = BottomSheetDialog(mainActivity)
                val v = LayoutInflater.from(mainActivity)
                    .inflate(R.layout.shpfeaturetable, null, false)
                val tableCaption = v.findViewById<TextView>(R.id.shpAttributionTable)!!
                val graphicSize = v.findViewById<TextView>(R.id.graphicLayerSize)!!
                val displayShp = v.findViewById<View>(R.id.table2) as SmartTable<Any>
                var fileStr = ""
                for ((key, value) in mainActivity.overlayMap) {
                    if (value.overlay == tempOverlay
                    ) {
                        tableCaption.text = value.name
                        // The config's `category`, turned into text, holds the layer's field JSON.
                        // Its keys decide the table's columns, and `value.name` becomes the
                        // caption that is also used as the table title.
                        fileStr = (value.category).toString()
                        break
                    }
                }
                val copyShpData = LinkedHashMap<String, Any>()
                val mapGraphics = LinkedHashMap<String, Any>()
                // Field names of the layer; the values are read from each graphic's own JSON
                val jsonObject = JSONObject(fileStr)
                // The loop runs over graphic indices 0 through size-1, and a layer with no
                // graphics goes straight to the "no field content" toast.
                val stringObject = tempOverlay.getGraphics().size - 1
                if (stringObject >= 0) {
                    for (index in 0..stringObject) {
                        val shpFieldMap = LinkedHashMap<String, Any>()
                        val jsonChecker = Gson()
                        // Each graphic's `fieldToJson` is first validated with Gson and then
                        // parsed. A graphic whose JSON fails either step is skipped as a whole and
                        // gets no row.
                        try {
                            val attributes = tempOverlay.getGraphics()[index].attributes
                            jsonChecker.fromJson((attributes["fieldToJson"]).toString(), Any::class.java)
                            val featureJson = JSONObject(
                                (tempOverlay.getGraphics()[index].attributes["fieldToJson"]
                                        ).toString()
                            )
                            val labels = jsonObject.keys()
                            // Every layer field yields one cell, so all rows share the same
                            // columns in the same order. A value that is empty or missing from the
                            // graphic's JSON is shown as the text "null". For example, a layer
                            // with NAME and AREA and a graphic with only `{"NAME":""}` gives NAME
                            // = "null" and AREA = "null".
                            while (labels.hasNext()) {
                                val jsonLabel = labels.next()
                                try {
                                    val jsonValue = featureJson.getString(jsonLabel)
                                    val value = if (jsonValue.isEmpty()) {
                                        "null"
                                    } else {
                                        featureJson.getString(jsonLabel)
                                    }
                                    shpFieldMap[jsonLabel.toString()] = value
                                } catch (e: Exception) {
                                    shpFieldMap[jsonLabel.toString()] = "null"
                                }
                            }
                            // Both maps are keyed by the graphic's original index, so
                            // `mapGraphics` connects a table row back to its graphic. If a layer
                            // has three graphics and the second has bad JSON, the keys are "0" and
                            // "2" and the count shows "(2)".
                            mapGraphics[index.toString()] = tempOverlay.getGraphics()[index]
                            copyShpData[index.toString()] = shpFieldMap
                        } catch (e: Exception) {
                            continue
                        }
                    }
                    // If every graphic was skipped, the same "no field content" toast is shown as
                    // for an empty layer.
                    if (copyShpData.isEmpty()) {
                        Toast.makeText(
                            mainActivity, "无字段内容....", Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        graphicSize.text = "(${copyShpData.size})"
                        val stringFeatureTable = tableCaption.text.toString()
                        // `MapTableData` builds the table from the list of row maps. Because the
                        // maps are linked maps, columns follow the key order of the layer's field
                        // JSON.
                        val stringList: List<Any> =
                            copyShpData.values.toList()

                        // 表格数据绑定
                        val attributeTables = MapTableData.create(
                            stringFeatureTable, stringList
                        )
                        displayShp
                            .setTableData(attributeTables)

                        // Table configuration
                        val checkConfig = displayShp.getConfig()
                        checkConfig.setContentStyle(
                            FontStyle().setTextColor(Color.BLACK))
                        checkConfig.setColumnTitleStyle(FontStyle()
                            .setTextColor(
                                Color.rgb(255, 255, 255)
                            ))
                        // Both row and column sequence numbers are turned off, and the title row
                        // is fixed so it stays visible when scrolling.
                        checkConfig.setShowXSequence(false)
                        checkConfig.setShowColumnTitle(true)
                        checkConfig.setShowTableTitle(true)
                        checkConfig.setFixedTitle(true)
                        checkConfig.setHorizontalPadding(25)
                        checkConfig.setVerticalPadding(25)
                        checkConfig.setShowYSequence(false)
                        // Column titles get a dark background so the white title text reads.
                        checkConfig.setColumnCellBackgroundFormat(object : ICellBackgroundFormat<Column<*>> {
                            override fun getBackGroundColor(t: Column<*>): Int = mainActivity.getColor(R.color.shadow)
                            override fun getTextColor(t: Column<*>): Int = 0
                        })

                        // The row-click and item-click listeners are attached to the table data
                        // after `setTableData`, because `getTableData` returns the data just
                        // bound.
                        val attributeTable = displayShp.getTableData()
                        attributeTable
                            .setOnRowClickListener(MapContext(
                            tempOverlay, mapGraphics, mainActivity, displayShp
                        ))
                        val tableClickHandler = ShareContext(
                            7, attributeTable
                        )
                        attributeTable
                            .setOnItemClickListener(tableClickHandler)

                        // Initialize dialog box
                        builder.setContentView(v)

                        // The dismiss and cancel listeners both receive the layer, so that
                        // listener code runs whichever way the sheet is closed.
                        builder.setOnDismissListener(
                            OverlayDismissListener2(
                                0,
                                tempOverlay
                            )
                        )
                        builder.setOnCancelListener(
                            OverlayCancelListener(
                                0,
                                tempOverlay
                            )
                        )
                        builder.show()
                    }
                } else {
                    Toast.makeText(
                        mainActivity, "无字段内容....", Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // GeometricRelationships
            R.id.exportIntersects,
            R.id.exportOverlaps,
            R.id.exportTouches,
            R.id.exportContains,
            R.id.exportEquals,
            R.id.exportWithin


            -> {
                // This local `overlay` shadows the constructor property, so every topology check
                // runs on `layers[position]`.
                val overlay = layers[position] as GraphicsOverlay
                when (item.itemId) {
                    // Each relation passes a display name together with the upper-case relation
                    // keyword to `topologyFun`.
                    R.id.exportIntersects -> mainActivity.topologyFun(
                        overlay, "相交", "INTERSECTS"
                    )

                    R.id.exportOverlaps -> mainActivity
                        .topologyFun(
                            overlay, "重叠", "OVERLAPS"
                        )


                    R.id.exportTouches -> mainActivity
                        .topologyFun(overlay, "接触", "TOUCHES")


                    R.id.exportContains -> mainActivity
                        .topologyFun(overlay, "包含", "CONTAINS")


                    R.id.exportEquals -> mainActivity
                        .topologyFun(overlay, "等于", "EQUALS")


                    R.id.exportWithin -> mainActivity
                        .topologyFun(overlay, "内含", "WITHIN")
                }
            }

            R.id.menuToSynchronous -> {
                // The popup is dismissed before the connection check, so it closes even when
                // synchronisation is refused.
                mainActivity.layerPopup!!.dismiss()
                // Synchronisation requires an MQTT client to exist and to be connected. Otherwise
                // a toast asks the user to connect, or reports that the app is offline.
                if (MyMqttService.mqttClient == null) {
                    Toast.makeText(
                        mainActivity, "请连接服务器", Toast.LENGTH_SHORT
                    ).show()
                } else if (!MyMqttService.mqttClient!!.isConnected()) {
                    Toast.makeText(
                        mainActivity, "你当前是离线状态", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val tempOverlay = layers[position] as GraphicsOverlay
                    if (tempOverlay.getGraphics().size >= 1) {
                        // 图层同步逻辑
                        val graphics = tempOverlay.getGraphics()
                        // The progress display is shown before the thread starts. The task gets a
                        // list snapshot of `overlayMap` taken at this moment, together with the
                        // layer, its graphics and an empty error list.
                        mainActivity.showProgress(
                            Color.argb(220, 255, 255, 255), 1
                        )
                        val errorQueue = ArrayList<Graphic>()
                        val thread =
                            Thread(
                                OverlayLoadTask(
                                    mainActivity.overlayMap.toList(),
                                    tempOverlay, graphics, errorQueue,
                                    mainActivity
                                )::invoke
                            )
                        thread.start()
                    } else {
                        Toast.makeText(
                            mainActivity, "无图形发送", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Deleting asks for confirmation first. The removal listener gets the layer list, the
            // position and the list views, so it can update the list after removing the layer.
            R.id.layer_Delete -> {
                // 矢量数据删除
                val dialog: Dialog = AlertDialog.Builder(mainActivity)
                    .setMessage("要清除该图层吗？")
                    .setPositiveButton(
                        "确定", LayerRemoveClickListener(
                            mainActivity,
                            layers, position, label, recyclerView
                        )
                    )
                    .setNeutralButton("取消", null)
                    .create()
                dialog.show()
            }
        }
        return true
    }
}
