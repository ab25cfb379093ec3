/*
 * Holds a MainActivity, a MapView, a shared map of graphics keyed by string, an id counter and a
 * thread, all supplied through the constructor. loadFriends reads the rows flagged as friends from
 * the mqttuser table into OnlineFriend objects, and posts a ShowMessageRunnable to the UI thread
 * for any row that lacks an expected column. The companion helpers keep no state: geometryToText
 * flattens a geometry's vertices into "x,y,z " text, and currentTimeKey builds a digit string from
 * the current local time.
 */
package app.gis.ui

import android.content.Context
import android.icu.util.Calendar
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Multipoint
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.MapView
import com.raldetro.app.MainActivity
import com.luck.picture.lib.thread.PictureThreadUtils

class EventSyncTask {
    @JvmField val context: MainActivity
    @JvmField val mapView: MapView
    @JvmField val graphicMap: MutableMap<String, Graphic>
    /**
     * Seeded from the constructor's time argument rather than starting at zero.
     */
    @JvmField var idCounter: Int
    @JvmField var thread: Thread


    constructor(
        context: MainActivity,
        mapView: MapView,
        graphicMap: MutableMap<String, Graphic>,
        time: Int,
        saveThread: Thread
    ) {
        this.context = context
        this.mapView = mapView
        this.graphicMap = graphicMap
        this.idCounter = time
        this.thread = saveThread
    }

    /**
     * A row with a missing column is skipped and triggers message 1 instead, and a row that throws
     * is printed and skipped, so one bad row never stops the loop.
     */
    fun loadFriends(): ArrayList<OnlineFriend> {
        val helper = DiDianDatabaseHelper(context)
        // The selection argument "1" limits the cursor to rows whose isFriend column equals 1.
        val friendsInfo =  helper.writableDatabase.query("mqttuser", arrayOf("userId", "nickName", "notes", "userHeadUrl", "statusCode","isFriend","time"), "isFriend=?", arrayOf("1"), null, null, null)
        val friendsInfo1 = ArrayList<OnlineFriend>()
        val rowCount = friendsInfo.getCount()
        for (i in 0 until rowCount) {
            val onlineFriends = OnlineFriend()
            // The cursor is positioned explicitly for each index from 0 to count - 1 before any
            // column is read.
            friendsInfo.moveToPosition(i)
            try {
                val userId_index = friendsInfo.getColumnIndex("userId")
                val nickName_index = friendsInfo.getColumnIndex("nickName")
                val notes_index = friendsInfo.getColumnIndex("notes")
                val avatar_index = friendsInfo.getColumnIndex("userHeadUrl")
                val state_index = friendsInfo.getColumnIndex("statusCode")
                val friend_index = friendsInfo.getColumnIndex("isFriend")
                val time_index = friendsInfo.getColumnIndex("time")
                // getColumnIndex returns -1 for an absent column, so every one of the seven
                // indexes must be valid before the row is read.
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

        // The cursor is closed before its helper. The returned list holds copied strings and ints,
        // so it stays usable afterwards.
        friendsInfo.close()
        helper.close()
        return friendsInfo1
    }

    companion object  {

        /**
         * Polyline and polygon parts are joined with no separator, so part boundaries and polygon
         * closure are lost. For example, the point (1.0, 2.0, 0.0) gives "1.0,2.0,0.0 ", and every
         * vertex ends with a trailing space.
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
                    // The leading "" makes each + a string concatenation rather than numeric
                    // addition of the coordinates.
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
                else -> {}
            }

            // Other geometry types, such as envelopes, produce the literal text "null" rather than
            // a null reference.
            return StringBuilder("null");

        }

        @JvmStatic
        fun currentTimeKey(): String {
            val calendar: Calendar = Calendar.getInstance()
            val sb2 = StringBuilder("")
            // The fields are YEAR, MONTH (zero-based, hence + 1), DAY_OF_MONTH, HOUR_OF_DAY,
            // MINUTE and SECOND. The leading "" turns the sum into concatenation. Values are not
            // zero-padded, so month 1 with day 12 and month 11 with day 2 both yield "112", and
            // distinct times can share a key.
            sb2.append(
                "" + calendar.get(1) + (calendar.get(2) + 1) + calendar.get(5) +
                        calendar.get(11) + calendar.get(12) + calendar.get(13)
            )
            return sb2.toString()
        }
    }
}
