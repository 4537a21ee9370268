/*
 * Click listener for the intro screen's buttons, where the action code given at construction
 * decides what a click does. Code 0 shows a disconnect confirmation, 1 opens login and 2 opens
 * GenderActivity. Any other code opens registration. Each navigation branch starts the activity
 * and then overrides the pending transition, which must come after startActivity to apply to that
 * launch.
 */
package app.intro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.auth.LoginActivity;
import ba.bilo.app.android.activities.auth.RegisterActivity;
import ba.bilo.app.android.activities.introduction.IntroActivity;
import ba.bilo.app.android.activities.kid.add.GenderActivity;
import app.kid.DialogHelper;
import kotlin.jvm.internal.Intrinsics;

public final class IntroClickListener implements View.OnClickListener {

    /**
     * Codes 0, 1 and 2 have their own branches. Every other value, negatives included, falls to
     * the registration branch.
     */
    public final int action;
    public final IntroActivity activity;

    public IntroClickListener(IntroActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                IntroActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Nothing happens until the user confirms; only the confirm choice runs
                // IntroDisconnectAction, which logs out.
                DialogHelper.Companion.showConfirmationFromResources(activity, true, R.string.confirm, R.string.disconnect_confirm, R.string.quit, R.string.cancel, new IntroDisconnectAction(activity));
                return;
            }
            case 1: {
                Activity activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                activity2.startActivity(new Intent(activity2, LoginActivity.class));
                // Login slides in from the right while the intro slides out. The call applies to
                // the launch just requested, so it has to follow startActivity.
                activity2.overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                return;
            }
            case 2: {
                Activity activity3 = this.activity;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                activity3.startActivity(new Intent(activity3, GenderActivity.class));
                // The gender screen rises from the bottom while the intro stays still with
                // no_animation. Login and registration use a sideways pair instead.
                activity3.overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation);
                return;
            }
            default: {
                Activity activity4 = this.activity;
                Intrinsics.checkNotNullParameter(activity4, "this$0");
                activity4.startActivity(new Intent(activity4, RegisterActivity.class));
                activity4.overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                return;
            }
        }
    }
}
