package app.gis.ui

import android.content.Context
import android.icu.util.Calendar
import android.view.View
import androidx.recyclerview.widget.c_2
import callbacks.Callback2
import checks.ValueChecks
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Multipoint
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.mapping.view.MapView
import com.raldetro.app.MainActivity
import com.google.android.material.appbar.AppBarLayout
import com.luck.picture.lib.thread.PictureThreadUtils
import persistence.EventStore
import persistence.EventTask
import scheduling.EventSender
import scheduling.Scheduler
import synchronization.EventSource
import timing.Clock2
import transport.EventBatch
import transport.backend.BackendResponse

class EventSyncTask: EventSource, Callback2 {
    private val context: Any
    private val map: Any
    private val graphicMap: Any
    private var time: Int
    private var executor: Any


    /**
     * This constructor stores UI objects. loadFriends() casts context to Context, so it needs this
     * constructor.
     */
    constructor(
        context: MainActivity,
        mapView: MapView,
        graphicMap: Map<*, *>,
        time: Int,
        saveThread: Thread
    ) {
        this.context = context
        this.map = mapView
        this.graphicMap = graphicMap
        this.time = time
        this.executor = saveThread
    }

    /**
     * The same five fields are reused here. The scheduler goes in context, the response in map,
     * the events in graphicMap, the batch in executor and the attempt count in time. execute()
     * casts them back, so it only works on objects built by this constructor.
     */
    constructor(
        scheduler: Scheduler,
        response: BackendResponse,
        events: Iterable<*>,
        batch: EventBatch,
        attemptCount: Int
    ) {
        context = scheduler
        map = response
        graphicMap = events
        executor = batch
        time = attemptCount
    }

    fun loadFriends(): ArrayList<OnlineFriend> {
        val helper = LocalDatabaseHelper(context as Context)
        val friendsInfo =  helper.writableDatabase.query("mqttuser", arrayOf("userId", "nickName", "notes", "userHeadUrl", "statusCode","isFriend","time"), "isFriend=?", arrayOf("1"), null, null, null)
        val friendsInfo1 = ArrayList<OnlineFriend>()
        val rowCount = friendsInfo.getCount()
        for (i in 0 until rowCount) {
            val onlineFriends = OnlineFriend()
            friendsInfo.moveToPosition(i)
            try {
                val userId_index = friendsInfo.getColumnIndex("userId")
                val nickName_index = friendsInfo.getColumnIndex("nickName")
                val notes_index = friendsInfo.getColumnIndex("notes")
                val avatar_index = friendsInfo.getColumnIndex("userHeadUrl")
                val state_index = friendsInfo.getColumnIndex("statusCode")
                val friend_index = friendsInfo.getColumnIndex("isFriend")
                val time_index = friendsInfo.getColumnIndex("time")
                // A row is kept only if all seven columns resolve. The indexes are the same for
                // every row, so one missing column posts a message once per row.
                if (userId_index > -1 && nickName_index > -1 && notes_index > -1 && avatar_index > -1 && state_index > -1&&friend_index>-1&&time_index>-1) {
                    onlineFriends.userId = friendsInfo.getString(userId_index)
                    onlineFriends.name = friendsInfo.getString(nickName_index)
                    onlineFriends.label = friendsInfo.getString(notes_index)
                    onlineFriends.avatarUrl = friendsInfo.getString(avatar_index)
                    onlineFriends.state = friendsInfo.getInt(state_index)
                    friendsInfo.getInt(friend_index)
                    friendsInfo.getString(time_index)
                    friendsInfo1.add(onlineFriends)
                } else {

                    PictureThreadUtils.runOnUiThread(ShowMessageRunnable(this, 1))
                }
            } catch (e: Exception) {
                println(e)
            }
        }

        return friendsInfo1
    }

