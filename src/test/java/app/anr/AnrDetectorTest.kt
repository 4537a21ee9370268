/*
 * Runs AnrDetector's background task and its ANR check once in a plain Robolectric process and
 * expects neither to throw, with lastStackTrace left empty when nothing is reported.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Pins SDK 35 so the framework classes behave as on that platform level.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AnrDetectorTest {
    @Test
    fun checksFailQuietlyAndReportNothingWithoutAnError() {
        // The Facebook SDK is not initialised here, so the task's context lookup throws; the task
        // swallows that like any other failure.
        AnrDetector.anrCheckTask.run()
        // No process is in an error state, so nothing is reported.
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Takes the manager from the Robolectric application, so the check reads that process list
        // and no other.
        AnrDetector.checkForAnr(manager)
        assertEquals("", AnrDetector.lastStackTrace)
    }
}
