/*
 * Listener that ties the visibility of the four tool views and the locate button to an animation.
 * Mode 0 hides all five only after the animation ends, mode 1 shows all five as soon as it starts,
 * and any other mode leaves them unchanged.
 */
package com.raldetro.app

import android.view.View
import android.view.animation.Animation

class AnimationVisibilityListener(private val visibilityMode:Int,private val activity: MainActivity) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {
        // 当动画结束时，根据visibilityMode来控制可见性
        if (visibilityMode == 0) {
            // Hiding waits for the end so the views stay on screen while they animate; each !!
            // throws if that tool view is still null.
            activity.firstToolView!!.visibility = View.GONE
            activity.thirdToolView!!.visibility = View.GONE
            activity.secondToolView!!.visibility = View.GONE
            activity.locateButton.visibility = View.GONE
            activity.fourthToolView!!.visibility = View.GONE
        }
    }

    override fun onAnimationStart(animation: Animation) {
        // 当动画开始时，根据visibilityMode来控制可见性
        if (visibilityMode == 1) {
            // Showing at the start keeps the views visible for the whole animation.
            activity.firstToolView!!.visibility = View.VISIBLE
            activity.thirdToolView!!.visibility = View.VISIBLE
            activity.secondToolView!!.visibility = View.VISIBLE
            activity.locateButton.visibility = View.VISIBLE
            activity.fourthToolView!!.visibility = View.VISIBLE
        }
    }
}
