package app.onboarding;

import onboarding.OnBoardingVaccination;

/**
 * Stateless function that returns the name of an OnBoardingVaccination's vaccine. The one shared
 * INSTANCE serves every caller.
 */
public final class VaccineNameSelector extends sc.i_2 implements rc.l_2 {
    public static final VaccineNameSelector INSTANCE = new VaccineNameSelector();

    public VaccineNameSelector() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        OnBoardingVaccination onBoardingVaccination = (OnBoardingVaccination) o;
        f7.d_2.g(onBoardingVaccination, "it");
        return onBoardingVaccination.getVaccination().getVaccine().getName();
    }
}
