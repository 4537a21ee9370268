/*
 * All the work is in the footer's click handler. It checks the two names, puts the footer into its
 * loading state, and sends an updated User to saveUserProfile, with ProfileCompletionCallback
 * taking the answer.
 */
package ba.bilo.app.android.activities.profile

import android.os.Bundle
import app.data.firebase.ResultCallback
import app.profile.kid.ProfileCompletionCallback
import app.util.Preconditions.getAppComponent
import ba.bilo.app.android.BilobaApplication
import ba.bilo.app.android.databinding.ActivityProfileCompletionBinding
import ba.bilo.app.android.model.profile.User
import base.BaseActivity

/**
 * Asks the parent for a first and last name and saves them to the profile
 * (ProfileCompletionCallback then shows ProfileCompletedActivity).
 */
class ProfileCompletionActivity : BaseActivity() {

    lateinit var binding: ActivityProfileCompletionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileCompletionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.footer.setOnClickListener {
            // Both names are trimmed, so a name of only spaces counts as empty and the click does
            // nothing, with no message.
            val firstName = binding.editFirstName.text.toString().trim()
            val lastName = binding.editLastName.text.toString().trim()
            if (firstName.isNotEmpty() && lastName.isNotEmpty()) {
                binding.footer.showLoading()
                // The stored profile keeps its e-mail and phone; only the names change.
                val user = (BilobaApplication.parent ?: User()).copy(firstName = firstName, lastName = lastName)
                getAppComponent().getKidRepository().saveUserProfile(user, ProfileCompletionCallback(this) as ResultCallback<User>)
            }
        }
    }
}
