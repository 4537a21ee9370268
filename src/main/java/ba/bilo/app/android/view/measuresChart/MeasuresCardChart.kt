/*
 * Shows the latest measure as formatted text above a small line chart of the last four readings,
 * with touch, drag and zoom turned off. The constructor inflates the layout and collects its views
 * into a ChartBinding. bindType passes the kid and type to the base class and sets the title.
 * bindMeasures, on each call, writes the value text and rebuilds the chart data and its styling.
 */
package ba.bilo.app.android.view.measuresChart

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import ba.bilo.app.android.R
import app.measures.Measure
import app.measures.Measures.MeasureType
import ba.bilo.app.android.model.profile.Kid
import app.kid.MeasureFormatter
import app.ui.binding.ChartBinding
import growth.chart.MeasuresChartBase
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import kotlin.math.roundToInt

class MeasuresCardChart(context: Context, attrs: AttributeSet) : MeasuresChartBase(context, attrs) {
    /**
     * Set once in init; every later member casts these fields back to the concrete view types.
     */
    private val binding: ChartBinding

    init {
        inflate(context, R.layout.card_measures, this)

        // fails on the first required view that the inflated layout lacks
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(this, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        binding = ChartBinding(
            this,
            requireView<LineChart>(R.id.chart),
            requireView<ImageView>(R.id.iv_arrow),
            requireView<LinearLayout>(R.id.ll_data),
            requireView<TextView>(R.id.tv_measure_title),
            requireView<TextView>(R.id.tv_measure_value)
        )
    }

    private val chart: LineChart
        get() = binding.chart as LineChart

    fun bindMeasures(measures: List<Measure>) {
        (binding.valueText as TextView).text = when (measuresType) {
            // Every branch reads measures.last(), so an empty list throws NoSuchElementException
            // before the chart is touched.
            MeasureType.Height -> MeasureFormatter.formatHeight(measures.last().value)
            MeasureType.Weight -> MeasureFormatter.formatWeight(measures.last().value)
            MeasureType.Head -> {
                // Rounds to one decimal by scaling: 45.04 gives 450.4, rounded to 450, times 0.1
                // is 45.0, which equals its whole part and prints as "45 cm"; 45.06 gives 451 and
                // prints as "45.1 cm".
                val roundedValue = (measures.last().value / 0.1).roundToInt() * 0.1
                if (roundedValue == roundedValue.toInt().toDouble()) {
                    String.format("%d cm", roundedValue.roundToInt())
                } else {
                    String.format("%.1f cm", roundedValue)
                }
            }
            MeasureType.Bmi -> {
                // Same one-decimal rounding as Head but without a unit, so 18.0 prints as "18" and
                // 18.26 as "18.3".
                val roundedValue = (measures.last().value / 0.1).roundToInt() * 0.1
                if (roundedValue == roundedValue.toInt().toDouble()) {
                    String.format("%d", roundedValue.roundToInt())
                } else {
                    String.format("%.1f", roundedValue)
                }
            }
        }

        val values = ArrayList<Entry>()

        // With three or fewer readings the real values are not plotted; a fixed four-point shape
        // for the type is drawn instead, while the value text still shows the latest reading.
        if (measures.size < 4) {
            // fewer than four measures, so insert placeholder data to display the chart

            val placeholderData = when (measuresType) {
                MeasureType.Height -> arrayOf(0f, 0.5f, 4f, 5f)
                MeasureType.Weight -> arrayOf(0f, 2f, 2.2f, 4f)
                MeasureType.Head -> arrayOf(0f, 1.5f, 2.5f, 3f)
                MeasureType.Bmi -> arrayOf(20f, 20f, 20f, 20f)
            }

            for (i in 0..3) {
                values.add(Entry(i.toFloat(), placeholderData[i]))
            }
        } else {
            // Only the last four readings are plotted, each shifted down by their minimum so the
            // lowest sits at zero: 50, 52, 55, 57 become 0, 2, 5, 7. x is the position in this
            // window, not time.
            val cardMeasures = measures.takeLast(4)
            val min = cardMeasures.minOf { it.value }

            cardMeasures.forEachIndexed { i, measure ->
                values.add(Entry(i.toFloat(), measure.value.toFloat() - min.toFloat()))
            }
        }

        // The label "data" is used to look the set up again below, so both strings must stay
        // equal.
        val dataSet = LineDataSet(values, "data")
        val data = LineData(dataSet)

        chart.data = data

        // Runs after chart.data is set; the settings that follow come after it, so they override
        // any it makes to the same properties.
        setupChart(chart, true)

        chart.setDragXEnabled(false)
        chart.setScaleXEnabled(false)
        chart.setDragYEnabled(false)
        chart.setScaleYEnabled(false)
        disableAxis(chart.axisRight)
        chart.setDrawMarkers(false)
        chart.setTouchEnabled(false)
        chart.setClipValuesToContent(false)
        chart.setClipDataToContent(false)
        chart.axisRight.spaceTop = 1f
        chart.axisRight.spaceBottom = 1f
        chart.fitScreen()

        val colorPrimary = ContextCompat.getColor(context, R.color.blue)
        // Matches the label case-sensitively; the cast holds because only one LineDataSet was
        // added above.
        val chartDataSet = chart.data.getDataSetByLabel("data", false) as LineDataSet
        // Ties the set to the right axis, the one passed to disableAxis and given top and bottom
        // spacing above.
        chartDataSet.axisDependency = YAxis.AxisDependency.RIGHT
        chartDataSet.mode = LineDataSet.Mode.LINEAR
        chartDataSet.setDrawCircleHole(false)
        chartDataSet.setDrawValues(false)
        chartDataSet.setDrawHorizontalHighlightIndicator(false)
        chartDataSet.setDrawVerticalHighlightIndicator(false)
        chartDataSet.color = colorPrimary
        chartDataSet.lineWidth = 3f
        chartDataSet.circleRadius = 4f
        chartDataSet.setCircleColor(colorPrimary)

        // gradient fill
        chartDataSet.setDrawFilled(true)

        val gradientStartColor = ContextCompat.getColor(context, R.color.blue02)
        val gradientFillEndColor = ContextCompat.getColor(context, R.color.transparent)
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                gradientStartColor,
                gradientFillEndColor
            )
        )

        chartDataSet.fillDrawable = gradientDrawable
    }

    fun bindType(kid: Kid, type: MeasureType) {
        super.setKid(kid)
        super.setMeasuresType(type)

        // Only Height, Weight and Head are accepted; any other type, Bmi included, throws after
        // the base class has already received the kid and type.
        when (type) {
            MeasureType.Height -> (binding.labelText as TextView).setText(R.string.measures_height)
            MeasureType.Weight -> (binding.labelText as TextView).setText(R.string.measures_weight)
            MeasureType.Head -> (binding.labelText as TextView).setText(R.string.measures_head)
            else -> throw Exception("not allowed")
        }
    }
}
