/*
 * Defers one of two UI jobs as a Runnable, with the job chosen by which constructor built it. Both
 * constructors store their arguments in fields typed Any, and run casts them back according to
 * mode. Mode 0 hides the progress bar and installs MapTapListener only if the map is already
 * LOADED; otherwise it does nothing, so the caller has to run it again later. Mode 1 hides the
 * loading view, shows a dialog of online users and attaches a GraphicShareSender to the list. The
 * Ref boxes are shared mutable holders, so values the listeners write into them are visible to the
 * code that passed them in.
 */
package app.ui

import kotlin.jvm.internal.Ref
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gis.ui.OnlineFriendAdapter
import app.geo.MapConfig
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.view.MapView
import com.raldetro.app.MainActivity
import com.raldetro.app.R

class MapReadyOrUserDialogTask : Runnable {
    /**
     * The fields do not follow argument order: selCadPcs goes to thirdArg and appSetupInfo goes to
     * fourthArg. run reads them back with the same pairing.
     */
    constructor(mapView : MapView, cadSpinKit : ProgressBar, activity: MainActivity, gcsView : Ref.IntRef, appSetupInfo : MapConfig, selCadPcs : Ref.IntRef) {
        this.mode = 0
        this.firstArg = mapView
        this.secondArg = cadSpinKit
        this.activity = activity
        this.gcsView = gcsView
        this.fourthArg = appSetupInfo
        this.thirdArg = selCadPcs
    }

    /**
     * Here gcsView holds selectUserFlag, so that field's meaning depends on mode.
     */
    constructor(
        activity: MainActivity, userOnlineArray : ArrayList<String>, selectUserGid: Ref.ObjectRef<String?>, selectUserFlag : Ref.IntRef, tempGraphicsList: List<Map<String, String>>, geometryLayerName : Ref.ObjectRef<String?>
    ) {
        this.mode = 1
        this.activity = activity
        this.firstArg = userOnlineArray
        this.secondArg = selectUserGid
        this.gcsView = selectUserFlag
        this.thirdArg = tempGraphicsList
        this.fourthArg = geometryLayerName
    }

    val mode: Int
    val firstArg : Any
    val secondArg : Any
    val thirdArg : Any
    val fourthArg : Any
    val activity: MainActivity
    override fun run() {
        when(mode) {
            0 -> {
                val mapView = firstArg as MapView
                val cadSpinKit = secondArg as ProgressBar
                val appSetupInfo = fourthArg as MapConfig
                val selCadPcs = thirdArg as Ref.IntRef
                // If the map is not loaded yet, nothing is changed and the spinner stays visible.
                if (mapView.map.loadStatus === LoadStatus.LOADED) {
                    cadSpinKit.visibility = View.GONE
                    mapView.setOnTouchListener(
                        MapTapListener(
                            activity,
                            mapView,
                            gcsView,
                            appSetupInfo,
                            selCadPcs
                        )
                    )
                }
            }

            else -> {
                val userOnlineArray = firstArg as ArrayList<String>
                val selectUserGid = secondArg as Ref.ObjectRef<String?>
                val tempGraphicsList = thirdArg as List<Map<String, String>>
                val geometryLayerName = fourthArg as Ref.ObjectRef<String?>
                // The safe call skips the step when loadingView is null.
                activity.loadingView?.visibility = View.GONE
                val mqttUserEntryView =
                    LayoutInflater.from(activity).inflate(R.layout.mqtt_user_entry, null, false)
                val mqttUserEntry = AlertDialog.Builder(activity)
                mqttUserEntry.setTitle("发送给点友")
                mqttUserEntry.setView(mqttUserEntryView)
                mqttUserEntry.create()
                // show() returns the AlertDialog, which is handed to GraphicShareSender together
                // with the shared Refs.
                val userEntry = mqttUserEntry.show()
                val userSelectRecycleView =
                    mqttUserEntryView.findViewById<RecyclerView>(R.id.selectionMqttUser)!!
                val layoutManager = LinearLayoutManager(activity)
                layoutManager.orientation = RecyclerView.VERTICAL
                userSelectRecycleView.layoutManager = layoutManager
                // The adapter keeps the same list instance that is passed to the sender.
                userSelectRecycleView.adapter = OnlineFriendAdapter(userOnlineArray, activity)
                (userSelectRecycleView.adapter as OnlineFriendAdapter).notifyDataSetChanged()
//                传递消息事件
                val adapter = userSelectRecycleView.adapter as OnlineFriendAdapter
                adapter.setListener(
                    GraphicShareSender(
                        selectUserGid,
                        userOnlineArray,
                        gcsView,
                        userEntry,
                        activity,
                        tempGraphicsList,
                        geometryLayerName
                    )
                )
            }
        }
    }

    /**
     * Although it is declared after run, this field is set by both constructors before run can be
     * called.
     */
    val gcsView : Ref.IntRef
}
