/*
 * Home screen for one kid, driven by two nullable fields, timeline and measures, which showKid
 * clears and refresh fills. refresh first completes DiseaseViewModel.refresh, then zips the
 * timeline and measures streams into one result handed to KidActivityCallback. updateViews derives
 * every card's visibility from those fields, isAdmin and the kid's onboarding flag. The four
 * result launchers share KidActivityCallback and the clicks share KidClickListener, each told
 * apart by an index. The dataChanged and addMenuOpen flags are acted on in onResume.
 */
package ba.bilo.app.android.activities.kid

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import app.data.firebase.CompletionCallback
import app.data.firebase.KidRepository
import app.kid.DialogHelper
import app.kid.addmenu.AddMenuPopup
import app.kid.addmenu.DelayedShowRunnable
import app.kid2.AddMenuListener
import app.kid2.KidActivityCallback
import app.kid2.KidClickListener
import app.kid2.KidRefreshCallback
import app.kid2.KidTimelineFunction
import app.kid2.ScrollListener
import app.kid2.TimelineMerger
import app.measures.Measures
import app.util.Preconditions.getAppComponent
import app.vaccination.Timeline
import app.vaccination.TimelineElement
import app.vaccination.TimelineElementStatus
import app.viewmodel.DiseaseViewModel
import ba.bilo.app.android.R
import ba.bilo.app.android.activities.kid.measures.MeasuresActivity
import ba.bilo.app.android.databinding.ActivityKidBinding
import ba.bilo.app.android.model.profile.Kid
import base.BaseActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The kid's home screen: the vaccination timeline, the measure cards, the intro, medical and
 * lockdown cards, the kid switcher and the add menu. Started with the extra "kid"; an admin looking
 * at another user's kid adds "admin" and "admin_user_id".
 */
class KidActivity : BaseActivity() {
    lateinit var binding: ActivityKidBinding
    lateinit var kid: Kid
    lateinit var kidRepository: KidRepository
    lateinit var prefsManager: SharedPreferences
    lateinit var addMenu: AddMenuPopup

    /**
     * These launchers are registered in onCreate, before the activity starts, as the Activity
     * Result API requires. Only the measures launcher is launched within this class.
     */
    lateinit var activityResultLauncherProfile: ActivityResultLauncher<Intent>
    lateinit var activityResultLauncherVaccination: ActivityResultLauncher<Intent>
    lateinit var activityResultLauncherShowVaccinations: ActivityResultLauncher<Intent>
    lateinit var activityResultLauncherMeasures: ActivityResultLauncher<Intent>

    /**
     * Read from the "admin" extra. It hides the add menu and the vaccinations intro card, and
     * makes loadKids read the viewed parent's kids.
     */
    var isAdmin = false

    /** The parent of the kid an admin looks at; empty for the signed-in parent's own kids. */
    var adminUserId = ""

    /** Time (epoch ms) of the last timeline and measures load, -1 before the first. */
    var lastRefresh = -1L

    /** Set when a screen opened from here may have changed the data; onResume then reloads it. */
    var dataChanged = false

    /** Set once the vaccinations intro card saved the kid's onboarding as done. */
    @JvmField
    var kidSaved = false

    /** Set when a timeline element opens the vaccination book, which hides the add button. */
    @JvmField
    var addMenuOpen = false

    var timeline: Timeline? = null
    var measures: Measures? = null
    /**
     * Holds the current zip subscription. refresh disposes it before subscribing again, so an
     * earlier, slower load is not delivered after a kid switch.
     */
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKidBinding.inflate(layoutInflater)
        setContentView(binding.root)
        kidRepository = getAppComponent().getKidRepository()
        prefsManager = PreferenceManager.getDefaultSharedPreferences(this)
        // The !! throws if the screen was started without the kid extra.
        kid = intent.getParcelableExtra(EXTRA_KID)!!
        isAdmin = intent.getBooleanExtra(EXTRA_ADMIN, false)
        // A missing extra becomes the empty string, the value that stands for the signed-in
        // parent's own kids.
        adminUserId = intent.getStringExtra(EXTRA_ADMIN_USER_ID) ?: ""

        // One contract instance serves all four registrations. The index on each callback picks
        // how its result is handled; indices 4 and 5 are used in refresh for the zip's success and
        // error.
        val contract = ActivityResultContracts.StartActivityForResult()
        activityResultLauncherProfile = registerForActivityResult(contract, KidActivityCallback(this, 0))
        activityResultLauncherVaccination = registerForActivityResult(contract, KidActivityCallback(this, 1))
        activityResultLauncherShowVaccinations = registerForActivityResult(contract, KidActivityCallback(this, 2))
        activityResultLauncherMeasures = registerForActivityResult(contract, KidActivityCallback(this, 3))

