package app.onboarding;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.onboarding.OnBoardingActivity;

import callback.ActionCallback;
import ba.bilo.app.android.model.profile.Kid;
import viewmodel.DiseaseViewModel;

/**
 * Runs after an earlier action succeeds. It requests the kid's diseases from the view model and
 * stores the subscription in activity.disposable.
 */
public final class DiseaseLoader implements ActionCallback {
    public final OnBoardingActivity activity;

    public DiseaseLoader(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override
    public void onSuccess() {
        OnBoardingActivity onBoardingActivity = this.activity;
        DiseaseViewModel viewModel = (DiseaseViewModel) onBoardingActivity.repository.getValue();
        Kid kid = this.activity.kid;
        if (kid != null) {
            // A missing kid ends this call before any request is made. OnBoardingActivityCallback
            // with variants 1, 2 and 3 handles the stages of the request.
            onBoardingActivity.disposable = viewModel.getDiseases(kid.getId()).c(rb.a_2.a()).f(ec.a_2.a).b(new OnBoardingActivityCallback(this.activity, 1)).d(new OnBoardingActivityCallback(this.activity, 2), new OnBoardingActivityCallback(this.activity, 3));
        } else {
            f7.d_2.n("kid");
            throw null;
        }
    }

    @Override
    public void onError() {
        OnBoardingActivity.showMessage(this.activity, R.string.error);
    }
}
