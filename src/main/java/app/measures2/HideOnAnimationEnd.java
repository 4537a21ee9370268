package app.measures2;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Hides a page once its slide-out finishes. INVISIBLE keeps the page's layout space, unlike GONE.
 */
public final class HideOnAnimationEnd implements Animation.AnimationListener {
    public final ViewGroup container;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public HideOnAnimationEnd(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.container.setVisibility(View.INVISIBLE);
    }
}
