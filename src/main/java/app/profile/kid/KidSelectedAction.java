/*
 * Called with a chosen kid: it records the kid's id on ProfileActivity and opens
 * KidProfileActivity through that activity's result launcher, with the kid as an extra. Its type
 * matches the click function that KidListAdapter takes.
 */
package app.profile.kid;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.profile.KidProfileActivity;
import ba.bilo.app.android.activities.profile.ProfileActivity;

import ba.bilo.app.android.model.profile.Kid;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class KidSelectedAction extends Lambda<Unit> implements Function1<Kid, Unit> {

    public final ProfileActivity activity;

    @Override
    public Unit invoke(Kid kid) {
        // The id is stored before launching, so it is already set when the result returns.
        this.activity.openedKidId = kid.getId();
        ActivityResultLauncher<Intent> launcher = this.activity.resultLauncher;
        Intent intent = new Intent(this.activity, KidProfileActivity.class);
        intent.putExtra("kid", kid);
        launcher.launch(intent, null);
        // Slides the kid screen in from the bottom.
        this.activity.overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation);
        return Unit.INSTANCE;
    }


    public KidSelectedAction(ProfileActivity profileActivity) {
        // Arity 1 matches Function1.
        super(1);
        this.activity = profileActivity;
    }
}
