/*
 * Turns picks from the add menu popup into actions on the owning KidActivity. The three measure
 * items open measure entry for head, height or weight, always with the flag set to true. The
 * vaccination item starts VaccinationActivity through the activity's vaccination result launcher,
 * with the kid and the Timeline source as extras.
 */
package app.kid2;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.KidActivity;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationActivity;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationSource;

import app.kid.addmenu.AddMenuPopup;

import app.measures.Measures;

import kotlin.jvm.internal.Intrinsics;

import ba.bilo.app.android.model.profile.Kid;

public final class AddMenuListener implements AddMenuPopup.AddMenuListener {
    public final KidActivity activity;

    public AddMenuListener(KidActivity kidActivity) {
        this.activity = kidActivity;
    }

    @Override
    public void onAddHeadMeasure() {
        this.activity.openMeasure(Measures.MeasureType.Head, true);
    }

    @Override
    public void onAddHeightMeasure() {
        this.activity.openMeasure(Measures.MeasureType.Height, true);
    }

    @Override
    public void onAddWeightMeasure() {
        this.activity.openMeasure(Measures.MeasureType.Weight, true);
    }

    @Override
    public void onAddVaccination() {
        // The launcher and the kid are late-set fields of the activity. If either is still unset,
        // an UninitializedPropertyAccessException is thrown before any intent is built or
        // launched.
        ActivityResultLauncher<Intent> launcher = this.activity.activityResultLauncherVaccination;
        if (launcher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityResultLauncherVaccination");
            throw null;
        }
        Intent intent = new Intent(this.activity, VaccinationActivity.class);
        Kid kid = this.activity.kid;
        if (kid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kid");
            throw null;
        }
        intent.putExtra("kid", kid);
        intent.putExtra("source", VaccinationSource.Timeline);
        // The intent goes through the registered launcher rather than startActivity, so any result
        // comes back to the launcher's callback in the activity. The slide-in transition is set
        // right after the launch.
        launcher.launch(intent, null);
        this.activity.overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation);
    }
}
