/*
 * Second phone step: reads the number and verification id that onCodeSent put in the intent and
 * shows the number in the headline. It builds a PhoneAuthCredential from that id and the typed
 * code. Signing in goes through the base class's signInWithCredential.
 */
package ba.bilo.app.android.activities.auth.phone

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import app.auth.callbacks.EditorActionListener
import app.ui.binding.ActionFormBinding
import auth.phone.BasePhoneAuthActivity
import ba.bilo.app.android.R
import ba.bilo.app.android.view.LoadingButton
import ba.bilo.app.android.view.actionbar.SimpleActionBar
import com.google.firebase.auth.PhoneAuthProvider
import logging.AppLog

/**
 * The SMS code sent to "phone_number" ("verification_id" names the request). Signing in with it
 * goes on in CallbackDispatcher; errors show in the binding's titleText.
 */
class PhoneAuthCodeActivity : BasePhoneAuthActivity() {
    lateinit var binding: ActionFormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_auth_code)
        // A missing extra falls back to empty, matching the base class's empty start values.
        phoneNumber = intent.getStringExtra("phone_number") ?: ""
        verificationId = intent.getStringExtra("verification_id") ?: ""
        binding = ActionFormBinding(
            findViewById<RelativeLayout>(R.id.layout_root), findViewById<SimpleActionBar>(R.id.actionbar),
            findViewById<LoadingButton>(R.id.btn_submit), findViewById<EditText>(R.id.et_code),
            findViewById<TextView>(R.id.txt_error), 0
        )
        findViewById<TextView>(R.id.txt_headline).text = getString(R.string.phone_auth_code_sent, phoneNumber)
        binding.submitButton.setOnClickListener { submit() }
        binding.inputField.setOnEditorActionListener(EditorActionListener(this))
        // Empty or blank code keeps the button off.
        binding.inputField.doAfterTextChanged { binding.submitButton.isEnabled = !it.isNullOrBlank() }
        binding.submitButton.isEnabled = false
    }

    fun submit() {
        hideKeyboard()
        binding.titleText.visibility = View.GONE
        binding.submitButton.showLoading()
        // The code is trimmed before use. With an empty verificationId from a missing extra,
        // getCredential gets that empty id as is.
        signInWithCredential(PhoneAuthProvider.getCredential(verificationId, binding.inputField.text.toString().trim()))
    }

    /**
     * Ends the loading state so another code can be tried. A null errorRes falls back to the
     * generic R.string.error text.
     */
    override fun showError(message: String, errorRes: Int?) {
        AppLog.e(message)
        binding.submitButton.hideLoading()
        binding.titleText.text = getString(errorRes ?: R.string.error)
        binding.titleText.visibility = View.VISIBLE
    }
}
