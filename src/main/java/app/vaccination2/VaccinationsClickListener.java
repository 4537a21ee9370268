/*
 * One click listener class serves the vaccinations screen, with the action code chosen at
 * construction. Code 0 switches the screen to loading. Code 1 opens the add-vaccination screen for
 * the kid and the current timeline element's diseases through the result launcher. Any other code
 * opens the disease info screen for those same diseases.
 */
package app.vaccination2;

import android.content.Intent;
import android.view.View;

import app.vaccination.Disease;
import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.diseases.DiseasesInfoActivity;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationActivity;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationSource;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationsActivity;
import androidx.activity.result.ActivityResultLauncher;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class VaccinationsClickListener implements View.OnClickListener {
    public final int action;

    public final VaccinationsActivity activity;

    public VaccinationsClickListener(VaccinationsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.setLoading(true);
                break;
            case 1: {
                // Launching for a result, rather than with startActivity, lets this screen react
                // when the add screen returns.
                ActivityResultLauncher<Intent> launcher = activity.activityResultLauncher;
                Intent intent = new Intent(activity, VaccinationActivity.class);
                intent.putExtra("kid", activity.kid);
                intent.putExtra("source", VaccinationSource.VaccinationsList);
                Iterable<Disease> diseases = activity.timelineElement.getDiseases();
                // Only the disease codes are passed; the list is presized to the collection's
                // size, or to 10 when the size is not known.
                ArrayList<String> codes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(diseases, 10));
                for (Disease disease : diseases) {
                    codes.add(disease.getCode());
                }
                intent.putStringArrayListExtra("diseases_codes", codes);
                launcher.launch(intent, null);
                activity.overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation);
                break;
            }
            default: {
                Intent intent = new Intent(activity, DiseasesInfoActivity.class);
                Iterable<Disease> diseases = activity.timelineElement.getDiseases();
                ArrayList<String> codes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(diseases, 10));
                for (Disease disease : diseases) {
                    codes.add(disease.getCode());
                }

                // No result is awaited here, so returning from the info screen triggers no reload.
                intent.putExtra("diseases_codes", codes);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
            }
        }

    }
}
