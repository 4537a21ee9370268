package app.onboarding;

import onboarding.OnBoardingVaccination;

/**
 * Stateless function that returns an OnBoardingVaccination's vaccination date. The one shared
 * INSTANCE serves every caller.
 */
public final class VaccinationDateSelector extends sc.i_2 implements rc.l_2 {
    public static final VaccinationDateSelector INSTANCE = new VaccinationDateSelector();

    public VaccinationDateSelector() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        OnBoardingVaccination onBoardingVaccination = (OnBoardingVaccination) o;
        f7.d_2.g(onBoardingVaccination, "it");
        return onBoardingVaccination.getVaccination().getDate();
    }
}
