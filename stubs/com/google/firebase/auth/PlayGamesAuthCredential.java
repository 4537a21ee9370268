// Stand-in for Firebase Auth (not served by any registry here): the sign-in credential types that
// app/flow/Helpers.kt turns into a sign-in request; only the members its callers use.
package com.google.firebase.auth;

/** A credential from playgames.google.com. */
public class PlayGamesAuthCredential extends AuthCredential {
    private final String serverAuthCode;

    public PlayGamesAuthCredential(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }

    @Override
    public String getProvider() {
        return "playgames.google.com";
    }

    @Override
    public String getSignInMethod() {
        return "playgames.google.com";
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
