/*
 * Shows a web page in a WebView set up for JavaScript, fit-to-screen layout and pinch zoom, with a
 * spinner shown and passed to the chrome client while it loads. A key press steps back through the
 * WebView's history and closes the screen once none is left.
 */
package com.raldetro.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import app.handler.Holder;

import app.ui.AppInstanceProvider;
import app.ui.UrlOverrideClient;
import app.ui.WebChromeHandler;

import com.esri.arcgisruntime.internal.security.ViewClickListener;

import com.github.ybq.android.spinkit.style.Circle;

/**
 * Shows the app's website (the home URL) in a WebView, with a spinner while it loads. Opened from
 * the website row of AboutDidian.
 */
public final class WebSite extends Holder {

    /**
     * Set in onCreate and read by onKeyDown to walk the page history.
     */
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_site);
        ImageButton back = findViewById(R.id.webSite_But_return);
        back.setOnClickListener(new ViewClickListener(8, this));
        webView = findViewById(R.id.didianWebSite);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        // Pages are laid out at their own viewport width, then zoomed out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        ProgressBar spinKitView = findViewById(R.id.spin_kit);
        Circle progressDrawable = new Circle();
        // Alpha 220 of 255 leaves the spinner slightly see-through.
        progressDrawable.setColor(Color.argb(220, 255, 96, 33));
        spinKitView.setIndeterminateDrawable(progressDrawable);
        spinKitView.setVisibility(View.VISIBLE);
        webView.setWebChromeClient(new WebChromeHandler(spinKitView, 0));
        webView.loadUrl(AppInstanceProvider.getApplication().homeUrl);
        // Links open in this same WebView.
        webView.setWebViewClient(new UrlOverrideClient(0));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // With history left, the key steps back one page and is reported as handled; otherwise the
        // screen finishes.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        finish();
        return false;
    }
}
