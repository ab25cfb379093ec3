/*
 * Formats polygon areas and polyline lengths as text in a chosen unit, rounding through
 * formatNumber. It also opens the color and text dialogs for a label graphic, passing that label's
 * parameters on to the listeners that apply the user's choice. It shares a file with another app
 * through a FileProvider URI. The instance methods use the held activity to copy marker icons from
 * assets into the external cache and to look up coordinate system names in an asset file. They
 * also show a graphic's coordinates in a dialog that GeometryInfoTask fills on a background
 * thread.
 */
package app.gis.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager

import app.support.AppHelper
import app.ui.ColorPickerCallback2
import app.ui.MeasureUnit
import app.ui.TouchBackgroundListener

import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder

import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Multipoint
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.internal.security.SettingsDialogListener
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.MapView
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.math.RoundingMode
import java.text.DecimalFormat

import kotlin.math.abs

/**
 * graphicMap is a plain constructor parameter, not a property, while activity and overlayMap are
 * exposed as JVM fields.
 */
class MapGraphicHelper(@JvmField val activity: MainActivity,private val mapView: MapView,graphicMap: LinkedHashMap<*,*>,
                       @JvmField val overlayMap: LinkedHashMap<*,*>) {
    companion object{
        /**
         * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
         * 27.5 + 0.5 = 28.
         */
        @JvmStatic fun dpToPx(activity: Activity,dp:Float):Int{//参数（dp）
            val  density = activity.resources.displayMetrics.density//屏幕密度
            return  (dp*density+0.5f).toInt()
        }
        /**
         * Areas of 0.01 or less, and unit names not listed below, yield "0". The value is shown
         * without its sign. For example, 20000 m² in HECTARE gives "2h㎡".
         */
        @JvmStatic fun areaText(polygon: Polygon,measureUnit: MeasureUnit):String{
            val area=GeometryEngine.area(polygon)
            var result="0"
            // The test uses the rounded absolute value, so an area of 0.006 rounds to "0.01",
            // which is not above 0.01, and the result stays "0".
            if (abs(formatNumber(area,2).toFloat())>0.01){
                when(measureUnit.name){
                    "HECTARE"->result=""+formatNumber(abs(area/10000),2)+"h\u33a1" //一般认为1公顷等于10000平方米。
                    "SQUARE_METER"->result=""+formatNumber(abs(area),2)+"\u33a1" //这表示平方米。
                    "SQUARE_KM"->result=""+formatNumber(abs(area/1000000),4)+"km" //这表示平方千米。
                    "MU"->result=""+formatNumber(abs(area/666.667),2)+"\u4ea9" //中国的亩，通常用于测量土地面积。
                }
            }
            return result
        }

        @JvmStatic fun lengthText(polyline: Polyline,measureUnit: MeasureUnit):String{
            val length=GeometryEngine.length(polyline)
            var result="0"
            // The rounded length must exceed 0.001, so 0.0014 rounds to "0.001" and yields "0".
            // Unlike areaText there is no abs, and unit names other than RICE and KM also yield
            // "0".
            if (formatNumber(length,3).toFloat()>0.001){
                when(measureUnit.name){
                    "RICE"->result=formatNumber(length,3)
                    "KM"->result=formatNumber(length/1000,5) //千米
                }
            }
            return result
        }

        /**
         * The '#' patterns drop trailing zeros, so 2.50 with two digits gives "2.5". A digits
         * value outside 0 to 8 leaves decimalFormat null, and the !! below then throws.
         */
        @JvmStatic fun formatNumber(value: Double, digits: Int): String {
            //digits为要保留的小数个数
            var decimalFormat: DecimalFormat? = null
            when (digits) {
                0 -> decimalFormat = DecimalFormat("0")
                1 -> decimalFormat = DecimalFormat("0.#")
                2 -> decimalFormat = DecimalFormat("0.##")
                3 -> decimalFormat = DecimalFormat("0.###")
                4 -> decimalFormat = DecimalFormat("0.####")
                5 -> decimalFormat = DecimalFormat("0.#####")
                6 -> decimalFormat = DecimalFormat("0.######")
                7 -> decimalFormat = DecimalFormat("0.#######")
                8 -> decimalFormat = DecimalFormat("0.########")
            }
            // HALF_UP rounds ties away from zero: 1.125 with two digits gives "1.13".
            decimalFormat?.roundingMode = RoundingMode.HALF_UP
            return decimalFormat!!.format(value)
        }

        fun showStyleDialog(activity: Activity,str:String,graphic: Graphic,textView:View,text:String,size:Float,color:Int,
                            stokeWidth:Float,xOff:Float,yOff:Float,i:Int,angle:Float) {
            val colorDialogBuilder = ColorPickerDialogBuilder.with(activity)
            colorDialogBuilder.setTitle(str)
            // The view's background must be a ColorDrawable, or this cast throws
            // ClassCastException.
            colorDialogBuilder.initialColor((textView.background as ColorDrawable).color)

            //设置对话框内容、按钮、监听等
            colorDialogBuilder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
            colorDialogBuilder.density(12)
            colorDialogBuilder.setOnColorChangedListener(ColorPickerCallback2(activity,4))
            // The chosen color goes to TextLabelUpdater together with the label's text, size,
            // offsets, angle and index, so these values must describe the graphic's current label.
            colorDialogBuilder.setOnColorSelectedListener(TextLabelUpdater(graphic,i,size,text,color,stokeWidth,xOff,yOff,angle,textView))
            colorDialogBuilder.setNegativeButton("取消", SettingsDialogListener(24))//关掉对话框
            colorDialogBuilder.build().show()
        }
        fun showNamePlaceDialog(activity: Activity,str:String,graphic: Graphic,view:View?,text:String,color: Int,size: Float,
                                strokeColor: Int,stokeWidth: Float,xOff: Float,yOff: Float,i: Int,angle: Float){
            val builder= AlertDialog.Builder(activity)
            builder.setTitle(str)
            val placeLayout= LayoutInflater.from(activity).inflate(R.layout.folatalertdialog,null,false)
            val myPlace=placeLayout.findViewById<EditText>(R.id.PlaceName)!!
            // view must be a TextView, and its current text fills the edit field.
            myPlace.setText(SpannableStringBuilder((view as TextView).text))
            builder.setView(placeLayout)
            // Tapping outside the dialog does not close it, so only the two buttons dismiss it.
            builder.setCancelable(false)
            builder.setPositiveButton("确定",
                TextEditConfirmListener(myPlace,activity, graphic, i, text, color, strokeColor, stokeWidth, xOff, yOff, angle, view, size))
            builder.setNeutralButton("取消", null)
            builder.create()
            builder.show()
        }
        fun shareFile(activity: Activity,path:String?){
            // A null path turns into a File named "null".
            val file=File(path.toString())
            val APP_ID="YOUR_WECHAT_APP_ID"
            val api = WXAPIFactory.createWXAPI(activity, APP_ID, true)
            api.registerApp(APP_ID)
            // getPackageInfo throws when the package is absent, and that exception becomes false.
            val  installed=try {
                activity.packageManager.getPackageInfo("com.tencent.mm", 0)
                true
            } catch (e:Exception) {
                false
            }
            println("----是否安装了微信---:$installed")
            if (installed){
                val intent = Intent()
                val comp=ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI")
                intent.setComponent(comp)
                intent.setAction(Intent.ACTION_SEND)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.type = "text/*"
                // The authority is the package name plus ".provider" and must match a provider
                // declared for the app. getUriForFile throws if the file lies outside that
                // provider's configured paths.
                val uri= FileProvider.getUriForFile(activity,activity.packageName+".provider",file)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                activity.startActivity(intent)
            }
            else{
                Toast.makeText(activity, "没有检测到你要分享的软件！", Toast.LENGTH_LONG).show()
            }
        }
    }


     /**
      * Returns the path of the cached copy of a marker icon. It returns null when the cache file
      * cannot be created or an IOException occurs.
      */
     fun getIconPath(name:String):String?{
        try{
            var icon=name
            // An empty name falls back to the default red point icon.
            if (name==""){icon="ic_kml_point_red.png"}
            val cacheDir=activity.externalCacheDir!!
            AppHelper.createDirectory(cacheDir.absolutePath+"/icons")
            // An icon already present in tempicons is returned as is, without any copying.
            if (File(cacheDir.absolutePath+"/tempicons").exists()){
                val file=File(cacheDir.absolutePath+"/tempicons",icon)
                if (file.exists()){
                    return file.path
                }
            }
            // An icon found neither in the icons cache nor in the "mark" asset folder is replaced
            // by the default icon.
            if (!File(cacheDir.absolutePath+"/icons",name).exists() && name !in activity.assets.list("mark")!!){
                icon="ic_kml_point_red.png"
            }
            val file= File(cacheDir.absolutePath+"/icons",icon)
            if (!file.exists()){
                if (!file.createNewFile()){
                    return null
                }
            }
            else if (file.length()>10){
                return file.path
            }
            // The asset is opened by icon, matching the target file.
            val local=activity.assets.open("mark/$icon")
            val fileOutputStream= FileOutputStream(file)
            val buffer=ByteArray(1024)
            var hasRead:Int = local.read(buffer)
            while (hasRead!=-1){
                fileOutputStream.write(buffer,0,hasRead)
                hasRead=local.read(buffer)
            }
            fileOutputStream.flush()
            local.close()
            fileOutputStream.close()
            return file.path
        }
        catch (e: IOException){
            e.printStackTrace()
            return null
        }
    }

    /**
     * The geometry is size-checked here on the calling thread. The dialog builder and its views
     * are handed to GeometryInfoTask, which runs on a new thread while the progress bar shows.
     */
    fun showCoordinates(graphic: Graphic,symbolLength:Int,progressBar: ProgressBar){
        val graphicGeometry=graphic.geometry
        val geometry= when (graphicGeometry.geometryType) {
            GeometryType.POINT -> graphicGeometry as Point
            GeometryType.MULTIPOINT -> {
                val points=graphicGeometry as Multipoint
                // Geometries with more than 5000 points get a toast and no dialog.
                if (points.points.size>5000){
                    Toast.makeText(activity,"坐标数量过大，不于加载....",Toast.LENGTH_LONG).show()
                    return
                }else points
            }
            GeometryType.POLYLINE -> {
                val points=graphicGeometry as Polyline
                if (points.parts.partsAsPoints.toList().size>5000){
                    Toast.makeText(activity,"坐标数量过大，不于加载....",Toast.LENGTH_LONG).show()
                    return
                }else points
            }
            GeometryType.POLYGON -> {
                val points=graphicGeometry as Polygon
                if (points.parts.partsAsPoints.toList().size>5000){
                    Toast.makeText(activity,"坐标数量过大，不于加载....",Toast.LENGTH_LONG).show()
                    return
                }else points
            }
            else -> {return}
        }
        val showCoord=LayoutInflater.from(activity).inflate(R.layout.activity_coordinate_display,null,false)
        LinearLayoutManager(activity).orientation= LinearLayoutManager.VERTICAL//纵向布局，上下排列
        val zyxNameText=showCoord.findViewById<TextView>(R.id.coordZyxName)
        val zyzwx=showCoord.findViewById<TextView>(R.id.coordZYZWX)
        val pointCount=showCoord.findViewById<TextView>(R.id.coordPointNumber)
        val coordinateText=showCoord.findViewById<EditText>(R.id.coordinateText)!!
        coordinateText.setText(SpannableStringBuilder("正在加载...."))
        val sent=showCoord.findViewById<ImageButton>(R.id.sendCoordinate)!!
        val copy=showCoord.findViewById<ImageButton>(R.id.copyCoordinate)!!
        sent.setOnTouchListener(TouchBackgroundListener(28))
        // Both buttons share ShareClickListener on the same text field; 0 is passed for the send
        // button and 1 for the copy button.
        sent.setOnClickListener(ShareClickListener(this,coordinateText,0))
        copy.setOnTouchListener(TouchBackgroundListener(29))
        copy.setOnClickListener(ShareClickListener(this,coordinateText,1))
        val dialog1= AlertDialog.Builder(activity)
        dialog1.setTitle("图形坐标信息")
        dialog1.setView(showCoord)
        dialog1.setCancelable(true)
        dialog1.setPositiveButton("确定",SettingsDialogListener(23))//关掉对话框
        progressBar.visibility= View.VISIBLE
        // The task receives dialog1 as an unbuilt builder, so the dialog appears only if the task
        // shows it.
        Thread { GeometryInfoTask(this,graphic,geometry,symbolLength,dialog1,
                zyzwx,zyxNameText,coordinateText,pointCount,progressBar).invoke() }.start()
    }

    /**
     * Returns the literal string "null" when no entry matches or reading fails.
     */
    fun lookupCoordSystemName(kNum: Int): String{

        val assets = activity.assets
        val open = assets.open(
            "pcs_wkid.txt"
        )
        try {
            val bufferedReader =
                BufferedReader(
                    InputStreamReader(open)
                ) //或者io流 读取ArcGIS的名称不发或乱码
            // Only the file's last line is read. An empty file gives "", which then produces one
            // empty entry.
            val result = bufferedReader.use { it.readLines().lastOrNull() ?: "" }
            val kNames = result.split(",")
            for (i in kNames.indices) {
                // Each comma-separated entry is split on "/". Field 1 is compared with kNum and
                // field 3 is returned, so an entry with too few fields throws and ends in the
                // catch below.
                if (kNames[i].split("/")[1]==kNum.toString()){
                    return kNames[i].split("/")[3]
                }
            }
        } catch (e:Exception){
            // Any exception, including a missing asset, shows a short toast and falls through to
            // "null".
            Toast.makeText(activity,"读取坐标系文件出错："+e,Toast.LENGTH_SHORT).show()
        }
        return "null"
    }

}
