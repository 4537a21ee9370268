/*
 * Maps enum ordinals of Kid.Gender and Measures.MeasureType to fixed case numbers starting at 1,
 * so a switch on these numbers does not depend on the order the constants are declared in.
 */
package growth.chart;

import app.measures.Measures;

import ba.bilo.app.android.model.profile.Kid;

// Ordinal lookup tables for switches over Kid.Gender and Measures.MeasureType
public final class MeasuresTypeSwitchMap
{
    public static final int[] GENDER_CASES;
    public static final int[] MEASURE_TYPE_CASES;

    static{
        // Arrays are sized from values(), so any constant without a mapping reads as 0, which
        // matches no case.
        int[] genderMapping = new int[Kid.Gender.values().length];
        genderMapping[Kid.Gender.Male.ordinal()] = 1;
        genderMapping[Kid.Gender.Female.ordinal()] = 2;
        GENDER_CASES = genderMapping;
        int[] typeMapping = new int[Measures.MeasureType.values().length];
        typeMapping[Measures.MeasureType.Height.ordinal()] = 1;
        typeMapping[Measures.MeasureType.Weight.ordinal()] = 2;
        typeMapping[Measures.MeasureType.Head.ordinal()] = 3;
        typeMapping[Measures.MeasureType.Bmi.ordinal()] = 4;
        MEASURE_TYPE_CASES = typeMapping;
    }
}
