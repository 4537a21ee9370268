/*
 * Animation end listener that clears its PressFeedback's animating flag on every end, canceled or
 * not. TouchHandler reads that flag before starting another press on non-rounded shapes.
 */
package app.kid;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class EnabledResetListener implements DynamicAnimation.OnAnimationEndListener {
    public final PressFeedback owner;

    public EnabledResetListener(PressFeedback pressFeedback) {
        this.owner = pressFeedback;
    }

    // allows the next press once the animation has ended
    @Override
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        this.owner.setAnimating(false);
    }
}
