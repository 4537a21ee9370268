/*
 * Animation listener that ignores start and repeat events. When the animation ends, it calls the
 * intro activity's onTabsHidden, so that handling runs only after the animation has fully played.
 */
package app.intro;

import android.view.animation.Animation;

import ba.bilo.app.android.activities.introduction.IntroActivity;

public final class IntroAnimationEndListener implements Animation.AnimationListener {
    public final IntroActivity activity;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public IntroAnimationEndListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        IntroActivity activity = this.activity;
        activity.onTabsHidden();
    }
}
