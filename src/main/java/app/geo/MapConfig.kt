/*
 * Keeps login and settings state in companion fields filled from two SharedPreferences files, plus
 * coordinate-system lookups, graphic creation and JSON export, preview bitmaps and Glide hooks. A
 * Context constructor must run first: a kind other than 12 binds userPrefs and loads user fields,
 * kind 12 binds settingPrefs and loads settings, and the save helpers need the matching
 * preferences bound. The wkid helpers parse the last line of a text asset into comma-separated
 * entries of slash-separated fields and signal failure by a toast and the string "null" or a
 * sentinel number. kind also picks the Glide loader and nickname source.
 */
package app.geo

import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.ImageView
import android.widget.Toast
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Multipoint
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.StringLoader
import com.bumptech.glide.load.model.stream.UrlLoader
import com.bumptech.glide.load.resource.bytes.BytesResource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.bumptech.glide.util.pool.FactoryPools
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.Buffer
import java.util.concurrent.Executors
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * One class is a Glide model-loader factory, a GIF-to-bytes transcoder and a pool factory at once,
 * while its companion object holds the shared state and static helpers; instances differ only in
 * kind, which steers build, currentNickName and the Context constructor.
 */
class MapConfig : ModelLoaderFactory<Any, Any>, ResourceTranscoder<GifDrawable, ByteArray>, FactoryPools.Factory<Any> {
    /**
     * Selects behaviour per instance: 0 makes build return a StringLoader and any other value a
     * UrlLoader, 11 makes currentNickName read nickName, and 12 makes the Context constructor load
     * settings instead of user data. The no-argument constructor sets 2.
     */
    var kind : Int = 0

