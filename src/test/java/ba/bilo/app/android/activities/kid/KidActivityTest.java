/*
 * Runs KidActivity under Robolectric on a tall 400x1600 dp screen after a setup that resets auth
 * and database, starts ApiServer, installs a WorkManager delegate, signs up a parent and saves two
 * kids plus one height for Ana. Each test opens the screen through launch, which idles the main
 * looper until the measures have loaded and then a little longer, and then asserts on views
 * reached through binding or on the intents the screen started. The teardown closes the work
 * database and clears the delegate so the next test installs a new one. Ages and dates are
 * computed from today, so the assertions do not depend on the day the suite runs.
 */
package ba.bilo.app.android.activities.kid;

import static ba.bilo.app.android.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import apiserver.ApiServer;
import app.data.firebase.KidRepository;
import app.di.ComponentProvider;
import app.measures.Measures;
import app.vaccination.TimelineElement;
import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.measures.MeasuresActivity;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationActivity;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationsActivity;
import ba.bilo.app.android.databinding.ActivityKidBinding;
import ba.bilo.app.android.model.profile.Kid;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The kid screen on a signed-in parent's two kids, with the API and database stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class KidActivityTest {
    /**
     * Taken in UTC, the same zone used for the birth dates and the height timestamp, so ages in
     * days agree with each other whatever the machine's zone.
     */
    private final LocalDate today = LocalDate.now(ZoneOffset.UTC);
    private Application app;
    private Kid ana;
    private Kid ben;

    @Before
    public void signInWithTwoKids() {
        app = RuntimeEnvironment.getApplication();
        // Both resets run before anything is created, so users, kids and measures from an earlier
        // test are not visible here.
        FirebaseAuth.resetStandIn();
        FirebaseDatabase.resetStandIn();
        ApiServer.start();
        // Gives WorkManagerImpl.getInstance a working instance on a single-thread executor for
        // code the screen runs; resetWorkManager undoes this after each test.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, new Configuration.Builder().build(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), true));
        // The application must implement ComponentProvider, otherwise this cast throws and every
        // test fails in setup.
        KidRepository repository = ((ComponentProvider) app).getComponent().getKidRepository();
        // Signs up first so a current user exists when the kids are saved just below.
        repository.auth.createUserWithEmailAndPassword("parent@example.fr", "secret1");
        // Ana, 5 months and 10 days old, onboarded, with one height; Ben, 1 month old, not onboarded
        ana = kid(repository, "Ana", today.minusMonths(5).minusDays(10), true);
        ben = kid(repository, "Ben", today.minusMonths(1), false);
        // Start of the day two days ago in UTC, converted from epoch seconds to milliseconds; the
        // same number is both a field and the last path segment, so there is one node per
        // timestamp.
        long measuredAt = today.minusDays(2).atStartOfDay(ZoneOffset.UTC).toEpochSecond() * 1000;
        Map<String, Object> height = new HashMap<>();
        height.put("measuredAtMillis", measuredAt);
        height.put("value", 0.62);
        height.put("unit", "m");
        // The path uses Ana's id as it stands after saveKid, so the height is filed under the kid
        // that was just saved.
        FirebaseDatabase.getInstance().getReference("measures/" + ana.getId() + "/height/" + measuredAt).setValue(height);
    }

    @After
    public void resetWorkManager() {
        // Closed before the delegate is dropped; otherwise the database opened by this test's
        // instance would stay open while the next test creates another.
        WorkManagerImpl.getInstance(app).getWorkDatabase().close();
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * Sets both first name and name to the same value and stores the birth date as epoch seconds
     * at UTC midnight, not milliseconds.
     */
    private static Kid kid(KidRepository repository, String name, LocalDate birth, boolean onboardingDone) {
        Kid kid = new Kid();
        kid.setFirstName(name);
        kid.setName(name);
        kid.setBirthDate(birth.atStartOfDay(ZoneOffset.UTC).toEpochSecond());
        kid.setOnboardingDone(onboardingDone);
        repository.saveKid(kid, null);
        return kid;
    }

    /**
     * Advances the main looper's clock by the given milliseconds and runs every message that falls
     * due, such as delayed posts and animation frames.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the kid screen on a kid and waits for its timeline and measures. */
    private KidActivity launch(Kid kid) {
        // The kid travels as the parcelable extra "kid", which is how the other kid screens pass
        // it as well.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KidActivity.class).putExtra("kid", kid);
        KidActivity activity = Robolectric.buildActivity(KidActivity.class, intent).setup().get();
        // getMeasures stays null until the load has finished; the extra 500 ms then runs delayed
        // work queued after the load, so the views hold their final texts before anything is
        // asserted.
        idleUntil(() -> activity.getMeasures() != null);
        idleFor(500);
        return activity;
    }

    private static CharSequence text(TextSwitcher switcher) {
        // A TextSwitcher holds two TextViews; only the current one shows the live text, the other
        // may hold the previous value.
        return ((TextView) switcher.getCurrentView()).getText();
    }

    @Test
    public void showsTheKidsTimelineWithStatusesAndItsMeasureCards() {
        ActivityKidBinding binding = launch(ana).binding;
        assertEquals("Ana", text(binding.actionbarKids.getBinding().txtKidName).toString());
        RecyclerView timeline = binding.timeline;
        // Six timeline elements for a kid aged 5 months and 10 days, as ApiServer answers;
        // changing Ana's birth date changes this count and the statuses below.
        assertEquals(6, timeline.getAdapter().getItemCount());
        // Diphtheria's first dose is late, meningococcus C is to do, measles is not due yet
        assertEquals("en retard", text(timeline.getChildAt(0).findViewById(R.id.status_text)).toString());
        assertEquals("à faire", text(timeline.getChildAt(3).findViewById(R.id.status_text)).toString());
        assertEquals("à jour", text(timeline.getChildAt(4).findViewById(R.id.status_text)).toString());
        assertEquals(View.VISIBLE, binding.heightButton.getVisibility());
        // The card only needs to contain "62", so it passes whether 0.62 m is shown in metres or
        // in centimetres.
        assertTrue(((TextView) binding.heightButton.findViewById(R.id.tv_measure_value)).getText().toString().contains("62"));
        // No weight was stored for Ana, so her weight card is hidden, while the single height
        // makes the height card show.
        assertEquals(View.GONE, binding.weightButton.getVisibility());
        // Ana is onboarded and has a measure, so neither intro card shows for her.
        assertEquals(View.GONE, binding.measuresIntroCard.getRoot().getVisibility());
        assertEquals(View.GONE, binding.vaccinationsIntroCard.getVisibility());
    }

    @Test
    public void switchingKidShowsTheOtherKidAndRemembersIt() {
        KidActivity activity = launch(ana);
        activity.binding.actionbarKids.getBinding().layoutKid.performClick();
        idleFor(500);
        RecyclerView kids = (RecyclerView) activity.binding.actionbarKids.getPopupBinding().context;
        // With two kids the popup lists one row, so the kid on screen is left out of the list and
        // the only row is Ben.
        assertEquals(1, kids.getChildCount());
        kids.getChildAt(0).performClick();
        // Waits for both the switch and Ben's measures, since the kid changes before his measures
        // have loaded.
        idleUntil(() -> activity.kid.getId().equals(ben.getId()) && activity.getMeasures() != null);
        // The switch is remembered as Ben's id under DEFAULT_KID_ID in the default preferences.
        assertEquals(ben.getId(), PreferenceManager.getDefaultSharedPreferences(app).getString(KidActivity.DEFAULT_KID_ID, null));
        idleFor(500);
        assertEquals("Ben", text(activity.binding.actionbarKids.getBinding().txtKidName).toString());
        // Ben has no measures and has not been onboarded yet: the intro cards show
        assertEquals(View.VISIBLE, activity.binding.measuresIntroCard.getRoot().getVisibility());
        assertEquals(View.VISIBLE, activity.binding.vaccinationsIntroCard.getVisibility());
    }

    @Test
    public void addMenuOpensTheVaccinePickerAndTheMeasuresScreen() {
        KidActivity activity = launch(ana);
        // The add menu is already showing once the screen has loaded, before any tap.
        assertTrue(activity.addMenu.isShowing());
        activity.addMenu.getViews().btnMenuAdd.performClick();
        // 100 ms lets the menu open before its vaccination entry is checked for visibility.
        idleFor(100);
        assertEquals(View.VISIBLE, activity.addMenu.getViews().layoutAddVaccincation.getVisibility());
        activity.addMenu.getViews().layoutAddVaccincation.performClick();
        // The picker must be started for a result; a plain startActivity would leave this call
        // without an intent and the test would fail.
        Intent vaccination = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VaccinationActivity.class.getName(), vaccination.getComponent().getClassName());
        assertEquals(ana.getId(), ((Kid) vaccination.getParcelableExtra("kid")).getId());

        activity.addMenu.getViews().btnMenuAdd.performClick();
        activity.addMenu.getViews().layoutAddHeightMeasure.performClick();
        Intent measures = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MeasuresActivity.class.getName(), measures.getComponent().getClassName());
        // These are the extras MeasuresActivity reads, the same ones MeasuresScreensTest passes
        // when it opens that screen.
        assertTrue(measures.getBooleanExtra("add_measure", false));
        assertEquals(Measures.MeasureType.Height, measures.getSerializableExtra("measures_type"));
    }

    @Test
    public void tappingATimelineElementOpensTheVaccinationBook() {
        KidActivity activity = launch(ana);
        // The second timeline row, whose first disease for Ana is the one coded HIB.
        activity.binding.timeline.getChildAt(1).performClick();
        idleFor(1000);
        Intent book = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VaccinationsActivity.class.getName(), book.getComponent().getClassName());
        TimelineElement element = book.getParcelableExtra("timeline_element");
        assertEquals("HIB", element.getDiseases().get(0).getCode());
    }

    @Test
    public void closingTheLockdownCardHidesItForGood() {
        KidActivity activity = launch(ana);
        assertEquals(View.VISIBLE, activity.binding.lockdownCard.getRoot().getVisibility());
        activity.binding.lockdownCard.btnCloseLockdown.performClick();
        idleFor(1000);
        assertEquals(View.GONE, activity.binding.lockdownCard.getRoot().getVisibility());
        // A second launch on a new activity also hides the card, so the dismissal outlives the
        // activity that received the tap.
        assertEquals(View.GONE, launch(ana).binding.lockdownCard.getRoot().getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheError() {
        // This kid was never saved, so loading it by its id finds nothing.
        Kid gone = new Kid();
        gone.setId("no-such-kid");
        gone.setFirstName("Zoe");
        Intent intent = new Intent(app, KidActivity.class).putExtra("kid", gone);
        Robolectric.buildActivity(KidActivity.class, intent).setup();
        // Waits for the error dialog, since the failed load is only reported after the main looper
        // has run.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.error_002_kid_not_found),
                ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
    }
}
