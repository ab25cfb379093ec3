package app.ui

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.internal.security.v_2
import com.esri.arcgisruntime.mapping.view.Callout
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.raldetro.app.AboutDidian
import com.raldetro.app.MainActivity
import com.raldetro.app.gis_tools.DidianPhotoView
import com.raldetro.app.gis_tools.WatermarkImage
import com.raldetro.app.usersstat.UsersList
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File
import java.net.URLEncoder
import kotlin.jvm.internal.Ref
import app.geo.MapConfig
import app.gis.ui.EventSyncTask
import app.ui.FileListAdapter2
import app.gis.ui.GeoListAdapter
import app.gis.ui.CalloutController
import app.gis.ui.GeoViewHolder
import threads.WorkerThread
import app.users.ui.UserViewHolder
import app.users.ui.UsersAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog

// Shared click listener: `action` selects the handler, `owner` and `argument` are its captured values.
class ClickDispatcher(val action: Int, val owner: Any?, val argument: Any?) : View.OnClickListener {
    /**
     * The constructor for AboutDidian always selects action 2, with the Boolean flag as the
     * argument.
     */
    constructor(argument: Boolean?, owner: AboutDidian) : this(2, owner, argument)

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when (action) {
            0 -> { val a = owner as AboutDidian; val bs = argument as BottomSheetDialog
            val api = WXAPIFactory.createWXAPI(a, "YOUR_WECHAT_APP_ID", true)
            api.registerApp("YOUR_WECHAT_APP_ID")
            // WeChat counts as installed when its package can be resolved
            val weixinAvilible = try { a.packageManager.getPackageInfo("com.tencent.mm", 0); true } catch (e: Exception) { false }
            if (weixinAvilible) {
            a.loginStatus?.setText("登录中...")
            a.loginStatus?.setTextColor(Color.RED)
            val wxapi = WXAPIFactory.createWXAPI(a, "YOUR_WECHAT_APP_ID", true)
            wxapi.registerApp("YOUR_WECHAT_APP_ID")
            if (wxapi.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "didian_login"
            wxapi.sendReq(req)
            }else{
            Toast.makeText(a, "请先安装微信客户端", Toast.LENGTH_SHORT).show()
            }
            // The sheet closes once the package resolves, even if isWXAppInstalled then reports
            // false.
            bs.dismiss()
            }else{
            Toast.makeText(a, "无检测到你手机中安装微信，请先安装后再操作！", Toast.LENGTH_LONG).show()
            }
             }
            1 -> { val a = owner as AboutDidian; val t = argument as TextView
            val clipboard = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(null, t.text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(a, "个人账号已复制到剪贴板！", Toast.LENGTH_SHORT).show()
            }
            2 -> { val b = argument as Boolean?; val a = owner as AboutDidian
            // Only an explicit false starts the login request; null and true skip it, and the
            // dialog below is still dismissed in every case.
            if (b == false) {
            a.loginStatus?.setText("登录中...")
            a.loginStatus?.setTextColor(Color.RED)
            val wxapi = WXAPIFactory.createWXAPI(a, "YOUR_WECHAT_APP_ID", true)
            wxapi.registerApp("YOUR_WECHAT_APP_ID")
            if (wxapi.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "didian_login"
            wxapi.sendReq(req)
            }else{
            Toast.makeText(a, "请先安装微信客户端", Toast.LENGTH_SHORT).show()
            }
            }
            // This runs whatever the flag is, and throws if dialog is null.
            a.dialog!!.dismiss()
            }
            3 -> { val f = owner as GraphicFactory2; val h = argument as FileViewHolder2
            val pos = h.layoutPosition
            // The position is read at click time. Listener exceptions are printed and swallowed,
            // so a click never propagates them.
            try { f.listener.onItemClick(pos) } catch (e: Exception) { println("error:$e") }
            }
            4 -> { val f = owner as FileListAdapter; val h = argument as FileViewHolder
            val pos = h.layoutPosition
            try { f.listener.onItemSelected(pos) } catch (e: Exception) { println("error:$e") }
            }
            5 -> { val a = owner as MainActivity; val mxd = argument as String
            // A visible map_load panel means a load is running, so a second click shows a toast
            // instead of starting a parallel load.
            if (a.map_load!!.visibility != View.VISIBLE) {
            MapConfig(a, 11)
            // onOff is read only after MapConfig(a, 11) has been built; when it is false, nothing
            // is loaded.
            if (MapConfig.onOff == false) {
            a.onLoadDisabled()
            }else{
            val mxdr = "  正在加载" + mxd + "......  "
            a.fileDialog?.dismiss()
            a.loadingPanel().visibility = View.VISIBLE
            // Each load starts on a new overlay with no labels and a loaded count of zero, so
            // counts from an earlier map don't carry over.
            a.graphicsOverlay = GraphicsOverlay()
            a.graphicsOverlay.labelDefinitions.clear()
            a.loadedCount = 0
            // total of the "num" counts over all layers
            val gvl = Ref.IntRef()
            for (key in a.layerStats.keys()) {
            try {
            val mxd_obj = a.layerStats.getJSONObject(key)
            gvl.element += mxd_obj.getInt("num")
            }catch (e: Exception){
            println("err$e")
            }
            }
            // DWG loading starts before the task is chosen, whatever the size.
            if (a.fileType == "DWG") {
            a.dwgStartLoad()
            }
            // Sizes above 10000 go to CadLoadTask with the layer total. Exactly 10000 or less
            // builds the TOC first and uses MapActionTask2 without the total.
            val loadTask: WorkerThread = if (a.loadSize > 10000) {
            a.loadingText().text = "  正在加载" + mxd + " ，可能需要较长时间......  "
            val load = CadLoadTask(a, mxd, gvl)
            WorkerThread(load)
            }else{
            a.map_toc()
            a.loadingText().text = mxdr
            val load = MapActionTask2(a, mxd)
            WorkerThread(load)
            }
            loadTask.start()
            }
            }else{
            Toast.makeText(a, "加载图形中，稍等", Toast.LENGTH_SHORT).show()
            }
            }
            6 -> { val a = owner as MainActivity; val gra_list = argument as List<Graphic>
            a.graphicsCopyLayer(gra_list.toMutableList(), "复制图形到")
            }
            7 -> { val a = owner as MainActivity; val cal = argument as Callout
            AlertDialog.Builder(a)
            .setMessage("要清除选择图形吗？")
            .setPositiveButton("确定", v_2(2, a, cal))
            .setNeutralButton("取消", null)
            .create()
            .show()
            }
            8 -> { val edit = owner as EditText; val keyword = argument as TextView
            edit.text = SpannableStringBuilder.valueOf(keyword.text.toString())
            }
            9 -> { val edit = owner as EditText; val webView = argument as WebView
            // Empty input loads nothing. The term is URL-encoded as UTF-8, so spaces become '+'
            // and non-ASCII text is percent-escaped.
            if (edit.text.toString().isNotEmpty()) {
            webView.loadUrl("http://www.vectordata.example/data_resources/search_vector_data.php?search_term=" + URLEncoder.encode(edit.text.toString(), "UTF-8"))
            }
            }
            // The ObjectRef is shared with whoever built this listener, so clearing element also
            // clears the path they hold.
            10 -> { val imgpath = owner as Ref.ObjectRef<String>; val s_img = argument as TextView
            imgpath.element = ""
            s_img.text = ""
            }
            11 -> { val a = owner as DidianPhotoView; val f = argument as File
            if ((a.myphotoxml.originalCheckBox as CheckBox).isChecked) {
            Toast.makeText(a, "原图发送", Toast.LENGTH_LONG).show()
            }else{
            // When "original" is unchecked, the compressed file is sent and the return keeps f
            // from also being sent. When it is checked, or there is no compressed file, f is sent.
            if (a.compressedFile != null) {
            a.sendImage(a.compressedFile!!)
            return
            }
            }
            a.sendImage(f)
            }
            12 -> { val a = owner as CalloutController; val bs = argument as BottomSheetDialog
            val context = a.context
            val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
            api.registerApp("YOUR_WECHAT_APP_ID")
            val weixinAvilible = try { context.packageManager.getPackageInfo("com.tencent.mm", 0); true } catch (e: Exception) { false }
            if (weixinAvilible) {
            val wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
            wxapi.registerApp("YOUR_WECHAT_APP_ID")
            if (wxapi.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "didian_login"
            wxapi.sendReq(req)
            }else{
            Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show()
            }
            bs.dismiss()
            }else{
            Toast.makeText(context, "无检测到你手机中安装微信，请先安装后再操作！", Toast.LENGTH_LONG).show()
            }
             }
            13 -> { val a = owner as EventSyncTask; val bs = argument as BottomSheetDialog
            val weixin2 = a.context as Context
            val api = WXAPIFactory.createWXAPI(weixin2, "YOUR_WECHAT_APP_ID", true)
            api.registerApp("YOUR_WECHAT_APP_ID")
            val weixinAvilible = try { weixin2.packageManager.getPackageInfo("com.tencent.mm", 0); true } catch (e: Exception) { false }
            if (weixinAvilible) {
            val wxapi = WXAPIFactory.createWXAPI(weixin2, "YOUR_WECHAT_APP_ID", true)
            wxapi.registerApp("YOUR_WECHAT_APP_ID")
            if (wxapi.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "didian_login"
            wxapi.sendReq(req)
            }else{
            Toast.makeText(weixin2, "请先安装微信客户端", Toast.LENGTH_SHORT).show()
            }
            bs.dismiss()
            }else{
            Toast.makeText(weixin2, "无检测到你手机中安装微信，请先安装后再操作！", Toast.LENGTH_LONG).show()
            }
             }
            14 -> { val a = owner as GeoListAdapter; val holder = argument as RecyclerView.ViewHolder
            // Uses bindingAdapterPosition, which is -1 while the holder is detached from the
            // adapter. The holder must be a GeoViewHolder or the cast throws.
            a.binder!!.bindRow((holder as GeoViewHolder).geoLayout, holder.bindingAdapterPosition)
            }
            15 -> { val f = owner as FileListAdapter2; val h = argument as gis.FileViewHolder
            val pos = h.layoutPosition
            try { f.clickListener.onItemClick(pos) } catch (e: Exception) { println("error:$e") }
            }
            16 -> { val a = owner as WatermarkImage; val bs = argument as BottomSheetDialog
            val api = WXAPIFactory.createWXAPI(a, "YOUR_WECHAT_APP_ID", true)
            api.registerApp("YOUR_WECHAT_APP_ID")
            val weixinAvilible = try { a.packageManager.getPackageInfo("com.tencent.mm", 0); true } catch (e: Exception) { false }
            if (weixinAvilible) {
            val wxapi = WXAPIFactory.createWXAPI(a, "YOUR_WECHAT_APP_ID", true)
            wxapi.registerApp("YOUR_WECHAT_APP_ID")
            if (wxapi.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "didian_login"
            wxapi.sendReq(req)
            }else{
            Toast.makeText(a, "请先安装微信客户端", Toast.LENGTH_SHORT).show()
            }
            bs.dismiss()
            }else{
            Toast.makeText(a, "无检测到你手机中安装微信，请先安装后再操作！", Toast.LENGTH_LONG).show()
            }
             }
            17 -> { val edit = owner as EditText; val a = argument as UsersList
            // The check uses the untrimmed text, so whitespace-only input passes and searches with
            // an empty string.
            if (edit.text.toString().isNotEmpty()) {
            a.loadingDialog!!.show()
            a.searchText = edit.text.toString().trim()
            a.searchUsers(a.searchScope, edit.text.toString().trim())
            }
            }
            else -> { val u = owner as UsersAdapter; val h = argument as UserViewHolder
            val pos = h.layoutPosition
            try { u.listener.onItemClick(pos) } catch (e: Exception) { println("error:$e") }
            }
            }
    }
}
