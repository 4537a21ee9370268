/*
 * Span that sets a given Typeface for both drawing and measuring. It fakes any bold or italic that
 * the paint's previous face had but the new face lacks.
 */
package app.kid;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class StyledTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;

    public StyledTypefaceSpan(String fontFamily, Typeface font) {
        super(fontFamily);
        this.typeface = font;
    }

    public final void applyStyle(Paint paint, Typeface newType) {
        Typeface oldType = paint.getTypeface();
        // These are the style bits set in the old face but absent from the new one. Old
        // BOLD_ITALIC (3) and new NORMAL (0) give 3, so both fake bold and a -0.25 skew are
        // applied.
        int fauxStyle = (oldType == null ? 0 : oldType.getStyle()) & (newType.getStyle() ^ -1);
        if ((fauxStyle & 1) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fauxStyle & 2) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(newType);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyStyle(paint, this.typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint, this.typeface);
    }
}
