// Stand-in for Firebase Auth (not served by any registry here): the sign-in credential types that
// app/flow/Helpers.kt turns into a sign-in request; only the members its callers use.
package com.google.firebase.auth;

/** A credential from google.com. */
public class GoogleAuthCredential extends AuthCredential {
    private final String idToken;
    private final String accessToken;

    public GoogleAuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    @Override
    public String getProvider() {
        return "google.com";
    }

    @Override
    public String getSignInMethod() {
        return "google.com";
    }

    public String getIdToken() {
        return idToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
