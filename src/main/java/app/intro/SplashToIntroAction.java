/*
 * Kotlin no-argument function used when no user session exists. It opens IntroActivity and
 * finishes the splash so it leaves the back stack. It overrides the transition so the intro
 * appears without animation while the splash fades out.
 */
package app.intro;

import android.content.Intent;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.introduction.IntroActivity;
import ba.bilo.app.android.activities.introduction.SplashScreenActivity;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import java.util.Objects;

public final class SplashToIntroAction extends Lambda implements Function0 {
    public final SplashScreenActivity activity;

    public SplashToIntroAction(SplashScreenActivity splashScreenActivity) {
        super(0);
        this.activity = splashScreenActivity;
    }

    @Override
    public Object invoke() {
        SplashScreenActivity splashScreenActivity = this.activity;
        Objects.requireNonNull(splashScreenActivity);
        splashScreenActivity.startActivity(new Intent(splashScreenActivity, IntroActivity.class));
        splashScreenActivity.finish();
        // The transition call follows finish, so it applies to this exit from the splash.
        splashScreenActivity.overridePendingTransition(R.anim.no_animation, R.anim.activity_out_fade);
        return Unit.INSTANCE;
    }
}
