/*
 * Routes callbacks from Firebase tasks, RxJava error consumers, activity results and Algolia
 * searches to handlers for one of several screens. Each constructor stores its argument as target
 * and a fixed kind number. Each interface method then switches on kind, casts target to the type
 * its branch expects and calls one private handler. A dispatcher must be registered only for the
 * callback type that matches its kind, because the fallback branches cast without checking and
 * throw ClassCastException for any other target. The handlers update views, show dialogs through
 * DialogHelper, log failures with AppLog, or finish activities with a slide-out animation.
 */
package app.auth.callbacks

import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.kid.DialogHelper
import app.measures2.MeasureDialog
import app.measures2.MeasuresFragment
import app.measures2.ShowValueLayoutAction
import ba.bilo.app.android.R
import ba.bilo.app.android.activities.auth.email.ForgotPasswordActivity
import ba.bilo.app.android.activities.kid.add.BirthDateActivity
import ba.bilo.app.android.activities.kid.add.BirthPlaceActivity
import ba.bilo.app.android.activities.kid.add.NameActivity
import ba.bilo.app.android.activities.kid.vaccination.VaccinationActivity
import ba.bilo.app.android.activities.profile.KidProfileActivity
import ba.bilo.app.android.activities.profile.ProfileActivity
import ba.bilo.app.android.model.profile.City
import ba.bilo.app.android.model.profile.Kid
import com.algolia.search.saas.AlgoliaException
import com.algolia.search.saas.CompletionHandler
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import auth.phone.BasePhoneAuthActivity
import auth.phone.ProfileCheckCallback
import app.data.firebase.ResultCallback
import ba.bilo.app.android.model.profile.User
import kids.DeleteKidsCallback
import logging.AppLog
import io.reactivex.functions.Consumer
import org.json.JSONArray
import org.json.JSONObject

class CallbackDispatcher : OnCompleteListener<Any?>, Consumer<Any?>, ActivityResultCallback<ActivityResult?>, DeleteKidsCallback.Listener, CompletionHandler {

  /**
   * Kinds 0 to 10 follow constructor order, and every when in the interface methods depends on
   * these exact values, so changing one number means changing every switch that tests it.
   */
  constructor(activity: ForgotPasswordActivity) {
    target = activity
    kind = 0
  }

  constructor(activity: BasePhoneAuthActivity) {
    target = activity
    kind = 1
  }

  constructor(activity: BirthDateActivity) {
    target = activity
    kind = 2
  }

  constructor(activity: BirthPlaceActivity) {
    target = activity
    kind = 3
  }

  constructor(activity: NameActivity) {
    target = activity
    kind = 4
  }

  constructor(dialog: MeasureDialog) {
    target = dialog
    kind = 5
  }

  constructor(fragment: MeasuresFragment) {
    target = fragment
    kind = 6
  }

  constructor(activity: VaccinationActivity) {
    target = activity
    kind = 7
  }

  constructor(activity: KidProfileActivity) {
    target = activity
    kind = 8
  }

  constructor(activity: ProfileActivity) {
    target = activity
    kind = 9
  }

  constructor(callback: DeleteKidsCallback) {
    target = callback
    kind = 10
  }

  // the object this callback acts on; kind tells which constructor made it
  val target: Any
  /**
   * Being a val set in each constructor, kind never changes, so a given instance always takes the
   * same branch in every callback.
   */
  val kind: Int

  @Override
  override fun onComplete(task: Task<Any?>) {
    // Every kind other than 0 is cast to BasePhoneAuthActivity, so only instances built with kind 0
    // or 1 may be used as task listeners.
    when (kind) {
      0 -> forgotPasswordComplete(target as ForgotPasswordActivity, task)
      else -> phoneAuthComplete(target as BasePhoneAuthActivity, task)
    }
  }

  @Override
  override fun accept(throwable: Any?) {
    // Kind 5 handles a failed measure save on a MeasureDialog; any other kind is treated as a
    // MeasuresFragment removal failure, so only kinds 5 and 6 fit here. The argument is cast to
    // Throwable without a check.
    when (kind) {
      5 -> saveMeasureFail(target as MeasureDialog, throwable as Throwable)
      else -> removeMeasureFail(target as MeasuresFragment, throwable as Throwable)
    }
  }

