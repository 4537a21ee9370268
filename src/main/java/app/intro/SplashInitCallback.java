package app.intro;

import android.content.Context;

import ba.bilo.app.android.BilobaApplication;
import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.introduction.SplashScreenActivity;

import app.data.firebase.KidRepository;
import app.data.firebase.ResultCallback;
import app.kid.DialogHelper;
import ba.bilo.app.android.model.profile.User;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Handles the signed-in user lookup during splash start-up.
 */
public final class SplashInitCallback implements ResultCallback {
    public final SplashScreenActivity $this_apply;

    public SplashInitCallback(SplashScreenActivity splashScreenActivity) {
        this.$this_apply = splashScreenActivity;
    }

    @Override
    public void onSuccess(Object o) {
        User data = (User) o;
        // No user record means the session is unusable: log out and show the intro screen.
        if (data == null) {
            BilobaApplication.Companion companion = BilobaApplication.Companion;
            Context applicationContext = this.$this_apply.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            companion.logout(applicationContext);
            this.$this_apply.runWhenReady(new SplashToIntroAction(this.$this_apply));
            return;
        }
        // The user must be set before loading kids, which run under this user.
        BilobaApplication.Companion.setCurrentUser(data, false);
        ((KidRepository) this.$this_apply.kidRepository.getValue()).loadKids(new SplashDataCallback(this.$this_apply));
    }

    @Override
    public void onError() {
        SplashScreenActivity splashScreenActivity = this.$this_apply;
        int i = SplashScreenActivity.classInit;
        Objects.requireNonNull(splashScreenActivity);
        // Same exit path as a failed kid load: error dialog, then logout and close.
        DialogHelper.Companion.showFormattedMessage(splashScreenActivity, R.string.error_005_init, new String[0], new SplashExitAction(splashScreenActivity));
    }
}
