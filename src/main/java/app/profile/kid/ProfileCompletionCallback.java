/*
 * Receives the result of submitting the profile completion form. On success it expects a User,
 * stores it as the current user, clears application state, and replaces the completion screen with
 * ProfileCompletedActivity. On error it only stops the footer's loading indicator and leaves the
 * form open.
 */
package app.profile.kid;

import android.content.Intent;

import ba.bilo.app.android.BilobaApplication;
import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.profile.ProfileCompletedActivity;
import ba.bilo.app.android.activities.profile.ProfileCompletionActivity;

import app.data.firebase.ResultCallback;
import ba.bilo.app.android.model.profile.User;
import ba.bilo.app.android.databinding.ActivityProfileCompletionBinding;

public final class ProfileCompletionCallback implements ResultCallback {

    public final ProfileCompletionActivity activity;


    public ProfileCompletionCallback(ProfileCompletionActivity profileCompletionActivity) {
        super();
        this.activity = profileCompletionActivity;
    }

    @Override
    public void onSuccess(Object data) {
        // The success data is cast to User; any other type throws ClassCastException.
        User user = (User) data;
        ActivityProfileCompletionBinding binding = this.activity.binding;
        binding.footer.hideLoading();
        BilobaApplication.Companion application = BilobaApplication.Companion;
        // The user is stored, with true, before clearState runs.
        application.setCurrentUser(user, true);
        application.clearState();
        // The next screen starts before this one finishes; the keyboard is hidden and the slide
        // transition set after finish.
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), ProfileCompletedActivity.class));
        this.activity.finish();
        this.activity.hideKeyboard();
        this.activity.overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
    }

    @Override
    public void onError() {
        ActivityProfileCompletionBinding binding = this.activity.binding;
        // Only the loading indicator changes; the user stays on the form.
        binding.footer.hideLoading();
    }
}
