package com.raldetro.app

import android.view.View
import android.view.animation.Animation

/**
 * visibilityMode 0 hides the five buttons when the animation ends, 1 shows them when it starts,
 * and any other value changes nothing.
 */
class AnimationVisibilityListener(private val visibilityMode:Int,private val activity: MainActivity) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {
        // 当动画结束时，根据visibilityMode来控制可见性
        if (visibilityMode == 0) {
            activity.buttonFirst!!.visibility = View.GONE
            activity.buttonThird!!.visibility = View.GONE
            activity.buttonSecond!!.visibility = View.GONE
            activity.locateButton.visibility = View.GONE
            activity.buttonFourth!!.visibility = View.GONE
        }
    }

    /**
     * Showing at start rather than end keeps the buttons visible while an appearing animation
     * runs.
     */
    override fun onAnimationStart(animation: Animation) {
        // 当动画开始时，根据visibilityMode来控制可见性
        if (visibilityMode == 1) {
            activity.buttonFirst!!.visibility = View.VISIBLE
            activity.buttonThird!!.visibility = View.VISIBLE
            activity.buttonSecond!!.visibility = View.VISIBLE
            activity.locateButton.visibility = View.VISIBLE
            activity.buttonFourth!!.visibility = View.VISIBLE
        }
    }
}
