/*
 * Shows a child's measures on a line chart over reference curve bands for the chosen measure type,
 * and lets the user pick a measure while the visible age window follows it. bind stores the kid
 * and type and wires the buttons. setMeasures then rebuilds the chart data: the reference sets
 * from GrowthChartData, a "data" set with one entry per measure, and an "intermediate_data" set
 * that adds estimated points between neighbouring measures. setStyle then styles every set by its
 * label. selectMeasure updates the three text switchers, moves or zooms the viewport, refreshes
 * the scale label through updateScale and highlights the point; chart taps come back into it
 * through ValueSelectionListener. setMeasures reads kid and measuresType, which bind assigns, and
 * selectMeasure reads the lateinit measures, so the order is bind, then setMeasures, then
 * selectMeasure.
 */
package ba.bilo.app.android.view.measuresChart

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings

import ba.bilo.app.android.R
import ba.bilo.app.android.activities.kid.measures.MeasuresActivity
import ba.bilo.app.android.activities.kid.measures.MeasuresChartActivity

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerImage
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import app.ui.binding.ReportBinding

import growth.chart.BoundaryFillFormatter
import growth.chart.FilledLineChartRenderer
import growth.chart.GrowthChartData
import growth.chart.MeasuresChartBase
import growth.chart.MeasuresChartClickListener
import growth.chart.MeasuresChartGestureListener
import growth.chart.MeasuresOptionsPopup

import kotlin.math.roundToInt
import kotlin.math.roundToLong

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.ui.listeners.ClickHandler

import app.measures.Measure
import app.measures.Measures.MeasureType

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.Period
import org.threeten.bp.ZoneId

import ba.bilo.app.android.model.profile.Kid

import app.kid.GrowthPercentiles
import app.kid.KidAgeFormatter
import app.kid.MeasureFormatter

/**
 * A compound view that inflates its own layout and builds its binding by hand in init, then drives
 * the LineChart held in that binding.
 */
