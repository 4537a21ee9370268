/*
 * Receives the saved profile as an untyped result and ends registration. The user is cached and a
 * sign-up success event is logged with the method taken from isEmail. RegisteredActivity is then
 * started, and finishAffinity closes the screens below it in the task. Unlike the login path, no
 * kids are loaded here.
 */
package app.auth;

import android.content.Intent;

import app.data.firebase.ResultCallback;
import ba.bilo.app.android.model.profile.User;

import ba.bilo.app.android.BilobaApplication;
import ba.bilo.app.android.activities.auth.RegisteredActivity;

/**
 * Continuation after a new user profile was saved during registration:
 * caching, analytics and routing to the registration-complete screen.
 */
public final class RegisterSaveCallback implements ResultCallback {
    public final AuthActivity activity;
    public final boolean isEmail;

    public RegisterSaveCallback(AuthActivity activity, boolean isEmail) {
        this.activity = activity;
        this.isEmail = isEmail;
    }

    @Override
    public void onSuccess(Object data) {
        User user = (User) data;
        BilobaApplication.Companion.setCurrentUser(user, false);
        // false selects the sign-up event name, vacc_sign_up_succeed.
        AuthActivity.logAuthEvent(activity, false, isEmail);
        activity.startActivity(new Intent(activity, RegisteredActivity.class));
        activity.finishAffinity();
    }

    @Override
    public void onError() {
        // The mask 2 has no effect in showErrorDefaults; only the message reaches showError.
        AuthActivity.showErrorDefaults(activity, "finishRegisterProcess: error while saving new user profile", null, 2, null);
    }
}
