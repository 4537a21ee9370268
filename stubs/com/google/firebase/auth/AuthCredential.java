// Stand-in for com.google.firebase.auth.AuthCredential (Firebase Auth): a credential to sign in
// with (here only phone credentials exist).
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {
    }

    public abstract String getProvider();

    public abstract String getSignInMethod();
}
