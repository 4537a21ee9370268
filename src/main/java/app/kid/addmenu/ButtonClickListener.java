/*
 * Handles taps on the add menu's controls, with index choosing the action. Index 0 collapses the
 * menu only while its animating flag is set, and index 1 toggles it: it expands when the flag is
 * clear and collapses otherwise. Expanding sets the flag, dims the background, rotates the add
 * button and prepares the item rows. It then starts one shared show animation, whose
 * MenuAnimationListener makes the rows visible. Index 2, 3, 4 and every other value report one add
 * action to the popup's listener, if there is one, and then collapse.
 */
package app.kid.addmenu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import ba.bilo.app.android.R;

import app.util.Preconditions;

public final class ButtonClickListener implements View.OnClickListener {
    // selects which control of the menu this listener serves
    public final int index;
    public final AddMenuPopup menu;

    public ButtonClickListener(AddMenuPopup menu, int index) {
        this.index = index;
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                AddMenuPopup popup = this.menu;
                // Nothing happens here when the flag is clear, so this control only closes a menu
                // whose flag is set.
                if (popup.getAnimating()) {
                    popup.collapse();
                    return;
                }
                return;
            }
            case 1: {
                AddMenuPopup popup = this.menu;
                if (!popup.getAnimating()) {
                    // The flag is set before the animation starts, so a second tap on this control
                    // collapses the menu instead of starting the expansion again.
                    popup.setAnimating(true);
                    Preconditions.dimBackground(popup, 0.8f);
                    Preconditions.setLightStatusBar(popup.getKidActivity(), false);
                    ((ImageButton) popup.getViews().btnMenuAdd).animate().rotation(225.0f).setDuration(popup.getAnimationDuration());
                    // Rows that will be shown become INVISIBLE, so they take layout space but stay
                    // hidden until the animation starts; rows that won't be shown become GONE and
                    // take no space.
                    popup.getViews().layoutAddVaccincation.setVisibility(popup.getShowVaccination() ? View.INVISIBLE : View.GONE);
                    popup.getViews().layoutAddHeightMeasure.setVisibility(popup.getShowMeasures() ? View.INVISIBLE : View.GONE);
                    popup.getViews().layoutAddWeightMeasure.setVisibility(popup.getShowMeasures() ? View.INVISIBLE : View.GONE);
                    popup.getViews().layoutAddHeadMeasure.setVisibility(popup.getShowMeasures() ? View.INVISIBLE : View.GONE);
                    // One Animation instance is shared by every row started below, so a single
                    // listener sees its start and all the rows move together.
                    Animation loadAnimation = AnimationUtils.loadAnimation(popup.getKidActivity(), R.anim.add_button_show);
                    loadAnimation.setDuration(popup.getAnimationDuration());
                    loadAnimation.setAnimationListener(new MenuAnimationListener(popup));
                    if (popup.getShowVaccination()) {
                        ((LinearLayout) popup.getViews().layoutAddVaccincation).startAnimation(loadAnimation);
                    }
                    // The three measure rows share the showMeasures flag, so they always appear or
                    // stay hidden as a group.
                    if (popup.getShowMeasures()) {
                        ((LinearLayout) popup.getViews().layoutAddHeightMeasure).startAnimation(loadAnimation);
                        ((LinearLayout) popup.getViews().layoutAddWeightMeasure).startAnimation(loadAnimation);
                        ((LinearLayout) popup.getViews().layoutAddHeadMeasure).startAnimation(loadAnimation);
                        return;
                    }
                    return;
                }
                popup.collapse();
                return;
            }
            case 2: {
                AddMenuPopup popup = this.menu;
                // The listener may be null; the menu still collapses after the tap.
                AddMenuPopup.AddMenuListener addMenuListener = popup.getListener();
                if (addMenuListener != null) {
                    addMenuListener.onAddVaccination();
                }
                popup.collapse();
                return;
            }
            case 3: {
                AddMenuPopup popup = this.menu;
                AddMenuPopup.AddMenuListener addMenuListener = popup.getListener();
                if (addMenuListener != null) {
                    addMenuListener.onAddHeightMeasure();
                }
                popup.collapse();
                return;
            }
            case 4: {
                AddMenuPopup popup = this.menu;
                AddMenuPopup.AddMenuListener addMenuListener = popup.getListener();
                if (addMenuListener != null) {
                    addMenuListener.onAddWeightMeasure();
                }
                popup.collapse();
                return;
            }
            // Any index other than 0 to 4, including 5 or a negative one, lands here and reports a
            // head measure.
            default: {
                AddMenuPopup popup = this.menu;
                AddMenuPopup.AddMenuListener addMenuListener = popup.getListener();
                if (addMenuListener != null) {
                    addMenuListener.onAddHeadMeasure();
                }
                popup.collapse();
                return;
            }
        }
    }
}
