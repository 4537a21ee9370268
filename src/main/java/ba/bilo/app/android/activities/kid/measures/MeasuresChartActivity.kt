/*
 * Shows one measure type's chart full screen, built from the kid, type and measure list passed in
 * the intent. The chart is bound before its measures are set, and the last measure is then
 * selected. For non-admin users, a shown event with fullscreen set to true is logged when
 * analytics is on. When the shared-element enter transition starts, a DelayedAction is posted to
 * the chart.
 */
package ba.bilo.app.android.activities.kid.measures

import android.os.Bundle
import android.transition.Transition
import androidx.appcompat.app.AppCompatActivity
import ba.bilo.app.android.BilobaApplication
import ba.bilo.app.android.databinding.ActivityKidMeasuresChartBinding
import app.measures.Measure
import app.measures.Measures.MeasureType
import ba.bilo.app.android.model.profile.Kid
import app.intro.DelayedAction
import com.amplitude.api.Amplitude
import org.json.JSONObject

class MeasuresChartActivity : AppCompatActivity() {
    var isAdmin = false
        private set

    lateinit var binding: ActivityKidMeasuresChartBinding

    lateinit var kid: Kid
        private set

    lateinit var measuresType: MeasureType
        private set

    lateinit var measures: ArrayList<Measure>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityKidMeasuresChartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        isAdmin = intent.getBooleanExtra("admin", false)

        // The kid, measures_type and measures extras are required, and a missing one fails at the
        // !! or the cast.
        kid = intent.getParcelableExtra("kid")!!
        measuresType = intent.getSerializableExtra("measures_type") as MeasureType
        measures = intent.getParcelableArrayListExtra("measures")!!

        binding.measuresChart.bind(kid, measuresType, true)
        binding.measuresChart.setMeasures(measures, false)
        // Selects the newest entry by index. On an empty list lastIndex is -1.
        binding.measuresChart.selectMeasure(measures.lastIndex, true, false, false)

        if (!isAdmin) {
            val properties = mapOf("type" to measuresType.name, "fullscreen" to true)
            if (BilobaApplication.analyticsEnabled) {
                val json = JSONObject()
                for ((key, value) in properties) {
                    json.put(key, value)
                }
                Amplitude.getInstance().logEvent("vacc_measures_shown", json)
            }
        }

        window.sharedElementEnterTransition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
                // Posted rather than run directly, so it executes after the current frame's work
                // on the chart.
                binding.measuresChart.post(DelayedAction(this@MeasuresChartActivity))
            }

            override fun onTransitionEnd(transition: Transition) = Unit
            override fun onTransitionCancel(transition: Transition) = Unit
            override fun onTransitionPause(transition: Transition) = Unit
            override fun onTransitionResume(transition: Transition) = Unit
        })

    }
}
