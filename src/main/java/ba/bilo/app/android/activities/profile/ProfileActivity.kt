/*
 * Shows the parent held by BilobaApplication and that parent's kids, and lets the user open, add
 * or manage kids and log out. onCreate registers a result launcher, reads the current kid id from
 * the intent, shows the app version and starts loadData, which swaps a progress bar for the sorted
 * kid list once the repository answers. onResume refreshes the repository caches and switches
 * between the parent header and a warning banner. When a kid screen reports a change to the kid
 * this screen was opened for, onBackResultCode keeps that code and onBackPressed hands it back to
 * the caller.
 */
package ba.bilo.app.android.activities.profile

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import ba.bilo.app.android.BilobaApplication
import ba.bilo.app.android.R
import ba.bilo.app.android.activities.admin.SearchUserActivity
import ba.bilo.app.android.activities.introduction.IntroActivity
import ba.bilo.app.android.activities.kid.KidActivity
import ba.bilo.app.android.activities.kid.KidActivity.Companion.RESULT_KID_DELETED
import ba.bilo.app.android.activities.kid.KidActivity.Companion.RESULT_KID_MODIFIED
import ba.bilo.app.android.activities.kid.add.GenderActivity
import ba.bilo.app.android.notifications.NotificationTypes
import base.BaseActivity
import ba.bilo.app.android.databinding.ActivityProfileBinding
import app.profile.kid.ProfileClickListener
import app.util.Preconditions.getAppComponent
import app.kid.DialogHelper
import ba.bilo.app.android.model.profile.Kid
import app.profile.kid.KidListAdapter
import app.data.firebase.ResultCallback

class ProfileActivity : BaseActivity(), PopupMenu.OnMenuItemClickListener {

    lateinit var binding: ActivityProfileBinding
    lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Resolved on first use, so the app component is queried only when code first needs the
     * repository.
     */
    private val kidRepository by lazy { getAppComponent().getKidRepository() }

    /**
     * Result handed to the caller on back; it stays DEFAULT_RESULT_CODE unless the launcher
     * callback replaces it.
     */
    var onBackResultCode = DEFAULT_RESULT_CODE
    lateinit var currentKidId: String
    /**
     * Id of the kid whose screen was last launched, exposed as a plain field for Java callers and
     * compared with currentKidId when a result comes back.
     */
    @JvmField
    var openedKidId: String? = null

