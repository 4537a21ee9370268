package app.onboarding

import android.content.Intent
import android.view.View
import ba.bilo.app.android.R
import ba.bilo.app.android.activities.kid.CongratsActivity
import ba.bilo.app.android.activities.kid.onboarding.OnBoardingActivity
import ba.bilo.app.android.activities.kid.onboarding.OnBoardingFragment
import ba.bilo.app.android.activities.kid.vaccination.VaccinationActivity
import ba.bilo.app.android.activities.kid.vaccination.VaccinationSource
import onboarding.OnBoardingVaccination

/**
 * Click listener for an [OnBoardingFragment]:
 * - kind 0 opens the vaccination screen.
 * - any other kind moves to the next page, or finishes the onboarding on the last one.
 */
class OnBoardingClickListener(
    val fragment: OnBoardingFragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // open vaccination.
            0 -> {
                // A detached fragment gives a null activity, and then nothing is launched.
                val activity = fragment.activity as OnBoardingActivity?
                if (activity != null) {
                    val launcher = activity.vaccinationLauncher
                    val intent = Intent(fragment.activity, VaccinationActivity::class.java)
                    intent.putExtra("kid", fragment.kid)
                    intent.putExtra("source", VaccinationSource.OnBoarding)
                    intent.putExtra("diseases_codes", fragment.diseasesCodes)
                    intent.putExtra("diseases_codes_exclude", fragment.diseasesCodesExclude)
                    launcher.launch(intent, null)
                }
                // The safe call makes the transition a no-op when the fragment is detached.
                fragment.activity?.overridePendingTransition(
                    R.anim.activity_in_bottom,
                    R.anim.no_animation
                )
            }
            // Next or congrats.
            else -> {
                // Unlike kind 0, this cast is not nullable, so a click on a detached fragment
                // throws.
                val activity = fragment.activity as OnBoardingActivity
                // Only the last page finishes onboarding; every other page just advances. The pager
                // position is checked, since after recreation the shown pages are restored
                // instances that are not in fragments.
                if (activity.binding.viewPager.currentItem == activity.fragments.size - 1) {
                    // Copied into an ArrayList because the extra takes one; the order is the order
                    // in which vaccinations were added.
                    val vaccines = ArrayList(
                        activity
                            .vaccinations
                            .map(OnBoardingVaccination::vaccination)
                    )

                    activity.startActivity(
                        Intent(activity, CongratsActivity::class.java)
                            .putExtra("kid", activity.kid)
                            .putExtra("is_onboarding", true)
                            .putParcelableArrayListExtra("vaccines_list", vaccines)
                    )
                    // Finishes this activity and those below it with the same affinity, so back
                    // from the congrats screen does not return to onboarding.
                    activity.finishAffinity()
                    activity.overridePendingTransition(
                        R.anim.activity_in_bottom,
                        R.anim.no_animation
                    )
                } else
                    activity.binding.viewPager.run {
                        // The last page never reaches here, so the next index is always in range.
                        setCurrentItem(currentItem + 1, true)
                    }
            }
        }
    }
}
