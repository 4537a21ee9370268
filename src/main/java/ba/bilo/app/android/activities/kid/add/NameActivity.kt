/*
 * The name step, in one of two modes picked by "is_edit". In add mode, submit stores the trimmed
 * name on the parcelled kid and starts BirthDateActivity, forwarding "is_onboarding". In edit mode
 * it prefills the current name, relabels the button, and saves through the kid repository,
 * returning the saved kid. Results from the birth-date step come back through CallbackDispatcher.
 */
package ba.bilo.app.android.activities.kid.add

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Button
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.auth.callbacks.CallbackDispatcher
import app.data.firebase.ResultCallback
import app.kid.DialogHelper
import app.util.Preconditions.getAppComponent
import ba.bilo.app.android.R
import ba.bilo.app.android.model.profile.Kid

/**
 * The kid's first name. While adding a kid it goes on to the birth date; with is_edit (from the kid
 * profile) it saves the new name and returns the kid with RESULT_FIRST_USER.
 */
class NameActivity : AppCompatActivity() {

    lateinit var kid: Kid
    @JvmField
    var forwardResult = false
    private var isEdit = false
    /**
     * As a property initializer this registers during construction, before the activity starts, as
     * the Activity Result API requires.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_name)
        kid = intent.getParcelableExtra<Parcelable>("kid") as Kid
        isEdit = intent.getBooleanExtra("is_edit", false)
        forwardResult = intent.getBooleanExtra("is_onboarding", false)
        val firstName = findViewById<EditText>(R.id.first_name)
        val next = findViewById<Button>(R.id.btn_next)
        if (isEdit) {
            firstName.setText(kid.firstName)
            next.setText(R.string.add_kid_save)
        }
        // The text is trimmed before use: "  Ana " becomes "Ana", and input of only spaces becomes
        // empty.
        next.setOnClickListener { submit(firstName.text.toString().trim()) }
    }

    private fun submit(name: String) {
        // Empty input is ignored silently, with no message.
        if (name.isEmpty()) return
        // The name is set before branching, so both modes carry it.
        kid.firstName = name
        if (isEdit) {
            getAppComponent().getKidRepository().saveKid(kid, object : ResultCallback<Kid> {
                override fun onSuccess(result: Kid) {
                    // The result carries the kid the repository returned, not the local object.
                    setResult(RESULT_FIRST_USER, Intent().putExtra("kid", result))
                    finish()
                    // After finishing, the screen slides out to the top.
                    overridePendingTransition(R.anim.no_animation, R.anim.activity_out_top)
                }

                override fun onError() {
                    // On error the screen stays open for a retry; the local kid already holds the
                    // new name.
                    DialogHelper.companion.showFormattedMessage(this@NameActivity, R.string.error, arrayOf(), null)
                }
            })
        } else {
            launcher.launch(Intent(this, BirthDateActivity::class.java).putExtra("kid", kid).putExtra("is_onboarding", forwardResult))
            overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right)
        }
    }
}
