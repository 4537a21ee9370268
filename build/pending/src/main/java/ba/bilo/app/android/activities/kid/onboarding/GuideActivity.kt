package ba.bilo.app.android.activities.kid.onboarding

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView
import ba.bilo.app.android.R
import ba.bilo.app.android.model.profile.Kid
import ba.bilo.app.android.view.LoadingButton
import base.BaseActivity

/**
 * Tells the parent what the vaccination onboarding asks, then starts it for the kid ("kid").
 */
class GuideActivity : BaseActivity() {

    lateinit var kid: Kid

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        kid = intent.getParcelableExtra<Parcelable>("kid") as Kid
        findViewById<TextView>(R.id.txt_title).text = getString(R.string.guide_title, kid.firstName)
        findViewById<LoadingButton>(R.id.btn_start).setOnClickListener {
            startActivity(Intent(this, OnBoardingActivity::class.java).putExtra("kid", kid))
            finish()
            overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.no_animation, R.anim.activity_out_top)
    }
}
