package app.ui.anim;

import android.view.View;

import app.kid.addmenu.AddMenuPopup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * End action of the add button's fade-out (AddMenuPopup.hideAnimated): the button leaves the layout,
 * then the caller's action runs.
 */
public final class MenuHideAction implements Runnable {
    public final AddMenuPopup menu;
    public final Function0<Unit> endListener;

    public MenuHideAction(AddMenuPopup menu, Function0<Unit> endListener) {
        this.menu = menu;
        this.endListener = endListener;
    }

    @Override
    public void run() {
        menu.getViews().btnMenuAdd.setVisibility(View.GONE);
        endListener.invoke();
    }
}
