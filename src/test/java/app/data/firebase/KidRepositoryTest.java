/*
 * Drives KidRepository through its callback API against FirebaseAuth and FirebaseDatabase, then
 * reads the written data back by path to check the stored shape as well as the round trip. Results
 * arrive as tasks on the main looper, so each test idles it before asserting. Setup resets auth
 * and data, clears the kids cache and the process-wide vaccines timestamp, and signs in a new
 * user, so no test sees another's state; that user's uid keys every per-user path.
 */
package app.data.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.di.ComponentProvider;
import app.vaccination.Vaccination;
import app.vaccination.Vaccine;
import ba.bilo.app.android.model.profile.City;
import ba.bilo.app.android.model.profile.Kid;
import ba.bilo.app.android.model.profile.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** KidRepository as the app builds it (BilobaApplication's component), on the Firebase stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class KidRepositoryTest {
    /**
     * Records one callback's outcome; both flags start false, so a callback that never fires
     * leaves success false and the success assertions fail.
     */
    static class Result<T> implements ResultCallback<T> {
        T value;
        boolean success, error;

        @Override public void onSuccess(T result) { success = true; value = result; }
        @Override public void onError() { error = true; }
    }

    private KidRepository repository;
    /**
     * Uid of the user created in setup; the user-kids/ and users/ paths read back below are built
     * from it.
     */
    private String uid;

    @Before
    public void signIn() throws Exception {
        // Both resets run before the repository is taken from the component, so it starts on empty
        // auth and data.
        FirebaseAuth.resetStandIn();
        FirebaseDatabase.resetStandIn();
        // Uses the repository the application's dependency component provides, so the test covers
        // the app's own wiring.
        repository = ((ComponentProvider) RuntimeEnvironment.getApplication()).getComponent().getKidRepository();
        // Otherwise loadKids could hand back a list cached by an earlier test.
        repository.clearKidsCache();
        // The vaccines cache lives for the process; start each test without it.
        java.lang.reflect.Field fetchedAt = KidRepository.class.getDeclaredField("vaccinesFetchedAt");
        fetchedAt.setAccessible(true);
        // The field is static, hence set(null, ...); -1 drops the cached vaccines, so
        // fetchVaccines reads the database again.
        fetchedAt.set(null, -1L);
        repository.getAuth().createUserWithEmailAndPassword("parent@example.fr", "secret1");
        // The current user is read at once, without idling, so account creation must have signed
        // the user in synchronously.
        uid = repository.getAuth().getCurrentUser().getUid();
    }

    private static void idle() {
        // Runs every task queued on the main looper, where the repository and database callbacks
        // are delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the raw value at a path with a single-value listener, bypassing the repository, so
     * tests see exactly what was written; it yields null when nothing is stored there or the read
     * is cancelled.
     */
    private Object stored(String path) {
        // A one-slot array, because the anonymous listener cannot assign a local variable.
        Object[] value = {null};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        idle();
        return value[0];
    }

    /**
     * Loads the signed-in user's kids and fails the test unless the callback reported success.
     */
    private List<Kid> loadKids() {
        Result<List<Kid>> loaded = new Result<>();
        repository.loadKids(loaded);
        idle();
        assertTrue(loaded.success);
        return loaded.value;
    }

    @Test
    public void kidSavedThenLoadedBack() {
        Kid kid = new Kid();
        kid.setFirstName("Lina");
        kid.setBirthDate(1_600_000_000L);
        kid.setGenderValue(Kid.Gender.Female);
        kid.setCity(new City("Lyon", "69001"));
        Result<Kid> saved = new Result<>();
        // Neither an id nor createdAt is set on the kid; the test expects saveKid to return a kid
        // with a non-empty id and a positive createdAt.
        repository.saveKid(kid, saved);
        idle();

        assertTrue(saved.success);
        assertFalse(saved.value.getId().isEmpty());
        assertTrue(saved.value.getCreatedAt() > 0);
        // The reload must return the one saved kid, under the id the save produced.
        List<Kid> kids = loadKids();
        assertEquals(1, kids.size());
        Kid back = kids.get(0);
        assertEquals(saved.value.getId(), back.getId());
        assertEquals("Lina", back.getName()); // a blank name is filled from firstName
        assertEquals(Kid.Gender.Female, back.getGenderValue());
        assertEquals("69001", back.getCity().getZipCode());
        assertEquals(1_600_000_000L, back.getBirthDate());
    }

    @Test
    public void legacyKidsAreMendedAndSavedAgain() {
        // Record a has only name, gender as the string genderValue, and its zip code as a number
        // under the key zipeCode.
        Map<String, Object> tom = new HashMap<>();
        tom.put("name", "Tom");
        tom.put("genderValue", "Female");
        tom.put("city", Map.of("name", "Paris", "zipeCode", 75001));
        // Record b has only firstName, and a zip code written with a space and a town after it.
        Map<String, Object> zoe = new HashMap<>();
        zoe.put("firstName", "Zoé");
        zoe.put("city", Map.of("name", "Lyon", "zipCode", "69 001, Lyon"));
        // Written straight to the database, so the repository meets the records exactly as stored.
        FirebaseDatabase.getInstance().getReference("user-kids/" + uid).setValue(Map.of("a", tom, "b", zoe));

        List<Kid> kids = loadKids();
        // The test expects the kids in key order, a then b; each missing name field is filled from
        // the other, and both zip codes are cut down to digits, 75001 from the number and 69001
        // from the text.
        assertEquals("Tom", kids.get(0).getFirstName());
        assertEquals("75001", kids.get(0).getCity().getZipCode());
        assertEquals(Kid.Gender.Female, kids.get(0).getGenderValue());
        assertEquals("Zoé", kids.get(1).getName());
        assertEquals("69001", kids.get(1).getCity().getZipCode());
        // The mended record is also written back: genderValue gives way to a numeric gender, 1 for
        // Female, and the city map is rewritten with a string zipCode under the correct key.
        Map<?, ?> tomStored = (Map<?, ?>) stored("user-kids/" + uid + "/a");
        assertFalse(tomStored.containsKey("genderValue"));
        assertEquals(1L, tomStored.get("gender"));
        assertEquals(Map.of("name", "Paris", "zipCode", "75001"), tomStored.get("city"));
    }

    @Test
    public void cachedKidsHandedOutSurviveALaterSave() {
        Kid kid = new Kid();
        kid.setFirstName("Lina");
        kid.setName("Lina");
        // A null callback is passed, so saveKid must not need one.
        repository.saveKid(kid, null);
        idle();
        loadKids();
        // The second of two loads in a row, taken after the first has filled the kids cache; this
        // is the list under test.
        List<Kid> fromCache = loadKids();
        repository.saveKid(new Kid(), null);
        idle();
        // The later save must not add its kid to the list already handed out.
        assertEquals(1, fromCache.size());
    }

    @Test
    public void userProfileSavedAndFetched() {
        // With no profile stored yet, the fetch succeeds and returns null rather than failing.
        Result<User> none = new Result<>();
        repository.fetchUserProfile(none);
        idle();
        assertTrue(none.success);
        assertNull(none.value);

        // The user is built without an id; the fetch below must return the signed-in uid as its
        // id.
        repository.saveUserProfile(new User(null, "Ana", "parent@example.fr", null, "Martin"), new Result<>());
        idle();
        Result<User> fetched = new Result<>();
        repository.fetchUserProfile(fetched);
        idle();
        assertEquals(uid, fetched.value.getId());
        assertEquals("parent@example.fr", fetched.value.getEmail());
        assertEquals("Ana Martin", fetched.value.getFullName());
        // The full name is joined from first and last name with a space, yet it is not stored
        // under users/.
        assertFalse(((Map<?, ?>) stored("users/" + uid)).containsKey("fullName"));
    }

    @Test
    public void vaccinesListedWithIdsFromKeys() {
        Map<String, Object> vaccines = new HashMap<>();
        // The first entry fills every field read back below; the second sets only a name and a
        // disease list.
        vaccines.put("hexa", Map.of("name", "Hexavalent", "disease", Arrays.asList("D", "T", "P"), "endDate", 1_700_000_000L, "highlighted", true));
        vaccines.put("ror", Map.of("name", "ROR", "disease", List.of("MMR")));
        FirebaseDatabase.getInstance().getReference("vaccines-v2").setValue(vaccines);

        Result<List<Vaccine>> listed = new Result<>();
        repository.fetchVaccines(listed);
        idle();
        // Each key under vaccines-v2 becomes the vaccine's uid, and the test expects them in key
        // order, hexa before ror.
        assertEquals(2, listed.value.size());
        Vaccine hexa = listed.value.get(0);
        assertEquals("hexa", hexa.getUid());
        assertEquals(Arrays.asList("D", "T", "P"), hexa.getDisease());
        assertEquals(1_700_000_000L, hexa.getEndDate());
        assertTrue(hexa.getHighlighted());
        assertEquals("ror", listed.value.get(1).getUid());
    }

    @Test
    public void vaccinationSavedUnderItsKid() {
        Vaccine vaccine = new Vaccine("hexa", new ArrayList<>(List.of("D")), 0, false, "Hexavalent", 0);
        Result<Vaccination> saved = new Result<>();
        // No kid with this id exists; the record is still written, under vaccination-books/kid1.
        repository.saveVaccination("kid1", new Vaccination(null, 1_650_000_000L, vaccine, "LOT-7", null, null, null), saved);
        idle();

        String id = saved.value.getId();
        assertFalse(id.isEmpty());
        Map<?, ?> stored = (Map<?, ?>) stored("vaccination-books/kid1/" + id);
        // The lot number is stored under the key bundle-number.
        assertEquals("LOT-7", stored.get("bundle-number"));
        assertEquals(1_650_000_000L, stored.get("date"));
        // createdAt is set by the repository, since the Vaccination was built without it.
        assertTrue((Long) stored.get("createdAt") > 0);
        // The generated id lives only in the record's key, and the vaccine's uid is left out of
        // its nested map.
        assertFalse(stored.containsKey("id"));
        assertFalse(((Map<?, ?>) stored.get("vaccine")).containsKey("uid"));
    }

    @Test
    public void withoutSignedInUserEveryCallFails() {
        // After signing out no user is current, so each call must report an error instead of
        // writing.
        repository.getAuth().signOut();
        Result<List<Kid>> kids = new Result<>();
        Result<Kid> saved = new Result<>();
        Result<User> user = new Result<>();
        repository.loadKids(kids);
        repository.saveKid(new Kid(), saved);
        repository.fetchUserProfile(user);
        idle();
        assertTrue(kids.error && saved.error && user.error);
        // An empty path reads the whole database, so null means nothing was written anywhere, not
        // even by saveKid.
        assertNull(stored(""));
    }
}
