// Stand-in for com.google.firebase.auth.AuthResult (Firebase Auth): the outcome of a successful
// sign-in or sign-up.
package com.google.firebase.auth;

/**
 * Lacks getAdditionalUserInfo and getCredential, which Firebase's AuthResult has.
 */
public interface AuthResult {
    FirebaseUser getUser();
}
