// Stand-in for com.google.firebase.auth.FirebaseAuthWeakPasswordException (Firebase Auth): raised
// by the Firebase Auth stand-in when a new account's password is too short.
package com.google.firebase.auth;

public class FirebaseAuthWeakPasswordException extends FirebaseAuthInvalidCredentialsException {
    private final String reason;

    public FirebaseAuthWeakPasswordException(String errorCode, String detailMessage, String reason) {
        super(errorCode, detailMessage);
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
