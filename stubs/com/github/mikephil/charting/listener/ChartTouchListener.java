// Stand-in for com.github.mikephil.charting.listener.ChartTouchListener (MPAndroidChart, not on
// Maven Central): only the gesture kinds that the chart reports to its gesture listener.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture { NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING }
}
