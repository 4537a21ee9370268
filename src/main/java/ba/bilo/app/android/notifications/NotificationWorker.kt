/*
 * Turns one scheduled notification request into a posted system notification for a kid. doWork
 * reads the kid's name, id, gender and the notification type from the worker's input data, and
 * fails the work if any of these is absent. It logs the timing values and reports to Crashlytics
 * when it runs more than five minutes from the scheduled time. It then builds the text for the
 * type and posts a notification that opens SplashScreenActivity.
 */
package ba.bilo.app.android.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import ba.bilo.app.android.R
import ba.bilo.app.android.activities.introduction.SplashScreenActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ba.bilo.app.android.model.profile.Kid
import logging.AppLog

class NotificationWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): ListenableWorker.Result {
        val kidName = inputData.getString("kid_name")
            ?: return ListenableWorker.Result.failure()
        val kidId = inputData.getString("kid_id")
            ?: return ListenableWorker.Result.failure()
        // Gender and type arrive as raw Ints in keyValueMap and are used as ordinals. A missing or
        // non-Int value becomes -1 and fails the work; for example, 1 selects the second constant
        // of values().
        val gender: Kid.Gender =
            ((inputData.keyValueMap["kid_gender"] as? Int) ?: -1).let { if (it == -1) null else it }
                ?.let { Kid.Gender.values()[it] }
                ?: return ListenableWorker.Result.failure()
        val notificationType: NotificationTypes.NotificationType =
            ((inputData.keyValueMap["notification_type"] as? Int) ?: -1).let { if (it == -1) null else it }
                ?.let { NotificationTypes.NotificationType.values()[it] }
                ?: return ListenableWorker.Result.failure()
        // These three values default to -1 and are only logged and used in the time check below.
        val notificationTimeMillis = inputData.getLong("notification_time_millis", -1)
        val workCurrentTimeMillis = inputData.getLong("work_current_time_millis", -1)
        val workDelay = inputData.getLong("work_delay", -1)
        val currentTimeMillis = System.currentTimeMillis()
        val message = "show notification: " +
                        "\n- $kidId / $kidName / $gender / $notificationType" +
                        "\n- notificationTimeMillis: $notificationTimeMillis / currentTimeMillis: $currentTimeMillis" +
                        "\n- workCurrentTimeMillis: $workCurrentTimeMillis / workDelay: $workDelay"
        AppLog.i(message)

        val fiveMinutesInMillis = 300_000
        // Example: for a scheduled time of 1,000,000 ms, any run before 700,000 or after 1,300,000
        // is reported. A missing time of -1 makes every run report, because the current time
        // always exceeds 299,999.
        if (currentTimeMillis < notificationTimeMillis - fiveMinutesInMillis ||
            currentTimeMillis > notificationTimeMillis + fiveMinutesInMillis) {
            // the notification is shown more than five minutes away from its scheduled time
            FirebaseCrashlytics.getInstance().recordException(Exception(message))
        }
        // Only RECALL sets a title, so a LATE notification is posted with a null title.
        var notificationTitle: String? = null
        var notificationBody: String? = null
        var notificationTag: String? = null

        // The id is fixed per type and the tag is per kid. notify with the same tag and id
        // replaces the earlier notification, so each kid has at most one recall and one late
        // notification showing.
        val notificationId = when (notificationType) {

            NotificationTypes.NotificationType.RECALL -> {
                notificationTitle = applicationContext.getString(R.string.notification_title)
                notificationBody = applicationContext.resources.getString(R.string.notification_body_recall, kidName)
                notificationTag = String.format("vaccine_recall_%s", kidId)
                0
            }

            NotificationTypes.NotificationType.LATE -> {
                // The gender ordinal indexes the array, so the array needs one entry per Gender
                // constant, in declaration order.
                val notificationBodyString = applicationContext.resources.getStringArray(R.array.notification_body_late)[gender.ordinal]
                notificationBody = String.format(notificationBodyString, kidName)
                notificationTag = String.format("vaccine_late_%s", kidId)
                1
            }
        }

        val notificationIntent = Intent(applicationContext, SplashScreenActivity::class.java)
        // These flags start the splash screen in a fresh task that replaces any existing one.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // From Android 12 on a PendingIntent must say whether it is mutable; this one is not.
        val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        // FLAG_IMMUTABLE exists only from API 23, hence the version check. Every notification uses
        // request code 0 with an equal intent, so all of them share one PendingIntent.
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, notificationIntent, pendingIntentFlags)

        val notificationBuilder = NotificationCompat.Builder(applicationContext, NotificationTypes.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(applicationContext, R.color.blue))
                .setAutoCancel(true)
                .setContentTitle(notificationTitle)
                .setContentText(notificationBody)
                .setStyle(NotificationCompat.BigTextStyle().bigText(notificationBody))
                .setContentIntent(pendingIntent)

        val notification = notificationBuilder.build()

        val notificationManager = NotificationManagerCompat.from(applicationContext)
        notificationManager.notify(notificationTag, notificationId, notification)

        return ListenableWorker.Result.success()
    }
}
