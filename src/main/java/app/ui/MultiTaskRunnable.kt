/*
 * Runs one of several UI follow-up steps selected by kind, and each branch reads the five untyped
 * slots as different objects. The steps are placing a pin marker, finishing a KML load, cleaning
 * up after an overlay change, opening a recipient picker, registering a loaded CXD overlay and
 * filling the user statistics screen. Callers must fill first through fifth in the exact order the
 * matching branch casts them; the secondary constructor does this for kind 1. Every branch touches
 * views, so the runnable has to be run on the main thread. A slot of the wrong type throws
 * ClassCastException, which only kind 4 catches.
 */
package app.ui

import kotlin.jvm.internal.Ref
import android.app.AlertDialog
import android.content.Context
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.geo.MapConfig
import app.gis.ui.EventSyncTask
import app.gis.ui.MapOverlayHelper
import app.gis.ui.OnlineFriend
import app.gis.ui.CalloutController
import app.gis.ui.OnlineFriendAdapter
import app.users.ui.UserInfoDialog
import app.users.ui.UsersAdapter
import app.util.AttributeUtils
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.Callout
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import com.raldetro.app.usersstat.UsersList
import org.json.JSONArray
import java.io.File

/**
 * Runs one of several tasks; [kind] selects the task and how the held values are read.
 */
class MultiTaskRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int
) : Runnable {

    /**
     * Reorders the arguments into the slots kind 1 reads: file name first, progress bar second,
     * KML path third, overlay fourth and activity fifth.
     */
    constructor(
        activity: MainActivity,
        fileName: String,
        mProgressBar: ProgressBar,
        kmlPath: String,
        kmlGraphicsOverlay: GraphicsOverlay
    ) : this(fileName, mProgressBar, kmlPath, kmlGraphicsOverlay, activity, 1)

    override fun run() {
        when (kind) {
            0 -> {
                val pinStarBlueSymbol = first as ListenableFuture<*>
                val point = third as Point
                val mapViewPin = fourth as MapView
                val activity = fifth as MainActivity
                try {
                    // get() blocks until the symbol future completes and throws if loading failed.
                    // That lands in the catch below, which reports the failure both in the log and
                    // as a long toast.
                    val sym = pinStarBlueSymbol.get() as PictureMarkerSymbol
                    // Width and height both take MapConfig.markSize so the pin stays square;
                    // offset and angle are reset so the pin sits unrotated exactly on the point.
                    sym.height = MapConfig.markSize
                    sym.width = MapConfig.markSize
                    sym.offsetY = 0f
                    sym.angle = 0f
                    // Each run adds a new overlay that holds only this one graphic, instead of
                    // adding to an overlay already on the map.
                    mapViewPin.graphicsOverlays.add(GraphicsOverlay().apply {
                        graphics.add(Graphic(point, sym))
                    })
                } catch (e: Exception) {
                    val msg = "Error loading picture marker symbol: ${e.message}"
                    Log.e(MainActivity.TAG, msg)
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
                }
            }

            1 -> {
                val activity = fifth as MainActivity
                // fileName may be null, and the string template then shows the text null in the
                // status line.
                val fileName = first as String?
                val mProgressBar = second as ProgressBar
                val kmlPath = third as String
                val kmlGraphicsOverlay = fourth as GraphicsOverlay
                activity.loadingContainer().visibility = View.VISIBLE
                activity.statusText.text = "  加载完成：${fileName}  "
                mProgressBar.visibility = View.GONE
                // Recorded before zooming, so the file counts as open even when the zoom below
                // fails.
                activity.appOpenFile.add(File(kmlPath).absolutePath)

                try {
                    // ✅ 设置视野范围（Zoom to extent）
                    activity.mapView().setViewpointAsync(Viewpoint(kmlGraphicsOverlay.extent))
                }catch (e: Exception) {

                    // A failing zoom is only printed; the status text still reports the load as
                    // complete.
                    val msg = AttributeUtils.formatError( "=============", e)
                    println(msg)
                }
            }

            2 -> {
                val progressBar = first as ProgressBar
                val graphicsOverlay = second as GraphicsOverlay
                val menuHandler = third as CalloutController
                val mgeometryLayer = fourth as ImageButton
                val mCalloutLayer = fifth as Callout
                progressBar.visibility = View.GONE
                val mapView = menuHandler.mapView
                // An overlay left with no graphics is taken off the map so empty layers do not
                // pile up.
                if (graphicsOverlay.graphics.isEmpty()) {
                    mapView.graphicsOverlays.remove(graphicsOverlay)
                }

                // The layer button is hidden only once no overlays of any kind remain, not merely
                // when this overlay was removed.
                if (mapView.graphicsOverlays.size < 1) {
                    mgeometryLayer.visibility = View.GONE
                }

                // The callout is closed whenever it is showing, regardless of whether an overlay
                // was removed.
                if (mCalloutLayer.isShowing) {
                    mCalloutLayer.dismiss()
                }
            }

            // Same dialog as kind 5, except the handler is a GeoMenuHandler and the recipient
            // handler gets mode 2.
            3 -> {
                val progressBar = first as ProgressBar
                val menuHandler = second as CalloutController
                // The same list object goes to both the adapter and the recipient handler, so both
                // work on the same entries.
                val userList = third as ArrayList<OnlineFriend>
                val graphicJson = fourth as List<String>
                val layerName = fifth as Ref.ObjectRef<String>
                progressBar.visibility = View.GONE
                // selectedUser is a fresh mutable holder that starts empty, while layerName comes
                // from the caller as a holder; both are handed to the recipient handler.
                val selectedUser = Ref.ObjectRef<String>()
                selectedUser.element = ""

                val ctx = menuHandler.context
                val view = LayoutInflater.from(ctx).inflate(R.layout.mqtt_user_entry, null, false)
                val listUser = view.findViewById<RecyclerView>(R.id.selectionMqttUser)!!

                val domFriendDlg = AlertDialog.Builder(ctx)
                domFriendDlg.setTitle("发送给点友")
                domFriendDlg.setView(view)
                domFriendDlg.create()
                // show() returns the dialog instance that is passed to the handler. The list
                // inside is given its layout manager and adapter only after the dialog is already
                // on screen.
                val showDialog = domFriendDlg.show()

                val layoutManager = LinearLayoutManager(ctx)
                layoutManager.orientation = RecyclerView.VERTICAL
                listUser.layoutManager = layoutManager

                // The adapter is created around userList and ctx; the click listener is attached
                // only after this, so it must be set before any item can report a selection.
                listUser.adapter = OnlineFriendAdapter(userList, ctx)

                (listUser.adapter as OnlineFriendAdapter).notifyDataSetChanged()

                (listUser.adapter as OnlineFriendAdapter).listener =
                    RecipientActionHandler(
                        selectedUser,
                        userList,
                        showDialog,
                        menuHandler,
                        graphicJson,
                        layerName,
                        2
                    )
            }

            4 -> {
                val graphicsOverlay = first as GraphicsOverlay
                val layerLoader = second as MapOverlayHelper
                val file = third as File
                val fileName = fourth as String
                // fifth maps keys to graphics; it is merged into the helper's graphicMap only when
                // the overlay is kept.
                val cxdgraphicMap = fifth as Map<String, Graphic>
                val mapView = layerLoader.mapView
                val statusText = layerLoader.statePromptInfo
                try {
                    // An empty overlay is neither added nor registered; in that case the only
                    // effect is clearing the status text.
                    if (graphicsOverlay.graphics.size > 0) {
                        mapView.graphicsOverlays.add(graphicsOverlay)
                        // 4326 is the WGS 84 geographic code. Both the code and its description
                        // are stored in the layer config.
                        val spatialReference = MapConfig.getGcsDescription(layerLoader.context, 4326)
                        // The layer name keeps the text before the first dot and drops spaces and
                        // colons, e.g. "my:map 1.cxd" gives "my:map 1", then "my:map1", then
                        // "mymap1".
                        val layerInfo = OverlayLayerConfig(
                            file.absolutePath,
                            fileName.split(".")[0].split(".")[0].replace(" ", "").replace(":", ""),
                            0,
                            4326,
                            FileType.CXD,
                            0,
                            spatialReference,
                            null,
                            "UTF-8",
                            graphicsOverlay
                        )
                        // Each layer is stored under a fresh key from the activity. The helper's
                        // context must be MainActivity, or the cast throws and the catch shows the
                        // abort text.
                        layerLoader.overlayMap[(layerLoader.context as MainActivity).createLayerKey()] = layerInfo
                        // Zooms to the overlay's extent only after registration, so the map moves
                        // only for overlays that were kept.
                        mapView.setViewpointAsync(Viewpoint(graphicsOverlay.extent))
                        layerLoader.graphicMap.putAll(cxdgraphicMap)
                        layerLoader.layerButton.visibility = View.VISIBLE
                        layerLoader.openFiles.add(file.absolutePath)
                    }
                    // Reached whether or not the overlay had graphics. An exception skips this
                    // line, but steps already done stay done, e.g. an overlay already added to the
                    // map remains there.
                    statusText.text = ""
                } catch (e: Exception) {
                    statusText.text = "  意外终止!  "
                }
            }

            // Same dialog as kind 3, except the handler is a EventSyncTask and the
            // recipient handler gets mode 1.
            5 -> {
                val progressBar = first as ProgressBar
                val menuHandler = second as EventSyncTask
                val userList = third as ArrayList<OnlineFriend>
                val graphicJson = fourth as List<String>
                val layerName = fifth as Ref.ObjectRef<String>
                progressBar.visibility = View.GONE
                val selectedUser = Ref.ObjectRef<String>()
                selectedUser.element = ""

                // The handler's context is cast to Context before being used for inflating the
                // layout and building the dialog.
                val ctx = menuHandler.context as Context
                val cview = LayoutInflater.from(ctx).inflate(R.layout.mqtt_user_entry, null, false)
                val selectionMqttUser = cview.findViewById<RecyclerView>(R.id.selectionMqttUser)!!

                val domFriendDlg = AlertDialog.Builder(ctx)
                domFriendDlg.setTitle("发送给点友")
                domFriendDlg.setView(cview)
                domFriendDlg.create()
                // As in kind 3, the dialog is visible before its list has a layout manager, an
                // adapter or a listener.
                val showDialog = domFriendDlg.show()

                val layoutManager = LinearLayoutManager(ctx)
                layoutManager.orientation = RecyclerView.VERTICAL
                selectionMqttUser.layoutManager = layoutManager

                selectionMqttUser.adapter = OnlineFriendAdapter(userList, ctx)

                (selectionMqttUser.adapter as OnlineFriendAdapter).notifyDataSetChanged()

                (selectionMqttUser.adapter as OnlineFriendAdapter).listener =
                    RecipientActionHandler(
                        selectedUser,
                        userList,
                        showDialog,
                        menuHandler,
                        graphicJson,
                        layerName,
                        1
                    )
            }

            else -> {
                // Any kind other than 0 to 5 lands here. first must be the UsersList screen, and
                // the three integer holders are read once, so later changes to them do not update
                // the summary.
                val appUsers = first as UsersList
                val infoList = second as JSONArray
                val activeDL = third as Ref.IntRef
                val newDL = fourth as Ref.IntRef
                val newDS = fifth as Ref.IntRef
                // The !! throws if the screen's layout has no userList_recycler view.
                val recyclerView = appUsers.findViewById<RecyclerView>(R.id.userList_recycler)!!
                val layoutManager = LinearLayoutManager(appUsers)
                layoutManager.orientation = RecyclerView.VERTICAL
                recyclerView.layoutManager = layoutManager

                // Pass the JSONArray to the adapter
                recyclerView.adapter = UsersAdapter(infoList, appUsers.todayText, appUsers)

                (recyclerView.adapter as UsersAdapter).notifyDataSetChanged()

                // The summary is HTML with labels in grey and numbers in red. The total is
                // infoList.length(), e.g. 12 entries with counters 5, 7 and 3 show a total of 12,
                // then active 5 plus new 7, then 3 sponsored.
                val todayUsersReport = "<font color='#4B4B4B'>当日总登录:</font><font color='#FB0000'>" +
                        "${infoList.length()} </font>人" +
                        "<font color='#4B4B4B'>&nbsp;&nbsp;(活跃:</font><font color='#FB0000'>" +
                        "${activeDL.element} </font><font color='#4B4B4B'>+新增:</font><font color='#FB0000'>" +
                        "${newDL.element} </font>)<font color='#4B4B4B'>&nbsp;&nbsp;&nbsp;&nbsp;其中资助:</font><font color='#FB0000'>" +
                        "${newDS.element} </font>人"
                // When summaryText is null the summary is skipped, but the list and the info
                // dialog are still set up.
                appUsers.summaryText?.text =
                    Html.fromHtml(todayUsersReport, Html.FROM_HTML_MODE_COMPACT)

                (recyclerView.adapter as UsersAdapter).infoDialog =
                    UserInfoDialog(infoList, appUsers)
            }
        }
    }
}
