/*
 * Touch listener with two behaviors chosen by the constructor. For PressFeedback it starts the
 * press animation and fires the click as the finger goes down. For AddMenuPopup it routes each
 * event either to the popup's content or to the activity's root layout beneath it.
 */
package app.kid;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import app.kid.addmenu.AddMenuPopup;

public final class TouchHandler implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchHandler(PressFeedback pressFeedback) {
        kind = 0;
        this.target = pressFeedback;
    }

    public TouchHandler(AddMenuPopup addMenuPopup) {
        kind = 1;
        this.target = addMenuPopup;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0: {
                PressFeedback pressFeedback = (PressFeedback) target;
                // rounded shapes react to every press, others only while no animation is running
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        && (pressFeedback.getMode() == PressFeedback.AnimationMode.ROUNDED || !pressFeedback.getAnimating())) {
                    pressFeedback.startAnimation();
                    View.OnClickListener clickListener = pressFeedback.getClickListener();
                    if (clickListener != null) {
                        clickListener.onClick(pressFeedback.getButton());
                    }
                }
                // Every event is consumed, so the view's own click handling does not run, and the
                // click fires only here on ACTION_DOWN.
                return true;
            }
            default: {
                AddMenuPopup addMenuPopup = (AddMenuPopup) target;
                // While the popup animates, every touch goes to its content regardless of
                // position.
                if (addMenuPopup.getAnimating()) {
                    return addMenuPopup.getContentView().dispatchTouchEvent(motionEvent);
                }
                ImageButton addButton = (ImageButton) addMenuPopup.getViews().btnMenuAdd;
                // When the add button is gone, the popup passes every touch through to the root
                // layout.
                if (addButton.getVisibility() == View.GONE) {
                    return addMenuPopup.getKidActivity().getBinding().rootLayout.dispatchTouchEvent(motionEvent);
                }
                // touches on the button go to the popup, all others to the screen below it
                if (motionEvent.getX() >= addButton.getLeft()
                        && motionEvent.getX() <= addButton.getRight()
                        && motionEvent.getY() >= addButton.getTop()
                        && motionEvent.getY() <= addButton.getBottom()) {
                    // Edges count as hits because all four comparisons are inclusive. The return
                    // value is whatever the receiving view reports.
                    return addMenuPopup.getContentView().dispatchTouchEvent(motionEvent);
                }
                return addMenuPopup.getKidActivity().getBinding().rootLayout.dispatchTouchEvent(motionEvent);
            }
        }
    }
}
