/*
 * Closes a popup when the keyboard's Done action fires. Returning true consumes that action; any
 * other action returns false and falls through to default handling.
 */
package app.vaccination2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class DismissOnDoneListener implements TextView.OnEditorActionListener {

	public final PopupWindow window;

	public DismissOnDoneListener(PopupWindow window) {
		this.window = window;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			window.dismiss();
			return true;
		}
		return false;
	}
}
