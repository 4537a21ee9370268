/*
 * Passes error, warning and info messages straight to Timber; @JvmStatic lets Java callers write
 * AppLog.e(...) without going through INSTANCE.
 */
package logging

import timber.log.Timber

/**
 * The app's one logger, backed by Timber (BilobaApplication plants the tree).
 */
object AppLog {
    @JvmStatic
    fun e(message: String?) = Timber.e(message)

    @JvmStatic
    fun w(message: String?) = Timber.w(message)

    @JvmStatic
    fun i(message: String?) = Timber.i(message)
}
