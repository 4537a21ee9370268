/*
 * Checks that Measures derives a BMI from a weight by estimating the height at the weight's date
 * from the neighbouring height measures, with the interpolator GrowthPercentiles uses, and that a
 * height added out of order is placed by date.
 */
package app.measures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.kid.GrowthPercentiles;
import ba.bilo.app.android.model.profile.Kid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeasuresTest {
    /**
     * One day in milliseconds, the unit Measure dates use here.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void bmiInterpolatesHeightFromTheNearestMeasuresEvenWhenAddedOutOfOrder() {
        Context context = RuntimeEnvironment.getApplication();
        Kid kid = new Kid();
        kid.setBirthDate(1_577_836_800L); // 2020-01-01, in seconds
        // The kid's birth date is in seconds and measure dates are in milliseconds, hence the
        // factor 1000.
        long born = kid.getBirthDate() * 1000;
        Measure h1 = new Measure(born + 30 * DAY, 0.55, "m");
        Measure h3 = new Measure(born + 90 * DAY, 0.64, "m");
        Measure h5 = new Measure(born + 150 * DAY, 0.66, "m");
        // Heights start with days 30 and 150 only; h3, at day 90, comes in later.
        Measures measures = new Measures(new ArrayList<>(Arrays.asList(h1, h5)), new ArrayList<>(), new ArrayList<>());
        // No height exists on day 60, so this weight's BMI needs an estimated height.
        measures.addMeasure(context, kid, Measures.MeasureType.Weight, new Measure(born + 60 * DAY, 5.5, "kg"));
        measures.addMeasure(context, kid, Measures.MeasureType.Height, h3);

        List<Measure> bmi = measures.getMeasures(context, kid, Measures.MeasureType.Bmi);
        // The expected height is interpolated over all three heights, so the BMI must already see
        // h3; with BMI = weight / height², that is 5.5 / height².
        Double height = GrowthPercentiles.interpolator.interpolateAt(context, born + 60 * DAY, Arrays.asList(h1, h3, h5), Measures.MeasureType.Height, kid);
        assertEquals(1, bmi.size());
        // Flagged as estimated because its height was interpolated, not measured.
        assertTrue(bmi.get(0).getEstimated());
        assertEquals(5.5 / (height * height), bmi.get(0).getValue(), 1e-6);
        // The height list reads h1, h3, h5, though h3 was added last.
        assertEquals(Arrays.asList(h1, h3, h5), measures.getMeasures(context, kid, Measures.MeasureType.Height));
    }
}
