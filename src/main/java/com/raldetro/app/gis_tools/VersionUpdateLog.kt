/*
 * Shows the version update log page in a WebView loaded from the application's homeUrl, with a
 * spinner passed to WebChromeHandler and a UrlOverrideClient on the view. webView is kept as a
 * field because onKeyDown uses its history to choose between going back and closing.
 */
package com.raldetro.app.gis_tools

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ProgressBar
import app.handler.Holder
import com.esri.arcgisruntime.internal.security.ViewClickListener
import com.raldetro.app.R
import app.ui.AppInstanceProvider
import app.ui.UrlOverrideClient
import app.ui.WebChromeHandler
import com.github.ybq.android.spinkit.style.Circle

class VersionUpdateLog : Holder() {
 
        var webView: WebView? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_version_update_log)
            findViewById<ImageButton>(R.id.versionUpDateLog_But_return)!!.setOnClickListener(ViewClickListener(12, this))
            webView = findViewById(R.id.versionUpDateLogWeb)
            // Same display setup as GisCoordGuide: JavaScript is on, the wide viewport is fitted
            // to the width, and pinch zoom works without on-screen buttons.
            webView!!.settings.javaScriptEnabled = true
            webView!!.settings.useWideViewPort = true
            webView!!.settings.loadWithOverviewMode = true
            webView!!.settings.setSupportZoom(true)
           
            webView!!.settings.builtInZoomControls = true
            webView!!.settings.displayZoomControls = false 
            webView!!.settings.javaScriptCanOpenWindowsAutomatically = false
            val spinKitView = findViewById<ProgressBar>(R.id.spin_kit)!!
            val progressDrawable = Circle()
            progressDrawable.setColor(Color.argb(220, 255, 96, 33))
            spinKitView.setIndeterminateDrawable(progressDrawable)
            spinKitView.setVisibility(View.VISIBLE)
           
            webView!!.webChromeClient = WebChromeHandler(spinKitView, 4)  
            // Cached files and stored form data are cleared before the load.
            webView!!.clearCache(true)
            webView!!.clearFormData()
            val homeUrl = AppInstanceProvider.getApplication().homeUrl  
            webView!!.loadUrl("$homeUrl/dd-page/versionUpdateLog.html")
            webView!!.webViewClient = UrlOverrideClient(2)
        }

        /**
         * The back key steps back through the WebView history first. The screen closes only when no
         * history is left.
         */
        override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
            // Other keys keep the default handling.
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return super.onKeyDown(keyCode, event)
            }
            if (this.webView!!.canGoBack()) {
                this.webView!!.goBack()
                return true
            }
            this.finish()
            // Returning false after finish leaves the event unconsumed.
            return false
        }
}
