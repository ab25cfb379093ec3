/*
 * Runs one of six jobs for the map and user screens, chosen by mode, and can be invoked as a plain
 * function object. Mode 0 searches MainActivity's graphics for a text. Mode 2 copies one attribute
 * into a label and adds a label definition to an overlay. Modes 1, 3, 4 and the fallback issue
 * OkHttp requests whose responses go to callback objects. The meaning of owner, input and extra
 * changes with mode, so each caller must pass the types that mode casts to. UI work is posted back
 * through runOnUiThread or left to the callbacks.
 */
package app.ui

import okhttp3.Request
import okhttp3.OkHttpClient
import com.google.gson.Gson
import androidx.recyclerview.widget.RecyclerView
import app.geo.MapConfig
import com.esri.arcgisruntime.arcgisservices.LabelDefinition
import com.esri.arcgisruntime.arcgisservices.LabelingPlacement
import com.esri.arcgisruntime.mapping.labeling.SimpleLabelExpression
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.TextSymbol
import com.raldetro.app.MainActivity
import com.raldetro.app.SettingsActivity
import com.raldetro.app.usersstat.UsersList
import java.net.URLEncoder
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class MapTask(
    private val owner: Any?,
    private val input: Any?,
    private val extra: Any?,
    private val mode: Int
) : () -> Any? {

    // The trailing marker only tells this form apart; owner and input come in swapped order
    constructor(input: Any?, owner: Any?, extra: Any?, mode: Int, marker: Int) : this(owner, input, extra, mode)

    /**
     * Every mode runs only for its side effects and returns Unit.
     */
    override fun invoke(): Any? {
        runTask()
        return Unit
    }

    fun runTask() {
        when (mode) {
            0 -> {
                val activity = owner as MainActivity
                val query = input as String
                val targetList = extra as MutableList<Graphic>
                // A graphic is added once for every JSON value, the name and the geometry JSON
                // that contain query. So targetList may hold it several times, and the reported
                // size counts each addition.
                for ((_, value) in activity.graphicMap) {
                    val g1 = value as Graphic
                    val fdStr = g1.attributes["fieldToJson"].toString()
                    // A missing attribute becomes the string "null" through toString and is
                    // skipped here.
                    if (fdStr != "null" && fdStr.length > 0) {
                        val parser = Gson()
                        try {
                            // The Gson result is discarded. Malformed text throws here and is
                            // caught below, so none of that graphic's keys are checked, but its
                            // name and geometry still are.
                            parser.fromJson(fdStr, Any::class.java)
                            val json = JSONObject(fdStr)
                            val keys = json.keys()
                            while (keys.hasNext()) {
                                val next = keys.next()
                                val value2 = json.getString(next)
                                if (value2.contains(query))
                                    targetList.add(g1)
                            }
                        } catch (e1: Exception) {
                            println("----$e1")
                        }
                    }
                    val name = g1.attributes["name"]
                    if (name.toString().contains(query)) {
                        targetList.add(g1)
                    }
                    val geoStr = g1.geometry.toJson()
                    if (geoStr.contains(query)) {
                        targetList.add(g1)
                    }
                }
                // extra must be an ArrayList, since it is cast to one for the dialog task.
                activity.runOnUiThread(DialogShowTask(activity, targetList.size, targetList as ArrayList<Graphic>))
            }
            // In mode 1 the input is the request URL. The response arrives later through
            // ResponseHandler.
            1 -> {
                val client = OkHttpClient()
                val builder = Request.Builder()
                builder.url(input as String)
                val request = builder.build()
                client.newCall(request).enqueue(
                    ResponseHandler(owner as MainActivity, extra as RecyclerView)
                )
            }
            2 -> {
                val overlay = input as GraphicsOverlay
                val graphics = overlay.graphics
                // m.element holds the JSON key whose value becomes each graphic's label.
                val m = extra as Ref.ObjectRef<*>
                for (g in graphics) {
                    try {
                        val attrMap = g.attributes
                        val fd = attrMap["fieldToJson"]
                        val json = JSONObject(fd.toString())
                        val label = json.get(m.element as String)
                        attrMap["label"] = label
                    } catch (e1: Exception) {
                        println(e1)
                    }
                }
                val activity = owner as MainActivity
                val mapView = activity.getMapView()
                // The instance is discarded; only the static graphicLabel values read below are
                // used.
                MapConfig(activity, 12)
                val textSize = MapConfig.graphicLabelSize
                val textColor = MapConfig.graphicLabelColor
                val haloColor = MapConfig.graphicHaloColor
                val textSymbol = TextSymbol()
                textSymbol.text = ""
                textSymbol.size = textSize
                textSymbol.color = textColor
                textSymbol.outlineColor = textColor
                textSymbol.outlineWidth = 1.0f
                textSymbol.haloColor = haloColor
                textSymbol.haloWidth = 1.0f
                // The expression [label] reads the attribute filled in by the loop above.
                val labelDef = LabelDefinition(SimpleLabelExpression("[label]"), textSymbol)
                labelDef.setUseCodedValues(true)
                labelDef.placement = LabelingPlacement.AUTOMATIC
                overlay.labelDefinitions.add(labelDef)
                // The overlay is shown on the UI thread only after its label definition is added.
                activity.runOnUiThread(ShowOverlayTask(1, overlay, activity))
            }
            3 -> {
                val client = OkHttpClient()
                val builder = Request.Builder()
                builder.url("http://www.maps.example/dd-page/mapDataSource.json")
                val request = builder.build()
                // Modes 3 and 4 fetch the same data source. They differ only in the owner type and
                // the final number given to NetworkResponseHandler, 2 or 3.
                client.newCall(request).enqueue(
                    NetworkResponseHandler(owner as MainActivity, input as ArrayList<Any>, extra as RecyclerView, 2)
                )
            }
            4 -> {
                val client = OkHttpClient()
                val builder = Request.Builder()
                builder.url("http://www.maps.example/dd-page/mapDataSource.json")
                val request = builder.build()
                client.newCall(request).enqueue(
                    NetworkResponseHandler(owner as SettingsActivity, input as ArrayList<Any>, extra as RecyclerView, 3)
                )
            }
            else -> {
                val client = OkHttpClient()
                val builder = Request.Builder()
                // Here input is the user ID and owner is the day; both are URL-encoded as UTF-8
                // before being appended to the query.
                builder.url(
                    "http://www.maps.example/gis_user/connect/usersloginstat.php?userID=" +
                        URLEncoder.encode(input as String, "UTF-8") + "&day=" +
                        URLEncoder.encode(owner as String, "UTF-8")
                )
                val request = builder.build()
                client.newCall(request).enqueue(
                    ActivityResponseCallback(extra as UsersList, 3)
                )
            }
        }
    }
}
