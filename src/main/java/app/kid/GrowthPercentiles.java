/*
 * Converts between a child's growth measurement and its percentile using the percentile curves
 * from GrowthChartData, and estimates a measurement at a time between two recorded ones. Each
 * curve is a LineDataSet over age in months; valueAt interpolates it linearly at an age, and the y
 * of its last entry is read as that curve's percentile. xForY brackets a value between the nearest
 * curves above and below and interpolates a percentile; yForX does the reverse, and both
 * extrapolate from the outermost curves when only one side exists. interpolate chains them: each
 * neighbouring measure becomes a percentile, which is interpolated in age and turned back into a
 * value. No state is kept, and getDataSets is called on every lookup.
 */
package app.kid;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import growth.chart.GrowthChartData;
import ba.bilo.app.android.model.profile.Kid;
import app.measures.Measure;
import app.measures.Measures.MeasureType;

public final class GrowthPercentiles
{
	/**
	 * Interpolator has no fields, so this one shared instance serves every caller.
	 */
	public static final Interpolator interpolator = new Interpolator();

	public static final class Interpolator
	{
		// Uses no excluded legend entries; the passed list and mask are ignored
		public static Float xForYDefault(Interpolator interpolator, Context context, float age, float y, MeasureType measureType,
			Kid.Gender gender, List excludedLegendEntries, int mask)
		{
			return interpolator.xForY(context, age, y, measureType, gender, null);
		}

		// Uses no excluded legend entries; the passed list and mask are ignored
		public static Float yForXDefault(Interpolator interpolator, Context context, float x, float percentile, MeasureType measureType,
			Kid.Gender gender, List excludedLegendEntries, int mask)
		{
			return interpolator.yForX(context, x, percentile, measureType, gender, null);
		}

		/**
		 * Expects measures sorted by ascending measuredAt. Both searches use strict comparisons,
		 * so a measure taken exactly at timestamp is used by neither, and the result is null
		 * unless the timestamp lies strictly inside the measured range.
		 */
		public final Double interpolateAt(Context context, long timestamp, List<Measure> measures, MeasureType measureType, Kid kid)
		{
			// Last measure taken before the timestamp
			Measure before = null;
			ListIterator<Measure> iterator = measures.listIterator(measures.size());
			while (iterator.hasPrevious())
			{
				Measure measure = iterator.previous();
				if (measure.getMeasuredAtMillis() < timestamp)
				{
					before = measure;
					break;
				}
			}

			// First measure taken after the timestamp
			Measure after = null;
			for (Measure measure : measures)
			{
				if (measure.getMeasuredAtMillis() > timestamp)
				{
					after = measure;
					break;
				}
			}

			return interpolate(context, timestamp, before, after, measureType, kid);
		}

		/**
		 * Each neighbouring measure becomes a percentile at its age, the percentile is
		 * interpolated linearly in age, and it is turned back into a value at the timestamp's age.
		 * For example, percentile 40 at 6 months and 60 at 12 months give 40 + (9 − 6) / (12 − 6)
		 * × 20 = 50 at 9 months.
		 */
		public final Double interpolate(Context context, long timestamp, Measure before, Measure after, MeasureType measureType, Kid kid)
		{
			if (before == null || after == null)
				return null;

			Kid.Gender gender = kid.getGenderValue();
			float beforeAge = MeasureFormatter.ageInMonths(before.getMeasuredAtMillis(), kid);
			float afterAge = MeasureFormatter.ageInMonths(after.getMeasuredAtMillis(), kid);
			float timestampAge = MeasureFormatter.ageInMonths(timestamp, kid);
			// Curves that only start after the earlier measure's age are excluded from all three
			// lookups, so every conversion uses the same set of curves.
			ArrayList<String> labelsAfter = labelsAfter(context, gender, measureType, beforeAge);

			float beforeValue = (float) before.getValue();
			float afterValue = (float) after.getValue();
			Float beforePct = xForY(context, beforeAge, beforeValue, measureType, gender, labelsAfter);
			Float afterPct = xForY(context, afterAge, afterValue, measureType, gender, labelsAfter);

			if (beforePct == null || afterPct == null)
				return null;

			Float result = yForX(context, timestampAge,
					beforePct + (timestampAge - beforeAge) / (afterAge - beforeAge) * (afterPct - beforePct),
					measureType, gender, labelsAfter);
			return result != null ? Double.valueOf(result.floatValue()) : null;
		}

