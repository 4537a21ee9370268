/*
 * Click listener for dialog buttons. On a click it runs the optional action and then dismisses the
 * dialog it was built with, so every button wired this way closes its dialog after doing its work.
 */
package app.kid;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DialogButtonListener implements View.OnClickListener {
    public final int mode;
    public final Function0 action;
    public final Dialog dialog;

    public DialogButtonListener(Function0 function0, Dialog dialog, int mode) {
        this.mode = mode;
        this.action = function0;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Whichever mode is set, the action runs before dismiss. A null action only closes the
        // dialog.
        switch (this.mode) {
            case 0: {
                Function0 callback = this.action;
                Dialog thisDialog = this.dialog;
                if (callback != null) {
                    callback.invoke();
                }
                thisDialog.dismiss();
                return;
            }
            default: {
                Function0 callback = this.action;
                Dialog thisDialog = this.dialog;
                if (callback != null) {
                    callback.invoke();
                }
                thisDialog.dismiss();
                return;
            }
        }
    }
}
