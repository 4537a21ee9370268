/*
 * onCreate binds the layout, reads the kid, and gives the two buttons to KidProfileClickListener,
 * told apart by its second argument. Results of screens started through activityResultLauncher go
 * to CallbackDispatcher. onResume draws every field from the kid property, so a new kid assigned
 * while away shows on the next resume. kidUpdated decides in onBackPressed whether the kid is sent
 * back.
 */
package ba.bilo.app.android.activities.profile

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.auth.callbacks.CallbackDispatcher
import app.kid.KidAgeFormatter
import app.profile.kid.KidProfileClickListener
import app.util.Preconditions.getAppComponent
import ba.bilo.app.android.R
import ba.bilo.app.android.activities.kid.KidActivity
import ba.bilo.app.android.databinding.ActivityKidProfileBinding
import ba.bilo.app.android.model.profile.Kid
import base.BaseActivity

/**
 * One kid's details (extra "kid"), with its rename (NameActivity) and delete controls. Going back
 * reports RESULT_KID_MODIFIED with the kid when it was renamed; a delete reports RESULT_KID_DELETED.
 */
class KidProfileActivity : BaseActivity() {

    @JvmField
    val kidRepository = lazy { getAppComponent().getKidRepository() }
    lateinit var kid: Kid
    var kidUpdated = false
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var binding: ActivityKidProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKidProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // !! throws at once when the opener sends no kid.
        kid = intent.getParcelableExtra("kid")!!
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this))
        binding.btnEditName.setOnClickListener(KidProfileClickListener(this, 0))
        binding.btnDeleteKid.setOnClickListener(KidProfileClickListener(this, 1))
    }

    override fun onResume() {
        super.onResume()
        // A rename comes back before this, so the views show the kid as it now is.
        binding.txtLogo.text = kid.firstName.take(1)
        binding.txtName.text = kid.firstName
        binding.txtBirthDate.text = KidAgeFormatter.instance.formatDateSeconds(kid.birthDate, true)
        binding.txtAge.text = KidAgeFormatter.instance.formatKidAge(this, kid, -1L)
    }

    override fun onBackPressed() {
        if (kidUpdated) {
            // Set before finish so that the result is delivered with it.
            setResult(KidActivity.RESULT_KID_MODIFIED, Intent().putExtra("kid", kid))
        }
        // finish is called directly instead of super.onBackPressed, and the transition set right
        // after it replaces the default closing animation.
        finish()
        overridePendingTransition(R.anim.no_animation, R.anim.activity_out_top)
    }
}
