/*
 * Handles the kid list reloaded after a launched screen returns, as requested by
 * KidActivityCallback type 0. The list always goes to the action bar first. The stored
 * ActivityResult's code then picks the follow-up: RESULT_FIRST_USER refreshes the current kid,
 * code 2 either leaves for the intro or selects a kid, and any other code does nothing more. A
 * load failure shows the generic error message.
 */
package app.kid2

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import app.kid.KidSelector
import app.data.firebase.ResultCallback
import ba.bilo.app.android.R
import ba.bilo.app.android.activities.introduction.IntroActivity
import ba.bilo.app.android.activities.kid.KidActivity
import ba.bilo.app.android.model.profile.Kid

class KidsLoadCallback(
    @JvmField val activity: KidActivity,
    @JvmField val result: ActivityResult
) :
    ResultCallback<List<Kid>> {
    override fun onSuccess(data: List<Kid>) {
        with(activity) {
            binding.actionbarKids.setKids(data)

            when (result.resultCode) {
                Activity.RESULT_FIRST_USER -> {
                    // Replaces the current kid with the reloaded instance that has the same id, so
                    // the action bar gets fresh fields.
                    kid = data.firstOrNull { it.id == kid.id } as Kid

                    binding.actionbarKids.setCurrentKid(kid, true)
                    dataChanged = true
                }
                2 -> {
                    when (data.isEmpty()) {
                        true -> {
                            // With no kids left, the activity hands over to IntroActivity and
                            // closes itself.
                            startActivity(
                                Intent(
                                    applicationContext,
                                    IntroActivity::class.java
                                )
                            )
                            finish()
                            // Called after finish() so that the fade-out applies to this
                            // activity's exit.
                            overridePendingTransition(
                                R.anim.no_animation,
                                R.anim.activity_out_fade
                            )
                        }
                        false -> {
                            // KidSelector chooses from the non-empty list, with null as its second
                            // argument.
                            val kid = KidSelector.companion.selectKid(data, null)
                            binding.actionbarKids.setCurrentKid(kid, false)
                            showKid(kid, false)
                        }
                    }
                }
            }
        }
    }

    override fun onError() {
        KidActivity.showError(activity, R.string.error)
    }
}
