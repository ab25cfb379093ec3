/*
 * Shows a remote image full screen. onCreate binds the layout, reads the image_url extra, builds a
 * request to a compression service sized to the view and screen density, shows a spinner and
 * starts MapActionTask2 on a background thread. Once a local file exists, loadImage runs a
 * PhotoTask on the UI thread and has Glide deliver the file to ImageLoadCallback, and both are
 * given this activity. The companion fields and progressBar are shared state reached through the
 * activity, and onDestroy cancels whatever Call is stored in loadTask.
 */
package com.raldetro.app.gis_tools

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.handler.Holder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.raldetro.app.R
import com.raldetro.app.gis_tools.spinKit.SpinKitView
import app.ui.FavoriteClickListener
import app.ui.MapActionTask2
import app.ui.TouchBackgroundListener
import databinding.WebPhotoViewBinding
import com.github.ybq.android.spinkit.style.Circle
import app.gis.ui.ImageLoadCallback
import app.gis.ui.PhotoViewClickListener
import app.gis.ui.PhotoTask
import io.supercharge.shimmerlayout.ShimmerLayout
import java.io.File
import java.net.URLEncoder
import androidx.viewbinding.ViewBindings
import okhttp3.Call
import okhttp3.OkHttpClient

class DidianWebPhotoView : Holder() {
    
