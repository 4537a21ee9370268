// Stand-in for Firebase Auth (not served by any registry here): the sign-in credential types that
// app/flow/Helpers.kt turns into a sign-in request; only the members its callers use.
package com.google.firebase.auth;

/** A credential from github.com. */
public class GithubAuthCredential extends AuthCredential {
    private final String token;

    public GithubAuthCredential(String token) {
        this.token = token;
    }

    @Override
    public String getProvider() {
        return "github.com";
    }

    @Override
    public String getSignInMethod() {
        return "github.com";
    }

    public String getToken() {
        return token;
    }
}
