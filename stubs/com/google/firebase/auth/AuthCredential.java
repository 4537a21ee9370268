// Stand-in for com.google.firebase.auth.AuthCredential (Firebase Auth, not served by any registry
// here): a proof of identity from one sign-in provider, to sign in with (phone credentials) or to
// turn into a sign-in request (app/flow/CoroutineFlowKt.kt).
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {
    }

    /** The provider id, such as "google.com". */
    public abstract String getProvider();

    /** The sign-in method; for most providers the provider id itself. */
    public String getSignInMethod() {
        return getProvider();
    }
}
