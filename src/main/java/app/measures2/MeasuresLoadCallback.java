package app.measures2;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.measures.MeasuresActivity;

import app.data.firebase.CompletionCallback;
import ba.bilo.app.android.model.profile.Kid;
import app.viewmodel.DiseaseViewModel;
import kotlin.jvm.internal.Intrinsics;

/**
 * When the preceding step completes, fetches the kid's measures. Results go to MeasuresTabCallback
 * kind 1 and failures to kind 2.
 */
public final class MeasuresLoadCallback implements CompletionCallback {
    public final MeasuresActivity activity;

    public MeasuresLoadCallback(MeasuresActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        MeasuresActivity activity = this.activity;
        DiseaseViewModel diseaseViewModel = (DiseaseViewModel) activity.getLazySessionManager().getValue();
        Kid kid = this.activity.getKid();
        // kid and adminUserId must be set before this runs. If either is null, this throws before
        // any request.
        if (kid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kid");
            throw null;
        }
        String id = kid.getId();
        String adminUserId = this.activity.getAdminUserId();
        if (adminUserId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adminUserId");
            throw null;
        }
        io.reactivex.Observable<app.measures.MeasuresResponse> scheduled = diseaseViewModel.fetchMeasures(id, adminUserId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        MeasuresActivity callbackActivity = this.activity;
        // The subscription is kept on the activity.
        activity.setSubscription(scheduled.subscribe(new MeasuresTabCallback(callbackActivity, 1), new MeasuresTabCallback(callbackActivity, 2)));
    }

    @Override
    public void onError() {
        // Any failure of the preceding step shows the generic error string.
        MeasuresActivity.showErrorMessage(this.activity, R.string.error);
    }
}
