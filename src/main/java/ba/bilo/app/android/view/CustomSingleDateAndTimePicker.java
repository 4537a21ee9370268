/*
 * Is a date-only wheel picker built from the date and time picker library's wheels. The
 * constructor adds seven wheels, shows the first three and gives each wheel event a numbered
 * DatePickerListener, then selects the current date. getDate reads the wheels into a Date.
 * notifyListeners pulls that Date inside minDate and maxDate, moves the wheels if it had to, and
 * sends the formatted and raw date to every listener. setMinDate and setMaxDate also narrow the
 * year wheel.
 */
package ba.bilo.app.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.kid.addmenu.DatePickerListener;

import com.github.florent37.singledateandtimepicker.widget.WheelAmPmPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelDayOfMonthPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelDayPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelHourPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelMinutePicker;
import com.github.florent37.singledateandtimepicker.widget.WheelMonthPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelYearPicker;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date picker on day-of-month, month and year wheels. Every wheel change goes through
 * DatePickerListener to notifyListeners, which keeps the date between the min and max dates and
 * tells the listeners. The time of day is the one of the default date.
 */
public final class CustomSingleDateAndTimePicker extends LinearLayout {

  /**
   * Receives the date formatted in the default locale's long style, along with the Date itself.
   */
  public interface OnDateChangedListener {
    void onDateChanged(String displayed, Date date);
  }

  /**
   * This list is public and mutable. notifyListeners iterates over a copy of it.
   */
  public final List<OnDateChangedListener> listeners = new ArrayList<>();
  public boolean displayDaysOfMonth = true;
  public boolean displayMonth = true;
  public final WheelDayOfMonthPicker dayOfMonthPicker;
  public final WheelMonthPicker monthPicker;
  public final WheelYearPicker yearPicker;
  public final WheelDayPicker daysPicker;
  public final WheelHourPicker hoursPicker;
  public final WheelMinutePicker minutesPicker;
  public final WheelAmPmPicker amPmPicker;
  private Date minDate;
  private Date maxDate;
  private final Calendar defaultDate = Calendar.getInstance();

  public CustomSingleDateAndTimePicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    dayOfMonthPicker = new WheelDayOfMonthPicker(context, null);
    monthPicker = new WheelMonthPicker(context, null);
    yearPicker = new WheelYearPicker(context, null);
    daysPicker = new WheelDayPicker(context, null);
    hoursPicker = new WheelHourPicker(context, null);
    minutesPicker = new WheelMinutePicker(context, null);
    amPmPicker = new WheelAmPmPicker(context, null);
    // 180 dp turned into pixels: at density 2.0 this is 360 px.
    int wheelHeight = Math.round(180 * getResources().getDisplayMetrics().density);
    View[] wheels = {dayOfMonthPicker, monthPicker, yearPicker, daysPicker, hoursPicker, minutesPicker, amPmPicker};
    for (int i = 0; i < wheels.length; i++) {
      // Width 0 with a weight lets the month wheel take twice the share of each other visible
      // wheel.
      addView(wheels[i], new LayoutParams(0, wheelHeight, i == 1 ? 2f : 1f));
      // Only the date wheels are shown; the time wheels keep the default date's time.
      wheels[i].setVisibility(i < 3 ? VISIBLE : GONE);
    }
    // Each wheel event gets its own DatePickerListener numbered 0 to 9. The numbers are passed
    // through as given.
    dayOfMonthPicker.setDayOfMonthSelectedListener(new DatePickerListener(this, 0));
    dayOfMonthPicker.setOnFinishedLoopListener(new DatePickerListener(this, 1));
    monthPicker.setOnMonthSelectedListener(new DatePickerListener(this, 2));
    yearPicker.setOnYearSelectedListener(new DatePickerListener(this, 3));
    daysPicker.setOnDaySelectedListener(new DatePickerListener(this, 4));
    hoursPicker.setOnHourChangedListener(new DatePickerListener(this, 5));
    hoursPicker.setOnFinishedLoopListener(new DatePickerListener(this, 6));
    minutesPicker.setOnMinuteChangedListener(new DatePickerListener(this, 7));
    minutesPicker.setOnFinishedLoopListener(new DatePickerListener(this, 8));
    amPmPicker.setAmPmListener(new DatePickerListener(this, 9));
    // The year range is set before the first selection so that the current year is on the wheel.
    updateYears();
    // defaultDate is still the creation time here, so the picker starts on today.
    select(defaultDate);
  }

  public Date getMinDate() {
    return minDate;
  }

  public void setMinDate(Date date) {
    minDate = date;
    // Narrows the year wheel to the new bound. The wheels are not moved until the next
    // notifyListeners.
    updateYears();
  }

  public Date getMaxDate() {
    return maxDate;
  }

  public void setMaxDate(Date date) {
    maxDate = date;
    updateYears();
  }

  /** Shows the date without telling the listeners. */
  public void setDefaultDate(Date date) {
    defaultDate.setTime(date);
    select(defaultDate);
  }

  /** The shown day, month and year at the shown hour and minute, with the default date's seconds. */
  public Date getDate() {
    // The clone keeps the default date's seconds and milliseconds; every other field is
    // overwritten below.
    Calendar calendar = (Calendar) defaultDate.clone();
    // Setting day 1 first stops the month change from rolling over. For example, with a default
    // date of 31 January, setting February would otherwise give 3 March.
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    calendar.set(Calendar.YEAR, yearPicker.getCurrentYear());
    calendar.set(Calendar.MONTH, monthPicker.getCurrentMonth());
    // Caps a day the wheel still shows past the month's end: 31 in February 2023 becomes 28.
    calendar.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonthPicker.getCurrentDay(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    calendar.set(Calendar.HOUR_OF_DAY, hoursPicker.getCurrentHour());
    calendar.set(Calendar.MINUTE, minutesPicker.getCurrentMinute());
    return calendar.getTime();
  }

  /** Moves the wheels back inside the min and max dates, then tells every listener the date. */
  public void notifyListeners() {
    Date date = getDate();
    // Only one bound can apply at a time: the minimum is checked first, and the maximum only if
    // the date is not below it.
    if (minDate != null && date.before(minDate)) {
      date = minDate;
    } else if (maxDate != null && date.after(maxDate)) {
      date = maxDate;
    }
    // The date is compared with a fresh read of the wheels, so the wheels move only when a bound
    // clipped the date.
    if (!date.equals(getDate())) {
      Calendar bounded = Calendar.getInstance();
      bounded.setTime(date);
      select(bounded);
    }
    String displayed = DateFormat.getDateInstance(DateFormat.LONG).format(date);
    // Iterating over a copy lets a listener add or remove listeners during the callback without a
    // ConcurrentModificationException.
    for (OnDateChangedListener listener : new ArrayList<>(listeners)) {
      listener.onDateChanged(displayed, date);
    }
  }

  /** Lists as many days as the shown month of the shown year has. */
  public void updateDaysOfMonth() {
    // clear() drops the current time fields, so only the year and month decide the count: February
    // 2024 gives 29.
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(yearPicker.getCurrentYear(), monthPicker.getCurrentMonth(), 1);
    dayOfMonthPicker.setDaysInMonth(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
  }

  private void updateYears() {
    // Without a bound, the wheel runs 100 years either side of the current year: in 2024, that is
    // 1924 to 2124.
    int thisYear = Calendar.getInstance().get(Calendar.YEAR);
    yearPicker.setYearRange(yearOf(minDate, thisYear - 100), yearOf(maxDate, thisYear + 100));
  }

  private static int yearOf(Date date, int fallback) {
    if (date == null) return fallback;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    return calendar.get(Calendar.YEAR);
  }

  /**
   * The order matters: year and month are set first so that updateDaysOfMonth counts the right
   * month before the day is chosen. The day position is zero-based, hence the minus one.
   */
  private void select(Calendar calendar) {
    yearPicker.selectYear(calendar.get(Calendar.YEAR));
    monthPicker.setSelectedItemPosition(calendar.get(Calendar.MONTH));
    updateDaysOfMonth();
    dayOfMonthPicker.setSelectedItemPosition(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    // The hidden hour and minute wheels carry the time that getDate reads back.
    hoursPicker.setSelectedItemPosition(calendar.get(Calendar.HOUR_OF_DAY));
    minutesPicker.setSelectedItemPosition(calendar.get(Calendar.MINUTE));
  }
}
