/*
 * Closes the profile completion screen when invoked, wrapped as a no-argument Kotlin function
 * returning Unit so it fits wherever a Function0 callback is expected.
 */
package app.profile.kid;

import ba.bilo.app.android.activities.profile.ProfileCompletionActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FinishCompletionAction extends Lambda implements Function0 {

    public final ProfileCompletionActivity activity;

    @Override
    public Object invoke() {
        this.activity.finish();
        return Unit.INSTANCE;
    }


    public FinishCompletionAction(ProfileCompletionActivity profileCompletionActivity) {
        // Arity 0 matches Function0.
        super(0);
        this.activity = profileCompletionActivity;
    }
}
