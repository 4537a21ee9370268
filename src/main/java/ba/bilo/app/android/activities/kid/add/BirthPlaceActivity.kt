/*
 * The last step of adding a kid: a city search whose results fill a RecyclerView, and a submit
 * button enabled once a city is chosen. The work is done by app.birthplace helpers that each get
 * this activity. CitySearchWatcher handles typing, CityClickHandler a city picked from the list,
 * and CityTextWatcher the chosen-city text. BirthPlaceClickListener handles the submit button (0)
 * and the chosen-city panel (1). They share kid, city and isOnboarding, and resetInput returns
 * everything to an empty search.
 */
package ba.bilo.app.android.activities.kid.add

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.birthplace.BirthPlaceClickListener
import app.birthplace.BirthPlaceFocusListener
import app.birthplace.CitiesAdapter
import app.birthplace.CitySearchWatcher
import app.birthplace.CityClickHandler
import app.birthplace.CityTextWatcher
import app.data.firebase.KidRepository
import app.places.PlacesClient
import app.ui.binding.PanelBinding
import app.util.Preconditions.getAppComponent
import ba.bilo.app.android.R
import ba.bilo.app.android.model.profile.City
import ba.bilo.app.android.model.profile.Kid
import ba.bilo.app.android.view.LoadingButton

/**
 * Last step of adding a kid: the birthplace, searched by name as the user types, then the kid is
 * saved (app/birthplace). In the binding, recyclerView lists the
 * cities found, inputField is the search, headerLayout holds it, scrollView is the chosen-city
 * panel with the city in binding, and titleText asks the question.
 */
class BirthPlaceActivity : AppCompatActivity() {

    /**
     * The binding is built by hand from findViewById, and each field is cast to its view type
     * where it is used.
     */
    lateinit var binding: PanelBinding
    lateinit var kid: Kid
    @JvmField
    var city: City? = null
    @JvmField
    var isOnboarding = false
    /**
     * lazy defers fetching the repository until it is first used.
     */
    @JvmField
    val repositoryLazy: Lazy<KidRepository> = lazy { getAppComponent().getKidRepository() }
    /**
     * by lazy is needed here: getString only works once the activity is attached, which is after
     * property initializers run.
     */
    val placesClient by lazy { PlacesClient(getString(R.string.places_app_id), getString(R.string.places_api_key)) }
    /**
     * The adapter is created at construction and reports picked cities to CityClickHandler, cast
     * to the function type that CitiesAdapter takes.
     */
    @Suppress("UNCHECKED_CAST")
    val citiesAdapter = CitiesAdapter(CityClickHandler(this) as (City) -> Unit)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent so the root can be wrapped in the binding before setContentView.
        val view = layoutInflater.inflate(R.layout.activity_birth_place, null, false)
        binding = PanelBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.actionbar_simple),
            view.findViewById(R.id.recycler_view),
            view.findViewById(R.id.city_search),
            view.findViewById(R.id.header_layout),
            view.findViewById(R.id.submit_button),
            view.findViewById(R.id.result_layout),
            view.findViewById(R.id.title_text),
            view.findViewById(R.id.tv_city)
        )
        setContentView(view)
        // The cast throws if the "kid" extra is missing.
        kid = intent.getParcelableExtra<Parcelable>("kid") as Kid
        // The submit button starts disabled, so the kid cannot be saved before a city is chosen.
        isOnboarding = intent.getBooleanExtra("is_onboarding", false)
        (binding.titleText as TextView).text = getString(R.string.add_kid_birth_place_title, kid.firstName)
        (binding.inputField as EditText).addTextChangedListener(CitySearchWatcher(this))
        (binding.inputField as EditText).onFocusChangeListener = BirthPlaceFocusListener(this)
        (binding.recyclerView as RecyclerView).layoutManager = LinearLayoutManager(this)
        (binding.recyclerView as RecyclerView).adapter = citiesAdapter
        (binding.binding as TextView).addTextChangedListener(CityTextWatcher(this))
        (binding.submitButton as LoadingButton).isEnabled = false
        (binding.submitButton as LoadingButton).setOnClickListener(BirthPlaceClickListener(this, 0))
        (binding.scrollView as RelativeLayout).setOnClickListener(BirthPlaceClickListener(this, 1))
    }

    companion object {
        /** Back to an empty search with no city chosen (the submit button follows tvCity). */
        @JvmStatic
        fun resetInput(activity: BirthPlaceActivity) {
            // city is cleared first, then the chosen-city text, which the submit button follows,
            // then the panels are swapped. Emptying the search last also triggers
            // CitySearchWatcher with empty text.
            activity.city = null
            (activity.binding.binding as TextView).text = null
            (activity.binding.scrollView as RelativeLayout).visibility = View.GONE
            (activity.binding.headerLayout as RelativeLayout).visibility = View.VISIBLE
            (activity.binding.inputField as EditText).setText(null)
        }
    }
}
