// Stand-in for net.bohush.geometricprogressview.GeometricProgressView (not on Maven Central): an
// indeterminate spinner, a ring of pieces of the chosen shape and colour whose highlighted piece
// moves round while the view is shown.
package net.bohush.geometricprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class GeometricProgressView extends View {
    private static final int PIECES = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private TYPE type = TYPE.KITE;
    private int step;

    /**
     * Ignores attrs, so XML sets no colour or shape and the view starts white kites, unlike the
     * library, which reads its layout attributes.
     */
    public GeometricProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setType(TYPE type) {
        this.type = type;
        invalidate();
    }

    public TYPE getType() {
        return type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        if (r <= 0f) return;
        int alpha = paint.getAlpha();
        for (int i = 0; i < PIECES; i++) {
            double a1 = 2 * Math.PI * i / PIECES, a2 = 2 * Math.PI * (i + 1) / PIECES;
            path.reset();
            path.moveTo(cx, cy);
            path.lineTo(cx + r * (float) Math.cos(a1), cy + r * (float) Math.sin(a1));
            if (type == TYPE.KITE) {
                double mid = (a1 + a2) / 2;
                path.lineTo(cx + 1.1f * r * (float) Math.cos(mid), cy + 1.1f * r * (float) Math.sin(mid));
            }
            path.lineTo(cx + r * (float) Math.cos(a2), cy + r * (float) Math.sin(a2));
            path.close();
            paint.setAlpha(i == step % PIECES ? alpha : alpha / 3);
            canvas.drawPath(path, paint);
        }
        paint.setAlpha(alpha);
        if (isShown()) {
            step++;
            postInvalidateDelayed(120);
        }
    }
}
