/*
 * Shows a congratulations screen after a kid's vaccinations are chosen, stores the results in
 * Firebase Realtime Database, then moves on to KidActivity after a delay. onCreate reads the
 * "kid", "is_onboarding" and "vaccines_list" extras into fields that the other methods rely on, so
 * it must run first. In onboarding mode every chosen vaccination is written under one reference
 * with a single updateChildren call, and the outcome goes to CongratsCallback, SaveResultListener
 * and ResultErrorListener. With an empty list, completeOnboarding saves the kid, logs an analytics
 * event and calls scheduleNavigation, which posts a CongratsRunnable 4000 ms later; outside
 * onboarding the shown code writes nothing and schedules navigation at once.
 */
package ba.bilo.app.android.activities.kid

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.viewbinding.ViewBindings
import ba.bilo.app.android.databinding.ActivityCongratsBinding
import ba.bilo.app.android.model.profile.Kid
import app.kid2.CongratsCallback
import app.kid2.CongratsRunnable
import app.kid.DialogHelper
import app.ui.listeners.ClickHandler
import app.vaccination.Vaccination
import app.data.firebase.ResultErrorListener
import app.data.firebase.KidRepository
import app.data.firebase.ResultCallback
import app.data.firebase.SaveResultListener
import app.util.Preconditions.getAppComponent
import ba.bilo.app.android.BilobaApplication
import ba.bilo.app.android.R
import ba.bilo.app.android.view.LoadingButton
import base.BaseActivity
import com.amplitude.api.Amplitude
import net.bohush.geometricprogressview.GeometricProgressView
import org.json.JSONObject

class CongratsActivity : BaseActivity() {

    lateinit var binding: ActivityCongratsBinding
    lateinit var vaccinations: ArrayList<Vaccination>
    lateinit var kid: Kid
    /**
     * Overwritten in onCreate from the "is_onboarding" extra, which also defaults to true when
     * absent.
     */
    var isOnboarding: Boolean = true
    /**
     * Resolved only on first use, so the non-onboarding path never asks the app component for the
     * repository.
     */
    val repositoryLazy: Lazy<KidRepository> = lazy {
        this@CongratsActivity.getAppComponent().getKidRepository()
    }

    /**
     * Sets the onboarding flag on the kid before saving it. Navigation is scheduled only on
     * success; on error a dialog is shown and the screen stays put.
     */
    fun completeOnboarding() {
        kid.isOnboardingDone = true
        val repository = repositoryLazy.value
        repository.saveKid(kid, object : ResultCallback<Kid> {
            override fun onSuccess(data: Kid) {
                val params = mapOf(
                    "vaccines_count" to vaccinations.size,
                    "kid_id" to kid.id,
                    "kid_gender" to if (kid.genderValue == Kid.Gender.Male) "boy" else "girl",
                    "kid_age" to kid.birthDate
                )
                if (BilobaApplication.analyticsEnabled) {
                    Amplitude.getInstance().logEvent("vacc_" + "onboarding_vaccines_finished", JSONObject().apply {
                        for ((key, value) in params) put(key, value)
                    })
                }
                scheduleNavigation()
            }

            override fun onError() {
                DialogHelper.companion.showFormattedMessage(
                    this@CongratsActivity, R.string.error, arrayOf(), null
                )
            }
        })
    }

