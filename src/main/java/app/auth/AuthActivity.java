/*
 * Base for authentication screens that builds the login chain. finishLoginProcess asks the
 * repository for the user profile, and UserLookupCallback creates a missing user.
 * cacheUserAndLoadKids then stores the user and loads the kids through KidsLoadedCallback.
 * FirebaseAuth and KidRepository are resolved lazily from the app component on first access, not
 * during construction. The callbacks report failures through showErrorDefaults, which reaches the
 * subclass's showError.
 */
package app.auth;

import android.os.Bundle;

import base.BaseActivity;
import app.data.firebase.KidRepository;
import ba.bilo.app.android.model.profile.User;
import app.util.Preconditions;

import ba.bilo.app.android.BilobaApplication;

import com.amplitude.api.Amplitude;
import com.google.firebase.auth.FirebaseAuth;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

import org.json.JSONObject;

/**
 * Base for the phone/email auth screens. After authentication the database
 * user is looked up or created, cached, the user's kids are loaded and the
 * app is entered.
 */
public abstract class AuthActivity extends BaseActivity {
    /**
     * Filled only from the is_login extra in onCreate; without extras it stays false.
     */
    public boolean isLogin;
    public final Lazy auth;
    public final Lazy repository;

    public AuthActivity() {
        final class AuthProvider extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                // Evaluated once, on the first getAuth call, and not while the Activity is being
                // constructed.
                return Preconditions.getAppComponent(AuthActivity.this).getFirebaseAuth();
            }

            public AuthProvider() {
                super(0);
            }
        }
        auth = LazyKt.lazy(new AuthProvider());
        final class RepositoryProvider extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                // Evaluated once, on the first getRepository call; later calls reuse the same
                // repository.
                return Preconditions.getAppComponent(AuthActivity.this).getKidRepository();
            }

            public RepositoryProvider() {
                super(0);
            }
        }
        repository = LazyKt.lazy(new RepositoryProvider());
    }

    /**
     * Reports a failure of the auth flow; {@code message} names the failed step.
     */
    public abstract void showError(String message, Integer errorRes);

    public final FirebaseAuth getAuth() {
        return (FirebaseAuth) this.auth.getValue();
    }

    public final KidRepository getRepository() {
        return (KidRepository) this.repository.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.isLogin = extras.getBoolean("is_login");
        }
    }

    public static final void cacheUserAndLoadKids(AuthActivity activity, User user, boolean isEmail) {
        // The user is cached first, then the kid load starts, and its callback finishes the flow.
        BilobaApplication.Companion.setCurrentUser(user, false);
        activity.getRepository().loadKids(new KidsLoadedCallback(activity, isEmail));
    }

    public static void showErrorDefaults(AuthActivity authActivity, String message, Integer errorRes, int defaultsMask, Object ignored) {
        // Only the message is forwarded; errorRes, the mask and the last argument are dropped, so
        // showError always gets a null resource.
        authActivity.showError(message, null);
    }

    public static void finishLoginProcessDefaults(AuthActivity authActivity, boolean isEmail, String email, String phone, int defaultsMask, Object ignored) {
        // Bit 2 defaults email to null and bit 4 defaults phone to null; finishLoginProcess passes
        // 0, which keeps both values.
        if ((defaultsMask & 2) != 0) {
            email = null;
        }
        if ((defaultsMask & 4) != 0) {
            phone = null;
        }
        // Both values reach UserLookupCallback, which creates a missing user from the email first
        // and the phone otherwise.
        authActivity.getRepository().fetchUserProfile(new UserLookupCallback(email, phone, authActivity, isEmail));
    }

    /**
     * Ends a sign-in: the database user is looked up (or created from the e-mail, else the phone
     * number), cached, and the app entered with the user's kids.
     */
    public final void finishLoginProcess(boolean isEmail, String email, String phone) {
        finishLoginProcessDefaults(this, isEmail, email, phone, 0, null);
    }

    public static final void logAuthEvent(AuthActivity activity, boolean login, boolean isEmail) {
        try {
            // For example, login false with isEmail true sends vacc_sign_up_succeed with
            // login_method email.
            String name = login ? "sign_in_succeed" : "sign_up_succeed";
            String loginMethod = isEmail ? "email" : "sms";
            Map<String, Object> params = MapsKt.mapOf(new Pair<>("login_method", loginMethod));
            String with = "vacc_";
            String eventName = Intrinsics.stringPlus(with, name);
            // With analytics disabled, nothing is built or sent.
            if (BilobaApplication.analyticsEnabled) {
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, Object> item : params.entrySet()) {
                    jsonObject.put(item.getKey(), item.getValue());
                }
                Amplitude.getInstance().logEvent(eventName, jsonObject);
            }
        } catch (Throwable e) {
            // Rethrows the same object, so callers see the original exception type rather than a
            // wrapper.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throwable escapes as-is; the declared return value is
        // never produced.
        throw (T) thrown;
    }
}
