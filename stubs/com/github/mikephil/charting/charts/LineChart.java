// Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart, not on Maven
// Central): a line chart view with a zoomable, draggable x window, y axes fitted to the data, tap
// selection of the nearest point, a marker on the selection and gesture callbacks. It draws simply:
// fills, lines, circles, axis lines and the marker, no labels or legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View implements LineDataProvider {
    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final ChartAnimator animator = new ChartAnimator(a -> postInvalidate());
    private final Transformer leftTransformer = new Transformer();
    private final Transformer rightTransformer = new Transformer();
    private LineChartRenderer renderer;
    private IMarker marker;
    private Highlight highlighted;
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;
    private ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;
    private boolean drawMarkers = true, touchEnabled = true, dragXEnabled = true, dragYEnabled = true;
    private boolean scaleXEnabled = true, scaleYEnabled = true, pinchZoom, doubleTapToZoom = true;
    private boolean highlightPerTap = true, highlightPerDrag = true, deselectPerTap = true;
    private boolean autoScaleMinMax, clipValuesToContent, clipDataToContent = true;
    /**
     * Only setMaxVisibleValueCount writes this, and nothing here reads it. In the library, value
     * labels are hidden once more entries than this are visible; this stub draws no value labels
     * at all.
     */
    private int maxVisibleValueCount = 100;
    private String noDataText = "No chart data available.";
    private final Paint noDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float visibleRangeMin = 0f, visibleRangeMax = Float.MAX_VALUE;
    private float scale = 1f;
    private float viewLeft = -Float.MAX_VALUE;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        renderer = new LineChartRenderer(this, animator, viewPortHandler);
        noDataPaint.setColor(Color.rgb(247, 189, 51));
        noDataPaint.setTextAlign(Paint.Align.CENTER);
        noDataPaint.setTextSize(12f * getResources().getDisplayMetrics().scaledDensity);
        axisPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(Color.rgb(255, 187, 115));
        gestures = new GestureDetector(context, new Gestures());
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestures());
    }

    // Data and components
    public LineData getData() { return data; }
    @Override public LineData getLineData() { return data; }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        syncAxes();
        invalidate();
    }

    public void clearValues() {
        if (data != null) data.clearValues();
        highlighted = null;
        invalidate();
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public ChartAnimator getAnimator() { return animator; }
    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }
    public LineChartRenderer getRenderer() { return renderer; }
    public void setRenderer(LineChartRenderer renderer) { this.renderer = renderer; }
    public IMarker getMarker() { return marker; }
    public void setMarker(IMarker marker) { this.marker = marker; }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? leftTransformer : rightTransformer;
    }

    // Settings
    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; }
    public void setNoDataText(String text) { noDataText = text; }
    public void setNoDataTextColor(int color) { noDataPaint.setColor(color); }
    public void setNoDataTextTypeface(Typeface typeface) { noDataPaint.setTypeface(typeface); }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }
    /** When false, tapping the point that is already selected keeps it selected. */
    public void setHighLightDeselectPerTapEnabled(boolean enabled) { deselectPerTap = enabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }
    public void setHighlightPerDragEnabled(boolean enabled) { highlightPerDrag = enabled; }
    public boolean isDragXEnabled() { return dragXEnabled; }
    public void setDragXEnabled(boolean enabled) { dragXEnabled = enabled; }
    public boolean isDragYEnabled() { return dragYEnabled; }
    /**
     * This flag is only read back by isDragYEnabled. Dragging here moves the x window alone,
     * because the y axes always refit the data. The library can pan on y once y is zoomed in.
     */
    public void setDragYEnabled(boolean enabled) { dragYEnabled = enabled; }
    public boolean isScaleXEnabled() { return scaleXEnabled; }
    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }
    public boolean isScaleYEnabled() { return scaleYEnabled; }
    /**
     * This flag is only read back by isScaleYEnabled. Pinching and double taps here scale x alone,
     * whereas the library also scales y when this is set.
     */
    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }
    public boolean isAutoScaleMinMaxEnabled() { return autoScaleMinMax; }
    public void setAutoScaleMinMaxEnabled(boolean enabled) { autoScaleMinMax = enabled; }
    public void setDrawMarkers(boolean enabled) { drawMarkers = enabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    /**
     * This is stored but never read here. In the library it clips value labels to the content
     * area, and this stub draws none.
     */
    public void setClipValuesToContent(boolean enabled) { clipValuesToContent = enabled; }
    public void setClipDataToContent(boolean enabled) { clipDataToContent = enabled; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { selectionListener = l; }
    public void setOnChartGestureListener(OnChartGestureListener l) { gestureListener = l; }

    public void animateY(int durationMillis) { animator.animateY(durationMillis); }

    // Ranges and the visible window
    private boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    /** Fits each axis end that the caller did not fix to the data (y to the visible x window when auto-scaling). */
    private void syncAxes() {
        if (!hasData()) return;
        xAxis.calculate(data.getXMin(), data.getXMax());
        syncYAxis(axisLeft);
        syncYAxis(axisRight);
    }

    private void syncYAxis(YAxis axis) {
        float low = autoScaleMinMax ? windowLeft() : -Float.MAX_VALUE;
        float high = autoScaleMinMax ? windowLeft() + windowRange() : Float.MAX_VALUE;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getAxisDependency() != axis.getAxisDependency() || !set.isVisible()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() < low || e.getX() > high) continue;
                min = Math.min(min, e.getY());
                max = Math.max(max, e.getY());
            }
        }
        if (min <= max) axis.calculate(min, max);
    }

    public float getXChartMin() { syncAxes(); return xAxis.mAxisMinimum; }
    public float getXChartMax() { syncAxes(); return xAxis.mAxisMaximum; }

    private float fullRange() {
        return Math.abs(xAxis.mAxisMaximum - xAxis.mAxisMinimum);
    }

    private float windowRange() {
        float full = fullRange();
        float range = full / scale;
        float min = Math.max(visibleRangeMin, full / viewPortHandler.getMaxScaleX());
        float max = Math.min(visibleRangeMax, full / viewPortHandler.getMinScaleX());
        return Math.min(full, Math.max(min, Math.min(max, range)));
    }

    private float windowLeft() {
        float left = Math.max(xAxis.mAxisMinimum, viewLeft);
        return Math.min(left, xAxis.mAxisMaximum - windowRange());
    }

    /** Stores the window as clamped, so later zooms start from what is shown. */
    private void applyWindow() {
        float full = fullRange();
        float range = windowRange();
        scale = range == 0f ? 1f : full / range;
        viewLeft = windowLeft();
        invalidate();
    }

    public float getLowestVisibleX() { syncAxes(); return windowLeft(); }
    public float getHighestVisibleX() { syncAxes(); return windowLeft() + windowRange(); }
    public float getVisibleXRange() { return Math.abs(getHighestVisibleX() - getLowestVisibleX()); }

    public void setVisibleXRangeMinimum(float minXRange) { visibleRangeMin = minXRange; syncAxes(); applyWindow(); }
    public void setVisibleXRangeMaximum(float maxXRange) { visibleRangeMax = maxXRange; syncAxes(); applyWindow(); }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleRangeMin = minXRange;
        visibleRangeMax = maxXRange;
        syncAxes();
        scale = maxXRange == 0f ? 1f : fullRange() / maxXRange;
        applyWindow();
    }

    public void moveViewToX(float xValue) {
        syncAxes();
        viewLeft = xValue;
        applyWindow();
    }

    /** Zooms the x window by scaleX around xValue at once; the y axes keep fitting the data. */
    public void zoomAndCenterAnimated(float scaleX, float scaleY, float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        // The scaleY, yValue, axis and duration arguments are ignored. The library zooms y by
        // scaleY as well, and it animates the change over duration instead of jumping.
        syncAxes();
        scale = scale * scaleX;
        viewLeft = xValue - windowRange() / 2f;
        applyWindow();
    }

    /** Zoom jobs run at once here, so none is ever pending. */
    public void clearAllViewportJobs() {
    }

    public void fitScreen() {
        scale = 1f;
        viewLeft = -Float.MAX_VALUE;
        applyWindow();
    }

    public void resetZoom() { fitScreen(); }

    /** No fling runs on its own here; a new touch simply starts from the current window. */
    public void resetTracking() {
        lastGesture = ChartTouchListener.ChartGesture.NONE;
    }

    public void resetViewPortOffsets() { calculateOffsets(); }

    public void calculateOffsets() {
        // This is a fixed margin of 10dp on every side. The library sizes these offsets from the
        // axis labels, legend and description.
        float offset = 10f * getResources().getDisplayMetrics().density;
        viewPortHandler.restrainViewPort(offset, offset, offset, offset, getWidth(), getHeight());
    }

    // Selection
    public Highlight getHighlighted() { return highlighted; }

    public void highlightValue(Highlight highlight) {
        highlighted = highlight;
        invalidate();
    }

    private void prepareTransformers() {
        RectF area = viewPortHandler.getContentRect();
        float left = windowLeft();
        float range = windowRange();
        leftTransformer.prepare(left, range, axisLeft.mAxisMinimum, axisLeft.mAxisRange, area);
        rightTransformer.prepare(left, range, axisRight.mAxisMinimum, axisRight.mAxisRange, area);
    }

    /** Selects the visible point nearest to a tap, as the library does per tap. */
    private void highlightAt(float px, float py) {
        if (!hasData()) return;
        syncAxes();
        calculateOffsets();
        prepareTransformers();
        float best = 500f * getResources().getDisplayMetrics().density;
        Entry bestEntry = null;
        int bestSet = -1;
        float[] point = new float[2];
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSets().get(s);
            if (!set.isVisible() || !set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                point[0] = e.getX();
                point[1] = e.getY();
                getTransformer(set.getAxisDependency()).pointValuesToPixel(point);
                float distance = (float) Math.hypot(point[0] - px, point[1] - py);
                if (distance < best) {
                    best = distance;
                    bestEntry = e;
                    bestSet = s;
                }
            }
        }
        Highlight previous = highlighted;
        if (bestEntry == null || (deselectPerTap && previous != null && previous.getDataSetIndex() == bestSet
                && previous.getX() == bestEntry.getX() && previous.getY() == bestEntry.getY())) {
            highlightValue(null);
            if (selectionListener != null) selectionListener.onNothingSelected();
        } else {
            Highlight h = new Highlight(bestEntry.getX(), bestEntry.getY(), bestSet);
            highlightValue(h);
            if (selectionListener != null) selectionListener.onValueSelected(bestEntry, h);
        }
    }

    // Drawing
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateOffsets();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, noDataPaint);
            return;
        }
        syncAxes();
        calculateOffsets();
        prepareTransformers();
        RectF area = viewPortHandler.getContentRect();
        drawAxisLine(canvas, xAxis, area.left, area.bottom, area.right, area.bottom);
        drawAxisLine(canvas, axisLeft, area.left, area.top, area.left, area.bottom);
        drawAxisLine(canvas, axisRight, area.right, area.top, area.right, area.bottom);
        int save = canvas.save();
        if (clipDataToContent) canvas.clipRect(area);
        renderer.drawData(canvas);
        canvas.restoreToCount(save);
        drawHighlight(canvas, area);
    }

    private void drawAxisLine(Canvas canvas, AxisBase axis, float x1, float y1, float x2, float y2) {
        if (!axis.isEnabled() || !axis.isDrawAxisLineEnabled()) return;
        axisPaint.setColor(axis.getAxisLineColor());
        axisPaint.setStrokeWidth(axis.getAxisLineWidth() * getResources().getDisplayMetrics().density);
        axisPaint.setPathEffect(axis.getAxisLineDashPathEffect());
        canvas.drawLine(x1, y1, x2, y2, axisPaint);
    }

    private void drawHighlight(Canvas canvas, RectF area) {
        Highlight h = highlighted;
        if (h == null || h.getDataSetIndex() < 0 || h.getDataSetIndex() >= data.getDataSetCount()) return;
        ILineDataSet set = data.getDataSets().get(h.getDataSetIndex());
        float[] point = {h.getX(), h.getY() * animator.getPhaseY()};
        getTransformer(set.getAxisDependency()).pointValuesToPixel(point);
        if (set.isVerticalHighlightIndicatorEnabled()) canvas.drawLine(point[0], area.top, point[0], area.bottom, highlightPaint);
        if (set.isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(area.left, point[1], area.right, point[1], highlightPaint);
        // The library calls the marker's refreshContent with the entry and highlight before
        // drawing it. Here only draw is called, so the marker shows whatever content it last had.
        if (drawMarkers && marker != null) marker.draw(canvas, point[0], point[1]);
    }

    // Touch
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastGesture = ChartTouchListener.ChartGesture.NONE;
            if (gestureListener != null) gestureListener.onChartGestureStart(event, lastGesture);
        }
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gestureListener != null) {
            gestureListener.onChartGestureEnd(event, lastGesture);
        }
        return true;
    }

    private final class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
            if (gestureListener != null) gestureListener.onChartSingleTapped(e);
            if (highlightPerTap) highlightAt(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
            if (gestureListener != null) gestureListener.onChartDoubleTapped(e);
            // The library zooms 1.4 times on y too when y scaling is enabled. Here only the x
            // window narrows, by 1.4: a full range of 100 shows about 71.4 after one double tap.
            if (doubleTapToZoom && scaleXEnabled) {
                float[] value = {e.getX(), e.getY()};
                getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(value);
                zoomAndCenterAnimated(1.4f, 1f, value[0], value[1], YAxis.AxisDependency.LEFT, 0);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
            if (gestureListener != null) gestureListener.onChartLongPressed(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!dragXEnabled || scaleGestures.isInProgress()) return false;
            lastGesture = ChartTouchListener.ChartGesture.DRAG;
            float width = viewPortHandler.getContentRect().width();
            if (width > 0f) {
                viewLeft = windowLeft() + distanceX / width * windowRange();
                applyWindow();
            }
            if (highlightPerDrag) highlightAt(e2.getX(), e2.getY());
            if (gestureListener != null) gestureListener.onChartTranslate(e2, -distanceX, -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastGesture = ChartTouchListener.ChartGesture.FLING;
            if (gestureListener != null) gestureListener.onChartFling(e1, e2, velocityX, velocityY);
            return true;
        }
    }

    private final class ScaleGestures extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!scaleXEnabled) return false;
            lastGesture = pinchZoom ? ChartTouchListener.ChartGesture.PINCH_ZOOM : ChartTouchListener.ChartGesture.X_ZOOM;
            float[] focus = {detector.getFocusX(), 0f};
            getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(focus);
            zoomAndCenterAnimated(detector.getScaleFactor(), 1f, focus[0], 0f, YAxis.AxisDependency.LEFT, 0);
            // The library passes the touch event here, but this stub always passes null. Listeners
            // must not rely on the event argument.
            if (gestureListener != null) gestureListener.onChartScale(null, detector.getScaleFactor(), 1f);
            return true;
        }
    }
}
