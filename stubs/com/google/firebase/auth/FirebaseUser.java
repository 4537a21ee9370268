// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth): an account of the Firebase
// Auth stand-in, with an ID token that expires an hour after it is issued.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseUser {
    private final String uid;
    String email;
    String phoneNumber;
    String password;
    private GetTokenResult idToken;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        long now = System.currentTimeMillis() / 1000;
        if (forceRefresh || idToken == null || idToken.getExpirationTimestamp() <= now) {
            Map<String, Object> claims = new HashMap<>();
            claims.put("sub", uid);
            claims.put("iat", (int) now);
            claims.put("exp", (int) (now + 3600));
            // The token is a random string, not a signed JWT as Firebase issues, so nothing can
            // verify it.
            idToken = new GetTokenResult(FirebaseAuth.randomString(64), claims);
        }
        return Tasks.forResult(idToken);
    }
}
