/*
 * Makes a piece of text open the bundled privacy policy page in a dialog when tapped, drawn in
 * blue without an underline.
 */
package com.raldetro.app

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.geo.GisUtils

class PrivacyPolicySpan(
    private val view: TextView,
    private val activity: MainActivity
) : ClickableSpan() {
    override fun onClick(widget: View) {
        view.isFocusable = false
        GisUtils.showPolicyDialog(activity, "file:///android_asset/privacy_policy.html")
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base styling is applied first, so the colour and underline set next override it.
        super.updateDrawState(ds)
        ds.color = Color.BLUE
        ds.isUnderlineText = false
    }
}