    override fun execute(): Any? {
        val scheduler = this.context as Scheduler
        val response = this.map as BackendResponse
        val events = this.graphicMap as Iterable<*>
        val batch = this.executor as EventBatch
        val attemptCount = this.time
        // Status 2 is handled as a failure: every event in the batch gains one attempt, and any
        // event in the table with 16 or more attempts is deleted. For example, an event at 15
        // attempts that fails again reaches 16 and is removed.
        if (response.status == 2) {
            // Count the failed attempt, drop events that failed too often and reschedule.
            val store = scheduler.store as EventStore
            // The SQL runs only when the batch holds at least one event, but the resend below
            // happens either way.
            if (events.iterator().hasNext()) {
                val newPredicate = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + EventStore.idList(events)
                val database = store.database()
                // The transaction makes the increment and the purge commit together or not at all,
                // so no event's count rises without the threshold being applied.
                database.beginTransaction()
                try {
                    database.compileStatement(newPredicate).execute()
                    database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
            (scheduler.sender as EventSender).send(batch, attemptCount + 1, false)
        } else {
            // On success the sent events are deleted outright, with no transaction.
            val store = scheduler.store as EventStore
            if (events.iterator().hasNext()) {
                val predicate = "DELETE FROM events WHERE _id in " + EventStore.idList(events)
                store.database().compileStatement(predicate).execute()
            }
            if (response.status == 1) {
                // The next request time is the clock's now plus the server's wait. For example,
                // 1000 + 30000 gives 31000.
                val time = (scheduler.clock as Clock2).now() + response.nextRequestWaitMillis
                store.runTask(c_2(time, batch))
            }
            // Reschedule while events are still pending for this batch.
            if (store.runTask(EventTask(store, batch, 1)) as Boolean) {
                (scheduler.sender as EventSender).send(batch, 1, true)
            }
        }
        return null
    }

    override fun onClick(view: View?): Boolean {
        // The cast runs first, so a wrong executor type fails with ClassCastException before the
        // final throw. This method never returns normally.
        executor as AppBarLayout.BaseBehavior<*>
        ValueChecks.verify(map)
        throw NullPointerException()
    }

    companion object  {

        /**
         * Each vertex is written as "x,y,z " with a trailing space. Vertices from all parts are
         * joined with no marker between parts.
         */
        @JvmStatic
        fun geometryToText(
            eventSyncTask: EventSyncTask,
            geometry: Geometry,
            i: Int
        ): StringBuilder {
            val geometryType = geometry.getGeometryType()
            when (geometryType) {
                GeometryType.POINT -> {
                    val point = geometry as Point
                    val inStr = StringBuilder("")
                    inStr.append("" + point.x + "," + point.y + "," + point.z + " ")
                    return inStr
                }
                GeometryType.POLYLINE -> {
                    val line = geometry as Polyline
                    val part = line.parts
                    val inStr = StringBuilder("")
                    for (point in part) {
                        val points = point.points
                        for (point1 in points) {
                            inStr.append("" + point1.x + "," + point1.y + "," + point1.z + " ")
                        }
                    }
                    return inStr
                }
                GeometryType.POLYGON -> {
                    val polygon = geometry as Polygon
                    val part1 = polygon.parts
                    val inStr = StringBuilder("")
                    for (point1 in part1) {
                        val points = point1.points
                        for (point in points) {
                            inStr.append("" + point.x + "," + point.y + "," + point.z + " ")
                        }
                    }
                    return inStr
                }
                GeometryType.MULTIPOINT -> {
                    val point = geometry as Multipoint
                    val inStr = StringBuilder("")
                    val point2 = point.points
                    for (point1 in point2) {
                        inStr.append("" + point1.x + "," + point1.y + "," + point1.z + " ")
                    }
                    return inStr
                }
            }

            // Any other geometry type yields the literal text "null".
            return StringBuilder("null");

        }

        /**
         * The fields are YEAR, MONTH plus 1 (months count from zero), DAY_OF_MONTH, HOUR_OF_DAY,
         * MINUTE and SECOND. They are joined without padding, so the key length varies.
         */
        @JvmStatic
        fun currentTimeKey(): String {
            val calendar: Calendar = Calendar.getInstance()
            val sb2 = StringBuilder("")
            sb2.append(
                "" + calendar.get(1) + (calendar.get(2) + 1) + calendar.get(5) +
                        calendar.get(11) + calendar.get(12) + calendar.get(13)
            )
            return sb2.toString()
        }
    }
}
