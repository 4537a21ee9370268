/*
 * Takes an e-mail, trims it and asks FirebaseAuth to send a reset link. The button is enabled only
 * while the field has a non-space character. CallbackDispatcher handles the answer.
 */
package ba.bilo.app.android.activities.auth.email

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import app.auth.callbacks.CallbackDispatcher
import app.auth.callbacks.EditorActionListener
import app.ui.binding.ActionFormBinding
import app.util.Preconditions.getAppComponent
import ba.bilo.app.android.R
import ba.bilo.app.android.view.LoadingButton
import ba.bilo.app.android.view.actionbar.SimpleActionBar
import base.BaseActivity
import com.google.android.gms.tasks.OnCompleteListener

/**
 * Asks for a password-reset e-mail. CallbackDispatcher confirms it, or shows the error in
 * the binding's titleText.
 */
class ForgotPasswordActivity : BaseActivity() {
    lateinit var binding: ActionFormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        binding = ActionFormBinding(
            findViewById<RelativeLayout>(R.id.layout_root), findViewById<SimpleActionBar>(R.id.actionbar),
            findViewById<LoadingButton>(R.id.btn_submit), findViewById<EditText>(R.id.et_email),
            findViewById<TextView>(R.id.txt_error), 0
        )
        binding.submitButton.setOnClickListener { submit() }
        binding.inputField.setOnEditorActionListener(EditorActionListener(this))
        // Turned off again as soon as the field holds only spaces or nothing.
        binding.inputField.doAfterTextChanged { binding.submitButton.isEnabled = !it.isNullOrBlank() }
        binding.submitButton.isEnabled = false
    }

    fun submit() {
        hideKeyboard()
        binding.titleText.visibility = View.GONE
        binding.submitButton.showLoading()
        // CallbackDispatcher is also used for sign-in tasks; this unchecked cast lets it take the
        // reset task, whose result type is Void.
        @Suppress("UNCHECKED_CAST")
        getAppComponent().getFirebaseAuth().sendPasswordResetEmail(binding.inputField.text.toString().trim())
            .addOnCompleteListener(this, CallbackDispatcher(this) as OnCompleteListener<Void>)
    }
}
