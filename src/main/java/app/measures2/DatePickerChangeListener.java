package app.measures2;

import ba.bilo.app.android.view.CustomSingleDateAndTimePicker;

import java.util.Date;

/**
 * Watches the dialog's date picker. The bounds are the noon-based min and max set in MeasureDialog
 * and are inclusive, so a date exactly at either noon still enables the button.
 */
public final class DatePickerChangeListener implements CustomSingleDateAndTimePicker.OnDateChangedListener {
    public final MeasureDialog dialog;

    public DatePickerChangeListener(MeasureDialog measureDialog) {
        this.dialog = measureDialog;
    }

    @Override
    public void onDateChanged(String displayed, Date date) {
        // The date step can only be confirmed for a date inside the allowed range
        CustomSingleDateAndTimePicker measureDate = (CustomSingleDateAndTimePicker) this.dialog.binding.container2;
        this.dialog.binding.closeButton.setEnabled(date.compareTo(measureDate.getMinDate()) >= 0 && date.compareTo(measureDate.getMaxDate()) <= 0);
    }
}
