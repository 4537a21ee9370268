/*
 * Sets the view's background once, in the constructor, from one icon drawable and the black01
 * color.
 */
package ba.bilo.app.android.view.shadow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ba.bilo.app.android.R
import shape.ShadowShape

class ShadowedDrawable(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    init {
        val foreground: Drawable = resources.getDrawable(R.drawable.ic_medical_chat, null)

        // The layout editor preview gets a plain layer of the tint color under the icon, without
        // ShadowShape.
        background = if (isInEditMode) {
            // preview in Android Studio
            LayerDrawable(
                arrayOf(
                    ColorDrawable(ContextCompat.getColor(context, R.color.black01)),
                    foreground
                )
            )
        } else {
            // The icon resource is loaded a second time, giving ShadowShape separate foreground
            // and background Drawable objects from the same resource.
            val background: Drawable =
                resources.getDrawable(R.drawable.ic_medical_chat, null)
            val backgroundTint: Drawable =
                ColorDrawable(ContextCompat.getColor(context, R.color.black01))
            // Wrapping ShadowShape in a ShapeDrawable lets the view use it as its background.
            ShapeDrawable(
                ShadowShape(
                    context,
                    foreground,
                    background,
                    backgroundTint,
                    20f
                )
            )
        }
    }
}
