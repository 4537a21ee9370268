/*
 * Exercises DiseaseViewModel end to end. Kids and vaccinations are written through the app's
 * KidRepository, DiseaseViewModel.refresh must succeed once the kid exists, and the view model's
 * requests are then answered by the API server started for the test. Each request is subscribed on
 * the io scheduler and observed on the main thread, and the main looper is idled until a value or
 * an error arrives. The birth date is set relative to today, so the late, due and future doses
 * stay the same on any day the test runs.
 */
package app.viewmodel;

import static ba.bilo.app.android.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;
import app.data.firebase.CompletionCallback;
import app.data.firebase.KidRepository;
import app.data.firebase.ResultCallback;
import app.di.ComponentProvider;
import app.measures.Measure;
import app.measures.MeasuresResponse;
import app.vaccination.ProcessedBooster;
import app.vaccination.Timeline;
import app.vaccination.TimelineElement;
import app.vaccination.Vaccination;
import app.vaccination.Vaccine;
import ba.bilo.app.android.model.profile.Kid;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import onboarding.OnBoardingDiseases;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.HttpException;

/** DiseaseViewModel against the API stand-in, on data the app's KidRepository stores. */
@RunWith(RobolectricTestRunner.class)
public class DiseaseViewModelTest {
    /**
     * UTC throughout, so the epoch seconds sent and the ISO strings compared later agree in any
     * time zone.
     */
    private final LocalDate today = LocalDate.now(ZoneOffset.UTC);
    // 5 months and 10 days old: the doses due at 2 months are late, the one at 5 months is to do,
    // the one at 12 months is not due yet.
    private final LocalDate birth = today.minusMonths(5).minusDays(10);
    private KidRepository repository;
    private String kidId;

    @Before
    public void signIn() {
        FirebaseAuth.resetStandIn();
        FirebaseDatabase.resetStandIn();
        ApiServer.start();
        repository = ((ComponentProvider) RuntimeEnvironment.getApplication()).getComponent().getKidRepository();
        // Creating the account signs it in, so the kid saved next belongs to this user.
        repository.auth.createUserWithEmailAndPassword("parent@example.fr", "secret1");
        Kid kid = new Kid();
        kid.setFirstName("Ana");
        kid.setBirthDate(seconds(birth));
        repository.saveKid(kid, null);
        // No callback and no idling: the id is read right after saveKid returns, so saveKid must
        // set it on this object before returning.
        kidId = kid.getId();
        assertEquals(Boolean.TRUE, refresh());
    }

    private static long seconds(LocalDate date) {
        // Midnight UTC of the day, in epoch seconds, the unit used for the kid's birth date and
        // for vaccination dates.
        return date.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
    }

    private static String iso(LocalDate date) {
        // Midnight UTC in Instant.toString form, ending in Z, the form in which the server's dates
        // are compared.
        return date.atStartOfDay(ZoneOffset.UTC).toInstant().toString();
    }

    private Boolean refresh() {
        // Stays null until a callback fires, which is what idleUntil waits for; it then records
        // which callback ran.
        Boolean[] ok = {null};
        DiseaseViewModel.refresh(repository, new CompletionCallback() {
            @Override public void onSuccess() { ok[0] = true; }
            @Override public void onError() { ok[0] = false; }
        });
        idleUntil(() -> ok[0] != null);
        return ok[0];
    }

    /** The request's answer or its error, subscribed as the screens do. */
    private static Object answer(Observable<?> request) {
        Object[] result = {null};
        // The same threads the screens use: work on io, delivery on the main thread, which is why
        // the main looper must be idled before result is set.
        request.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(value -> result[0] = value, error -> result[0] = error);
        idleUntil(() -> result[0] != null);
        return result[0];
    }

    private static DiseaseViewModel viewModel() {
        // A new view model for each request; no test relies on state kept between requests.
        return DiseaseViewModel.create();
    }

    private Timeline timeline() {
        return (Timeline) answer(viewModel().fetchTimeline(kidId));
    }

