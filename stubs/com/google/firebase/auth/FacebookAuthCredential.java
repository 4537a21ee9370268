// Stand-in for Firebase Auth (not served by any registry here): the sign-in credential types that
// app/flow/Helpers.kt turns into a sign-in request; only the members its callers use.
package com.google.firebase.auth;

/** A credential from facebook.com. */
public class FacebookAuthCredential extends AuthCredential {
    private final String accessToken;

    public FacebookAuthCredential(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String getProvider() {
        return "facebook.com";
    }

    @Override
    public String getSignInMethod() {
        return "facebook.com";
    }

    public String getAccessToken() {
        return accessToken;
    }
}
