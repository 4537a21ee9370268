/*
 * Shared, stateless Kotlin one-argument function that maps an OnBoardingVaccination to its
 * vaccination date. INSTANCE is the single instance shared by all callers.
 */
package app.onboarding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import onboarding.OnBoardingVaccination;

public final class VaccinationDateSelector extends Lambda implements Function1 {
    public static final VaccinationDateSelector INSTANCE = new VaccinationDateSelector();

    public VaccinationDateSelector() {
        super(1);
    }

    @Override
    public Object invoke(Object item) {
        OnBoardingVaccination onBoardingVaccination = (OnBoardingVaccination) item;
        Intrinsics.checkNotNullParameter(onBoardingVaccination, "it");
        // The date value is returned as Object, so a primitive value is boxed here; a
        // non-OnBoardingVaccination argument fails the cast.
        return onBoardingVaccination.getVaccination().getDate();
    }
}
