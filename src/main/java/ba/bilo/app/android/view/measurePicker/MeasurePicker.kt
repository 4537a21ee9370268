/*
 * A horizontal picker for a measure value. A MeasurePickerRecyclerView snaps items to its centre,
 * and each centred position is looked up in a MeasuresAdapter and formatted into the value label.
 * If the user moved the list, a short vibration follows. Outside edit mode, bindMeasure must run
 * before value is read, because it creates the adapter; it also turns neighbouring measures into
 * min/max positions and picks a starting value through a chain of fallbacks. A one-shot global
 * layout listener pads the list so its end items can reach the centre. suppressChange is shared
 * between programmatic scrolls and the item-changed callback so those scrolls do not vibrate.
 */
package ba.bilo.app.android.view.measurePicker

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import ba.bilo.app.android.R
import ba.bilo.app.android.databinding.ViewMeasurePickerBinding
import app.measures.Measure
import app.measures.Measures.MeasureType
import growth.chart.GrowthChartData
import app.kid.GrowthPercentiles
import app.kid.MeasureFormatter
import ba.bilo.app.android.model.profile.Kid
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import measure.MeasuresAdapter

/**
 * Picker for a measure value of a given [MeasureType]
 */
class MeasurePicker(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * Runs once, after the first layout pass, when the parent group's width is known.
     */
    private inner class CenteringLayoutListener(
        private val group: ViewGroup,
        private val itemWidth: Int
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Pads each side by half the group width minus half an item width, so an item at
            // either end can sit in the centre; e.g. group 1080 px, item 120 px gives 540 - 60 =
            // 480 px.
            val padding = (group.width / 2f - itemWidth / 2f).roundToInt()

            // The position is read before the padding changes the layout, and is scrolled to again
            // afterwards so the same item stays centred.
            val position = binding.recyclerView.adjustedCurrentPosition
            binding.recyclerView.setPadding(padding, 0, padding, 0)
            if (position != RecyclerView.NO_POSITION) {
                setPosition(position)
            }

            // Removing the listener keeps later layout passes from resetting the padding and
            // scrolling back to this position.
            group.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    private val binding: ViewMeasurePickerBinding
    /**
     * Assigned in init only in edit mode, otherwise by bindMeasure; reading value before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: MeasuresAdapter

    /**
     * Null when the service is unavailable, in which case vibration is skipped.
     */
    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?

    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Set to true just before a programmatic scroll; the next onItemChanged call clears it and
     * skips the vibration for that change.
     */
    private var suppressChange = false
    private var lastVibrateMillis = System.currentTimeMillis()

    private var measureType: MeasureType = MeasureType.Height

    init {
        View.inflate(context, R.layout.view_measure_picker, this)
        binding = ViewMeasurePickerBinding.bind(getChildAt(0))

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.MeasurePicker)

        if (isInEditMode) {
            // The measureType attribute selects the previewed measure type
            val type = attributes.getInt(R.styleable.MeasurePicker_measureType, 0)
            // Attribute value 0 and any unknown value fall back to Height.
            measureType = when (type) {
                1 -> MeasureType.Weight
                2 -> MeasureType.Head
                else -> MeasureType.Height
            }

            adapter = MeasuresAdapter(measureType)
            binding.recyclerView.adapter = adapter
        }

        val helper = LinearSnapHelper()
        helper.attachToRecyclerView(binding.recyclerView)

        binding.recyclerView.onItemChangedListener = object : MeasurePickerRecyclerView.OnItemChangedListener {
            override fun onItemChanged(position: Int) {
                val value = adapter.valueAt(position)

                binding.value.text = MeasureFormatter.formatMeasure(value, measureType)

                // The flag is consumed by exactly one callback, so only the change caused by a
                // programmatic scroll goes without vibration.
                if (suppressChange) {
                    suppressChange = false
                } else {
                    // Vibrate
                    val now = System.currentTimeMillis()
                    // Throttles vibration to at most one every 3 ms or more while items pass the
                    // centre during a fling.
                    if (now - lastVibrateMillis > 2) {
                        lastVibrateMillis = now

                        // The vibrator call is launched on the Default dispatcher, off the main
                        // thread.
                        scope.launch {
                            vibrator?.let {
                                // API 26 and later use VibrationEffect; older versions use the
                                // duration-only overload. Both vibrate for 2 ms.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    it.vibrate(
                                        VibrationEffect.createOneShot(
                                            2,
                                            VibrationEffect.DEFAULT_AMPLITUDE
                                        )
                                    )
                                } else {
                                    it.vibrate(2)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Lets items draw inside the padding area, so they stay visible next to the centred item.
        binding.recyclerView.clipToPadding = false

        // The padding is computed from this parent's width, not from the list's own width.
        val group = binding.recyclerView.parent as ViewGroup

        val listener = CenteringLayoutListener(
            group,
            context.resources.getDimensionPixelSize(R.dimen.measure_picker_item_width)
        )
        group.viewTreeObserver.addOnGlobalLayoutListener(listener)

        attributes.recycle()
    }

    /**
     * Reads the centred position clamped to the min/max limits. The setter rounds the value for
     * the measure type, maps it to an adapter position and scrolls there without vibrating.
     */
    var value: Double
        get() = adapter.valueAt(binding.recyclerView.adjustedCurrentPosition)
        private set(value) {
            val position = adapter.positionOf(MeasureFormatter.roundMeasure(value, measureType))

            suppressChange = true
            binding.recyclerView.scrollToPosition(position)
        }

    /**
     * Write-only in practice, because the getter always returns null. The setter needs the adapter
     * already assigned.
     */
    private var maxValue: Double?
        set(value) {
            binding.recyclerView.maxPosition = if (value == null) {
                null
            } else {
                adapter.positionOf(MeasureFormatter.roundMeasure(value, measureType))
            }
        }
        get() = null

    private var minValue: Double?
        set(value) {
            binding.recyclerView.minPosition = if (value == null) {
                null
            } else {
                adapter.positionOf(MeasureFormatter.roundMeasure(value, measureType))
            }
        }
        get() = null

    private fun setPosition(position: Int) {
        suppressChange = true
        binding.recyclerView.scrollToPosition(position)
    }

    /**
     * The adapter is replaced first, because minValue and maxValue resolve positions through it.
     * The starting value is tried in order: interpolation between both neighbours, the nearest
     * neighbour's percentile carried to the measure age, the chart's median curve, the previous
     * measure's value, and finally a fixed default.
     */
    fun bindMeasure(
        type: MeasureType,
        kid: Kid,
        measureDateMillis: Long,
        previousNearMeasure: Measure?,
        nextNearMeasure: Measure?
    ) {
        this.measureType = type
        adapter = MeasuresAdapter(type)
        binding.recyclerView.adapter = adapter

        // For Height and Head, missing neighbours become null limits, which leave that side
        // unlimited.
        when (type) {
            MeasureType.Height,
            MeasureType.Head -> {
                // Limit min and max values by neighbouring measures
                minValue = previousNearMeasure?.value
                maxValue = nextNearMeasure?.value
            }
            MeasureType.Weight,
            MeasureType.Bmi -> {
                // Do not limit values by neighbouring measures
                minValue = null
                maxValue = null
            }
        }

        // measureAge is used below for both the percentile lookup and the median curve.
        val measureAge = MeasureFormatter.ageInMonths(measureDateMillis, kid)

        // Try to interpolate between the neighbouring measures
        var value = if (previousNearMeasure == null || nextNearMeasure == null) {
            null
        } else {
            GrowthPercentiles.interpolator.interpolate(
                context,
                measureDateMillis,
                previousNearMeasure,
                nextNearMeasure,
                type,
                kid
            )
        }

        // Reached when only one neighbour exists or interpolation returned null. The previous
        // measure is preferred when both exist.
        if (value == null && (previousNearMeasure != null || nextNearMeasure != null)) {
            // Find the percentile of the nearest measure and take its value at the measure age
            val nearestMeasure = previousNearMeasure ?: nextNearMeasure as Measure

            val nearestAge = MeasureFormatter.ageInMonths(nearestMeasure.measuredAtMillis, kid)

            // xForY gives the percentile of the neighbour's value at the neighbour's age; yForX
            // then reads that percentile's value at the measure age.
            val percentile = GrowthPercentiles.interpolator.xForY(
                context,
                nearestAge,
                nearestMeasure.value.toFloat(),
                type,
                kid.genderValue,
                null
            )

            value = if (percentile == null) {
                null
            } else {
                GrowthPercentiles.interpolator.yForX(
                    context,
                    measureAge,
                    percentile,
                    type,
                    kid.genderValue,
                    null
                )?.toDouble()
            }
        }

        // Bmi has no median data set here, so it always falls through to the next steps.
        if (value == null) {
            // Use the median curve of the growth chart
            val gender = kid.genderValue

            val dataSets = GrowthChartData.getDataSets(
                context,
                gender,
                type
            )

            val dataSet = when (type) {
                MeasureType.Height -> dataSets.firstOrNull { it.label == context.getString(R.string.chart_height_M) }
                MeasureType.Weight -> dataSets.firstOrNull { it.label == context.getString(R.string.chart_weight_50) }
                MeasureType.Head -> dataSets.firstOrNull { it.label == context.getString(R.string.chart_head_M) }
                MeasureType.Bmi -> null
            }

            value = dataSet?.let { GrowthPercentiles.interpolator.valueAt(it, measureAge)?.toDouble() }
        }

        if (value == null && previousNearMeasure != null) {
            value = previousNearMeasure.value
        }

        // Per-type default used when no other source produced a value.
        if (value == null) {
            value = when (type) {
                MeasureType.Height -> 0.45
                MeasureType.Head -> 37.0
                MeasureType.Weight -> 3.0
                MeasureType.Bmi -> 0.0
            }
        }

        // Goes through the private setter, so the value is rounded and the scroll does not
        // vibrate.
        this.value = value
    }
}
