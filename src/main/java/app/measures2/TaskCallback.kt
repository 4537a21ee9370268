/*
 * Packs three unrelated callbacks into one class. Each constructor stores a pair of objects in
 * first and second, and each callback method casts them back to the types of its matching
 * constructor. accept closes a measure dialog, onComplete turns a Firebase ID-token task into a
 * UserToken result, and onSuccess hands a stored user to a result callback. An instance works only
 * with the method paired with its constructor; calling any other method fails with a
 * ClassCastException.
 */
package app.measures2

import app.data.firebase.KidRepository
import app.data.firebase.ResultCallback
import ba.bilo.app.android.model.profile.User
import app.viewmodel.DiseaseViewModel
import app.measures.Measure
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.GetTokenResult
import io.reactivex.functions.Consumer
import timber.log.Timber

class TaskCallback : Consumer<Any>, OnCompleteListener<Any>, OnSuccessListener<Any> {

    private var first: Any? = null
    private var second: Any? = null

    constructor(first: MeasureDialog, second: Measure) {
        this.first = first
        this.second = second
    }

    /**
     * The argument is ignored. The stored measure goes to the dialog's onChange along with the
     * dialog's measure type, and only then is the popup dismissed.
     */
    override fun accept(error: Any?) {
        val measureDialog = first as MeasureDialog
        val measure = second as Measure

        measureDialog.onChange.invoke(measureDialog.measureType, measure)
        measureDialog.popup.dismiss()
    }

    constructor(first: KidRepository, second: ResultCallback<DiseaseViewModel.UserToken>) {
        this.first = first
        this.second = second
    }

    /**
     * A failed task, a null result or a blank token all log and report an error.
     */
    override fun onComplete(task: Task<Any>) {
        val callback = second as ResultCallback<DiseaseViewModel.UserToken>
        if (task.isSuccessful) {
            // A successful task still needs a non-blank token, which is read by casting the result
            // to GetTokenResult.
            if (task.result == null || (task.result as GetTokenResult).token.isNullOrBlank()) {
                Timber.e("setUserProfileToken: cannot get firebase user id token")
                callback.onError()
            } else {

                (task.result as GetTokenResult?)?.let {
                    // A missing "exp" entry yields 0L; any number is read as a Long.
                    callback.onSuccess(DiseaseViewModel.UserToken(it.token!!, (it.claims["exp"] as Number?)?.toLong() ?: 0L))
                }

                if (task.result == null) {
                    Timber.e("setUserProfileToken: cannot get firebase user id token")
                    callback.onError()
                }
            }
        } else {
            Timber.e("setUserProfileToken: cannot get firebase user id token")
            callback.onError()
        }
    }

    constructor(first: ResultCallback<User>, second: User) {
        this.first = first
        this.second = second
    }

    /**
     * The incoming result is ignored; the user stored at construction is what gets reported.
     */
    override fun onSuccess(result: Any?) {
        val callback = first as ResultCallback<User>
        val user = second as User
        callback.onSuccess(user)
    }
}
