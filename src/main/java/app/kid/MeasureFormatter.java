/*
 * Turns measurements into display strings, rounded values, ages in months and a BMI status colour.
 * ageInMonths supplies the age axis used by GrowthPercentiles, and getBmiColor chains it with that
 * class's xForY to grade a BMI by percentile. The formatters round first with the same steps
 * roundMeasure applies, then drop decimals for whole values.
 */
package app.kid;

import android.content.Context;

import ba.bilo.app.android.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.math.MathKt;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.Period;
import org.threeten.bp.ZoneId;
import ba.bilo.app.android.model.profile.Kid;
import app.measures.Measure;
import app.measures.Measures;

public final class MeasureFormatter
{
	/**
	 * The birth date is read in epoch seconds and the measure time in epoch milliseconds, and both
	 * are reduced to local dates in the system zone. Whole months come from the Period and
	 * leftover days become a fraction, so 2 months 15 days gives 2 + 15 / 30.4375 ≈ 2.49.
	 */
	public static final float ageInMonths(long millis, Kid kid)
	{
		Instant birthDate = Instant.ofEpochSecond(kid.getBirthDate());
		Instant measuredAt = Instant.ofEpochMilli(millis);
		Period age = Period.between(LocalDateTime.ofInstant(birthDate, ZoneId.systemDefault()).toLocalDate(), LocalDateTime.ofInstant(measuredAt, ZoneId.systemDefault()).toLocalDate());

		// 30.4375 is the average number of days in a month
		return age.toTotalMonths() + age.getDays() / 30.4375f;
	}

	public static final String formatMeasure(double value, Measures.MeasureType type)
	{
		switch (type)
		{
			case Head: return formatHead(value);
			case Bmi: return formatBmi(value);
			case Height: return formatHeight(value);
			case Weight: return formatWeight(value);
		}

		throw new NoWhenBranchMatchedException();
	}

	/**
	 * Returns a colour resource id: grey when no percentile can be found, otherwise the colour of
	 * the percentile's band. Only NaN fails every comparison and so reaches transparent.
	 */
	public static final int getBmiColor(Context context, Kid kid, Measure measure)
	{
		float kidAge = ageInMonths(measure.getMeasuredAtMillis(), kid);
		float kidBmi = (float) measure.getValue();
		Kid.Gender gender = kid.getGenderValue();

		int bmiColor;

		Float percentile = GrowthPercentiles.Interpolator.xForYDefault(GrowthPercentiles.interpolator, context, kidAge, kidBmi, Measures.MeasureType.Bmi, gender, null, 32);
		if (percentile == null)
			bmiColor = R.color.statusGrey;
		else
		{
			float percentileValue = percentile.floatValue();

			if (percentileValue >= 35.0f || percentileValue < 16.0f)
				bmiColor = R.color.statusRed;
			else if (percentileValue < 17.0f && percentileValue >= 16.0f)
				bmiColor = R.color.statusDarkOrange;
			else if (percentileValue < 25.0f && percentileValue >= 17.0f)
				bmiColor = R.color.statusGreen;
			else if (percentileValue < 30.0f && percentileValue >= 25.0f)
				bmiColor = R.color.statusLightOrange;
			else if (percentileValue < 35.0f && percentileValue >= 30.0f)
				bmiColor = R.color.statusDarkOrange;
			else
				bmiColor = R.color.transparent;
		}

		return bmiColor;
	}

	/**
	 * The value is in metres, rounded to 0.005 below 1 m and to 0.01 from 1 m up. Heights of 1 m
	 * and more print in metres and smaller ones in centimetres, for example 0.7349 rounds to 0.735
	 * and prints as 73.5 cm. String.format uses the default locale, so the decimal separator
	 * varies.
	 */
	public static final String formatHeight(double rawValue)
	{
		double value = roundHeight(rawValue);

		if (value >= 1.0)
			return String.format("%.2f m", new Object[]{ value });

		double centimetres = value * 100.0;
		if (value >= 1.0 || centimetres == (int) centimetres)
			return String.format("%d cm", new Object[]{ MathKt.roundToInt(centimetres) });

		return String.format("%.1f cm", new Object[]{ Double.valueOf(centimetres) });
	}

	/**
	 * Kilograms are rounded to 0.01 below 10 and to 0.1 from 10. Non-whole values below 10 print
	 * with three decimals, so 3.456 becomes 3.46 and prints as 3.460 kg.
	 */
	public static final String formatWeight(double rawValue)
	{
		double value = roundWeight(rawValue);

		if (value == (int) value)
			return String.format("%d kg", new Object[]{ MathKt.roundToInt(value) });
		else if (value >= 10.0)
			return String.format("%.1f kg", new Object[]{ Double.valueOf(value) });

		return String.format("%.3f kg", new Object[]{ Double.valueOf(value) });
	}

	/**
	 * Rounds to the nearest 0.1 cm; roundToInt throws IllegalArgumentException on NaN.
	 */
	public static final String formatHead(double rawValue)
	{
		double value = MathKt.roundToInt(rawValue / 0.1) * 0.1;

		if (value == (int) value)
			return String.format("%d cm", new Object[]{ MathKt.roundToInt(value) });

		return String.format("%.1f cm", new Object[]{ Double.valueOf(value) });
	}

	public static final String formatBmi(double rawValue)
	{
		double value = MathKt.roundToInt(rawValue / 0.1) * 0.1;

		if (value == (int) value)
			return String.format("%d", new Object[]{ MathKt.roundToInt(value) });

		return String.format("%.1f", new Object[]{ Double.valueOf(value) });
	}

	public static final double roundHeight(double height)
	{
		return height < 1.0 ? 0.005 * MathKt.roundToInt(height / 0.005) : 0.01 * MathKt.roundToInt(height / 0.01);
	}

	public static final double roundWeight(double weight)
	{
		return weight < 10.0 ? 0.01 * MathKt.roundToInt(weight / 0.01) : 0.1 * MathKt.roundToInt(weight / 0.1);
	}

	/**
	 * Applies the same rounding steps the formatters use, so a rounded value matches what is
	 * displayed.
	 */
	public static final double roundMeasure(double value, Measures.MeasureType type)
	{
		switch (type)
		{
			case Height: return roundHeight(value);
			case Weight: return roundWeight(value);
			case Bmi: return 0.1 * MathKt.roundToInt(value / 0.1);
			case Head: return 0.1 * MathKt.roundToInt(value / 0.1);
		}

		throw new NoWhenBranchMatchedException();
	}
}
