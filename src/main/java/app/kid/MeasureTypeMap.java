/*
 * Fills, once at class load, an array indexed by MeasureType ordinal that maps Height, Weight,
 * Head and Bmi to 1 through 4.
 */
package app.kid;

import app.measures.Measures;

// Ordinal lookup table for switches over MeasureType
public final class MeasureTypeMap
{
	/**
	 * The slot of any other constant stays 0.
	 */
	public static final int[] caseByOrdinal;

	static
	{
		int[] mapping = new int[Measures.MeasureType.values().length];
		mapping[Measures.MeasureType.Height.ordinal()] = 1;
		mapping[Measures.MeasureType.Weight.ordinal()] = 2;
		mapping[Measures.MeasureType.Head.ordinal()] = 3;
		mapping[Measures.MeasureType.Bmi.ordinal()] = 4;
		caseByOrdinal = mapping;
	}
}