        /**
         * Raw value of the image_url extra; its last path segment becomes fileName.
         */
        var imageUrl: String = ""
        var imageLoader: OkHttpClient? = null
        lateinit var myphotoxml: WebPhotoViewBinding
        /**
         * Default name, kept when the URL is empty.
         */
        var fileName: String = "downloaded_image.jpg"
        var cacheFile: File? = null
        var loadTask: Call? = null
        var progressBar: ProgressBar? = null
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Inflated without a parent, so the root's own layout params from XML are not applied.
            val inflate = layoutInflater.inflate(R.layout.web_photo_view, null, false)
            // 布局中缺少必需的控件时抛出异常
            fun missingView(id: Int) = NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(id))
            // Each required child is looked up by ID, and a missing one throws at once with its
            // resource name, so a layout change fails here rather than later. The placeholder,
            // progress text and spinner lookups are only checked, not kept.
            val  But_back = ViewBindings.findChildViewById<View>(inflate, R.id.But_back) as ImageButton? ?: throw missingView(R.id.But_back)
            val  myphotoView = ViewBindings.findChildViewById<View>(inflate, R.id.myphoto_view) as SubsamplingScaleImageView? ?: throw missingView(R.id.myphoto_view)
            val  originalImage = ViewBindings.findChildViewById<View>(inflate, R.id.originalImage) as ImageButton? ?: throw missingView(R.id.originalImage)
            ViewBindings.findChildViewById<View>(inflate, R.id.pecturePlaceholder) as ShimmerLayout? ?: throw missingView(R.id.pecturePlaceholder)
            val  pictureInfo = ViewBindings.findChildViewById<View>(inflate, R.id.pictureInfo) as ImageButton? ?: throw missingView(R.id.pictureInfo)
            val  pictureSend = ViewBindings.findChildViewById<View>(inflate, R.id.pictureSend) as ImageButton? ?: throw missingView(R.id.pictureSend)
            val  progress = ViewBindings.findChildViewById<View>(inflate, R.id.progress) as ProgressBar? ?: throw missingView(R.id.progress)
            ViewBindings.findChildViewById<View>(inflate, R.id.progressText) as TextView? ?: throw missingView(R.id.progressText)
            val  savePicture = ViewBindings.findChildViewById<View>(inflate, R.id.savePicture) as ImageButton? ?: throw missingView(R.id.savePicture)
            ViewBindings.findChildViewById<View>(inflate, R.id.spin_kit) as SpinKitView? ?: throw missingView(R.id.spin_kit)
            // The layout root must be a LinearLayout, or this cast throws.
            val root = inflate as LinearLayout
            myphotoxml = WebPhotoViewBinding(
                root,
                But_back,
                myphotoView,
                originalImage,
                pictureInfo,
                pictureSend,
                progress,
                savePicture
            )
            setContentView(root)  
            // Send and save start hidden, and the original-image button starts disabled.
            myphotoxml.pictureSend.visibility = View.GONE
            myphotoxml.savePicture.visibility = View.GONE
            myphotoxml.originalImage.setEnabled(false)
            // If reading the extra throws, a toast shows the error and onCreate returns before the
            // request or any click listener is set up.
            try { 
                imageUrl=  getIntent().getStringExtra("image_url").toString()
            } catch (e: Exception) {
                Toast.makeText(this, "获取网络图片失败！\n"+e, Toast.LENGTH_SHORT).show()
                return
            }
            val imageUrl = this.imageUrl
            if (imageUrl!!.length > 0) {
               // Backslashes become slashes first so either separator works: a\b/c.jpg becomes
               // a/b/c.jpg, splits into a, b and c.jpg, and fileName is c.jpg.
               val strArray = imageUrl.replace("\\", "/", false).split("/")
               this.fileName = strArray.get(strArray.size -1)
            }
            val imageUrl2 = this.imageUrl 
            val photoView = myphotoxml.myphotoView 
            // In onCreate the view has not had a layout pass yet, so its measured size is normally
            // 0 and 400 is used for each side.
            val width = if (photoView!!.getMeasuredWidth() > 0) photoView.getMeasuredWidth() else 400
            val height = if (photoView.getMeasuredHeight() > 0) photoView.getMeasuredHeight() else 400
            val displayMetrics = photoView.context.resources.displayMetrics
            // Sizes are turned into pixels by density: with density 2.0 and the 400 fallback, w
            // and h are both 800. The source URL is percent-encoded as UTF-8 so it survives as a
            // query value.
            val str = "http://www.photo-service.example/data_resources/compressImage.php?src=" + URLEncoder.encode(imageUrl2, "UTF-8") + "&w=" + ((displayMetrics.density * width).toInt()) + "&h=" + ((displayMetrics.density * height).toInt()) + "&q=100"
            showSpinner(this) // 显示加载进度条
            val listener = MapActionTask2(5,    str,  this,  )
            // Started on a plain thread so onCreate returns without waiting for the task.
            Thread(listener::invoke).start()
            myphotoxml.originalImage.setOnClickListener(PhotoViewClickListener(this, 0)) 
            myphotoxml.savePicture.setOnClickListener(PhotoViewClickListener(this, 1))
            myphotoxml.butBack.setOnClickListener(PhotoViewClickListener(this, 2))
            myphotoxml.pictureInfo.setOnClickListener(FavoriteClickListener(2))
            myphotoxml.butBack.setOnTouchListener(TouchBackgroundListener(25))
            myphotoxml.originalImage.setOnTouchListener(TouchBackgroundListener(26))
            myphotoxml.savePicture.setOnTouchListener(TouchBackgroundListener(27))
        }

         
    override fun onDestroy() {
        // A running download is cancelled.
        val onClearListener = this.loadTask
        if (onClearListener != null) {
            onClearListener.cancel()
        }
        super.onDestroy()
    }
        companion object {
            @JvmField var DEFAULT_VALUE = 0
            @JvmField var switchImage = 0
            @JvmStatic
            fun loadImage(ctx: DidianWebPhotoView,  imageFile: File)  
            {
                ctx.runOnUiThread(PhotoTask(ctx, 0))
                // Disk and memory caches are both bypassed, so a new file written to the same path
                // is read again instead of being served from cache.
                val apply = Glide.with(ctx).asFile().load(imageFile as Any?).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                apply.into(ImageLoadCallback(ctx, 0))
            }

            @JvmStatic @JvmOverloads
            fun showSpinner( ctx: DidianWebPhotoView,    color: Int= Color.argb(220 , 255, 96, 33),  show: Boolean=true):ProgressBar {
                val spinKitView = ctx.findViewById<ProgressBar>(R.id.spin_kit)!!
                // Kept on the activity so other code can reach the spinner later.
                ctx.progressBar = spinKitView
                val progressDrawable = Circle()
                progressDrawable.setColor(color)
                spinKitView.setIndeterminateDrawable(progressDrawable)
                // 0 is View.VISIBLE and 8 is View.GONE.
                spinKitView.setVisibility(if (show) 0 else 8)
                return spinKitView
            }
        }

          
}
