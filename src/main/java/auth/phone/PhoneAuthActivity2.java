package auth.phone;

import android.content.Intent;

import app.auth.AuthActivity;
import app.auth.callbacks.SignInCompleteListener;
import app.auth.callbacks.StringUtils;
import app.flow.CoroutineFlowKt;
import app.util.Preconditions;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.auth.phone.PhoneAuthCodeActivity;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.tasks.c_2;
import com.google.android.gms.tasks.f_2;
import com.google.android.gms.tasks.j_2;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.b_2;

import concurrent.ListenerExecutors;

import core.Lazy;

import functions.Function0;

import java.lang.ref.WeakReference;

import lambdas.Lambda;

import lifecycle.CallbackHost;

import phoneauth.ResendToken;
import phoneauth.VerificationCallbacks;

import text.TextJoiner;

/**
 * Base for phone sign-in screens. It holds the number being verified and turns each verification
 * callback into one of three outcomes: open the code screen, sign in directly, or show an error.
 */
public abstract class PhoneAuthActivity2 extends AuthActivity {
    public final Lazy<Object> viewModelLazy = CoroutineFlowKt.lazyValue(new AppComponentProvider());
    /**
     * Both start empty rather than null, so they can be put in intents before any code has been
     * sent.
     */
    public String phoneNumber = "", verificationId = "";
    public final VerificationCallbacks _verificationCallbacks = new VerificationCallbacks() {
        @Override
        public void onCodeSent(String verificationId, ResendToken token)
        {
            // Stored before the intent is built, so this activity and the code screen hold the
            // same id.
            PhoneAuthActivity2.this.verificationId = verificationId;

            Intent codeIntent = new Intent(PhoneAuthActivity2.this, PhoneAuthCodeActivity.class);
            codeIntent.putExtra("is_login", PhoneAuthActivity2.this.isLogin);
            codeIntent.putExtra("phone_number", phoneNumber);
            codeIntent.putExtra("verification_id", verificationId);

            startActivity(codeIntent);
            // The code screen takes over the flow. The transition override must follow
            // startActivity and finish to replace the default animation.
            finish();
            overridePendingTransition(R.anim.activity_in_right, R.anim.no_animation);
        }

        @Override
        public void onVerificationCompleted(b_2 credential)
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
                error = StringUtils.appendChar(TextJoiner.join(error, " (errorCode="), ((FirebaseAuthException)exception).i, ')');

            int messageRes = R.string.error_004_firebase_auth;
            // The more specific invalid-credentials case is checked first. Any other failure keeps
            // the generic message.
            if (exception instanceof FirebaseAuthInvalidCredentialsException)
                messageRes = R.string.error_invalid_phone_number;
            else if (exception instanceof FirebaseTooManyRequestsException)
                messageRes = R.string.error_firebase_quota_exceeded;

            showError(error, messageRes);
        }
    };

    public final void signInWithCredential(b_2 credential)
    {
        c_2<Object> task = getAuth().c(credential);
        SignInCompleteListener listener = new SignInCompleteListener(this);
        j_2 taskImpl = (j_2) task;
        // The completion listener runs on the main thread, since it acts on the activity.
        f_2 completeListener = new f_2<>(ListenerExecutors.MAIN_THREAD, listener);
        taskImpl.b.b(completeListener);

        // Register the listener with the activity's stop callback so it is released when the activity stops
        CallbackHost host = LifecycleCallback.a(this);
        // Reuses the callback this host already holds, so repeated sign-ins share one instead of
        // adding another.
        j_2.a_2 stopCallback = host.getCallbackOrNull("TaskOnStopCallback", j_2.a_2.class);
        if (stopCallback == null) {
            stopCallback = new j_2.a_2(host);
        }
        // Added under the list's own monitor, so other users of the list see it whole.
        synchronized (stopCallback.a) {
            stopCallback.a.add(new WeakReference(completeListener));
        }
        // Called last, after the listener is registered with both the task and the stop callback.
        taskImpl.u();
    }

    /**
     * Supplies the app component the first time viewModelLazy is read.
     */
    public final class AppComponentProvider extends Lambda implements Function0<Object>
    {
        @Override
        public Object invoke()
        {
            return Preconditions.getAppComponent(PhoneAuthActivity2.this).get();
        }
        public AppComponentProvider(){ super(0); };
    }

    public static final int NONE = 0;
}
