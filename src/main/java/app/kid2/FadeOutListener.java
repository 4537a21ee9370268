/*
 * Listens to the lockdown card's fade-out animation. Only the end callback acts: it sets the
 * card's root GONE once it has become fully transparent.
 */
package app.kid2;

import android.view.View;
import android.view.animation.Animation;

import ba.bilo.app.android.activities.kid.KidActivity;

public final class FadeOutListener implements Animation.AnimationListener {
    public final KidActivity activity;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public FadeOutListener(KidActivity kidActivity) {
        this.activity = kidActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also removes the card's space, which lets the container's layout transition animate
        // the remaining views into the gap.
        this.activity.getBinding().lockdownCard.getRoot().setVisibility(View.GONE);
    }
}
