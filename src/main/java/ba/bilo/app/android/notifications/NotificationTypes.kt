/*
 * Turns each kid's late date into one WorkManager job. schedule creates the notification channel
 * first, then decides per kid between cancelling, a recall or a late notice. Each job is keyed by
 * workName so that re-running replaces rather than duplicates it. The reminder's type, time and
 * kid details reach NotificationWorker as input data.
 */
package ba.bilo.app.android.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ba.bilo.app.android.R
import ba.bilo.app.android.model.profile.Kid
import java.util.concurrent.TimeUnit

/**
 * Vaccine reminders for the parent's kids. For each kid with a late date (the day its next
 * vaccination becomes late), one NotificationWorker is scheduled: a recall a week before that day,
 * or, once the week has begun, the late notice on the day itself. Scheduling again replaces the
 * kid's previous reminder; a kid with no late date ahead has none.
 */
class NotificationTypes(private val context: Context, private val kids: List<Kid>) {

    enum class NotificationType { RECALL, LATE }

    /**
     * Simply runs schedule.
     */
    fun show() = schedule()

    /**
     * Works from a single now so that every kid in one call is measured against the same instant.
     */
    fun schedule() {
        createChannel()
        val workManager = WorkManager.getInstance(context)
        val now = System.currentTimeMillis()
        for (kid in kids) {
            // The late date is stored in seconds, while WorkManager delays here are in
            // milliseconds.
            val lateMillis = kid.lateDate * 1000
            val recallMillis = lateMillis - RECALL_BEFORE_LATE_MILLIS
            // For example, with lateDate 1,000,000 s, lateMillis is 1,000,000,000 and recallMillis
            // is 395,200,000. If now is 100,000,000, a RECALL fires after a 295,200,000 ms delay.
            // If now is 500,000,000, a LATE fires at lateMillis. If now is 1,000,000,000 or later,
            // the kid's job is cancelled.
            val (type, timeMillis) = when {
                kid.lateDate == 0L || lateMillis <= now -> {
                    // Cancelling removes a reminder left from an earlier call once the date is
                    // gone or past.
                    workManager.cancelUniqueWork(workName(kid))
                    continue
                }
                recallMillis > now -> NotificationType.RECALL to recallMillis
                else -> NotificationType.LATE to lateMillis
            }
            val delay = timeMillis - now
            val input = Data.Builder()
                .putString("kid_name", kid.firstName)
                .putString("kid_id", kid.id)
                .putInt("kid_gender", kid.genderValue.ordinal)
                .putInt("notification_type", type.ordinal)
                .putLong("notification_time_millis", timeMillis)
                .putLong("work_current_time_millis", now)
                .putLong("work_delay", delay)
                .build()
            val request = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setInputData(input)
                .build()
            // REPLACE swaps out any pending job under the same name, so each kid has at most one
            // reminder.
            workManager.enqueueUniqueWork(workName(kid), ExistingWorkPolicy.REPLACE, request)
        }
    }

    private fun createChannel() {
        // Channels exist only from Android O onward; earlier versions skip this. The method runs
        // on every schedule call, and the platform accepts re-creating a channel with the same ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT)
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }

    companion object {
        const val CHANNEL_ID = "vaccine_recall"
        /**
         * Equals 604,800,000 ms, one week.
         */
        const val RECALL_BEFORE_LATE_MILLIS = 7L * 24 * 60 * 60 * 1000

        /** The unique work holding a kid's reminder. */
        @JvmStatic
        fun workName(kid: Kid) = "vaccine_notification_${kid.id}"
    }
}
