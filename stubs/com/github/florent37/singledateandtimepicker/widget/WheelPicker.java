// Stand-in for com.github.florent37.singledateandtimepicker.widget.WheelPicker (SingleDateAndTimePicker,
// not on Maven Central): a vertical wheel of items. Dragging moves the selection item by item; a
// cyclic wheel wraps round and reports the loop; the selection is reported when the drag ends or
// after scrollTo.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class WheelPicker<V> extends View {
    private static final int VISIBLE_ITEMS = 5;
    protected final List<V> data = new ArrayList<>();
    private int currentItemPosition;
    private boolean cyclic;
    private float lastY;
    private float dragged;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * attrs only reaches View here; the library's WheelPicker reads its styled attributes from it,
     * while this stub always draws 18sp text in fixed colors on five rows.
     */
    protected WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18f * getResources().getDisplayMetrics().scaledDensity);
    }

    protected void setData(List<V> items) {
        data.clear();
        data.addAll(items);
        currentItemPosition = Math.max(0, Math.min(currentItemPosition, data.size() - 1));
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public V getCurrentItem() {
        return data.isEmpty() ? null : data.get(currentItemPosition);
    }

    /** Selects an item without reporting it. */
    public void setSelectedItemPosition(int position) {
        move(position - currentItemPosition);
    }

    /** Selects an item (wrapping on a cyclic wheel) and reports it. */
    public void scrollTo(int position) {
        move(position - currentItemPosition);
        if (!data.isEmpty()) onItemSelected(currentItemPosition, data.get(currentItemPosition));
    }

    private void move(int delta) {
        int size = data.size();
        if (size == 0) return;
        int target = currentItemPosition + delta;
        if (cyclic) {
            if (target >= size) onFinishedLoop();
            target = ((target % size) + size) % size;
        } else {
            target = Math.max(0, Math.min(size - 1, target));
        }
        currentItemPosition = target;
        invalidate();
    }

    protected abstract void onItemSelected(int position, V item);

    /** A cyclic wheel went past its last item back to the first. */
    protected void onFinishedLoop() {
    }

    protected String format(V item) {
        return String.valueOf(item);
    }

    private float itemHeight() {
        return Math.max(1f, getHeight() / (float) VISIBLE_ITEMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = data.size();
        if (size == 0) return;
        float itemHeight = itemHeight();
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentItemPosition + i;
            if (cyclic) index = ((index % size) + size) % size;
            if (index < 0 || index >= size) continue;
            paint.setColor(i == 0 ? Color.BLACK : Color.LTGRAY);
            float y = getHeight() / 2f + i * itemHeight - (paint.ascent() + paint.descent()) / 2f;
            canvas.drawText(format(data.get(index)), getWidth() / 2f, y, paint);
        }
    }

    /**
     * There is no fling or settling here, so the wheel stops the moment the finger lifts; the
     * library's wheel flings with the drag's velocity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0f;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += lastY - event.getY();
                lastY = event.getY();
                while (Math.abs(dragged) >= itemHeight()) {
                    int step = dragged > 0 ? 1 : -1;
                    move(step);
                    dragged -= step * itemHeight();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!data.isEmpty()) onItemSelected(currentItemPosition, data.get(currentItemPosition));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
