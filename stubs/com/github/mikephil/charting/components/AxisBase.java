// Stand-in for com.github.mikephil.charting.components.AxisBase (MPAndroidChart, not on Maven
// Central): an axis range, either fixed by the caller or taken from the data, and its line style.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public abstract class AxisBase extends ComponentBase {
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    public float mAxisRange = 0f;
    protected boolean mCustomAxisMin;
    protected boolean mCustomAxisMax;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private boolean drawGridLines = true;
    private float axisLineWidth = 1f;
    private int axisLineColor = Color.GRAY;
    private DashPathEffect axisLineDashPathEffect;

    public void setDrawAxisLine(boolean draw) { drawAxisLine = draw; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setDrawLabels(boolean draw) { drawLabels = draw; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    public void setDrawGridLines(boolean draw) { drawGridLines = draw; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public float getAxisLineWidth() { return axisLineWidth; }
    public void setAxisLineWidth(float width) { axisLineWidth = width; }
    public int getAxisLineColor() { return axisLineColor; }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public void enableAxisLineDashedLine(float lineLength, float spaceLength, float phase) {
        axisLineDashPathEffect = new DashPathEffect(new float[] {lineLength, spaceLength}, phase);
    }
    public DashPathEffect getAxisLineDashPathEffect() { return axisLineDashPathEffect; }

    public float getAxisMinimum() { return mAxisMinimum; }
    public float getAxisMaximum() { return mAxisMaximum; }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    public void resetAxisMinimum() { mCustomAxisMin = false; }
    public void resetAxisMaximum() { mCustomAxisMax = false; }

    /** Takes the data's bounds for each end the caller did not fix. */
    public void calculate(float dataMin, float dataMax) {
        // The library pads each end the caller did not fix by its axis spacing. It also widens a
        // zero range by 1 on each side. Here the data bounds are taken as they are, so data with
        // min equal to max gives an mAxisRange of 0.
        if (!mCustomAxisMin) mAxisMinimum = dataMin;
        if (!mCustomAxisMax) mAxisMaximum = dataMax;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }
}