    companion object {
        @JvmField var instance: MapConfig? = null
        /**
         * Bound only by the Context constructor when kind is not 12; until then the user save
         * helpers below throw UninitializedPropertyAccessException because the lateinit property
         * is still unset.
         */
        lateinit var userPrefs: SharedPreferences
        /**
         * Login fields copied from app_user_info each time a Context constructor with a non-12
         * kind runs. The save helpers write the file but never touch these fields, so a saved
         * value shows here only after the next such construction.
         */
        @JvmField var accessToken: String? = null
        @JvmField var userId: String? = null
        @JvmField var signType: String? = null
        @JvmField var nickName: String? = null
        @JvmField var userHeadUrl: String? = null
        @JvmField var loginGold: Int = 0
        @JvmField var onOff: Boolean? = null
        @JvmField var tempLoginDate: String? = null

        /**
         * Bound only by the Context constructor with kind 12; JvmStatic exposes it to Java as a
         * static member. saveStoragePermission fails with UninitializedPropertyAccessException
         * until that has run.
         */
        @JvmStatic lateinit var settingPrefs: SharedPreferences
        /**
         * Setting fields loaded in the kind-12 branch of the Context constructor; the nullable
         * Booleans and Strings stay null, and numbers stay 0, until that load runs, after which
         * each holds the stored value or the default given there.
         */
        @JvmField var privacyPolicy: Boolean? = null
        @JvmField var firstLaunch: Boolean? = null
        @JvmField var locationSetting: Boolean? = null
        @JvmField var sketchInfoSetting: Boolean? = null
        @JvmField var exitLongitude: Float = 0.0f
        @JvmField var exitLatitude: Float = 0.0f
        @JvmField var settingZyzwx: Int = 0
        @JvmField var markSize: Float = 0.0f
        @JvmField var markStyle: String? = null
        @JvmField var markUrl: String? = null
        @JvmField var shpStyle: Int = 0
        @JvmField var pcsWkidId: Int = 0
        @JvmField var gcsWkidId: Int = 0
        @JvmField var graphicLabelSize: Float = 0.0f
        @JvmField var graphicLabelColor: Int = 0
        @JvmField var graphicHaloColor: Int = 0
        @JvmField var cameraPermission: Boolean? = null
        @JvmField var storagePermission: Boolean? = null
        @JvmField var searchRange: String? = null
        @JvmField var tempPlaceName: String? = null
        @JvmField var drawTool: Boolean? = null
        @JvmField var compassEnabled: Boolean? = null
        @JvmField var magnifierEnabled: Boolean? = null
        @JvmField var fileDir: String? = null
        @JvmField var latLongEnabled: Boolean? = null
        @JvmField var messageSound: String? = null
        @JvmField var settingNickName: String? = null
        @JvmField var mqttSoundSwitch: Boolean? = null
        @JvmField var clearChatHistory: Boolean? = null
        @JvmField var messageSoundName: String? = null
        @JvmField var appInfoCode: Int = 0

        /**
         * Drawing defaults for new points, lines and polygons, read with the other kind-12
         * settings; sizes are Floats and colours Ints, matching the SharedPreferences getters used
         * for them.
         */
        @JvmField var pointSize: Float = 0.0f
        @JvmField var pointColor: Int = 0
        @JvmField var pointStyle: Int = 0
        @JvmField var lineSize: Float = 0.0f
        @JvmField var lineColor: Int = 0
        @JvmField var lineStyle: Int = 0
        @JvmField var polygonLineSize: Float = 0.0f
        @JvmField var polygonLineColor: Int = 0
        @JvmField var polygonLineStyle: Int = 0
        @JvmField var polygonColor: Int = 0
        @JvmField var polygonStyle: Int = 0
        /**
         * Default value is JSON with keys "0", "1" and "2", each giving point, polyline and
         * lineout colour and size plus a polygon colour.
         */
        @JvmField var shpStyleJson: String? = null
        @JvmField var shpCharset: String? = null
        @JvmField var gcsWkidName: String? = null
        @JvmField var pcsWkidName: String? = null
        @JvmField var defaultBaseMapType: String? = null
        @JvmField var customTypeInfo: String? = null
        @JvmField var backupMap: String? = null

        /**
         * JvmName makes each helper appear to Java as setX, so Java callers use it like a property
         * setter. Every helper writes with apply(), which updates the in-memory preferences at
         * once and saves to disk in the background, so a read right after sees the new value.
         */
        @JvmName("setSignType")
        @JvmStatic fun saveSignType(signType: String?) {
            userPrefs.edit().putString("signType", signType).apply()
        }
        @JvmName("setAccessToken")
        @JvmStatic fun saveAccessToken(token: String?) {
            userPrefs.edit().putString("access_token", token).apply()
        }
        @JvmName("setStoragePermission")
        @JvmStatic fun saveStoragePermission(storagePermissions: Boolean?) {
            // The !! throws NullPointerException on a null argument before anything is written;
            // saveOnOff below behaves the same way.
            settingPrefs.edit().putBoolean("storagePermissions", storagePermissions!!).apply()
        }
        @JvmName("setNickName")
        @JvmStatic fun saveNickName(nickName: String?) {
            userPrefs.edit().putString("nickName", nickName).apply()
        }
        @JvmName("setUserHeadUrl")
        @JvmStatic fun saveUserHeadUrl(userHeadUrl: String?) {
            userPrefs.edit().putString("userHeadUrl", userHeadUrl).apply()
        }
        @JvmName("setOnOff")
        @JvmStatic fun saveOnOff(onOff: Boolean?) {
            userPrefs.edit().putBoolean("onoff", onOff!!).apply()
        }
        @JvmName("setSex")
        @JvmStatic fun saveSex(sex: Int) {
            userPrefs.edit().putInt("sex", sex).apply()
        }
        @JvmName("setLoginGold")
        @JvmStatic fun saveLoginGold(loginGold: Int) {
            userPrefs.edit().putInt("loginGold", loginGold).apply()
        }
        @JvmName("setTempLoginDate")
        @JvmStatic fun saveTempLoginDate(tempLoginDate: String?) {
            userPrefs.edit().putString("tempLoginDate", tempLoginDate).apply()
        }
        @JvmName("setGrade")
        @JvmStatic fun saveGrade(grade: Int) {
            userPrefs.edit().putInt("grade", grade).apply()
        }
        @JvmName("setUserId")
        @JvmStatic fun saveUserId(userId: String?) {
            userPrefs.edit().putString("userId", userId).apply()
        }

        /**
         * A getter that builds a fresh list on every access, so a caller's edits are lost on the
         * next read. Each inner list holds an id string, a title, a description and an image path,
         * in that order; the ids are strings like defaultBaseMapType, whose default is "3".
         */
        val baseMapList: MutableList<MutableList<String>>
            get() = mutableListOf(
                mutableListOf("0", "高清卫星图", "    以世界卫星图像为基础图层的栅格底图,无标注。", "/ddbasemap/map0.jpg"),
                mutableListOf("1", "高清标注卫星图", "    以世界卫星图像（栅格）作为基础层，标注（矢量）作为参考层的复合底图。", "/ddbasemap/map1.jpg"),
                mutableListOf("2", "天地图地形晕渲", "    使用高程作为艺术山体阴影（栅格）,它的渲染方式与带有地势类似，并使用标注（矢量）作为参考层的复合底图。", "/ddbasemap/map3.jpg"),
                mutableListOf("3", "天地图卫星地图", "    标准卫星图像为基础图层的栅格底图。", "/ddbasemap/map00.jpg"),
                mutableListOf("4", "天地图标注卫星地图", "    以卫星图像（栅格）作为基础层，标签（矢量）作为参考层的复合底图。", "/ddbasemap/map4.jpg"),
                mutableListOf("5", "天地图平面地图", "    矢量底图是由天地图托管并使用，街道地图制图样式渲染的开放街道地图数据的一个版本。", "/ddbasemap/map5.jpg"),
                mutableListOf("6", "天地图黑色境界图", "    该底图适合加载dwg、dxf文件数据，使用深色风格背景，将天地图全球境界图为参考层。", "/ddbasemap/map8.jpg")
            )

        /**
         * Returns the name field of the pcs_wkid.txt entry whose wkid matches, or the literal
         * string "null", not a Kotlin null, when none matches or parsing fails. The asset is
         * opened before the try, so a missing file throws to the caller without the toast.
         */
        @JvmStatic fun getPcsDescription(context: Context, wkid: Int): String {
            val input: InputStream = context.assets.open("pcs_wkid.txt")
            try {
                var text: String = ""
                //读取本地文件的最后一行
                BufferedReader(InputStreamReader(input)).use { reader ->
                    reader.readLines().forEach {
                        // Each line overwrites text, so only the asset's last line is parsed. An
                        // empty asset leaves text empty; splitting gives one empty entry,
                        // textSplit[1] then throws IndexOutOfBoundsException and the catch returns
                        // "null".
                        text = it
                    }
                }
                val textSplitList: List<String> = text.split(',').toList()
                //根据"/"分离的第1部分匹配wkid
                for (i in textSplitList.indices) {
                    val textSplit = textSplitList[i].split("/").toList()
                    // Comparison is by string, so field "4527" matches wkid 4527 while a field
                    // with spaces or leading zeros never does. An entry with fewer than three
                    // slash fields throws here or at the return and ends in the catch, stopping
                    // the scan.
                    if (textSplit[1] == wkid.toString()) {
                        return textSplit[2]
                    }
                }
                return "null"
            } catch (e: Exception) {
                // Toast.makeText needs a thread with a Looper, so on a plain background thread
                // this line throws instead of returning "null".
                Toast.makeText(context, "读取坐标系文件出错：${e}", Toast.LENGTH_SHORT).show()
                return "null"
            }
        }

        /**
         * Builds a multi-line description. Pure geographic wkids are looked up in gcs_wkid.txt,
         * with the projection and meridian lines set to fixed placeholder text. Wkids in the
         * projected ranges get a fixed geographic line plus the two lines of
         * getProjectionDescription. Anything else gives the string "null".
         */
        @JvmStatic fun getGcsDescription(context: Context, wkid: Int): String {
            //地理坐标系本身，不含中央经线和投影坐标系
            if (wkid == 4326 || wkid == 4490 || wkid == 4610 || wkid == 4214 || wkid == 4555) {
                val input: InputStream = context.assets.open("gcs_wkid.txt")
                try {
                    var text: String = ""
                    //读取本地文件的最后一行
                    BufferedReader(InputStreamReader(input)).use { reader ->
                        reader.readLines().forEach {
                            text = it
                        }
                    }
                    val textSplitList: List<String> = text.split(',').toList()
                    //根据"/"分离的第1部分匹配wkid
                    for (i in textSplitList.indices) {
                        val textSplit = textSplitList[i].split('/').toList()
                        if (textSplit[1] == wkid.toString()) {
                            return "地理坐标系：${textSplit[2]}\n" + "投影坐标系：无\n" + "中央经线：无"
                        }
                    }
                    return "null"
                } catch (e: Exception) {
                    Toast.makeText(context, "读取坐标系文件出错：${e}", Toast.LENGTH_SHORT).show()
                    return "null"
                }
            } else if (wkid in 4491..4554) { //判断是否为国家2000坐标系统
                return "地理坐标系：GCS_China_Geodetic_Coordinate_System_2000\n" + getProjectionDescription(
                        context,
                        wkid
                )
            } else if (wkid in 4568..4589) { //判断是否为新北京坐标系统
                return "地理坐标系：GCS_New_Beijing\n" + getProjectionDescription(context, wkid)
            } else if (wkid in 4652..4822) { //判断是否为新北京坐标系统
                return "地理坐标系：GCS_New_Beijing\n" + getProjectionDescription(context, wkid)
            } else if (wkid in 2327..2390) { //判断是否为西安80坐标系统
                return "地理坐标系：GCS_Xian_1980\n" + getProjectionDescription(context, wkid)
            } else if (wkid in 2401..2442) { //判断是否为北京54坐标系统
                return "地理坐标系：GCS_Beijing_1954\n" + getProjectionDescription(context, wkid)
            } else if (wkid == 3857 || wkid == 3395) { //判断是否为WGS84坐标系统
                return "地理坐标系：GCS_WGS_1984\n" + getProjectionDescription(context, wkid)
            } else
            {
                return "null"
            }
        }

        /**
         * Reverse lookup from a name in tip to its wkid. It returns -1 when nothing matches and no
         * guess applies, and 0 after a read or parse failure, so the two sentinels tell a missing
         * name from a failed read.
         */
        @JvmStatic fun lookupWkid(context: Context, tip: String, assetsFile: String, type: String): Int {
            val input: InputStream = context.assets.open(assetsFile)
            try {
                var text: String = ""
                //读取本地文件的最后一行
                BufferedReader(InputStreamReader(input)).use { reader ->
                    reader.readLines().forEach {
                        text = it
                    }
                }
                val textSplitList: List<String> = text.split(',').toList()
                var wkid: Int = -1
                //根据"/"分离的第2部分匹配名称
                for (i in textSplitList.indices) {
                    val textSplit = textSplitList[i].split("/").toList()
                    // Exact, case-sensitive match on the name field, and break keeps the first
                    // match in file order. A non-numeric wkid field throws NumberFormatException
                    // from toInt and the catch returns 0.
                    if (textSplit[2] == tip) {
                        wkid = textSplit[1].toInt()
                        break
                    }
                }
                //未找到时按名称推断地理坐标系（国家2000，北京54、WGS84、西安80、new_beijing）
                if (wkid == -1 && type == "GCS") {
                    if (tip.contains("2000") || tip.contains("CGCS")) {
                        return 4490
                    } else if (tip.contains("1954") || tip.contains("54")) {
                        return 4214
                    } else if (tip.contains("1984") || tip.contains("84") || tip.contains("WGS")) {
                        return 4326
                    } else if (tip.contains("1980") || tip.contains("80")) {
                        return 4610
                    } else if (tip.contains("New_Beijing") || tip.contains("New") || tip.contains("new")) {
                        return 4555
                    }
                }
                // Reached with the matched wkid, or with -1 when type is not "GCS" or none of the
                // substrings occur in tip.
                return wkid
            } catch (e: Exception) {
                Toast.makeText(context, "读取坐标系文件出错：${e}", Toast.LENGTH_SHORT).show()
                return 0
            }
        }

        /**
         * Runs the same scan as getPcsDescription over pcs_wkid.txt but only reports whether the
         * wkid is listed. Read or parse errors also give false after a toast, so false does not
         * prove the wkid is absent.
         */
        @JvmStatic fun isKnownWkid(context: Context, wkid: Int): Boolean {
            val input: InputStream = context.assets.open("pcs_wkid.txt")
            try {
                var text: String = ""
                //读取本地文件的最后一行
                BufferedReader(InputStreamReader(input)).use { reader ->
                    reader.readLines().forEach {
                        text = it
                    }
                }
                val textSplitList: List<String> = text.split(',').toList()
                //根据"/"分离的第1部分匹配wkid
                for (i in textSplitList.indices) {
                    val textSplit = textSplitList[i].split("/").toList()
                    if (textSplit[1] == wkid.toString()) {
                        return true
                    }
                }
                return false
            } catch (e: Exception) {
                Toast.makeText(context, "读取坐标系文件出错：${e}", Toast.LENGTH_SHORT).show()
                return false
            }
        }

        /**
         * Works like getPcsDescription but also returns field 3, the central meridian, on a second
         * line; getGcsDescription appends this text to its geographic line. An entry with only
         * three fields throws at textSplit[3] and lands in the catch, even when its wkid matched.
         */
        @JvmStatic fun getProjectionDescription(context: Context, wkid: Int): String {
            val input: InputStream = context.assets.open("pcs_wkid.txt")
            try {
                var text: String = ""
                //读取本地文件的最后一行
                BufferedReader(InputStreamReader(input)).use { reader ->
                    reader.readLines().forEach {
                        text = it
                    }
                }
                val textSplitList: List<String> = text.split(',').toList()
                //根据"/"分离的第1部分匹配wkid
                for (i in textSplitList.indices) {
                    val textSplit = textSplitList[i].split("/").toList()
                    if (textSplit[1] == wkid.toString()) {
                        return "投影坐标系：${textSplit[2]}\n" + "中央经线：${textSplit[3]}"
                    }
                }
                return "null"
            } catch (e: Exception) {
                Toast.makeText(context, "读取坐标系文件出错：${e}", Toast.LENGTH_SHORT).show()
                return "null"
            }
        }

        /**
         * Builds a point graphic with a square picture symbol of side markSize and a fixed
         * attribute set. The angle argument is stored only as the rotation attribute; the symbol
         * itself is drawn with angle 0.
         */
        @JvmStatic fun createPictureGraphic(
                id: String, lyrNa: String?, point: Point?, drawable: BitmapDrawable?, markUrl: String?,
                markSize: Float, txt: String?, color: Int, north: Double, south: Double, east: Double, west: Double, angle: Float, source: String?
        ): Graphic {

            // get() blocks the calling thread until the asynchronous symbol creation completes,
            // and throws ExecutionException if that creation failed.
            val symbol = PictureMarkerSymbol.createAsync(drawable).get()
            symbol.height = markSize
            symbol.width = markSize
            symbol.offsetY = 0f
            symbol.angle = 0f

            val graphic = Graphic(point, symbol)
            val attributes = graphic.attributes
            attributes["id"] = id
            attributes["name"] = lyrNa
            attributes["text"] = txt
            attributes["markScale"] = 1.0f
            attributes["markUrl"] = markUrl
            attributes["layerName"] = "图形层".replace(" ", "")
            attributes["color"] = color
            // graphicToJson exports POINT-geometry graphics only when type is TEXT, MTEXT or
            // POINT, so a graphic made here with "BITMAP" exports as an empty string.
            attributes["type"] = "BITMAP"
            attributes["source"] = source
            attributes["north"] = north
            attributes["south"] = south
            attributes["east"] = east
            attributes["west"] = west
            attributes["rotation"] = angle
            attributes["markSize"] = markSize
            // Stored as the string "null" because graphicToJson writes fieldToJson without quotes,
            // so this value comes out as a JSON null.
            attributes["fieldToJson"] = "null"
            attributes["markStyle"] = "DEFAULT"
            attributes["geometryType"] = "POINT"
            return graphic
        }

        /**
         * Serialises one graphic as a JSON object by string concatenation. The geometry type and
         * the type attribute choose the field set, and the geometry is projected to wkid 4326 and
         * embedded via the ArcGIS toJson. Unquoted attributes are written with their toString, so
         * they must already hold JSON literals; a missing attribute prints as null. Returns an
         * empty string for geometry types not handled below.
         */
        @JvmStatic fun graphicToJson(mgraphic: Graphic, lyrIdTemp: String, lyrNaTemp: String): String {
            var json = ""
            if (mgraphic.geometry.geometryType == GeometryType.MULTIPOINT)
            {
                // Multipoints and points use SpatialReference.create(4326), while polygons and
                // lines use getWgs84(); both refer to wkid 4326, so all coordinates come out in
                // longitude and latitude.
                val geometry = GeometryEngine.project(mgraphic.geometry, SpatialReference.create(4326)) as Multipoint
                json += "{"

                json += "\"id\":\"${mgraphic.attributes["id"]}\","
                // Only the multipoint branch passes name and text through CommonUtils.jsonText;
                // the other branches just drop newline characters from them.
                json += "\"name\":\"${app.util.CommonUtils.jsonText(mgraphic.attributes["name"].toString().filterNot { it == '\n' })}\","

                json += "\"pointColor\":${mgraphic.attributes["pointColor"]},"
                json += "\"text\":\"${app.util.CommonUtils.jsonText(mgraphic.attributes["text"].toString().filterNot { it == '\n' })}\","
                json += "\"pointSize\":${mgraphic.attributes["pointSize"]},"
                json += "\"angle\":${mgraphic.attributes["angle"]},"
                // layerKey is written without quotes, so lyrIdTemp must be a number or another
                // JSON literal for the object to parse.
                json += "\"layerKey\":${lyrIdTemp},"
                json += "\"layerName\":\"${lyrNaTemp.filterNot { it == '\n' }}\","
                json += "\"type\":\"${mgraphic.attributes["type"]}\","

                json += "\"fieldToJson\":${mgraphic.attributes["fieldToJson"]},"
                json += "\"pointStyle\":${mgraphic.attributes["pointStyle"]},"
                json += "\"geometryType\":${mgraphic.attributes["geometryType"]},"

                json += "\"coordinate\":${geometry.toJson()}"

                json += "}"

            }
            else if (mgraphic.geometry.geometryType == GeometryType.POLYGON)
            {
                val geometry = GeometryEngine.project(mgraphic.geometry, SpatialReferences.getWgs84()) as Polygon
                // Polygons with type CIRCLE also get cX, cY and radius; radius is copied unchanged
                // from the attribute, with no projection applied.
                if (mgraphic.attributes["type"] == "CIRCLE" ) {
                    // The extent centre is taken in the graphic's own spatial reference and only
                    // then projected, so for a planar circle cX and cY are that planar centre
                    // expressed in degrees.
                    val centerPoint =
                            GeometryEngine.project(
                                    mgraphic.geometry.extent.center,
                                    SpatialReference.create(4326)
                            ) as Point
                    //type为CIRCLE的graphic要多添加几个字段，例如中心的经纬度、半径等
                    json += "{"
                    json += "\"id\":\"${mgraphic.attributes["id"]}\","
                    json += "\"name\":\"${mgraphic.attributes["name"].toString().filterNot { it == '\n' }}\","
                    json += "\"outLineColor\":${mgraphic.attributes["outLineColor"]},"
                    json += "\"outLineWidth\":${mgraphic.attributes["outLineWidth"]},"
                    json += "\"outLineStyle\":${mgraphic.attributes["outLineStyle"]},"
                    json += "\"fillColor\":${mgraphic.attributes["fillColor"]},"
                    json += "\"fillStyle\":${mgraphic.attributes["fillStyle"]},"
                    json += "\"geometryType\":${mgraphic.attributes["geometryType"]},"
                    json += "\"layerKey\":${lyrIdTemp},"
                    json += "\"layerName\":\"${lyrNaTemp.filterNot { it == '\n' }}\","
                    json += "\"type\":\"${mgraphic.attributes["type"]}\","
                    json += "\"cX\":${centerPoint.x},"
                    json += "\"cY\":${centerPoint.y},"
                    json += "\"radius\":${mgraphic.attributes["radius"]},"

                    json += "\"fieldToJson\":${mgraphic.attributes["fieldToJson"]},"

                    json += "\"coordinate\":${geometry.toJson()}"

                    json += "}"
                }
                else {
                    json += "{"
                    json += "\"id\":\"${mgraphic.attributes["id"]}\","
                    json += "\"name\":\"${mgraphic.attributes["name"].toString().filterNot { it == '\n' }}\","

                    json += "\"outLineColor\":${mgraphic.attributes["outLineColor"]},"
                    json += "\"outLineWidth\":${mgraphic.attributes["outLineWidth"]},"
                    json += "\"outLineStyle\":${mgraphic.attributes["outLineStyle"]},"
                    json += "\"fillColor\":${mgraphic.attributes["fillColor"]},"
                    json += "\"fillStyle\":${mgraphic.attributes["fillStyle"]},"
                    json += "\"geometryType\":${mgraphic.attributes["geometryType"]},"
                    json += "\"layerKey\":${lyrIdTemp},"
                    json += "\"layerName\":\"${lyrNaTemp.filterNot { it == '\n' }}\","
                    json += "\"type\":\"${mgraphic.attributes["type"]}\","

                    json += "\"fieldToJson\":${mgraphic.attributes["fieldToJson"]},"

                    json += "\"coordinate\":${geometry.toJson()}"

                    json += "}"
                }
            }
            else if (mgraphic.geometry.geometryType == GeometryType.POLYLINE)
            {
                val geometry = GeometryEngine.project(mgraphic.geometry, SpatialReferences.getWgs84()) as Polyline
                // Polylines can also carry type CIRCLE and then get the same centre and radius
                // fields, but with line colour, width and style keys instead of outline and fill
                // keys.
                if (mgraphic.attributes["type"] == "CIRCLE" ) {
                    val centerPoint =
                            GeometryEngine.project(
                                    mgraphic.geometry.extent.center,
                                    SpatialReference.create(4326)
                            ) as Point
                    //type为CIRCLE的graphic要多添加几个字段，例如中心的经纬度、半径等
                    json += "{"
                    json += "\"id\":\"${mgraphic.attributes["id"]}\","
                    json += "\"name\":\"${mgraphic.attributes["name"].toString().filterNot { it == '\n' }}\","
                    json += "\"lineColor\":${mgraphic.attributes["lineColor"]},"
                    json += "\"lineWidth\":${mgraphic.attributes["lineWidth"]},"
                    json += "\"lineStyle\":${mgraphic.attributes["lineStyle"]},"
                    json += "\"geometryType\":${mgraphic.attributes["geometryType"]},"
                    json += "\"layerKey\":${lyrIdTemp},"
                    json += "\"layerName\":\"${lyrNaTemp.filterNot { it == '\n' }}\","
                    json += "\"type\":\"${mgraphic.attributes["type"]}\","
                    json += "\"cX\":${centerPoint.x},"
                    json += "\"cY\":${centerPoint.y},"
                    json += "\"radius\":${mgraphic.attributes["radius"]},"

                    json += "\"fieldToJson\":${mgraphic.attributes["fieldToJson"]},"

                    json += "\"coordinate\":${geometry.toJson()}"

                    json += "}"
                }
                else {
                    json += "{"
                    json += "\"id\":\"${mgraphic.attributes["id"]}\","
                    json += "\"name\":\"${mgraphic.attributes["name"].toString().filterNot { it == '\n' }}\","

                    json += "\"lineColor\":${mgraphic.attributes["lineColor"]},"
                    json += "\"lineWidth\":${mgraphic.attributes["lineWidth"]},"
                    json += "\"lineStyle\":${mgraphic.attributes["lineStyle"]},"
                    json += "\"geometryType\":${mgraphic.attributes["geometryType"]},"
                    json += "\"layerKey\":${lyrIdTemp},"
                    json += "\"layerName\":\"${lyrNaTemp.filterNot { it == '\n' }}\","
                    json += "\"type\":\"${mgraphic.attributes["type"]}\","

                    json += "\"fieldToJson\":${mgraphic.attributes["fieldToJson"]},"

                    json += "\"coordinate\":${geometry.toJson()}"
                    json += "}"
                }
            }
            else if (mgraphic.geometry.geometryType == GeometryType.POINT)
            {
                // Point geometry is exported only for types TEXT, MTEXT and POINT; text points add
                // text size and colour, halo, offset and angle fields. Both point forms end with a
                // newline after the closing brace, unlike the other geometry kinds.
                if (mgraphic.attributes["type"] == "TEXT" || mgraphic.attributes["type"] == "MTEXT") {
                    val geometry = GeometryEngine.project(mgraphic.geometry, SpatialReference.create(4326)) as Point
                    json += "{"

                    json += "\"id\":\"${mgraphic.attributes["id"]}\","
                    json += "\"name\":\"${mgraphic.attributes["name"].toString().filterNot { it == '\n' }}\","

                    json += "\"pointColor\":${mgraphic.attributes["pointColor"]},"
                    json += "\"text\":\"${mgraphic.attributes["text"].toString().filterNot { it == '\n' }}\","
                    json += "\"pointSize\":${mgraphic.attributes["pointSize"]},"
                    json += "\"textSize\":${mgraphic.attributes["textSize"]},"
                    json += "\"textColor\":${mgraphic.attributes["textColor"]},"
                    json += "\"haloSize\":${mgraphic.attributes["haloSize"]},"
                    json += "\"haloColor\":${mgraphic.attributes["haloColor"]},"
                    json += "\"xOff\":${mgraphic.attributes["xOff"]},"
                    json += "\"yOff\":${mgraphic.attributes["yOff"]},"
                    json += "\"angle\":${mgraphic.attributes["angle"]},"
                    json += "\"layerKey\":${lyrIdTemp},"
                    json += "\"layerName\":\"${lyrNaTemp.filterNot { it == '\n' }}\","
                    json += "\"type\":\"${mgraphic.attributes["type"]}\","

                    json += "\"fieldToJson\":${mgraphic.attributes["fieldToJson"]},"
                    json += "\"pointStyle\":${mgraphic.attributes["pointStyle"]},"

                    json += "\"geometryType\":${mgraphic.attributes["geometryType"]},"

                    json += "\"coordinate\":${geometry.toJson()}"

                    json += "}\n"

                } else if (mgraphic.attributes["type"] == "POINT") {
                    val geometry = GeometryEngine.project(mgraphic.geometry, SpatialReference.create(4326)) as Point
                    json += "{"

                    json += "\"id\":\"${mgraphic.attributes["id"]}\","
                    json += "\"name\":\"${mgraphic.attributes["name"].toString().filterNot { it == '\n' }}\","

                    json += "\"pointColor\":${mgraphic.attributes["pointColor"]},"
                    json += "\"text\":\"${mgraphic.attributes["text"].toString().filterNot { it == '\n' }}\","
                    json += "\"pointSize\":${mgraphic.attributes["pointSize"]},"

                    json += "\"angle\":${mgraphic.attributes["angle"]},"
                    json += "\"layerKey\":${lyrIdTemp},"
                    json += "\"layerName\":\"${lyrNaTemp.filterNot { it == '\n' }}\","
                    json += "\"type\":\"${mgraphic.attributes["type"]}\","

                    json += "\"fieldToJson\":${mgraphic.attributes["fieldToJson"]},"
                    json += "\"pointStyle\":${mgraphic.attributes["pointStyle"]},"

                    json += "\"geometryType\":${mgraphic.attributes["geometryType"]},"

                    json += "\"coordinate\":${geometry.toJson()}"
                    json += "}\n"
                }
            }
            // Still empty when the geometry type matched none of the four branches or a point had
            // another type.
            return json
        }

        /**
         * Maps a geographic wkid and a central meridian to a Gauss-Kruger projected wkid using
         * inline tables. It returns 3857 when gcsWkid is not 4214, 4490, 4555 or 4610, or when no
         * table entry has that meridian.
         */
        @JvmStatic fun getZoneWkid(gcsWkid: Int, centralMeridian: Int, is3D: Boolean): Int {
            val DK6 = BigDecimal((centralMeridian + 3) / 6).setScale(0, RoundingMode.DOWN).toInt()
            val DK3 = BigDecimal(centralMeridian / 3).setScale(0, RoundingMode.DOWN).toInt()
            //其他坐标系默认返回3857
            var wkid = 3857
            when (gcsWkid) {
                4214 -> { //北京54
                    // Each comma-separated entry has four slash-separated fields: a label, the
                    // wkid, the projection name and the central meridian in degrees. The is3D
                    // false string lists CM_ names without a zone number, and the true string
                    // lists Zone_ names.
                    val beijing54Text: String =
                            if (!is3D) "3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2422/Beijing_1954_3_Degree_GK_CM_75E/75,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2423/Beijing_1954_3_Degree_GK_CM_78E/78,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2424/Beijing_1954_3_Degree_GK_CM_81E/81,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2425/Beijing_1954_3_Degree_GK_CM_84E/84,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2426/Beijing_1954_3_Degree_GK_CM_87E/87,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2427/Beijing_1954_3_Degree_GK_CM_90E/90,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2428/Beijing_1954_3_Degree_GK_CM_93E/93,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2429/Beijing_1954_3_Degree_GK_CM_96E/96,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2430/Beijing_1954_3_Degree_GK_CM_99E/99,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2431/Beijing_1954_3_Degree_GK_CM_102E/102,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2432/Beijing_1954_3_Degree_GK_CM_105E/105,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2433/Beijing_1954_3_Degree_GK_CM_108E/108,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2434/Beijing_1954_3_Degree_GK_CM_111E/111,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2435/Beijing_1954_3_Degree_GK_CM_114E/114,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2436/Beijing_1954_3_Degree_GK_CM_117E/117,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2437/Beijing_1954_3_Degree_GK_CM_120E/120,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2438/Beijing_1954_3_Degree_GK_CM_123E/123,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2439/Beijing_1954_3_Degree_GK_CM_126E/126,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2440/Beijing_1954_3_Degree_GK_CM_129E/129,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2441/Beijing_1954_3_Degree_GK_CM_132E/132,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2442/Beijing_1954_3_Degree_GK_CM_135E/135"
                            else "3\u00b0(\u542b\u5e26\u53f7)/2401/Beijing_1954_3_Degree_GK_Zone_25/75,3\u00b0(\u542b\u5e26\u53f7)/2402/Beijing_1954_3_Degree_GK_Zone_26/78,3\u00b0(\u542b\u5e26\u53f7)/2403/Beijing_1954_3_Degree_GK_Zone_27/81,3\u00b0(\u542b\u5e26\u53f7)/2404/Beijing_1954_3_Degree_GK_Zone_28/84,3\u00b0(\u542b\u5e26\u53f7)/2405/Beijing_1954_3_Degree_GK_Zone_29/87,3\u00b0(\u542b\u5e26\u53f7)/2406/Beijing_1954_3_Degree_GK_Zone_30/90,3\u00b0(\u542b\u5e26\u53f7)/2407/Beijing_1954_3_Degree_GK_Zone_31/93,3\u00b0(\u542b\u5e26\u53f7)/2408/Beijing_1954_3_Degree_GK_Zone_32/96,3\u00b0(\u542b\u5e26\u53f7)/2409/Beijing_1954_3_Degree_GK_Zone_33/99,3\u00b0(\u542b\u5e26\u53f7)/2410/Beijing_1954_3_Degree_GK_Zone_34/102,3\u00b0(\u542b\u5e26\u53f7)/2411/Beijing_1954_3_Degree_GK_Zone_35/105,3\u00b0(\u542b\u5e26\u53f7)/2412/Beijing_1954_3_Degree_GK_Zone_36/108,3\u00b0(\u542b\u5e26\u53f7)/2413/Beijing_1954_3_Degree_GK_Zone_37/111,3\u00b0(\u542b\u5e26\u53f7)/2414/Beijing_1954_3_Degree_GK_Zone_38/114,3\u00b0(\u542b\u5e26\u53f7)/2415/Beijing_1954_3_Degree_GK_Zone_39/117,3\u00b0(\u542b\u5e26\u53f7)/2416/Beijing_1954_3_Degree_GK_Zone_40/120,3\u00b0(\u542b\u5e26\u53f7)/2417/Beijing_1954_3_Degree_GK_Zone_41/123,3\u00b0(\u542b\u5e26\u53f7)/2418/Beijing_1954_3_Degree_GK_Zone_42/126,3\u00b0(\u542b\u5e26\u53f7)/2419/Beijing_1954_3_Degree_GK_Zone_43/129,3\u00b0(\u542b\u5e26\u53f7)/2420/Beijing_1954_3_Degree_GK_Zone_44/132,3\u00b0(\u542b\u5e26\u53f7)/2421/Beijing_1954_3_Degree_GK_Zone_45/135"
                    val textSplitList = beijing54Text.split(",").toList()
                    //匹配中央经线，取最后一个匹配项
                    for (i in textSplitList.indices) {
                        val textSplit = textSplitList[i].split("/").toList()
                        // For this datum each meridian appears once per string, so meridian 114
                        // gives 2435 when is3D is false and 2414 when true, while meridian 115
                        // matches nothing and leaves 3857.
                        if (textSplit[3].toInt() == centralMeridian) {
                            wkid = textSplit[1].toInt()
                        }
                    }
                }
                4490 -> { //国家2000
                    // Both strings list entries without 3_Degree in their names, stepping 6 from
                    // 75 to 135, followed by 3_Degree entries stepping 3 over the same span, so
                    // meridians on the 6-step grid appear twice.
                    val gsj2000Text: String =
                            if (!is3D) "6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4502/CGCS2000_GK_CM_75E/75,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4503/CGCS2000_GK_CM_81E/81,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4504/CGCS2000_GK_CM_87E/87,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4505/CGCS2000_GK_CM_93E/93,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4506/CGCS2000_GK_CM_99E/99,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4507/CGCS2000_GK_CM_105E/105,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4508/CGCS2000_GK_CM_111E/111,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4509/CGCS2000_GK_CM_117E/117,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4510/CGCS2000_GK_CM_123E/123,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4511/CGCS2000_GK_CM_129E/129,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4512/CGCS2000_GK_CM_135E/135,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4534/CGCS2000_3_Degree_GK_CM_75E/75,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4535/CGCS2000_3_Degree_GK_CM_78E/78,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4536/CGCS2000_3_Degree_GK_CM_81E/81,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4537/CGCS2000_3_Degree_GK_CM_84E/84,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4538/CGCS2000_3_Degree_GK_CM_87E/87,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4539/CGCS2000_3_Degree_GK_CM_90E/90,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4540/CGCS2000_3_Degree_GK_CM_93E/93,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4541/CGCS2000_3_Degree_GK_CM_96E/96,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4542/CGCS2000_3_Degree_GK_CM_99E/99,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4543/CGCS2000_3_Degree_GK_CM_102E/102,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4544/CGCS2000_3_Degree_GK_CM_105E/105,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4545/CGCS2000_3_Degree_GK_CM_108E/108,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4546/CGCS2000_3_Degree_GK_CM_111E/111,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4547/CGCS2000_3_Degree_GK_CM_114E/114,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4548/CGCS2000_3_Degree_GK_CM_117E/117,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4549/CGCS2000_3_Degree_GK_CM_120E/120,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4550/CGCS2000_3_Degree_GK_CM_123E/123,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4551/CGCS2000_3_Degree_GK_CM_126E/126,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4552/CGCS2000_3_Degree_GK_CM_129E/129,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4553/CGCS2000_3_Degree_GK_CM_132E/132,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4554/CGCS2000_3_Degree_GK_CM_135E/135"
                            else "6\u00b0(\u542b\u5e26\u53f7)/4491/CGCS2000_GK_Zone_13/75,6\u00b0(\u542b\u5e26\u53f7)/4492/CGCS2000_GK_Zone_14/81,6\u00b0(\u542b\u5e26\u53f7)/4493/CGCS2000_GK_Zone_15/87,6\u00b0(\u542b\u5e26\u53f7)/4494/CGCS2000_GK_Zone_16/93,6\u00b0(\u542b\u5e26\u53f7)/4495/CGCS2000_GK_Zone_17/99,6\u00b0(\u542b\u5e26\u53f7)/4496/CGCS2000_GK_Zone_18/105,6\u00b0(\u542b\u5e26\u53f7)/4497/CGCS2000_GK_Zone_19/111,6\u00b0(\u542b\u5e26\u53f7)/4498/CGCS2000_GK_Zone_20/117,6\u00b0(\u542b\u5e26\u53f7)/4499/CGCS2000_GK_Zone_21/123,6\u00b0(\u542b\u5e26\u53f7)/4500/CGCS2000_GK_Zone_22/129,6\u00b0(\u542b\u5e26\u53f7)/4501/CGCS2000_GK_Zone_23/135,3\u00b0(\u542b\u5e26\u53f7)/4513/CGCS2000_3_Degree_GK_Zone_25/75,3\u00b0(\u542b\u5e26\u53f7)/4514/CGCS2000_3_Degree_GK_Zone_26/78,3\u00b0(\u542b\u5e26\u53f7)/4515/CGCS2000_3_Degree_GK_Zone_27/81,3\u00b0(\u542b\u5e26\u53f7)/4516/CGCS2000_3_Degree_GK_Zone_28/84,3\u00b0(\u542b\u5e26\u53f7)/4517/CGCS2000_3_Degree_GK_Zone_29/87,3\u00b0(\u542b\u5e26\u53f7)/4518/CGCS2000_3_Degree_GK_Zone_30/90,3\u00b0(\u542b\u5e26\u53f7)/4519/CGCS2000_3_Degree_GK_Zone_31/93,3\u00b0(\u542b\u5e26\u53f7)/4520/CGCS2000_3_Degree_GK_Zone_32/96,3\u00b0(\u542b\u5e26\u53f7)/4521/CGCS2000_3_Degree_GK_Zone_33/99,3\u00b0(\u542b\u5e26\u53f7)/4522/CGCS2000_3_Degree_GK_Zone_34/102,3\u00b0(\u542b\u5e26\u53f7)/4523/CGCS2000_3_Degree_GK_Zone_35/105,3\u00b0(\u542b\u5e26\u53f7)/4524/CGCS2000_3_Degree_GK_Zone_36/108,3\u00b0(\u542b\u5e26\u53f7)/4525/CGCS2000_3_Degree_GK_Zone_37/111,3\u00b0(\u542b\u5e26\u53f7)/4526/CGCS2000_3_Degree_GK_Zone_38/114,3\u00b0(\u542b\u5e26\u53f7)/4527/CGCS2000_3_Degree_GK_Zone_39/117,3\u00b0(\u542b\u5e26\u53f7)/4528/CGCS2000_3_Degree_GK_Zone_40/120,3\u00b0(\u542b\u5e26\u53f7)/4529/CGCS2000_3_Degree_GK_Zone_41/123,3\u00b0(\u542b\u5e26\u53f7)/4530/CGCS2000_3_Degree_GK_Zone_42/126,3\u00b0(\u542b\u5e26\u53f7)/4531/CGCS2000_3_Degree_GK_Zone_43/129,3\u00b0(\u542b\u5e26\u53f7)/4532/CGCS2000_3_Degree_GK_Zone_44/132,3\u00b0(\u542b\u5e26\u53f7)/4533/CGCS2000_3_Degree_GK_Zone_45/135"
                    val textSplitList = gsj2000Text.split(",").toList()
                    //匹配中央经线，取最后一个匹配项
                    for (i in textSplitList.indices) {
                        val textSplit = textSplitList[i].split("/").toList()
                        // The loop keeps overwriting wkid, so the later entry wins. Meridian 117
                        // with is3D false matches 4509, then 4548, and returns 4548; with is3D
                        // true it matches 4498, then 4527, and returns 4527. Shared meridians
                        // therefore resolve to the 3_Degree entry.
                        if (textSplit[3].toInt() == centralMeridian) {
                            wkid = textSplit[1].toInt()
                        }
                    }
                }
                4555 -> { //北京新坐标系
                    // Same layout, but the wkid runs are not contiguous: 4782..4800 then 4822, and
                    // 4652..4656 then 4766..4781. Wkids therefore cannot be computed from the
                    // meridian and must come from the table.
                    val newBeijingText: String =
                            if (!is3D) "6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4579/New_Beijing_Gauss_Kruger_CM_75E/75,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4580/New_Beijing_Gauss_Kruger_CM_81E/81,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4581/New_Beijing_Gauss_Kruger_CM_87E/87,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4582/New_Beijing_Gauss_Kruger_CM_93E/93,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4583/New_Beijing_Gauss_Kruger_CM_99E/99,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4584/New_Beijing_Gauss_Kruger_CM_105E/105,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4585/New_Beijing_Gauss_Kruger_CM_111E/111,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4586/New_Beijing_Gauss_Kruger_CM_117E/117,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4587/New_Beijing_Gauss_Kruger_CM_123E/123,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4588/New_Beijing_Gauss_Kruger_CM_129E/129,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4589/New_Beijing_Gauss_Kruger_CM_135E/135,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4782/New_Beijing_3_Degree_Gauss_Kruger_CM_75E/75,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4783/New_Beijing_3_Degree_Gauss_Kruger_CM_78E/78,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4784/New_Beijing_3_Degree_Gauss_Kruger_CM_81E/81,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4785/New_Beijing_3_Degree_Gauss_Kruger_CM_84E/84,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4786/New_Beijing_3_Degree_Gauss_Kruger_CM_87E/87,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4787/New_Beijing_3_Degree_Gauss_Kruger_CM_90E/90,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4788/New_Beijing_3_Degree_Gauss_Kruger_CM_93E/93,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4789/New_Beijing_3_Degree_Gauss_Kruger_CM_96E/96,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4790/New_Beijing_3_Degree_Gauss_Kruger_CM_99E/99,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4791/New_Beijing_3_Degree_Gauss_Kruger_CM_102E/102,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4792/New_Beijing_3_Degree_Gauss_Kruger_CM_105E/105,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4793/New_Beijing_3_Degree_Gauss_Kruger_CM_108E/108,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4794/New_Beijing_3_Degree_Gauss_Kruger_CM_111E/111,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4795/New_Beijing_3_Degree_Gauss_Kruger_CM_114E/114,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4796/New_Beijing_3_Degree_Gauss_Kruger_CM_117E/117,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4797/New_Beijing_3_Degree_Gauss_Kruger_CM_120E/120,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4798/New_Beijing_3_Degree_Gauss_Kruger_CM_123E/123,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4799/New_Beijing_3_Degree_Gauss_Kruger_CM_126E/126,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4800/New_Beijing_3_Degree_Gauss_Kruger_CM_129E/129,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/4822/New_Beijing_3_Degree_Gauss_Kruger_CM_135E/135"
                            else "6\u00b0(\u542b\u5e26\u53f7)/4568/New_Beijing_Gauss_Kruger_Zone_13/75,6\u00b0(\u542b\u5e26\u53f7)/4569/New_Beijing_Gauss_Kruger_Zone_14/81,6\u00b0(\u542b\u5e26\u53f7)/4570/New_Beijing_Gauss_Kruger_Zone_15/87,6\u00b0(\u542b\u5e26\u53f7)/4571/New_Beijing_Gauss_Kruger_Zone_16/93,6\u00b0(\u542b\u5e26\u53f7)/4572/New_Beijing_Gauss_Kruger_Zone_17/99,6\u00b0(\u542b\u5e26\u53f7)/4573/New_Beijing_Gauss_Kruger_Zone_18/105,6\u00b0(\u542b\u5e26\u53f7)/4574/New_Beijing_Gauss_Kruger_Zone_19/111,6\u00b0(\u542b\u5e26\u53f7)/4575/New_Beijing_Gauss_Kruger_Zone_20/117,6\u00b0(\u542b\u5e26\u53f7)/4576/New_Beijing_Gauss_Kruger_Zone_21/123,6\u00b0(\u542b\u5e26\u53f7)/4577/New_Beijing_Gauss_Kruger_Zone_22/129,6\u00b0(\u542b\u5e26\u53f7)/4578/New_Beijing_Gauss_Kruger_Zone_23/135,3\u00b0(\u542b\u5e26\u53f7)/4652/New_Beijing_3_Degree_Gauss_Kruger_Zone_25/75,3\u00b0(\u542b\u5e26\u53f7)/4653/New_Beijing_3_Degree_Gauss_Kruger_Zone_26/78,3\u00b0(\u542b\u5e26\u53f7)/4654/New_Beijing_3_Degree_Gauss_Kruger_Zone_27/81,3\u00b0(\u542b\u5e26\u53f7)/4655/New_Beijing_3_Degree_Gauss_Kruger_Zone_28/84,3\u00b0(\u542b\u5e26\u53f7)/4656/New_Beijing_3_Degree_Gauss_Kruger_Zone_29/87,3\u00b0(\u542b\u5e26\u53f7)/4766/New_Beijing_3_Degree_Gauss_Kruger_Zone_30/90,3\u00b0(\u542b\u5e26\u53f7)/4767/New_Beijing_3_Degree_Gauss_Kruger_Zone_31/93,3\u00b0(\u542b\u5e26\u53f7)/4768/New_Beijing_3_Degree_Gauss_Kruger_Zone_32/96,3\u00b0(\u542b\u5e26\u53f7)/4769/New_Beijing_3_Degree_Gauss_Kruger_Zone_33/99,3\u00b0(\u542b\u5e26\u53f7)/4770/New_Beijing_3_Degree_Gauss_Kruger_Zone_34/102,3\u00b0(\u542b\u5e26\u53f7)/4771/New_Beijing_3_Degree_Gauss_Kruger_Zone_35/105,3\u00b0(\u542b\u5e26\u53f7)/4772/New_Beijing_3_Degree_Gauss_Kruger_Zone_36/108,3\u00b0(\u542b\u5e26\u53f7)/4773/New_Beijing_3_Degree_Gauss_Kruger_Zone_37/111,3\u00b0(\u542b\u5e26\u53f7)/4774/New_Beijing_3_Degree_Gauss_Kruger_Zone_38/114,3\u00b0(\u542b\u5e26\u53f7)/4775/New_Beijing_3_Degree_Gauss_Kruger_Zone_39/117,3\u00b0(\u542b\u5e26\u53f7)/4776/New_Beijing_3_Degree_Gauss_Kruger_Zone_40/120,3\u00b0(\u542b\u5e26\u53f7)/4777/New_Beijing_3_Degree_Gauss_Kruger_Zone_41/123,3\u00b0(\u542b\u5e26\u53f7)/4778/New_Beijing_3_Degree_Gauss_Kruger_Zone_42/126,3\u00b0(\u542b\u5e26\u53f7)/4779/New_Beijing_3_Degree_Gauss_Kruger_Zone_43/129,3\u00b0(\u542b\u5e26\u53f7)/4780/New_Beijing_3_Degree_Gauss_Kruger_Zone_44/132,3\u00b0(\u542b\u5e26\u53f7)/4781/New_Beijing_3_Degree_Gauss_Kruger_Zone_45/135"
                    val textSplitList = newBeijingText.split(",").toList()
                    //匹配中央经线，取最后一个匹配项
                    for (i in textSplitList.indices) {
                        val textSplit = textSplitList[i].split("/").toList()
                        if (textSplit[3].toInt() == centralMeridian) {
                            wkid = textSplit[1].toInt()
                        }
                    }
                }
                4610 -> { //西安80
                    // Same layout. When is3D is false the 6-step entries are 2338..2348 and the
                    // 3_Degree entries 2370..2390; when true they are 2327..2337 and 2349..2369,
                    // so meridian 111 with is3D true returns 2361.
                    val xian80Text: String =
                            if (!is3D) "6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2338/Xian_1980_GK_CM_75E/75,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2339/Xian_1980_GK_CM_81E/81,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2340/Xian_1980_GK_CM_87E/87,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2341/Xian_1980_GK_CM_93E/93,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2342/Xian_1980_GK_CM_99E/99,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2343/Xian_1980_GK_CM_105E/105,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2344/Xian_1980_GK_CM_111E/111,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2345/Xian_1980_GK_CM_117E/117,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2346/Xian_1980_GK_CM_123E/123,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2347/Xian_1980_GK_CM_129E/129,6\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2348/Xian_1980_GK_CM_135E/135,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2370/Xian_1980_3_Degree_GK_CM_75E/75,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2371/Xian_1980_3_Degree_GK_CM_78E/78,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2372/Xian_1980_3_Degree_GK_CM_81E/81,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2373/Xian_1980_3_Degree_GK_CM_84E/84,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2374/Xian_1980_3_Degree_GK_CM_87E/87,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2375/Xian_1980_3_Degree_GK_CM_90E/90,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2376/Xian_1980_3_Degree_GK_CM_93E/93,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2377/Xian_1980_3_Degree_GK_CM_96E/96,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2378/Xian_1980_3_Degree_GK_CM_99E/99,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2379/Xian_1980_3_Degree_GK_CM_102E/102,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2380/Xian_1980_3_Degree_GK_CM_105E/105,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2381/Xian_1980_3_Degree_GK_CM_108E/108,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2382/Xian_1980_3_Degree_GK_CM_111E/111,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2383/Xian_1980_3_Degree_GK_CM_114E/114,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2384/Xian_1980_3_Degree_GK_CM_117E/117,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2385/Xian_1980_3_Degree_GK_CM_120E/120,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2386/Xian_1980_3_Degree_GK_CM_123E/123,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2387/Xian_1980_3_Degree_GK_CM_126E/126,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2388/Xian_1980_3_Degree_GK_CM_129E/129,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2389/Xian_1980_3_Degree_GK_CM_132E/132,3\u00b0\u4e2d\u592e\u7ecf\u7ebf\u65e0\u5e26\u53f7/2390/Xian_1980_3_Degree_GK_CM_135E/135"
                            else "6\u00b0(\u542b\u5e26\u53f7)/2327/Xian_1980_GK_Zone_13/75,6\u00b0(\u542b\u5e26\u53f7)/2328/Xian_1980_GK_Zone_14/81,6\u00b0(\u542b\u5e26\u53f7)/2329/Xian_1980_GK_Zone_15/87,6\u00b0(\u542b\u5e26\u53f7)/2330/Xian_1980_GK_Zone_16/93,6\u00b0(\u542b\u5e26\u53f7)/2331/Xian_1980_GK_Zone_17/99,6\u00b0(\u542b\u5e26\u53f7)/2332/Xian_1980_GK_Zone_18/105,6\u00b0(\u542b\u5e26\u53f7)/2333/Xian_1980_GK_Zone_19/111,6\u00b0(\u542b\u5e26\u53f7)/2334/Xian_1980_GK_Zone_20/117,6\u00b0(\u542b\u5e26\u53f7)/2335/Xian_1980_GK_Zone_21/123,6\u00b0(\u542b\u5e26\u53f7)/2336/Xian_1980_GK_Zone_22/129,6\u00b0(\u542b\u5e26\u53f7)/2337/Xian_1980_GK_Zone_23/135,3\u00b0(\u542b\u5e26\u53f7)/2349/Xian_1980_3_Degree_GK_Zone_25/75,3\u00b0(\u542b\u5e26\u53f7)/2350/Xian_1980_3_Degree_GK_Zone_26/78,3\u00b0(\u542b\u5e26\u53f7)/2351/Xian_1980_3_Degree_GK_Zone_27/81,3\u00b0(\u542b\u5e26\u53f7)/2352/Xian_1980_3_Degree_GK_Zone_28/84,3\u00b0(\u542b\u5e26\u53f7)/2353/Xian_1980_3_Degree_GK_Zone_29/87,3\u00b0(\u542b\u5e26\u53f7)/2354/Xian_1980_3_Degree_GK_Zone_30/90,3\u00b0(\u542b\u5e26\u53f7)/2355/Xian_1980_3_Degree_GK_Zone_31/93,3\u00b0(\u542b\u5e26\u53f7)/2356/Xian_1980_3_Degree_GK_Zone_32/96,3\u00b0(\u542b\u5e26\u53f7)/2357/Xian_1980_3_Degree_GK_Zone_33/99,3\u00b0(\u542b\u5e26\u53f7)/2358/Xian_1980_3_Degree_GK_Zone_34/102,3\u00b0(\u542b\u5e26\u53f7)/2359/Xian_1980_3_Degree_GK_Zone_35/105,3\u00b0(\u542b\u5e26\u53f7)/2360/Xian_1980_3_Degree_GK_Zone_36/108,3\u00b0(\u542b\u5e26\u53f7)/2361/Xian_1980_3_Degree_GK_Zone_37/111,3\u00b0(\u542b\u5e26\u53f7)/2362/Xian_1980_3_Degree_GK_Zone_38/114,3\u00b0(\u542b\u5e26\u53f7)/2363/Xian_1980_3_Degree_GK_Zone_39/117,3\u00b0(\u542b\u5e26\u53f7)/2364/Xian_1980_3_Degree_GK_Zone_40/120,3\u00b0(\u542b\u5e26\u53f7)/2365/Xian_1980_3_Degree_GK_Zone_41/123,3\u00b0(\u542b\u5e26\u53f7)/2366/Xian_1980_3_Degree_GK_Zone_42/126,3\u00b0(\u542b\u5e26\u53f7)/2367/Xian_1980_3_Degree_GK_Zone_43/129,3\u00b0(\u542b\u5e26\u53f7)/2368/Xian_1980_3_Degree_GK_Zone_44/132,3\u00b0(\u542b\u5e26\u53f7)/2369/Xian_1980_3_Degree_GK_Zone_45/135"
                    val textSplitList = xian80Text.split(",").toList()
                    //匹配中央经线，取最后一个匹配项
                    for (i in textSplitList.indices) {
                        val textSplit = textSplitList[i].split("/").toList()
                        if (textSplit[3].toInt() == centralMeridian) {
                            wkid = textSplit[1].toInt()
                        }
                    }
                }
            }
            return wkid
        }
        /**
         * Draws a 105 by 50 preview of a point marker (type 0), a line (1), an outline (2) or a
         * fill (3) on a transparent bitmap, with shape picking the variant. Any other type returns
         * the blank bitmap. view is read only for its maxWidth, in the solid-line cases.
         */
        @JvmStatic fun createSymbolBitmap(view: ImageView, size: Float, strokeWidth: Float, color: Int, shape: Int, type: Int, paintstyle: Paint.Style): Bitmap {
            // 创建Bitmap对象
            val width: Int = view.maxWidth
            val height: Int = 50
            // The bitmap is always 105×50 whatever size view has; height matches the 50 rows, and
            // the line previews use its middle row, y 25.
            val bitmap = Bitmap.createBitmap(105, 50, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.argb(0, 0, 0, 0))
            // 创建画笔并设置属性
            val paint = Paint()
            paint.color = color
            paint.strokeWidth = strokeWidth
            paint.isAntiAlias = true // 启用抗锯齿
            // paintstyle decides whether the circle, diamond, triangle and square markers are
            // filled or outlined. drawLine, drawLines and drawPoints always stroke and use
            // strokeWidth instead.
            paint.style = paintstyle
            when(type){
                0->{
                    // Here size is the marker's full width. Shape 0 draws a circle of radius
                    // size/2 centred at x 52, half a pixel left of centerX, while the else branch
                    // uses radius size and so comes out twice as wide.
                    val radius = size
                    val centerX = 52.5f
                    val centerY = 25f
                    when(shape){
                        0->{
                            val path = Path()
                            path.addCircle(52f, centerY, radius / 2, Path.Direction.CCW)
                            canvas.drawPath(path, paint)
                        }
                        1->{
                            // The cross arms span size and use stroke size/4, replacing
                            // strokeWidth. For example, size 16 gives a horizontal arm from 44.5
                            // to 60.5 and a vertical arm from 17 to 33, each 4 px thick.
                            paint.strokeWidth=(radius/4)
                            val pts= floatArrayOf(centerX,centerY-radius/2,centerX,centerY+radius/2,centerX-radius/2,centerY,centerX+radius/2,centerY)
                            canvas.drawLines(pts, paint)
                        }
                        2->{
                            val path = Path()
                            // sideLength is size times √2, and the vertices sit sideLength/2 from
                            // the centre, giving a square of side size turned 45°. With size 20
                            // the vertices lie at x 38.36 and 66.64 and at y 10.86 and 39.14.
                            val sideLength = sqrt(2 * radius.pow(2)).also { println("=====================       $it") }
                            path.moveTo(centerX - sideLength / 2, centerY)
                            path.lineTo(centerX, centerY - sideLength / 2)
                            path.lineTo(centerX + sideLength / 2, centerY)
                            path.lineTo(centerX, centerY + sideLength / 2)
                            path.close()
                            // Draw the path
                            canvas.drawPath(path, paint)
                        }
                        3->{
                            // 三角形
                            val a = size/2
                            // The base spans size at y 25+size/2 and the apex sits at y 25−size/2.
                            // With size 20 the base runs from 42.5 to 62.5 on row 35 and the apex
                            // is at (52.5, 15).
                            val b = size/2
                            val path = Path()
                            path.moveTo(centerX-a, centerY+b)
                            path.lineTo(centerX+a, centerY+b)
                            path.lineTo(centerX, centerY-b)
                            path.close()
                            canvas.drawPath(path, paint)
                        }
                        4->  {
                            val halfSide = size / 2
                            val path = Path()
                            // A square of side size around the centre, shifted down half a pixel.
                            val rect = RectF(
                                    centerX - halfSide,
                                    centerY+0.5f - halfSide,
                                    centerX + halfSide,
                                    centerY+0.5f + halfSide
                            )
                            path.addRect(rect, Path.Direction.CCW)

                            // Draw the path
                            canvas.drawPath(path, paint)
                        }
                        else->{
                            val path = Path()
                            path.addCircle(52f, centerY, radius, Path.Direction.CCW)
                            canvas.drawPath(path, paint)
                        }
                    }
                }
                1->{
                    when(shape){
                        0->{
                            // The line runs to view.maxWidth, and the canvas clips everything past
                            // x 105.
                            canvas.drawLine(0f,height/2f, width.toFloat(), height/2f, paint)
                        }
                        // drawLines takes four numbers per segment, so these 16 values make four
                        // dashes on row 25: 0–15, 30–45, 60–75 and 90–105, with 15-px gaps between
                        // them.
                        1->canvas.drawLines(floatArrayOf(0f,height/2f,15f,height/2f,30f,height/2f,45f,height/2f,60f,height/2f,75f,height/2f,90f,height/2f,105f,height/2f), paint)
                        // Eleven dots every 10 px from x 0 to 100; drawPoints sizes each dot by
                        // strokeWidth.
                        2->canvas.drawPoints(floatArrayOf(0f,height/2f,10f,height/2f,20f,height/2f,30f,height/2f,40f,height/2f,50f,height/2f,60f,height/2f,70f,height/2f,80f,height/2f,90f,height/2f,100f,height/2f), paint)
                        else->canvas.drawLine(0f,height/2f, width.toFloat(), height/2f, paint)
                    }
                }

                2->{
                    when(shape){
                        0->{
                            // The outline is a rectangle from (5,5) to (100,45). The vertical
                            // sides extend strokeWidth/2 past both horizontals so thick strokes
                            // meet at square corners; strokeWidth 4 runs them from y 3 to 47.
                            canvas.drawLine(5f, 5f,100f, 5f, paint)
                            canvas.drawLine(5f,45f,100f,45f, paint)
                            canvas.drawLine(5f,5f-strokeWidth/2,5f,45f+strokeWidth/2, paint)
                            canvas.drawLine(100f,5f-strokeWidth/2,100f,45f+strokeWidth/2, paint)
                        }
                        1->{
                            // Dashed outline. The top dashes are 5−sw/2..15, 30..45, 60..75 and
                            // 90..100, repeated on row 45. Each side has two dashes, 5−sw/2..15
                            // and 30..45+sw/2, so all four corners stay covered.
                            canvas.drawLines(floatArrayOf(5f-strokeWidth/2,5f,15f,5f,30f,5f,45f,5f,60f,5f,75f,5f,90f,5f,100f,5f), paint)
                            canvas.drawLines(floatArrayOf(5f-strokeWidth/2,45f,15f,45f,30f,45f,45f,45f,60f,45f,75f,45f,90f,45f,100f,45f), paint)
                            val y=45f+strokeWidth/2
                            canvas.drawLines(floatArrayOf(5f,5f-strokeWidth/2,5f,15f,5f,30f,5f,y), paint)
                            canvas.drawLines(floatArrayOf(100f,5f-strokeWidth/2,100f,15f,100f,30f,100f,y), paint)
                        }
                        2->{
                            // Dotted outline: dots every 10 px along rows 5 and 45 plus one at x
                            // 5, and side dots at y 5, 15, 25, 35 and 45 on x 5 and 100, so the
                            // corner dots are drawn twice.
                            canvas.drawPoints(floatArrayOf(5f,5f,10f,5f,20f,5f,30f,5f,40f,5f,50f,5f,60f,5f,70f,5f,80f,5f,90f,5f,100f,5f), paint)
                            canvas.drawPoints(floatArrayOf(5f,45f,10f,45f,20f,45f,30f,45f,40f,45f,50f,45f,60f,45f,70f,45f,80f,45f,90f,45f,100f,45f), paint)
                            canvas.drawPoints(floatArrayOf(5f,5f,5f,15f,5f,25f,5f,35f,5f,45f), paint)
                            canvas.drawPoints(floatArrayOf(100f,5f,100f,15f,100f,25f,100f,35f,100f,45f), paint)
                        }
                        else->{
                            canvas.drawLine(5f, 5f,100f, 5f, paint)
                            canvas.drawLine(5f,45f,100f,45f, paint)
                            canvas.drawLine(5f,5f-strokeWidth/2,5f,45f+strokeWidth/2, paint)
                            canvas.drawLine(100f,5f-strokeWidth/2,100f,45f+strokeWidth/2, paint)
                        }
                    }
                }

                3->{
                    // 填充样式：纯色或各种线条图案
                    when(shape){
                        // drawColor fills the whole bitmap with color, ignoring paint style and
                        // strokeWidth.
                        0->canvas.drawColor(color)
                        1->{
                            // A grid: vertical lines at x 10 to 100, and for i below 5 horizontal
                            // lines at y 10 to 40 across the full width.
                            for (i in 1..10) {
                                val x = i * 10f
                                canvas.drawLine(x, 0f, x, 50f, paint)
                                if (i < 5) {
                                    canvas.drawLine(0f, x, 105f, x, paint)
                                }
                            }
                        }
                        2->{
                            // Cross-hatch: each i draws (10i,0)–(10i−50,50) and
                            // (10i−50,0)–(10i,50), both 45° diagonals. Starting at i 0 brings in
                            // lines that enter from the left edge, and i up to 15 reaches x 150,
                            // past the right edge.
                            for (i in 0..15) {
                                val x = i * 10f
                                val x2 = i * 10 - 50f
                                canvas.drawLine(x, 0f, x2, 50f, paint)
                                canvas.drawLine(x2, 0f, x, 50f, paint)
                            }
                        }
                        3->{
                            // Horizontal lines every 10 px; the lines at y 60 to 100 fall below
                            // the 50-px bitmap, so they draw nothing visible.
                            for (i in 1..10) {
                                val y = i * 10f
                                canvas.drawLine(0f, y, 105f, y, paint)
                            }
                        }
                        4->{
                            // Vertical lines every 10 px from x 10 to 100, each over the full
                            // height.
                            for (i in 1..10) {
                                val x = i * 10f
                                canvas.drawLine(x, 0f, x, 50f, paint)
                            }
                        }
                        else->{
                            // Mixed diagonals. The first line shifts only 10 px across the full
                            // height, so it is steep, while the second runs 50 over 50 like shape
                            // 2. For example, i 3 draws (30,0)–(20,50) and (−20,0)–(30,50).
                            for (i in 0..15) {
                                val x = i * 10f
                                val x2 = (i * 10).toFloat()
                                canvas.drawLine(x, 0f, x2 - 10f, 50f, paint)
                                canvas.drawLine(x2 - 50f, 0f, x, 50f, paint)
                            }
                        }
                    }
                }
            }
            // 返回Bitmap对象
            return bitmap
        }
        // 裁切图片
        // 返回裁切后的圆形Bitmap
        @JvmStatic fun cropCircleBitmap(context: Context, width: Int, height: Int, bitmap: Bitmap?): Bitmap {
            // b, the shorter side, sets the size of the output square. width and height are not
            // read from bitmap, so they must be its real size for src to cover the whole image.
            val b = width.coerceAtMost(height)
            // 创建BItmap用于保存内切圆
            val bitmap1 = Bitmap.createBitmap(b, b, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bitmap1)

            val paint = Paint()

            val src = Rect(0, 0, width, height)
            paint.isAntiAlias = true

            // The longer side starts at minus half its excess. For a 200×100 source, b is 100 and
            // dst spans x −50..150 and y 0..100. Only the part inside the 100×100 canvas is kept.
            val dst = if (width > height) {
                //原始图片宽度大于高度
                Rect(0 - (width - height) / 2, 0, width - (width - height) / 2, height)
            } else {
                //原始图片高度大于宽度
                Rect(0, 0 - (height - width) / 2, width, height - (height - width) / 2)
            }

            //先绘制一个圆
            canvas.drawCircle((b / 2).toFloat(), (b / 2).toFloat(), (b / 2).toFloat(), paint)
            // The circle must be drawn first: SRC_IN keeps the bitmap's pixels only where the
            // opaque circle lies, so the image is masked to the disc and transparent outside it.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            // The !! throws NullPointerException for a null bitmap after the output bitmap and
            // canvas are already created.
            canvas.drawBitmap(bitmap!!, src, dst, paint)

            //给内切圆画个描边
            val paint1 = Paint()
            // Rounds 10 dp to whole pixels; at density 2 this is (20 + 0.5).toInt() = 20 px.
            paint1.strokeWidth = (10 * context.resources.displayMetrics.density + 0.5f).toInt().toFloat()
            paint1.color = Color.WHITE
            paint1.style = Paint.Style.STROKE
            paint1.isAntiAlias = true

            val path = Path()
            // The radius is b/2 minus 5 dp rounded, half the stroke width, so the white ring's
            // outer edge lies on the bitmap edge. At density 2 with b 100 the radius is 40, and
            // the 20-px stroke covers 30 to 50 from the centre.
            path.addCircle(
                (bitmap1.width / 2).toFloat(),
                (bitmap1.height / 2).toFloat(),
                (bitmap1.width / 2).toFloat() - (5 * context.resources.displayMetrics.density + 0.5f).toInt().toFloat(),
                Path.Direction.CCW
            )
            canvas.drawPath(path, paint1)

            return bitmap1
        }
    }

