/*
 * Kotlin no-argument function run when a removal is confirmed. It hands the chosen vaccination to
 * the adapter's onItemClick callback, which decides what removal means.
 */
package app.onboarding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import onboarding.OnBoardingVaccination;

public final class RemoveVaccinationAction extends Lambda implements Function0 {
    public final VaccinationAdapter adapter;
    public final OnBoardingVaccination vaccination;

    public RemoveVaccinationAction(VaccinationAdapter vaccinationAdapter, OnBoardingVaccination onBoardingVaccination) {
        super(0);
        this.adapter = vaccinationAdapter;
        this.vaccination = onBoardingVaccination;
    }

    @Override
    public Object invoke() {
        // The adapter's callback receives the vaccination captured when the confirmation was
        // shown.
        this.adapter.onItemClick.invoke(this.vaccination);
        return Unit.INSTANCE;
    }
}