    override fun onBackPressed() {
        setResult(onBackResultCode)
        finish()
        overridePendingTransition(R.anim.no_animation, R.anim.activity_out_top)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registered during onCreate because activity result launchers must be registered before
        // the activity is started.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_KID_MODIFIED ||
                result.resultCode == RESULT_KID_DELETED
            ) {
                loadData()
                // If the viewed kid is the active one in KidActivity, report whether it was updated or deleted when going back
                if (currentKidId == openedKidId) {
                    // Example: currentKidId "k1", openedKidId "k1" and the kid screen returns
                    // RESULT_KID_DELETED, so back now reports RESULT_KID_DELETED; had openedKidId
                    // been "k2", the code would stay at DEFAULT_RESULT_CODE.
                    when (result.resultCode) {
                        RESULT_KID_MODIFIED -> onBackResultCode = KidActivity.RESULT_KID_MODIFIED
                        RESULT_KID_DELETED -> onBackResultCode = KidActivity.RESULT_KID_DELETED
                    }
                }
            }
        }

        // Callers must supply this extra; if it is absent, casting null to String throws and the
        // screen fails to open.
        currentKidId = intent.getStringExtra("current_kid_id") as String

        binding.actionbarSimple.setScrollView(binding.scrollview)

        bindEvents(binding)

        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val versionName = packageInfo.versionName
        // longVersionCode exists only from API 28; older devices fall back to the int versionCode
        // widened to Long.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }
        binding.emailBiloba.setText(getString(R.string.email_biloba, versionName, versionCode))

        loadData()

    }

    override fun onResume() {
        super.onResume()
        kidRepository.refreshCaches()

        // A missing parent and a blank full name both count as unset, which shows the warning
        // banner and hides the initials and name.
        val isParentSet = !BilobaApplication.parent?.fullName.isNullOrBlank()

        binding.warningProfile.root.isVisible = !isParentSet

        binding.profileLogo.isVisible = isParentSet
        binding.profileFullName.isVisible = isParentSet
        if (isParentSet) {
            binding.profileLogo.text = BilobaApplication.parent?.initials
            binding.profileFullName.text = BilobaApplication.parent?.fullName
        }
    }

    private fun bindEvents (binding: ActivityProfileBinding) {
        // The banner completes the profile, the terms open in WebActivity and the bar's button
        // opens the menu (ProfileClickListener modes 0 to 3).
        binding.warningProfile.root.setOnClickListener(ProfileClickListener(this, 0))
        binding.txtCgu.setOnClickListener(ProfileClickListener(this, 1))
        binding.txtPdc.setOnClickListener(ProfileClickListener(this, 2))
        binding.actionbarSimple.button.setOnClickListener(ProfileClickListener(this, 3))
        // The menu's add action below opens GenderActivity with the same slide-in animation.
        binding.btnAddKid.setOnClickListener {
            startActivity(Intent(this, GenderActivity::class.java))
            overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation)
        }
    }

    fun loadData() {
        showProgressView(this)
        kidRepository.loadKids(object : ResultCallback<List<Kid>> {
            override fun onSuccess(kids: List<Kid>) {
                showKidsList(this@ProfileActivity)
                // Sorted by birth date, then by first name for ties; two kids born the same day
                // named "Lea" and "Ana" end up as Ana, then Lea.
                val sortedKids = kids.sortedWith(compareBy<Kid>({ it.birthDate }, { it.firstName }))
                val listView = binding.kidsList
                listView.layoutManager = LinearLayoutManager(listView.context)
                listView.adapter = KidListAdapter(sortedKids, app.profile.kid.KidSelectedAction(this@ProfileActivity))
                // Notifications receive the unsorted list in repository order.
                NotificationTypes(applicationContext, kids).show()
            }

            // On failure only the progress bar is hidden; the list keeps whatever adapter it had,
            // or none on the first load.
            override fun onError() {
                showKidsList(this@ProfileActivity)
            }
        })
    }

    private fun showProgressView(activity: ProfileActivity) = with(activity) {
        binding.kidsList.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun showKidsList(activity: ProfileActivity) = with(activity) {
        binding.kidsList.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Records the kid's id before launching its screen through resultLauncher, so the result
     * callback can tell whether the edited kid is the current one.
     */
    private inner class KidSelectedAction(private val activity: ProfileActivity) : Function1<Kid, Unit> {
        override fun invoke(kid: Kid) {
            val intent = Intent(activity, KidActivity::class.java).apply {
                putExtra("current_kid_id", kid.id)
            }
            openedKidId = kid.id
            resultLauncher.launch(intent)
            overridePendingTransition(R.anim.activity_in_left, R.anim.no_animation)
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_add -> {
                startActivity(Intent(this, GenderActivity::class.java))
                overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation)
                // Each branch returns from the function directly, so the value of the when
                // expression itself is never used.
                return true
            }
            R.id.action_admin_search_kid -> {
                startActivity(Intent(this, SearchUserActivity::class.java))
                overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation)
                return true
            }
            R.id.action_logout -> {
                DialogHelper.companion.showConfirmationFromResources(this, true,
                    R.string.confirm,
                    R.string.disconnect_confirm,
                    R.string.quit,
                    R.string.cancel) {
                    BilobaApplication.logout(applicationContext)
                    this@ProfileActivity.startActivity(Intent(this, IntroActivity::class.java).apply {
                        // Clearing the task removes this screen and everything beneath it, so back
                        // from the intro screen cannot return to the profile.
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    })
                    overridePendingTransition(R.anim.no_animation, R.anim.no_animation)
                }
                return true
            }
            else -> {
                // Other items go to the regular options menu handling.
                return onOptionsItemSelected(item)
            }
        }
    }

    companion object {
        /**
         * Equals Activity.RESULT_CANCELED, so a back press with no kid change reports a cancelled
         * result.
         */
        const val DEFAULT_RESULT_CODE = 0
    }
}
