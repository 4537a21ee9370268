/*
 * Checks how CustomSingleDateAndTimePicker keeps its date valid while a wheel is scrolled. Each
 * test sets dates, records every date its listeners report, scrolls one wheel, and then compares
 * the last reported date and getDate() with the expected date.
 */
package ba.bilo.app.android.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CustomSingleDateAndTimePickerTest {

  static Date noon(int year, int month, int day) {
    Calendar calendar = Calendar.getInstance();
    // clear() zeroes the seconds and milliseconds as well, so two calls with the same arguments
    // give equal Dates.
    calendar.clear();
    calendar.set(year, month, day, 12, 0);
    return calendar.getTime();
  }

  private final CustomSingleDateAndTimePicker picker = new CustomSingleDateAndTimePicker(
      Robolectric.buildActivity(Activity.class).setup().get(), null);
  private final List<Date> reported = new ArrayList<>();

  @Test
  public void aDateScrolledPastTheMaximumComesBackToIt() {
    picker.setMinDate(noon(2020, Calendar.JANUARY, 10));
    picker.setMaxDate(noon(2020, Calendar.MARCH, 5));
    picker.setDefaultDate(noon(2020, Calendar.FEBRUARY, 15));
    picker.listeners.add((displayed, date) -> reported.add(date));

    // From February, two months on is April, past the March 5 maximum, so the picker has to pull
    // the date back to the maximum and report it.
    picker.monthPicker.scrollTo(picker.monthPicker.getCurrentItemPosition() + 2);

    assertEquals(noon(2020, Calendar.MARCH, 5), reported.get(reported.size() - 1));
    assertEquals(noon(2020, Calendar.MARCH, 5), picker.getDate());
  }

  @Test
  public void theDayWheelWrappingPastTheMonthEndMovesToTheNextMonth() {
    picker.setDefaultDate(noon(2020, Calendar.JANUARY, 31));
    picker.listeners.add((displayed, date) -> reported.add(date));

    // January's days fill positions 0 to 30, so position 31 is one past the 31st; the test expects
    // that to become February 1.
    picker.dayOfMonthPicker.scrollTo(31);

    assertEquals(noon(2020, Calendar.FEBRUARY, 1), picker.getDate());
    assertEquals(noon(2020, Calendar.FEBRUARY, 1), reported.get(reported.size() - 1));
  }
}
