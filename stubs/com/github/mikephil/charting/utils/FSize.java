// Stand-in for com.github.mikephil.charting.utils.FSize (MPAndroidChart, not on Maven Central).
package com.github.mikephil.charting.utils;

public final class FSize {
    public float width;
    public float height;
}