		/**
		 * Assumes entries sorted by ascending x. The backward scan finds the nearest entry at or
		 * below x and the forward scan the nearest at or above. For an x outside the curve's range
		 * it returns null, which callers read as the curve having no value there.
		 */
		public final Float valueAt(LineDataSet dataSet, float x)
		{
			// Last entry at or before x
			Entry left = null;
			List<Entry> entries = dataSet.getEntries();
			ListIterator<Entry> iterator = entries.listIterator(entries.size());
			while (iterator.hasPrevious())
			{
				Entry entry = iterator.previous();
				if (entry.getX() <= x)
				{
					left = entry;
					break;
				}
			}

			// First entry at or after x
			Entry right = null;
			for (Entry entry : dataSet.getEntries())
			{
				if (entry.getX() >= x)
				{
					right = entry;
					break;
				}
			}

			if (left == null || right == null)
				return null;
			// When both scans stop on the same entry, its y is returned directly, which avoids
			// dividing by a zero x gap.
			if (left.equals(right))
				return Float.valueOf(left.getY());

			float slope = (right.getY() - left.getY()) / (right.getX() - left.getX());
			// Evaluates the line through the two entries; for example (6, 8) and (12, 10) at x = 9
			// give slope 1/3, intercept 6 and result 9.
			return Float.valueOf(slope * x + (left.getY() - left.getX() * slope));
		}

		/**
		 * Among non-excluded curves that have a value at age, picks the lowest at or above y and
		 * the highest at or below it, then interpolates between their percentiles. For example, y
		 * = 11 between percentile 15 (value 10) and percentile 50 (value 12) gives 15 + (11 − 10)
		 * / 2 × 35 = 32.5. Returns null when no curve has a value at age.
		 */
		public final Float xForY(Context context, float age, float y, MeasureType measureType, Kid.Gender gender,
			List<String> excludedLegendEntries)
		{
			List<LineDataSet> dataSets = GrowthChartData.getDataSets(context, gender, measureType);
			LineDataSet previousDataSet = null;
			LineDataSet nextDataSet = null;
			Float nextValue = null;
			Float previousValue = null;

			for (LineDataSet dataSet : dataSets)
			{
				if (excludedLegendEntries != null && excludedLegendEntries.contains(dataSet.getLabel()))
					continue;

				Float value = valueAt(dataSet, age);
				if (value == null)
					continue;

				// A curve exactly equal to y fills the upper side first, and the else keeps one
				// curve from filling both sides.
				if (value.floatValue() >= y && (nextValue == null || value.floatValue() < nextValue.floatValue()))
				{
					nextValue = value;
					nextDataSet = dataSet;
				}
				else if (value.floatValue() <= y && (previousValue == null || value.floatValue() > previousValue.floatValue()))
				{
					previousValue = value;
					previousDataSet = dataSet;
				}
			}

			if (nextDataSet != null && previousDataSet != null)
			{
				float nextPct = lastValue(nextDataSet);
				float previousPct = lastValue(previousDataSet);

				Float valueDelta = nextValue - previousValue;
				return previousPct + (y - previousValue.floatValue()) / valueDelta.floatValue() * (nextPct - previousPct);
			}

			// Only one side found: extrapolate using the spread between the outermost curves
			if (nextDataSet != null || previousDataSet != null)
			{
				LineDataSet maxDataSet = findMaxSet(dataSets, age, excludedLegendEntries);
				float maxDataSetValue = valueAt(maxDataSet, age).floatValue();
				float maxDataSetPct = lastValue(maxDataSet);
				LineDataSet minDataSet = findMinSet(dataSets, age, excludedLegendEntries);
				float minDataSetValue = valueAt(minDataSet, age).floatValue();
				float minDataSetPct = lastValue(minDataSet);
				float pctRange = maxDataSetPct - minDataSetPct;
				float valueRange = maxDataSetValue - minDataSetValue;

				// Beyond every curve, the distance to the outermost curve is scaled by the
				// outermost percentile-per-value ratio, so results can leave the curves'
				// percentile range. With the lowest curve at percentile 3 (value 10), the highest
				// at 97 (value 20) and y = 9, this gives 3 − 1 / 10 × 94 = −6.4.
				return nextDataSet != null
					? minDataSetPct - (nextValue.floatValue() - y) / valueRange * pctRange
					: maxDataSetPct + (y - previousValue.floatValue()) / valueRange * pctRange;
			}

			return null;
		}

