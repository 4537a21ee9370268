// Stand-in for com.google.firebase.auth.PhoneAuthProvider (Firebase Auth): phone number
// verification. verifyPhoneNumber "sends" a 6-digit code (kept in memory, written to the log, and
// told by lastCodeSentTo(number) to a test or a run), then calls onCodeSent with a verification id;
// getCredential(id, code) makes the credential that FirebaseAuth.signInWithCredential checks.
// The real service's errors: a malformed number, too many codes for one number, a wrong code, an
// expired session.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class PhoneAuthProvider {
    public static final String PROVIDER_ID = "phone";
    public static final String PHONE_SIGN_IN_METHOD = "phone";

    private static final String TAG = "PhoneAuthProvider";
    private static final Pattern E164 = Pattern.compile("\\+[1-9][0-9]{6,14}");
    /** Codes a number may be sent within an hour. */
    static final int MAX_CODES_PER_HOUR = 5;
    /** How long a sent code can be redeemed. */
    static final long SESSION_MILLIS = 5 * 60 * 1000L;

    private final FirebaseAuth auth;

    private PhoneAuthProvider(FirebaseAuth auth) {
        this.auth = auth;
    }

    public static PhoneAuthProvider getInstance() {
        return new PhoneAuthProvider(FirebaseAuth.getInstance());
    }

    public static PhoneAuthProvider getInstance(FirebaseAuth auth) {
        return new PhoneAuthProvider(auth);
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        String number = options.phoneNumber.replaceAll("[\\s.()-]", "");
        OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        if (!E164.matcher(number).matches()) {
            TaskExecutors.MAIN_THREAD.execute(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect.")));
            return;
        }
        String verificationId;
        synchronized (options.auth) {
            verificationId = options.auth.verifications.issue(number);
        }
        if (verificationId == null) {
            TaskExecutors.MAIN_THREAD.execute(() -> callbacks.onVerificationFailed(
                    new FirebaseTooManyRequestsException(FirebaseAuth.TOO_MANY)));
            return;
        }
        // Unlike Firebase, which sends a real SMS and may verify the number instantly or read the
        // code itself, this stub never calls onVerificationCompleted, so the user must always type
        // the code.
        ForceResendingToken token = new ForceResendingToken();
        TaskExecutors.MAIN_THREAD.execute(() -> callbacks.onCodeSent(verificationId, token));
        new Handler(Looper.getMainLooper()).postDelayed(() -> callbacks.onCodeAutoRetrievalTimeOut(verificationId),
                options.timeoutMillis);
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null || verificationId.isEmpty() || smsCode == null || smsCode.isEmpty()) {
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without either verificationProof, sessionInfo, temporary proof, or enrollment ID.");
        }
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** Stand-in only: the last code sent to a number (as typed or normalized), or null. */
    public static String lastCodeSentTo(String phoneNumber) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        synchronized (auth) {
            return auth.verifications.lastCode.get(phoneNumber.replaceAll("[\\s.()-]", ""));
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    /** The codes sent, per verification id; guarded by the owning FirebaseAuth. */
    static final class Verifications {
        private final Map<String, String[]> sessions = new HashMap<>();
        private final Map<String, List<Long>> sentAt = new HashMap<>();
        final Map<String, String> lastCode = new HashMap<>();

        String issue(String number) {
            long now = System.currentTimeMillis();
            List<Long> times = sentAt.computeIfAbsent(number, k -> new ArrayList<>());
            times.removeIf(t -> t < now - 3600 * 1000L);
            // The cap of five codes per number in a sliding hour is this stub's own; Firebase's
            // SMS quotas are set by its server.
            if (times.size() >= MAX_CODES_PER_HOUR) return null;
            times.add(now);
            String code = FirebaseAuth.randomDigits(6);
            String id = FirebaseAuth.randomString(40);
            sessions.put(id, new String[]{number, code, Long.toString(now + SESSION_MILLIS)});
            lastCode.put(number, code);
            Log.i(TAG, "SMS code for " + number + ": " + code);
            return id;
        }

        /** Returns the verified number and ends the session, or throws the real service's error. */
        String redeem(String verificationId, String code) throws FirebaseAuthException {
            String[] session = sessions.get(verificationId);
            if (session == null) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID",
                        "The verification ID used to create the phone auth credential is invalid.");
            }
            if (Long.parseLong(session[2]) < System.currentTimeMillis()) {
                sessions.remove(verificationId);
                throw new FirebaseAuthInvalidCredentialsException("ERROR_SESSION_EXPIRED",
                        "The sms code has expired. Please re-send the verification code to try again.");
            }
            if (!session[1].equals(code)) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                        "The sms verification code used to create the phone auth credential is invalid.");
            }
            sessions.remove(verificationId);
            return session[0];
        }

        void clear() {
            sessions.clear();
            sentAt.clear();
            lastCode.clear();
        }
    }
}
