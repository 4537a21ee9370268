/*
 * Static page from the kid screen's lockdown card. Its only logic is a close button that leaves
 * the screen the same way the system back button does.
 */
package ba.bilo.app.android.activities

import android.os.Bundle
import android.view.View
import ba.bilo.app.android.R
import base.BaseActivity

/**
 * Vaccination during the lockdown: a page opened from the kid screen's lockdown card.
 */
class LockdownVaccinationActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lockdown_vaccination)
        findViewById<View>(R.id.btn_close).setOnClickListener { onBackPressed() }
    }
}
