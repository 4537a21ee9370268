/*
 * First step of splash startup, receiving the user result. A null user is treated as no session:
 * the user is logged out and navigation to the intro is handed to runWhenReady. Otherwise the user
 * becomes the current user, and kids are loaded with a SplashDataCallback, which continues the
 * chain. An error shows the init message, whose action logs out and closes the splash.
 */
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

public final class SplashInitCallback implements ResultCallback {
    public final SplashScreenActivity activity;

    public SplashInitCallback(SplashScreenActivity splashScreenActivity) {
        this.activity = splashScreenActivity;
    }

    @Override
    public void onSuccess(Object result) {
        User data = (User) result;
        // No user object means there is nothing to restore. Logging out first clears any stale
        // session before the intro opens.
        if (data == null) {
            BilobaApplication.Companion companion = BilobaApplication.Companion;
            Context applicationContext = this.activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            companion.logout(applicationContext);
            // Navigation is deferred through runWhenReady instead of starting the intro here.
            this.activity.runWhenReady(new SplashToIntroAction(this.activity));
            return;
        }
        // The current user must be set before loading kids, since the next step relies on this
        // startup state.
        BilobaApplication.Companion.setCurrentUser(data, false);
        ((KidRepository) this.activity.kidRepository.getValue()).loadKids(new SplashDataCallback(this.activity));
    }

    @Override
    public void onError() {
        SplashScreenActivity splashScreenActivity = this.activity;
        Objects.requireNonNull(splashScreenActivity);
        // Same error path as the kids callback: the message's action logs out and finishes the
        // splash.
        DialogHelper.Companion.showFormattedMessage(splashScreenActivity, R.string.error_005_init, new String[0], new SplashExitAction(splashScreenActivity));
    }
}
