package app.auth;

import app.data.firebase.ResultCallback;
import ba.bilo.app.android.model.profile.User;

/**
 * Continuation after a new user profile was saved during login: caches the
 * user and continues the login flow.
 */
public final class ProfileSaveCallback implements ResultCallback {
    /**
     * Continues the same way as an existing user found by UserLookupCallback: cache, then load
     * kids.
     */
    public final AuthActivity activity;
    public final boolean isEmail;

    public ProfileSaveCallback(AuthActivity activity, boolean isEmail) {
        this.activity = activity;
        this.isEmail = isEmail;
    }

    @Override
    public void onSuccess(Object data) {
        User user = (User) data;
        AuthActivity.cacheUserAndLoadKids(activity, user, isEmail);
    }

    @Override
    public void onError() {
        // Any save failure stops the login here and is reported through the activity's showError.
        AuthActivity.showErrorDefaults(activity, "finishLoginProcess: error while saving new user profile", null, 2, null);
    }
}
