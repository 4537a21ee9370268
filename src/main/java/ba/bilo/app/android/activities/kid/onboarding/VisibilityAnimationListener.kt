/*
 * Sets the animated view to GONE when its animation ends. If that view is the binding's
 * contentLayout, it also hides the switcher view. animateVisibility attaches it to the outgoing
 * view.
 */
package ba.bilo.app.android.activities.kid.onboarding

import android.view.View
import android.view.animation.Animation

class VisibilityAnimationListener(private var view: View, private var fragment: OnBoardingFragment) :
    Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = View.GONE
        fragment.binding!!.let {
            if (view == it.contentLayout) (it.switcher as View).visibility = View.GONE
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationStart(animation: Animation?) {}

}
