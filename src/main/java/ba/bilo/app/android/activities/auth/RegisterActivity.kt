package ba.bilo.app.android.activities.auth

import base.BaseActivity

/**
 * The register method choice (e-mail or phone).
 */
class RegisterActivity : BaseActivity() {
    companion object {
        const val initMarker = 0
    }
}
