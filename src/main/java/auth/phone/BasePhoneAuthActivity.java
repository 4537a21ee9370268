/*
 * Carries phone sign-in between two screens that both extend this class. PhoneAuthActivity fills
 * phoneNumber and passes verificationCallbacks to the verification request. onCodeSent copies the
 * number, the new id and the login flag into the intent for PhoneAuthCodeActivity. That screen
 * reads them back and calls signInWithCredential with the typed code. signInWithCredential also
 * serves the automatic case, and its result always goes to CallbackDispatcher. Failures end in
 * showError, which each subclass overrides to show the message in its own error view.
 */
package auth.phone;

import android.content.Intent;

import app.auth.AuthActivity;
import app.auth.callbacks.CallbackDispatcher;
import app.auth.callbacks.StringUtils;
import app.flow.Helpers;
import app.util.Preconditions;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.auth.phone.PhoneAuthCodeActivity;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken;
import com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks;

import kotlin.Lazy;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Base for phone sign-in screens. It holds the number being verified and turns each verification
 * callback into one of three outcomes: open the code screen, sign in directly, or show an error.
 */
public abstract class BasePhoneAuthActivity extends AuthActivity {
    /**
     * Built on first read, not when the activity is made. The synchronized lazy runs
     * KidRepositoryProvider once even if two threads read it at once; after that every read
     * returns the same object.
     */
    public final Lazy<Object> kidRepository = Helpers.synchronizedLazy(new KidRepositoryProvider());
    /**
     * Both start empty rather than null, so they can be put in intents before any code has been
     * sent.
     */
    public String phoneNumber = "", verificationId = "";
    /**
     * Shared by both subclasses, but only a verification request started with these callbacks
     * reaches them. The code screen never starts one, so on that screen only signInWithCredential
     * is used.
     */
    public final OnVerificationStateChangedCallbacks verificationCallbacks = new OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(String verificationId, ForceResendingToken token)
        {
            // Stored before the intent is built, so this activity and the code screen hold the
            // same id.
            BasePhoneAuthActivity.this.verificationId = verificationId;

            Intent codeIntent = new Intent(BasePhoneAuthActivity.this, PhoneAuthCodeActivity.class);
            // The login or sign-up mode is passed on, so the code screen keeps the mode chosen on
            // the number screen.
            codeIntent.putExtra("is_login", BasePhoneAuthActivity.this.isLogin);
            codeIntent.putExtra("phone_number", phoneNumber);
            codeIntent.putExtra("verification_id", verificationId);

            startActivity(codeIntent);
            // The code screen takes over the flow. The transition override must follow
            // startActivity and finish to replace the default animation.
            finish();
            overridePendingTransition(R.anim.activity_in_right, R.anim.no_animation);
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential)
        {
            // Reached when a credential arrives without the user typing the code, so the code
            // screen is skipped.
            signInWithCredential(credential);
        }

        @Override
        public void onVerificationFailed(FirebaseException exception)
        {
            String exceptionMessage = exception.getMessage();
            String error = "onVerificationFailed: " + exceptionMessage;
            // Only auth exceptions carry a code. The log text becomes "onVerificationFailed:
            // <message> (errorCode=<code>)".
            if (exception instanceof FirebaseAuthException)
                error = StringUtils.appendChar(new StringBuilder(error).append(" (errorCode="), ((FirebaseAuthException)exception).getErrorCode(), ')');

            // Generic fallback, kept for any failure that matches neither branch below.
            int messageRes = R.string.error_004_firebase_auth;
            // The more specific invalid-credentials case is checked first. Any other failure keeps
            // the generic message.
            if (exception instanceof FirebaseAuthInvalidCredentialsException)
                messageRes = R.string.error_invalid_phone_number;
            else if (exception instanceof FirebaseTooManyRequestsException)
                messageRes = R.string.error_firebase_quota_exceeded;

            // The full text, with any error code, goes to showError's message argument. Only
            // messageRes picks the text the user sees.
            showError(error, messageRes);
        }
    };

    /**
     * Called from onVerificationCompleted with an automatic credential and from
     * PhoneAuthCodeActivity.submit with one built from the typed code. Either way, success and
     * failure are handled by CallbackDispatcher, not here.
     */
    public final void signInWithCredential(PhoneAuthCredential credential)
    {
        Task task = getAuth().signInWithCredential(credential);
        CallbackDispatcher listener = new CallbackDispatcher(this);
        // The completion listener runs on the main thread, since it acts on the activity.
        // Register the listener with the activity's stop callback so it is released when the activity stops
        task.addOnCompleteListener(this, listener);
    }

    /**
     * Supplies the kid repository the first time kidRepository is read.
     */
    public final class KidRepositoryProvider extends Lambda<Object> implements Function0<Object>
    {
        @Override
        public Object invoke()
        {
            // Resolved through this activity, so it needs the application to provide the app
            // component.
            return Preconditions.getAppComponent(BasePhoneAuthActivity.this).getKidRepository();
        }
        /**
         * The Lambda base takes the function's arity; invoke has no parameters, hence 0.
         */
        public KidRepositoryProvider(){ super(0); };
    }

    public static final int NONE = 0;
}
