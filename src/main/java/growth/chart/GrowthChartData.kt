/*
 * Loads reference growth curves for both genders from raw JSON resources and caches them as line
 * data sets, keyed by gender and measure type. getDataSets triggers a one-time load of both files,
 * then returns the cached list. loadGrowthData parses a file with Gson, and buildDataSets turns
 * each named series into a LineDataSet. Once loaded, the cache stays in this object and is not
 * reloaded.
 */
package growth.chart

import android.content.Context
import ba.bilo.app.android.model.profile.Kid.Gender
import app.measures.Measures.MeasureType
import app.measures.ReferenceData
import ba.bilo.app.android.R
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.google.gson.Gson
import java.io.InputStreamReader

object GrowthChartData {

    /**
     * Set only after both files load, so an exception during loading leaves it false and the next
     * call tries again.
     */
    private var loaded = false
    private var boysHeightDataSets: List<LineDataSet>? = null
    private var boysWeightDataSets: List<LineDataSet>? = null
    private var boysHeadDataSets: List<LineDataSet>? = null
    private var boysBmiDataSets: List<LineDataSet>? = null
    private var girlsHeightDataSets: List<LineDataSet>? = null
    private var girlsWeightDataSets: List<LineDataSet>? = null
    private var girlsHeadDataSets: List<LineDataSet>? = null
    private var girlsBmiDataSets: List<LineDataSet>? = null


    /**
     * The context is used only on the first call, to read the resources.
     */
    @JvmStatic
    fun getDataSets(context: Context, gender: Gender, type: MeasureType): List<LineDataSet> {
        if (!loaded) {
            loadGrowthData(context, Gender.Male)
            loadGrowthData(context, Gender.Female)
            loaded = true
        }
        return when (gender) {
            Gender.Male -> when (type) {
                MeasureType.Height -> boysHeightDataSets
                MeasureType.Weight -> boysWeightDataSets
                MeasureType.Head -> boysHeadDataSets
                MeasureType.Bmi -> boysBmiDataSets
            }
            Gender.Female -> when (type) {
                MeasureType.Height -> girlsHeightDataSets
                MeasureType.Weight -> girlsWeightDataSets
                MeasureType.Head -> girlsHeadDataSets
                MeasureType.Bmi -> girlsBmiDataSets
            }
        }!!
    }

    /**
     * Each key of the chosen map becomes one data set labelled with that key. Its points pair the
     * "x" and "y" lists index by index, with the count taken from "x", and the sets follow the
     * map's key order.
     */
    private fun buildDataSets(data: ReferenceData, type: MeasureType): List<LineDataSet> {
        val dataSets = ArrayList<LineDataSet>()
        val set: Map<String, Map<String, List<Double>>> = when(type) {
            MeasureType.Height -> data.height
            MeasureType.Weight -> data.weight
            MeasureType.Head -> data.head
            MeasureType.Bmi -> data.bmi
        }
        for (name in set.keys) {
            val dataSet = LineDataSet(ArrayList(), name)

            val xValues = set[name]!!["x"] as List<Double>
            val yValues = set[name]!!["y"] as List<Double>
            for (i in 0 until xValues.size) {
                val x = xValues[i].toFloat()
                val y = yValues[i].toFloat()
                dataSet.entries.add(Entry(x, y))
            }
            // Entries were added straight to the list, so the set's cached bounds are recomputed
            // here.
            dataSet.notifyDataSetChanged()

            dataSets.add(dataSet)
        }
        return dataSets
    }

    private fun loadGrowthData(context: Context, gender: Gender) {
        val resource = when (gender) {
            Gender.Male -> R.raw.growth_boy
            Gender.Female -> R.raw.growth_girl
        }
        // The stream is closed only after Gson has read it through the reader.
        val resStream = context.resources.openRawResource(resource)
        val referenceData = Gson().fromJson(InputStreamReader(resStream), ReferenceData::class.java)
        resStream.close()
        val heightDataSets = buildDataSets(referenceData, MeasureType.Height)
        val weightDataSets = buildDataSets(referenceData, MeasureType.Weight)
        val headDataSets = buildDataSets(referenceData, MeasureType.Head)
        val bmiDataSets = buildDataSets(referenceData, MeasureType.Bmi)
        // All four lists are built before any are stored, so a failure in one measure leaves this
        // gender's cache unset.
        when (gender) {
            Gender.Male -> {
                boysHeightDataSets = heightDataSets; boysWeightDataSets = weightDataSets; boysHeadDataSets = headDataSets; boysBmiDataSets = bmiDataSets
            }
            Gender.Female -> {
                girlsHeightDataSets = heightDataSets; girlsWeightDataSets = weightDataSets; girlsHeadDataSets = headDataSets; girlsBmiDataSets = bmiDataSets
            }
        }
    }
}
