/*
 * Connects chart gestures to the full chart view: while a gesture runs the parent may not
 * intercept touches, and once the chart is loaded, scaling and the end of a gesture refresh its
 * scale while a double tap zooms to the center. Long press, single tap, fling and translate do
 * nothing.
 */
package growth.chart;

import android.view.MotionEvent;

import ba.bilo.app.android.view.measuresChart.MeasuresFullChart;

import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public final class MeasuresChartGestureListener implements OnChartGestureListener
{
    public final MeasuresFullChart chart;

    public MeasuresChartGestureListener(MeasuresFullChart chart){ this.chart = chart; }

    // keep the parent from intercepting touches while a chart gesture runs
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture)
    {
        this.chart.getChart().getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture)
    {
        // Releasing the parent pairs with the block set in onChartGestureStart; without it the
        // parent would stay unable to take touches after the gesture.
        chart.getChart().getParent().requestDisallowInterceptTouchEvent(false);
        if (chart.getLoaded()) chart.updateScale(true, -1.0F);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) { }

    @Override
    public void onChartDoubleTapped(MotionEvent me)
    {
        if (this.chart.getLoaded()) this.chart.zoomToCenter(true);
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) { }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) { }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY)
    {
        if (this.chart.getLoaded()) this.chart.updateScale(true, -1.0F);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) { }
}
