/*
 * Handles the result of saving an edited vaccination from the list. Success logs an analytics
 * event and marks the screen for refresh, and failure shows a generic error dialog.
 */
package app.vaccination2;

import com.amplitude.api.Amplitude;
import ba.bilo.app.android.BilobaApplication;
import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationsActivity;
import app.kid.DialogHelper;
import app.data.firebase.ResultCallback;

public final class UpdateBundleCallback implements ResultCallback {

    public final VaccinationsActivity activity;

    public UpdateBundleCallback(VaccinationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        String name = "vacc_" + "vaccine_bundle_number_updated";
        if (BilobaApplication.analyticsEnabled) {
            Amplitude.getInstance().logEvent(name, null);
        }

        // Unlike a delete, the visible list is not reloaded here; only the refresh flag is set.
        activity.shouldRefresh = true;
    }

    @Override
    public void onError() {
        DialogHelper.Companion.showFormattedMessage(activity, R.string.error, new String[0], null);
    }
}
