package app.auth;

import app.data.firebase.ResultCallback;
import ba.bilo.app.android.model.profile.User;

/**
 * Continuation of the email/phone login flow: resolves the database user
 * that just authenticated. An existing user keeps going; a missing one is
 * created from the email or phone number before the login continues.
 */
public final class UserLookupCallback implements ResultCallback {
    public final String email;
    public final String phone;
    public final AuthActivity activity;
    /**
     * Passed through to later steps, where it picks "email" or "sms" as the analytics login
     * method.
     */
    public final boolean isEmail;

    public UserLookupCallback(String email, String phone, AuthActivity activity, boolean isEmail) {
        this.email = email;
        this.phone = phone;
        this.activity = activity;
        this.isEmail = isEmail;
    }

    @Override
    public void onSuccess(Object data) {
        User user = (User) data;
        // A null user means no database profile exists yet for the authenticated account.
        if (user == null) {
            User newUser;
            // Email wins when both email and phone are set; the phone number is then not stored.
            if (email != null) {
                newUser = new User(null, null, email, null, null);
            } else if (phone != null) {
                newUser = new User(null, null, null, phone, null);
            } else {
                // With neither value there is nothing to build a profile from, so the flow stops.
                AuthActivity.showErrorDefaults(activity, "finishLoginProcess: cannot create user, email and phone number are empty", null, 2, null);
                return;
            }
            activity.getRepository().saveUserProfile(newUser, new ProfileSaveCallback(activity, isEmail));
        } else {
            AuthActivity.cacheUserAndLoadKids(activity, user, isEmail);
        }
    }

    @Override
    public void onError() {
        AuthActivity.showErrorDefaults(activity, "finishLoginProcess: error while getting database user", null, 2, null);
    }
}