    /**
     * kind 11 returns the login nickname from app_user_info; any other kind returns the one from
     * app_setting_info. Both are companion fields, so the value is whatever the last Context
     * constructor of each branch loaded.
     */
    val currentNickName : String?
        get() {
        return when(kind){
            11 -> nickName
            else -> settingNickName
        }
    }

    /**
     * With kind 2, build returns a UrlLoader, currentNickName reads settingNickName, and no
     * preferences are loaded.
     */
    constructor()
    {
        this.kind = 2
    }
    constructor(kind : Int)
    {
        this.kind = kind
    }
    constructor(kind : Int, extra : Int)
    {
        this.kind = kind
    }
    /**
     * Loads one of the two preference files into the companion fields, so all fields are filled
     * only after constructing with kind 12 and with some other kind. Each construction rereads its
     * file and overwrites the fields from the previous load.
     */
    constructor(context : Context, kind:Int){
        this.kind = kind
        if (kind != 12) {
            MapConfig.userPrefs = context.applicationContext.getSharedPreferences("app_user_info",
                    Context.MODE_PRIVATE)
            // Missing keys give the string "null" for token, user id and sign type, but an empty
            // string for nickname and head URL, so a missing value must be checked in the form its
            // key uses.
            accessToken = MapConfig.userPrefs.getString("access_token", "null")
            MapConfig.userPrefs.getString("refresh_token", "null")
            userId = MapConfig.userPrefs.getString("userId", "null")
            MapConfig.nickName = MapConfig.userPrefs.getString("nickName", "")
            userHeadUrl = MapConfig.userPrefs.getString("userHeadUrl", "")
            onOff = MapConfig.userPrefs.getBoolean("onoff", false)
            signType = MapConfig.userPrefs.getString("signType", "null")
            MapConfig.userPrefs.getInt("sex", 0)
            loginGold = MapConfig.userPrefs.getInt("loginGold", 0)
            MapConfig.userPrefs.getInt("grade", 3)
            tempLoginDate = MapConfig.userPrefs.getString("tempLoginDate", "2000-01-01")
            MapConfig.userPrefs.getString("fundingCategory", "")
            MapConfig.userPrefs.getString("expirationDate", "2000-01-01")
        } else {
            MapConfig.settingPrefs = context.applicationContext.getSharedPreferences("app_setting_info", Context.MODE_PRIVATE)
            MapConfig.privacyPolicy = MapConfig.settingPrefs.getBoolean("privacyPolicy", false)
            MapConfig.firstLaunch = MapConfig.settingPrefs.getBoolean("app_first_yn", true)
            MapConfig.locationSetting = MapConfig.settingPrefs.getBoolean("setting_location", true)
            MapConfig.sketchInfoSetting = MapConfig.settingPrefs.getBoolean("setting_sketchinfo", true)
            MapConfig.exitLongitude = MapConfig.settingPrefs.getFloat("exit_longitude", 116.3913f)
            MapConfig.exitLatitude = MapConfig.settingPrefs.getFloat("exit_latitude", 39.905601501464844f)
            MapConfig.settingZyzwx = MapConfig.settingPrefs.getInt("setting_zyzwx", 117)
            MapConfig.markSize = MapConfig.settingPrefs.getFloat("markSize", 36f)
            MapConfig.markStyle = MapConfig.settingPrefs.getString("markStyle", "默认样式")
            MapConfig.markUrl = MapConfig.settingPrefs.getString("markUrl", "ic_kml_point_red.png")
            MapConfig.shpStyle = MapConfig.settingPrefs.getInt("setting_shpstyle", 0)
            MapConfig.shpStyleJson = MapConfig.settingPrefs.getString("setting_shpstylejson", """{"0":{"point":{"color":-65536,"size":6},"polyline":{"color":-1,"size":1},"lineout":{"color":-65536,"size":1},"polygon":{"color":1375698944}},"1":{"point":{"color":-16711936,"size":6},"polyline":{"color":-65536,"size":1},"lineout":{"color":-1,"size":1},"polygon":{"color":1090453632}},"2":{"point":{"color":-16776961,"size":6},"polyline":{"color":-16760577,"size":1},"lineout":{"color":-255,"size":1},"polygon":{"color":1051614719}}}""")
            MapConfig.shpCharset = MapConfig.settingPrefs.getString("setting_shpcharset", "UTF-8")
            MapConfig.gcsWkidId = MapConfig.settingPrefs.getInt("GCS_WKID_ID", 4490)
            // The default pcsWkidName is the name that getZoneWkid's table pairs with wkid 4527,
            // and the default GCS name is the geographic name that getGcsDescription prints for
            // the 4491..4554 range.
            MapConfig.pcsWkidId = MapConfig.settingPrefs.getInt("PCS_WKID_ID", 4527)
            MapConfig.gcsWkidName = MapConfig.settingPrefs.getString("GCS_WKID_name", "GCS_China_Geodetic_Coordinate_System_2000")
            MapConfig.pcsWkidName = MapConfig.settingPrefs.getString("PCS_WKID_name", "CGCS2000_3_Degree_GK_Zone_39")
            MapConfig.defaultBaseMapType = MapConfig.settingPrefs.getString("defaultBaseMapType", "3")
            MapConfig.customTypeInfo = MapConfig.settingPrefs.getString("setting_ctmoreninfo", "手绘线")
            MapConfig.cameraPermission = MapConfig.settingPrefs.getBoolean("cameraPermissions", false)

            MapConfig.graphicLabelSize = MapConfig.settingPrefs.getFloat("setting_GraphicLabelSize", 12F)
            // The hex literal exceeds Int range, so Kotlin types it as Long; toInt keeps the same
            // low 32 bits as the Int colour value.
            MapConfig.graphicLabelColor = MapConfig.settingPrefs.getInt("setting_GraphicLabelColor", 0xFF0000FF.toInt())
            MapConfig.graphicHaloColor = MapConfig.settingPrefs.getInt("setting_GraphicHaloColor", 0xFFFFFFFF.toInt())
            MapConfig.storagePermission = MapConfig.settingPrefs.getBoolean("storagePermissions", false)
            MapConfig.searchRange = MapConfig.settingPrefs.getString("searchRange", "")
            MapConfig.tempPlaceName = MapConfig.settingPrefs.getString("tempPlaceName", "")
            MapConfig.drawTool = MapConfig.settingPrefs.getBoolean("drawTool", true)
            MapConfig.compassEnabled = MapConfig.settingPrefs.getBoolean("setting_luopan", true)
            MapConfig.magnifierEnabled = MapConfig.settingPrefs.getBoolean("setting_magnifier", true)
            MapConfig.latLongEnabled = MapConfig.settingPrefs.getBoolean("setting_latlong", false)

            val legacyPath: String = Environment.getExternalStorageDirectory().absolutePath + "/DiDianFile"
            // Above SDK 29 the default is the app-specific external directory, which needs no
            // storage permission; on 29 and below it lies under the shared external storage root.
            // getExternalFilesDir returns null when that storage is unavailable, and !! then
            // throws.
            val filePath: String = if (Build.VERSION.SDK_INT > 29) {
                context.getExternalFilesDir(null)!!.absolutePath + "/DiDianFile"
            } else {
                legacyPath
            }
            // filePath is only the default; a stored setting_filedir always takes precedence.
            MapConfig.fileDir = MapConfig.settingPrefs.getString("setting_filedir", filePath)

            MapConfig.messageSound = MapConfig.settingPrefs.getString("messageSound", "receive_msg")
            MapConfig.settingNickName = MapConfig.settingPrefs.getString("nickName", "")
            MapConfig.mqttSoundSwitch = MapConfig.settingPrefs.getBoolean("mqttSoundSwitch", true)
            MapConfig.clearChatHistory = MapConfig.settingPrefs.getBoolean("clearChatHistory", true)
            MapConfig.messageSoundName = MapConfig.settingPrefs.getString("messageSoundName", "默    认")
            MapConfig.appInfoCode = MapConfig.settingPrefs.getInt("appInfoCode", 0)

            MapConfig.pointSize = MapConfig.settingPrefs.getFloat("setting_pointsize", 8F)
            MapConfig.pointColor = MapConfig.settingPrefs.getInt("setting_pointcolor", -65536)
            MapConfig.pointStyle = MapConfig.settingPrefs.getInt("setting_pointstyle", 0)
            MapConfig.lineSize = MapConfig.settingPrefs.getFloat("setting_linesize", 1F)
            MapConfig.lineColor = MapConfig.settingPrefs.getInt("setting_linecolor", -65472)
            MapConfig.lineStyle = MapConfig.settingPrefs.getInt("setting_linestyle", 0)
            MapConfig.polygonLineSize = MapConfig.settingPrefs.getFloat("setting_polygonlinesize", 1F)
            MapConfig.polygonLineColor = MapConfig.settingPrefs.getInt("setting_polygonlinecolor", -16760577)
            MapConfig.polygonLineStyle = MapConfig.settingPrefs.getInt("setting_polygonlinestyle", 0)
            MapConfig.polygonColor = MapConfig.settingPrefs.getInt("setting_polygoncolor", 1124040704)
            MapConfig.polygonStyle = MapConfig.settingPrefs.getInt("setting_polygonstyle", 0)
            // The default is a JSON object describing one base map, with style and server type,
            // name, description, service address and an icon under /ddbasemap like the baseMapList
            // images.
            MapConfig.backupMap = MapConfig.settingPrefs.getString("setting_backupmap", """{"styleType":"ARCGIS_IMAGERY","id":"1","name":"高清卫星图","serverType":"ARCGIS","isColor":0,"backgroundColor":[0,0,0],"description":"    以世界卫星图像（栅格）作为基础层。","url":"https://server.arcgisonline.com/arcgis/rest/services/World_Imagery/MapServer","icon":"/ddbasemap/mapbak.jpg"}""")
        }
    }
    /**
     * Casts data to AssetFileDescriptor, throwing ClassCastException for anything else. Offset and
     * length are passed because an asset's descriptor can point into a larger file, so the
     * retriever must read only that slice.
     */
    fun initialize(mmr: MediaMetadataRetriever, data: Any) {
        data as AssetFileDescriptor
        mmr.setDataSource(data.fileDescriptor, data.startOffset, data.length)
    }

