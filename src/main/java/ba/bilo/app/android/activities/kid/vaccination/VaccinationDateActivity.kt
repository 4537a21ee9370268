/*
 * onCreate reads the kid, the vaccine and the source, titles the bar with the vaccine name, bounds
 * the picker, and wires DatePickedListener and the submit button. submit builds a Vaccination from
 * the picked time in epoch seconds. It then either returns that vaccination to its opener or saves
 * it through the repository, leaving the rest to VaccinationDateSaveCallback. The repository is
 * looked up lazily, so the onboarding path never fetches it.
 */
package ba.bilo.app.android.activities.kid.vaccination

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.constraintlayout.widget.ConstraintLayout
import app.data.firebase.KidRepository
import app.ui.binding.DateTimePickerBinding
import app.util.Preconditions.getAppComponent
import app.vaccination.Vaccination
import app.vaccination.Vaccine
import app.vaccination2.DatePickedListener
import app.vaccination2.VaccinationDateSaveCallback
import ba.bilo.app.android.R
import ba.bilo.app.android.model.profile.Kid
import ba.bilo.app.android.view.CustomSingleDateAndTimePicker
import ba.bilo.app.android.view.LoadingButton
import ba.bilo.app.android.view.actionbar.SimpleActionBar
import base.BaseActivity
import java.util.Date

/**
 * Picks the date of a vaccination with the chosen vaccine, between the kid's birth and today. In
 * the onboarding the vaccination goes back to the wizard (RESULT_FIRST_USER, "vaccination"),
 * which saves them all at the end; otherwise it is saved in the kid's book here.
 */
class VaccinationDateActivity : BaseActivity() {

    lateinit var binding: DateTimePickerBinding
    lateinit var kid: Kid
    lateinit var vaccine: Vaccine
    lateinit var source: VaccinationSource

    val kidRepository: KidRepository by lazy { getAppComponent().getKidRepository() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vaccination_date)
        binding = DateTimePickerBinding(
            findViewById<ConstraintLayout>(R.id.layout_root),
            findViewById<SimpleActionBar>(R.id.actionbar),
            findViewById<CustomSingleDateAndTimePicker>(R.id.picker),
            findViewById<LoadingButton>(R.id.btn_submit),
            1
        )
        // All three extras are required: a missing one makes its cast throw before the picker is
        // configured.
        kid = intent.getParcelableExtra<Parcelable>("kid") as Kid
        vaccine = intent.getParcelableExtra<Parcelable>("vaccine") as Vaccine
        source = intent.getSerializableExtra("source") as VaccinationSource

        binding.actionBar.setTitle(vaccine.name)
        // The kid's birth date is in epoch seconds.
        binding.picker.setMinDate(Date(kid.birthDate * 1000))
        // The upper bound is the moment onCreate ran, and it is never moved later.
        binding.picker.setMaxDate(Date())
        binding.picker.listeners.add(DatePickedListener(this))
        binding.submitButton.setOnClickListener { submit() }
    }

    fun submit() {
        // Milliseconds become whole seconds to match the unit of birthDate, so a pick of
        // 86_400_999 ms is stored as 86_400.
        val vaccination = Vaccination(null, binding.picker.date.time / 1000, vaccine, null)
        if (source == VaccinationSource.OnBoarding) {
            // RESULT_FIRST_USER, the first result code free for app use, tells the opener a
            // vaccination came back. Nothing is written to the repository on this path.
            setResult(RESULT_FIRST_USER, Intent().putExtra("vaccination", vaccination))
            finish()
            // Called after finish so that the closing uses these animations.
            overridePendingTransition(R.anim.no_animation, R.anim.activity_out_top)
        } else {
            // The loading state is set before the save is sent, so it covers the whole request.
            binding.submitButton.showLoading()
            kidRepository.saveVaccination(kid.id, vaccination, VaccinationDateSaveCallback(this))
        }
    }
}
