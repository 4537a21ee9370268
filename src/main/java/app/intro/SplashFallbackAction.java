/*
 * Kotlin no-argument function that leaves the splash for the intro screen. It starts
 * IntroActivity, then finishes the splash so back does not return to it. Finally it sets no
 * animation for the incoming screen and a fade for the outgoing one, and returns Unit.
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

public final class SplashFallbackAction extends Lambda implements Function0 {
    public final SplashScreenActivity activity;

    public SplashFallbackAction(SplashScreenActivity splashScreenActivity) {
        super(0);
        this.activity = splashScreenActivity;
    }

    @Override
    public Object invoke() {
        SplashScreenActivity splashScreenActivity = this.activity;
        Objects.requireNonNull(splashScreenActivity);
        splashScreenActivity.startActivity(new Intent(splashScreenActivity, IntroActivity.class));
        splashScreenActivity.finish();
        // Called after startActivity and finish, so the transition applies to this switch. The
        // intro appears in place while the splash fades out.
        splashScreenActivity.overridePendingTransition(R.anim.no_animation, R.anim.activity_out_fade);
        return Unit.INSTANCE;
    }
}
