// Stand-in for com.github.mikephil.charting.renderer.LineChartRenderer (MPAndroidChart, not on
// Maven Central): draws each visible line data set as a polyline or cubic curve, with its fill and
// circles, in the chart's value space mapped to pixels.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends LineRadarRenderer {
    protected LineDataProvider mChart;
    protected Path mGenerateFilledPathBuffer = new Path();
    private final Path linePath = new Path();
    private final Path cubicFillPath = new Path();
    private final XBounds xBounds = new XBounds();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        linePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void drawData(Canvas c) {
        if (mChart.getLineData() == null) return;
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) drawDataSet(c, set);
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        xBounds.set(mChart, dataSet);
        float phaseY = mAnimator.getPhaseY();
        linePath.reset();
        Entry first = dataSet.getEntryForIndex(xBounds.min);
        linePath.moveTo(first.getX(), first.getY() * phaseY);
        Entry prev = first;
        // Both bezier modes get the same midpoint control points here, while the library does this
        // only for HORIZONTAL_BEZIER and builds CUBIC_BEZIER from its cubic intensity. STEPPED is
        // drawn as straight segments here, where the library draws steps.
        boolean cubic = dataSet.getMode() == LineDataSet.Mode.CUBIC_BEZIER || dataSet.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER;
        for (int i = xBounds.min + 1; i <= xBounds.min + xBounds.range; i++) {
            Entry cur = dataSet.getEntryForIndex(i);
            if (cubic) {
                float cpx = prev.getX() + (cur.getX() - prev.getX()) / 2f;
                linePath.cubicTo(cpx, prev.getY() * phaseY, cpx, cur.getY() * phaseY, cur.getX(), cur.getY() * phaseY);
            } else {
                linePath.lineTo(cur.getX(), cur.getY() * phaseY);
            }
            prev = cur;
        }
        if (dataSet.isDrawFilledEnabled()) {
            if (cubic) {
                cubicFillPath.reset();
                cubicFillPath.addPath(linePath);
                drawCubicFill(c, dataSet, cubicFillPath, trans, xBounds);
            } else {
                drawLinearFill(c, dataSet, trans, xBounds);
            }
        }
        if (dataSet.getLineWidth() > 0f) {
            trans.pathValueToPixel(linePath);
            linePaint.setColor(dataSet.getColor());
            // The width is converted here because this stub's data set keeps it in dp, while the
            // library's data set already returns pixels.
            linePaint.setStrokeWidth(dpToPx(dataSet.getLineWidth()));
            linePaint.setPathEffect(dataSet.isDashedLineEnabled()
                    ? new DashPathEffect(dataSet.getDashIntervals(), dataSet.getDashPhase()) : null);
            c.drawPath(linePath, linePaint);
        }
        // Circle holes are never drawn here, though the data set keeps that switch, unlike the
        // library, which draws holes in its circles.
        if (dataSet.isDrawCirclesEnabled()) drawCircles(c, dataSet, trans);
    }

    private void drawCircles(Canvas c, ILineDataSet dataSet, Transformer trans) {
        float radius = dpToPx(dataSet.getCircleRadius());
        float[] point = new float[2];
        for (int i = xBounds.min; i <= xBounds.min + xBounds.range; i++) {
            Entry e = dataSet.getEntryForIndex(i);
            point[0] = e.getX();
            point[1] = e.getY() * mAnimator.getPhaseY();
            trans.pointValuesToPixel(point);
            circlePaint.setColor(dataSet.getCircleColor(i));
            c.drawCircle(point[0], point[1], radius, circlePaint);
        }
    }

    /** Closes the curve already in spline down to the fill line, then fills it. */
    protected void drawCubicFill(Canvas c, ILineDataSet dataSet, Path spline, Transformer trans, XBounds bounds) {
        float fillMin = dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart);
        spline.lineTo(dataSet.getEntryForIndex(bounds.min + bounds.range).getX(), fillMin);
        spline.lineTo(dataSet.getEntryForIndex(bounds.min).getX(), fillMin);
        spline.close();
        trans.pathValueToPixel(spline);
        fill(c, dataSet, spline);
    }

    /** Fills between the polyline and the fill line given by the data set's fill formatter. */
    protected void drawLinearFill(Canvas c, ILineDataSet dataSet, Transformer trans, XBounds bounds) {
        Path filled = mGenerateFilledPathBuffer;
        filled.reset();
        float fillMin = dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart);
        float phaseY = mAnimator.getPhaseY();
        Entry first = dataSet.getEntryForIndex(bounds.min);
        filled.moveTo(first.getX(), fillMin);
        Entry last = first;
        for (int i = bounds.min; i <= bounds.min + bounds.range; i++) {
            last = dataSet.getEntryForIndex(i);
            filled.lineTo(last.getX(), last.getY() * phaseY);
        }
        filled.lineTo(last.getX(), fillMin);
        filled.close();
        trans.pathValueToPixel(filled);
        fill(c, dataSet, filled);
    }

    private void fill(Canvas c, ILineDataSet dataSet, Path path) {
        if (dataSet.getFillDrawable() != null) {
            drawFilledPath(c, path, dataSet.getFillDrawable());
        } else {
            drawFilledPath(c, path, dataSet.getFillColor(), dataSet.getFillAlpha());
        }
    }
}
