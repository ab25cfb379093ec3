package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs S1-S5, S8, S9: the settings screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    /** A press and release on the view, as a finger on a touch-listened toolbar button. */
    static void press(View view) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        e = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens Settings from the main screen's menu button (ToolbarTouchListener 2). */
    static ActivityController<SettingsActivity> openSettings() {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            press(main.get().findViewById(R.id.main_menu));
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            assertNotNull("the menu button starts an activity", next);
            assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
            return Robolectric.buildActivity(SettingsActivity.class, next).setup();
        }
    }

    /** S1: Settings opens from the main menu button; a switch toggled is stored in the settings. */
    @Test
    public void settingsSwitchIsStored() {
        try (ActivityController<SettingsActivity> c = openSettings()) {
            SettingsActivity settings = c.get();
            SwitchCompat sketchInfo = settings.findViewById(R.id.setting_Sketchinfo);
            boolean before = sketchInfo.isChecked();
            sketchInfo.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            boolean stored = settings.getSharedPreferences("app_setting_info", Context.MODE_PRIVATE)
                    .getBoolean("setting_sketchinfo", before);
            assertEquals(!before, stored);
        }
    }
}
