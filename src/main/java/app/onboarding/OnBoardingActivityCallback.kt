/*
 * Handles three kinds of callback for the onboarding activity: an activity result, a reactive
 * completion action and a reactive value consumer. A result with code 1 adds the returned
 * vaccination to the activity's vaccinations, tagged with the current pager index. As a consumer,
 * kind 2 takes the value as the loaded disease list and fetches vaccines with it. Any other kind
 * takes the value as an error, logs it and shows a message. The completion action hides the
 * progress bar.
 */
package app.onboarding

import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.vaccination.Vaccination
import ba.bilo.app.android.R
import ba.bilo.app.android.activities.kid.onboarding.OnBoardingActivity
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import logging.AppLog
import onboarding.OnBoardingDiseases
import onboarding.OnBoardingVaccination

class OnBoardingActivityCallback(
    val activity: OnBoardingActivity,
    val kind: Int
) : ActivityResultCallback<ActivityResult>, Action, Consumer<Any> {
    override fun onActivityResult(result: ActivityResult) {
        val activityResult = result as ActivityResult
        // Any other result code, such as a cancel, adds nothing to the list.
        if (activityResult.resultCode == 1)
            activity
                .vaccinations
                .add(
                    OnBoardingVaccination(
                        activity.pagerIndex,
                        activityResult.data
                            ?.getParcelableExtra<Vaccination>("vaccination") as Vaccination
                    )
                )
    }

    override fun accept(result: Any) {
        when (kind) {
            2 ->
                @Suppress("UNCHECKED_CAST")
                activity
                    .kidRepository
                    .value
                    .fetchVaccines(
                        DiseaseFragmentsCallback(
                            result as List<OnBoardingDiseases>,
                            activity
                        ) as app.data.firebase.ResultCallback<List<app.vaccination.Vaccine>>
                    )
            else -> {
                // On this branch the value must be a Throwable, or the cast fails.
                AppLog.e("loadOnBoardingDiseases: ${(result as Throwable).message}")
                OnBoardingActivity.showMessage(activity, R.string.error_003_empty_onboarding)
            }
        }
    }

    // Hides the progress indicator once loading has finished.
    override fun run() {
        activity.binding.progressBar.visibility = View.GONE
    }
}
