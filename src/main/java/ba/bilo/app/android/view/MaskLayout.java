/*
 * Clips this frame's children to the shape of a drawable and paints the uncovered area with a tint
 * colour. The mask drawable and colour come from XML attributes. Whenever the view gets a non-zero
 * size, the drawable is rendered into a bitmap of the measured size and handed to setMaskBitmap,
 * which recycles the bitmap it replaces. dispatchDraw then composites children and mask with
 * DST_IN, so children show only where the mask is opaque. A global-layout listener is also
 * registered at construction.
 */
package ba.bilo.app.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import ba.bilo.app.android.R;

import app.kid.addmenu.MaskLayoutListener;

public final class MaskLayout extends FrameLayout {

  public Bitmap maskBitmap;
  public Drawable maskDrawable;
  public Integer tintColor;
  public Paint paint;
  public PorterDuffXfermode xfermode;

  public MaskLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.MaskLayout);
    // -1 marks an absent attribute, leaving maskDrawable null and the children drawn unmasked.
    int drawableRes = attributes.getResourceId(R.styleable.MaskLayout_maskDrawable, -1);
    // When maskColor is not set, the tint falls back to the app's white colour.
    this.tintColor = attributes.getColor(R.styleable.MaskLayout_maskColor, ContextCompat.getColor(getContext(), R.color.white));
    if (drawableRes != -1) {
      this.maskDrawable = ContextCompat.getDrawable(getContext(), drawableRes);
    }
    this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    maskPaint.setAntiAlias(true);
    maskPaint.setXfermode(this.xfermode);
    this.paint = maskPaint;
    ViewTreeObserver viewTreeObserver = getViewTreeObserver();
    if (viewTreeObserver.isAlive()) {
      viewTreeObserver.addOnGlobalLayoutListener(new MaskLayoutListener(viewTreeObserver, this));
    }
    attributes.recycle();
  }

  /**
   * Returns null when there is no drawable or the view is not measured yet, for example width 0
   * before the first layout pass.
   */
  public final Bitmap drawableToBitmap(Drawable drawable) {
    if (drawable != null && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
      Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
      drawable.draw(canvas);
      return bitmap;
    }
    return null;
  }

  public final void setMaskBitmap(Bitmap bitmap) {
    // A null bitmap leaves the current mask in place, so a failed render never clears it; the old
    // bitmap is recycled before its reference is dropped.
    if (bitmap != null) {
      Bitmap current = this.maskBitmap;
      if (current != null) {
        if (!current.isRecycled()) {
          current.recycle();
        }
      }
      this.maskBitmap = bitmap;
    }
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    // The children and the mask go to an offscreen layer, so DST_IN cuts only what they drew.
    int layer = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null);
    super.dispatchDraw(canvas);
    Bitmap bitmap = this.maskBitmap;
    if (bitmap != null) {
      // Cut the children out with the mask, then fill the transparent rest with the tint colour.
      canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.paint);
      Integer tint = this.tintColor;
      if (tint != null) {
        canvas.drawColor(tint.intValue(), PorterDuff.Mode.DST_ATOP);
      }
    }
    // Restoring to the saved count merges the masked layer back onto the target canvas.
    canvas.restoreToCount(layer);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Zero sizes are skipped because drawableToBitmap cannot create a bitmap for them.
    if (w > 0 && h > 0) {
      setMaskBitmap(drawableToBitmap(this.maskDrawable));
    }
  }
}
