/*
 * Signs the user out when a confirm dialog is clicked. It resets the stored sign-in values: the
 * switch goes off, the access token and sign type become the text "null", and the grade becomes 3.
 * For a WEIXIN sign-in it then edits the screen's login label directly. When no sign-in is
 * recorded, it posts an AboutDidianRunnable to the UI thread instead.
 */
package com.esri.arcgisruntime.internal.security;

import android.content.DialogInterface;
import android.widget.TextView;

import com.raldetro.app.AboutDidian;

import kotlin.jvm.internal.Intrinsics;
import app.geo.MapConfig;
import app.ui.AboutDidianRunnable;

/**
 * Every kind runs the sign-out for an AboutDidian target.
 */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * target must be an AboutDidian or the cast in onClick throws ClassCastException; kind is
     * stored but picks no branch.
     */
    public ConfirmDialogListener(int i, Object obj) {
        kind = i;
        target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            default: {
                AboutDidian aboutDidian = (AboutDidian) target;
                new MapConfig(aboutDidian, 11);
                // signType is a static field, so the value read is the one current when the button
                // is pressed.
                String signType = MapConfig.signType;
                // signType is checked with Intrinsics.areEqual against the literal text "null", the same value
                // the reset below stores. It is not a Java null. Sign types other than "null" and
                // "WEIXIN" change nothing.
                if (!Intrinsics.areEqual(signType, "null")) {
                    if (Intrinsics.areEqual(signType, "WEIXIN")) {
                        MapConfig.setOnOff(Boolean.FALSE);
                        MapConfig.setAccessToken("null");
                        MapConfig.setGrade(3);
                        MapConfig.setSignType("null");
                        // The label is null-checked before each change and set back to the "点击登录"
                        // (click to log in) prompt.
                        TextView loginStatus = aboutDidian.loginStatus;
                        if (loginStatus != null) {
                            loginStatus.setText("点击登录");
                        }
                        TextView loginStatus2 = aboutDidian.loginStatus;
                        if (loginStatus2 != null) {
                            loginStatus2.setTextColor(-65536);
                        }
                    }
                } else {
                    MapConfig.setOnOff(Boolean.FALSE);
                    MapConfig.setAccessToken("null");
                    MapConfig.setGrade(3);
                    MapConfig.setSignType("null");
                    // The runnable, with kind 0, runs on the UI thread; this branch does not touch
                    // loginStatus itself.
                    AboutDidianRunnable aboutDidianRunnable = new AboutDidianRunnable(aboutDidian, 0);
                    aboutDidian.runOnUiThread(aboutDidianRunnable);
                }
                return;
            }
        }
    }
}
