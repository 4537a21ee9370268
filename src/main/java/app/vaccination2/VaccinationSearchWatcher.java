/*
 * Filters the add-vaccination list as the user types in the search field. Each edit reads the
 * field's text. Blank text hides the search icon and restores the full availableVaccines list,
 * while other text shows the icon and displays only vaccines whose name starts with it, ignoring
 * case.
 */
package app.vaccination2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.vaccination.Vaccine;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationActivity;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationSource;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class VaccinationSearchWatcher implements TextWatcher {
    public final VaccinationActivity activity;

    public VaccinationSearchWatcher(VaccinationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is read from the bound field rather than from the Editable argument.
        String text = ((EditText) activity.binding.valueText).getText().toString();

        if (StringsKt.isBlank(text)) {
            ((ImageView) activity.binding.iconView).setVisibility(View.GONE);
            VaccinationActivity vaccinationActivity = activity;
            // Restoring the list uses the same onboarding rule as the first display in
            // VaccinationDataCallback.
            vaccinationActivity.displayVaccinations(vaccinationActivity.availableVaccines, vaccinationActivity.source != VaccinationSource.OnBoarding);
        } else {
            ((ImageView) activity.binding.iconView).setVisibility(View.VISIBLE);

            Iterable<Vaccine> vaccines = activity.availableVaccines;
            Collection matches = new ArrayList();
            Iterator iterator = vaccines.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                Vaccine vaccine = (Vaccine) element;
                // This is a prefix match only: "hep" matches "Hepatitis B" but not "Anti-hep".
                if (StringsKt.startsWith(vaccine.getName(), text, true)) {
                    matches.add(element);
                }
            }

            // Search results are always displayed with false as the second argument.
            activity.displayVaccinations((List<Vaccine>) matches, false);
        }

    }
}
