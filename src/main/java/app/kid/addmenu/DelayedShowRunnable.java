package app.kid.addmenu;

import android.widget.ImageButton;

public final class DelayedShowRunnable implements Runnable {
    // 0 shows the add button, anything else shows the popup
    public final int index;
    public final AddMenuPopup menu;

    public DelayedShowRunnable(AddMenuPopup menu, int index) {
        this.index = index;
        this.menu = menu;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0: {
                AddMenuPopup popup = this.menu;
                ((ImageButton) popup.getViews().btnMenuAdd).setVisibility(0);
                return;
            }
            default: {
                AddMenuPopup popup = this.menu;
                // 80 is Gravity.BOTTOM, so the popup sits at the bottom of the anchor's window
                // with no offset.
                popup.showAtLocation(popup.getAnchorView(), 80, 0, 0);
                return;
            }
        }
    }
}
