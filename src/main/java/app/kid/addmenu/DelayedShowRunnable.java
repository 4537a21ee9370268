package app.kid.addmenu;

import android.view.Gravity;
import android.view.View;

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
                popup.getViews().btnMenuAdd.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                AddMenuPopup popup = this.menu;
                // The popup sits at the bottom of the anchor's window with no offset.
                popup.showAtLocation(popup.getAnchorView(), Gravity.BOTTOM, 0, 0);
                return;
            }
        }
    }
}
