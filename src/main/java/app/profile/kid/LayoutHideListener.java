/*
 * Hides a LinearLayout when an animation ends, so the layout stays visible while the animation
 * plays.
 */
package app.profile.kid;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public final class LayoutHideListener implements Animation.AnimationListener {

    public final LinearLayout layout;


    public LayoutHideListener(LinearLayout linearLayout) {
        super();
        this.layout = linearLayout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE, rather than INVISIBLE, also frees the space the layout took.
        this.layout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
