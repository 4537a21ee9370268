package app.kid.addmenu;

import android.view.animation.Animation;
import android.widget.LinearLayout;

public final class MenuAnimationListener implements Animation.AnimationListener {
    public final AddMenuPopup menu;

    public MenuAnimationListener(AddMenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Rows stay INVISIBLE until the show animation starts, so they appear with it. Rows turned
        // off by the flags stay GONE.
        if (menu.getShowVaccination()) {
            ((LinearLayout) menu.getViews().layoutAddVaccincation).setVisibility(0);
        }
        if (menu.getShowMeasures()) {
            ((LinearLayout) menu.getViews().layoutAddHeightMeasure).setVisibility(0);
            ((LinearLayout) menu.getViews().layoutAddWeightMeasure).setVisibility(0);
            ((LinearLayout) menu.getViews().layoutAddHeadMeasure).setVisibility(0);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
