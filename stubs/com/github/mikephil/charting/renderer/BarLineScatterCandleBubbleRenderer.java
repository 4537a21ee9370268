// Stand-in for com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer
// (MPAndroidChart, not on Maven Central): the renderer base holding the animator, the view port and
// the visible index bounds of a data set.
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineScatterCandleBubbleRenderer {
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;

    protected BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
    }

    public abstract void drawData(Canvas c);

    protected static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Indices of the first and last entry drawn: the visible ones plus one neighbour each side. */
    public static class XBounds {
        public int min;
        public int max;
        public int range;

        public void set(LineDataProvider chart, ILineDataSet dataSet) {
            float low = chart.getLowestVisibleX();
            float high = chart.getHighestVisibleX();
            int count = dataSet.getEntryCount();
            min = 0;
            max = count - 1;
            for (int i = 0; i < count; i++) {
                float x = dataSet.getEntryForIndex(i).getX();
                if (x <= low) min = i;
                if (x >= high) {
                    max = i;
                    break;
                }
            }
            // The library multiplies this range by the animator's x phase, while this stub ignores
            // that phase, so an x animation never shortens the drawn lines.
            range = Math.max(0, max - min);
        }
    }
}
