/*
 * Collects static guard checks and small Android helpers, callable from Kotlin and, through
 * @JvmStatic, as plain static calls from Java. The guards throw IllegalStateException,
 * IllegalArgumentException or NullPointerException when a condition fails, and the value-returning
 * ones otherwise hand back their input, so a check can sit inside an assignment. The thread guards
 * compare the calling thread's Looper with the main looper or with a handler's looper. The other
 * helpers deal with bitmap configs and sizes, status-code names, status-bar and popup styling,
 * editor hints and RecyclerView dividers. They share no state and need no call order.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.PopupWindow
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.WithHint
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.component.AppComponent
import app.di.ComponentProvider
import app.kid.DividerItemDecoration
import coil.util.Logger
import java.util.Objects

object Preconditions {
    /** Ensures the truth of an expression involving the state of the calling instance.  */
    @JvmStatic
    fun checkState(expression: Boolean, errorMessage: Any?) {
        // errorMessage.toString() on a null message yields the text "null", not an exception
        // without a message; the same holds for every Any? message below.
        if (!expression) {
            throw IllegalStateException(errorMessage.toString())
        }
    }

    @JvmStatic
    fun checkState(expression: Boolean) {
        if (!expression) {
            throw IllegalStateException()
        }
    }

    /** Ensures that this is not called on the main thread.  */
    @JvmStatic
    fun checkNotMainThread(errorMessage: String?) {
        // Looper.myLooper() is null on a thread without a looper, so such a thread passes this
        // check and fails checkMainThread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw IllegalStateException(errorMessage)
        }
    }

    /** Ensures that this is called on the main thread.  */
    @JvmStatic
    fun checkMainThread(errorMessage: String?) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalStateException(errorMessage)
        }
    }

    /** Ensures that this is called on the thread of `handler`.  */
    @JvmStatic
    fun checkHandlerThread(handler: Handler) {
        var currentLooperName: String
        try {
            // On a thread with no Looper, myLooper() is null and !! throws NullPointerException;
            // the catch turns that into a placeholder name for the message.
            currentLooperName = Looper.myLooper()!!.thread.name
        } catch (e: NullPointerException) {
            currentLooperName = "null current looper"
        }
        // The message is built before the comparison, from the handler looper's thread name and
        // the caller's, e.g. "Must be called on main thread, but got null current looper."
        val handlerLooperName = handler.looper.thread.name
        var errorMessage =
            "Must be called on " + handlerLooperName + " thread, but got " + currentLooperName + "."

        // The check compares Looper instances, not thread names; the names only feed the message.
        if (Looper.myLooper() != handler.looper) {
            throw IllegalStateException(errorMessage)
        }
    }

    /** Ensures the truth of an expression involving one or more parameters to the calling method.  */
    @JvmStatic
    fun checkArgument(expression: Boolean, errorMessage: Any?) {
        if (!expression) {
            throw IllegalArgumentException(errorMessage.toString())
        }
    }

    /**
     * Behaves exactly like checkArgument(expression, errorMessage).
     */
    @JvmStatic
    fun checkArgumentWithMessage(expression: Boolean, errorMessage: Any?) {
        if (!expression) {
            throw IllegalArgumentException(errorMessage.toString())
        }
    }

    @JvmStatic
    fun checkArgument(expression: Boolean) {
        if (!expression) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Ensures that the input is a non-negative number.
     *
     * @return the input `number`
     */
    @JvmStatic
    fun checkNonNegative(number: Int): Int {
        // Zero passes; only values below zero throw, and without a message.
        if (number < 0) {
            throw IllegalArgumentException()
        }
        return number
    }

    /**
     * Returns the input if it is a non-negative number; otherwise throws with `errorMessage`.
     */
    @JvmStatic
    fun checkNonNegativeWithMessage(number: Int, errorMessage: String?): Int {
        if (number < 0) {
            throw IllegalArgumentException(errorMessage)
        }
        return number
    }

    /**
     * Ensures that the input is not an empty string.
     *
     * @return the input `string`
     */
    @JvmStatic
    fun checkNotEmpty(string: String?): String {
        // TextUtils.isEmpty is true for null and for length 0, so a whitespace-only string such as
        // " " passes.
        if (TextUtils.isEmpty(string)) {
            throw IllegalArgumentException("Given String is empty or null")
        }
        // The !! cannot throw here, because the null case has already thrown above.
        return string!!
    }

    /** Ensures that the input is not an empty string.  */
    @JvmStatic
    fun checkNotEmptyWithMessage(string: String?, errorMessage: Any?): String {
        if (TextUtils.isEmpty(string)) {
            throw IllegalArgumentException(errorMessage.toString())
        }
        return string!!
    }

    @JvmStatic
    fun <T : Any?> checkNotNull(reference: T?, errorMessage: Any?): T {
        // A null reference gives NullPointerException, not IllegalArgumentException, carrying the
        // message text.
        if (reference == null) {
            throw NullPointerException(errorMessage.toString())
        }
        return reference
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @return the input `reference`
     */
    @JvmStatic
    fun <T : Any?> checkNotNullWithMessage(reference: T?, errorMessage: Any?): T {
        if (reference == null) {
            throw NullPointerException(errorMessage.toString())
        }
        return reference
    }

    /**
     * With one argument, this overload is the one chosen; Objects.requireNonNull throws
     * NullPointerException with the message "null reference".
     */
    @JvmStatic
    fun <T : Any?> checkNotNull(reference: T): T {
        Objects.requireNonNull(reference, "null reference")
        return reference
    }

    /**
     * Gets the app component from this activity's application.
     *
     * @return an application's AppComponent
     */
    @JvmStatic
    fun Activity.getAppComponent(): AppComponent {
        // The application must implement ComponentProvider; otherwise the cast throws
        // ClassCastException.
        return (application as ComponentProvider).getComponent()
    }

    @JvmStatic
    fun LifecycleOwner.getLifecycleScope(): LifecycleCoroutineScope {
        // The returned scope belongs to the lifecycle and is cancelled when that lifecycle is
        // destroyed.
        return lifecycle.coroutineScope
    }

    @JvmStatic
    fun Bitmap.getBitmapConfig(): Bitmap.Config {
        // Bitmap.getConfig can return null; ARGB_8888 then stands in.
        val config = config
        return config ?: Bitmap.Config.ARGB_8888
    }

    @JvmStatic
    fun statusCodeToString(statusCode: Int): String {
        // Only the listed codes get names; any other, e.g. 9, falls to the else branch and gives
        // "unknown status code: 9".
        return when (statusCode) {
            -1 -> {
                "SUCCESS_CACHE"
            }
            0 -> {
                "SUCCESS"
            }
            2 -> {
                "SERVICE_VERSION_UPDATE_REQUIRED"
            }
            3 -> {
                "SERVICE_DISABLED"
            }
            4 -> {
                "SIGN_IN_REQUIRED"
            }
            5 -> {
                "INVALID_ACCOUNT"
            }
            6 -> {
                "RESOLUTION_REQUIRED"
            }
            7 -> {
                "NETWORK_ERROR"
            }
            8 -> {
                "INTERNAL_ERROR"
            }
            10 -> {
                "DEVELOPER_ERROR"
            }
            13 -> {
                "ERROR"
            }
            14 -> {
                "INTERRUPTED"
            }
            15 -> {
                "TIMEOUT"
            }
            16 -> {
                "CANCELED"
            }
            17 -> {
                "API_NOT_CONNECTED"
            }
            18 -> {
                "DEAD_CLIENT"
            }
            else -> {
                // The 21-character prefix plus the longest Int text, "-2147483648" at 11
                // characters, fits the capacity of 32 exactly.
                val builder = StringBuilder(32)
                builder.append("unknown status code: ").append(statusCode)
                builder.toString()
            }

        }
    }

    @JvmStatic
    fun Bitmap.Config.isHardware(): Boolean {
        // HARDWARE exists only from API 26, so the version test comes first and && skips the
        // comparison on older devices.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this == Bitmap.Config.HARDWARE
    }

    /** Replaces a missing or hardware config with ARGB_8888. */
    @JvmStatic
    fun Bitmap.Config?.toSoftware(): Bitmap.Config {
        // Any other config, e.g. RGB_565, is returned unchanged.
        return if (this == null || isHardware()) Bitmap.Config.ARGB_8888 else this
    }

    /**
     * The log call passes a null message, so the throwable alone carries the detail.
     */
    @JvmStatic
    fun Logger.logError(tag: String, throwable: Throwable) {
        // Logs only when level is at or below Log.ERROR.
        if (level <= Log.ERROR) log(tag, Log.ERROR, null, throwable)
    }

    @JvmStatic
    fun InputConnection?.applyHintText(info: EditorInfo, view: View): InputConnection? {
        // A hint is looked up only when a connection exists and the editor has no hint yet, so an
        // explicit hintText is never overwritten; a null receiver is returned as null.
        if (this != null && info.hintText == null) {
            var parent = view.parent
            // The walk stops at the first WithHint ancestor, or at the first parent that is not a
            // View.
            while (parent is View) {
                if (parent is WithHint) {
                    info.hintText = parent.hint
                    break
                }
                parent = parent.getParent()
            }
        }
        return this
    }

    @JvmStatic
    fun addDivider(
        view: RecyclerView,
        @DrawableRes drawableRes: Int,
        dividerInset: Int?,
        orientation: Int,
        flags: Int
    ) {
        // When the bit with value 4 is set in flags, orientation becomes 0 whatever was passed:
        // flags 5 gives 0, while flags 3 keeps the argument.
        val orientation = if ((flags and 4) != 0) {
            0
        } else {
            orientation
        }
        val drawable = ContextCompat.getDrawable(view.context, drawableRes)
        // If the drawable cannot be loaded, no decoration is added and nothing is reported.
        if (drawable != null) {
            view.addItemDecoration(
                DividerItemDecoration(
                    drawable,
                    orientation,
                )
            )
        }
    }

    @JvmStatic
    fun Activity.setLightStatusBar(isDark: Boolean) {
        // From API 30 the mask limits the change to the light-status-bar bit, so other appearance
        // bits keep their values; a null controller skips the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.windowInsetsController?.apply {
                setSystemBarsAppearance(
                    if (isDark) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 to 29 the flag is set with or and cleared with and-inverse, leaving the
            // other visibility bits alone; below API 23 nothing changes.
            val flags = window.decorView.systemUiVisibility
            window.decorView.systemUiVisibility = if (isDark) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    @JvmStatic
    fun PopupWindow.dimBackground(dimAmount: Float) {
        // The cast needs the root view to carry WindowManager.LayoutParams, as a view added to a
        // window does, so this is called once the popup is shown.
        val rootView: View = contentView.getRootView()
        val windowManager: WindowManager =
            contentView.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val layoutParams: WindowManager.LayoutParams = rootView.layoutParams as WindowManager.LayoutParams
        // FLAG_DIM_BEHIND must be set for dimAmount to take effect; updateViewLayout then applies
        // both to the live window.
        layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        layoutParams.dimAmount = dimAmount
        windowManager.updateViewLayout(rootView, layoutParams)
    }

    @JvmStatic
    fun getBitmapSize(bitmap: Bitmap): Int {
        // A recycled bitmap fails with IllegalStateException whose message lists its size and
        // config.
        check(!bitmap.isRecycled) {
            "Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.width + " x " + bitmap.height + "] + " + bitmap.config
        }
        return try {
            // allocationByteCount is the memory actually allocated, which can exceed width ×
            // height × bytes per pixel when a bitmap is reused.
            bitmap.allocationByteCount
        } catch (e: Exception) {
            val config = bitmap.config
            // Estimate from the bytes per pixel of the config.
            bitmap.width * bitmap.height * when {
                config == Bitmap.Config.ALPHA_8 -> 1
                config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444 -> 2
                // RGBA_F16 exists only from API 26, so the version test guards the comparison.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.RGBA_F16 -> 8
                else -> 4
            }
        }
    }
}
