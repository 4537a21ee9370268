/*
 * Checks that WorkConstraintsTracker holds work back until its charging constraint is met. Every
 * task runs inline, and battery state is fed through broadcasts. The main looper is idled after
 * each broadcast so its receivers run. The callback records the ids reported once all their
 * constraints are met. After reset no controller tracks any spec, so the charging spec reads as
 * met again.
 */
package work.constraints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.work.Constraints;
import androidx.work.impl.constraints.WorkConstraintsCallback;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WorkConstraintsTrackerTest {
    /** Runs every task at once on the calling thread. */
    static class InlineTaskExecutor implements TaskExecutor {
        /**
         * Runs each task on the calling thread.
         */
        final Executor direct = Runnable::run;

        @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
        @Override public Executor getMainThreadExecutor() { return direct; }
        @Override public void executeOnBackgroundThread(Runnable runnable) { runnable.run(); }
        /**
         * Returns a new SerialExecutor over the direct executor on every call, so tasks still run
         * inline.
         */
        @Override public SerialExecutor getBackgroundExecutor() { return new SerialExecutor(direct); }
    }

    @Test
    public void holdsBackWorkUntilItsConstraintIsMet() {
        Context context = RuntimeEnvironment.getApplication();
        // A sticky discharging status lets the charging check start from not charging.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        List<String> met = new ArrayList<>();
        WorkConstraintsTracker tracker = new WorkConstraintsTracker(context, new InlineTaskExecutor(),
                new WorkConstraintsCallback() {
                    @Override public void onAllConstraintsMet(List<String> ids) { met.addAll(ids); }
                    @Override public void onAllConstraintsNotMet(List<String> ids) { }
                });
        WorkSpec charging = new WorkSpec("charging", "Worker");
        charging.constraints = new Constraints.Builder().setRequiresCharging(true).build();
        // No constraints, so this spec counts as met from the start.
        WorkSpec free = new WorkSpec("free", "Worker");

        tracker.replaceWorkSpecs(Arrays.asList(charging, free));
        assertFalse(tracker.areAllConstraintsMet("charging"));
        assertTrue(tracker.areAllConstraintsMet("free"));

        context.sendBroadcast(new Intent(BatteryManager.ACTION_CHARGING));
        // Broadcasts reach receivers only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracker.areAllConstraintsMet("charging"));
        // Only the charging spec reaches the callback; the unconstrained spec is never reported.
        assertEquals(Arrays.asList("charging"), met);

        // After a reset no controller tracks the spec any more.
        context.sendBroadcast(new Intent(BatteryManager.ACTION_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tracker.areAllConstraintsMet("charging"));
        tracker.reset();
        // Reads as met only because no controller tracks the spec any more.
        assertTrue(tracker.areAllConstraintsMet("charging"));
    }
}
