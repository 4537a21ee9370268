/*
 * onCreate reads the kid, the source and the disease filters from the intent. It then binds the
 * views, hooks up the search box and the clear button, and registers the date launcher. Last, it
 * asks the kid repository for vaccines through VaccinationDataCallback. The list gets rows only
 * through displayVaccinations, which this class never calls itself; the repository callback and
 * the search watcher are both handed this activity. A row tap comes back through
 * onVaccineSelected, which starts the date screen with the same kid and source, and
 * CallbackDispatcher receives that screen's result.
 */
package ba.bilo.app.android.activities.kid.vaccination

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.callbacks.CallbackDispatcher
import app.ui.binding.ChartBinding
import app.util.Preconditions.getAppComponent
import app.vaccination.Vaccine
import app.vaccination2.VaccinationDataCallback
import app.vaccination2.VaccinationSearchWatcher
import app.vaccination2.VaccineAdapter
import ba.bilo.app.android.R
import ba.bilo.app.android.model.profile.Kid
import ba.bilo.app.android.view.actionbar.SimpleActionBar
import base.BaseActivity

/**
 * Picks the vaccine of a new vaccination: the vaccines valid since the kid's birth (for the given
 * diseases when some are given), searched by name. The chosen vaccine goes on to the date screen,
 * whose result this screen passes up to its opener.
 */
class VaccinationActivity : BaseActivity(), VaccineAdapter.VaccineListener {

    /** In this binding, chart is the root, root the action bar, valueText the search box. */
    lateinit var binding: ChartBinding
    /**
     * Read from the "kid" extra and handed on unchanged to the date screen.
     */
    lateinit var kid: Kid
    /**
     * Only handed on; the date screen decides from it whether to save.
     */
    lateinit var source: VaccinationSource
    /** The disease codes a vaccine must cover one of; null lists every valid vaccine. */
    @JvmField
    var selectedDiseases: List<String>? = null
    /** Codes handled on earlier onboarding pages; a vaccine covering one is left out. */
    @JvmField
    var ignoredDiseases: List<String> = emptyList()
    @JvmField
    var availableVaccines: List<Vaccine> = emptyList()
    /**
     * Registered in onCreate because result launchers must be registered before the activity is
     * started; registering any later throws.
     */
    lateinit var dateLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vaccination)
        binding = ChartBinding(
            findViewById<RelativeLayout>(R.id.layout_root),
            findViewById<SimpleActionBar>(R.id.actionbar),
            findViewById<RelativeLayout>(R.id.layout_search),
            findViewById<RecyclerView>(R.id.rv_vaccines),
            findViewById<ImageView>(R.id.btn_clear),
            findViewById<EditText>(R.id.et_search)
        )
        // A missing "kid" or "source" extra makes its cast throw, so the opener must send both;
        // the two disease lists below are optional.
        kid = intent.getParcelableExtra<Parcelable>("kid") as Kid
        source = intent.getSerializableExtra("source") as VaccinationSource
        selectedDiseases = intent.getStringArrayListExtra("diseases_codes")
        // getStringArrayListExtra gives null for an absent extra; the exclude list falls back to
        // empty, while selectedDiseases keeps the null.
        ignoredDiseases = intent.getStringArrayListExtra("diseases_codes_exclude") ?: emptyList()
        dateLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this))

        (binding.listLayout as RecyclerView).layoutManager = LinearLayoutManager(this)
        (binding.valueText as EditText).addTextChangedListener(VaccinationSearchWatcher(this))
        (binding.iconView as ImageView).setOnClickListener { (binding.valueText as EditText).setText("") }
        // Started last, after the list has its layout manager and the search box its watcher, so
        // whatever the callback reaches on this activity is already set up.
        getAppComponent().getKidRepository().fetchVaccines(VaccinationDataCallback(this))
    }

    /** Lists the vaccines by name; animate slides the rows in (full lists, not search results). */
    fun displayVaccinations(vaccines: List<Vaccine>, animate: Boolean) {
        val list = binding.listLayout as RecyclerView
        // A new adapter on every call replaces the whole list, so a search result swaps out the
        // full list instead of filtering it in place.
        list.adapter = VaccineAdapter(vaccines, this)
        if (animate) {
            // The controller stays set on the list; scheduleLayoutAnimation runs it on the next
            // layout pass of the new rows.
            list.layoutAnimation = LayoutAnimationController(AnimationUtils.loadAnimation(this, R.anim.fade_in))
            list.scheduleLayoutAnimation()
        }
    }

    override fun onVaccineSelected(vaccine: Vaccine) {
        dateLauncher.launch(
            Intent(this, VaccinationDateActivity::class.java)
                .putExtra("kid", kid)
                .putExtra("vaccine", vaccine)
                .putExtra("source", source)
        )
        // Called right after launch so that the date screen opens with these animations instead of
        // the default ones.
        overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right)
    }

    override fun onBackPressed() {
        // super finishes the activity first; the transition set after it replaces the default
        // closing animation.
        super.onBackPressed()
        overridePendingTransition(R.anim.no_animation, R.anim.activity_out_top)
    }
}
