/*
 * Runs e-mail login or sign-up on one screen, chosen by isLogin from AuthActivity. onCreate wires
 * three actions to EmailAuthClickListener by index and watches both fields to enable the submit
 * button. submit starts the matching FirebaseAuth task, and EmailAuthTaskListener gets its
 * outcome. Errors come back through showError, which stops the loading state and shows a message.
 */
package ba.bilo.app.android.activities.auth.email

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.auth.AuthActivity
import app.auth.callbacks.EditorActionListener
import app.auth.callbacks.EmailAuthClickListener
import app.auth.callbacks.EmailAuthTaskListener
import app.ui.binding.PanelBinding
import ba.bilo.app.android.R
import ba.bilo.app.android.view.LoadingButton
import ba.bilo.app.android.view.actionbar.SimpleActionBar
import logging.AppLog

/**
 * Sign-in ("is_login" true) or sign-up by e-mail and password. The submit button is enabled once
 * both fields are filled; the password can be shown; on login a link opens the password reset.
 * In binding, root is the eye icon, inputField the e-mail, recyclerView the
 * password, titleText the error text, binding the forgot-password link.
 */
class EmailAuthActivity : AuthActivity() {
    lateinit var binding: PanelBinding

    @JvmField
    var passwordVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_auth)
        // The views are passed by position; the class comment lists which field of PanelBinding
        // holds which view.
        binding = PanelBinding(
            findViewById<RelativeLayout>(R.id.layout_root), findViewById<SimpleActionBar>(R.id.actionbar),
            findViewById<ImageView>(R.id.img_eye), findViewById<LoadingButton>(R.id.btn_submit),
            findViewById<RelativeLayout>(R.id.layout_form), findViewById<EditText>(R.id.et_email),
            findViewById<TextView>(R.id.txt_error), findViewById<TextView>(R.id.txt_forgot_password),
            findViewById<EditText>(R.id.et_password)
        )
        findViewById<TextView>(R.id.txt_headline).setText(if (isLogin) R.string.email_auth_login else R.string.email_auth_register)
        val submitButton = binding.submitButton as LoadingButton
        submitButton.setText(if (isLogin) R.string.email_auth_login_button else R.string.email_auth_register_button)
        // The index tells EmailAuthClickListener which control fired: 1 for the submit button, 0
        // for the eye icon, 2 for the forgot-password link.
        submitButton.setOnClickListener(EmailAuthClickListener(this, 1))
        (binding.root as ImageView).setOnClickListener(EmailAuthClickListener(this, 0))
        val forgotPassword = binding.binding as TextView
        // Reset is only offered when signing in; on sign-up the link is hidden.
        forgotPassword.visibility = if (isLogin) View.VISIBLE else View.GONE
        forgotPassword.setOnClickListener(EmailAuthClickListener(this, 2))

        val email = binding.inputField as EditText
        val password = binding.recyclerView as EditText
        password.setOnEditorActionListener(EditorActionListener(this))
        val fieldsWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The e-mail must have a non-space character, but any password character counts.
                // So "  " as the e-mail keeps the button off, while a password of one space
                // enables it.
                submitButton.isEnabled = email.text.isNotBlank() && password.text.isNotEmpty()
            }
        }
        email.addTextChangedListener(fieldsWatcher)
        password.addTextChangedListener(fieldsWatcher)
        // The watcher only runs on a text change, so the button starts off to match the empty
        // fields.
        submitButton.isEnabled = false
    }

    /** Creates the account or signs in; EmailAuthTaskListener takes the answer. */
    fun submit() {
        // Only the e-mail is trimmed; the password is sent exactly as typed, spaces included.
        val email = (binding.inputField as EditText).text.toString().trim()
        val password = (binding.recyclerView as EditText).text.toString()
        hideKeyboard()
        (binding.titleText as TextView).visibility = View.GONE
        (binding.submitButton as LoadingButton).showLoading()
        val task = if (isLogin) getAuth().signInWithEmailAndPassword(email, password)
        else getAuth().createUserWithEmailAndPassword(email, password)
        // The listener gets the trimmed e-mail and the mode: 1 after a login, 0 after a sign-up.
        task.addOnCompleteListener(this, EmailAuthTaskListener(this, email, if (isLogin) 1 else 0))
    }

    /**
     * Stops the loading state so the button can be pressed again. A null errorRes falls back to
     * the generic R.string.error text.
     */
    override fun showError(message: String, errorRes: Int?) {
        AppLog.e(message)
        (binding.submitButton as LoadingButton).hideLoading()
        val errorText = binding.titleText as TextView
        errorText.text = getString(errorRes ?: R.string.error)
        errorText.visibility = View.VISIBLE
    }
}
