/*
 * Shows a child's measures in a four-page ViewPager2 (height, weight, BMI, head), opening on the
 * page for the type passed in the intent. For non-admin users, each page shown is logged as an
 * analytics event when analytics is on. One MeasureDialog, created in onCreate, adds each new
 * measure to the matching MeasuresFragment, which is found through the fragment manager.
 * initialDate gives the dialog its default day: noon today on resume, or the day of the last added
 * measure. On back, the Measures object is returned as the result only if it was modified.
 */
package ba.bilo.app.android.activities.kid.measures

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ba.bilo.app.android.BilobaApplication
import ba.bilo.app.android.R
import ba.bilo.app.android.databinding.ActivityKidMeasuresBinding
import app.measures.Measures
import app.measures.Measures.MeasureType
import ba.bilo.app.android.model.profile.Kid
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.util.Preconditions.getAppComponent
import app.kid.DialogHelper
import app.ui.listeners.ClickHandler
import app.measures2.BackPressedAction
import app.measures2.MeasureAddTask
import com.amplitude.api.Amplitude
import app.measures2.MeasureDialog
import app.measures2.MeasuresFragment
import app.measures2.MeasuresLoadCallback
import app.measures2.MeasuresPagerAdapter
import app.measures2.MeasuresTabCallback
import org.json.JSONObject
import app.viewmodel.DiseaseViewModel
import java.util.Calendar

class MeasuresActivity : AppCompatActivity() {
    enum class OpenSource {
        Timeline, Measures
    }

    private lateinit var binding: ActivityKidMeasuresBinding

    /**
     * Disposed in onDestroy if it was set.
     */
    var subscription: io.reactivex.disposables.Disposable? = null

    var isAdmin = false
        private set
    var adminUserId = ""
        private set

    lateinit var kid: Kid
        private set

    lateinit var measuresDialog: MeasureDialog
        private set

    lateinit var measures: Measures

    lateinit var measuresType: MeasureType
        private set

    var addMeasureRequested = false
        private set

    private val kidRepository = lazy { getAppComponent().getKidRepository() }
    val lazySessionManager = lazy(DiseaseViewModel.Companion::session)

    /**
     * The default of -1 makes the ten-minute check in onResume pass on the first resume unless the
     * intent supplies last_refresh.
     */
    var lastRefresh: Long = -1

    /**
     * Noon of the current day. For example, 09:41:13.250 becomes 12:00:00.000 on the same day.
     */
    private var initialDate = Calendar.getInstance().also {
        it.set(Calendar.HOUR_OF_DAY, 12)
        it.set(Calendar.MINUTE, 0)
        it.set(Calendar.SECOND, 0)
        it.set(Calendar.MILLISECOND, 0)
    }.time

