/*
 * Routes clicks from many unrelated buttons in the map, settings and style screens through one
 * View.OnClickListener, and picks the behaviour by an integer case id fixed at construction. Each
 * instance carries up to three untyped arguments, and onClick casts them back to the types its
 * case expects, so a listener built with the wrong id or argument order fails with a
 * ClassCastException only when clicked. Most cases open a dialog or popup menu and hand the
 * follow-up work to other listener classes. They share mutable state with those listeners through
 * kotlin.jvm.internal.Ref holders. The remaining cases clear lists, place a marker, launch a
 * projection picker or start a first-run guide.
 */
package app.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.Callout
import com.esri.arcgisruntime.mapping.view.GeoView
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.SketchEditor
import app.geo.GisUtils
import app.geo.MapConfig
import app.gis.ui.CalloutController
import app.gis.ui.GeoMenuItemClickListener
import app.gis.ui.SymbolColorPicker
import app.gis.ui.ToolbarItem
import app.gis.ui.CancelClickListener
import app.holder.ConfigHolder
import app.gis.ui.Anchor
import app.gis.ui.ShapeKind
import app.support.AppHelper
import com.raldetro.app.DidianMainApplication
import com.raldetro.app.MainActivity
import com.raldetro.app.ProjectionWKID
import com.raldetro.app.R
import com.raldetro.app.SettingsActivity
import com.raldetro.app.ShpStyle
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu
import kotlin.jvm.internal.Ref

/**
 * The private constructor stores the case id and the raw arguments. Callers use the secondary
 * constructors, which place their typed parameters into the first, second and third slots in the
 * layout each case reads.
 */
