package ba.bilo.app.android.activities.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import ba.bilo.app.android.R
import ba.bilo.app.android.activities.kid.add.GenderActivity
import base.BaseActivity

/**
 * Shown once the account is made; it goes on to adding the first kid.
 */
class RegisteredActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registered)
        findViewById<View>(R.id.btn_add_kid).setOnClickListener {
            startActivity(Intent(this, GenderActivity::class.java))
            overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation)
            finish()
        }
    }
}
