/*
 * Completion callback that puts the birth-place screen back into its idle state after the kid list
 * reload that KidCreationCallback starts during onboarding. Success and failure behave the same:
 * each stops the submit button's loading state and calls BirthPlaceActivity.resetInput on the same
 * activity. It reads the activity's binding field when the callback fires, so binding must be set
 * by then.
 */
package app.birthplace;

import ba.bilo.app.android.activities.kid.add.BirthPlaceActivity;
import ba.bilo.app.android.view.LoadingButton;

import app.ui.binding.PanelBinding;
import app.data.firebase.CompletionCallback;

import kotlin.jvm.internal.Intrinsics;

public final class BirthPlaceCallback implements CompletionCallback {
    public final BirthPlaceActivity activity;

    public BirthPlaceCallback(BirthPlaceActivity birthPlaceActivity) {
        this.activity = birthPlaceActivity;
    }

    @Override // app.data.firebase.CompletionCallback
    public final void onError() {
        PanelBinding binding = this.activity.binding;
        if (binding != null) {
            ((LoadingButton) binding.submitButton).hideLoading();
            BirthPlaceActivity.resetInput(this.activity);
            return;
        }
        // The Kotlin helper always throws UninitializedPropertyAccessException, so the throw null
        // after it never runs.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override // app.data.firebase.CompletionCallback
    public final void onSuccess() {
        PanelBinding binding = this.activity.binding;
        if (binding != null) {
            ((LoadingButton) binding.submitButton).hideLoading();
            BirthPlaceActivity birthPlaceActivity = this.activity;
            BirthPlaceActivity.resetInput(birthPlaceActivity);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
