/*
 * Walks the add-kid flow from GenderActivity through NameActivity, BirthDateActivity and
 * BirthPlaceActivity to CongratsActivity and KidActivity, starting each screen with the intent the
 * previous one started, so the kid is passed along in the extras. What was saved is read back from
 * the database under user-kids and the user's uid through storedKids. The city search waits for
 * its asynchronous answer in search, which polls and then lays out the list so rows can be read.
 * Other tests cover an empty query, a save that fails after sign-out, and renaming from the kid
 * profile, which returns the kid rather than moving forward.
 */
package ba.bilo.app.android.activities.kid.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.di.ComponentProvider;
import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.CongratsActivity;
import ba.bilo.app.android.activities.kid.KidActivity;
import ba.bilo.app.android.model.profile.City;
import ba.bilo.app.android.model.profile.Kid;
import ba.bilo.app.android.view.CustomSingleDateAndTimePicker;
import ba.bilo.app.android.view.LoadingButton;
import com.amplitude.api.Amplitude;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Adding a kid through its screens, on the Firebase and places stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AddKidTest {
    /**
     * Set in signIn; storedKids reads the kids saved under this user.
     */
    private String uid;

    @Before
    public void signIn() {
        FirebaseAuth.resetStandIn();
        FirebaseDatabase.resetStandIn();
        FirebaseAuth auth = ((ComponentProvider) RuntimeEnvironment.getApplication()).getComponent().getFirebaseAuth();
        auth.createUserWithEmailAndPassword("parent@example.fr", "secret1");
        // Read right after sign-up with no idling, so the account has to exist as soon as the call
        // returns.
        uid = auth.getCurrentUser().getUid();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * performClick runs a click listener even on a disabled view, whereas real touch events go
     * through onTouchEvent, where a disabled view takes them without clicking; this is what lets
     * the test prove that a disabled button does nothing.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
        // The up event comes 50 ms after the down, well short of a long press, so it counts as a
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0));
        idle();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types into the city search and waits for the places answer to fill the list. */
    private static RecyclerView search(BirthPlaceActivity activity, String text, int expected) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.city_search)).setText(text);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Sleeps in real time as well as idling, so an answer that takes wall-clock time can
        // arrive; after 300 rounds, about 3 s, it stops and the assertion reports the count it
        // found.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() != expected; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(expected, list.getAdapter().getItemCount());
        // Without measure and layout the list creates no view holders and
        // findViewHolderForAdapterPosition returns null; 1080x1920 px fits every result these
        // tests expect.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String row(RecyclerView list, int position) {
        // Reads the row's city text, shown with its zip code, for example "Lyon (69001)".
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_city)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> storedKids() {
        // A one-element array because the anonymous listener can only write into an effectively
        // final variable; it stays null when nothing is stored at the path or the read is
        // cancelled.
        Object[] value = {null};
        FirebaseDatabase.getInstance().getReference("user-kids/" + uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        // Idling delivers the single-value callback before the value is returned.
        idle();
        return (Map<String, Object>) value[0];
    }

    /**
     * A kid with a first name and a gender but no birth date or city, enough to open the name and
     * birth-place screens directly.
     */
    private static Kid newKid() {
        Kid kid = new Kid();
        kid.setFirstName("Léa");
        kid.setGenderValue(Kid.Gender.Female);
        return kid;
    }

    @Test
    public void addsAKidFromGenderToTheKidScreen() throws Exception {
        GenderActivity gender = start(GenderActivity.class, new Intent());
        gender.findViewById(R.id.btn_girl).performClick();
        Intent toName = shadowOf(gender).getNextStartedActivity();
        assertEquals(NameActivity.class.getName(), toName.getComponent().getClassName());

        NameActivity name = start(NameActivity.class, toName);
        ((EditText) name.findViewById(R.id.first_name)).setText("Léa");
        name.findViewById(R.id.btn_next).performClick();
        Intent toDate = shadowOf(name).getNextStartedActivity();
        assertEquals(BirthDateActivity.class.getName(), toDate.getComponent().getClassName());

        BirthDateActivity date = start(BirthDateActivity.class, toDate);
        Calendar born = Calendar.getInstance();
        // Born 40 days before now; the same Calendar is used again below to check the saved birth
        // date.
        born.add(Calendar.DAY_OF_MONTH, -40);
        ((CustomSingleDateAndTimePicker) date.findViewById(R.id.date_picker)).setDefaultDate(born.getTime());
        date.findViewById(R.id.btn_next).performClick();
        Intent toPlace = shadowOf(date).getNextStartedActivity();
        assertEquals(BirthPlaceActivity.class.getName(), toPlace.getComponent().getClassName());

        BirthPlaceActivity place = start(BirthPlaceActivity.class, toPlace);
        LoadingButton submit = place.findViewById(R.id.submit_button);
        // No city yet: the button takes no tap and nothing is saved.
        tap(submit.binding.button);
        // Until a city is chosen the button is disabled, and storedKids returns null because
        // nothing exists under the user.
        assertFalse(submit.binding.button.isEnabled());
        assertEquals(null, storedKids());

        // "lyo" brings two cities; the first one is picked.
        RecyclerView list = search(place, "lyo", 2);
        assertEquals("Lyon (69001)", row(list, 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The chosen city is shown by name without its zip code.
        assertEquals("Lyon", ((TextView) place.findViewById(R.id.result_layout).findViewById(R.id.tv_city)).getText().toString());
        assertTrue(submit.binding.button.isEnabled());
        tap(submit.binding.button);
        idle();

        Map<String, Object> kids = storedKids();
        assertEquals(1, kids.size());
        Map<String, Object> saved = (Map<String, Object>) kids.values().iterator().next();
        assertEquals("Léa", saved.get("firstName"));
        // The gender is stored as a number, 1 for the girl picked here.
        assertEquals(1L, ((Number) saved.get("gender")).longValue());
        // The birth date is saved in seconds; the tolerance of 1 absorbs the milliseconds that are
        // lost on the way, for example 1700000000.9 s saved as 1700000000.
        assertEquals(born.getTimeInMillis() / 1000, ((Number) saved.get("birthDate")).longValue(), 1);
        Map<String, Object> city = (Map<String, Object>) saved.get("city");
        assertEquals("Lyon", city.get("name"));
        assertEquals("69001", city.get("zipCode"));
        // Only the last logged event is checked, so other events logged earlier in the flow do not
        // matter.
        Amplitude.Event event = Amplitude.getInstance().getLoggedEvents().get(Amplitude.getInstance().getLoggedEvents().size() - 1);
        assertEquals("vacc_new_kid_creation_finished", event.name);
        assertEquals("girl", event.properties.getString("kid_gender"));

        Intent toCongrats = shadowOf(place).getNextStartedActivity();
        assertEquals(CongratsActivity.class.getName(), toCongrats.getComponent().getClassName());
        // The default is true, so an intent without the extra would fail here; the flow must pass
        // false explicitly.
        assertFalse(toCongrats.getBooleanExtra("is_onboarding", true));
        CongratsActivity congrats = start(CongratsActivity.class, toCongrats);
        assertEquals(congrats.getString(R.string.create_book, "Léa"), ((TextView) congrats.findViewById(R.id.text)).getText().toString());
        // Advances the clock by 4 s, after which the congrats screen has moved on to the kid
        // screen by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent toKid = shadowOf(congrats).getNextStartedActivity();
        assertEquals(KidActivity.class.getName(), toKid.getComponent().getClassName());
        // The kid handed to the kid screen carries the chosen city.
        assertEquals("Lyon", ((Kid) toKid.getParcelableExtra("kid")).getCity().getName());
    }

    @Test
    public void typingListsTheCitiesStartingWithItAndClearingHidesThem() throws Exception {
        BirthPlaceActivity place = start(BirthPlaceActivity.class, new Intent().putExtra("kid", newKid()));
        // "Pa" yields four cities that start with it, ordered from Paris to Paray-le-Monial.
        RecyclerView list = search(place, "Pa", 4);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Paris (75001)", row(list, 0));
        assertEquals("Paray-le-Monial (71600)", row(list, 3));

        ((EditText) place.findViewById(R.id.city_search)).setText("");
        // Clearing the text hides the list straight away, with no idling and no answer to wait
        // for.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aFailedSaveShowsTheErrorAndStaysOnTheScreen() throws Exception {
        BirthPlaceActivity place = start(BirthPlaceActivity.class, new Intent().putExtra("kid", newKid()));
        // "Nan" brings three cities; picking the first one enables the button.
        search(place, "Nan", 3).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Signing out before the tap makes the save fail.
        FirebaseAuth.getInstance().signOut();
        LoadingButton submit = place.findViewById(R.id.submit_button);
        tap(submit.binding.button);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(place.getString(R.string.error), ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
        // The loading indicator is hidden again once the error shows, so the button can be tapped
        // once more.
        assertEquals(View.GONE, submit.binding.progress.getVisibility());
        assertFalse(place.isFinishing());
        // null means no next screen was started after the failure.
        assertEquals(null, shadowOf(place).getNextStartedActivity());
    }

    @Test
    public void renamingFromTheKidProfileSavesAndReturnsTheKid() {
        Kid kid = newKid();
        kid.setCity(new City("Lyon", "69001"));
        ((ComponentProvider) RuntimeEnvironment.getApplication()).getComponent().getKidRepository().saveKid(kid, null);
        idle();
        ActivityController<NameActivity> controller = Robolectric.buildActivity(NameActivity.class,
                new Intent().putExtra("kid", kid).putExtra("is_edit", true)).setup();
        NameActivity name = controller.get();
        EditText field = name.findViewById(R.id.first_name);
        assertEquals("Léa", field.getText().toString());
        field.setText("Léonie");
        name.findViewById(R.id.btn_next).performClick();
        idle();

        assertTrue(name.isFinishing());
        // 1 equals Activity.RESULT_FIRST_USER, the result the caller gets back together with the
        // renamed kid.
        assertEquals(1, shadowOf(name).getResultCode());
        Kid returned = shadowOf(name).getResultIntent().getParcelableExtra("kid");
        assertEquals("Léonie", returned.getFirstName());
        assertEquals(kid.getId(), returned.getId());
        // The same id now maps to the new first name in the database, so the rename updated the
        // kid and added no new one.
        Map<String, Object> saved = (Map<String, Object>) storedKids().get(kid.getId());
        assertEquals("Léonie", saved.get("firstName"));
        assertEquals(null, shadowOf(name).getNextStartedActivity());
    }
}
