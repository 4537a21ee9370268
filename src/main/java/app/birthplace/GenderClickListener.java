/*
 * Click listener for the two gender choices on GenderActivity; the which code fixed at
 * construction decides which gender it picks. Code 0 selects Male, and every other value selects
 * Female, so only 0 and one other code are meaningful. Both paths pass the choice to selectGender
 * on the same activity.
 */
package app.birthplace;

import android.view.View;

import ba.bilo.app.android.activities.kid.add.GenderActivity;

import ba.bilo.app.android.model.profile.Kid;

import kotlin.jvm.internal.Intrinsics;

public final class GenderClickListener implements View.OnClickListener {
    public final int which;
    public final GenderActivity activity;

    public GenderClickListener(GenderActivity genderActivity, int which) {
        this.which = which;
        this.activity = genderActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.which;
        GenderActivity genderActivity = this.activity;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(genderActivity, "this$0");
                genderActivity.selectGender(Kid.Gender.Male);
                return;
            default:
                Intrinsics.checkNotNullParameter(genderActivity, "this$0");
                genderActivity.selectGender(Kid.Gender.Female);
                return;
        }
    }
}
