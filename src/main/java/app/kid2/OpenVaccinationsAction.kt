/*
 * Opens VaccinationsActivity for one timeline element through the activity's registered launcher.
 * It passes the admin flag and id, the kid, the element and the last refresh time as extras, and
 * plays a shared-element transition from the tapped view. Being a () -> Unit, it can be passed
 * wherever a no-argument callback is expected.
 */
package app.kid2

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import app.vaccination.TimelineElement
import ba.bilo.app.android.activities.kid.KidActivity
import ba.bilo.app.android.activities.kid.vaccination.VaccinationsActivity

class OpenVaccinationsAction(
    @JvmField val activity: KidActivity,
    @JvmField val view: View,
    @JvmField val timelineElement: TimelineElement
) : () -> Unit {

    override fun invoke() {
        val launcher = activity.activityResultLauncherShowVaccinations
        val intent = Intent(activity, VaccinationsActivity::class.java)
        intent.putExtra("admin", activity.isAdmin)
        intent.putExtra("admin_user_id", activity.adminUserId)
        intent.putExtra("kid", activity.kid)
        intent.putExtra("timeline_element", timelineElement)
        intent.putExtra("last_refresh", activity.lastRefresh)

        // The target screen matches the view by the name "transition_timeline_element", and the
        // view's context must be an Activity for the cast.
        launcher.launch(
            intent,
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                view.context as Activity,
                Pair(view, "transition_timeline_element")
            )
        )
    }
}
