/*
 * Login screen with two buttons; each hands its option index to LoginOptionClickListener.
 */
package ba.bilo.app.android.activities.auth

import android.os.Bundle
import android.view.View
import app.auth.LoginOptionClickListener
import ba.bilo.app.android.R
import base.BaseActivity

/**
 * Login: by e-mail (option 0) or by phone (option 1).
 */
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // The order here is the reverse of RegisterActivity, where phone is 0.
        findViewById<View>(R.id.btn_email).setOnClickListener(LoginOptionClickListener(this, 0))
        findViewById<View>(R.id.btn_phone).setOnClickListener(LoginOptionClickListener(this, 1))
    }
}
