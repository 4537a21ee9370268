/*
 * Receives the kid list that a repository read returns and refreshes KidActivity with it; onError
 * leaves the screen as it is.
 */
package app.kid2

import app.data.firebase.ResultCallback
import ba.bilo.app.android.activities.kid.KidActivity
import ba.bilo.app.android.model.profile.Kid

/**
 * Fresh kids read again after the kid's data loaded (the server may have moved the kid's late
 * date): the shown kid is replaced by its fresh copy and the reminders are scheduled again.
 */
class KidRefreshCallback(@JvmField val activity: KidActivity) : ResultCallback<List<Kid>> {
    override fun onSuccess(result: List<Kid>) {
        with(activity) {
            binding.actionbarKids.setKids(result)
            // The shown kid is matched by id; if the list no longer has it, the old kid stays
            // shown and only the action bar's list changes.
            result.firstOrNull { it.id == kid.id }?.let {
                kid = it
                binding.actionbarKids.setCurrentKid(it, true)
            }
            updateViews()
        }
        // An admin's view of another parent's kids schedules no reminders
        if (!activity.isAdmin) NotificationsCallback(activity).onSuccess(result)
    }

    override fun onError() {
    }
}
