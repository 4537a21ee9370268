/*
 * Second step of splash startup, run once the kids have loaded. It schedules notifications for the
 * kids, then has the splash activity run SplashToKidAction when ready, which routes to the kid
 * screen or the intro. On error it shows the init error message, whose action logs out and closes
 * the splash.
 */
package app.intro;

import android.content.Context;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.introduction.SplashScreenActivity;
import ba.bilo.app.android.notifications.NotificationTypes;

import app.data.firebase.ResultCallback;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

import app.kid.DialogHelper;

public final class SplashDataCallback implements ResultCallback {
    public final SplashScreenActivity activity;

    public SplashDataCallback(SplashScreenActivity splashScreenActivity) {
        this.activity = splashScreenActivity;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to List without checking its elements. A null result fails the
        // not-null check and throws.
        List kids = (List) result;
        Intrinsics.checkNotNullParameter(kids, "data");
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        // Scheduling uses the application context rather than the activity, so it does not depend
        // on the splash staying alive.
        new NotificationTypes(applicationContext, kids).schedule();
        this.activity.runWhenReady(new SplashToKidAction(this.activity, kids));
    }

    @Override
    public void onError() {
        SplashScreenActivity splashScreenActivity = this.activity;
        Objects.requireNonNull(splashScreenActivity);
        DialogHelper.Companion.showFormattedMessage(splashScreenActivity, R.string.error_005_init, new String[0], new SplashExitAction(splashScreenActivity));
    }
}
