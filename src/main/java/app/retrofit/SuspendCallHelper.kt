/*
 * suspendAndThrow always ends by throwing the given exception into its caller, but only after
 * suspending and being resumed from Dispatchers.Default.
 */
package app.retrofit

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

object SuspendCallHelper {

    @JvmStatic
    suspend fun suspendAndThrow(exception: Exception) {
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            Dispatchers.Default.dispatch(continuation.context, java.lang.Runnable {
                continuation.intercepted().resumeWithException(exception)
            })
            // Signals that the continuation will be resumed later by the dispatched runnable.
            COROUTINE_SUSPENDED
        }
    }

}
