package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import app.gis.ui.ToolbarItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job M26: the first-run agreement and privacy policy, then the guide. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunGuideTest {

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    private static TextView linkText(android.view.View view) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = linkText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first start shows the policy dialog; its privacy link opens the bundled page; agreeing is stored and starts the guide, whose fourth step circles the frame-select button. */
    @Test
    public void firstRunPolicyThenGuide() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(policy.isShowing());
            TextView text = linkText(policy.getWindow().getDecorView());
            Spanned spanned = (Spanned) text.getText();
            ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
            assertEquals(2, links.length);
            links[1].onClick(text);
            shadowOf(Looper.getMainLooper()).idle();
            WebView page = SettingsScreensTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
            assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());

            policy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(policy.isShowing());
            assertTrue(activity.getSharedPreferences("app_setting_info", Context.MODE_PRIVATE).getBoolean("privacyPolicy", false));
            // the guide's steps in turn: the fourth, "框选多个要素", circles the frame-select button
            ToolbarItem step = SettingsScreensTest.find(activity.getWindow().getDecorView(), ToolbarItem.class);
            for (int i = 0; i < 3; i++) {
                step.performClick();
                step = SettingsScreensTest.find(activity.getWindow().getDecorView(), ToolbarItem.class);
            }
            assertEquals(R.id.freehandPolygonButton, step.targetView.getId());
            // agreeing goes on with the start, whose notice check ends it (its late answer would reach the next test)
            JobSupport.waitFor("the start's notice", () -> activity.messageBadge != null);
        }
    }
}
