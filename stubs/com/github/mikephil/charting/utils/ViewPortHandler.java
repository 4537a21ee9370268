// Stand-in for com.github.mikephil.charting.utils.ViewPortHandler (MPAndroidChart, not on Maven
// Central): the drawing area inside the chart view and the allowed zoom factors.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();
    private float minScaleX = 1f, maxScaleX = Float.MAX_VALUE;
    private float minScaleY = 1f, maxScaleY = Float.MAX_VALUE;

    public RectF getContentRect() {
        return contentRect;
    }

    public void restrainViewPort(float left, float top, float right, float bottom, float width, float height) {
        // The clamp keeps the area from inverting when the offsets exceed the size, while the
        // library sets right and bottom without it.
        contentRect.set(left, top, Math.max(left, width - right), Math.max(top, height - bottom));
    }

    /** A minimum under 1 counts as 1; a maximum of 0 leaves zooming in unbounded. */
    public void setMinMaxScaleX(float min, float max) {
        minScaleX = Math.max(1f, min);
        maxScaleX = max == 0f ? Float.MAX_VALUE : max;
    }

    public void setMinMaxScaleY(float min, float max) {
        minScaleY = Math.max(1f, min);
        maxScaleY = max == 0f ? Float.MAX_VALUE : max;
    }

    public float getMinScaleX() { return minScaleX; }
    public float getMaxScaleX() { return maxScaleX; }
    public float getMinScaleY() { return minScaleY; }
    public float getMaxScaleY() { return maxScaleY; }
}
