/*
 * Drives the kid onboarding wizard in Robolectric: walking its pages, recording a vaccination
 * through the search and date screens, removing one, finishing, quitting and surviving recreation.
 * open() builds the activity for the kid saved by the shared setup and waits for the pager and its
 * first page. page(), view() and tap() then reach into whichever fragment is currently shown.
 * record() chains the "yes" button through VaccinationActivity and VaccinationDateActivity with
 * the base class's next() and passResult(), pausing the wizard meanwhile. Every expectation about
 * page count and contents follows from the vaccine table that VaccinationScreensTest stores before
 * each test.
 */
package ba.bilo.app.android.activities.kid.onboarding;

import static ba.bilo.app.android.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.firebase.ResultCallback;
import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.CongratsActivity;
import ba.bilo.app.android.activities.kid.KidActivity;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationActivity;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationDateActivity;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationScreensTest;
import ba.bilo.app.android.model.profile.Kid;
import ba.bilo.app.android.view.LoadingButton;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The vaccination onboarding wizard: one page per onboarding disease with a vaccine sold at the
 * kid's birth (diphtheria group, Hib and hepatitis B, meningococcus; pneumococcus has none).
 */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest extends VaccinationScreensTest {
    /**
     * Set by open() and read by every helper through wizard(), so each test must call open()
     * before anything else.
     */
    private ActivityController<OnBoardingActivity> controller;

    private OnBoardingActivity wizard() {
        return controller.get();
    }

    private OnBoardingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnBoardingActivity.class).putExtra("kid", kid);
        controller = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup();
        // setup() alone is not enough, because the pager's adapter and first fragment appear
        // through posted work. Waiting until the current item resolves to a resumed page keeps the
        // later view lookups from getting null.
        idleUntil(() -> wizard().binding.viewPager.getAdapter() != null && page(wizard().binding.viewPager.getCurrentItem()) != null);
        return wizard();
    }

    /** The shown page at position, once resumed. */
    private OnBoardingFragment page(int position) {
        // Returns the first resumed OnBoardingFragment, but only when position is the pager's
        // current item; any other position yields null. nextPage() and record() rely on this null
        // to wait for a page switch to finish.
        for (androidx.fragment.app.Fragment fragment : wizard().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OnBoardingFragment && fragment.isResumed()
                    && wizard().binding.viewPager.getCurrentItem() == position) {
                return (OnBoardingFragment) fragment;
            }
        }
        return null;
    }

    private View view(int position, int id) {
        // Only valid for the current position: for any other position page() gives null and this
        // call throws.
        return page(position).requireView().findViewById(id);
    }

    private void tap(int position, int button) {
        ((View) ((LoadingButton) view(position, button)).binding.button).performClick();
        // Idling runs the work the click posted, such as starting the next screen or switching
        // pages, before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void nextPage() {
        int position = wizard().binding.viewPager.getCurrentItem();
        // On a wizard page "no" moves to the next page; on the last page it ends the wizard
        // instead, as the finishing test shows.
        tap(position, R.id.btn_no);
        // Waits until the pager's current item has moved to position + 1 and that page is resumed.
        idleUntil(() -> page(position + 1) != null);
    }

    /** "Yes" on the shown page, the vaccine named first in the list, today's date. */
    private void record(String vaccine) {
        int position = wizard().binding.viewPager.getCurrentItem();
        tap(position, R.id.btn_yes);
        // "Yes" starts the vaccine search for a result. The intent is copied into request because
        // the next call to next() overwrites started.
        VaccinationActivity vaccines = next(wizard(), VaccinationActivity.class);
        Intent request = started;
        // Pauses the wizard as it would be behind the screens it started, so resume() below
        // replays the return to it after the results arrive.
        controller.pause();
        RecyclerView found = vaccines.findViewById(R.id.rv_vaccines);
        idleUntil(() -> found.getAdapter() != null);
        ((TextView) vaccines.findViewById(R.id.et_search)).setText(vaccine);
        // Row 0 is the first vaccine left after the name filter; 0 as viewId taps the whole row.
        tapRow(found, 0, 0);
        VaccinationDateActivity date = next(vaccines, VaccinationDateActivity.class);
        // Submits the date screen's preset date without touching the picker.
        click(date.binding.submitButton);
        // Results go back innermost first: the date screen to the search, using the intent that
        // next() just left in started, then the search to the wizard with the saved first request.
        passResult(date, vaccines, started);
        passResult(vaccines, wizard(), request);
        controller.resume();
        // Waits until the same page is resumed again before the test reads it.
        idleUntil(() -> page(position) != null);
    }

    private int listed(int position) {
        RecyclerView list = (RecyclerView) view(position, R.id.rv_vaccinations);
        // A hidden list counts as zero, since a page can hide the list rather than give it an
        // empty adapter.
        return list.getVisibility() == View.VISIBLE ? list.getAdapter().getItemCount() : 0;
    }

    @Test
    public void theWizardHasOnePagePerDiseaseWithAVaccineSoldAtBirth() {
        open();
        // Three pages follow from the setup's table: the only PNE vaccine starts today, after the
        // birth, so no pneumococcus page is built.
        assertEquals(3, wizard().binding.viewPager.getAdapter().getItemCount());
        assertEquals("Diphtérie, Tétanos, Poliomyélite, Coqueluche", ((TextView) view(0, R.id.tv_diseases_name)).getText().toString());
        nextPage();
        assertEquals("Haemophilus influenzae b, Hépatite B", ((TextView) view(1, R.id.tv_diseases_name)).getText().toString());
        nextPage();
        assertEquals("Méningocoque C", ((TextView) view(2, R.id.tv_diseases_name)).getText().toString());
    }

    @Test
    public void aRecordedVaccinationShowsOnItsPageAndOnLaterPagesSharingItsCodes() {
        open();
        record("Infanrix");
        // The vaccine searched here carries the HIB and HEPB codes as well as those of page 0.
        assertEquals(1, listed(0));
        assertEquals(View.GONE, view(0, R.id.tv_auto_filled).getVisibility());

        nextPage();
        // Because of those shared codes, the same vaccination shows on page 1 and is flagged as
        // auto-filled there.
        assertEquals(1, listed(1));
        assertEquals(View.VISIBLE, view(1, R.id.tv_auto_filled).getVisibility());
        nextPage();
        // Page 2 covers MEN only, which the first recorded vaccine lacks, so nothing is listed
        // yet.
        assertEquals(0, listed(2));
        record("Neisvac");
        // Recorded on this very page: not an auto-filled one.
        assertEquals(View.GONE, view(2, R.id.tv_auto_filled).getVisibility());
    }

    @Test
    public void aRecordedVaccinationIsRemovedAfterConfirming() {
        open();
        record("Infanrix");
        // Tapping the listed row only asks for removal; the vaccination stays in the wizard until
        // the dialog is confirmed.
        tapRow((RecyclerView) view(0, R.id.rv_vaccinations), 0, 0);
        assertEquals(1, wizard().getVaccinations().size());

        confirm();

        assertTrue(wizard().getVaccinations().isEmpty());
        assertEquals(0, listed(0));
    }

    @Test
    public void finishingSavesEveryRecordedVaccinationAndMarksTheOnboardingDone() {
        open();
        record("Infanrix");
        nextPage();
        nextPage();
        record("Neisvac");
        // "No" on the last page ends the wizard and starts the congratulation screen rather than
        // moving on.
        tap(2, R.id.btn_no);

        Intent congrats = shadowOf(wizard()).getNextStartedActivity();
        assertEquals(CongratsActivity.class.getName(), congrats.getComponent().getClassName());
        CongratsActivity done = Robolectric.buildActivity(CongratsActivity.class, congrats).setup().get();
        // The onboarding flag is saved asynchronously, so it is polled only after the
        // congratulation screen has been set up.
        idleUntil(() -> savedKid().isOnboardingDone());

        // One entry per recorded vaccination, stored under the kid's id.
        Map<?, ?> book = (Map<?, ?>) stored("vaccination-books/" + kid.getId());
        assertEquals(2, book.size());
        // Moves the main looper's clock on four seconds so delayed work on the congratulation
        // screen runs before its next button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        ((View) ((LoadingButton) done.findViewById(R.id.btn_next)).binding.button).performClick();
        assertEquals(KidActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    private Kid savedKid() {
        // A one-slot array lets the anonymous callback hand its result out.
        Kid[] saved = {null};
        repository.loadKids(new ResultCallback<List<Kid>>() {
            @Override public void onSuccess(List<Kid> result) { saved[0] = result.get(0); }
            @Override public void onError() { }
        }, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Stays null if loadKids has not answered or has failed; the idleUntil in the finishing
        // test then keeps polling.
        return saved[0];
    }

    @Test
    public void quittingWithRecordedVaccinationsAsksFirst() {
        open();
        record("Infanrix");
        // With a recorded vaccination, back shows a confirmation dialog instead of finishing.
        wizard().onBackPressed();
        assertFalse(wizard().isFinishing());

        confirm();

        assertTrue(wizard().isFinishing());
    }

    @Test
    public void thePageAndTheRecordedVaccinationsSurviveRecreation() {
        open();
        record("Infanrix");
        nextPage();
        // Lets the page's switch animation end first.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        // Destroys and rebuilds the activity from its saved state, so both the page index and the
        // recorded vaccinations must come back from it.
        controller.recreate();
        idleUntil(() -> wizard().binding.viewPager.getAdapter() != null && page(1) != null);

        assertEquals(1, wizard().getVaccinations().size());
        assertEquals(1, listed(1));
        nextPage();
        // The restored last page still ends the wizard.
        tap(2, R.id.btn_no);
        assertNotNull(shadowOf(wizard()).getNextStartedActivity());
    }
}
