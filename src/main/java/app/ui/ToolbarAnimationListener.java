/*
 * Hides or shows the same toolbar views around an animation, depending on the mode given at
 * construction. Mode 0 acts when the animation ends: it sets the four tool views and the freehand
 * polygon button to GONE and disables the toolbar switch. Mode 1 acts when the animation starts,
 * making them visible and enabling the switch again; other modes do nothing.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;

import com.raldetro.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ToolbarAnimationListener implements Animation.AnimationListener {
    public final int mode;
    public final MainActivity activity;

    public ToolbarAnimationListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // 8 is View.GONE, so the hidden views also stop taking layout space.
        if (mode == 0) {
            View firstView = activity.firstToolView;
            // Each tool view must be assigned on the activity before the animation ends, or
            // checkNotNull throws here.
            Intrinsics.checkNotNull(firstView);
            firstView.setVisibility(8);
            View secondView = activity.secondToolView;
            Intrinsics.checkNotNull(secondView);
            secondView.setVisibility(8);
            View thirdView = activity.thirdToolView;
            Intrinsics.checkNotNull(thirdView);
            thirdView.setVisibility(8);
            activity.binding.freehandPolygonButton.setVisibility(8);
            View fourthView = activity.fourthToolView;
            Intrinsics.checkNotNull(fourthView);
            fourthView.setVisibility(8);
            activity.getToolbarSwitch().setEnabled(false);
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // 0 is View.VISIBLE; setting it at the start keeps the views visible for the whole
        // animation.
        if (mode == 1) {
            View firstView = activity.firstToolView;
            Intrinsics.checkNotNull(firstView);
            firstView.setVisibility(0);
            View secondView = activity.secondToolView;
            Intrinsics.checkNotNull(secondView);
            secondView.setVisibility(0);
            View thirdView = activity.thirdToolView;
            Intrinsics.checkNotNull(thirdView);
            thirdView.setVisibility(0);
            activity.binding.freehandPolygonButton.setVisibility(0);
            View fourthView = activity.fourthToolView;
            Intrinsics.checkNotNull(fourthView);
            fourthView.setVisibility(0);
            activity.getToolbarSwitch().setEnabled(true);
        }
    }
}