		/**
		 * Inverse of xForY. Here x is the age and the percentile parameter holds the target percentile;
		 * the result is the value at that percentile.
		 */
		public final Float yForX(Context context, float x, float percentile, MeasureType measureType, Kid.Gender gender,
			List<String> excludedLegendEntries)
		{
			// Uses the same bracketing as xForY, but compares curves by their last-entry
			// percentile, counts only curves that have a value at x, and interpolates the value;
			// for example, percentile 32.5 between 15 (value 10) and 50 (value 12) gives 10 + 17.5
			// / 35 × 2 = 11.
			List<LineDataSet> dataSets = GrowthChartData.getDataSets(context, gender, measureType);
			LineDataSet previousDataSet = null;
			LineDataSet nextDataSet = null;
			Float nextPct = null;
			Float previousPct = null;

			for (LineDataSet dataSet : dataSets)
			{
				if (excludedLegendEntries != null && excludedLegendEntries.contains(dataSet.getLabel()))
					continue;

				if (valueAt(dataSet, x) == null)
					continue;

				float pct = lastValue(dataSet);
				if (pct >= percentile && (nextPct == null || pct < nextPct.floatValue()))
				{
					nextPct = Float.valueOf(pct);
					nextDataSet = dataSet;
				}
				else if (pct <= percentile && (previousPct == null || pct > previousPct.floatValue()))
				{
					previousPct = Float.valueOf(pct);
					previousDataSet = dataSet;
				}
			}

			if (nextDataSet != null && previousDataSet != null)
			{
				float nextValue = valueAt(nextDataSet, x).floatValue();
				float previousValue = valueAt(previousDataSet, x).floatValue();
				Float pctDelta = nextPct - previousPct;
				return previousValue + (percentile - previousPct.floatValue()) / pctDelta.floatValue() * (nextValue - previousValue);
			}

			// Only one side found: extrapolate using the spread between the outermost curves
			if (nextDataSet != null || previousDataSet != null)
			{
				LineDataSet maxDataSet = findMaxSet(dataSets, x, excludedLegendEntries);
				float maxDataSetValue = valueAt(maxDataSet, x).floatValue();
				float maxDataSetPct = lastValue(maxDataSet);
				LineDataSet minDataSet = findMinSet(dataSets, x, excludedLegendEntries);
				float minDataSetValue = valueAt(minDataSet, x).floatValue();
				float minDataSetPct = lastValue(minDataSet);
				float valueRange = maxDataSetValue - minDataSetValue;
				float pctRange = maxDataSetPct - minDataSetPct;

				// Outside the curves' percentiles, the value is extrapolated from the lowest or
				// highest curve using the outermost value-per-percentile ratio.
				return nextDataSet != null
					? minDataSetValue - (nextPct.floatValue() - percentile) / pctRange * valueRange
					: maxDataSetValue + (percentile - previousPct.floatValue()) / pctRange * valueRange;
			}

			return null;
		}

		/**
		 * Both conversions treat this last-entry y as the curve's percentile; Kotlin's last throws
		 * NoSuchElementException on an empty curve.
		 */
		public final float lastValue(LineDataSet dataSet)
		{
			Entry last = kotlin.collections.CollectionsKt.last(dataSet.getEntries());
			return last.getY();
		}

		/**
		 * Collects labels of curves whose smallest x exceeds age, that is, curves not yet started
		 * at that age, for use as an exclusion list.
		 */
		public final ArrayList<String> labelsAfter(Context context, Kid.Gender gender, MeasureType measureType, float age)
		{
			List<LineDataSet> dataSets = GrowthChartData.getDataSets(context, gender, measureType);
			ArrayList<String> result = new ArrayList<>();

			for (LineDataSet dataSet : dataSets)
			{
				if (dataSet.getXMin() > age)
					result.add(dataSet.getLabel());
			}

			return result;
		}

		/**
		 * Keeps the first curve on ties and returns null when no non-excluded curve has a value at
		 * age.
		 */
		public final LineDataSet findMaxSet(List<? extends LineDataSet> dataSets, float age, List<String> excludedLegendEntries)
		{
			LineDataSet maxSet = null;
			Float maxValue = null;

			for (LineDataSet dataSet : dataSets)
			{
				if (excludedLegendEntries != null && excludedLegendEntries.contains(dataSet.getLabel()))
					continue;

				Float value = valueAt(dataSet, age);
				if (value == null)
					continue;

				if (maxValue == null || value.floatValue() > maxValue.floatValue())
				{
					maxValue = value;
					maxSet = dataSet;
				}
			}

			return maxSet;
		}

		/**
		 * Mirrors findMaxSet for the lowest value at age.
		 */
		public final LineDataSet findMinSet(List<? extends LineDataSet> dataSets, float age, List<String> excludedLegendEntries)
		{
			LineDataSet minSet = null;
			Float minValue = null;

			for (LineDataSet dataSet : dataSets)
			{
				if (excludedLegendEntries != null && excludedLegendEntries.contains(dataSet.getLabel()))
					continue;

				Float value = valueAt(dataSet, age);
				if (value == null)
					continue;

				if (minValue == null || value.floatValue() < minValue.floatValue())
				{
					minValue = value;
					minSet = dataSet;
				}
			}

			return minSet;
		}
	}
}