    @Test
    public void timelineOfAKidWithNoVaccinationsShowsTheFirstDosesToDoOrLateByAge() {
        Timeline timeline = timeline();
        Map<String, Integer> states = new LinkedHashMap<>();
        for (TimelineElement element : timeline.getTimelineElements()) {
            states.put(element.getDiseases().get(0).getCode(), element.getStatus().getState());
        }
        Map<String, Integer> expected = new LinkedHashMap<>();
        // Keyed by each element's first disease code. Following the ages in the comment at the
        // top, 2 marks the late doses, 1 the dose to do now and 0 the doses not yet due.
        for (Object[] pair : new Object[][]{{"DIP", 2}, {"HIB", 2}, {"PNE", 2}, {"MEN", 1}, {"MEA", 0}, {"HPV", 0}}) {
            expected.put((String) pair[0], (Integer) pair[1]);
        }
        assertEquals(expected, states);
        ProcessedBooster first = timeline.getTimelineElements().get(0).getProcessedBoosters().get(0);
        // The first dose is due exactly at two months, and its window ends at three months, which
        // is also the timeline's late date.
        assertEquals(iso(birth.plusMonths(2)), first.getExactDate());
        assertEquals(iso(birth.plusMonths(3)), first.getDateRange().getEnd());
        assertEquals(iso(birth.plusMonths(3)), timeline.getLateDate());
    }

    @Test
    public void recordingAVaccinationMovesItsElementToUpToDate() {
        LocalDate given = today.minusDays(3);
        Vaccine vaccine = new Vaccine();
        // Only the disease code ties the vaccine to a timeline element, MEN here.
        vaccine.setDisease(new ArrayList<>(Collections.singletonList("MEN")));
        vaccine.setName("MenC");
        repository.saveVaccination(kidId, new Vaccination(null, seconds(given), vaccine, null, null, null, null), new ResultCallback<Vaccination>() {
            @Override public void onSuccess(Vaccination result) { }
            @Override public void onError() { }
        });
        // Index 3 is the MEN element, in the order the first test checks.
        TimelineElement element = timeline().getTimelineElements().get(3);
        assertEquals("MEN", element.getDiseases().get(0).getCode());
        // State 0, the value the first test expects for elements with nothing to do now.
        assertEquals(0, element.getStatus().getState());
        assertEquals("MenC", element.getVaccinations().get(0).getVaccine().getName());
        // The next booster falls seven months after the recorded dose.
        assertEquals(iso(given.plusMonths(7)), element.getProcessedBoosters().get(0).getExactDate());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void onboardingListsTheDiseasesDueByTheKidsAge() {
        // Only the diseases already due at this age are listed, the first two as groups of codes;
        // MEA and HPV, not yet due, are absent.
        List<OnBoardingDiseases> diseases = (List<OnBoardingDiseases>) answer(viewModel().getDiseases(kidId));
        List<List<String>> codes = new ArrayList<>();
        for (OnBoardingDiseases disease : diseases) codes.add(disease.getCodes());
        assertEquals(Arrays.asList(Arrays.asList("DIP", "TET", "POL", "PER"), Arrays.asList("HIB", "HEPB"),
                Collections.singletonList("PNE"), Collections.singletonList("MEN")), codes);
        assertEquals("Méningocoque C", diseases.get(3).getDescription());
    }

    @Test
    public void savedHeightIsFetchedUntilDeleted() {
        // Rounded down to a whole second, because the fetched measure must equal this one exactly.
        Measure measure = new Measure(System.currentTimeMillis() / 1000 * 1000, 0.62, "m");
        answer(viewModel().saveHeight(kidId, measure));
        MeasuresResponse fetched = (MeasuresResponse) answer(viewModel().fetchMeasures(kidId, ""));
        assertEquals(Collections.singletonList(measure), fetched.getMeasures().getHeight());
        // Deletion is keyed by the measure's time in milliseconds and answers with the measures
        // that remain.
        MeasuresResponse afterDelete = (MeasuresResponse) answer(viewModel().deleteHeightMeasure(kidId, measure.getMeasuredAtMillis()));
        assertTrue(afterDelete.getMeasures().getHeight().isEmpty());
    }

    @Test
    public void anotherUsersKidIsForAdminsOnly() {
        String parent = repository.auth.getCurrentUser().getUid();
        // Creating a second account makes it the signed-in user, and refresh then runs for that
        // user.
        repository.auth.createUserWithEmailAndPassword("admin@example.fr", "secret1");
        refresh();
        // Asking for the first user's kid, by that user's uid, is refused with 403 until the new
        // user is marked under admins/.
        assertEquals(403, ((HttpException) answer(viewModel().fetchTimeline(kidId, parent))).code());
        FirebaseDatabase.getInstance().getReference("admins/" + repository.auth.getCurrentUser().getUid()).setValue(true);
        // Six elements, as in the first test.
        assertEquals(6, ((Timeline) answer(viewModel().fetchTimeline(kidId, parent))).getTimelineElements().size());
    }

    @Test
    public void callsWithoutASignedInUserFail() {
        repository.auth.signOut();
        // Without a user, refresh fails and the server answers 401.
        assertEquals(Boolean.FALSE, refresh());
        assertEquals(401, ((HttpException) answer(viewModel().fetchMeasures(kidId, ""))).code());
    }
}
