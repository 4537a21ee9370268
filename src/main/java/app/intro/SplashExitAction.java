/*
 * Kotlin no-argument function run after the startup error message. It logs the user out through
 * the application companion using the application context, then finishes the splash activity. It
 * returns Unit as a result-less function must.
 */
package app.intro;

import android.content.Context;

import ba.bilo.app.android.BilobaApplication;
import ba.bilo.app.android.activities.introduction.SplashScreenActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class SplashExitAction extends Lambda implements Function0 {
    public final SplashScreenActivity activity;

    public SplashExitAction(SplashScreenActivity splashScreenActivity) {
        super(0);
        this.activity = splashScreenActivity;
    }

    @Override
    public Object invoke() {
        BilobaApplication.Companion companion = BilobaApplication.Companion;
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        // Logout happens before finish, so the session is already cleared when the splash closes.
        companion.logout(applicationContext);
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
