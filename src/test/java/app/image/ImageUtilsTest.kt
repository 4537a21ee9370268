/*
 * Checks image helpers on Robolectric objects: how drawables and ImageView scale types are
 * classified, that a view keeps a single request manager, and how a MIME type is found from a
 * URL's extension.
 */
package app.image

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.VectorDrawable
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import ba.bilo.app.android.R
import coil.size.Scale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ImageUtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun drawablesViewsAndNamesAreClassified() {
        // A VectorDrawable counts as vector-like, while a plain colour drawable does not.
        assertTrue(VectorDrawable().isVectorLike())
        assertFalse(ColorDrawable(0).isVectorLike())

        val view = View(context)
        val manager = view.requestManager
        // The manager is created once and kept under the coil_request_manager tag, so every later
        // read returns that same object.
        assertSame(manager, view.requestManager)
        assertSame(manager, view.getTag(R.id.coil_request_manager))

        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // CENTER_INSIDE fits the whole image inside the view, hence Scale.FIT; CENTER_CROP fills
        // the view and crops, hence Scale.FILL.
        assertEquals(Scale.FIT, image.getScale())
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        assertEquals(Scale.FILL, image.getScale())

        val types = MimeTypeMap.getSingleton()
        // Registers png in Robolectric's map, so the lookup does not depend on the framework's own
        // table.
        shadowOf(types).addExtensionMimeTypeMapping("png", "image/png")
        // The query and fragment are dropped before the extension is read, so png is found at the
        // end of the path.
        assertEquals("image/png", types.getMimeType("https://bilo.test/a/photo.png?size=2#top"))
        // A blank name has no extension, so there is no type.
        assertNull(types.getMimeType(" "))
    }
}
