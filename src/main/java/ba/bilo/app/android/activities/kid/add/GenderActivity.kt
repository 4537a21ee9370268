/*
 * The first step of adding a kid. It creates an empty Kid, and both buttons lead through
 * GenderClickListener (0 or 1) to selectGender. selectGender sets the gender and starts
 * NameActivity with the kid and the incoming "is_onboarding" flag. This screen is not finished, so
 * back returns to it.
 */
package ba.bilo.app.android.activities.kid.add

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.birthplace.GenderClickListener
import ba.bilo.app.android.R
import ba.bilo.app.android.model.profile.Kid

/**
 * First step of adding a kid: boy or girl. The new kid then goes on to the name step.
 */
class GenderActivity : AppCompatActivity() {

    val kid = Kid()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gender)
        findViewById<View>(R.id.btn_boy).setOnClickListener(GenderClickListener(this, 0))
        findViewById<View>(R.id.btn_girl).setOnClickListener(GenderClickListener(this, 1))
    }

    fun selectGender(gender: Kid.Gender) {
        kid.genderValue = gender
        // The onboarding flag is read from this screen's own intent and forwarded unchanged.
        startActivity(Intent(this, NameActivity::class.java).putExtra("kid", kid).putExtra("is_onboarding", intent.getBooleanExtra("is_onboarding", false)))
        overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right)
    }
}
