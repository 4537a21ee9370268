/*
 * RecyclerView decoration that reserves room below each child and paints a divider into that room
 * during onDraw. getItemOffsets adds the drawable's intrinsic height to every item's bottom
 * offset. onDraw reads the laid-out children to find the bottom-most row before drawing, and
 * reuses the bounds Rect as scratch for each child.
 */
package app.kid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import kotlin.math.MathKt;

/**
 * Draws a divider under each child except those in the bottom-most row. Each divider is inset on
 * both sides by insetDp scaled by screen density.
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider;
    public final int insetDp;
    public final Rect bounds;

    public DividerItemDecoration(Drawable divider, int insetDp) {
        this.divider = divider;
        this.insetDp = insetDp;
        this.bounds = new Rect();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved for every item, including the last row, which keeps its gap but gets
        // no divider drawn.
        outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        if (count > 0) {
            // The save is paired with the restore at the end, so the padding clip does not leak
            // into later drawing on the canvas.
            canvas.save();
            Context context = parent.getContext();
            // insetDp is in dp and becomes the side inset, not the divider thickness. For
            // example, 16 × density 2.0 gives 32.0 before rounding.
            int dividerPadding = MathKt.roundToInt(this.insetDp * context.getResources().getDisplayMetrics().density);
            int drawLeft;
            int drawRight;
            // With clipToPadding the dividers stay inside the padded area; otherwise they span the
            // full width.
            if (parent.getClipToPadding()) {
                drawLeft = parent.getPaddingLeft();
                drawRight = parent.getWidth() - parent.getPaddingRight();
                canvas.clipRect(drawLeft, parent.getPaddingTop(), drawRight, parent.getHeight() - parent.getPaddingBottom());
            } else {
                drawRight = parent.getWidth();
                drawLeft = 0;
            }
            // For example, width 1080, no padding and dividerPadding 32 give a divider from 32 to
            // 1048.
            int insetLeft = drawLeft + dividerPadding;
            int insetRight = drawRight - dividerPadding;

            // top of the last row; children in that row get no divider
            if (parent.getChildCount() <= 0) {
                throw new NoSuchElementException();
            }
            View firstChild = parent.getChildAt(0);
            if (firstChild == null) {
                throw new IndexOutOfBoundsException();
            }
            // The largest child top marks the last row. In a grid, every child sharing that top is
            // skipped.
            int lastRowTop = firstChild.getTop();
            for (int i = 1; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child == null) {
                    throw new IndexOutOfBoundsException();
                }
                int top = child.getTop();
                if (lastRowTop < top) {
                    lastRowTop = top;
                }
            }

            ArrayList<Integer> skippedTops = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if (child.getTop() != lastRowTop && !skippedTops.contains(child.getTop())) {
                    parent.getDecoratedBoundsWithMargins(child, this.bounds);
                    // The divider sits at the bottom of the decorated bounds, which include the
                    // reserved offset, and follows translationY so it moves with animating items.
                    // With bounds.bottom 500 and height 2 it covers 498 to 500.
                    int bottom = MathKt.roundToInt(child.getTranslationY()) + this.bounds.bottom;
                    int top = bottom - this.divider.getIntrinsicHeight();
                    this.divider.setBounds(insetLeft, top, insetRight, bottom);
                    this.divider.draw(canvas);
                }
            }
            canvas.restore();
        }
    }
}
