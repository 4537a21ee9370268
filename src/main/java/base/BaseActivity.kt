/*
 * Lets any screen that extends it close the soft keyboard, whatever currently has focus.
 */
package base

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: an AppCompatActivity (activity results, transitions) that can close
 * the soft keyboard.
 */
open class BaseActivity : AppCompatActivity() {

    fun hideKeyboard() {
        // With nothing focused, currentFocus is null, and the decor view still gives a token for
        // this same window.
        val view = currentFocus ?: window.decorView
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
