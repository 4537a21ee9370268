package app.measures2

import app.data.firebase.KidRepository
import app.data.firebase.ResultCallback
import ba.bilo.app.android.model.profile.User
import app.disease.DiseaseViewModel
import app.measures.Measure
import app.util.ErrorConsumer

/**
 * Three callback roles share one class. The constructor used decides what first and second hold,
 * so only the matching method may run; any other one fails its casts with ClassCastException.
 */
class TaskCallback : ErrorConsumer, q7.b_2<Any>, q7.d_2<Any> {

    private var first: Any? = null
    private var second: Any? = null

    constructor(first: MeasureDialog, second: Measure) {
        this.first = first
        this.second = second
    }

    override fun onError(error: Any?) {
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
     * A failed task, a null result or a blank a value all log and report an error.
     */
    override fun b(task: com.google.android.gms.tasks.c_2<Any>) {
        val callback = second as ResultCallback<DiseaseViewModel.UserToken>
        if (task.p()) {
            if (task.l() == null || (task.l() as z8.g_2).a.isNullOrBlank()) {
                re.a_2.a.b("setUserProfileToken: cannot get firebase user id token")
                callback.onError()
            } else {

                (task.l() as z8.g_2?)?.let {
                    // A missing "exp" entry yields 0L; an Int entry is widened to Long.
                    callback.onSuccess(DiseaseViewModel.UserToken(it.a!!, (it.b["exp"] as Int?)?.toLong() ?: 0L))
                }

                if (task.l() == null) {
                    re.a_2.a.b("setUserProfileToken: cannot get firebase user id token")
                    callback.onError()
                }
            }
        } else {
            re.a_2.a.b("setUserProfileToken: cannot get firebase user id token")
            callback.onError()
        }
    }

    constructor(first: ResultCallback<User>, second: User) {
        this.first = first
        this.second = second
    }

    override fun c(result: Any?) {
        val callback = first as ResultCallback<User>
        val user = second as User
        callback.onSuccess(user)
    }
}
