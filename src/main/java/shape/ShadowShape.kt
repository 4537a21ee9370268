/*
 * Rebuilds the shadow on every draw from the current width and height, so it follows any resize.
 * The dp radius becomes pixels once, at construction, from the display density.
 */
package shape

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.shapes.Shape

/**
 * Draws the foreground drawable over a soft shadow: the background drawable's outline, blurred by
 * shadowRadius (dp) and filled with the colour of backgroundTint. Both drawables are inset by the
 * blur so the shadow stays inside the bounds.
 */
class ShadowShape(
    context: Context,
    private val foreground: Drawable,
    private val background: Drawable,
    private val backgroundTint: Drawable,
    shadowRadius: Float
) : Shape() {
    /**
     * For example, a 4 dp radius at density 2.5 gives 10 px, used as the blur radius and,
     * truncated, as the inset.
     */
    private val radiusPx = shadowRadius * context.resources.displayMetrics.density

    override fun draw(canvas: Canvas, paint: Paint) {
        val w = width.toInt()
        val h = height.toInt()
        val inset = radiusPx.toInt()
        // When a side is at most twice the inset, the inset bounds would be empty or inverted, so
        // nothing is drawn; a 20 px wide shape with a 10 px inset is skipped.
        if (w <= 2 * inset || h <= 2 * inset) return
        val outline = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        background.setBounds(inset, inset, w - inset, h - inset)
        background.draw(Canvas(outline))
        val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Only a ColorDrawable tint supplies a colour; any other drawable leaves the shadow
            // black.
            color = (backgroundTint as? ColorDrawable)?.color ?: Color.BLACK
            maskFilter = BlurMaskFilter(radiusPx, BlurMaskFilter.Blur.NORMAL)
        }
        // extractAlpha keeps only the outline's coverage, so the paint's colour and blur mask
        // decide how the shadow looks, not the background's own colours.
        canvas.drawBitmap(outline.extractAlpha(), 0f, 0f, shadowPaint)
        outline.recycle()
        // Drawn after the shadow so it sits on top, in the same inset rectangle as the outline.
        foreground.setBounds(inset, inset, w - inset, h - inset)
        foreground.draw(canvas)
    }
}
