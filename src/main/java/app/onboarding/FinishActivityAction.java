/*
 * Kotlin no-argument function that closes the onboarding activity and replaces the default exit
 * transition with a slide-out-top animation.
 */
package app.onboarding;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.onboarding.OnBoardingActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FinishActivityAction extends Lambda<Unit> implements Function0<Unit> {
    public final OnBoardingActivity activity;

    public FinishActivityAction(OnBoardingActivity onBoardingActivity) {
        super(0);
        this.activity = onBoardingActivity;
    }

    @Override
    public Unit invoke() {
        this.activity.finish();
        // The transition is set right after finish so it applies to this exit.
        this.activity.overridePendingTransition(R.anim.no_animation, R.anim.activity_out_top);
        return Unit.INSTANCE;
    }
}