class ActionClickListener private constructor(
    val caseId: Int,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
) : android.view.View.OnClickListener {

    /**
     * Case 1 layout: the dialog goes in first, the config in second and the activity in third.
     */
    constructor(first: AlertDialog, second: MapConfig, third: MainActivity) : this(1, first, second, third)

    /**
     * Case 3 layout: the parameter order differs from the slot order, so the ImageButton lands in
     * second and the activity in third.
     */
    constructor(first: Graphic, third: MainActivity, second: ImageButton) : this(3, first, second, third)

    /**
     * Case 7 also reorders its parameters: the config goes to first, the TextView to second and
     * the settings activity to third.
     */
    constructor(third: SettingsActivity, second: TextView, first: MapConfig) : this(7, first, second, third)

    /**
     * Generic form used by every other case; it takes third, first, second and then the id, which
     * is not the slot order, so call sites must follow this order exactly.
     */
    constructor(third: Any?, first: Any?, second: Any?, caseId: Int) : this(caseId, first, second, third)

    /**
     * Copies the slots into locals once, then dispatches on caseId; selectedLayer is filled only
     * in case 3, where it records the overlay entry that owns the tapped graphic.
     */
    override fun onClick(view: android.view.View) {
        val action = caseId
        var selectedLayer: OverlayLayerConfig? = null
        val second = secondArg
        val first = firstArg
        val third = thirdArg
        when (action) {
            // Case 0 asks the activity to import with the "DWG" type and passes along the TextView
            // held in second.
            0 -> {
                val activity = third as MainActivity
                val fileName = first as String
                val view1 = second as TextView
                activity.importFile("", "DWG", view1)
            }
            // Case 1 closes the dialog and, when the privacyPolicy flag is not true, builds a
            // four-step guide over the setup, positioning, map-switch and selection buttons before
            // startup continues.
            1 -> {
                val dialog: Dialog = first as AlertDialog
                val appSetupInfo = second as MapConfig
                val activity = third as MainActivity
                // The dialog is dismissed before either path, so continueStartup always runs with
                // the dialog already gone.
                dialog.dismiss()
                // Comparing with != true treats null the same as false, so a flag that was never
                // set also shows the guide.
                if (MapConfig.privacyPolicy != true) {
                    val guideChain = ConfigHolder()
                    val button = activity.setupButton
                    val button1 = activity.offPositioningButton
                    val button2 = activity.switchMapsButton
                    val button3 = activity.dingWeiButton
                    // Each guide caption is a plain TextView with the same white colour, 20sp size
                    // and centred gravity; only the text differs (set projection, my location tap
                    // and long-press, basemap switch, box-select features).
                    val view1 = android.widget.TextView(activity)
                    view1.text = "请正确设置投影坐标系"
                    view1.setTextColor(activity.resources.getColor(R.color.colorBaiSe))
                    view1.textSize = 20.0f
                    view1.gravity = android.view.Gravity.CENTER
                    val view2 = android.widget.TextView(activity)
                    view2.text = "单击我的位置\n长按开启定位/停止定位"
                    view2.setTextColor(activity.resources.getColor(R.color.colorBaiSe))
                    view2.textSize = 20.0f
                    view2.gravity = android.view.Gravity.CENTER
                    val view3 = android.widget.TextView(activity)
                    view3.text = "底图切换"
                    view3.setTextColor(activity.resources.getColor(R.color.colorBaiSe))
                    view3.textSize = 20.0f
                    view3.gravity = android.view.Gravity.CENTER
                    val view4 = android.widget.TextView(activity)
                    view4.text = "框选多个要素"
                    view4.setTextColor(activity.resources.getColor(R.color.colorBaiSe))
                    view4.textSize = 20.0f
                    view4.gravity = android.view.Gravity.CENTER
                    // Each of the four steps is built fully on AppHelper.currentView and bound
                    // before the next ToolbarItem replaces currentView. Reordering these calls
                    // would bind one step's settings to another. The HolderCallback indices 0 to 3
                    // follow the same order as the fields firstItem to fourthItem.
                    AppHelper.currentView = ToolbarItem(activity)
                    AppHelper.currentView.setTargetView(button)
                    AppHelper.currentView.setCustomGuideView(view1)
                    // The first three steps share LEFT_BOTTOM and CIRCULAR; only the fourth
                    // switches its direction to TOP.
                    val direction = Anchor.LEFT_BOTTOM
                    AppHelper.currentView.setDirection(direction)
                    val shape = ShapeKind.CIRCULAR
                    AppHelper.currentView.setShape(shape)
                    val color = activity.resources.getColor(R.color.shadow)
                    AppHelper.currentView.setBgColor(color)
                    val firstStep = HolderCallback(guideChain, 0)
                    AppHelper.currentView.setOnclickListener(firstStep)
                    // The value returned by bindClickListener is what the chain stores for the
                    // step; the first of these values is later cast back to ToolbarItem and shown.
                    guideChain.firstItem = AppHelper.bindClickListener()
                    AppHelper.currentView = ToolbarItem(activity)
                    AppHelper.currentView.setTargetView(button1)
                    AppHelper.currentView.setCustomGuideView(view2)
                    AppHelper.currentView.setDirection(direction)
                    AppHelper.currentView.setShape(shape)
                    val color1 = activity.resources.getColor(R.color.shadow)
                    AppHelper.currentView.setBgColor(color1)
                    val secondStep = HolderCallback(guideChain, 1)
                    AppHelper.currentView.setOnclickListener(secondStep)
                    guideChain.secondItem = AppHelper.bindClickListener()
                    AppHelper.currentView = ToolbarItem(activity)
                    AppHelper.currentView.setTargetView(button2)
                    AppHelper.currentView.setCustomGuideView(view3)
                    AppHelper.currentView.setDirection(direction)
                    AppHelper.currentView.setShape(shape)
                    val color2 = activity.resources.getColor(R.color.shadow)
                    AppHelper.currentView.setBgColor(color2)
                    val thirdStep = HolderCallback(guideChain, 2)
                    AppHelper.currentView.setOnclickListener(thirdStep)
                    guideChain.thirdItem = AppHelper.bindClickListener()
                    AppHelper.currentView = ToolbarItem(activity)
                    AppHelper.currentView.setTargetView(button3)
                    AppHelper.currentView.setCustomGuideView(view4)
                    val topDirection = Anchor.TOP
                    AppHelper.currentView.setDirection(topDirection)
                    AppHelper.currentView.setShape(shape)
                    val color3 = activity.resources.getColor(R.color.shadow)
                    AppHelper.currentView.setBgColor(color3)
                    val fourthStep = HolderCallback(guideChain, 3)
                    AppHelper.currentView.setOnclickListener(fourthStep)
                    guideChain.fourthItem = AppHelper.bindClickListener()
                    // Only the first step is shown here; the other three are only stored in
                    // guideChain, where the HolderCallback listeners can reach them.
                    val firstGuide = guideChain.firstItem as ToolbarItem
                    firstGuide.show()
                    // apply() writes in the background; the key privacyPolicy is set to true as
                    // soon as the guide starts, not when the user finishes it.
                    MapConfig.settingPrefs.edit().putBoolean("privacyPolicy", true).apply()
                }
                // Runs on both paths, whether the guide was started or skipped.
                activity.continueStartup()
            }
            // Case 2 shows the graphic's "text" attribute as HTML in a WebView inside a
            // non-cancelable description dialog, with a toggle to edit the raw HTML.
            2 -> {
                val activity = third as MainActivity
                val graphic = first as Graphic
                val view1 = second as TextView
                val view2 = LayoutInflater.from(activity).inflate(
                    R.layout.didian_graphic_description, null, false
                )
                val view3 = view2.findViewById<WebView>(R.id.descriptionWeb)
                val view4 = view2.findViewById<TextView>(R.id.btHtmlEdit)
                val text = view2.findViewById<EditText>(R.id.editHtmlView)
                // JavaScript is off and zoom controls are hidden; a wide viewport with overview
                // mode scales the page down to the dialog width.
                view3.settings.javaScriptEnabled = false
                view3.settings.useWideViewPort = true
                view3.settings.loadWithOverviewMode = true
                view3.isHorizontalScrollBarEnabled = false
                view3.settings.setSupportZoom(false)
                view3.settings.builtInZoomControls = false
                view3.settings.displayZoomControls = false
                view3.settings.allowContentAccess = true
                view3.settings.allowFileAccess = true
                // clearCache(true) also removes disk files, so content from an earlier description
                // is not served from cache.
                view3.clearCache(true)
                // The HTML is kept in a Ref so the toggle listener works on the same value that
                // fills the editor below.
                val htmlText = Ref.ObjectRef<Any?>()
                // If the "text" attribute is missing, toString() gives the string "null", and that
                // word is rendered as the description.
                val s = GisUtils.buildLayerHtml(graphic.attributes["text"].toString(), FileType.NONE, "")
                htmlText.element = s
                // loadData treats a '#' as the start of a URL fragment, which would cut the page
                // short; the editor still gets the unmodified string from htmlText.
                view3.loadData(
                    s.replace("\n", "", false).replace("#", "", false),
                    "text/html",
                    "UTF-8"
                )
                view4.setOnClickListener(
                    HtmlToggleClickListener(view3, view4, text, htmlText, 0)
                )
                // Read back from the Ref, so the editor starts with the HTML as built, before
                // newlines and '#' were stripped.
                val b1 = htmlText.element as CharSequence
                text.setText(SpannableStringBuilder(b1))
                val builder = AlertDialog.Builder(activity)
                builder.setTitle("描    述")
                builder.setView(view2)
                builder.setCancelable(false)
                // Confirm goes to MultiActionClickListener with the graphic, the editor and the
                // caller's TextView; because the dialog is not cancelable, only these buttons
                // close it.
                builder.setPositiveButton(
                    "确 认",
                    MultiActionClickListener(graphic, text, view1, 1, 0)
                )
                builder.setNeutralButton("取消", CancelClickListener(8))
                builder.create()
                builder.show()
            }
            // Case 3 opens the per-graphic popup. Bitmap graphics get a short share menu; others
            // get the geometry menu when their WKID is known, and the projection dialog otherwise.
            3 -> {
                val graphic = first as Graphic
                val activity = third as MainActivity
                val button = second as ImageButton
                // The "type" attribute is compared with "BITMAP"; any other value, including a
                // missing one, takes the geometry path.
                if (graphic.attributes["type"] != "BITMAP") {
                    // A graphic that no overlay entry owns keeps its own coordinate system.
                    var layerIndex = activity.getGraphicEpsg(graphic)
                    val overlayMap = activity.overlayMap
                    // The first overlay entry whose overlay is the graphic's overlay wins. For
                    // example, a graphic reporting 4490 on an entry whose index is 4326 is checked
                    // as 4326.
                    for (entry in overlayMap.entries) {
                        if ((entry.value as OverlayLayerConfig).overlay == graphic.graphicsOverlay) {
                            layerIndex = (entry.value as OverlayLayerConfig).index
                            selectedLayer = entry.value as OverlayLayerConfig
                            break
                        }
                    }
                    // Shows a progress overlay in mostly opaque white (alpha 220) before the WKID
                    // check.
                    activity.showProgress(Color.argb(220, 255, 255, 255), 1, false)
                    // Known WKID: build the menu. Unknown WKID: show the projection dialog
                    // instead, so the menu never opens for a graphic without a recognised WKID.
                    if (MapConfig.isKnownWkid(activity, layerIndex)) {
                        val callout: Callout? = activity.callout
                        // With no callout, no menu is shown in this branch.
                        if (callout != null) {
                            // A new CalloutController is built on each click from the activity's
                            // map view, graphic map, counter and worker thread; the !! throws if
                            // the worker thread is not set yet.
                            val menuHandler = CalloutController(
                                activity,
                                activity.mapView,
                                activity.graphicMap,
                                activity.graphicCounter,
                                activity.workerThread!!
                            )
                            val button1 = activity.centerPointButton
                            val graphicList = activity.graphicList
                            // sketchEditor and progressBar are also asserted non-null, so a click
                            // before they exist throws a NullPointerException.
                            val sketchEditor: SketchEditor = activity.sketchEditor!!
                            val layout = activity.navigationTool
                            val drawToolHeight = activity.drawToolLayout.height.toFloat()
                            val layout1: LinearLayout = activity.editButtonLayout
                            val layout2 = activity.drawToolLayout
                            val view2 = activity.statePromptInfo
                            val layerAllSelGraphic = activity.selectedGraphics
                            val button2 = activity.geometryLayerButton
                            val progressBar: ProgressBar = activity.progressBar!!
                            val lengthLabelOverlay: GraphicsOverlay = activity.lengthLabelOverlay
                            val labelOverlay: GraphicsOverlay = activity.labelOverlay
                            // stateRef and graphicRef are passed to both the dismiss listener and
                            // the item listener, so a flag or graphic stored while handling an
                            // item is what the dismiss handler reads.
                            val stateRef = Ref.BooleanRef()
                            val menuContext = menuHandler.context
                            val popup = PopupMenu(menuContext, button)
                            val graphicRef = Ref.ObjectRef<Any?>()
                            graphicRef.element = Graphic()
                            val menuRes: Int
                            // The menu depends on overlay size: more than one graphic gives the
                            // full menu, exactly one gives the reduced menu, and an empty overlay
                            // leaves onClick without a popup.
                            if (graphic.graphicsOverlay.graphics.size > 1) {
                                menuRes = R.menu.geo_more_function_menu
                            } else if (graphic.graphicsOverlay.graphics.size == 1) {
                                menuRes = R.menu.geo_more_one_function_menu
                            } else {
                                return
                            }
                            popup.inflate(menuRes)
                            // Creating points along a line is offered only for polylines.
                            if (graphic.geometry.geometryType != GeometryType.POLYLINE) {
                                popup.menu.findItem(R.id.menuCreatePointAlong).isVisible = false
                            }
                            val lengthGraphic = DidianMainApplication.getInstance().lineGraphic
                            val geoView: GeoView = menuHandler.mapView
                            val item: MenuItem
                            val checked: Boolean
                            // The length item is checked only when the app's current line graphic
                            // is this graphic and the length label overlay is still on the map;
                            // both branches look up the same item.
                            if (lengthGraphic != null) {
                                item = popup.menu.findItem(R.id.menuGeoLength)
                                checked = lengthGraphic == graphic && geoView.graphicsOverlays.contains(lengthLabelOverlay)
                            } else {
                                item = popup.menu.findItem(R.id.menuGeoLength)
                                checked = false
                            }
                            item.isChecked = checked
                            // The field table item is made visible for SHP layers; every matching
                            // entry sets it, and nothing here hides it for other file types.
                            for (entry in overlayMap.entries) {
                                if (graphic.graphicsOverlay == (entry.value as OverlayLayerConfig).overlay &&
                                    (entry.value as OverlayLayerConfig).fileType == FileType.SHP) {
                                    popup.menu.findItem(R.id.menuFieldTable).isVisible = true
                                }
                            }
                            val labelGraphic = DidianMainApplication.getInstance().pointGraphic
                            // The label item follows the same rule as the length item, using the
                            // app's point graphic and the label overlay.
                            labelGraphic?.let {
                                popup.menu.findItem(R.id.menuGeoLabel).isChecked =
                                    it == graphic && geoView.graphicsOverlays.contains(labelOverlay)
                            } ?: run {
                                popup.menu.findItem(R.id.menuGeoLabel).isChecked = false
                            }
                            // Gravity 5 is Gravity.RIGHT, which aligns the popup to the anchor's
                            // right edge.
                            popup.gravity = 5
                            (popup.menu as MenuBuilder).setOptionalIconsVisible(true)
                            popup.show()
                            // SymbolColorPicker handles dismissal with the shared refs.
                            // GeoMenuItemClickListener receives every view, overlay and ref
                            // gathered above, plus the resolved layerIndex.
                            popup.setOnDismissListener(SymbolColorPicker(callout, stateRef, graphicList, graphicRef, menuHandler))
                            popup.setOnMenuItemClickListener(GeoMenuItemClickListener(
                                callout, progressBar, graphic, sketchEditor, menuHandler, layerIndex, overlayMap,
                                layout, drawToolHeight, view2, popup, lengthLabelOverlay, layout1, layout2,
                                graphicList, labelOverlay, layerAllSelGraphic, button1, stateRef, graphicRef, button2
                            ))
                        }
                    } else {
                        val graphic1 = Graphic()
                        // A fresh empty Graphic is passed each time together with the layer found
                        // above. The dialog opens only when a layer was found.
                        selectedLayer?.let { activity.showLayerProjectionDialog(it, layerIndex, graphic1, "selgra") }
                    }
                } else {
                    // Bitmap graphics get their menu anchored to the clicked view. Two
                    // KmzShareListener instances are built with the arguments in opposite order:
                    // one for dismissal and one for item clicks.
                    val popupMenu = PopupMenu(activity, view)
                    popupMenu.inflate(R.menu.geo_more_one_bitmap_menu)
                    popupMenu.gravity = 5
                    (popupMenu.menu as MenuBuilder).setOptionalIconsVisible(true)
                    popupMenu.show()
                    val dismissListener = KmzShareListener(graphic, activity)
                    popupMenu.setOnDismissListener(dismissListener)
                    val itemListener = KmzShareListener(activity, graphic)
                    popupMenu.setOnMenuItemClickListener(itemListener)
                }
            }
            // Case 4 opens the message sound menu; SketchMenuHandler gets the caller's Ref, so any
            // name it stores there is visible to the caller.
            4 -> {
                val activity = third as MainActivity
                val soundName = first as Ref.ObjectRef<Any?>
                val view1 = second as TextView
                val popupMenu = PopupMenu(activity, view)
                popupMenu.menuInflater
                    .inflate(R.menu.mqtt_message_sound, popupMenu.menu)
                popupMenu.gravity = 5
                (popupMenu.menu as MenuBuilder).setOptionalIconsVisible(true)
                popupMenu.show()
                // Dismissing the menu without a choice does nothing.
                val dismissListener = PopupMenu.OnDismissListener { }
                popupMenu.setOnDismissListener(dismissListener)
                val itemListener = SketchMenuHandler(soundName, view1, activity)
                popupMenu.setOnMenuItemClickListener(itemListener)
            }
            // Case 5 clears both lists in place and empties the TextView, so other holders of the
            // same list objects also see them empty.
            5 -> {
                val list = third as MutableList<*>
                val list1 = first as MutableList<*>
                val view1 = second as TextView
                list.clear()
                list1.clear()
                view1.text = ""
            }
            // Case 6 closes the callout and places a picture marker from the drawable at the last
            // tap point, using the configured mark URL and size; callout and tapPoint must both be
            // set or the !! throws.
            6 -> {
                val activity = third as MainActivity
                val drawable = first as BitmapDrawable
                val appSetupInfo = second as MapConfig
                val callout: Callout = activity.callout!!
                callout.dismiss()
                val point: Point = activity.tapPoint!!
                val markUrl = MapConfig.markUrl
                activity.createPictureMarkerSymbolFromDrawable(point, drawable, markUrl, MapConfig.markSize)
            }
            // Case 7 edits the default line text in a dialog prefilled from the TextView; confirm
            // goes to MultiActionClickListener with the config, the editor and the TextView, and
            // cancel just closes the dialog.
            7 -> {
                val activity = third as SettingsActivity
                val view1 = second as TextView
                val appSetupInfo = first as MapConfig
                val builder = AlertDialog.Builder(activity)
                builder.setTitle("默认画线信息")
                val view2 = LayoutInflater.from(activity).inflate(
                    R.layout.stralertdialog, null, false
                )
                val text = view2.findViewById<EditText>(R.id.PlaceName)
                val text1 = view1.text
                text.setText(SpannableStringBuilder(text1))
                // Select-all on focus lets typing replace the old value in one step.
                text.isFocusable = true
                text.setSelectAllOnFocus(true)
                builder.setView(view2)
                builder.setCancelable(false)
                builder.setPositiveButton(
                    "确定",
                    MultiActionClickListener(appSetupInfo, text, view1, 9, 0)
                )
                builder.setNeutralButton("取消", null)
                builder.create()
                builder.show()
            }
            // Case 8 lists basemaps in a RecyclerView, scrolls to the current default and hands
            // the choice to the confirm button.
            8 -> {
                val activity = third as SettingsActivity
                val appSetupInfo = first as MapConfig
                val list = second as ArrayList<List<*>>
                val view1 = LayoutInflater.from(activity).inflate(
                    R.layout.selection_map, null, false
                )
                val view2 = view1.findViewById<RecyclerView>(R.id.selectionBaseMap)
                val manager = LinearLayoutManager(activity)
                // 1 is LinearLayoutManager.VERTICAL.
                manager.orientation = 1
                view2.layoutManager = manager
                val baseMapType = Ref.ObjectRef<Any?>()
                // "3" is used when the stored type is 9, and any other stored value is used as is:
                // 9 gives "3", 5 gives "5". A stored value that is not an integer string makes
                // toInt below throw a NumberFormatException.
                baseMapType.element = "3"
                if (MapConfig.defaultBaseMapType.toString() != "9") {
                    baseMapType.element = MapConfig.defaultBaseMapType.toString()
                }
                val parseInt = (baseMapType.element as String).toInt()
                val applicationContext = activity.applicationContext
                view2.adapter = BasemapAdapter(list, parseInt, applicationContext)
                val adapter = view2.adapter
                (adapter as BasemapAdapter).notifyDataSetChanged()
                // Scrolls to the first row whose first element equals the type string; this is
                // String equality, so if no row matches, the list stays at the top.
                for (i1 in 0 until list.size) {
                    if ((list[i1] as List<*>)[0] == baseMapType.element) {
                        view2.scrollToPosition(i1)
                        break
                    }
                }
                // The click handler gets the same baseMapType Ref as the confirm button, so any
                // value it stores there reaches KmlSaveConfirmListener on confirm.
                val adapter1 = view2.adapter
                (adapter1 as BasemapAdapter).clickListener =
                    MapDataActionHandler(activity, list, baseMapType, view2, 1)
                val builder = AlertDialog.Builder(activity)
                builder.setTitle("底图列表")
                builder.setView(view1)
                builder.setPositiveButton(
                    "确定",
                    KmlSaveConfirmListener(appSetupInfo, activity, baseMapType, list, 4)
                )
                builder.setNeutralButton("取消", null)
                builder.create()
                builder.show()
            }
            9 -> {
                val activity = third as SettingsActivity
                val appSetupInfo = first as MapConfig
                val requestDataLauncher = second as ActivityResultLauncher<Intent>
                val intent = Intent(activity, ProjectionWKID::class.java)
                // Each listed geographic WKID selects the list file to show; for example, 4326
                // passes wgs_1984_wkid.txt. Any other WKID adds no "pcs" extra at all.
                when (MapConfig.gcsWkidId) {
                    4214 -> {
                        intent.putExtra("pcs", "beijing_1954_wkid.txt")
                    }
                    4490 -> {
                        intent.putExtra("pcs", "cgcs_2000_wkid.txt")
                    }
                    4326 -> {
                        intent.putExtra("pcs", "wgs_1984_wkid.txt")
                    }
                    4610 -> {
                        intent.putExtra("pcs", "xian_1980_wkid.txt")
                    }
                    4555 -> {
                        intent.putExtra("pcs", "new_beijing_wkid.txt")
                    }
                }
                // zbx is always 1, whichever branch ran above.
                intent.putExtra("zbx", 1)
                requestDataLauncher.launch(intent)
            }
            // Case 10 is a numeric-value dialog for ShpStyle, titled from the Ref's current
            // element, which must be a non-null CharSequence when clicked or the cast throws.
            10 -> {
                val style = third as ShpStyle
                val widthTitle = first as Ref.ObjectRef<Any?>
                val view1 = second as TextView
                val builder = AlertDialog.Builder(style)
                builder.setTitle(widthTitle.element as CharSequence)
                val view2 = LayoutInflater.from(style).inflate(
                    R.layout.folatalertdialog, null, false
                )
                val text = view2.findViewById<EditText>(R.id.PlaceName)
                val text1 = view1.text
                text.setText(SpannableStringBuilder(text1))
                text.isFocusable = true
                text.setSelectAllOnFocus(true)
                builder.setView(view2)
                // The four-argument MultiActionClickListener form with case 10 receives the
                // editor, the style screen and the TextView.
                builder.setPositiveButton(
                    "确定",
                    MultiActionClickListener(text, style, view1, 10)
                )
                builder.setNeutralButton("取消", null)
                builder.create()
                builder.show()
            }
            else -> {
                // Any other case id opens a line-style chooser offering solid, dashed and dotted;
                // the lineStyle IntRef and the TextView go to the item handler.
                val menuHandler = third as CalloutController
                val lineStyle = first as Ref.IntRef
                val view1 = second as TextView
                val context = menuHandler.context
                val builder = AlertDialog.Builder(context)
                val ss = arrayOf("实线", "虚线", "点")
                builder.setTitle("线样式")
                    .setItems(ss, com.esri.arcgisruntime.internal.security.v_2(9, lineStyle, view1))
                // The list dialog has no buttons; picking an item closes it.
                builder.create().show()
            }
        }
    }
}
