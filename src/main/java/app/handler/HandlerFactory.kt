package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

object HandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Wraps an asynchronous main-thread handler; failures are ignored.
        runCatching {
            // Inside this object the two-argument call is the factory below, so init takes the
            // same SDK-dependent path.
            Handler(Looper.getMainLooper(), true).asCoroutineDispatcher(null)
        }.getOrNull()
    }

    /** Creates a [Handler] for the given [looper]; with [isAsyncHint] it tries to create an asynchronous one. */
    @JvmStatic
    fun Handler(looper: Looper, isAsyncHint: Boolean): Handler {
        return if (isAsyncHint && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else if (isAsyncHint) {
            // Below P the three-argument constructor is looked up by reflection. If it is missing,
            // a plain handler is returned.
            val constructor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (nsme: NoSuchMethodException) {
                // Fallback to a regular handler.
                return Handler(looper)
            }

            // Only NoSuchMethodException is caught, so errors from creating the instance propagate
            // to the caller.
            constructor.newInstance(looper, null, true)
        } else {
            Handler(looper)
        }
    }
}
