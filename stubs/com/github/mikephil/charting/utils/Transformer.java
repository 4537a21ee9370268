// Stand-in for com.github.mikephil.charting.utils.Transformer (MPAndroidChart, not on Maven
// Central): maps chart values (x, y) to pixels of the content area.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public class Transformer {
    private final Matrix matrix = new Matrix();

    /** Shows x from xMin over xRange and y from yMin over yRange in the given area. */
    public void prepare(float xMin, float xRange, float yMin, float yRange, RectF area) {
        matrix.reset();
        matrix.postTranslate(-xMin, -yMin);
        // A zero range scales by 1 here, while the library uses 0. No zoom or pan matrix is
        // applied here, unlike in the library.
        matrix.postScale(xRange == 0f ? 1f : area.width() / xRange, yRange == 0f ? 1f : -area.height() / yRange);
        matrix.postTranslate(area.left, area.bottom);
    }

    public void pathValueToPixel(Path path) {
        path.transform(matrix);
    }

    public void pointValuesToPixel(float[] points) {
        matrix.mapPoints(points);
    }

    public void pixelsToValue(float[] pixels) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        inverse.mapPoints(pixels);
    }
}
