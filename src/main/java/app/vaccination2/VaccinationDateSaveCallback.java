/*
 * Handles the result of saving a new vaccination from the date screen. Both outcomes first stop
 * the submit button's loading state. Success may set a result code, logs an analytics event and
 * closes the screen sliding out to the top, while failure keeps the screen open with an error
 * dialog.
 */
package app.vaccination2;

import android.app.Activity;

import com.amplitude.api.Amplitude;
import ba.bilo.app.android.BilobaApplication;
import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationDateActivity;
import app.kid.DialogHelper;
import app.data.firebase.ResultCallback;
import app.vaccination.Vaccination;

public final class VaccinationDateSaveCallback implements ResultCallback<Vaccination> {

    public final VaccinationDateActivity activity;

    public VaccinationDateSaveCallback(VaccinationDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Vaccination data) {
        activity.binding.submitButton.hideLoading();
        // Sources with ordinal 1 or 2 return RESULT_CANCELED, which VaccinationsResultHandler
        // takes as the signal to reload the list; other sources set no result.
        switch (activity.source.ordinal()) {
            case 1:
            case 2:
                activity.setResult(Activity.RESULT_CANCELED);
                break;
            default:
                break;
        }

        String name = "vacc_" + "new_vaccine_added";
        if (BilobaApplication.analyticsEnabled) {
            Amplitude.getInstance().logEvent(name, null);
        }

        activity.finish();
        activity.overridePendingTransition(R.anim.no_animation, R.anim.activity_out_top);
    }

    @Override
    public void onError() {
        activity.binding.submitButton.hideLoading();
        DialogHelper.Companion.showFormattedMessage(activity, R.string.error, new String[0], null);
    }
}