        // Index 5 is given to all three measure cards and the measures intro card, so they share
        // one action.
        binding.vaccinationsIntroCard.setOnClickListener(KidClickListener(this, 0))
        binding.medicalCard.setOnClickListener(KidClickListener(this, 1))
        binding.lockdownCard.root.setOnClickListener(KidClickListener(this, 2))
        binding.lockdownCard.btnCloseLockdown.setOnClickListener(KidClickListener(this, 3))
        binding.bmiButton.setOnClickListener(KidClickListener(this, 4))
        for (view in listOf(binding.heightButton, binding.weightButton, binding.headButton, binding.measuresIntroCard.cardView)) {
            view.setOnClickListener(KidClickListener(this, 5))
        }
        // Once the preference is set, the lockdown card stays gone every time this screen is
        // created.
        if (prefsManager.getBoolean(HIDE_LOCKDOWN_VACCINATION_CARD, false)) {
            binding.lockdownCard.root.visibility = View.GONE
        }

        binding.scrollView.viewTreeObserver.addOnScrollChangedListener(ScrollListener(this))
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener { binding.actionbarKids.updateLineVisibility() }
        // The action bar's line shows while the scroll view can still scroll up, that is, while it
        // is not at the top.
        binding.actionbarKids.setLineVisibilityFunction { binding.scrollView.canScrollVertically(-1) }
        binding.actionbarKids.setOnKidChangedListener { showKid(it, true) }

        addMenu = AddMenuPopup(this, binding.rootLayout)
        addMenu.listener = AddMenuListener(this)
        // The menu starts hidden with no animation. DelayedShowRunnable is posted to the root, so
        // it runs after the layout pass.
        addMenu.hideAnimated(false) {}
        binding.rootLayout.post(DelayedShowRunnable(addMenu, 1))

