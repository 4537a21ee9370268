/*
 * Sign-up screen with two buttons that pass their option index to RegisterOptionClickListener.
 */
package ba.bilo.app.android.activities.auth

import android.os.Bundle
import android.view.View
import app.auth.RegisterOptionClickListener
import ba.bilo.app.android.R
import base.BaseActivity

/**
 * Sign-up: by phone (option 0) or by e-mail (option 1).
 */
class RegisterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        // Same listener style as LoginActivity, but with phone first: 0 here is phone, not e-mail.
        findViewById<View>(R.id.btn_phone).setOnClickListener(RegisterOptionClickListener(this, 0))
        findViewById<View>(R.id.btn_email).setOnClickListener(RegisterOptionClickListener(this, 1))
    }
}
