/*
 * Checks the country code and number on every edit and, on submit, turns them into E.164 form
 * stored in phoneNumber. It then asks PhoneAuthProvider to send an SMS code with the inherited
 * verificationCallbacks. Those callbacks open the code screen, sign in directly or call showError,
 * which this class overrides. The fields map onto ChartBinding by position as listed in the class
 * comment.
 */
package ba.bilo.app.android.activities.auth.phone

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.auth.callbacks.EditorActionListener
import app.kid.KidSelector
import app.ui.binding.ChartBinding
import auth.phone.BasePhoneAuthActivity
import ba.bilo.app.android.R
import ba.bilo.app.android.view.LoadingButton
import ba.bilo.app.android.view.actionbar.SimpleActionBar
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.i18n.phonenumbers.PhoneNumberUtil
import logging.AppLog
import java.util.concurrent.TimeUnit

/**
 * Sign-in or sign-up by phone: the country code and the number. The submit button is enabled once
 * the number is valid for that country (KidSelector.isValidPhoneNumber); an SMS code is then sent
 * and BasePhoneAuthActivity opens the code screen. In binding, listLayout is the
 * country code, iconView the number, labelText the submit button, valueText the error text.
 */
class PhoneAuthActivity : BasePhoneAuthActivity() {
    lateinit var binding: ChartBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_auth)
        binding = ChartBinding(
            findViewById<RelativeLayout>(R.id.layout_root), findViewById<SimpleActionBar>(R.id.actionbar),
            findViewById<EditText>(R.id.et_country_code), findViewById<LoadingButton>(R.id.btn_submit),
            findViewById<EditText>(R.id.et_phone), findViewById<TextView>(R.id.txt_error)
        )
        findViewById<TextView>(R.id.txt_headline).setText(if (isLogin) R.string.phone_auth_login else R.string.phone_auth_register)
        val submitButton = binding.labelText as LoadingButton
        submitButton.setOnClickListener { submit() }
        val countryCode = binding.listLayout as EditText
        val number = binding.iconView as EditText
        number.setOnEditorActionListener(EditorActionListener(this))
        val numberWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Rechecked after every edit of either field, so changing only the country code
                // can also switch the button on or off.
                submitButton.isEnabled = isValid(countryCode.text.toString(), number.text.toString())
            }
        }
        countryCode.addTextChangedListener(numberWatcher)
        number.addTextChangedListener(numberWatcher)
        submitButton.isEnabled = false
    }

    /**
     * Any exception from the check, such as text that cannot be parsed as a number, counts as
     * invalid rather than crashing the watcher.
     */
    private fun isValid(countryCode: String, number: String): Boolean =
        try {
            KidSelector.companion.isValidPhoneNumber(countryCode, number)
        } catch (e: Exception) {
            false
        }

    /** Sends the SMS code to the number, written in the international form. */
    fun submit() {
        val util = PhoneNumberUtil.getInstance()
        // Non-digits are stripped, so "+44" becomes 44; the value is then treated as a calling
        // code.
        val countryCode = (binding.listLayout as EditText).text.filter(Char::isDigit).toString().toInt()
        // The national number is parsed against the region of that calling code. With 44 and
        // "07700 900123", the region is GB and the parsed number is 7700900123.
        val number = util.parse((binding.iconView as EditText).text.toString(), util.getRegionCodeForCountryCode(countryCode))
        // The example above gives "+447700900123". It is kept in the base field so onCodeSent can
        // pass it to the code screen.
        phoneNumber = util.format(number, PhoneNumberUtil.PhoneNumberFormat.E164)
        hideKeyboard()
        (binding.valueText as TextView).visibility = View.GONE
        (binding.labelText as LoadingButton).showLoading()
        // The request waits up to 60 seconds for automatic completion. The activity is bound to it
        // so the callbacks act on this screen.
        PhoneAuthProvider.verifyPhoneNumber(
            PhoneAuthOptions.newBuilder(getAuth())
                .setPhoneNumber(phoneNumber)
                .setTimeout(60L, TimeUnit.SECONDS)
                .setActivity(this)
                .setCallbacks(verificationCallbacks)
                .build()
        )
    }

    /**
     * Stops the loading state so the user can fix the number and send again. A null errorRes falls
     * back to the generic R.string.error text.
     */
    override fun showError(message: String, errorRes: Int?) {
        AppLog.e(message)
        (binding.labelText as LoadingButton).hideLoading()
        val errorText = binding.valueText as TextView
        errorText.text = getString(errorRes ?: R.string.error)
        errorText.visibility = View.VISIBLE
    }
}
