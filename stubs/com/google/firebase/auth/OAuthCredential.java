// Stand-in for Firebase Auth (not served by any registry here): the sign-in credential types that
// app/flow/Helpers.kt turns into a sign-in request; only the members its callers use.
package com.google.firebase.auth;

import com.google.firebase.auth.internal.VerifyAssertionRequest;

/** A credential from a generic OAuth provider, possibly with a sign-in request already made. */
public class OAuthCredential extends AuthCredential {
    private final String provider;
    private final String idToken;
    private final String accessToken;
    private final String secret;
    private final String pendingToken;
    private final String rawNonce;
    private final VerifyAssertionRequest webSignInCredential;

    public OAuthCredential(String provider, String idToken, String accessToken, String secret,
            String pendingToken, String rawNonce, VerifyAssertionRequest webSignInCredential) {
        this.provider = provider;
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.secret = secret;
        this.pendingToken = pendingToken;
        this.rawNonce = rawNonce;
        this.webSignInCredential = webSignInCredential;
    }

    @Override
    public String getProvider() {
        return provider;
    }

    @Override
    public String getSignInMethod() {
        return provider;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSecret() {
        return secret;
    }

    public String getPendingToken() {
        return pendingToken;
    }

    public String getRawNonce() {
        return rawNonce;
    }

    /** The sign-in request made earlier for this credential, or null. */
    public VerifyAssertionRequest getWebSignInCredential() {
        return webSignInCredential;
    }
}