    /**
     * Pool factory: every call returns a new empty ArrayList, so each pooled object starts empty.
     */
    override fun create(): Any {
        return ArrayList<Any>()
    }
    @Suppress("UNCHECKED_CAST")
    override fun build(factories: MultiModelLoaderFactory): ModelLoader<Any, Any> {
        return when(kind){
            0-> StringLoader(factories.build(Uri::class.java, InputStream::class.java))
            else-> UrlLoader(factories.build(GlideUrl::class.java, InputStream::class.java))
        } as ModelLoader<Any, Any>
    }

    /**
     * Nothing to release, because build keeps no state in this object.
     */
    override fun teardown() {
    }

    override fun transcode(
        resource: Resource<GifDrawable>,
        options: Options
    ): Resource<ByteArray> {
        // asReadOnlyBuffer returns an independent view over the same bytes, so moving its position
        // below leaves the drawable's own buffer position and limit unchanged.
        val buffer = resource.get().buffer.asReadOnlyBuffer()
        // 能直接复用底层数组时不复制
        val safeArray: Triple<Int, Int, ByteArray>? = if (!buffer.isReadOnly && buffer.hasArray()) {
            Triple(buffer.arrayOffset(), buffer.limit(), buffer.array())
        } else {
            null
        }
        val bytes: ByteArray
        // The backing array is returned directly only when it starts at offset 0 and the limit
        // equals its full length; otherwise the bytes are copied.
        if (safeArray != null && safeArray.first == 0 && safeArray.second == safeArray.third.size) {
            bytes = buffer.array()
        } else {
            // Copies from index 0 up to limit into a new array of exactly that size, so the result
            // holds only the GIF bytes and never spare capacity of a backing array.
            val readOnlyBuffer = buffer.asReadOnlyBuffer()
            bytes = ByteArray(readOnlyBuffer.limit())
            (readOnlyBuffer as Buffer).position(0)
            readOnlyBuffer.get(bytes)
        }
        // BytesResource wraps the array without copying, and reports the array length as its size.
        return BytesResource(bytes)
    }
}