class MeasuresFullChart(
        context: Context,
        attrs: AttributeSet
) : MeasuresChartBase(context, attrs) {
    /**
     * Read through the binding on every access, so it is usable only after init has assigned
     * binding.
     */
    val chart: LineChart
        get() = binding.rightButton as LineChart

    /**
     * Used only by updateScale, which launches the short vibration on a background dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * The nullable cast means that a device without the service gives null, and updateScale then
     * skips vibrating.
     */
    private val vibrator: Vibrator? = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    private var lastVisibleRange: Long = -1L

    /**
     * Notified with the measure position when the user taps a point or clears the selection.
     */
    private var selectionListener: OnMeasureSelectedListener? = null
    /**
     * A 20×20 marker shifted by half its size in each direction, so the image is centred on the
     * highlighted point rather than hanging off its corner.
     */
    private val marker: MarkerImage = MarkerImage(context, R.drawable.ic_graph_marker).also {
        it.size.width = 20f
        it.size.height = 20f
        it.setOffset(-it.size.width / 2f, -it.size.height / 2f)
    }
    /**
     * Same size and centring as marker; setMarker uses it only for estimated BMI measures.
     */
    private val estimatedMarker: MarkerImage = MarkerImage(context, R.drawable.ic_graph_marker_estimated).also {
        it.size.width = 20f
        it.size.height = 20f
        it.setOffset(-it.size.width / 2f, -it.size.height / 2f)
    }

    /**
     * Assigned once in init from views found by ID; every other member reaches the chart and the
     * text views through it.
     */
    val binding: ReportBinding

    companion object {
        /** Redraws the scale label for the chart's current x range. */
        @JvmStatic
        fun refreshScale(chart: MeasuresFullChart) = chart.updateScale(true, chart.chart.xAxis.mAxisRange)
    }

    /** The two data sets drawn from the measures: the points themselves and the estimated line. */
    private enum class DataSetStyle { Measures, SmoothMeasures }

    /**
     * Centres on the middle of the full axis spans, min plus half the range, so an x axis from 0
     * with range 60 gives xCenter 30. It then asks the chart to zoom by 0.95 on both axes around
     * that point, animated over 1000 ms on the right axis.
     */
    fun zoomToCenter(fromGesture: Boolean) {
        if (fromGesture) {
            // A synthetic touch-down is sent to the chart before the programmatic zoom starts.
            simulateTap()
        }
        val xMin = chart.xAxis.axisMinimum
        val xRange = chart.xAxis.mAxisRange/2f
        val xCenter = xRange + xMin

        val yMin = chart.axisRight.axisMinimum
        val yRange = chart.axisRight.mAxisRange/2f
        val yCenter = yRange + yMin
        chart.zoomAndCenterAnimated(0.95f, 0.95f, xCenter, yCenter, YAxis.AxisDependency.RIGHT, 1000)
        // Passes true so updateScale may vibrate if the rounded month span changed.
        val centerRunnable = Runnable { updateScale(true, chart.xAxis.mAxisRange) }
        // On the gesture path the scale label waits 100 ms after the zoom starts. Otherwise it
        // updates right away.
        if (fromGesture) {
            chart.postDelayed(centerRunnable, 100)
        } else {
            centerRunnable.run()
        }
    }

    /**
     * position indexes measures, so it must be within 0..lastIndex. Only BMI measures flagged
     * estimated get the estimated marker; every other case uses the plain one.
     */
    private fun setMarker(position: Int) {
        val selectedMarker = if (measuresType == MeasureType.Bmi && measures[position].estimated) {
            estimatedMarker
        } else {
            marker
        }
        chart.marker = selectedMarker
    }

    /**
     * Finds the set by the label that setMeasures gave it. The cast throws if that label is
     * absent, so this must run only after setMeasures has added both sets. Both styles put the set
     * on the right axis, drawn linearly with no values and no highlight lines.
     */
    private fun setMeasuresDataSetStyle(type: DataSetStyle) {
        val blue = ContextCompat.getColor(context, R.color.blue)
        val dataSetLabel = when (type) {
            DataSetStyle.SmoothMeasures -> "intermediate_data"
            DataSetStyle.Measures -> "data"
        }
        val dataSet = chart.data.getDataSetByLabel(dataSetLabel, false) as LineDataSet
        dataSet.axisDependency = YAxis.AxisDependency.RIGHT
        dataSet.mode = LineDataSet.Mode.LINEAR
        dataSet.setDrawCircleHole(false)
        dataSet.setDrawValues(false)
        dataSet.setDrawHorizontalHighlightIndicator(false)
        dataSet.setDrawVerticalHighlightIndicator(false)

        when(type) {
            // The estimated path is drawn as a plain 2px blue line without circles. Highlighting
            // is off so taps resolve to the real points in "data".
            DataSetStyle.SmoothMeasures -> {
                dataSet.color = blue
                dataSet.lineWidth = 2f
                dataSet.isHighlightEnabled = false
                dataSet.setDrawCircles(false)
            }
            // The real points get a transparent zero-width line, so only their circles show.
            DataSetStyle.Measures -> {
                dataSet.color = ContextCompat.getColor(context, R.color.transparent)
                // Circle colours are listed in measures order, which matches the entry order of
                // "data", so each circle takes the colour of its own measure.
                if (measures.any{ it.estimated }) {
                    val estimatedColor = ContextCompat.getColor(context, R.color.estimated_measure)
                    val circleColors = measures.map{ if (it.estimated) estimatedColor else blue }
                    dataSet.setCircleColors(circleColors)
                } else {
                    dataSet.setCircleColor(blue)
                }
                dataSet.lineWidth = 0f
                dataSet.circleRadius = 3f
            }
        }
    }

    /**
     * Inflates the layout into this view and looks up each required child. A missing ID throws a
     * NullPointerException naming that resource, before any partial binding exists.
     */
    init {
        inflate(context, R.layout.layout_measures_chart, this)
        // Builds the exception message from the resource name, so the failure names the layout
        // entry that is missing.
        fun missingView(id: Int) =
                NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        val btnFullscreen = ViewBindings.findChildViewById<ImageView>(this, R.id.btn_fullscreen)
                ?: throw missingView(R.id.btn_fullscreen)
        val btnLegend = ViewBindings.findChildViewById<ImageView>(this, R.id.btn_legend)
                ?: throw missingView(R.id.btn_legend)
        val lineChart = ViewBindings.findChildViewById<LineChart>(this, R.id.chart)
                ?: throw missingView(R.id.chart)
        val imgChartEmpty = ViewBindings.findChildViewById<ImageView>(this, R.id.img_chart_empty)
                ?: throw missingView(R.id.img_chart_empty)
        val llGraphTitle = ViewBindings.findChildViewById<LinearLayout>(this, R.id.ll_graph_title)
                ?: throw missingView(R.id.ll_graph_title)
        val llScale = ViewBindings.findChildViewById<LinearLayout>(this, R.id.ll_scale)
                ?: throw missingView(R.id.ll_scale)
        val tvGraphPointAge = ViewBindings.findChildViewById<TextSwitcher>(this, R.id.tv_graph_point_age)
                ?: throw missingView(R.id.tv_graph_point_age)
        val tvGraphPointDate = ViewBindings.findChildViewById<TextSwitcher>(this, R.id.tv_graph_point_date)
                ?: throw missingView(R.id.tv_graph_point_date)
        val tvGraphPointMeasure = ViewBindings.findChildViewById<TextSwitcher>(this, R.id.tv_graph_point_measure)
                ?: throw missingView(R.id.tv_graph_point_measure)
        val tvScale = ViewBindings.findChildViewById<TextView>(this, R.id.tv_scale)
                ?: throw missingView(R.id.tv_scale)
        // The argument order must match ReportBinding's constructor. The members used later, such
        // as rightButton as the chart, come from that mapping.
        binding = ReportBinding(
                this,
                btnFullscreen,
                btnLegend,
                lineChart,
                imgChartEmpty,
                llGraphTitle,
                llScale,
                tvGraphPointAge,
                tvGraphPointDate,
                tvGraphPointMeasure,
                tvScale
        )
        chart.also {
            // Starting with an empty LineData keeps the later uses of chart.data valid before any
            // measures arrive.
            it.data = LineData()
            // The gesture listener gets this view, so gestures can call back into members such as
            // zoomToCenter and updateScale.
            it.setOnChartGestureListener(MeasuresChartGestureListener(this))
        }
    }

    /**
     * Must run after the data sets are added, because the x axis maximum is read from chart.data.
     * Dragging and zooming are limited to the x axis, auto scale refits y to the visible part, and
     * a point is selected only by a tap, not by dragging.
     */
    private fun setReferenceChartStyle(axisColor: Int) {
        chart.renderer = FilledLineChartRenderer(chart, chart.animator, chart.viewPortHandler)

        chart.isDragXEnabled = true
        chart.isScaleXEnabled = true
        chart.isDragYEnabled = false
        chart.isScaleYEnabled = false

        chart.isAutoScaleMinMaxEnabled = true
        chart.setHighlightPerDragEnabled(false)
        chart.setHighlightPerTapEnabled(true)

        // The right axis, which every data set depends on, is drawn as a dashed 2px line without
        // labels or grid.
        chart.axisRight.apply {
            setDrawLabels(false)
            setDrawGridLines(false)
            axisLineWidth = 2f
            axisLineColor = axisColor
            enableAxisLineDashedLine(8f, 6f, 5f)
        }
        chart.xAxis.apply {
            axisMinimum = 0f
            axisMaximum = chart.data.xMax
        }
        // The visible x span can shrink to one month and grow to the whole chart span, so zooming
        // out stops at the full data range.
        chart.apply {
            setVisibleXRangeMinimum(1f)
            setVisibleXRangeMaximum(xChartMax - xChartMin)
        }
    }

    /**
     * Returns early when no data set exists; setMeasures calls this only after adding sets, so an
     * empty measures list never gets here.
     */
    private fun setStyle(animate: Boolean) {
        if (chart.data == null || chart.data.dataSetCount == 0) return

        val axisColor = ContextCompat.getColor(context, R.color.blue03)
        // setupChart runs first and the styling below follows it, so the per-set settings here are
        // applied last.
        setupChart(chart, animate)
        setReferenceChartStyle(axisColor)

        // Both calls depend on the "data" and "intermediate_data" sets that setMeasures adds just
        // before calling this.
        setMeasuresDataSetStyle(DataSetStyle.Measures)
        setMeasuresDataSetStyle(DataSetStyle.SmoothMeasures)

        // Each type's labels must exist among the reference sets for that type, or the casts in
        // styleBand and styleLine throw. Bands are top/bottom label pairs: outer bands in yellow
        // and the middle band in light yellow, with single reference lines drawn over them.
        when (measuresType) {
            MeasureType.Height, MeasureType.Head -> {
                styleBand(context, chart, "+3 \u03b1", "+2 \u03b1", R.color.yellow)
                styleBand(context, chart, "+2 \u03b1", "-2 \u03b1", R.color.lightYellow)
                styleBand(context, chart, "-2 \u03b1", "-3 \u03b1", R.color.yellow)

                styleLine(context, chart, "+1 \u03b1", R.color.blue03, true)
                styleLine(context, chart, "M", R.color.blue03, false)
                styleLine(context, chart, "-1 \u03b1", R.color.blue03, true)

                // The lowest boundary set is hidden after styling; it is still held as the lower
                // edge by the fill formatter of the band above it.
                chart.data.getDataSetByLabel("-3 \u03b1", false).isVisible = false
            }
            MeasureType.Weight -> {
                styleBand(context, chart, "99%", "97%", R.color.yellow)
                styleBand(context, chart, "97%", "3%", R.color.lightYellow)
                styleBand(context, chart, "3%", "1%", R.color.yellow)

                styleLine(context, chart, "90%", R.color.blue03, true)
                styleLine(context, chart, "75%", R.color.blue03, true)
                styleLine(context, chart, "M (50%)", R.color.blue03, false)
                styleLine(context, chart, "25%", R.color.blue03, true)
                styleLine(context, chart, "10%", R.color.blue03, true)

                chart.data.getDataSetByLabel("1%", false).isVisible = false
            }
            MeasureType.Bmi -> {
                styleBand(context, chart, "IOTF 35", "IOTF 25", R.color.yellow)
                styleBand(context, chart, "IOTF 25", "IOTF 17", R.color.lightYellow)
                styleBand(context, chart, "IOTF 17", "IOTF 16", R.color.yellow)

                styleLine(context, chart, "IOTF 30", R.color.blue03, true)
                styleLine(context, chart, "IOTF 18.5", R.color.blue03, true)

                chart.data.getDataSetByLabel("IOTF 16", false).isVisible = false
            }
            else -> {}
        }
        // Converts 10 and 5 density-independent units to pixels; at density 2 that is 20 px and 10
        // px.
        val paddingHorizontal = (10 * context.resources.displayMetrics.density).roundToInt()
        val paddingVertical = (5 * context.resources.displayMetrics.density).roundToInt()
        // Only for BMI, every child TextView of the measure switcher gets white 22sp text on a
        // rounded background. selectMeasure later tints that background with the colour for each
        // BMI value.
        if (measuresType == MeasureType.Bmi) {
            (binding.secondSwitcher as TextSwitcher).run {
                for (i in 0 until childCount) {
                    (getChildAt(i) as TextView).run {
                        setTextColor(ContextCompat.getColor(this@MeasuresFullChart.context, R.color.white))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                        setBackgroundResource(R.drawable.background_rounded_text)
                        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
                    }
                }
            }
        }
    }

    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface OnMeasureSelectedListener {
        fun onMeasureSelected(position: Int)
    }

    fun setSelectionListener(selectionListener: OnMeasureSelectedListener) {
        this.selectionListener = selectionListener
    }

    /**
     * Assigned only by setMeasures. Reading it earlier, as setMarker or selectMeasure do, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var measures: ArrayList<Measure>
        private set
    /**
     * Becomes true after any setMeasures call, including one with an empty list.
     */
    var loaded: Boolean = false
        private set
    /**
     * Replaces the measures and rebuilds the chart from scratch. It resets every viewport and zoom
     * setting, sets visibility for the empty state, adds the reference sets, builds the real and
     * estimated entry lists, registers the tap listener and applies styling.
     */
    fun setMeasures(
            measures: ArrayList<Measure>,
            animate: Boolean
    ) {
        this.measures = measures

        chart.run {
            // clearValues removes every data set from the current LineData but keeps the object,
            // so the addDataSet calls below still have a target.
            clearValues()
            // Cancels pending animated viewport moves, for example one started by a previous
            // selectMeasure, so none lands on the new data.
            clearAllViewportJobs()
            clearAnimation()
            xAxis.resetAxisMinimum()
            xAxis.resetAxisMaximum()
            axisRight.resetAxisMinimum()
            axisRight.resetAxisMaximum()
            // The reset runs in two rounds: the zoom is reset, the view scale set to 1 and the
            // minimum chart scale to 1 on both axes, and then the zoom is reset again after the
            // tracking reset. The chart therefore starts fully zoomed out, with no earlier zoom,
            // offset or pivot carried over.
            resetZoom()
            scaleX = 1f
            scaleY = 1f
            viewPortHandler.setMinMaxScaleX(1f, 0f)
            viewPortHandler.setMinMaxScaleY(1f, 0f)
            resetTracking()
            resetZoom()
            resetViewPortOffsets()
            // resetPivot is available only from API 28, so older devices keep their pivot.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                resetPivot()
            }
            calculateOffsets()
            computeScroll()
            fitScreen()
        }

        // With no measures only the empty-state view stays visible; with measures it is hidden and
        // the chart and its controls are shown.
        val measuresAvailable = measures.isNotEmpty()
        (binding.subtitleText as View).visibility = if (measuresAvailable) GONE else VISIBLE
        (binding.root as View).visibility = if (measuresAvailable) VISIBLE else GONE
        (binding.secondSwitcher as View).visibility = if (measuresAvailable) VISIBLE else GONE
        (binding.actionBar as View).visibility = if (measuresAvailable) VISIBLE else GONE
        (binding.leftButton as View).visibility = if (measuresAvailable) VISIBLE else GONE
        (binding.contentLayout as View).visibility = if (measuresAvailable) VISIBLE else GONE
        chart.visibility = if (measuresAvailable) VISIBLE else GONE

        if (measures.isNotEmpty()) {
            // Adds the reference percentile data sets.
            GrowthChartData.getDataSets(context, kid.genderValue, measuresType).forEach {
                chart.data.addDataSet(it)
            }

            val measuresEntries: ArrayList<Entry> = ArrayList()
            val measuresEntriesWithEstimated: ArrayList<Entry> = ArrayList()

            // Each measure becomes an entry at (age in months, value) in both lists. Entries are
            // added in list order, so the estimated path follows measures in the order given.
            for (i in 0 until measures.size) {
                val measure = measures[i]
                var entry =
                        Entry(MeasureFormatter.ageInMonths(measure.measuredAtMillis, kid), measure.value.toFloat())
                measuresEntries.add(entry)
                measuresEntriesWithEstimated.add(entry)

                // The last measure has no next one to estimate towards.
                if (i == measures.size - 1) {
                    continue
                }

                // Generates estimated points between two adjacent measures.
                val nextMeasure = measures[i + 1]
                var nextEntry =
                        Entry(MeasureFormatter.ageInMonths(nextMeasure.measuredAtMillis, kid), nextMeasure.value.toFloat())
                val gender = kid.genderValue
                val estimatedEntries = ArrayList<Entry>()
                var labels: ArrayList<String>? = null
                // xForY places a point among the reference curves and returns null when it cannot;
                // yForX turns such a position at a given age back into a value. The labels taken
                // after the start age are passed to the end lookup, so both ends use the same
                // curves.
                var startPercentile = GrowthPercentiles.interpolator.xForY(context, entry.x, entry.y, measuresType, gender, null)
                if (startPercentile != null) {
                    labels = GrowthPercentiles.interpolator.labelsAfter(context, gender, measuresType, entry.x)
                }
                var endPercentile = GrowthPercentiles.interpolator.xForY(context, nextEntry.x, nextEntry.y, measuresType, gender, labels)
                // Only the end can be placed. The start is moved to the earliest age any reference
                // set covers, at the end's position, so the estimated line begins where reference
                // data begins and keeps a constant position up to the next measure.
                if (startPercentile == null && endPercentile != null) {
                    var minEndX: Float? = null
                    for (dataSet in GrowthChartData.getDataSets(context, gender, measuresType)) {
                        if (minEndX == null || dataSet.xMin < minEndX) {
                            minEndX = dataSet.xMin
                        }
                    }
                    if (minEndX != null) {
                        labels = GrowthPercentiles.interpolator.labelsAfter(context, gender, measuresType, minEndX)
                        endPercentile = GrowthPercentiles.interpolator.xForY(context, nextEntry.x, nextEntry.y, measuresType, gender, labels)
                        if (endPercentile != null) {
                            val startY = GrowthPercentiles.interpolator.yForX(context, minEndX, endPercentile, measuresType, gender, null)
                            if (startY != null) {
                                entry = Entry(minEndX, startY)
                                estimatedEntries.add(entry)
                                startPercentile = endPercentile
                            }
                        }
                    }
                } else if (startPercentile != null && endPercentile == null) {
                    var maxStartX: Float? = null
                    for (dataSet in GrowthChartData.getDataSets(context, gender, measuresType)) {
                        if (maxStartX == null || dataSet.xMax > maxStartX) {
                            maxStartX = dataSet.xMax
                        }
                    }
                    if (maxStartX != null) {
                        val endY = GrowthPercentiles.interpolator.yForX(context, maxStartX, startPercentile, measuresType, gender, null)
                        if (endY != null) {
                            nextEntry = Entry(maxStartX, endY)
                            estimatedEntries.add(nextEntry)
                            endPercentile = startPercentile
                        }
                    }
                }
                // One estimated point per whole month between the two ages, minus one when the
                // leftover fraction is under a half. From 2.0 to 5.7 the range is 3.7, giving 3
                // points over 4 intervals of 0.925 at x 2.925, 3.85 and 4.775. From 2.0 to 5.3 it
                // gives 2 points at steps of 1.1. A range under 1.5 gives none.
                if (startPercentile != null && endPercentile != null) {
                    val range = nextEntry.x - entry.x
                    var numberOfEstimatedPoints = range.toInt()
                    if (range % 1f < 0.5f)
                        numberOfEstimatedPoints--
                    val numberOfIntervals = numberOfEstimatedPoints+1f
                    val rangeInterval = range/numberOfIntervals
                    if(numberOfEstimatedPoints > 0) {
                        // The curve position moves linearly from start to end in the same number
                        // of steps, and each x is turned into a value on that interpolated
                        // position.
                        val rangeYInterval = (endPercentile - startPercentile) / numberOfIntervals
                        for (step in 1..numberOfEstimatedPoints) {
                            val estimatedEntryX = entry.x + step * rangeInterval
                            val estimatedPercentile = startPercentile + step * rangeYInterval
                            val estimatedEntryY = GrowthPercentiles.interpolator.yForX(context, estimatedEntryX, estimatedPercentile, measuresType, gender, labels)
                            // An x whose value cannot be resolved is skipped, so the line simply
                            // joins its neighbours across the gap.
                            if (estimatedEntryY != null) {
                                val newEntry = Entry(estimatedEntryX, estimatedEntryY)
                                estimatedEntries.add(newEntry)
                            }
                        }
                    }
                }
                // An end point carried to the reference data's last age was added before the
                // points leading up to it, so they are put back in age order.
                estimatedEntries.sortBy { it.x }
                // Added after the current measure's entry and before the next measure's, which the
                // next loop pass adds.
                measuresEntriesWithEstimated.addAll(estimatedEntries)
            }
            // These labels are the ones setMeasuresDataSetStyle and selectMeasure look up;
            // renaming either side breaks those lookups.
            val dataSet = LineDataSet(measuresEntries, "data")
            chart.data.addDataSet(dataSet)
            val dataSetWithEstimatedPoints = LineDataSet(measuresEntriesWithEstimated, "intermediate_data")
            chart.data.addDataSet(dataSetWithEstimatedPoints)

            // The listener gets the same measuresEntries list object the "data" set was built
            // from, so it can map a tapped entry back to its measure position.
            chart.setOnChartValueSelectedListener(ValueSelectionListener(measuresEntries, this, measures))
            setStyle(animate)
        }
        loaded = true
    }
    /**
     * Stores the kid and type that setMeasures and selectMeasure read, so it has to come before
     * them. It swaps the action button icon in full screen, creates the legend popup anchored on
     * leftButton and attaches both click handlers.
     */
    fun bind(
            kid: Kid,
            measuresType: MeasureType,
            isFullScreen: Boolean
    ) {
        this.kid = kid
        this.measuresType = measuresType

        if (isFullScreen) {
            (binding.actionBar as ImageView).setImageResource(R.drawable.ic_compress)
        }

        legendView = MeasuresOptionsPopup(
                binding.leftButton as View,
                this.measuresType)
        (binding.actionBar as View).setOnClickListener(MeasuresChartClickListener(this, isFullScreen, kid))
        (binding.leftButton as View).setOnClickListener(ClickHandler(this))
    }

    /**
     * Walks down the baseContext chain until it finds an Activity. Only the two measures
     * activities report their own flag; any other activity, or no activity at all, gives false.
     */
    val isAdmin: Boolean get() {
        // Looks for the hosting activity through the context wrappers.
        var hostContext = context
        while (hostContext is ContextWrapper) {
            if (hostContext is Activity) {
                return when (hostContext) {
                    is MeasuresActivity -> hostContext.isAdmin
                    is MeasuresChartActivity -> hostContext.isAdmin
                    else -> false
                }
            }
            hostContext = hostContext.baseContext
        }
        return false
    }

    /**
     * Assigned in bind; stays null until bind has run.
     */
    var legendView: MeasuresOptionsPopup? = null

    /**
     * Both boundary sets are made invisible: transparent, zero width, no circles and not
     * highlightable. Only the top set is filled, down to the bottom set through
     * BoundaryFillFormatter, so the colour covers exactly the space between the two curves.
     */
    fun styleBand(
            context: Context,
            chart: LineChart,
            topLabel: String,
            bottomLabel: String,
            bandColorRes: Int
    ) {
        val topLineDataSet =
                chart.data.getDataSetByLabel(topLabel, false) as LineDataSet
        val bottomLineDataSet =
                chart.data.getDataSetByLabel(bottomLabel, false) as LineDataSet

        val fillColor = ContextCompat.getColor(context, bandColorRes)
        for (lineDataSet in listOf(topLineDataSet, bottomLineDataSet)) {
            lineDataSet.isHighlightEnabled = false
            lineDataSet.axisDependency = YAxis.AxisDependency.RIGHT
            lineDataSet.color = ContextCompat.getColor(context, R.color.transparent)
            lineDataSet.setDrawCircles(false)
            lineDataSet.setDrawValues(false)
            lineDataSet.lineWidth = 0f
            lineDataSet.setDrawHorizontalHighlightIndicator(false)
            lineDataSet.setDrawVerticalHighlightIndicator(false)
            lineDataSet.mode = LineDataSet.Mode.LINEAR
        }
        topLineDataSet.fillFormatter = BoundaryFillFormatter(bottomLineDataSet)
        topLineDataSet.fillDrawable = ColorDrawable(fillColor)
        topLineDataSet.setDrawFilled(true)
    }

    /**
     * Unlike band edges, a reference line is drawn visibly at 1px in the given colour with no
     * fill. When dashed, it uses 10-unit dashes with 5-unit gaps.
     */
    fun styleLine(
            context: Context,
            chart: LineChart,
            label: String,
            lineColorRes: Int,
            isDashed: Boolean
    ) {
        val color = ContextCompat.getColor(context, lineColorRes)
        val lineDataSet = chart.data.getDataSetByLabel(label, false) as LineDataSet
        lineDataSet.isHighlightEnabled = false
        lineDataSet.axisDependency = YAxis.AxisDependency.RIGHT
        lineDataSet.color = color
        lineDataSet.setDrawFilled(false)
        lineDataSet.setDrawCircles(false)
        lineDataSet.setDrawValues(false)
        lineDataSet.lineWidth = 1f
        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        lineDataSet.setDrawVerticalHighlightIndicator(false)
        lineDataSet.mode = LineDataSet.Mode.LINEAR

        if (isDashed) {
            lineDataSet.enableDashedLine(10f, 5f, 0f)
        }
    }

    /**
     * Updates the date, age and value switchers for measures[position], moves the viewport when
     * the point is off screen or animate is set, and highlights the point unless the call came
     * from a chart tap. position must be within measures.
     */
    fun selectMeasure(
            position: Int,
            animate: Boolean,
            instant: Boolean,
            fromChartTap: Boolean = false
    ) {
        val measure = measures[position]
        val dateString = KidAgeFormatter.instance.formatDateSeconds(measure.measuredAtMillis.div(1000), true)
        // setText runs only when the text differs, so selecting the same date again does not
        // replay the switcher animation.
        if (((binding.firstSwitcher as TextSwitcher).currentView as TextView).text != dateString) {
            (binding.firstSwitcher as TextSwitcher).setText(dateString)
        }
        val ageString = KidAgeFormatter.instance.formatKidAge(context, kid, measure.measuredAtMillis.div(1000))
        if (((binding.switcher as TextSwitcher).currentView as TextView).text != ageString) {
            (binding.switcher as TextSwitcher).setText(ageString)
        }
        // The colour last applied is kept as the shown view's tag. A change of value text or of
        // BMI colour swaps the view; equal text and colour leave it as is.
        val shownMeasure = (binding.secondSwitcher as TextSwitcher).currentView as TextView
        val measureString = MeasureFormatter.formatMeasure(measure.value, measuresType)
        val currentColor = shownMeasure.getTag() as Int?
        val newColor = if(measuresType == MeasureType.Bmi) MeasureFormatter.getBmiColor(context, kid, measure) else null
        if (shownMeasure.text != measureString || currentColor != newColor) {
            if (measuresType == MeasureType.Bmi && newColor != null) {
                // The next view gets its tint and tag before setText brings it in, so the new
                // value appears already in its colour.
                val nextView = (binding.secondSwitcher as TextSwitcher).nextView as TextView
                nextView.backgroundTintList = ContextCompat.getColorStateList(context, newColor)
            }
            (binding.secondSwitcher as TextSwitcher).nextView.setTag(newColor)
            (binding.secondSwitcher as TextSwitcher).setText(measureString)
        }
        // We need to know if the measure is outside the visible range.
        val visibleXMinBuffer = chart.lowestVisibleX + (chart.highestVisibleX - chart.lowestVisibleX) * 0.05
        // Shrinks the visible window by 5% at each side, so with 0..20 visible a point counts as
        // shown only inside 1..19.
        val visibleXMaxBuffer = chart.highestVisibleX - (chart.highestVisibleX - chart.lowestVisibleX) * 0.05
        val xChartPosition = MeasureFormatter.ageInMonths(measure.measuredAtMillis, kid)
        // If newest measure is the latest visible measure, then we do not go to it.
        val isInitialVisibleXRange = Math.abs(chart.lowestVisibleX - chart.xChartMin) < 0.01
        val isInitialVisibleXRangeMax = Math.abs(chart.highestVisibleX - chart.xChartMax) < 0.01
        val isOldestMeasure = measures.indexOf(measure) == 0
        val isNewestMeasure = measures.indexOf(measure) == measures.lastIndex
        val isAtInitialEdge = (isInitialVisibleXRange && isOldestMeasure) || (isInitialVisibleXRangeMax && isNewestMeasure)

        val isOutsideInitialRange =
                !isAtInitialEdge && (xChartPosition < visibleXMinBuffer || xChartPosition > visibleXMaxBuffer)

        // Any move or zoom below goes through this branch, and it is preceded by the synthetic
        // touch.
        if (isOutsideInitialRange || animate) {
            simulateTap()
            val hasMultipleMeasures = measures.size > 1
            // Age in months from the birth date, stored in epoch seconds, to the measurement day
            // in the device time zone. For 1 year, 2 months and 15 days that is 14 + 15/30.4375 ≈
            // 14.49.
            val difference = Period.between(LocalDateTime.ofInstant(Instant.ofEpochSecond(kid.birthDate), ZoneId.systemDefault()).toLocalDate(),
                    LocalDateTime.ofInstant(Instant.ofEpochMilli(measure.measuredAtMillis), ZoneId.systemDefault()).toLocalDate())
            val measuredAtInMonths = difference.days / 30.4375f + difference.toTotalMonths()
            // The window is four thirds of the age, rounded and kept within 9..36 months: 14.49
            // gives 19, age 3 gives 9, age 60 gives 36.
            val xRangeTarget = (measuredAtInMonths * 4 / 3).roundToLong().toFloat().coerceIn(9f, 36f)
            // We want to show three times more data before the target than after it.
            val alignLeft: Float
            if (hasMultipleMeasures) {
                // Puts the measure three quarters of the way across: 14.49 - 0.75·19 = 0.24, then
                // held between the chart minimum and the last start that still fits the whole
                // window.
                val left = measuredAtInMonths - 3 * xRangeTarget / 4
                alignLeft = left.coerceIn(chart.xChartMin, chart.xChartMax - xRangeTarget)
            } else {
                // With a single measure it is centred instead. An age under half the window starts
                // the view at 0, and an age near the chart end is pulled back so the window still
                // fits.
                val halfRange = xRangeTarget / 2f
                alignLeft = if (measuredAtInMonths < halfRange) {
                    0f
                } else {
                    (if (measuredAtInMonths > chart.xChartMax - halfRange) chart.xChartMax - halfRange else measuredAtInMonths) - halfRange
                }
            }
            val newCenter = xRangeTarget / 2 + alignLeft
            // When the window starts at 0, the centre is moved 0.1 month to the left.
            val finalNewCenter = if(alignLeft == 0f) newCenter - 0.1f else newCenter
            // With instant set, the view animates over 1000 ms. The x scale factor is the current
            // axis range divided by the target window, for example 60/20 = 3, centred on the new x
            // and the measure's value. Without it the view jumps straight there.
            if (instant) {
                val yToAnimateTo = measure.value.toFloat()
                val scaleRatioForX =
                        chart.xAxis.mAxisRange / xRangeTarget
                chart.zoomAndCenterAnimated(
                        scaleRatioForX,
                    1f,
                    finalNewCenter,
                    yToAnimateTo,
                    YAxis.AxisDependency.RIGHT,
                    1000
                )
            } else {
                chart.moveViewToX(alignLeft)
                // Fixing both limits to the target forces that exact span. The two calls after it
                // restore the normal one-month to full-span limits so the user can zoom again.
                chart.setVisibleXRange(xRangeTarget, xRangeTarget)
                chart.setVisibleXRangeMinimum(1f)
                chart.setVisibleXRangeMaximum(chart.xChartMax - chart.xChartMin)
            }
            // Passes false, so a programmatic move never vibrates.
            updateScale(false, xRangeTarget)
        }
        // Selections from a tap come in through ValueSelectionListener with fromChartTap true. That
        // path sets the marker itself and does not highlight again here.
        if (!fromChartTap) {
            // A tap already highlighted its own point; other callers get the marker and a
            // highlight on the "data" set at the measure's age and value.
            setMarker(position)
            val dataSetIndex =
                    chart.data.getIndexOfDataSet(chart.data.getDataSetByLabel("data", false))
            val highlight = Highlight(xChartPosition, measure.value.toFloat(), dataSetIndex)
            chart.highlightValue(highlight)
        }
    }

    /**
     * -1 stands for the chart's current visible range; any other value is used as given. The span
     * is rounded to whole months, turned into years and months by counting back from today, and
     * written as a plural string: 19 gives "1 year and 7 months", 12 gives "1 year" and 5 gives "5
     * months".
     */
    fun updateScale(animate: Boolean, xAxisRange: Float) {
        val xRange = (if (xAxisRange == -1f) chart.visibleXRange else xAxisRange).roundToLong()

        val period = Period.between(
                LocalDate.now(ZoneId.systemDefault()).minusMonths(xRange),
                LocalDate.now(ZoneId.systemDefault()))

        val title = if (period.years >= 1 && period.months > 0) {
            context.resources.getQuantityString(R.plurals.kid_profile_age_years, period.years, period.years) +
                    " " + context.getString(R.string.and) + " " +
                    context.resources.getQuantityString(R.plurals.kid_profile_age_months, period.months, period.months)
        } else if (period.years >= 1) {
            context.resources.getQuantityString(R.plurals.kid_profile_age_years, period.years, period.years)
        } else
            context.resources.getQuantityString(R.plurals.kid_profile_age_months, period.months, period.months)
        (binding.titleText as TextView).text = title

        // Vibrates when the visible range changes.
        val currentVisibleRange = period.toTotalMonths()
        if(currentVisibleRange != lastVisibleRange && animate) {
            // A 2 ms one-shot vibration. From API 26 it uses VibrationEffect; below that it uses
            // the deprecated duration call.
            scope.launch {
                vibrator?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        it.vibrate(VibrationEffect.createOneShot(2L, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        @Suppress("DEPRECATION")
                        it.vibrate(2L)
                    }
                }
            }
        }
        // Stored even when animate is false, so the next animated call compares against the label
        // actually on screen.
        lastVisibleRange = currentVisibleRange
    }

    /**
     * Maps chart selection events back to measure positions. It holds the same entry list as the
     * "data" set and the same measures list, so indexes agree.
     */
    class ValueSelectionListener(
            private val measureEntries: ArrayList<Entry>,
            private val chart: MeasuresFullChart,
            private val measures: ArrayList<Measure>
    ) : OnChartValueSelectedListener {

        /**
         * Clearing the selection goes back to the newest measure with animation, so the view
         * re-centres on it and highlights it again.
         */
        override fun onNothingSelected() {
            chart.selectMeasure(measures.lastIndex, true, false)
            chart.selectionListener?.onMeasureSelected(measures.lastIndex)
        }

        override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
            // Only real measure points map to a position, and the index into measureEntries equals the index
            // into measures.
            if (entry != null && measureEntries.contains(entry)) {
                val position = measureEntries.indexOf(entry)
                chart.selectMeasure(
                        position = position,
                        animate = false,
                        instant = false,
                        fromChartTap = true
                )
                chart.selectionListener?.onMeasureSelected(position)
                // The marker is set after selectMeasure, because the tap path skips marker setup
                // there.
                chart.setMarker(position)
            }
        }
    }

    /**
     * Builds a touch-down at (0, 0) stamped with the current uptime and dispatches it to the chart
     * as if the user had touched it, before a programmatic zoom or move.
     */
    fun simulateTap() {
        val time = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
        chart.dispatchTouchEvent(event)
    }
}
