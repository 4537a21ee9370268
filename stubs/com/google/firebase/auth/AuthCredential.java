// Stand-in for Firebase Auth (not served by any registry here): the sign-in credential types that
// app/flow/CoroutineFlowKt.kt turns into a sign-in request; only the members its callers use.
package com.google.firebase.auth;

/** Proof of identity from one sign-in provider. */
public abstract class AuthCredential {
    /** The provider id, such as "google.com". */
    public abstract String getProvider();
}
