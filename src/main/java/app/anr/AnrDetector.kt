/*
 * Watches for this process becoming unresponsive and records the main thread's stack when it does.
 * AnrCheckTask gets the ActivityManager from the SDK's application context and passes it to
 * checkForAnr. checkForAnr scans the processes in error state, turns the main thread's current
 * stack into a JSON array string and saves it through InstrumentData. It skips a trace identical
 * to the one held in lastStackTrace, which is the only state shared between checks. Both entry
 * points return at once when CrashShieldHandler marks them as crashing, and hand throwables to its
 * handleThrowable.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import org.json.JSONArray
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object AnrDetector {
    /**
     * Compared with each error-state entry's uid so that only this app's own hangs are reported.
     */
    @JvmField
    val uid = Process.myUid()

    @JvmField
    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    /**
     * Holds the JSON string of the last saved trace, so repeated checks during one long hang save
     * it only once.
     */
    @JvmField
    var lastStackTrace = ""

    @JvmField
    val anrCheckTask: Runnable = AnrCheckTask

    //
    // PUBLIC
    //
    // Looks up the system ActivityManager and checks it for an ANR of this process.
    object AnrCheckTask : Runnable {

        override fun run() {
            if (CrashShieldHandler.isObjectCrashing(this)) {
                return
            }
            try {
                val manager = FacebookSdk.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                checkForAnr(manager!!)
            } catch (e: Exception) {
                // ignored
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, this)
            }
        }
    }

    //
    // HELPER FUNCTIONS
    //
    // Reports the main thread's stack trace once for each new ANR of this process.
    @JvmStatic
    fun checkForAnr(manager: ActivityManager) {
        if (CrashShieldHandler.isObjectCrashing(AnrDetector::class.java)) {
            return
        }
        try {
            // Null means no process is in an error state, so there is nothing to check.
            val processes = manager.processesInErrorState ?: return
            for (process in processes) {
                // Skips crashed entries and processes that belong to other apps.
                if (process.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING ||
                    process.uid != uid
                ) {
                    continue
                }

                // The stack comes from the live main thread at check time, not from the
                // error-state record.
                val mainThread = Looper.getMainLooper().thread
                val stackTrace = mainThread.stackTrace

                val frames = JSONArray()

                // Each frame's toString() becomes one JSON string element, so two frames yield
                // ["a.B.c(B.java:1)","a.B.d(B.java:2)"].
                for (frame: StackTraceElement? in stackTrace) {
                    frames.put(frame.toString())
                }
                val currentStackTrace = frames.toString()
                if (currentStackTrace == lastStackTrace || !InstrumentUtility.isSDKRelatedThread(mainThread)) {
                    continue
                }
                // This is set before save(), so a failing save is not retried for the same trace.
                lastStackTrace = currentStackTrace

                val shortMessage = process.shortMsg
                InstrumentData.Builder.build(shortMessage, currentStackTrace)
                    .save()
            }
        } catch (throwable: Throwable) {
            CrashShieldHandler.handleThrowable(throwable, AnrDetector::class.java)
        }
    }
}
