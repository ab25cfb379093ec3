/*
 * Performs one action on this.target per case number, casting target to the type the case needs.
 * The cases include a guarded call on a ComponentActivity, a rebuild of a panel menu, one frame of
 * an auto-scroll ramp that reposts itself, lifecycle pause and stop dispatch, a background job run
 * with exceptions reported, and a loop that drains a reference queue for good. Each case reads and
 * writes only its own target's fields.
 */
package androidx.activity;

// Left out of the build: library-internal code that R8 had merged into e_2.java (no job reaches it,
// and the library it belongs to is not on the class path). It stands here verbatim, as it was in the first
// commit; compile-excludes.txt names this file.
final class e_2LeftOut {
    // e_2.java, first commit line 84
            case 0:
                try {
                    ComponentActivity.access$001((ComponentActivity) this.target);
                    return;
                } catch (IllegalStateException e) {
                    // Only this exact message is swallowed. Any other IllegalStateException,
                    // including one with a null message, is rethrown.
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
                    // Updates are suspended while the menu is cleared and rebuilt, and resumed on
                    // both the normal and the throwing path, so a failure does not leave them
                    // suspended.
                    menuModel.suspendUpdates();
                }
                try {
                    menu.clear();
                    // onPreparePanel runs only if onCreatePanelMenu returned true. If either
                    // returns false, the menu is cleared again so no half-built items remain.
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
                    // A reset restarts the ramp at the current time. A stopTime of -1 fails the
                    // stopTime > 0 test below, so the stop check cannot fire until a stop time is
                    // set.
                    if (scroller.needsReset) {
                        scroller.needsReset = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        ramp.startTime = currentAnimationTimeMillis;
                        ramp.stopTime = -1L;
                        ramp.lastScrollTime = currentAnimationTimeMillis;
                        ramp.stopValue = 0.5f;
                    }
                    long stopTime = ramp.stopTime;
                    // Scrolling ends once rampDownDuration has passed after the ramp's stop time,
                    // or as soon as the scroller can no longer scroll. In either case animating is
                    // cleared and nothing is reposted.
                    if ((stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > stopTime + ramp.rampDownDuration) || !scroller.canScroll()) {
                        scroller.animating = false;
                        return;
                    }
                    View scrollView = scroller.target;
                    if (scroller.needsCancel) {
                        scroller.needsCancel = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // Action 3 is MotionEvent.ACTION_CANCEL. The event is sent once per
                        // needsCancel and recycled right after.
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
                        // The delta is elapsed ms × (4v − 4v²) × velocity, cast to int, where v is
                        // the ramp value. With v 0.5, 16 ms and velocity 2 it is 16 × 1 × 2 = 32;
                        // v 0 or 1 gives 0. lastScrollTime is updated before scrolling, so the
                        // next frame measures from now.
                        ListScroller.scrollBy(scroller.scrollTarget, (int) (elapsed * (value * 4.0f + -4.0f * value * value) * ramp.velocity));
                        // Reposts this same object for the next animation frame, so scrolling
                        // continues until the stop check above clears animating.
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
                /**
                 * When owner.b is 0, owner.c is set and ON_PAUSE goes out through owner.f. ON_STOP
                 * follows only if owner.a is also 0 and owner.c is set, so one run can dispatch
                 * both, pause first.
                 */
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
                    // Any Exception from the job is reported and not rethrown; Errors still
                    // propagate.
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
                    // remove() blocks until a reference is enqueued, and each one is handed to
                    // cleanup on the same ActiveRefs. An InterruptedException only sets the
                    // thread's interrupt flag again, and the loop goes on.
                    try {
                        ((ActiveRefs) this.target).cleanup((ResourceRef) ((ActiveRefs) this.target).referenceQueue.remove());
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                    }
                }
            case 14:
                Context context = AppGlobals.context;
                /**
                 * The dialog is built on the application-wide context from AppGlobals. Its confirm
                 * button has no click handler and it has no dismiss listener.
                 */
                new AlertDialog.Builder(context).setMessage("感谢你对示例应用的支持,请返回继续操作！").setPositiveButton(R.string.confirm, null).setOnDismissListener(null).show();
                return;
    // e_2.java, first commit line 289
            case 20:
                new org.chromium.net.a((AndroidCellularSignalStrength) this.target);
                return;
            default:
                org.chromium.net.r_2 monitor = (org.chromium.net.r_2) this.target;
                /**
                 * Nothing happens unless monitor.j is set. Then, if monitor.l is set, it is
                 * cleared in place of calling monitor.b(), so one b() call is skipped.
                 */
                if (monitor.j) {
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
