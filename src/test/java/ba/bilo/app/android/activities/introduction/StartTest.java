/*
 * Checks where the app goes at launch and what the intro's two buttons do. Each test resets Auth,
 * Database and the signed-in parent, may seed a signed-in parent through the kid repository, and
 * then builds the splash or intro activity. startFromSplash sets the splash up, advances the
 * looper two seconds so its loading and routing finish, and returns the one intent it started.
 */
package ba.bilo.app.android.activities.introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.data.firebase.KidRepository;
import app.data.firebase.ResultCallback;
import app.di.ComponentProvider;
import ba.bilo.app.android.BilobaApplication;
import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.auth.LoginActivity;
import ba.bilo.app.android.activities.auth.RegisterActivity;
import ba.bilo.app.android.activities.kid.KidActivity;
import ba.bilo.app.android.activities.kid.add.GenderActivity;
import ba.bilo.app.android.model.profile.Kid;
import ba.bilo.app.android.model.profile.User;
import ba.bilo.app.android.view.LoadingButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The start of the app: the splash's routes and the intro's buttons, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartTest {
    private KidRepository repository;

    @Before
    public void freshInstall() {
        FirebaseAuth.resetStandIn();
        FirebaseDatabase.resetStandIn();
        repository = ((ComponentProvider) RuntimeEnvironment.getApplication()).getComponent().getKidRepository();
        // The kid cache is cleared so kids from an earlier test cannot route this one.
        repository.clearKidsCache();
        BilobaApplication.Companion.setCurrentUser(null, false);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A parent signed in by e-mail with a profile and the given kids (ids filled in). */
    void signedInParent(Kid... kids) {
        repository.getAuth().createUserWithEmailAndPassword("parent@example.fr", "secret1");
        repository.saveUserProfile(new User(null, "Ana", "parent@example.fr", null, "Martin"), ignore());
        for (Kid kid : kids) repository.saveKid(kid, ignore());
        // Idling lets the profile and kid saves complete before a splash reads them; sign-up has
        // left the account signed in.
        idle();
    }

    /**
     * One generic factory replaces the raw casts used elsewhere, since T is inferred from each
     * call.
     */
    static <T> ResultCallback<T> ignore() {
        return new ResultCallback<T>() {
            @Override public void onSuccess(T result) { }
            @Override public void onError() { }
        };
    }

    static Kid kid(String firstName, long birthDate) {
        Kid kid = new Kid();
        kid.setFirstName(firstName);
        kid.setBirthDate(birthDate);
        kid.setOnboardingDone(true);
        return kid;
    }

    /** Starts the splash, lets it route, and answers the screen it opened. */
    static Intent startFromSplash(ActivityController<SplashScreenActivity> splash) {
        splash.setup();
        idle();
        // Answers null when the splash started nothing.
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void freshStartLandsOnTheIntro() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class);
        Intent next = startFromSplash(splash);
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it has routed.
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void signedInWithKidsOpensThePreferredKid() {
        Kid older = kid("Léa", 1_500_000_000L), younger = kid("Tom", 1_600_000_000L);
        signedInParent(older, younger);
        // commit() writes synchronously, so the preferred id is stored before the splash starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("DEFAULT_KID_ID", younger.getId()).commit();

        Intent next = startFromSplash(Robolectric.buildActivity(SplashScreenActivity.class));

        assertEquals(KidActivity.class.getName(), next.getComponent().getClassName());
        // The splash passes the preferred kid, Tom, not Léa, who was saved first.
        assertEquals(younger.getId(), ((Kid) next.getParcelableExtra("kid")).getId());
        // The parent's full name joins the first and last names saved in the profile.
        assertEquals("Ana Martin", BilobaApplication.Companion.getParent().getFullName());
    }

    @Test
    public void signedInWithoutKidsLandsOnTheIntro() {
        signedInParent();
        Intent next = startFromSplash(Robolectric.buildActivity(SplashScreenActivity.class));
        // A session without kids routes like a fresh install.
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void failedLoadShowsTheErrorAndItsDismissalLogsOut() {
        signedInParent(kid("Léa", 1_500_000_000L));
        // The session ends while the splash reads the user, so the kids can't be loaded.
        new Handler(Looper.getMainLooper()).post(() -> repository.getAuth().signOut());
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(splash.get().getString(R.string.error_005_init),
                ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
        // The parent was already loaded when the dialog appeared.
        assertNotNull(BilobaApplication.Companion.getParent());
        dialog.findViewById(R.id.btn_neutral).performClick();

        // Dismissing the error clears the parent, finishes the splash and starts no other screen.
        assertNull(BilobaApplication.Companion.getParent());
        assertTrue(splash.get().isFinishing());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0));
        // This idle() runs only tasks already due and, unlike the static idle(), advances no
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String started(Activity activity) {
        // A screen that started nothing makes this throw NullPointerException and fail the test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void introButtonsOpenTheirScreens() {
        ActivityController<IntroActivity> signedOut = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity intro = signedOut.get();
        TextView second = intro.findViewById(R.id.txt_secondary);
        LoadingButton main = intro.findViewById(R.id.btn_main);
        tap(main.binding.button);
        // Signed out, the main button opens registration and the secondary text opens login.
        assertEquals(RegisterActivity.class.getName(), started(intro));
        second.performClick();
        assertEquals(LoginActivity.class.getName(), started(intro));

        // The signed-in case is checked on a new intro built after seeding a parent without kids,
        // with the first intro destroyed.
        signedInParent();
        signedOut.destroy();
        ActivityController<IntroActivity> signedIn = Robolectric.buildActivity(IntroActivity.class).setup();
        intro = signedIn.get();
        second = intro.findViewById(R.id.txt_secondary);
        main = intro.findViewById(R.id.btn_main);
        tap(main.binding.button);
        // Signed in without kids, the main button goes to adding a first kid.
        assertEquals(GenderActivity.class.getName(), started(intro));
        second.performClick();
        // The secondary text now asks for confirmation; its positive button signs out, and the
        // text turns back to the login label.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertNull(repository.getAuth().getCurrentUser());
        assertEquals(intro.getString(R.string.intro_login), second.getText().toString());
        signedIn.destroy();
    }
}
