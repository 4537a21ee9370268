// Stand-in for com.google.firebase.FirebaseTooManyRequestsException (Firebase common): raised by
// the Firebase Auth stand-in when a device or number sends too many requests.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
