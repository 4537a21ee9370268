package ba.bilo.app.android.notifications

import android.content.Context
import ba.bilo.app.android.model.profile.Kid

/**
 * The vaccine reminders of the kids (NotificationWorker shows them). Written by the kid branch;
 * this is the least its callers need until that lands: nothing is planned yet.
 */
class NotificationTypes(private val context: Context, private val kids: List<Kid>) {
    enum class NotificationType { RECALL, LATE }

    fun schedule() {
    }

    fun show() {
        schedule()
    }

    companion object {
        @JvmField
        val lock = Any()
    }
}
