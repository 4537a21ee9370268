/*
 * Receives the vaccine catalogue for the add-vaccination screen, filters it and shows it. It first
 * drops vaccines whose end date falls before the kid's birth date. Then, if the screen was opened
 * with selected diseases, it keeps only vaccines that target one of them and none of the ignored
 * ones. The result is displayed and stored as availableVaccines, which VaccinationSearchWatcher
 * later filters by name, and a load failure shows an error dialog that closes the screen.
 */
package app.vaccination2;

import app.data.firebase.ResultCallback;
import app.kid.DialogHelper;
import app.vaccination.Vaccine;
import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationActivity;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationSource;

import java.util.ArrayList;
import java.util.List;

public final class VaccinationDataCallback implements ResultCallback<List<Vaccine>> {

    public final VaccinationActivity activity;

    public VaccinationDataCallback(VaccinationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Vaccine> data) {
        List<Vaccine> vaccines = (List<Vaccine>) data;

        // Keep vaccines that end after the kid's birth or have no end date.
        List<Vaccine> validVaccines = new ArrayList<>();
        for (Vaccine vaccine : vaccines) {
            // An end date of 0 always passes; with birth date 1000, an end date of 999 is dropped,
            // while 1000 and 0 are kept.
            if (vaccine.getEndDate() >= activity.kid.getBirthDate() || vaccine.getEndDate() == 0L) {
                validVaccines.add(vaccine);
            }
        }

        List<Vaccine> filteredList = new ArrayList<>();
        List<String> selectedDiseases = activity.selectedDiseases;
        // A null selection shows all remaining vaccines without checking ignoredDiseases.
        if (selectedDiseases == null) {
            filteredList.addAll(validVaccines);
        } else {
            // Only vaccines against a selected disease that touch no ignored disease.
            List<Vaccine> matching = new ArrayList<>();
            for (Vaccine vaccine : validVaccines) {
                boolean ignored = false;
                for (String disease : vaccine.getDisease()) {
                    if (activity.ignoredDiseases.contains(disease)) {
                        ignored = true;
                        break;
                    }
                }

                boolean selected = false;
                // An ignored disease wins: a vaccine covering [A, B] with A selected and B ignored
                // is dropped.
                if (!ignored) {
                    for (String disease : vaccine.getDisease()) {
                        if (selectedDiseases.contains(disease)) {
                            selected = true;
                            break;
                        }
                    }
                }

                if (selected) {
                    matching.add(vaccine);
                }
            }
            filteredList.addAll(matching);
        }

        // The second argument is false only when the screen was reached from onboarding.
        activity.displayVaccinations(filteredList, activity.source != VaccinationSource.OnBoarding);
        activity.availableVaccines = filteredList;
    }

    @Override
    public void onError() {
        DialogHelper.Companion.showFormattedMessage(activity, R.string.error, new String[0], new FinishActivityAction(activity));
    }
}
