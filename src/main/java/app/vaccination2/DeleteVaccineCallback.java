/*
 * Handles the outcome of deleting a vaccination from the vaccinations screen. On success it logs
 * an analytics event, reloads the list and flags the screen for refresh, and on failure it shows a
 * generic error dialog.
 */
package app.vaccination2;

import com.amplitude.api.Amplitude;
import ba.bilo.app.android.BilobaApplication;
import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationsActivity;
import app.kid.DialogHelper;
import app.data.firebase.CompletionCallback;

public final class DeleteVaccineCallback implements CompletionCallback {
    public final VaccinationsActivity activity;

    public DeleteVaccineCallback(VaccinationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        String name = "vacc_" + "vaccine_deleted";
        // The event is sent only when analytics is enabled app-wide.
        if (BilobaApplication.analyticsEnabled) {
            Amplitude.getInstance().logEvent(name, null);
        }

        activity.refreshVaccinations();
        activity.shouldRefresh = true;
    }

    @Override
    public void onError() {
        DialogHelper.Companion.showFormattedMessage(activity, R.string.error, new String[0], null);
    }
}
