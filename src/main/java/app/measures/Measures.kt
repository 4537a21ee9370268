/*
 * Keeps a Kid's height, weight and head series and derives a BMI series from height and weight.
 * The BMI series is computed lazily and cached. Adding or removing a height or weight forces a
 * rebuild, while getMeasures for Bmi builds it only the first time. After every change, each
 * series is put in ascending time order. Parceling writes the three stored lists, each as a count
 * followed by its entries, and leaves out the BMI cache and the flags. An unparceled instance
 * therefore rebuilds BMI on its first request.
 */
package app.measures

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.kid.GrowthPercentiles
import ba.bilo.app.android.model.profile.Kid
import kotlin.math.pow

data class Measures(var height: ArrayList<Measure> = ArrayList(), var weight: ArrayList<Measure> = ArrayList(), var head: ArrayList<Measure> = ArrayList()) : Parcelable
{
    enum class MeasureType
    {
        Height, Weight, Bmi, Head
    }

    @Transient
    private var bmi = ArrayList<Measure>()
    @Transient
    private var bmiInitialized = false
    @Transient
    var modified = false

    // All four comparators use the same order, ascending by measuredAtMillis. Equal times compare
    // as 0, and because the JVM list sort is stable, readings with the same time keep their
    // insertion order.
    internal class HeightComparator : Comparator<Measure>
    {
        override fun compare(obj1: Measure, obj2: Measure): Int
        {
            val left = obj1.measuredAtMillis
            val right = obj2.measuredAtMillis
            return if (left < right)
                -1
            else
                (if (left == right) 0 else 1)
        }
    }

    internal class WeightComparator : Comparator<Measure>
    {
        override fun compare(obj1: Measure, obj2: Measure): Int
        {
            val left = obj1.measuredAtMillis
            val right = obj2.measuredAtMillis
            return if (left < right)
                -1
            else
                (if (left == right) 0 else 1)
        }
    }

    internal class HeadComparator : Comparator<Measure>
    {
        override fun compare(obj1: Measure, obj2: Measure): Int
        {
            val left = obj1.measuredAtMillis
            val right = obj2.measuredAtMillis
            return if (left < right)
                -1
            else
                (if (left == right) 0 else 1)
        }
    }

    internal class BmiComparator : Comparator<Measure>
    {
        override fun compare(obj1: Measure, obj2: Measure): Int
        {
            val left = obj1.measuredAtMillis
            val right = obj2.measuredAtMillis
            return if (left < right)
                -1
            else
                (if (left == right) 0 else 1)
        }
    }

    // Rebuilds the BMI series when it was never built or when force is true. Otherwise the cached
    // list stays as it is.
    private fun computeBmiMeasures(context: Context, kid: Kid, force: Boolean)
    {
        if (!bmiInitialized || force) {
            bmi.clear()

            // Collects each distinct timestamp, heights first and then weights. A date that has
            // only one of the two readings still gets a BMI entry.
            val datesList = ArrayList<Long>()
            for (list in arrayOf(height, weight)) {
                for (measure in list) {
                    if (!datesList.contains(measure.measuredAtMillis))
                        datesList.add(measure.measuredAtMillis)
                }
            }

            for (dateMillis in datesList) {
                val kidHeight = height.firstOrNull { it.measuredAtMillis == dateMillis }
                val kidWeight = weight.firstOrNull { it.measuredAtMillis == dateMillis }
                // When no reading matches this exact time, the value comes from the interpolator.
                // If the interpolator returns null, the date produces no BMI entry.
                val heightVal = kidHeight?.value ?: GrowthPercentiles.interpolator.interpolateAt(context, dateMillis, height, MeasureType.Height, kid)
                val weightVal = kidWeight?.value ?: GrowthPercentiles.interpolator.interpolateAt(context, dateMillis, weight, MeasureType.Weight, kid)
                if (heightVal != null && weightVal != null) {
                    // compute BMI
                    val bmiValue = weightVal / (heightVal.pow(2))
                    val bmiMeasure = Measure(dateMillis, bmiValue)
                    // The entry is marked estimated when either input came from interpolation
                    // rather than a recorded reading.
                    bmiMeasure.estimated = kidHeight == null || kidWeight == null
                    bmi.add(bmiMeasure)
                }
            }
            // Sorts the stored lists as well as the BMI list, which is needed because datesList
            // can be out of time order.
            sort()
            bmiInitialized = true
        }
    }

    // A Bmi type is ignored, since BMI is derived and cannot be added directly.
    fun addMeasure(context: Context, kid: Kid, type: MeasureType, measure: Measure)
    {
        when (type) {
            MeasureType.Head -> head.add(measure)
            MeasureType.Height -> height.add(measure)
            MeasureType.Weight -> weight.add(measure)
            else -> return
        }
        modified = true
        // Sorts before the BMI rebuild so the interpolator sees time-ordered lists.
        sort()
        // Head readings take no part in BMI, so only height and weight changes rebuild it.
        if (type != MeasureType.Head) computeBmiMeasures(context, kid, true)
        return
    }

    // Returns the backing list itself, so a caller's changes to it alter this object's state
    // without setting modified.
    fun getMeasures(context: Context, kid: Kid, type: MeasureType): ArrayList<Measure>
    {
        return when (type) {
            MeasureType.Height -> height
            MeasureType.Weight -> weight
            MeasureType.Bmi -> {
                computeBmiMeasures(context, kid, false)
                bmi
            }
            MeasureType.Head -> head
        }
    }

    // The derived BMI series is not counted.
    fun hasData() : Boolean
    {
        return height.isNotEmpty() || weight.isNotEmpty() || head.isNotEmpty()
    }

    // The index refers to the sorted list returned by getMeasures. An index outside the list makes
    // removeAt throw.
    fun removeMeasure(context: Context, kid: Kid, type: MeasureType, index: Int)
    {
        when (type) {
            MeasureType.Height -> height.removeAt(index)
            MeasureType.Weight -> weight.removeAt(index)
            MeasureType.Head -> head.removeAt(index)
            else -> return
        }
        modified = true
        if (type != MeasureType.Head) computeBmiMeasures(context, kid, true)
        sort()
    }

    fun sort()
    {
        if (height.size > 1) height.sortWith(HeightComparator())
        if (weight.size > 1) weight.sortWith(WeightComparator())
        if (head.size > 1) head.sortWith(HeadComparator())
        if (bmi.size > 1) bmi.sortWith(BmiComparator())
    }

    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<Measures> = MeasuresCreator()
    }

    private class MeasuresCreator : Parcelable.Creator<Measures>
    {
        /**
         * Reads three blocks of count plus entries in the same order that writeToParcel writes
         * them.
         */
        override fun createFromParcel(source: Parcel): Measures
        {
            val heightCount = source.readInt()
            val heights = ArrayList<Measure>(heightCount)
            for (i in 0 until heightCount) {
                heights.add(Measure.CREATOR.createFromParcel(source))
            }

            val weightCount = source.readInt()
            val weights = ArrayList<Measure>(weightCount)
            for (i in 0 until weightCount) {
                weights.add(Measure.CREATOR.createFromParcel(source))
            }

            val headCount = source.readInt()
            val heads = ArrayList<Measure>(headCount)
            for (i in 0 until headCount) {
                heads.add(Measure.CREATOR.createFromParcel(source))
            }

            return Measures(heights, weights, heads)
        }

        override fun newArray(size: Int): Array<Measures?>
        {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeInt(height.size)
        height.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeInt(weight.size)
        weight.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeInt(head.size)
        head.forEach {
            it.writeToParcel(dest, flags)
        }
    }
}
