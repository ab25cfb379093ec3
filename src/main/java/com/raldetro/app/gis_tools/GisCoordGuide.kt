/*
 * Shows a guide page in a WebView. The back button gets a ViewClickListener, the page is loaded
 * from the application's homeUrl, a spinner shows until WebChromeHandler takes it over, and any
 * key press closes the screen.
 */
package com.raldetro.app.gis_tools

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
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

class GisCoordGuide : Holder() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gis_coord_guide)
        findViewById<ImageButton>(R.id.web_But_return)!!.setOnClickListener(ViewClickListener(10, this))
        val view = findViewById<WebView>(R.id.didianWebSite)!!
        // JavaScript is on, the page is fitted to the screen width, and pinch zoom is allowed
        // without the on-screen zoom buttons; scripts cannot open windows by themselves.
        view.settings.javaScriptEnabled = true
        view.settings.useWideViewPort = true
        view.settings.loadWithOverviewMode = true
        view.settings.setSupportZoom(true)
       
        view.settings.builtInZoomControls = true
        view.settings.displayZoomControls = false 
        view.settings.javaScriptCanOpenWindowsAutomatically = false
        // Passing true also drops cached disk files, so the page is fetched again.
        view.clearCache(true)
        val spinKitView = findViewById<ProgressBar>(R.id.spin_kit)!!
        val progressDrawable = Circle()
        progressDrawable.setColor(Color.argb(220, 255, 96, 33))
        spinKitView.setIndeterminateDrawable(progressDrawable)
        // 0 is View.VISIBLE. The spinner shows before loading starts and is handed to
        // WebChromeHandler.
        spinKitView.visibility = 0
        view.webChromeClient = WebChromeHandler(spinKitView, 3)
        view.loadUrl(AppInstanceProvider.getApplication().homeUrl + "/Dd-page/tutorial/gisguide.html")
        view.webViewClient = UrlOverrideClient(1)
    }

        override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
            super.onKeyDown(keyCode, event)
            this.finish()
            return false
        }
}
