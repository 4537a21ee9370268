/*
 * Forwards the wheel events of one CustomSingleDateAndTimePicker back to that picker. Every
 * selection change calls notifyListeners. A year or month change also recomputes the day-of-month
 * list when that wheel is displayed, since the number of days depends on both. When a wheel
 * finishes a full loop, the next larger wheel is scrolled one step forward: minutes carry into
 * hours, hours into days, and days of the month into months.
 */
package app.kid.addmenu;

import ba.bilo.app.android.view.CustomSingleDateAndTimePicker;

import com.github.florent37.singledateandtimepicker.widget.WheelAmPmPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelDayOfMonthPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelDayPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelHourPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelMinutePicker;
import com.github.florent37.singledateandtimepicker.widget.WheelMonthPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelYearPicker;

import java.util.Date;

public final class DatePickerListener implements WheelYearPicker.OnYearSelectedListener, WheelMonthPicker.MonthSelectedListener, WheelDayOfMonthPicker.DayOfMonthSelectedListener, WheelDayOfMonthPicker.FinishedLoopListener, WheelDayPicker.OnDaySelectedListener, WheelMinutePicker.OnFinishedLoopListener, WheelMinutePicker.OnMinuteChangedListener, WheelHourPicker.FinishedLoopListener, WheelHourPicker.OnHourChangedListener, WheelAmPmPicker.AmPmListener {
    /**
     * This picker is the target of every callback; the listener keeps no state of its own, so one
     * instance can serve all the wheels.
     */
    public final CustomSingleDateAndTimePicker picker;

    public DatePickerListener(CustomSingleDateAndTimePicker customSingleDateAndTimePicker, int variant) {
        // every variant binds the same picker
        this.picker = customSingleDateAndTimePicker;
    }

    @Override
    public void onDaySelected(WheelDayPicker wheelDayPicker, int position, String name, Date date) {
        CustomSingleDateAndTimePicker customSingleDateAndTimePicker = this.picker;
        customSingleDateAndTimePicker.notifyListeners();
    }

    @Override
    public void onMonthSelected(WheelMonthPicker wheelMonthPicker, int monthIndex, String monthName) {
        CustomSingleDateAndTimePicker customSingleDateAndTimePicker = this.picker;
        customSingleDateAndTimePicker.notifyListeners();
        // notifyListeners runs first, and only then is the day list rebuilt for the new month, and
        // only if the day-of-month wheel is displayed.
        if (customSingleDateAndTimePicker.displayDaysOfMonth) {
            customSingleDateAndTimePicker.updateDaysOfMonth();
        }
    }

    @Override
    public void onFinishedLoop(WheelDayOfMonthPicker wheelDayOfMonthPicker) {
        CustomSingleDateAndTimePicker customSingleDateAndTimePicker = this.picker;
        // The carry into the month happens only when the month wheel is displayed; otherwise the
        // wrap leaves the other wheels untouched.
        if (customSingleDateAndTimePicker.displayMonth) {
            WheelPicker monthPicker = customSingleDateAndTimePicker.monthPicker;
            // For example, when the day wheel wraps from its last day back to the first, a month
            // at position 4 is scrolled to position 5.
            monthPicker.scrollTo(monthPicker.getCurrentItemPosition() + 1);
            // The new month can have a different length, so the day list is recomputed after the
            // scroll.
            customSingleDateAndTimePicker.updateDaysOfMonth();
        }
    }

    @Override
    public void onFinishedLoop(WheelMinutePicker wheelMinutePicker) {
        CustomSingleDateAndTimePicker customSingleDateAndTimePicker = this.picker;
        WheelPicker hoursPicker = customSingleDateAndTimePicker.hoursPicker;
        // A minute wrap moves the hours wheel from its current position n to n + 1; unlike the day
        // wrap, no display flag guards this carry.
        hoursPicker.scrollTo(hoursPicker.getCurrentItemPosition() + 1);
    }

    @Override
    public void onDayOfMonthSelected(WheelDayOfMonthPicker wheelDayOfMonthPicker, int dayIndex) {
        CustomSingleDateAndTimePicker customSingleDateAndTimePicker = this.picker;
        customSingleDateAndTimePicker.notifyListeners();
    }

    @Override
    public void onHourChanged(WheelHourPicker wheelHourPicker, int hour) {
        CustomSingleDateAndTimePicker customSingleDateAndTimePicker = this.picker;
        customSingleDateAndTimePicker.notifyListeners();
    }

    @Override
    public void onMinuteChanged(WheelMinutePicker wheelMinutePicker, int minutes) {
        CustomSingleDateAndTimePicker customSingleDateAndTimePicker = this.picker;
        customSingleDateAndTimePicker.notifyListeners();
    }

    @Override
    public void onYearSelected(WheelYearPicker wheelYearPicker, int position, int year) {
        CustomSingleDateAndTimePicker customSingleDateAndTimePicker = this.picker;
        customSingleDateAndTimePicker.notifyListeners();
        // A year change can alter February's length, so it needs the same day-list refresh as a
        // month change.
        if (customSingleDateAndTimePicker.displayDaysOfMonth) {
            customSingleDateAndTimePicker.updateDaysOfMonth();
        }
    }

    @Override
    public void onAmPmChanged(WheelAmPmPicker wheelAmPmPicker, boolean isAm) {
        CustomSingleDateAndTimePicker customSingleDateAndTimePicker = this.picker;
        customSingleDateAndTimePicker.notifyListeners();
    }

    @Override
    public void onFinishedLoop(WheelHourPicker wheelHourPicker) {
        CustomSingleDateAndTimePicker customSingleDateAndTimePicker = this.picker;
        WheelPicker daysPicker = customSingleDateAndTimePicker.daysPicker;
        // An hour wrap carries into the days wheel in the same way, one position forward.
        daysPicker.scrollTo(daysPicker.getCurrentItemPosition() + 1);
    }
}
