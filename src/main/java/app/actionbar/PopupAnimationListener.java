/*
 * Makes the action bar binding's line view visible as soon as the watched animation starts. End
 * and repeat do nothing, so the line stays visible afterwards.
 */
package app.actionbar;

import android.view.View;
import android.view.animation.Animation;

import ba.bilo.app.android.view.actionbar.KidsActionBar;

public final class PopupAnimationListener implements Animation.AnimationListener {
    public final KidsActionBar actionBar;

    public PopupAnimationListener(KidsActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.actionBar.getBinding().line.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
