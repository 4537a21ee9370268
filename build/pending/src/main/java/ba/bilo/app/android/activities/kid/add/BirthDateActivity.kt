package ba.bilo.app.android.activities.kid.add

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.auth.callbacks.CallbackDispatcher
import ba.bilo.app.android.R
import ba.bilo.app.android.model.profile.Kid
import ba.bilo.app.android.view.CustomSingleDateAndTimePicker
import java.util.Date

/**
 * The kid's birth date, today at the latest, then the birthplace.
 */
class BirthDateActivity : AppCompatActivity() {

    lateinit var kid: Kid
    @JvmField
    var forwardResult = false
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_birth_date)
        kid = intent.getParcelableExtra<Parcelable>("kid") as Kid
        forwardResult = intent.getBooleanExtra("is_onboarding", false)
        findViewById<TextView>(R.id.title_text).text = getString(R.string.add_kid_birth_date_title, kid.firstName)
        val picker = findViewById<CustomSingleDateAndTimePicker>(R.id.date_picker)
        picker.maxDate = Date()
        findViewById<View>(R.id.btn_next).setOnClickListener {
            kid.birthDate = picker.date.time / 1000
            launcher.launch(Intent(this, BirthPlaceActivity::class.java).putExtra("kid", kid).putExtra("is_onboarding", forwardResult))
            overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right)
        }
    }
}
