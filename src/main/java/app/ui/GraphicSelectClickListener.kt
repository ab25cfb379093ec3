/*
 * Handles clicks for several screens through one View.OnClickListener. The mode, fixed by the
 * constructor, picks one action: loading a coordinate-system wkid list into a RecyclerView,
 * sending a follow request through MyMqttService, confirming the clearing of selected graphics,
 * opening a bottom-sheet style editor for the selection, or applying an edited polygon style on a
 * background thread. The six untyped slots hold each mode's inputs, and onClick casts them back,
 * so a listener built with the wrong objects fails with a ClassCastException on click. The style
 * editor chains the modes: its polygon confirm button is itself a listener of mode 5, which
 * reaches the last branch.
 */
package app.ui

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.gis.ui.CalloutController
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.mapping.view.Callout
import com.esri.arcgisruntime.mapping.view.Graphic
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import app.gis.ui.*
import com.raldetro.app.gis_tools.MyMqttService
import com.luck.picture.lib.thread.PictureThreadUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.jvm.internal.Ref
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.util.CommonUtils

/**
 * Click listener shared by several views; [mode] selects the action and
 * the meaning of the captured values.
 */
class GraphicSelectClickListener : View.OnClickListener {
    @JvmField val mode: Int
    /**
     * What each slot holds depends on mode, as the casts in onClick show; for example third is the
     * MainActivity in mode 0, the CalloutController in mode 2 and the ProgressBar in mode 5.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?
    @JvmField val sixth: Any?

    constructor(view: TextView, m: Ref.IntRef, owner: Any?, n: Ref.IntRef, array: Ref.ObjectRef<*>, recyclerView: RecyclerView, id: Int) {
        // Slots are filled in parameter order, which matches what modes 0 and 2 read; owner must
        // be a MainActivity for mode 0 and a CalloutController for mode 2.
        this.mode = id
        first = view
        second = m
        third = owner
        fourth = n
        fifth = array
        sixth = recyclerView
    }

    /**
     * The third parameter is stored in fourth and the fourth in third, so callers pass values in
     * the order first, second, fourth, third; the mode 5 listener built in mode 4 passes
     * fillColorSet third, which lands in fourth, and progressBar fourth, which lands in third.
     */
    constructor(first: Any?, second: Any?, fourth: Any?, third: Any?, fifth: Any?, sixth: Any?, id: Int) {
        this.mode = id
        this.first = first
        this.second = second
        this.fourth = fourth
        this.third = third
        this.fifth = fifth
        this.sixth = sixth
    }

    /**
     * Fixes mode 1 and stores the follow data where mode 1 reads it back; focusUserId stays a Ref,
     * so its element is read at click time, not when the listener is built.
     */
    constructor(focusUserId: Ref.ObjectRef<*>, userId: String?, myNotes: String?, userHeadUrl: String?, nickName: String?, activity: MainActivity) {
        this.mode = 1
        first = userId
        second = myNotes
        third = activity
        fourth = userHeadUrl
        fifth = focusUserId
        sixth = nickName
    }

