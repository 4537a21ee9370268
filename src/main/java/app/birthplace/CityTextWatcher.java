/*
 * Text watcher that keeps the submit button enabled only while the chosen-city label has text.
 * After each change it ignores the Editable it is passed, reads the label held in binding.binding
 * instead, and enables the LoadingButton when that text is non-empty. Like the other handlers, it
 * throws if the activity's binding is still unset.
 */
package app.birthplace;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import ba.bilo.app.android.activities.kid.add.BirthPlaceActivity;
import ba.bilo.app.android.view.LoadingButton;

import app.ui.binding.PanelBinding;

import kotlin.jvm.internal.Intrinsics;

public final class CityTextWatcher implements TextWatcher {
    public final BirthPlaceActivity activity;

    public CityTextWatcher(BirthPlaceActivity birthPlaceActivity) {
        this.activity = birthPlaceActivity;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        PanelBinding binding = this.activity.binding;
        if (binding != null) {
            LoadingButton loadingButton = (LoadingButton) binding.submitButton;
            CharSequence text = ((TextView) binding.binding).getText();
            Intrinsics.checkNotNullExpressionValue(text, "binding.tvCity.text");
            // Any length above zero enables the button, so even a label made of a single space
            // counts as a choice.
            loadingButton.setEnabled(text.length() > 0);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Only the after-change hook is used; this hook and the next are left empty.
     */
    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
