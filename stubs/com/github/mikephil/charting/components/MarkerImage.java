// Stand-in for com.github.mikephil.charting.components.MarkerImage (MPAndroidChart, not on Maven
// Central): a drawable marker of a given size, shifted by an offset from the point.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.utils.FSize;

public class MarkerImage implements IMarker {
    private final Drawable drawable;
    private final FSize size = new FSize();
    private float offsetX;
    private float offsetY;

    public MarkerImage(Context context, int drawableResourceId) {
        drawable = ContextCompat.getDrawable(context, drawableResourceId);
        if (drawable != null) {
            // The size is taken from the drawable here, while the library's size starts at zero
            // and its draw falls back to the drawable's intrinsic size.
            size.width = drawable.getIntrinsicWidth();
            size.height = drawable.getIntrinsicHeight();
        }
    }

    public FSize getSize() { return size; }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        if (drawable == null) return;
        int left = Math.round(posX + offsetX);
        int top = Math.round(posY + offsetY);
        drawable.setBounds(left, top, left + Math.round(size.width), top + Math.round(size.height));
        drawable.draw(canvas);
    }
}