    /**
     * Needed because the casts to Ref.ObjectRef<Any?>, List<Graphic> and MutableList<Graphic>
     * cannot check the type argument at runtime; only the raw class is verified.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View?) {
        // Modes 0 to 4 have their own branches; every other value, including the 5 that mode 4
        // gives its polygon confirm button, goes to the last branch.
        when (this.mode) {
            // Load the wkid list for the chosen coordinate system and refresh the list
            0 -> {
                val loadingText = first as TextView
                val zbx = second as Ref.IntRef
                val activity = third as MainActivity
                val tempWkid = fourth as Ref.IntRef
                val pcsList = fifth as Ref.ObjectRef<Any?>
                val recyclerView = sixth as RecyclerView
                loadingText.visibility = View.VISIBLE
                // v is the clicked view and must be non-null here, otherwise the !! throws before
                // the file is read.
                v!!.visibility = View.GONE
                zbx.element = 1
                // The asset is opened outside the try, so only errors while reading reach the
                // toast below; an error when opening propagates out of onClick.
                val b = activity.assets.open(MainActivity.wkidFile(tempWkid.element))
                var line = ""
                try {
                    BufferedReader(InputStreamReader(b)).use {
                        // Each readLine overwrites line, so only the last line of the file is
                        // kept; a file holding "a,b" then "c,d" yields the list [c, d].
                        do {
                            val t: String? = it.readLine()
                            if (null != t) {
                                line = t
                            } else break
                        } while (true)
                    }
                } catch (e: Exception) {
                    // After a read error the code still goes on with the last line read so far.
                    Toast.makeText(activity, "读取文件出错：$e", Toast.LENGTH_SHORT).show()
                }
                // An empty file leaves line empty, and split then returns one empty string, so the
                // list has a single blank entry.
                val list = line.split(",")
                // A new mutable list replaces the Ref's element, so every holder of the same
                // ObjectRef sees the new list rather than an edit of the old one.
                pcsList.element = list.toTypedArray().toMutableList()
                activity.runOnUiThread(
                    RefreshAdapterRunnable(
                        recyclerView,
                        pcsList,
                        0
                    )
                )
            }
            // Send a follow request to the focused user
            1 -> {
                val focusUserId = fifth as Ref.ObjectRef<*>
                val userId = first as String?
                val myNotes = second as String?
                val userHeadUrl = fourth as String?
                val nickName = sixth as String?
                val activity = third as MainActivity
                // The request is skipped only when the focus id equals the empty string; a null
                // element is not equal to it and is still passed to sendToUser.
                if (focusUserId.element != "") {
                    // Values are escaped as JSON string content. A null value is written as the
                    // text "null" inside the quotes.
                    val payload = codec.MessageCodec.encode("{\"msgType\":\"FOLLOW\",\"ID\":\"${CommonUtils.jsonText(userId)}\",\"statusCode\":1,\"notes\":\"${CommonUtils.jsonText(myNotes)}\",\"userHeadUrl\":\"${CommonUtils.jsonText(userHeadUrl)}\",\"nickName\":\"${CommonUtils.jsonText(nickName)}\"}")
                    MyMqttService.sendToUser(payload, focusUserId.element as String?)
                }
                // The toast appears whether or not a request was sent.
                Toast.makeText(activity, "你的请求已发送", Toast.LENGTH_LONG).show()
            }
            // Same as mode 0, with the file name chosen from the wkid here
            2 -> {
                val loadingText = first as TextView
                val zbx = second as Ref.IntRef
                val handler = third as CalloutController
                val tempWkid = fourth as Ref.IntRef
                val pcsList = fifth as Ref.ObjectRef<Any?>
                val recyclerView = sixth as RecyclerView
                loadingText.visibility = View.VISIBLE
                v!!.visibility = View.GONE
                zbx.element = 1
                // Only these five wkids have a file; wkid 4490, for example, opens
                // cgcs_2000_wkid.txt, and any other value gives an empty name.
                val fileName = when (tempWkid.element) {
                    4555 -> "new_beijing_wkid.txt"
                    4214 -> "beijing_1954_wkid.txt"
                    4610 -> "xian_1980_wkid.txt"
                    4490 -> "cgcs_2000_wkid.txt"
                    4326 -> "wgs_1984_wkid.txt"
                    else -> ""
                }
                // The assets come from the CalloutController's context, since this mode holds no
                // MainActivity.
                val context = handler.context
                val b = context.assets.open(fileName)
                var line = ""
                // Read as in mode 0: only the last line survives, and a read error shows a toast
                // and the code carries on.
                try {
                    BufferedReader(InputStreamReader(b)).use {
                        do {
                            val t: String? = it.readLine()
                            if (null != t) {
                                line = t
                            } else break
                        } while (true)
                    }
                } catch (e: Exception) {
                    Toast.makeText(context, "读取文件出错：$e", Toast.LENGTH_SHORT).show()
                }
                val list = line.split(",")
                pcsList.element = list.toTypedArray().toMutableList()
                // The refresh is posted through PictureThreadUtils with refresh code 3, where mode
                // 0 uses the activity and code 0.
                PictureThreadUtils.runOnUiThread(
                    RefreshAdapterRunnable(
                        recyclerView,
                        pcsList,
                        3
                    )
                )
            }
            // Ask before clearing the selected graphics
            3 -> {
                // Slots as laid out by the second constructor: the graphic list arrives in third
                // and the callout in fourth.
                val handler = first as CalloutController
                val graphic = second as Graphic
                val callout = fourth as Callout
                val list = third as List<Graphic>
                val progressBar = fifth as ProgressBar
                val button = sixth as ImageButton
                // The positive button hands the clearing to ActionClickListener2 action 7. The neutral
                // button has no listener, so it only closes the dialog.
                AlertDialog.Builder(handler.context)
                    .setMessage("要清除选择的图形吗？")
                    .setPositiveButton(
                        "确定",
                        ActionClickListener2(
                            7,
                            button,
                            graphic,
                            callout,
                            list,
                            progressBar,
                            handler
                        )
                    )
                    .setNeutralButton("取消", null)
                    .create().show()
            }
            // Show the style editor for the selected graphics
            4 -> {
                // The list is read from third and the graphic from fourth, following the swap made
                // by the second constructor.
                val callout = first as Callout
                val handler = second as CalloutController
                val graphic = fourth as Graphic
                val list = third as MutableList<Graphic>
                val progressBar = fifth as ProgressBar
                val allSelState = sixth as Ref.BooleanRef
                // The callout is closed before anything else, also on the paths below that return
                // without showing the sheet.
                if (callout.isShowing()) {
                    callout.dismiss()
                }
                val context = handler.context
                val dialog = BottomSheetDialog(context)
                val LayoutExt = LayoutInflater.from(context)
                // The point layout is inflated first, and its size, color and confirm views serve
                // the POINT and MULTIPOINT branches; the polygon and polyline branches replace
                // styleView and look up their own views.
                var styleView = LayoutExt.inflate(R.layout.allselgeopointstyle, null, false)
                val styleSizeSet = styleView.findViewById<TextView>(R.id.styleSizeSetup)
                val styleColorSet = styleView.findViewById<ImageView>(R.id.styleColorSetup)
                val styleResultSet = styleView.findViewById<LinearLayout>(R.id.styleSetupOk)
                styleResultSet.setOnTouchListener(ButtonTouchListener(0))
                when (graphic.geometry.geometryType) {
                    GeometryType.POLYGON -> {
                        styleView = LayoutExt.inflate(R.layout.allselgeopolygonstyle, null, false)
                        val fillColorSet = styleView.findViewById<ImageView>(R.id.fillColorSetup)
                        // Colors are read back through their string form, so the attribute must
                        // hold an integer color; a missing value becomes "null" and toInt throws.
                        fillColorSet.setBackgroundColor("${graphic.attributes["fillColor"]}".toInt())
                        val lineWidthSet = styleView.findViewById<TextView>(R.id.styleSizeSetup)
                        lineWidthSet.text = "${graphic.attributes["outLineWidth"]}"
                        val lineColorSet = styleView.findViewById<ImageView>(R.id.styleColorSetup)
                        lineColorSet.setBackgroundColor("${graphic.attributes["outLineColor"]}".toInt())
                        // This val shadows the point layout's styleResultSet, so the listeners go
                        // on the polygon layout's confirm view.
                        val styleResultSet = styleView.findViewById<LinearLayout>(R.id.styleSetupOk)
                        styleResultSet.setOnTouchListener(ButtonTouchListener(2))
                        // Codes here: width dialog 1, line color 1, fill color 2; the confirm view
                        // gets a mode 5 GraphicSelectClickListener that reads these three views
                        // back when pressed.
                        lineWidthSet.setOnClickListener(LineWidthDialogListener(handler, lineWidthSet, 1))
                        lineColorSet.setOnClickListener(
                            SymbolStyleClickListener2(
                                handler, graphic, lineColorSet, 1
                            )
                        )
                        fillColorSet.setOnClickListener(
                            SymbolStyleClickListener2(
                                handler, graphic, fillColorSet, 2
                            )
                        )
                        styleResultSet.setOnClickListener(
                            GraphicSelectClickListener(
                                lineWidthSet,
                                lineColorSet,
                                fillColorSet,
                                progressBar,
                                list,
                                graphic,
                                5
                            )
                        )
                    }
                    GeometryType.POLYLINE -> {
                        styleView = LayoutExt.inflate(R.layout.allselgeopolylinestyle, null, false)
                        val style = styleView.findViewById<TextView>(R.id.sel_all_line_style)
                        // lineStyle is stored as an Int or a String. Codes other than 0,
                        // 1 and 2 keep L_SOLID.
                        val lStyle = graphic.attributes["lineStyle"].toString().toInt()
                        var lineStyle = LineStyle.L_SOLID
                        when (lStyle) {
                            0 -> lineStyle = LineStyle.L_SOLID
                            2 -> lineStyle = LineStyle.L_DOT
                            1 -> lineStyle = LineStyle.L_LONG_DASH
                        }
                        style.setText(lineStyle.label)
                        val lineWidthSet = styleView.findViewById<TextView>(R.id.lstyleWidthSetup)
                        lineWidthSet.text = "${graphic.attributes["lineWidth"]}"
                        val lineColorSet = styleView.findViewById<ImageView>(R.id.lstyleColorSetup)
                        lineColorSet.setBackgroundColor("${graphic.attributes["lineColor"]}".toInt())
                        val styleResultSet = styleView.findViewById<LinearLayout>(R.id.styleSetupOk)
                        styleResultSet.setOnTouchListener(ButtonTouchListener(1))
                        // The IntRef starts at the stored code even outside 0 to 2; a stored 5
                        // shows as L_SOLID but stays 5 here unless another style is chosen.
                        val seletedLineStyle = Ref.IntRef()
                        seletedLineStyle.element = lStyle // the style the 线型 row shows, until another is chosen
                        val linearLayout = styleView.findViewById<LinearLayout>(R.id.polyline_layout_style)
                        // The same IntRef goes to this ActionClickListener with code 11 and to the
                        // confirm handler, so the confirm handler reads whatever value the shared
                        // Ref holds when pressed.
                        linearLayout.setOnClickListener(
                            ActionClickListener(
                                handler, seletedLineStyle, style, 11
                            )
                        )
                        lineWidthSet.setOnClickListener(LineWidthDialogListener(handler, lineWidthSet, 0))
                        lineColorSet.setOnClickListener(
                            SymbolStyleClickListener2(
                                handler, graphic, lineColorSet, 0
                            )
                        )
                        styleResultSet.setOnClickListener(ClickActionHandler(
                            lineWidthSet,
                            lineColorSet,
                            progressBar,
                            list,
                            seletedLineStyle))
                    }
                    // Each point kind uses its own codes for the size dialog, color picker and
                    // confirm listener: POINT 2, 4, 1; TEXT 4, 5, 2; MTEXT 5, 6, 3. Any other type
                    // leaves the point layout's size, color and confirm views without click
                    // listeners, but the sheet still opens.
                    GeometryType.POINT -> when (graphic.attributes["type"]) {
                        "POINT" -> {
                            styleSizeSet.text = "${graphic.attributes["pointSize"]}"
                            styleColorSet.setBackgroundColor("${graphic.attributes["pointColor"]}".toInt())
                            styleSizeSet.setOnClickListener(LineWidthDialogListener(handler, styleSizeSet, 2))
                            styleColorSet.setOnClickListener(
                                SymbolStyleClickListener2(
                                    handler, graphic, styleColorSet, 4
                                )
                            )
                            styleResultSet.setOnClickListener(MeasureClickListener(styleSizeSet, styleColorSet, progressBar, list, graphic, 1))
                        }
                        "ICON" -> {
                            // ICON returns before the sheet is shown, leaving only this toast.
                            Toast.makeText(context, "暂时不支持编辑样式", Toast.LENGTH_SHORT).show()
                            return
                        }
                        "TEXT" -> {
                            styleSizeSet.text = "${graphic.attributes["textSize"]}"
                            styleColorSet.setBackgroundColor("${graphic.attributes["textColor"]}".toInt())
                            styleSizeSet.setOnClickListener(LineWidthDialogListener(handler, styleSizeSet, 4))
                            styleColorSet.setOnClickListener(
                                SymbolStyleClickListener2(
                                    handler, graphic, styleColorSet, 5
                                )
                            )
                            styleResultSet.setOnClickListener(MeasureClickListener(styleSizeSet, styleColorSet, progressBar, list, graphic, 2))
                        }
                        "MTEXT" -> {
                            styleSizeSet.text = "${graphic.attributes["textSize"]}"
                            styleColorSet.setBackgroundColor("${graphic.attributes["textColor"]}".toInt())
                            styleSizeSet.setOnClickListener(LineWidthDialogListener(handler, styleSizeSet, 5))
                            styleColorSet.setOnClickListener(
                                SymbolStyleClickListener2(
                                    handler, graphic, styleColorSet, 6
                                )
                            )
                            styleResultSet.setOnClickListener(MeasureClickListener(styleSizeSet, styleColorSet, progressBar, list, graphic, 3))
                        }
                        else -> {
                        }
                    }
                    // Multipoints reuse the point layout with the pointSize and pointColor
                    // attributes and codes 3, 3, 0; any geometry type not handled here returns
                    // without a sheet.
                    GeometryType.MULTIPOINT -> {
                        styleSizeSet.text = "${graphic.attributes["pointSize"]}"
                        styleColorSet.setBackgroundColor("${graphic.attributes["pointColor"]}".toInt())
                        styleSizeSet.setOnClickListener(LineWidthDialogListener(handler, styleSizeSet, 3))
                        styleColorSet.setOnClickListener(
                            SymbolStyleClickListener2(
                                handler, graphic, styleColorSet, 3
                            )
                        )
                        styleResultSet.setOnClickListener(MeasureClickListener(styleSizeSet, styleColorSet, progressBar, list, graphic, 0))
                    }
                    else -> return
                }
                // Looked up in whichever layout styleView ends up as, so every layout used here
                // needs a graphicLayerSize view; three selected graphics show "(3)".
                val styleTitle = styleView.findViewById<TextView>(R.id.graphicLayerSize)
                styleTitle.text = "(" + list.size + ")"
                dialog.setContentView(styleView)
                // DismissResetListener is given allSelState and the graphic and runs whenever the
                // sheet closes.
                dialog.setOnDismissListener(DismissResetListener(allSelState, graphic))
                dialog.show()
            }
            // Apply the edited polygon style to the selected graphics in the background
            else -> {
                // Reached by mode 5 from the polygon editor: width text in first, line color in
                // second, progress bar in third, fill color in fourth.
                val sizeText = first as TextView
                val lineColorView = second as ImageView
                val fillColorView = fourth as ImageView
                val applyProgress = third as ProgressBar
                val list = fifth as List<Graphic>
                val graphic = sixth as Graphic
                // The width text must parse as a float, such as "2.5"; other text throws
                // NumberFormatException before the progress bar appears.
                val size = sizeText.text.toString().toFloat()
                // The color views need a ColorDrawable background, which setBackgroundColor in
                // mode 4 provides; the colors are read on the click thread so the worker gets
                // plain values.
                val lineColor = (lineColorView.background as ColorDrawable).color
                val fillColor = (fillColorView.background as ColorDrawable).color
                applyProgress.visibility = View.VISIBLE
                // ApplyLineSymbolTask's invoke runs as the Runnable of a new thread, so onClick
                // returns at once; the progress bar shown above is handed to the task.
                Thread(
                    ApplyLineSymbolTask(
                        list,
                        graphic,
                        lineColor,
                        size,
                        fillColor,
                        applyProgress
                    )::invoke
                ).start()
            }
        }
    }
}
