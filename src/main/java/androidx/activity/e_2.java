package androidx.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.c2;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.v_2;

import cache.ActiveRefs;
import cache.ResourceRef;

import com.raldetro.app.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.dialog.LoadingDialog;

import drag.DragTracker;

import drawable.SpinnerDrawable;

import events.EventStore;

import global.AppGlobals;

import handler.KmlSaveConfirmListener;

import jobs.TaggedJob;

import menu.MenuModel;

import org.chromium.net.AndroidCellularSignalStrength;

import report.ErrorReporter;

import scheduler.EventScheduler;

import scroll.AutoScroller;
import scroll.ListScroller;
import scroll.ScrollRamp;

import sheet.SettleTracker;

import storage.StoreHandle;

import app.tasks.TaskRunner;

import app.tips.TipManager;
import app.tips.TipPopup;

import views.ViewPoster;

import web.WebPageState;

import work.BackgroundJob;

/**
 * One Runnable that stands for many small actions, chosen by kind. Kinds 7 and 9 have no case and
 * fall to the default branch, which casts target to r_2.
 */
public final class e_2 implements Runnable {
    public final int kind;
    public final Object target;

    public e_2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                try {
                    ComponentActivity.access$001((ComponentActivity) this.target);
                    return;
                } catch (IllegalStateException e) {
                    // Only this exact message is swallowed. Any other IllegalStateException is
                    // rethrown.
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    return;
                }
            case 1:
                KmlSaveConfirmListener confirmListener = (KmlSaveConfirmListener) this.target;
                Window.Callback callback = confirmListener.windowCallback;
                Menu menu = confirmListener.getMenu();
                MenuModel menuModel = menu instanceof MenuModel ? (MenuModel) menu : null;
                if (menuModel != null) {
                    // Updates are suspended while the menu is cleared and rebuilt. They are
                    // resumed on both the normal path and the throwing path.
                    menuModel.suspendUpdates();
                }
                try {
                    menu.clear();
                    // If either create or prepare refuses, the menu is left empty instead of
                    // half-built.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    if (menuModel != null) {
                        menuModel.resumeUpdates();
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    if (menuModel != null) {
                        menuModel.resumeUpdates();
                    }
                    throw th;
                }
            case 2:
                SpinnerDrawable spinner = (SpinnerDrawable) this.target;
                spinner.setActive(true);
                spinner.invalidateSelf();
                return;
            case 3:
                c2 widget = (c2) this.target;
                widget.l = null;
                widget.drawableStateChanged();
                return;
            case 4:
                ActionMenuView actionMenuView = ((Toolbar) this.target).a_3;
                if (actionMenuView != null) {
                    androidx.appcompat.widget.m_2 presenter = actionMenuView.t;
                    if (presenter != null) {
                        presenter.l();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                AutoScroller scroller = (AutoScroller) this.target;
                if (scroller.animating) {
                    ScrollRamp ramp = scroller.ramp;
                    // The first run after start resets the ramp to the current time. A stopTime of
                    // -1 means no stop has been requested yet.
                    if (scroller.needsReset) {
                        scroller.needsReset = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        ramp.startTime = currentAnimationTimeMillis;
                        ramp.stopTime = -1L;
                        ramp.lastScrollTime = currentAnimationTimeMillis;
                        ramp.stopValue = 0.5f;
                    }
                    long stopTime = ramp.stopTime;
                    // Animation ends once the ramp-down after a stop has elapsed, or once the
                    // target can no longer scroll.
                    if ((stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > stopTime + ramp.rampDownDuration) || !scroller.canScroll()) {
                        scroller.animating = false;
                        return;
                    }
                    View scrollView = scroller.target;
                    if (scroller.needsCancel) {
                        scroller.needsCancel = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // Action 3 is ACTION_CANCEL. It is sent once, so the view drops any touch
                        // gesture it was tracking before auto-scrolling begins.
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        scrollView.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    if (ramp.lastScrollTime == 0L) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    } else {
                        long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                        float value = ramp.valueAt(currentAnimationTimeMillis2);
                        long elapsed = currentAnimationTimeMillis2 - ramp.lastScrollTime;
                        ramp.lastScrollTime = currentAnimationTimeMillis2;
                        // 4v − 4v² peaks at 1 when v = 0.5. For example, v = 0.25 gives 0.75, so
                        // 16 ms at velocity 2 scrolls (int)(16 × 0.75 × 2) = 24 px.
                        ListScroller.scrollBy(scroller.scrollTarget, (int) (elapsed * (value * 4.0f + -4.0f * value * value) * ramp.velocity));
                        // Reposts itself each animation frame until one of the stop conditions
                        // above clears the animating flag.
                        ViewPoster.postOnAnimation(scrollView, this);
                        return;
                    }
                } else {
                    return;
                }
            case 6:
                ((DragTracker) this.target).setState(0);
                return;
            case 8:
                f0_2 owner = (f0_2) this.target;
                int count = owner.b;
                v_2 registry = owner.f;
                // ON_PAUSE is dispatched only when b is zero. ON_STOP needs a to be zero as well
                // as the paused flag set here or earlier.
                if (count == 0) {
                    owner.c = true;
                    registry.e(androidx.lifecycle.m_2.ON_PAUSE);
                }
                if (owner.a == 0 && owner.c) {
                    registry.e(androidx.lifecycle.m_2.ON_STOP);
                    owner.d = true;
                    return;
                }
                return;
            case 10:
                try {
                    // Exceptions from the job are reported and not rethrown, so the posting thread
                    // keeps running.
                    BackgroundJob.execute((BackgroundJob) this.target);
                    return;
                } catch (Exception e2) {
                    ErrorReporter.report(e2);
                    return;
                }
            case 11:
                ((WebPageState) this.target).activity.finish();
                return;
            case 12:
                com.bumptech.glide.n_2 requestManager = (com.bumptech.glide.n_2) this.target;
                requestManager.c.h(requestManager);
                return;
            case 13:
                // Drains the reference queue for as long as the thread lives
                while (true) {
                    try {
                        ((ActiveRefs) this.target).cleanup((ResourceRef) ((ActiveRefs) this.target).referenceQueue.remove());
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                    }
                }
            case 14:
                Context context = AppGlobals.context;
                new AlertDialog.Builder(context).setMessage("感谢你对示例应用的支持,请返回继续操作！").setPositiveButton(R.string.confirm, null).setOnDismissListener(null).show();
                return;
            case 15:
                ((LoadingDialog) ((TaskRunner) this.target).extra).dismiss();
                return;
            case 16:
                EventScheduler scheduler = (EventScheduler) this.target;
                StoreHandle store = scheduler.store;
                TaggedJob job = new TaggedJob(18, scheduler);
                ((EventStore) store).runTask(job);
                return;
            case 17:
                SettleTracker tracker = (SettleTracker) this.target;
                // Clearing the flag lets another settle step be posted.
                tracker.posted = false;
                DragTracker dragTracker = ((BottomSheetBehavior) tracker.behavior).K;
                // If dragging is no longer settling, the final state is applied only while J is 2.
                // Otherwise another settle step is scheduled.
                if (dragTracker == null || !dragTracker.continueSettling()) {
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) tracker.behavior;
                    if (bottomSheetBehavior.J == 2) {
                        bottomSheetBehavior.E(tracker.targetState);
                        return;
                    }
                    return;
                }
                tracker.settleTo(tracker.targetState);
                return;
            case 18:
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 1);
                return;
            case 19:
                TipManager tipManager = (TipManager) this.target;
                View anchor = TipManager.anchorView;
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                tipManager.anchorY = location[1];
                TipPopup popup = TipManager.popup;
                // The popup is shown only if it is not already showing and its content view is
                // attached to a window. Without a window token, showing it would throw.
                if (!popup.isShowing() && popup.contentView.getWindowToken() != null) {
                    // Colour 0 is fully transparent.
                    popup.setBackgroundDrawable(new ColorDrawable(0));
                    popup.showAtLocation(popup.contentView, 0, 0, 0);
                    return;
                }
                return;
            case 20:
                new org.chromium.net.a((AndroidCellularSignalStrength) this.target);
                return;
            default:
                org.chromium.net.r_2 monitor = (org.chromium.net.r_2) this.target;
                if (monitor.j) {
                    // When l is set, this run only clears it, so b() is skipped once.
                    if (monitor.l) {
                        monitor.l = false;
                        return;
                    } else {
                        monitor.b();
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
