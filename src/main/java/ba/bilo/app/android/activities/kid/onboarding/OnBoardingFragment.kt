/*
 * Shows one onboarding page listing the vaccinations from OnBoardingActivity's shared list whose
 * vaccine covers any of this page's disease codes. onCreate reads the page settings from the
 * arguments, onCreateView builds the binding, and onViewCreated wires the list and buttons. Each
 * onResume rebuilds the list and then sets which surrounding views are visible. Removing an item
 * through the adapter edits the activity's list and refreshes every resumed page. On the page the
 * pager currently shows, the switch between the add-vaccination layout and the add-more title is
 * animated; on other pages it is immediate.
 */
package ba.bilo.app.android.activities.kid.onboarding

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.onboarding.HeightAnimatorListener
import app.onboarding.OnBoardingClickListener
import app.onboarding.VaccinationAdapter
import app.onboarding.VaccinationDateSelector
import app.onboarding.VaccineNameSelector
import app.ui.binding.ReportBinding
import ba.bilo.app.android.R
import ba.bilo.app.android.model.profile.Kid
import ba.bilo.app.android.view.LoadingButton
import kotlin.properties.Delegates
import onboarding.OnBoardingVaccination
import androidx.viewbinding.ViewBindings

class OnBoardingFragment : Fragment() {

    lateinit var kid: Kid

    lateinit var diseasesCodes: ArrayList<String>
    lateinit var diseasesCodesExclude: ArrayList<String>
    /**
     * Position of this page in the pager, compared with the activity's pagerIndex and with each
     * item's fragmentIndex; reading it before onCreate assigns it throws IllegalStateException.
     */
    private var index: Int by Delegates.notNull()

    /**
     * Non-null only between onCreateView and onDestroyView; the forced reads elsewhere rely on
     * being called in that window.
     */
    var binding: ReportBinding? = null

    /**
     * Removal callback: the item leaves the activity-wide list, so it must disappear from every
     * page that showed it, not just this one.
     */
    private val adapter = VaccinationAdapter {
        val activity = activity
        if (activity is OnBoardingActivity) {
            activity.vaccinations.remove(it)
            // Only resumed pages are refreshed here; the others rebuild their lists in their own
            // onResume.
            with(activity.supportFragmentManager.fragments.filterIsInstance<OnBoardingFragment>().filter(Fragment::isResumed)) {
                forEach {
                    it.refreshVaccinations()
                    it.updateViewState()
                }
            }
        }
    }

