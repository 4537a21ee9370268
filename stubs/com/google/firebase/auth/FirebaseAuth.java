// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth, not served by any registry
// here): a plain sign-in service kept in memory. Accounts by e-mail and password, password-reset
// requests, phone numbers verified by an SMS code (see PhoneAuthProvider), the signed-in user and
// sign-out, with the errors the real service raises. resetStandIn() forgets every account.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseTooManyRequestsException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Unlike Firebase Auth, which calls its backend and keeps the signed-in user across app restarts,
 * this stub holds accounts and the current user in memory only and has no auth-state listeners.
 */
public class FirebaseAuth {
    private static final String TAG = "FirebaseAuth";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Wrong passwords in a row after which an account's sign-ins are blocked for a while. */
    static final int MAX_FAILURES = 5;
    static final long BLOCK_MILLIS = 5 * 60 * 1000L;
    static final String TOO_MANY = "We have blocked all requests from this device due to unusual activity. Try again later.";

    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> usersByEmail = new HashMap<>();
    final Map<String, FirebaseUser> usersByPhone = new HashMap<>();
    private final Map<String, int[]> failures = new HashMap<>();
    private final Map<String, Long> blockedUntil = new HashMap<>();
    final PhoneAuthProvider.Verifications verifications = new PhoneAuthProvider.Verifications();
    private FirebaseUser currentUser;

    FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** Stand-in only: signs out and forgets every account, code and block. */
    public static synchronized void resetStandIn() {
        FirebaseAuth auth = getInstance();
        synchronized (auth) {
            auth.usersByEmail.clear();
            auth.usersByPhone.clear();
            auth.failures.clear();
            auth.blockedUntil.clear();
            auth.verifications.clear();
            auth.currentUser = null;
        }
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = checkEmail(email);
        checkNotEmpty(password);
        if (!EMAIL.matcher(key).matches()) return Tasks.forException(badEmail());
        if (usersByEmail.containsKey(key)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid. [ Password should be at least 6 characters ]",
                    "Password should be at least 6 characters"));
        }
        FirebaseUser user = new FirebaseUser(randomString(28));
        user.email = key;
        user.password = password;
        usersByEmail.put(key, user);
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = checkEmail(email);
        checkNotEmpty(password);
        if (!EMAIL.matcher(key).matches()) return Tasks.forException(badEmail());
        FirebaseUser user = usersByEmail.get(key);
        if (user == null) return Tasks.forException(noUser());
        // Five wrong passwords in a row block the account for five minutes here, even against the
        // right password; Firebase's throttling is decided by its server.
        Long until = blockedUntil.get(key);
        if (until != null && until > System.currentTimeMillis()) {
            return Tasks.forException(new FirebaseTooManyRequestsException(TOO_MANY));
        }
        if (!user.password.equals(password)) {
            int[] count = failures.computeIfAbsent(key, k -> new int[1]);
            if (++count[0] >= MAX_FAILURES) {
                count[0] = 0;
                blockedUntil.put(key, System.currentTimeMillis() + BLOCK_MILLIS);
            }
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password."));
        }
        failures.remove(key);
        return signedIn(user);
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        String key = checkEmail(email);
        if (!EMAIL.matcher(key).matches()) return Tasks.forException(badEmail());
        if (!usersByEmail.containsKey(key)) return Tasks.forException(noUser());
        // Only logs the request; unlike Firebase, no e-mail is sent.
        Log.i(TAG, "Password reset e-mail sent to " + key);
        return Tasks.forResult(null);
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null) throw new NullPointerException("credential cannot be null");
        // Only phone credentials are accepted here; Firebase also signs in with the other
        // AuthCredential types, which this stub rejects as ERROR_INVALID_CREDENTIAL.
        if (!(credential instanceof PhoneAuthCredential)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed or has expired."));
        }
        PhoneAuthCredential phone = (PhoneAuthCredential) credential;
        String number;
        try {
            number = verifications.redeem(phone.verificationId, phone.getSmsCode());
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
        FirebaseUser user = usersByPhone.get(number);
        if (user == null) {
            user = new FirebaseUser(randomString(28));
            user.phoneNumber = number;
            usersByPhone.put(number, user);
        }
        return signedIn(user);
    }

    /**
     * Tasks from this stub are already complete when returned, while Firebase's complete after a
     * server round trip.
     */
    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    private static String checkEmail(String email) {
        checkNotEmpty(email);
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static void checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
    }

    private static FirebaseAuthException badEmail() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
    }

    private static FirebaseAuthException noUser() {
        return new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    static String randomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    static String randomDigits(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append((char) ('0' + RANDOM.nextInt(10)));
        return sb.toString();
    }
}
