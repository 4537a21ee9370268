/*
 * Checks the vaccine reminders that NotificationTypes schedules through WorkManager, and the
 * notifications the reminders post. Before each test a fresh WorkManagerImpl is installed as the
 * delegate, so WorkManager.getInstance returns it and every test starts with no work. The test
 * schedules three kids and counts the pending work under each kid's unique work name. It then
 * rebuilds each stored worker input and runs NotificationWorker directly, so the posted
 * notification can be read back through Robolectric's NotificationManager shadow.
 */
package ba.bilo.app.android.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import ba.bilo.app.android.model.profile.Kid;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Vaccine reminders: one unique work per kid with a late date ahead, and the notification it posts. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTypesTest {
    /**
     * Seconds in a day, since late dates are compared in seconds: now is milliseconds divided by
     * 1000.
     */
    private static final long DAY = 24 * 60 * 60;
    private Context context;

    @Before
    public void freshWorkManager() {
        context = RuntimeEnvironment.getApplication();
        // A new instance for each test keeps work enqueued by one test from being counted in the
        // next.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, new Configuration.Builder().build(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), true));
    }

    @After
    public void resetWorkManager() {
        // Clearing the delegate keeps the next test from reusing this instance after its executor
        // and database.
        WorkManagerImpl.setDelegate(null);
    }

    private static Kid kid(String id, String name, Kid.Gender gender, long lateDate) {
        Kid kid = new Kid();
        kid.setId(id);
        kid.setFirstName(name);
        kid.setGenderValue(gender);
        kid.setLateDate(lateDate);
        return kid;
    }

    private List<WorkInfo> work(Kid kid) throws Exception {
        // Lists every WorkInfo stored under the kid's unique name, not only pending ones; get()
        // blocks until the query finishes.
        return WorkManager.getInstance(context).getWorkInfosForUniqueWork(NotificationTypes.workName(kid)).get();
    }

    /** Runs the worker on the input NotificationTypes stored for the kid's work. */
    private ListenableWorker.Result runWorker(Kid kid) throws Exception {
        // Takes the first entry, so this throws when the kid has no work; call it only for kids
        // with a late date ahead.
        String id = work(kid).get(0).getId().toString();
        Data input = WorkManagerImpl.getInstance(context).getWorkDatabase().workSpecDao().getWorkSpec(id).input;
        // Runnable::run as the executor makes anything the worker hands to it run at once on this
        // thread, so doWork's result is final when it returns.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        return new NotificationWorker(context, parameters).doWork();
    }

    @Test
    public void eachKidWithALateDateAheadGetsOneReminderThatNamesIt() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // 30 days ahead falls in the recall case; Ben's 3 days falls in the late case; Cid's 0
        // stands for no late date, so Cid gets no work.
        Kid ana = kid("ana", "Ana", Kid.Gender.Female, now + 30 * DAY);
        Kid ben = kid("ben", "Ben", Kid.Gender.Male, now + 3 * DAY);
        Kid cid = kid("cid", "Cid", Kid.Gender.Male, 0);
        new NotificationTypes(context, Arrays.asList(ana, ben, cid)).schedule();
        // scheduling again replaces each kid's reminder
        new NotificationTypes(context, Arrays.asList(ana, ben, cid)).show();

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The channel must exist before any reminder can be shown.
        assertNotNull(manager.getNotificationChannel("vaccine_recall"));
        // The newest entry under Ana's name is the one still pending.
        assertEquals(WorkInfo.State.ENQUEUED, work(ana).get(work(ana).size() - 1).getState());
        assertEquals(1, countEnqueued(ana));
        assertEquals(1, countEnqueued(ben));
        assertEquals(0, countEnqueued(cid));

        // a week or more ahead: the recall; within the week: the late notice
        assertEquals(ListenableWorker.Result.success(), runWorker(ana));
        // Tag and id differ per type: the recall is tag vaccine_recall plus the kid id with id 0,
        // the late notice vaccine_late plus the id with id 1.
        Notification recall = shadowOf(manager).getNotification("vaccine_recall_ana", 0);
        assertTrue(shadowOf(recall).getContentText().toString().contains("Ana"));
        assertEquals(context.getString(ba.bilo.app.android.R.string.notification_title), shadowOf(recall).getContentTitle());
        assertEquals(ListenableWorker.Result.success(), runWorker(ben));
        Notification late = shadowOf(manager).getNotification("vaccine_late_ben", 1);
        assertTrue(shadowOf(late).getContentText().toString().contains("Ben"));
    }

    /**
     * Counts only ENQUEUED entries, so any earlier work under the same name that is no longer
     * pending does not raise the count.
     */
    private int countEnqueued(Kid kid) throws Exception {
        int count = 0;
        for (WorkInfo info : work(kid)) {
            if (info.getState() == WorkInfo.State.ENQUEUED) count++;
        }
        return count;
    }
}
