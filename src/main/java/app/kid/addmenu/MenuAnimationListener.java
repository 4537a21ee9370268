/*
 * Reveals the add menu's rows when their shared show animation starts.
 */
package app.kid.addmenu;

import android.view.animation.Animation;
import android.view.View;

public final class MenuAnimationListener implements Animation.AnimationListener {
    public final AddMenuPopup menu;

    public MenuAnimationListener(AddMenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The click handler left these rows INVISIBLE; only rows whose flag is on are switched,
        // which matches the rows the animation was started on.
        if (menu.getShowVaccination()) {
            menu.getViews().layoutAddVaccincation.setVisibility(View.VISIBLE);
        }
        if (menu.getShowMeasures()) {
            menu.getViews().layoutAddHeightMeasure.setVisibility(View.VISIBLE);
            menu.getViews().layoutAddWeightMeasure.setVisibility(View.VISIBLE);
            menu.getViews().layoutAddHeadMeasure.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
