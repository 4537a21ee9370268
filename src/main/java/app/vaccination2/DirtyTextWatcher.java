/*
 * Sets a shared boolean to true on any text change, so code holding the same Ref can tell that the
 * field was edited.
 */
package app.vaccination2;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Ref;

public final class DirtyTextWatcher implements TextWatcher {

	public final Ref.BooleanRef state;

	public DirtyTextWatcher(Ref.BooleanRef state) {
		this.state = state;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		state.element = true;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
