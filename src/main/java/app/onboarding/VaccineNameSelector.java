/*
 * Shared, stateless Kotlin one-argument function that maps an OnBoardingVaccination to the name of
 * its vaccine. INSTANCE is the single instance shared by all callers.
 */
package app.onboarding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import onboarding.OnBoardingVaccination;

public final class VaccineNameSelector extends Lambda implements Function1 {
    public static final VaccineNameSelector INSTANCE = new VaccineNameSelector();

    public VaccineNameSelector() {
        super(1);
    }

    @Override
    public Object invoke(Object item) {
        OnBoardingVaccination onBoardingVaccination = (OnBoardingVaccination) item;
        Intrinsics.checkNotNullParameter(onBoardingVaccination, "it");
        // Follows the same vaccination-to-vaccine path that VaccinationAdapter uses for the row
        // title, so both show the same name.
        return onBoardingVaccination.getVaccination().getVaccine().getName();
    }
}
