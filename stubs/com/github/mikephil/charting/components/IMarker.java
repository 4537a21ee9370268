// Stand-in for com.github.mikephil.charting.components.IMarker (MPAndroidChart, not on Maven
// Central): what the chart draws at the highlighted point.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

public interface IMarker {
    void draw(Canvas canvas, float posX, float posY);
}
