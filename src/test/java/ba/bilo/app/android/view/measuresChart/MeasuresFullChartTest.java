/*
 * Checks MeasuresFullChart, which plots a kid's measures by age in months, selects a point, and
 * shows its value as text. The first test binds two heights, selects the newest, and reads the
 * chart highlight and the value switcher. It then draws into a bitmap, so drawing with a highlight
 * has to finish. The second test has a measure past the end of the reference data and checks that
 * the intermediate_data line stays sorted by x.
 */
package ba.bilo.app.android.view.measuresChart;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import app.measures.Measure;
import app.measures.Measures.MeasureType;
import ba.bilo.app.android.model.profile.Kid;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeasuresFullChartTest {
  /**
   * Months are 0-based, as in Calendar, so 6 is July.
   */
  static long noon(int y, int m, int d) { Calendar c = Calendar.getInstance(); c.clear(); c.set(y, m, d, 12, 0); return c.getTimeInMillis(); }

  @Test
  public void selectsTheNewestMeasure() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    MeasuresFullChart chart = new MeasuresFullChart(activity, Robolectric.buildAttributeSet().build());
    activity.setContentView(chart);
    chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
    // The chart gets a size before selecting or drawing, since no activity layout pass runs.
    chart.layout(0, 0, 1080, 900);
    Kid kid = new Kid(); kid.setId("k"); kid.setFirstName("Lea"); kid.setBirthDate(noon(2020, 0, 1) / 1000);
    ArrayList<Measure> measures = new ArrayList<>();
    // Born 1 January 2020, these fall at 6 and 12 months.
    measures.add(new Measure(noon(2020, 6, 1), 0.68, "m"));
    measures.add(new Measure(noon(2021, 0, 1), 0.79, "m"));
    chart.bind(kid, MeasureType.Height, false);
    chart.setMeasures(measures, false);
    chart.selectMeasure(measures.size() - 1, false, false, false);

    Highlight h = chart.getChart().getHighlighted();
    // x is the age in months: 12 for the January 2021 measure.
    assertEquals(12f, h.getX(), 0.01f);
    assertEquals(0.79f, h.getY(), 0.001f);
    TextSwitcher value = (TextSwitcher) chart.getBinding().secondSwitcher;
    // The stored 0.79 m is shown as 79 cm.
    assertEquals("79 cm", ((TextView) value.getCurrentView()).getText().toString());
    // Drawing onto an offscreen bitmap runs the chart's drawing code with the highlight set.
    chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 900, android.graphics.Bitmap.Config.ARGB_8888)));
  }

  @Test
  public void estimatedPointsUpToTheReferenceEndStayInAgeOrder() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    MeasuresFullChart chart = new MeasuresFullChart(activity, Robolectric.buildAttributeSet().build());
    activity.setContentView(chart);
    Kid kid = new Kid(); kid.setId("k"); kid.setFirstName("Tom"); kid.setBirthDate(noon(2000, 0, 1) / 1000);
    ArrayList<Measure> measures = new ArrayList<>();
    // 204 months, inside the reference data, then 228 months, past its end at 216.
    measures.add(new Measure(noon(2017, 0, 1), 1.75, "m"));
    measures.add(new Measure(noon(2019, 0, 1), 1.80, "m"));
    chart.bind(kid, MeasureType.Height, false);
    chart.setMeasures(measures, false);

    ILineDataSet line = chart.getChart().getData().getDataSetByLabel("intermediate_data", false);
    // More than three entries means points past the first two measures were added.
    assertTrue(line.getEntryCount() > 3);
    for (int i = 1; i < line.getEntryCount(); i++) {
      // Each x must be no smaller than the previous one.
      assertTrue("entry " + i, line.getEntryForIndex(i - 1).getX() <= line.getEntryForIndex(i).getX());
    }
  }
}
