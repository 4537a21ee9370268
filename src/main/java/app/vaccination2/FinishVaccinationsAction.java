/*
 * Kotlin no-argument function that finishes the vaccinations screen and returns Unit, with no
 * custom transition.
 */
package app.vaccination2;

import ba.bilo.app.android.activities.kid.vaccination.VaccinationsActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FinishVaccinationsAction extends Lambda<Unit> implements Function0<Unit> {

    public final VaccinationsActivity activity;

    @Override
    public Unit invoke() {
        activity.finish();
        return Unit.INSTANCE;
    }

    public FinishVaccinationsAction(VaccinationsActivity activity) {
        // The arity passed to Lambda is 0 to match Function0.
        super(0);
        this.activity = activity;
    }
}
