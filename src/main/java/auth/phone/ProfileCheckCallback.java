/*
 * Continues phone sign-in once the profile lookup returns: no profile leads to registering a new
 * user, an existing profile finishes login, and a failed lookup shows an error.
 */
package auth.phone;

import app.auth.AuthActivity;
import app.auth.RegisterSaveCallback;
import app.data.firebase.ResultCallback;

import ba.bilo.app.android.R;

import ba.bilo.app.android.model.profile.User;

// Profile check callback for attempting sign in with phone
public final class ProfileCheckCallback implements ResultCallback
{
    public final BasePhoneAuthActivity activity;

    public ProfileCheckCallback(BasePhoneAuthActivity activity){ this.activity = activity; }

    @Override
    public void onSuccess(Object profile)
    {
        if (profile == null) {
            // A null profile is treated as no account, so a new user holding only the activity's
            // phone number is saved.
            User user = new User(null, null, null, activity.phoneNumber, null);
            activity.getRepository().saveUserProfile(user, new RegisterSaveCallback(activity, false));
        }
        else AuthActivity.finishLoginProcessDefaults(activity, false, null, activity.phoneNumber, 2, null);
    }

    @Override
    public void onError()
    {
        activity.showError("login: error while checking user profile exists", R.string.error_004_firebase_auth);
    }
}