    override fun onCreate(savedInstanceState: Bundle?) {
        PreferenceManager.getDefaultSharedPreferences(applicationContext)

        // All extras are read before super.onCreate. A missing kid, measures or measures_type
        // extra fails at the !! or the cast.
        isAdmin = intent.getBooleanExtra("admin", false)
        adminUserId = if (intent.hasExtra("admin_user_id")) intent.getStringExtra("admin_user_id")!! else ""

        kid = intent.getParcelableExtra("kid")!!
        measures = intent.getParcelableExtra("measures")!!

        addMeasureRequested = intent.getBooleanExtra("add_measure", false)
        measuresType = intent.getSerializableExtra("measures_type") as MeasureType

        lastRefresh = intent.getLongExtra("last_refresh", lastRefresh)

        super.onCreate(savedInstanceState)

        binding = ActivityKidMeasuresBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Ensure the actionbar is drawn on top
        binding.actionbarSimple.bringToFront()
        binding.actionbarSimple.button.setOnClickListener(ClickHandler(this))

        // This type-to-page mapping must match the reverse mapping in onPageSelected, or the tab
        // shown and the type logged will disagree.
        val position = when (measuresType) {
            MeasureType.Height -> 0
            MeasureType.Weight -> 1
            MeasureType.Bmi -> 2
            MeasureType.Head -> 3
        }

        binding.viewpager.apply {
            // ViewPager2's first child is its internal RecyclerView, and overscroll is turned off
            // on it.
            val recyclerView = getChildAt(0) as RecyclerView
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER

            adapter = MeasuresPagerAdapter(this@MeasuresActivity)
            // Jumps straight to the requested page without animation after the adapter is set.
            setCurrentItem(position, false)
            offscreenPageLimit = 1
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    val type = when (position) {
                        0 -> MeasureType.Height
                        1 -> MeasureType.Weight
                        2 -> MeasureType.Bmi
                        3 -> MeasureType.Head
                        else -> MeasureType.Height
                    }

                    if (!isAdmin) {
                        trackMeasuresShown(type)
                    }
                }
            })
        }

        // The first page is logged here, separately from the page-change callback.
        if (!isAdmin) {
            trackMeasuresShown(measuresType)
        }

        val tabIndicator = binding.actionbarSimple.findViewById<TabLayout>(R.id.measuresTabIndicator)
        TabLayoutMediator(tabIndicator, binding.viewpager, MeasuresTabCallback(this, 0)).attach()

        // Adds the new measure to its page and uses its day as the next initial date
        measuresDialog = MeasureDialog(binding.rootLayout, kid) { type, measure ->
            findFragmentByType(type)?.let {
                // Adds the measure through the fragment's own context, kid and type. It then
                // refreshes at the measure's index in the fragment list, which is -1 if the
                // measure is not found there.
                it.measures.addMeasure(it.requireContext(), it.kid, it.measuresType, measure)
                it.refreshMeasures(it.measuresList.indexOf(measure))

                val properties = mapOf(
                    "type" to it.measuresType.name,
                    "value" to measure.value,
                    "measuredAtMillis" to measure.measuredAtMillis
                )
                if (BilobaApplication.analyticsEnabled) {
                    val json = JSONObject()
                    for ((key, value) in properties) {
                        json.put(key, value)
                    }
                    Amplitude.getInstance().logEvent("vacc_measure_added", json)
                }

                // A height or weight change also refreshes the BMI page, if that fragment is
                // attached.
                if (it.measuresType == MeasureType.Height || it.measuresType == MeasureType.Weight) {
                    it.measuresActivity!!.findFragmentByType(MeasureType.Bmi)?.refreshMeasures(-1)
                }
            }

            // Drops the sub-second part. For example, 12345 ms becomes 12000 ms before the time of
            // day is reset to noon.
            val millis = measure.measuredAtMillis / 1000 * 1000
            initialDate = Calendar.getInstance().also {
                it.timeInMillis = millis
                it.set(Calendar.HOUR_OF_DAY, 12)
                it.set(Calendar.MINUTE, 0)
                it.set(Calendar.SECOND, 0)
                it.set(Calendar.MILLISECOND, 0)
            }.time
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.dispose()
    }

    override fun onResume() {
        super.onResume()

        // Every resume resets the default day to today, so the day of a just-added measure only
        // lasts until the next pause and resume.
        initialDate = Calendar.getInstance().also {
            it.set(Calendar.HOUR_OF_DAY, 12)
            it.set(Calendar.MINUTE, 0)
            it.set(Calendar.SECOND, 0)
            it.set(Calendar.MILLISECOND, 0)
        }.time

        // The flag is cleared first, so the dialog requested by the intent opens only once.
        if (addMeasureRequested) {
            addMeasureRequested = false
            showMeasuresDialog(measuresType, OpenSource.Timeline)
        }

        if (!isAdmin) {
            kidRepository.value.refreshCaches()
        }

        // 10 * 60 * 1000 = 600000 ms. The reload runs only when the last refresh is older than
        // that.
        if (System.currentTimeMillis() > lastRefresh + 10 * 60 * 1000 /* 10 minutes */) {
            DiseaseViewModel.refresh(kidRepository.value, MeasuresLoadCallback(this))
        }
    }

    override fun onBackPressed() {
        // The measures are returned only when they changed.
        if (measures.modified) {
            Intent().let {
                it.putExtra("measures", measures)
                // RESULT_FIRST_USER carries the updated Measures back to the caller.
                setResult(Activity.RESULT_FIRST_USER, it)
            }
        } else {
            setResult(Activity.RESULT_CANCELED)
        }

        finish()

        // The exit animation is set right after finish so it applies to this activity's close.
        overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_left)
    }

    /**
     * Searches only the fragments currently attached. It returns null when that page has not been
     * created or was dropped beyond the offscreen limit.
     */
    fun findFragmentByType(type: MeasureType): MeasuresFragment? {
        return supportFragmentManager.fragments.find {
            it is MeasuresFragment && it.measuresType == type
        } as MeasuresFragment?
    }

    /**
     * Same event name as the chart screen, but with fullscreen set to false.
     */
    private fun trackMeasuresShown(measuresType: MeasureType) {
        val properties = mapOf("type" to measuresType.name, "fullscreen" to false)
        if (BilobaApplication.analyticsEnabled) {
            val json = JSONObject()
            for ((key, value) in properties) {
                json.put(key, value)
            }
            Amplitude.getInstance().logEvent("vacc_measures_shown", json)
        }
    }

    fun showMeasuresDialog(type: MeasureType, source: OpenSource) {
        // Posted to the dialog's container so the task runs on the UI thread after pending work.
        // It captures initialDate as it is at call time.
        measuresDialog.container.post(MeasureAddTask(measuresDialog, type, measures, initialDate, source))
    }

    companion object {
        @JvmStatic
        fun showErrorMessage(activity: MeasuresActivity, message: Int, vararg formatArgs: String) {
            DialogHelper.companion.showFormattedMessage(activity, message, formatArgs, BackPressedAction(activity))
        }
    }
}
