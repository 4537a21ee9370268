/*
 * A no-argument Kotlin function that sets a shared flag before closing a popup, so whoever holds
 * the Ref can see that this action caused the dismissal.
 */
package app.vaccination2;

import android.widget.PopupWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class DismissPopupAction extends Lambda<Unit> implements Function0<Unit> {

	public final Ref.BooleanRef state;
	public final PopupWindow window;

	public DismissPopupAction(Ref.BooleanRef state, PopupWindow window) {
		// The argument 0 is the function's arity, which matches Function0.
		super(0);
		this.state = state;
		this.window = window;
	}

	@Override
	public Unit invoke() {
		state.element = true;
		window.dismiss();
		return Unit.INSTANCE;
	}
}
