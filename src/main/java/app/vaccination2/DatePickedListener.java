/*
 * Enables or disables the date screen's submit button each time the custom picker reports a new
 * date, so that only a date between the picker's minimum and maximum can be submitted.
 */
package app.vaccination2;

import ba.bilo.app.android.activities.kid.vaccination.VaccinationDateActivity;
import ba.bilo.app.android.view.CustomSingleDateAndTimePicker;
import ba.bilo.app.android.view.LoadingButton;

import java.util.Date;

public final class DatePickedListener implements CustomSingleDateAndTimePicker.OnDateChangedListener {

    public final VaccinationDateActivity activity;

    public DatePickedListener(VaccinationDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(String displayed, Date date) {
        LoadingButton submitButton = activity.binding.submitButton;
        // The date is accepted only within the picker's range.
        boolean enabled = true;
        boolean notBeforeMin;
        // Both bounds are inclusive: a date equal to the max or min date keeps the button enabled,
        // while one millisecond past the max disables it.
        if (date.compareTo(activity.binding.picker.getMaxDate()) <= 0) {
            notBeforeMin = date.compareTo(activity.binding.picker.getMinDate()) >= 0;
            if (!notBeforeMin) {
                enabled = false;
            }
        } else {
            enabled = false;
        }

        submitButton.setEnabled(enabled);
    }
}
