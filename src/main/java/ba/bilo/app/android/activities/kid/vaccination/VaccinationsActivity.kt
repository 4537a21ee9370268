/*
 * onCreate reads the kid and the element, builds the adapter and the buttons, and draws the
 * element it was given. It starts a reload when that data is stale. A reload goes through
 * refreshVaccinations, which subscribes to fetchTimeline on an io thread and hands the outcome to
 * VaccinationsResultHandler on the main thread. The same handler class, built with another tag,
 * receives the results of screens started through activityResultLauncher. setLoading and
 * showContent are the two ends of a reload, swapping the progress view and the content. timeline
 * and shouldRefresh are read only in onBackPressed.
 */
package ba.bilo.app.android.activities.kid.vaccination

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.firebase.KidRepository
import app.kid.DialogHelper
import app.util.Preconditions.getAppComponent
import app.vaccination.Timeline
import app.vaccination.TimelineElement
import app.vaccination2.FinishVaccinationsAction
import app.vaccination2.VaccinationAdapter
import app.vaccination2.VaccinationEditCallbacks
import app.vaccination2.VaccinationsClickListener
import app.vaccination2.VaccinationsResultHandler
import app.viewmodel.DiseaseViewModel
import ba.bilo.app.android.R
import ba.bilo.app.android.model.profile.Kid
import ba.bilo.app.android.view.actionbar.SimpleActionBar
import base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The vaccination book of one timeline element: its recorded vaccinations, then the boosters still
 * to give. A row opens the lot-number popup (edit or delete); the buttons add a vaccination, show
 * the diseases' information and reload the element. On close the kid screen gets the reloaded
 * timeline when something changed here.
 */
class VaccinationsActivity : BaseActivity() {

    companion object {
        /** Closing the message dialog closes the screen. */
        @JvmStatic
        fun showErrorMessage(activity: VaccinationsActivity, @StringRes message: Int) {
            DialogHelper.companion.showFormattedMessage(activity, message, arrayOf(), FinishVaccinationsAction(activity))
        }
    }

    lateinit var kid: Kid
    lateinit var timelineElement: TimelineElement
    @JvmField
    var timeline: Timeline? = null
    @JvmField
    var shouldRefresh = false
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    val kidRepository: KidRepository by lazy { getAppComponent().getKidRepository() }
    private val viewModel: DiseaseViewModel by lazy { DiseaseViewModel.create() }
    /**
     * Passed unchanged to fetchTimeline; it is null when the intent has no "admin_user_id".
     */
    private var adminUserId: String? = null
    /**
     * The running reload, if any; it is kept so that a new reload and onDestroy can cancel it.
     */
    private var disposable: Disposable? = null
    private lateinit var adapter: VaccinationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vaccinations)
        kid = intent.getParcelableExtra<Parcelable>("kid") as Kid
        timelineElement = intent.getParcelableExtra<Parcelable>("timeline_element") as TimelineElement
        val admin = intent.getBooleanExtra("admin", false)
        adminUserId = intent.getStringExtra("admin_user_id")
        // Registered in onCreate, before the activity starts, as result launchers require. Tag 0
        // sets this handler apart from the two reload handlers built with 1 and 2.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), VaccinationsResultHandler(this, 0))

        // Example: an element whose diseases are named A and B gets the title "A, B".
        findViewById<SimpleActionBar>(R.id.actionbar).setTitle(timelineElement.diseases.joinToString(", ") { it.name })
        // An admin looking at another parent's kid can read the book but not change it.
        adapter = VaccinationAdapter(admin, VaccinationEditCallbacks(this))
        findViewById<RecyclerView>(R.id.rv_vaccinations).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        findViewById<View>(R.id.btn_refresh).setOnClickListener(VaccinationsClickListener(this, 0))
        findViewById<View>(R.id.btn_add_vaccination).let {
            it.setOnClickListener(VaccinationsClickListener(this, 1))
            it.visibility = if (admin) View.GONE else View.VISIBLE
        }
        findViewById<View>(R.id.btn_diseases_info).setOnClickListener(VaccinationsClickListener(this, 2))

        // Draws the element from the intent at once, without the fade. A stale element is then
        // hidden again by setLoading below while the reload runs.
        showContent(false)
        // The element came with the kid screen's data; data older than the repository's cache
        // life (ten minutes) is loaded again.
        if (System.currentTimeMillis() - intent.getLongExtra("last_refresh", 0L) > 1000 * 60 * 10) {
            // A missing "last_refresh" reads as 0, so the difference is the whole epoch time and
            // the reload always runs. An element loaded 11 minutes earlier gives 660000 ms, which
            // is over the 600000 limit.
            setLoading(true)
        }
    }

    /** Loads the kid's timeline again; VaccinationsResultHandler picks this screen's element from it. */
    fun refreshVaccinations() {
        // Cancels the previous load first, so that a late answer from an older load cannot
        // overwrite a newer one.
        disposable?.dispose()
        // subscribeOn moves the fetch to an io thread wherever it sits in the chain, and observeOn
        // brings the answer back to the main thread. The first handler receives the loaded value
        // and the second receives the error.
        disposable = viewModel.fetchTimeline(kid.id, adminUserId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(VaccinationsResultHandler(this, 1), VaccinationsResultHandler(this, 2))
    }

    /** Showing the progress starts a reload; hiding it shows the content again. */
    fun setLoading(loading: Boolean) {
        // Progress and content are exclusive: one is shown and the other is gone.
        findViewById<View>(R.id.progress).visibility = if (loading) View.VISIBLE else View.GONE
        findViewById<View>(R.id.layout_content).visibility = if (loading) View.GONE else View.VISIBLE
        if (loading) {
            // Every setLoading(true) starts a load, so this one call is all that is needed for a
            // visible reload.
            refreshVaccinations()
        }
    }

    /** Lists the element's vaccinations and boosters, fading them in when animate is set. */
    fun showContent(animate: Boolean) {
        // Copied into a new list, so later changes to either the adapter's list or the element's
        // list do not reach the other.
        adapter.vaccinations = ArrayList(timelineElement.vaccinations)
        // processedBoosters is emptied and refilled in place, keeping the adapter's own list
        // object, so repeated calls never stack boosters.
        adapter.processedBoosters.clear()
        adapter.processedBoosters.addAll(timelineElement.processedBoosters)
        // A full redraw, since both lists may have changed at once.
        adapter.notifyDataSetChanged()
        // This also ends a reload: the progress view shown by setLoading(true) is hidden here.
        findViewById<View>(R.id.progress).visibility = View.GONE
        val content = findViewById<View>(R.id.layout_content)
        content.visibility = View.VISIBLE
        if (animate) {
            content.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
        }
    }

    override fun onBackPressed() {
        // The kid screen takes the reloaded timeline, or only marks its data changed
        // when none was loaded here.
        if (shouldRefresh) {
            // Set before super.onBackPressed, which finishes the activity and delivers whatever
            // result is set by then.
            setResult(RESULT_FIRST_USER, Intent().putExtra("timeline", timeline))
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a reload still in flight, so that its handlers do not run for a destroyed
        // screen.
        disposable?.dispose()
    }
}
