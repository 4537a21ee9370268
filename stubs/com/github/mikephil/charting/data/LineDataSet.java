// Stand-in for com.github.mikephil.charting.data.LineDataSet (MPAndroidChart, not on Maven
// Central): a labelled list of entries (DataSet) with its line drawing style.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private boolean visible = true;
    private boolean highlightEnabled = true;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private Mode mode = Mode.LINEAR;
    private int color = Color.rgb(140, 234, 255);
    private float lineWidth = 2.5f;
    private boolean drawFilled;
    /**
     * This is always 0 here, while the library's default fill formatter picks 0 or an axis limit
     * from the data and the chart.
     */
    private IFillFormatter fillFormatter = (set, provider) -> 0f;
    private Drawable fillDrawable;
    private int fillColor = Color.rgb(140, 234, 255);
    private int fillAlpha = 85;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private boolean drawValues = true;
    /**
     * The library defaults to 8, and its setter ignores radii under 1 and converts to pixels,
     * while this stub keeps any value as given.
     */
    private float circleRadius = 4f;
    private List<Integer> circleColors = Collections.singletonList(Color.rgb(140, 234, 255));
    private float[] dashIntervals;
    private float dashPhase;
    private boolean drawVerticalHighlight = true;
    private boolean drawHorizontalHighlight = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    @Override public boolean isVisible() { return visible; }
    @Override public void setVisible(boolean visible) { this.visible = visible; }
    @Override public boolean isHighlightEnabled() { return highlightEnabled; }
    public void setHighlightEnabled(boolean enabled) { this.highlightEnabled = enabled; }
    @Override public YAxis.AxisDependency getAxisDependency() { return axisDependency; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { this.axisDependency = dependency; }
    @Override public Mode getMode() { return mode; }
    public void setMode(Mode mode) { this.mode = mode; }
    @Override public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    @Override public float getLineWidth() { return lineWidth; }
    /**
     * The width is stored as given, in dp, while the library clamps it to 0..10 and converts it to
     * pixels in this setter.
     */
    public void setLineWidth(float width) { this.lineWidth = width; }
    @Override public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setDrawFilled(boolean filled) { this.drawFilled = filled; }
    @Override public IFillFormatter getFillFormatter() { return fillFormatter; }
    public void setFillFormatter(IFillFormatter formatter) { this.fillFormatter = formatter; }
    @Override public Drawable getFillDrawable() { return fillDrawable; }
    public void setFillDrawable(Drawable drawable) { this.fillDrawable = drawable; }
    @Override public int getFillColor() { return fillColor; }
    @Override public int getFillAlpha() { return fillAlpha; }
    @Override public boolean isDrawCirclesEnabled() { return drawCircles; }
    public void setDrawCircles(boolean draw) { this.drawCircles = draw; }
    public void setDrawCircleHole(boolean draw) { this.drawCircleHole = draw; }
    public void setDrawValues(boolean draw) { this.drawValues = draw; }
    @Override public float getCircleRadius() { return circleRadius; }
    public void setCircleRadius(float radius) { this.circleRadius = radius; }
    @Override public int getCircleColor(int index) { return circleColors.get(index % circleColors.size()); }
    public void setCircleColors(List<Integer> colors) { this.circleColors = new ArrayList<>(colors); }
    public void setCircleColor(int color) { this.circleColors = Collections.singletonList(color); }
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        this.dashIntervals = new float[] {lineLength, spaceLength};
        this.dashPhase = phase;
    }
    @Override public boolean isDashedLineEnabled() { return dashIntervals != null; }
    @Override public float[] getDashIntervals() { return dashIntervals; }
    @Override public float getDashPhase() { return dashPhase; }
    public void setDrawVerticalHighlightIndicator(boolean draw) { this.drawVerticalHighlight = draw; }
    public void setDrawHorizontalHighlightIndicator(boolean draw) { this.drawHorizontalHighlight = draw; }
    @Override public boolean isVerticalHighlightIndicatorEnabled() { return drawVerticalHighlight; }
    @Override public boolean isHorizontalHighlightIndicatorEnabled() { return drawHorizontalHighlight; }
}
