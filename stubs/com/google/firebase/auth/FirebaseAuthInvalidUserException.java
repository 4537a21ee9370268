// Stand-in for com.google.firebase.auth.FirebaseAuthInvalidUserException (Firebase Auth): raised by the
// Firebase Auth stand-in for an unknown account.
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
