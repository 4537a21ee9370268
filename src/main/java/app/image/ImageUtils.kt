package app.image

import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import ba.bilo.app.android.R
import rd.w_2
import v3.s_2
import v3.t_2
import y3.g_2
import java.util.ArrayList

val EMPTY_STRINGS = w_2(
    ArrayList<String>(20).toTypedArray(),
    null
)

fun Drawable.isVectorLike() = this is n1.g_2 || this is VectorDrawable

/**
 * The tag is read once without a lock for the common path, then read again under the view's lock.
 * Two threads racing here therefore attach only one instance.
 */
val View.requestManager: t_2
    get() {
        val cached = getTag(R.id.coil_request_manager)
        if (cached is t_2) return cached

        // Check for an attached request manager.
        synchronized(this) {
            val attached = getTag(R.id.coil_request_manager)
            if (attached is t_2) return attached

            // The new instance is registered for attach/detach callbacks and stored in the tag, so
            // later calls reuse it.
            return t_2()
                .also(this::addOnAttachStateChangeListener)
                .also { setTag(R.id.coil_request_manager, it) }
        }
    }

fun MimeTypeMap.getMimeType(name: String?): String? {
    if (name == null || name.isBlank()) return null
    // For example, "a/b/photo.JPG?x=1#top" gives "JPG". A name without a dot gives an empty
    // extension.
    return getMimeTypeFromExtension(name.substringBefore('#').substringBefore('?').substringAfterLast('/').substringAfterLast('.', ""))
}

fun ImageView.getScale(): g_2 {
    return when (scaleType) {
        // FIT_XY, CENTER, CENTER_CROP and MATRIX fall to FILL.
        ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER_INSIDE -> g_2.FIT
        else -> g_2.FILL
    }
}

/** Makes sure the view of a view target has a request manager attached. */
fun s_2.disposeRequest(result: x3.j_2.a_2?) {
    val target = c()
    val view = if (target is z3.c_2) target.a() else null
    if (view != null) {
        // This is read only so the getter creates and tags a manager when none exists.
        view.requestManager
    }
}
