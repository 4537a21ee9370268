/*
 * Handles completion of a Firebase email sign-up or sign-in for EmailAuthActivity, with mode
 * choosing the path. A successful login finishes the login process. A successful sign-up saves a
 * new User profile through the activity's repository, with RegisterSaveCallback receiving the
 * result. On failure, either path builds a log message that adds the Firebase error code when
 * there is one, maps the exception type to a string resource and passes both to showError.
 */
package app.auth.callbacks

import app.auth.RegisterSaveCallback
import ba.bilo.app.android.R
import ba.bilo.app.android.activities.auth.email.EmailAuthActivity
import ba.bilo.app.android.model.profile.User
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseAuthWeakPasswordException

/**
 * The email is passed on to finishLoginProcess after a login, or stored in the new profile after a
 * sign-up.
 */
class EmailAuthTaskListener(val activity: EmailAuthActivity,
                            val email: String,
                            val mode: Int) : OnCompleteListener<AuthResult> {

  @Override
  override fun onComplete(task: Task<AuthResult>) {
    // mode 0 registers a new account, any other value logs in
    when (mode) {
      0 -> registerComplete(activity, email, task)
      else -> loginComplete(activity, email, task)
    }
  }

  private fun loginComplete(activity: EmailAuthActivity, email: String, task: Task<*>) {
    if (task.isSuccessful()) {
      // Passes true and the email with no phone number, whereas the phone path passes false, null
      // and the phone number.
      activity.finishLoginProcess(true, email, null)
    }
    else {
      var message = "login: " + task.exception?.message
      if (task.exception is FirebaseAuthException) {
        val firebaseAuthException = task.exception as FirebaseAuthException
        message += " (" + "errorCode=" + firebaseAuthException.errorCode + ")"
      }
      // Exceptions are checked by type in order; any type not listed, including a non-Firebase
      // exception, falls back to error_004_firebase_auth.
      val errorRes: Int = when (task.exception) {
        is FirebaseAuthInvalidUserException -> R.string.error_invalid_user
        is FirebaseAuthInvalidCredentialsException -> R.string.error_invalid_password
        is FirebaseTooManyRequestsException -> R.string.error_firebase_quota_exceeded
        else -> R.string.error_004_firebase_auth
      }
      activity.showError(message, errorRes)
    }
  }

  private fun registerComplete(activity: EmailAuthActivity, email: String, task: Task<*>) {
    if (task.isSuccessful()) {
      // Only the email is set on the new profile; every other User field keeps its default.
      val user: User = User(email = email)
      val saveCallback = RegisterSaveCallback(activity, true)
      // The cast lets RegisterSaveCallback be passed where saveUserProfile expects a
      // ResultCallback<User>.
      activity.getRepository().saveUserProfile(user, saveCallback as app.data.firebase.ResultCallback<ba.bilo.app.android.model.profile.User>)
    }
    else {
      var message = "register: " + task.exception?.message
      if (task.exception is FirebaseAuthException) {
        val firebaseAuthException = task.exception as FirebaseAuthException
        message += " (errorCode=" + firebaseAuthException.errorCode + ")"
      }
      // An address already in use and a rejected weak password get their own messages; everything
      // else shows the generic auth error.
      val errorRes: Int = when (task.exception) {
        is FirebaseAuthUserCollisionException -> R.string.error_user_email_collision
        is FirebaseAuthWeakPasswordException -> R.string.error_weak_password
        else -> R.string.error_004_firebase_auth
      }
      activity.showError(message, errorRes)
    }
  }
}
