package ba.bilo.app.android.activities.auth

import base.BaseActivity

/**
 * The login method choice (e-mail or phone).
 */
class LoginActivity : BaseActivity() {
    companion object {
        const val initMarker = 0
    }
}