        // The switcher is set to the starting kid before loadKids fills it. showKid then stores
        // the kid and starts the load, without scrolling because the screen has just opened.
        binding.actionbarKids.setCurrentKid(kid, true)
        loadKids(false)
        showKid(kid, false)
    }

    override fun onResume() {
        super.onResume()
        // Each flag is cleared before its work runs, so the next resume does not repeat it, even
        // if a refresh fails.
        if (addMenuOpen) {
            addMenuOpen = false
            updateViews()
        }
        if (dataChanged) {
            dataChanged = false
            refresh()
        }
    }

    override fun onDestroy() {
        // Disposing stops a pending load from reaching a destroyed activity; dismissing the popup
        // keeps its window from outliving the screen.
        disposable?.dispose()
        addMenu.dismiss()
        super.onDestroy()
    }

    /** Shows another kid (or the first one): remembered as the default kid, then its data loaded. */
    fun showKid(kid: Kid, animated: Boolean) {
        this.kid = kid
        // apply() writes asynchronously. This makes the shown kid the default one.
        prefsManager.edit().putString(DEFAULT_KID_ID, kid.id).apply()
        binding.heightButton.bindType(kid, Measures.MeasureType.Height)
        binding.weightButton.bindType(kid, Measures.MeasureType.Weight)
        binding.headButton.bindType(kid, Measures.MeasureType.Head)
        // Clearing both makes updateViews hide the timeline, the measure cards and the add menu
        // until the new kid's load arrives.
        timeline = null
        measures = null
        updateViews()
        if (animated) {
            binding.scrollView.smoothScrollTo(0, 0)
        }
        refresh()
    }

    /** Loads the kid's timeline and measures (after the user's token), zipped into KidData. */
    fun refresh() {
        // The zip starts only after DiseaseViewModel.refresh succeeds; on error no load runs and
        // only a dialog is shown.
        DiseaseViewModel.refresh(kidRepository, object : CompletionCallback {
            override fun onSuccess() {
                val viewModel = DiseaseViewModel.getInstance()
                disposable?.dispose()
                // zip pairs the nth emission of each stream, so a result arrives only once both
                // have emitted, and an error in either goes to the index 5 callback. Subscription
                // work runs on the IO scheduler and the callbacks run on the main thread.
                disposable = Observable.zip(
                    viewModel.fetchTimeline(kid.id, adminUserId),
                    viewModel.fetchMeasures(kid.id, adminUserId),
                    TimelineMerger.INSTANCE
                ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(KidActivityCallback(this@KidActivity, 4), KidActivityCallback(this@KidActivity, 5))
            }

            override fun onError() {
                showError(this@KidActivity, R.string.error)
            }
        })
    }

    /** Reads the switcher's kids: the signed-in parent's, or on an admin's view those of the parent viewed. */
    fun loadKids(forceRefresh: Boolean) {
        // Admins read the viewed parent's kids, where forceRefresh plays no part; otherwise it is
        // passed through, and onCreate passes false.
        if (isAdmin) kidRepository.getTargetUserKids(adminUserId, KidRefreshCallback(this))
        else kidRepository.loadKids(KidRefreshCallback(this), forceRefresh)
    }

    fun updateTimeline(timeline: Timeline) {
        // This only stores and draws the timeline; whether it is visible is left to updateViews.
        this.timeline = timeline
        @Suppress("UNCHECKED_CAST")
        binding.timeline.setTimeline(timeline.timelineElements, KidTimelineFunction(this) as (View, TimelineElement) -> Unit)
    }

    /** Fills the measure cards; a card shows once its type has a measure. */
    fun updateMeasures(measures: Measures) {
        // For example, if only weights were recorded, the height and head cards are GONE and only
        // the weight card is bound.
        this.measures = measures
        for ((card, type) in listOf(binding.heightButton to Measures.MeasureType.Height,
                binding.weightButton to Measures.MeasureType.Weight, binding.headButton to Measures.MeasureType.Head)) {
            val list = measures.getMeasures(this, kid, type)
            card.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            if (list.isNotEmpty()) card.bindMeasures(list)
        }
    }

    /** Shows the cards, the timeline and the add button that the loaded data calls for; an admin gets neither the add button nor the vaccinations intro card. */
    fun updateViews() {
        // A local copy lets the null checks below apply to a value that cannot change under them.
        val timeline = timeline
        // Worked case: loaded, not an admin, onboarding not done, no measures. The intro card, the
        // timeline and the measures intro card show, layoutMeasures is gone, and since neither
        // onboarding nor measures hold, the add menu is hidden.
        val hasMeasures = measures?.hasData() == true
        binding.vaccinationsIntroCard.visibility = if (!isAdmin && timeline != null && !kid.isOnboardingDone) View.VISIBLE else View.GONE
        binding.timeline.visibility = if (timeline != null) View.VISIBLE else View.GONE
        binding.measuresIntroCard.root.visibility = if (measures != null && !hasMeasures) View.VISIBLE else View.GONE
        binding.layoutMeasures.visibility = if (hasMeasures) View.VISIBLE else View.GONE
        if (!isAdmin && (kid.isOnboardingDone || hasMeasures)) {
            addMenu.showItems(kid.isOnboardingDone, hasMeasures, false)
        } else {
            addMenu.hideAnimated(false) {}
        }
    }

    /** The vaccination guide is needed while some element of the timeline is already due. */
    fun shouldShowOnboarding(): Boolean =
        timeline?.timelineElements?.any { it.status.toState() != TimelineElementStatus.State.UpToDate } == true

    /** Opens the measures screen on one type; addMeasure opens its add dialog at once. */
    fun openMeasure(type: Measures.MeasureType, addMeasure: Boolean) {
        // The admin extras go along so the measures screen reads the same parent's data. A missing
        // measures object is replaced by an empty Measures, so the extra is never null. Launching
        // through the measures launcher sends the result to callback index 3.
        val intent = Intent(this, MeasuresActivity::class.java)
        intent.putExtra(EXTRA_ADMIN, isAdmin)
        intent.putExtra(EXTRA_ADMIN_USER_ID, adminUserId)
        intent.putExtra(EXTRA_KID, kid)
        intent.putExtra("measures", measures ?: Measures())
        intent.putExtra("add_measure", addMeasure)
        intent.putExtra("measures_type", type)
        intent.putExtra("last_refresh", lastRefresh)
        activityResultLauncherMeasures.launch(intent)
        // The new screen slides in from the bottom while this one stays in place.
        overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation)
    }

    /** The timeline and measures of one load, zipped together by TimelineMerger. */
    data class KidData(val timeline: Timeline, val measures: Measures)

    companion object {
        /**
         * RESULT_FIRST_USER is 1, so it never clashes with RESULT_KID_DELETED (2).
         */
        const val RESULT_KID_MODIFIED = RESULT_FIRST_USER
        const val RESULT_KID_DELETED = 2

        const val EXTRA_KID = "kid"
        const val EXTRA_ADMIN = "admin"
        const val EXTRA_ADMIN_USER_ID = "admin_user_id"

        /** Preference: the id of the kid shown last, which the splash screen opens next time. */
        const val DEFAULT_KID_ID = "DEFAULT_KID_ID"

        /** Preference: set once the lockdown card was closed. */
        const val HIDE_LOCKDOWN_VACCINATION_CARD = "HIDE_LOCKDOWN_VACCINATION_CARD"

        @JvmStatic
        fun showError(activity: KidActivity, @StringRes message: Int) {
            DialogHelper.companion.showFormattedMessage(activity, message, arrayOf(), null)
        }
    }
}
