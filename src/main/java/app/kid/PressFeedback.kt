/*
 * Gives a view a springy press effect: a touch down shrinks it at once, and a release or cancel
 * springs it back to full size with an overshoot. The touch listener returns false for every
 * event, so normal click handling still runs and clicks reach whatever clickListener is set at
 * that moment. startAnimation turns off clipping on every ancestor so the overshoot isn't cut off,
 * then hands this object to an end listener on the Y spring.
 */
package app.kid

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

@SuppressLint("ClickableViewAccessibility")
class PressFeedback(
    val button: View,
    val mode: AnimationMode,
    val clickTarget: View?,
    var clickListener: View.OnClickListener?
) {
    enum class AnimationMode { STANDARD, ROUNDED }
    var animating = false

    init {
        // 1. Touch Handling
        button.setOnTouchListener { v, event ->
            when (event.action) {
                // Shrinks to the same starting scale that startAnimation sets for this mode (0.95
                // or 0.9), so the release spring begins where the press left off.
                MotionEvent.ACTION_DOWN -> {
                    if (mode == AnimationMode.STANDARD) {
                        v.scaleX = 0.95f; v.scaleY = 0.95f
                    } else {
                        v.scaleX = 0.9f; v.scaleY = 0.9f
                    }
                    false // Important: Return false so ClickListeners can still trigger
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    startAnimation()
                    false // Important: Return false so ClickListeners can still trigger
                }

                else -> false
            }
        }

        // 2. Forward clicks to the target, or to the button itself when no target was specified
        (clickTarget ?: button).setOnClickListener {
            // clickListener is read at click time, so reassigning it after construction takes
            // effect.
            clickListener?.onClick(it)
        }
    }

    fun startAnimation() {
        animating = true

        // Disable clipping on every ancestor view group
        var current: View? = button
        // Walks up while each parent is a ViewGroup and stops at the first parent that is not one,
        // such as the view hierarchy's root.
        while (current?.parent != null && current.parent is ViewGroup) {
            (current.parent as ViewGroup).apply {
                clipChildren = false
                clipToPadding = false
            }
            current = current.parent as View
        }

        val xSpring: SpringAnimation
        val ySpring: SpringAnimation
        // STANDARD uses a stiff spring (5000) with start velocity 2, while ROUNDED uses a soft one
        // (250) with velocity 1, so ROUNDED settles more slowly.
        when (mode) {
            AnimationMode.STANDARD -> {
                button.scaleX = 0.95f
                button.scaleY = 0.95f
                xSpring = createSpring(button, DynamicAnimation.SCALE_X, 2f, 5000f)
                ySpring = createSpring(button, DynamicAnimation.SCALE_Y, 2f, 5000f)
            }
            AnimationMode.ROUNDED -> {
                button.scaleX = 0.9f
                button.scaleY = 0.9f
                xSpring = createSpring(button, DynamicAnimation.SCALE_X, 1f, 250f)
                ySpring = createSpring(button, DynamicAnimation.SCALE_Y, 1f, 250f)
            }
        }

        xSpring.start()
        ySpring.start()

        val resetListener = EnabledResetListener(this)
        // Only the Y spring is watched, since the X spring has the same parameters in either mode.
        ySpring.addEndListener(resetListener)
    }

    /**
     * Targets scale 1 with damping ratio 0.2, which is underdamped: from 0.9 the view overshoots
     * past 1 and oscillates before settling. A non-positive stiffness throws before any animation
     * is created.
     */
    fun createSpring(view: View, property: DynamicAnimation.ViewProperty, startVelocity: Float, stiffness: Float): SpringAnimation {
        val force = SpringForce(1f)
        if (stiffness <= 0f) {
            throw IllegalArgumentException("Spring stiffness constant must be positive.")
        }
        force.stiffness = stiffness
        force.dampingRatio = 0.2f

        val spring = SpringAnimation(view, property)
        spring.spring = force
        spring.setStartVelocity(startVelocity)
        return spring
    }
}
