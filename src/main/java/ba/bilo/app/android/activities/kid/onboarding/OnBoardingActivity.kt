/*
 * Runs the onboarding screen for one kid profile. onCreate binds the layout by hand and fails with
 * the missing view's name if a required child is absent. It then registers a result launcher,
 * reads the Kid from the launching intent, starts loading diseases with a DiseaseLoader tied to
 * this activity, and may log a start event. The vaccinations list and pager index are written to
 * and read back from saved instance state, and a non-empty list makes back navigation ask before
 * finishing.
 */
package ba.bilo.app.android.activities.kid.onboarding

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import ba.bilo.app.android.BilobaApplication
import ba.bilo.app.android.R
import ba.bilo.app.android.view.actionbar.SimpleActionBar
import base.BaseActivity
import app.onboarding.DiseaseLoader
import app.onboarding.FinishActivityAction
import app.onboarding.OnBoardingActivityCallback
import ba.bilo.app.android.databinding.ActivityOnboardingBinding
import app.kid.DialogHelper
import net.bohush.geometricprogressview.GeometricProgressView
import org.json.JSONObject
import ba.bilo.app.android.model.profile.Kid
import app.data.firebase.KidRepository
import io.reactivex.disposables.Disposable
import com.amplitude.api.Amplitude
import androidx.viewbinding.ViewBindings
import app.util.Preconditions.getAppComponent
import onboarding.OnBoardingVaccination
import app.viewmodel.DiseaseViewModel

class OnBoardingActivity : BaseActivity() {

    companion object {

        /**
         * The vararg messages are spread into an array for the dialog helper, and a
         * FinishActivityAction built around the given activity is passed as the dialog's action.
         */
        @JvmStatic
        fun showMessage(activity: OnBoardingActivity, @StringRes title: Int, vararg messages: String) {
            DialogHelper.companion.showFormattedMessage(activity, title, arrayOf(*messages), FinishActivityAction(activity))
        }
        
        /**
         * pagerIndex starts at this value until onRestoreInstanceState reads a saved one.
         */
        const val DEFAULT_PAGE: Int = 0
    }

    lateinit var binding: ActivityOnboardingBinding
    lateinit var kid: Kid

    /**
     * The repository is first fetched from the app component when onCreate passes
     * kidRepository.value to the disease loading call.
     */
    val kidRepository: Lazy<KidRepository> = lazy { getAppComponent().getKidRepository() }
    @JvmField
    val diseaseViewModel: Lazy<DiseaseViewModel> = lazy { DiseaseViewModel.create() }

    @JvmField
    var pagerIndex: Int = DEFAULT_PAGE
    @JvmField
    var disposable: Disposable? = null
    
    @JvmField
    val fragments = ArrayList<OnBoardingFragment>()
    /**
     * Kept across recreation through the "vaccinations" key in saved state, and read by
     * onBackPressed to decide whether to confirm leaving.
     */
    var vaccinations = ArrayList<OnBoardingVaccination>()

    lateinit var vaccinationLauncher: ActivityResultLauncher<Intent>

    override fun onBackPressed() {

        // For example, with one collected vaccination the user must confirm in a dialog, while an
        // empty list finishes at once.
        if (vaccinations.size >= 1) {
            DialogHelper.companion.showConfirmationFromResources(
                this,
                true,
                R.string.onboarding_quit,
                R.string.warning_out,
                R.string.out,
                R.string.cancel
            ) {
                finish()
            }
        } else {
            finish()
        }

        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.no_animation, R.anim.activity_out_top)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_onboarding, null, false)
        // Tracks which required child is being looked up, so a missing one can be reported by name.
        var missingId = R.id.actionbar_simple
        val actionBar = ViewBindings.findChildViewById<SimpleActionBar>(view, R.id.actionbar_simple)
        if (actionBar != null) {
            missingId = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<GeometricProgressView>(view, R.id.progressBar)
            if (progressBar != null) {
                missingId = R.id.viewPager
                val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.viewPager)
                if (viewPager != null) {
                    // The root is cast to ConstraintLayout, so the layout's top element must be
                    // one.
                    binding = ActivityOnboardingBinding(view as ConstraintLayout, actionBar, progressBar, viewPager)
                    setContentView(binding.root)
        
                    // Registration happens in onCreate, before the activity is started, as the
                    // result API expects.
                    vaccinationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), OnBoardingActivityCallback(this, 0))

                    // Keeps the action bar drawn above the pager that shares its parent.
                    binding.actionbarSimple.bringToFront()

                    // A missing extra, or one that is not a Kid, makes this cast throw.
                    kid = intent.getParcelableExtra<Parcelable>("kid") as Kid

                    binding.progressBar.visibility = View.VISIBLE
                    DiseaseViewModel.loadDiseases(kidRepository.value, DiseaseLoader(this))

                    // Every value other than Male is reported as "girl".
                    val gender = if (kid.genderValue == Kid.Gender.Male) { "boy" } else { "girl" }
                    val age = kid.birthDate

                    val analyticsMap = mapOf<String, Any?>("kid_gender" to gender, "kid_age" to age)

                    // Vaccination events are sent with a "vacc_" prefix, only when analytics is enabled.
                    val eventName = "vacc_" + "onboarding_vaccines_started"
                    if (BilobaApplication.analyticsEnabled) {
                        val properties = JSONObject()
                        for ((key, value) in analyticsMap) {
                            properties.put(key, value)
                        }
                        Amplitude.getInstance().logEvent(eventName, properties)
                    }
                    return
                }
            }
        }
        // Only reached when a lookup returned null, and missingId then names the first child not
        // found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()

        disposable?.dispose()
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // If the key is absent, getInt returns 0, which equals DEFAULT_PAGE.
        pagerIndex = savedInstanceState.getInt("pager_index")
        
        val savedVaccinations = savedInstanceState.getParcelableArrayList<OnBoardingVaccination>("vaccinations") as ArrayList<OnBoardingVaccination>
        // Restored entries are appended to the current list rather than replacing it.
        vaccinations.addAll(savedVaccinations)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.let {
            it.putInt("pager_index", pagerIndex)
            it.putParcelableArrayList("vaccinations", vaccinations)
        }
    }
}