    /**
     * The clear-task and new-task flags make KidActivity the only activity in a fresh task, and
     * finishAffinity closes this one and those below it in the task.
     */
    fun openKidActivity() {
        val intent = Intent(this, KidActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        intent.putExtra("kid", kid)
        startActivity(intent)
        finishAffinity()
        overridePendingTransition(R.anim.no_animation, R.anim.activity_out_fade)
    }

    fun scheduleNavigation() {

        // Both branches post after the same 4000 ms delay and differ only in the number given to
        // CongratsRunnable; only onboarding also wires the next button to a ClickHandler.
        if (isOnboarding) {
            Handler(Looper.getMainLooper()).postDelayed(
                CongratsRunnable(
                    this@CongratsActivity,
                    1
                ), 4000
            )
            binding.btnNext.setOnClickListener(ClickHandler(this))
        } else {
            Handler(Looper.getMainLooper()).postDelayed(
                CongratsRunnable(
                    this@CongratsActivity,
                    0
                ), 4000
            )
        }
    }

    /**
     * Back does nothing while the progress view is shown; otherwise it jumps to KidActivity
     * instead of returning to the previous screen.
     */
    override fun onBackPressed() {
        if (!binding.progress.isShown) {
            openKidActivity()
        }
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, then set as the content view once the binding is built.
        val rootView = layoutInflater.inflate(R.layout.activity_congrats, null, false)

        // Every view of the layout is required; a missing one fails with its resource name
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(rootView.resources.getResourceName(id))
                )

        // Arguments follow the order of the binding's constructor, so a new view in the layout
        // must be added here in the matching position.
        binding = ActivityCongratsBinding(
            rootView as ConstraintLayout,
            requireView<LoadingButton>(R.id.btn_next),
            requireView<RelativeLayout>(R.id.congrat),
            requireView<ConstraintLayout>(R.id.download),
            requireView<ImageView>(R.id.image),
            requireView<TextView>(R.id.note),
            requireView<GeometricProgressView>(R.id.progress),
            requireView<TextView>(R.id.text),
            requireView<TextView>(R.id.txt_congrat),
            requireView<EmojiAppCompatTextView>(R.id.txt_title)
        )
        setContentView(rootView)
        isOnboarding = intent.getBooleanExtra("is_onboarding", true)
        // The cast throws if the "kid" extra is missing or holds another type.
        kid = intent.getParcelableExtra<Parcelable>("kid") as Kid
        with(binding) {
            download.visibility = View.VISIBLE
            congrat.visibility = View.GONE
        }
        if (!isOnboarding) {
            binding.text.text = getString(R.string.create_book, kid.firstName)
            vaccinations = arrayListOf()
            scheduleNavigation()
        } else {
            binding.text.text = getString(R.string.download, kid.firstName)
            binding.txtCongrat.text = getString(R.string.txt_congrats, kid.firstName)
            // The cast fails when the "vaccines_list" extra is absent.
            vaccinations = intent.getParcelableArrayListExtra<Vaccination>("vaccines_list") as ArrayList<Vaccination>
            if (vaccinations.isNotEmpty()) {
                val repository = repositoryLazy.value
                val callback = CongratsCallback(this@CongratsActivity)
                // All vaccinations of a kid are stored as children of vaccination-books/<kid id>.
                val reference = repository.database.getReference("vaccination-books/" + kid.id)
                // Reserve a new key for every vaccination before anything is written
                val keys = ArrayList<String>()
                for (vaccination in vaccinations) {
                    // push().key makes a unique child key on the client without writing anything;
                    // if any key is null the error is reported and nothing is written.
                    val key = reference.push().key
                    if (key == null) {
                        callback.onError()
                        return
                    }
                    keys.add(key)
                }
                val updates = HashMap<String, Any>()
                var index = 0
                // Pairs vaccinations with keys by position: with three vaccinations, the first
                // gets keys[0] and the third keys[2]. Each is stored under its own id as the child
                // key.
                for (vaccination in vaccinations) {
                    repository.applyMetadata(vaccination)
                    vaccination.id = keys[index]
                    updates[vaccination.id as String] = vaccination
                    index++
                }
                // A single updateChildren call sends every child together instead of one write per
                // vaccination.
                reference.updateChildren(updates)
                    .addOnSuccessListener(SaveResultListener(repository, callback, vaccinations))
                    .addOnFailureListener(ResultErrorListener(callback, 1))
            } else {
                // With no vaccinations nothing is written to the book, and the kid is saved
                // straight away.
                completeOnboarding()
            }
        }
    }
}
