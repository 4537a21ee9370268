/*
 * Shows the soft keyboard when the birth place activity's input field gains focus and hides it
 * when focus leaves, fetching the input method service from the activity on each change. The
 * identity check means focus changes on any other view do nothing.
 */
package app.birthplace

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import ba.bilo.app.android.activities.kid.add.BirthPlaceActivity

class BirthPlaceFocusListener constructor(private val activity: BirthPlaceActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (view === activity.binding.inputField) {
            if (hasFocus) {
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(activity.binding.inputField as EditText, InputMethodManager.SHOW_FORCED)
            } else {
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow((activity.binding.inputField as EditText).windowToken, 0)
            }
        }
    }
}