  @Override
  override fun onActivityResult(result: ActivityResult?) {
    // The result!! throws if null is delivered. Kinds 2, 4, 7 and 8 have their own handlers; every
    // other kind falls through to ProfileActivity, so only kind 9 fits that branch.
    when (kind) {
      2 -> birthDateResult(target as BirthDateActivity, result!!)
      4 -> nameResult(target as NameActivity, result!!)
      7 -> vaccinationResult(target as VaccinationActivity, result!!)
      8 -> kidProfileResult(target as KidProfileActivity, result!!)
      else -> profileResult(target as ProfileActivity, result!!)
    }
  }

  @Override
  override fun requestCompleted(content: JSONObject?, error: AlgoliaException?) {
    // Only kind 3 searches places: the cities found for BirthPlaceActivity's search.
    citiesFound(target as BirthPlaceActivity, content, error)
  }

  private fun citiesFound(activity: BirthPlaceActivity, content: JSONObject?, error: AlgoliaException?) {
    // A null content means the search failed: the adapter keeps its previous cities and only the
    // error message (possibly null) is logged.
    if (content == null) {
      AppLog.e("searchCities: " + error?.message)
      return
    }
    // Each hit names the city (locale_names, in the asked language) and its zip codes (postcode).
    val hits = content.optJSONArray("hits") ?: JSONArray()
    val cities = activity.citiesAdapter.cities
    // The adapter's list is cleared in place and refilled, so new results replace old ones; the
    // adapter is notified once after all rows are added.
    cities.clear()
    for (i in 0 until hits.length()) {
      val hit = hits.getJSONObject(i)
      // getJSONArray throws JSONException if a hit has no locale_names. A missing or empty
      // postcode array gives an empty zip string.
      cities.add(City(hit.getJSONArray("locale_names").getString(0), hit.optJSONArray("postcode")?.optString(0) ?: ""))
    }
    activity.citiesAdapter.notifyDataSetChanged()
  }

  private fun forgotPasswordComplete(activity: ForgotPasswordActivity, task: Task<*>) {
    // On success the title is hidden and a confirmation dialog is shown, with the typed address
    // passed as its format argument and a BackPressedAction built from the activity.
    if (task.isSuccessful()) {
      activity.binding.titleText.visibility = View.GONE
      DialogHelper.companion.showMessage(activity, R.string.forgot_password_confirm_title,
          R.string.forgot_password_confirm_text, R.string.ok,
          arrayOf(activity.binding.inputField.text.toString()), BackPressedAction(activity))
    }
    else {
      // The log line joins the exception message with the Firebase error code when one is
      // available.
      var message = "forgot_password: " + task.exception?.message
      if (task.exception is FirebaseAuthException) {
        val firebaseAuthException = task.exception as FirebaseAuthException
        message += " (errorCode=" + firebaseAuthException.errorCode + ")"
      }
      // Invalid user and quota errors get their own strings; anything else, including a
      // non-Firebase exception, gets the generic error.
      val errorRes: Int? = when (task.exception) {
        is FirebaseAuthInvalidUserException -> R.string.error_invalid_user
        is FirebaseTooManyRequestsException -> R.string.error_firebase_quota_exceeded
        else -> R.string.error
      }
      // The submit button's loading state is cleared before the error text is shown in the title,
      // which is then made visible.
      activity.binding.submitButton.hideLoading()
      AppLog.e(message)
      if (errorRes != null) {
        activity.binding.titleText.text = activity.getString(errorRes)
      }
      else {
        activity.binding.titleText.text = activity.getString(R.string.error)
      }
      activity.binding.titleText.visibility = View.VISIBLE
    }
  }

