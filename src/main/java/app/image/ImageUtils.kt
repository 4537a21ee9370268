// coil keeps ViewTargetRequestManager and TargetDelegate internal; this copy of its helpers uses them.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_RECEIVER_TYPE")

package app.image

import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import ba.bilo.app.android.R
import coil.memory.TargetDelegate
import coil.memory.ViewTargetRequestManager
import coil.request.ImageResult
import coil.size.Scale
import coil.target.ViewTarget
import okhttp3.Headers
import java.util.ArrayList

val EMPTY_HEADERS = Headers.headersOf(
    *ArrayList<String>(20).toTypedArray()
)

fun Drawable.isVectorLike() = this is VectorDrawableCompat || this is VectorDrawable

/**
 * The tag is read once without a lock for the common path, then read again under the view's lock.
 * Two threads racing here therefore attach only one instance.
 */
val View.requestManager: ViewTargetRequestManager
    get() {
        val cached = getTag(R.id.coil_request_manager)
        if (cached is ViewTargetRequestManager) return cached

        // Check for an attached request manager.
        synchronized(this) {
            val attached = getTag(R.id.coil_request_manager)
            if (attached is ViewTargetRequestManager) return attached

            // The new instance is registered for attach/detach callbacks and stored in the tag, so
            // later calls reuse it.
            return ViewTargetRequestManager()
                .also(this::addOnAttachStateChangeListener)
                .also { setTag(R.id.coil_request_manager, it) }
        }
    }

fun MimeTypeMap.getMimeType(name: String?): String? {
    if (name == null || name.isBlank()) return null
    // For example, "a/b/photo.JPG?x=1#top" gives "jpg". A name without a dot gives an empty
    // extension.
    return getMimeTypeFromExtension(name.substringBefore('#').substringBefore('?').substringAfterLast('/').substringAfterLast('.', "").lowercase())
}

fun ImageView.getScale(): Scale {
    return when (scaleType) {
        // FIT_XY, CENTER, CENTER_CROP and MATRIX fall to FILL.
        ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER_INSIDE -> Scale.FIT
        else -> Scale.FILL
    }
}

/** Makes sure the view of a view target has a request manager attached. */
fun TargetDelegate.attachRequestManager(result: ImageResult.Metadata?) {
    val target = this.target
    val view = if (target is ViewTarget<*>) target.view else null
    if (view != null) {
        // This is read only so the getter creates and tags a manager when none exists.
        view.requestManager
    }
}
