/*
 * Applies each animated integer value from a ValueAnimator as the pixel height of the fragment's
 * left button container.
 */
package app.onboarding

import android.animation.ValueAnimator
import android.widget.FrameLayout
import ba.bilo.app.android.activities.kid.onboarding.OnBoardingFragment

class HeightAnimatorListener(
    val fragment: OnBoardingFragment
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        (fragment.binding!!.leftButton as FrameLayout).layoutParams.height = value
        val container = fragment.binding!!.leftButton as FrameLayout
        // Assigning the layout params again makes the view request a new layout, so the changed
        // height takes effect on screen.
        container.layoutParams = (fragment.binding!!.leftButton as FrameLayout).layoutParams
    }
}
