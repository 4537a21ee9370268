/*
 * When an earlier step completes, requests the kid's diseases from the DiseaseViewModel, running
 * the work on the IO scheduler and handling results on the main thread. The subscription is stored
 * in the activity's disposable field. If the step fails, a generic error message is shown.
 */
package app.onboarding;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.onboarding.OnBoardingActivity;

import app.data.firebase.CompletionCallback;
import ba.bilo.app.android.model.profile.Kid;
import app.viewmodel.DiseaseViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class DiseaseLoader implements CompletionCallback {
    public final OnBoardingActivity activity;

    public DiseaseLoader(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override
    public void onSuccess() {
        OnBoardingActivity onBoardingActivity = this.activity;
        // The view model is obtained by calling getValue on the activity's diseaseViewModel field.
        DiseaseViewModel viewModel = (DiseaseViewModel) onBoardingActivity.diseaseViewModel.getValue();
        Kid kid = this.activity.kid;
        if (kid != null) {
            // A missing kid ends this call before any request is made. OnBoardingActivityCallback
            // with kinds 1, 2 and 3 handles the stages of the request.
            onBoardingActivity.disposable = viewModel.getDiseases(kid.getId()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doFinally(new OnBoardingActivityCallback(this.activity, 1)).subscribe(new OnBoardingActivityCallback(this.activity, 2), new OnBoardingActivityCallback(this.activity, 3));
        } else {
            // An unset kid throws UninitializedPropertyAccessException before any request starts.
            Intrinsics.throwUninitializedPropertyAccessException("kid");
            throw null;
        }
    }

    @Override
    public void onError() {
        // Shows the generic error string; no disease request is made.
        OnBoardingActivity.showMessage(this.activity, R.string.error);
    }
}