  private fun phoneAuthComplete(activity: BasePhoneAuthActivity, task: Task<*>) {
    if (task.isSuccessful()) {
      // On login, the profile check is skipped and login finishes at once. Otherwise
      // the profile is loaded first, with ProfileCheckCallback as its callback.
      if (activity.isLogin) {
        activity.finishLoginProcess(false, null, activity.phoneNumber)
      }
      else {
        // The unchecked cast lets ProfileCheckCallback be passed where fetchUserProfile expects a
        // ResultCallback<User>.
        @Suppress("UNCHECKED_CAST")
        activity.getRepository().fetchUserProfile(ProfileCheckCallback(activity) as ResultCallback<User>)
      }
    }
    else if (!task.isSuccessful()) {
      // Starts from the generic auth error and narrows it by error code: for example
      // ERROR_SESSION_EXPIRED selects error_expired_sms_code. Any other code, or an exception that
      // is not a FirebaseAuthException, keeps the default.
      var errorRes = R.string.error_004_firebase_auth
      val message: String
      if (task.exception is FirebaseAuthException) {
        val errorCode = (task.exception as FirebaseAuthException).errorCode
        if (errorCode == "ERROR_INVALID_VERIFICATION_CODE") {
          errorRes = R.string.error_invalid_sms_code
        }
        else if (errorCode == "ERROR_SESSION_EXPIRED") {
          errorRes = R.string.error_expired_sms_code
        }
        message = "login: " + task.exception?.message + " (errorCode=" + errorCode + ")"
      }
      else {
        message = "login: " + task.exception?.message
      }
      // showError receives both the log text and the string resource to display.
      activity.showError(message, errorRes)
    }
  }

  private fun saveMeasureFail(dialog: MeasureDialog, throwable: Throwable) {
    AppLog.e("saveMeasure: " + throwable.message)
    // Shows the generic error with no format arguments, using the dialog container's context and a
    // ShowValueLayoutAction built from the dialog.
    DialogHelper.companion.showFormattedMessage(dialog.container.context, R.string.error, arrayOf(), ShowValueLayoutAction(dialog))
  }

  private fun removeMeasureFail(fragment: MeasuresFragment, throwable: Throwable) {
    AppLog.e("removeMeasure: " + throwable.message)
    // requireActivity throws IllegalStateException if the fragment is not attached when the error
    // arrives; no action is attached to this dialog.
    DialogHelper.companion.showFormattedMessage(fragment.requireActivity(), R.string.error, arrayOf(), null)
  }

  private fun birthDateResult(activity: BirthDateActivity, result: ActivityResult) {
    // The result is passed up only when forwardResult is set and the child returned code 1; any
    // other code leaves this activity open.
    if (activity.forwardResult && result.resultCode == 1) {
      activity.setResult(1, result.data)
      activity.finish()
      // Called after finish so the exit uses the slide-out-top animation instead of the default
      // one.
      activity.overridePendingTransition(R.anim.no_animation, R.anim.activity_out_top)
    }
  }

  private fun nameResult(activity: NameActivity, result: ActivityResult) {
    // Follows the same forwarding rule as birthDateResult.
    if (activity.forwardResult && result.resultCode == 1) {
      activity.setResult(1, result.data)
      activity.finish()
      activity.overridePendingTransition(R.anim.no_animation, R.anim.activity_out_top)
    }
  }

  private fun vaccinationResult(activity: VaccinationActivity, result: ActivityResult) {
    // Unlike the birth-date and name screens, every result code is forwarded, including a cancel,
    // and the activity always closes.
    activity.setResult(result.resultCode, result.data)
    activity.finish()
    activity.overridePendingTransition(R.anim.no_animation, R.anim.activity_out_top)
  }

  private fun kidProfileResult(activity: KidProfileActivity, result: ActivityResult) {
    // Only code 1 counts as an update. If no data came back, the kid is left unchanged but
    // kidUpdated is still set.
    if (result.resultCode == 1) {
      val data = result.data
      if (data != null) {
        val parcelableExtra = data.getParcelableExtra<Parcelable>("kid")
        activity.kid = parcelableExtra as Kid
      }
      activity.kidUpdated = true
    }
  }

  private fun profileResult(activity: ProfileActivity, result: ActivityResult) {
    val resultCode = result.resultCode
    // Codes 1 and 2 both trigger a refresh. onBackResultCode takes the code as it is only when the
    // changed kid is the one on screen.
    if (resultCode == 1 || resultCode == 2) {
      activity.loadData()
      // For example, code 2 with matching ids sets onBackResultCode to 2; if the ids differ, the
      // data is reloaded but onBackResultCode keeps its previous value.
      if (activity.currentKidId == activity.openedKidId) {
        val code = result.resultCode
        if (code != 1) {
          if (code == 2) {
            activity.onBackResultCode = 2
          }
        }
        else {
          activity.onBackResultCode = 1
        }
      }
    }
  }

}
