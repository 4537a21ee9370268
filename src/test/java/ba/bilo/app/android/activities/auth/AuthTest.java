/*
 * Runs sign-up and sign-in flows through the real screens. Each test resets Auth and Database,
 * clears the kid cache and the signed-in parent, then reaches a form through open(), which taps an
 * option on the login or register chooser and builds the screen its intent names. Taps go through
 * touch events, and idle() advances the looper clock a second, so submissions finish before the
 * test reads the next intent, error text or stored data.
 */
package ba.bilo.app.android.activities.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.data.firebase.KidRepository;
import app.data.firebase.ResultCallback;
import app.di.ComponentProvider;
import ba.bilo.app.android.BilobaApplication;
import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.auth.email.EmailAuthActivity;
import ba.bilo.app.android.activities.auth.email.ForgotPasswordActivity;
import ba.bilo.app.android.activities.auth.phone.PhoneAuthActivity;
import ba.bilo.app.android.activities.auth.phone.PhoneAuthCodeActivity;
import ba.bilo.app.android.activities.kid.KidActivity;
import ba.bilo.app.android.activities.kid.add.GenderActivity;
import ba.bilo.app.android.model.profile.Kid;
import ba.bilo.app.android.model.profile.User;
import ba.bilo.app.android.view.LoadingButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Sign-up and sign-in by e-mail and by phone, through the screens, on the Auth stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AuthTest {
    /**
     * The password is reused for every seeded account and every correct sign-in.
     */
    private static final String EMAIL = "parent@example.fr", PASSWORD = "secret1";
    private KidRepository repository;

    @Before
    public void freshInstall() {
        FirebaseAuth.resetStandIn();
        FirebaseDatabase.resetStandIn();
        repository = ((ComponentProvider) RuntimeEnvironment.getApplication()).getComponent().getKidRepository();
        // Clearing the kid cache keeps kids read in an earlier test from answering this one.
        repository.clearKidsCache();
        BilobaApplication.Companion.setCurrentUser(null, false);
    }

    /**
     * Advancing one second of looper time runs delayed tasks as well as queued ones.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void tap(LoadingButton button) {
        long now = SystemClock.uptimeMillis();
        // Real touch events go through the button's touch handling, so a disabled button consumes
        // them without clicking; a 50 ms press is well under the long-press timeout.
        button.binding.button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
        button.binding.button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0));
        idle();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen an option button of the login or register screen opens, started. */
    static <T extends Activity> T open(Class<? extends Activity> chooser, int button, Class<T> screen) {
        Activity choice = Robolectric.buildActivity(chooser).setup().get();
        tap(choice.findViewById(button));
        Intent intent = next(choice);
        // A chooser that starts nothing makes intent null and fails with a NullPointerException;
        // one that starts another screen fails the assertion.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String errorText(Activity activity) {
        TextView error = activity.findViewById(R.id.txt_error);
        // null means no error is shown; GONE and INVISIBLE both count as none, whatever text the
        // view holds.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    EmailAuthActivity submitEmail(Class<? extends Activity> chooser, String email, String password) {
        EmailAuthActivity screen = open(chooser, R.id.btn_email, EmailAuthActivity.class);
        ((EditText) screen.findViewById(R.id.et_email)).setText(email);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        tap(screen.findViewById(R.id.btn_submit));
        return screen;
    }

    /** An account with a profile and the given kids, signed out again. */
    void existingParent(Kid... kids) {
        // The saves below run while the new account is signed in, and saveKid fills in each kid's
        // id, which loginByEmail compares later.
        repository.getAuth().createUserWithEmailAndPassword(EMAIL, PASSWORD);
        ResultCallback<Object> ignore = new ResultCallback<Object>() {
            @Override public void onSuccess(Object result) { }
            @Override public void onError() { }
        };
        // The raw casts let one Object callback pass where a typed ResultCallback is expected.
        repository.saveUserProfile(new User(null, "Ana", EMAIL, null, "Martin"), (ResultCallback) ignore);
        for (Kid kid : kids) repository.saveKid(kid, (ResultCallback) ignore);
        idle();
        // Signing out and clearing the cache after idle() make the next login load everything from
        // the database.
        repository.getAuth().signOut();
        repository.clearKidsCache();
    }

    @Test
    public void registerByEmailLandsOnTheRegisteredScreenWithTheUserSaved() {
        EmailAuthActivity screen = submitEmail(RegisterActivity.class, EMAIL, PASSWORD);
        assertEquals(RegisteredActivity.class.getName(), next(screen).getComponent().getClassName());
        String uid = repository.getAuth().getCurrentUser().getUid();
        // A one-element array lets the anonymous callback hand back its result, since captured
        // locals must be effectively final; if the callback never runs, the cast below yields null
        // and getEmail throws.
        Object[] stored = {null};
        repository.fetchUserProfile(new ResultCallback<User>() {
            @Override public void onSuccess(User user) { stored[0] = user; }
            @Override public void onError() { }
        });
        idle();
        assertEquals(EMAIL, ((User) stored[0]).getEmail());
        assertEquals(uid, BilobaApplication.Companion.getParent().getId());
    }

    @Test
    public void loginByEmailOpensTheKidOrAddsTheFirstOne() {
        Kid kid = new Kid();
        kid.setFirstName("Léa");
        existingParent(kid);
        // With one kid saved, login goes straight to the kid screen and passes that kid, matched
        // by the id saveKid gave it.
        Intent withKids = next(submitEmail(LoginActivity.class, EMAIL, PASSWORD));
        assertEquals(KidActivity.class.getName(), withKids.getComponent().getClassName());
        assertEquals(kid.getId(), ((Kid) withKids.getParcelableExtra("kid")).getId());

        repository.getAuth().signOut();
        // Removing user-kids wipes kids for every account, so the same login now has none and goes
        // to GenderActivity.
        FirebaseDatabase.getInstance().getReference("user-kids").removeValue();
        repository.clearKidsCache();
        Intent withoutKids = next(submitEmail(LoginActivity.class, EMAIL, PASSWORD));
        assertEquals(GenderActivity.class.getName(), withoutKids.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndUnknownUserShowTheirMessages() {
        existingParent();
        // Each attempt opens a fresh login chooser and e-mail screen.
        EmailAuthActivity wrongPassword = submitEmail(LoginActivity.class, EMAIL, "wrong-password");
        assertEquals(wrongPassword.getString(R.string.error_invalid_password), errorText(wrongPassword));
        EmailAuthActivity unknown = submitEmail(LoginActivity.class, "nobody@example.fr", PASSWORD);
        assertEquals(unknown.getString(R.string.error_invalid_user), errorText(unknown));
        // Neither failed attempt leaves anyone signed in.
        assertNull(repository.getAuth().getCurrentUser());
    }

    @Test
    public void emptyFieldDoesNotSubmit() {
        EmailAuthActivity screen = open(LoginActivity.class, R.id.btn_email, EmailAuthActivity.class);
        ((EditText) screen.findViewById(R.id.et_email)).setText(EMAIL);
        EditText password = screen.findViewById(R.id.et_password);
        // With the password still empty, neither the keyboard's Done action nor a tap may submit.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        tap(screen.findViewById(R.id.btn_submit));
        // A disabled submit button, no started screen and no error text together show that nothing
        // was sent.
        assertFalse(screen.findViewById(R.id.btn_submit).isEnabled());
        assertNull(next(screen));
        assertNull(errorText(screen));
    }

    @Test
    public void forgotPasswordConfirms() {
        existingParent();
        EmailAuthActivity login = open(LoginActivity.class, R.id.btn_email, EmailAuthActivity.class);
        login.findViewById(R.id.txt_forgot_password).performClick();
        // The link starts ForgotPasswordActivity; building from that intent keeps what the login
        // screen put in it.
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class, next(login)).setup().get();
        ((EditText) screen.findViewById(R.id.et_email)).setText(EMAIL);
        tap(screen.findViewById(R.id.btn_submit));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation text is the string resource formatted with the entered e-mail.
        assertEquals(screen.getString(R.string.forgot_password_confirm_text, EMAIL),
                ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
        dialog.findViewById(R.id.btn_neutral).performClick();
        // Dismissing the dialog finishes the screen.
        assertTrue(screen.isFinishing());
    }

    /** Asks for a code for +33 6 12 34 56 78 and answers the code screen it opens. */
    PhoneAuthCodeActivity codeScreen(Class<? extends Activity> chooser) {
        PhoneAuthActivity phone = open(chooser, R.id.btn_phone, PhoneAuthActivity.class);
        ((EditText) phone.findViewById(R.id.et_phone)).setText("06 12 34 56 78");
        tap(phone.findViewById(R.id.btn_submit));
        Intent intent = next(phone);
        // The local number 06 12 34 56 78 comes out as +33612345678: the leading 0 is dropped,
        // spaces are removed and +33 is prefixed, although the test never sets a country code.
        assertEquals("+33612345678", intent.getStringExtra("phone_number"));
        return Robolectric.buildActivity(PhoneAuthCodeActivity.class, intent).setup().get();
    }

    @Test
    public void aLocalNumberIsCheckedAgainstItsOwnCountrysPlan() {
        PhoneAuthActivity phone = open(RegisterActivity.class, R.id.btn_phone, PhoneAuthActivity.class);
        ((EditText) phone.findViewById(R.id.et_country_code)).setText("+49");
        ((EditText) phone.findViewById(R.id.et_phone)).setText("0151 23456789");
        // Enabling alone shows the number passed validation for +49; nothing is submitted.
        assertTrue(phone.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void phoneSignUpWithTheRightCodeSignsIn() {
        // codeScreen has asked for a code, and lastCodeSentTo reads back the one PhoneAuthProvider
        // issued for that number, so the test enters the right code without knowing it.
        PhoneAuthCodeActivity screen = codeScreen(RegisterActivity.class);
        ((EditText) screen.findViewById(R.id.et_code)).setText(PhoneAuthProvider.lastCodeSentTo("+33612345678"));
        tap(screen.findViewById(R.id.btn_submit));
        assertEquals(RegisteredActivity.class.getName(), next(screen).getComponent().getClassName());
        // The parent saved by sign-up carries the normalised number.
        assertEquals("+33612345678", BilobaApplication.Companion.getParent().getPhone());
    }

    @Test
    public void phoneWrongCodeShowsItsError() {
        PhoneAuthCodeActivity screen = codeScreen(LoginActivity.class);
        // The code entered below differs from the sent one in every case: 111111 if 000000 was
        // sent, 000000 otherwise.
        String code = PhoneAuthProvider.lastCodeSentTo("+33612345678");
        ((EditText) screen.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        tap(screen.findViewById(R.id.btn_submit));
        assertEquals(screen.getString(R.string.error_invalid_sms_code), errorText(screen));
        assertNull(repository.getAuth().getCurrentUser());
    }
}
