/*
 * A single layout with one handler: btn_done finishes the activity without setting a result, so
 * the screen beneath it in the task comes back.
 */
package ba.bilo.app.android.activities.profile

import android.os.Bundle
import android.view.View
import ba.bilo.app.android.R
import base.BaseActivity

/** Tells the parent that the profile is complete; the button goes back to the profile. */
class ProfileCompletedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_completed)
        findViewById<View>(R.id.btn_done).setOnClickListener { finish() }
    }
}
