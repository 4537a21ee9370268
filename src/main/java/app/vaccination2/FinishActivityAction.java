/*
 * Kotlin no-argument function that closes the add-vaccination screen with a slide-out-to-top
 * transition; VaccinationDataCallback hands it to its error dialog.
 */
package app.vaccination2;

import ba.bilo.app.android.activities.kid.vaccination.VaccinationActivity;
import ba.bilo.app.android.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FinishActivityAction extends Lambda implements Function0 {

    public final VaccinationActivity activity;

    @Override
    public Object invoke() {
        activity.finish();
        // The transition is set right after finish so that it applies to this screen's exit.
        activity.overridePendingTransition(R.anim.no_animation, R.anim.activity_out_top);
        return Unit.INSTANCE;
    }

    public FinishActivityAction(VaccinationActivity activity) {
        super(0);
        this.activity = activity;
    }
}