    /**
     * Runs only while hideView is visible, so calling it again after the swap has finished does
     * nothing. Both animations last 400 ms after a 200 ms delay, and hideView is set to GONE when
     * its animation ends.
     */
    private fun animateVisibility(displayView:View, hideView:View){
        if(hideView.visibility == View.VISIBLE){
            val displayAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_in)
            val hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_out)
            displayAnimation.duration = 400
            displayAnimation.startOffset = 200
            displayAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // When leftButton's measured height differs from the incoming view's, a height
                    // animation with the same timing runs from one value to the other (for example
                    // 120 to 300), and each frame goes to HeightAnimatorListener.
                    if ((binding!!.leftButton as View).measuredHeight != displayView.measuredHeight) {
                        val animator =
                            ValueAnimator.ofInt((binding!!.leftButton as View).measuredHeight, displayView.measuredHeight)
                        animator.addUpdateListener(HeightAnimatorListener(this@OnBoardingFragment))
                        animator.duration = 400
                        animator.startDelay = 200
                        animator.start()
                    }
                }
                override fun onAnimationEnd(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
            })
            hideAnimation.duration = 400
            hideAnimation.startOffset = 200
            hideAnimation.setAnimationListener(
                VisibilityAnimationListener(hideView, this@OnBoardingFragment)
            )
            displayView.visibility = View.VISIBLE
            displayView.startAnimation(displayAnimation)
            displayView.animate()
            hideView.startAnimation(hideAnimation)
            hideView.animate()

        }
    }

    /**
     * Does nothing when the host is not OnBoardingActivity. Otherwise it rebuilds the adapter from
     * the shared list, keeping only entries whose vaccine lists at least one disease code of this
     * page.
     */
    fun refreshVaccinations() {
        val activity = activity
        if (activity !is OnBoardingActivity) return
        val vaccinations = activity.vaccinations.filter {
            it.vaccination.vaccine.disease.any(diseasesCodes::contains)
        }
        adapter.items.clear()
        adapter.items.addAll(
            vaccinations.sortedWith(
                compareBy(VaccinationDateSelector.INSTANCE as (OnBoardingVaccination) -> Comparable<*>?, VaccineNameSelector.INSTANCE as (OnBoardingVaccination) -> Comparable<*>?)
            )
        )
        // After notifying, rightButton, which onViewCreated sets up as the vaccination
        // RecyclerView, is hidden when no entries match.
        adapter.notifyDataSetChanged()
        (binding!!.rightButton as View).visibility =if (vaccinations.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Expects refreshVaccinations to have run first, because it branches on the adapter's item
     * count. It returns early when no view exists, since the binding is then null.
     */
    fun updateViewState() {
        if (view == null){
            return
        }
        with(binding!!) {
            // ReportBinding's fields are Objects; these are views of fragment_onboarding_vaccination.
            val autoFilledText = this.secondSwitcher as View
            val addVaccinationLayout = this.contentLayout as View
            val addMoreTitle = this.titleText as View
            val emptySectionHelp = this.switcher as View
            val activity = activity
            // Only the page the pager is showing animates; other pages set their visibility
            // directly.
            val isCurrentPage = activity is OnBoardingActivity && activity.pagerIndex == index
            if (adapter.itemCount == 0) {
                autoFilledText.visibility = View.GONE
                if (isCurrentPage) {
                    animateVisibility(addVaccinationLayout, addMoreTitle)
                } else {
                    addVaccinationLayout.visibility = View.VISIBLE
                    addMoreTitle.visibility = View.GONE
                }
            } else {
                // autoFilledText is shown only when a listed item came from an earlier page
                // (fragmentIndex below index).
                val hasInjectionsBefore = adapter.items.any { it.fragmentIndex < index }
                autoFilledText.visibility = if (hasInjectionsBefore) View.VISIBLE else View.GONE
                if (isCurrentPage) {
                    animateVisibility(addMoreTitle, addVaccinationLayout)
                } else {
                    addVaccinationLayout.visibility = View.GONE
                    emptySectionHelp.visibility = View.GONE
                    addMoreTitle.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Every argument read here must be present; a missing kid or disease-code list throws
     * NullPointerException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        kid = arguments!!.getParcelable("kid")!!
        diseasesCodes = arguments!!.getStringArrayList("diseases_codes")!!
        diseasesCodesExclude = arguments!!.getStringArrayList("diseases_codes_exclude")!!
        // getInt gives 0 when "index" is absent, which makes the page behave as the first one.
        index = arguments!!.getInt("index")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_onboarding_vaccination, container, false) as LinearLayout

        // Looks up a required child view and fails with its resource name when it is missing
        fun requireChild(id: Int): View =
            ViewBindings.findChildViewById<View>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Views are passed by position, so this order must match ReportBinding's constructor
        // parameters.
        binding = ReportBinding(
            view,
            requireChild(R.id.btn_no) as LoadingButton,
            requireChild(R.id.btn_yes) as LoadingButton,
            requireChild(R.id.frame_layout) as FrameLayout,
            requireChild(R.id.ll_add_vaccination) as LinearLayout,
            requireChild(R.id.rv_vaccinations) as RecyclerView,
            requireChild(R.id.scrollView) as NestedScrollView,
            requireChild(R.id.tv_add_more_vaccination_title) as TextView,
            requireChild(R.id.tv_auto_filled) as EmojiAppCompatTextView,
            requireChild(R.id.tv_diseases_name) as TextView,
            requireChild(R.id.tv_empty_section_help) as TextView
        )
        return view
    }

    /**
     * Drops the binding so the destroyed views are not kept alive; updateViewState checks for a
     * missing view before touching the binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Refresh comes before updateViewState so that the visibility decisions see the current item
     * count.
     */
    override fun onResume() {
        super.onResume()
        refreshVaccinations()
        updateViewState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val diseasesName = arguments!!.getString("diseases_name")!!

        with(binding!!) {
            val emptySectionHelp = this.switcher as View
            val addVaccinationLayout = this.contentLayout as View
            val addMoreTitle = this.titleText as View
            val diseasesNameText = this.subtitleText as TextView
            val vaccinationList = this.rightButton as RecyclerView
            val yesButton = this.actionBar as View
            val noButton = this.headerLayout as View
            // The empty-section help is shown only on the first page.
            emptySectionHelp.visibility = if (index == 0) View.VISIBLE else View.GONE
            addVaccinationLayout.visibility = View.VISIBLE
            addMoreTitle.visibility = View.GONE
            diseasesNameText.text = diseasesName
            // Vertical scrolling is turned off, so the list does not scroll on its own.
            vaccinationList.layoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean = false
            }
            vaccinationList.adapter = adapter

            // Both buttons share one listener type and differ only by the integer passed: 0 for
            // yes, 1 for no.
            yesButton.setOnClickListener(OnBoardingClickListener(this@OnBoardingFragment, 0))
            noButton.setOnClickListener(OnBoardingClickListener(this@OnBoardingFragment, 1))
        }
    }

    companion object {

    }

}
