/*
 * Click listener shared by two buttons of the birth-place screen, which are told apart by the
 * which code given at construction. Code 0 submits: it copies the activity's selected city onto
 * its kid, shows the loading button, and saves the kid through the lazily obtained KidRepository,
 * with KidCreationCallback receiving the result. Any other code reopens the city search: it hides
 * the scroll view, shows the header, focuses the input field and clears it. Each read of binding
 * or kid throws UninitializedPropertyAccessException while that activity field is still null.
 */
package app.birthplace;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import ba.bilo.app.android.activities.kid.add.BirthPlaceActivity;
import ba.bilo.app.android.view.LoadingButton;

import app.ui.binding.PanelBinding;
import app.data.firebase.KidRepository;
import ba.bilo.app.android.model.profile.Kid;

import kotlin.jvm.internal.Intrinsics;

public final class BirthPlaceClickListener implements View.OnClickListener {
    /**
     * Selects the branch: 0 takes the submit path, and every other int, not just 1, falls into the
     * default search path.
     */
    public final int which;
    public final BirthPlaceActivity activity;

    public BirthPlaceClickListener(BirthPlaceActivity birthPlaceActivity, int which) {
        this.which = which;
        this.activity = birthPlaceActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.which;
        BirthPlaceActivity birthPlaceActivity = this.activity;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(birthPlaceActivity, "this$0");
                PanelBinding binding = birthPlaceActivity.binding;
                if (binding != null) {
                    ((LoadingButton) binding.submitButton).showLoading();
                    Kid kid = birthPlaceActivity.kid;
                    if (kid != null) {
                        // The city that CityClickHandler stored on the activity goes onto the kid
                        // before saving, so the saved record carries the last city picked.
                        kid.setCity(birthPlaceActivity.city);
                        KidRepository repository = (KidRepository) birthPlaceActivity.repositoryLazy.getValue();
                        // kid is read again from the activity field rather than reused, so the
                        // null check is repeated for this read.
                        Kid savedKid = birthPlaceActivity.kid;
                        if (savedKid == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("kid");
                            throw null;
                        }
                        // KidCreationCallback receives the save result; it hides the loading state
                        // on error and continues the flow on success.
                        repository.saveKid(savedKid, new KidCreationCallback(birthPlaceActivity));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("kid");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            // Reopens search by hiding the chosen-city panel and bringing back the header that
            // holds the input.
            default:
                Intrinsics.checkNotNullParameter(birthPlaceActivity, "this$0");
                PanelBinding binding2 = birthPlaceActivity.binding;
                if (binding2 != null) {
                    ((RelativeLayout) binding2.scrollView).setVisibility(View.GONE);
                    PanelBinding binding3 = birthPlaceActivity.binding;
                    if (binding3 != null) {
                        ((RelativeLayout) binding3.headerLayout).setVisibility(View.VISIBLE);
                        PanelBinding binding4 = birthPlaceActivity.binding;
                        if (binding4 != null) {
                            ((EditText) binding4.inputField).requestFocus();
                            PanelBinding binding5 = birthPlaceActivity.binding;
                            if (binding5 != null) {
                                ((EditText) binding5.inputField).setText((CharSequence) null);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
