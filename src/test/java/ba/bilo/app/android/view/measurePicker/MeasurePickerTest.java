/*
 * Checks the starting value MeasurePicker picks for a kid's height. The kid is born 1 January
 * 2020, and the value is picked for 1 January 2021, 12 months later. With no measure the picker
 * uses the median at that age; with an earlier measure it uses the value at that age along the
 * same curve as the measure.
 */
package ba.bilo.app.android.view.measurePicker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.measures.Measure;
import app.measures.Measures.MeasureType;
import ba.bilo.app.android.model.profile.Kid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeasurePickerTest {

  static long noonMillis(int year, int month, int day) {
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(year, month, day, 12, 0);
    return calendar.getTimeInMillis();
  }

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final MeasurePicker picker = new MeasurePicker(activity, Robolectric.buildAttributeSet().build());
  private final Kid kid = new Kid();

  {
    kid.setFirstName("Lea");
    // Birth dates are kept in seconds, while measure and pick dates stay in milliseconds.
    kid.setBirthDate(noonMillis(2020, Calendar.JANUARY, 1) / 1000);
  }

  @Test
  public void withoutMeasuresTheMedianAtTheKidsAgeIsPicked() {
    // Both measure arguments are null, so only the kid's age can decide the value, here 0.76 m.
    picker.bindMeasure(MeasureType.Height, kid, noonMillis(2021, Calendar.JANUARY, 1), null, null);

    assertEquals(0.76, picker.getValue(), 1e-9);
  }

  @Test
  public void aPreviousMeasureIsCarriedAlongItsCurveToTheNewAge() {
    // 0.707 m at six months, carried to twelve months, is expected to give 0.79 m, not the 0.76
    // median.
    Measure sixMonths = new Measure(noonMillis(2020, Calendar.JULY, 1), 0.707, "m");

    picker.bindMeasure(MeasureType.Height, kid, noonMillis(2021, Calendar.JANUARY, 1), sixMonths, null);

    assertEquals(0.79, picker.getValue(), 1e-9);
  }
}
