/*
 * Shared setup and screen-driving steps for the vaccination tests. Before each test,
 * storeKidAndVaccines() resets auth and database, starts ApiServer and signs a parent up. It then
 * saves an eight-month-old kid and writes a vaccine table and disease names. It finally refreshes
 * DiseaseViewModel and fails the test unless that refresh reports success. next() builds whatever
 * screen the previous one started for a result and keeps its intent in started; passResult() hands
 * a finished screen's code and data back to its opener. Each helper idles the main looper so
 * posted work ends before the caller asserts.
 */
package ba.bilo.app.android.activities.kid.vaccination;

import static ba.bilo.app.android.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import app.data.firebase.CompletionCallback;
import app.data.firebase.KidRepository;
import app.di.ComponentProvider;
import app.viewmodel.DiseaseViewModel;
import ba.bilo.app.android.R;
import ba.bilo.app.android.model.profile.Kid;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Stand-in data for the vaccination screens: a signed-in parent, an 8-month-old kid, the vaccines
 * and disease names of the database, the API stand-in with the user's token; and steps through
 * the screens (start the next screen, hand its result back, tap rows and dialogs).
 */
public abstract class VaccinationScreensTest {
    /**
     * UTC is used here and in seconds(), so a date turns into whole-day epoch seconds with no zone
     * shift.
     */
    protected final LocalDate today = LocalDate.now(ZoneOffset.UTC);
    /**
     * The vaccine table's start and end dates are laid out around this birth day to decide which
     * vaccines count as sold then.
     */
    protected final LocalDate birth = today.minusMonths(8);
    protected KidRepository repository;
    protected Kid kid;
    /** The intent of the screen last started by next(). */
    protected Intent started;

    @Before
    public void storeKidAndVaccines() throws Exception {
        FirebaseAuth.resetStandIn();
        FirebaseDatabase.resetStandIn();
        ApiServer.start();
        repository = ((ComponentProvider) RuntimeEnvironment.getApplication()).getComponent().getKidRepository();
        // The field is static (set() receives null as its target), so its value would outlive the
        // test that set it; it is put back to -1 before every test. It must be a static long field
        // or this reflection fails.
        java.lang.reflect.Field fetchedAt = KidRepository.class.getDeclaredField("vaccinesFetchedAt");
        fetchedAt.setAccessible(true);
        fetchedAt.set(null, -1L);
        // Creates the signed-in account under which the kid and later the vaccination books are
        // stored.
        repository.auth.createUserWithEmailAndPassword("parent@example.fr", "secret1");
        kid = new Kid();
        kid.setFirstName("Ana");
        kid.setBirthDate(seconds(birth));
        repository.saveKid(kid, null);
        Map<String, Object> vaccines = new LinkedHashMap<>();
        // A start and end of 0 are given to every vaccine meant to count as sold at the birth.
        vaccines.put("v1", vaccine("Infanrix Hexa", 0, 0, "DIP", "TET", "POL", "PER", "HIB", "HEPB"));
        vaccines.put("v2", vaccine("Pentavac", 0, 0, "DIP", "TET", "POL", "PER", "HIB"));
        vaccines.put("v3", vaccine("Hexyon", 0, 0, "DIP", "TET", "POL", "PER", "HIB", "HEPB"));
        // Not yet sold when the kid was born: no pneumococcus page.
        vaccines.put("v4", vaccine("Prevenar 13", seconds(today), 0, "PNE"));
        vaccines.put("v5", vaccine("Neisvac", 0, 0, "MEN"));
        vaccines.put("v6", vaccine("Engerix B", 0, 0, "HEPB"));
        // No longer sold when the kid was born.
        vaccines.put("v7", vaccine("Tetracoq", 0, seconds(birth.minusYears(1)), "DIP", "TET", "POL", "PER"));
        // LinkedHashMap keeps v1 to v7 in insertion order in the stored value.
        FirebaseDatabase.getInstance().getReference("vaccines-v2").setValue(vaccines);
        Map<String, Object> diseases = new LinkedHashMap<>();
        // Only four codes get names; POL, PER, PNE and MEN have no entry in this table.
        diseases.put("d1", disease("DIP", "Diphtérie"));
        diseases.put("d2", disease("TET", "Tétanos"));
        diseases.put("d3", disease("HIB", "Haemophilus influenzae b"));
        diseases.put("d4", disease("HEPB", "Hépatite B"));
        FirebaseDatabase.getInstance().getReference("diseases-v2").setValue(diseases);
        Boolean[] token = {null};
        // The callback fills token; idleUntil waits for either outcome, and the assertion fails
        // setup when onError ran.
        DiseaseViewModel.refresh(repository, new CompletionCallback() {
            @Override public void onSuccess() { token[0] = true; }
            @Override public void onError() { token[0] = false; }
        });
        idleUntil(() -> token[0] != null);
        assertEquals(Boolean.TRUE, token[0]);
    }

    protected static long seconds(LocalDate date) {
        // Midnight UTC of the date in epoch seconds; for example 1970-01-02 gives 86400.
        return date.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
    }

    private static Map<String, Object> vaccine(String name, long start, long end, String... codes) {
        Map<String, Object> vaccine = new LinkedHashMap<>();
        vaccine.put("name", name);
        vaccine.put("startDate", start);
        vaccine.put("endDate", end);
        // The codes are stored as a list under "disease".
        vaccine.put("disease", Arrays.asList(codes));
        return vaccine;
    }

    private static Map<String, Object> disease(String code, String name) {
        Map<String, Object> disease = new LinkedHashMap<>();
        disease.put("code", code);
        disease.put("name", name);
        return disease;
    }

    /** The value stored at path, read as the app reads it. */
    protected static Object stored(String path) {
        Object[] value = {null};
        // A single-value read, delivered once the main looper is idled below; value stays null if
        // nothing is stored at path or the read is cancelled.
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    /** Starts the screen that from opened for a result. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        // The shadow hands each started intent over only once, so every started screen can be
        // taken a single time; with nothing started this call throws.
        started = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from the very intent the opener sent, so it sees the same extras.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Hands the result of the finished screen done back to the screen that started it. */
    protected static void passResult(Activity done, Activity opener, Intent request) {
        // Only a finished screen has a final result to hand back.
        assertTrue(done.isFinishing());
        // request must be the intent the opener started, so the result reaches the matching
        // request.
        shadowOf(opener).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of a laid out list. */
    protected static void tapRow(RecyclerView list, int position, int viewId) {
        // The row exists only once the list has laid it out; until then
        // findViewHolderForAdapterPosition returns null.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String rowText(RecyclerView list, int position, int viewId) {
        // Same wait as tapRow(), then reads the TextView with viewId inside that row.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    /** Clicks a LoadingButton as a tap on its inner button does. */
    protected static void click(ba.bilo.app.android.view.LoadingButton button) {
        ((View) button.binding.button).performClick();
        // Idling lets the click's posted work, such as a save or a finish, run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the dialog on screen. */
    protected static void confirm() {
        // The most recent dialog; it must still be showing, or the assertion fails before the
        // click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
