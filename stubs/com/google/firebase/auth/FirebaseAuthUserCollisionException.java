// Stand-in for com.google.firebase.auth.FirebaseAuthUserCollisionException (Firebase Auth): raised by the
// Firebase Auth stand-in for an e-mail already in use.
package com.google.firebase.auth;

/**
 * Lacks Firebase's getEmail and getUpdatedCredential.
 */
public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
