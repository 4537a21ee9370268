// Stand-in for com.github.mikephil.charting.renderer.LineRadarRenderer (MPAndroidChart, not on Maven
// Central): fills a closed path with a drawable or a colour.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class LineRadarRenderer extends BarLineScatterCandleBubbleRenderer {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected LineRadarRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Clips and draws on every API level, whereas MPAndroidChart throws a RuntimeException for
     * fill drawables below API 18.
     */
    protected void drawFilledPath(Canvas c, Path filledPath, Drawable drawable) {
        RectF area = mViewPortHandler.getContentRect();
        int save = c.save();
        c.clipPath(filledPath);
        drawable.setBounds((int) area.left, (int) area.top, (int) area.right, (int) area.bottom);
        drawable.draw(c);
        c.restoreToCount(save);
    }

    protected void drawFilledPath(Canvas c, Path filledPath, int fillColor, int fillAlpha) {
        fillPaint.setColor((fillAlpha << 24) | (fillColor & 0xffffff));
        c.drawPath(filledPath, fillPaint);
    }
}
