// Stand-in for com.github.florent37.singledateandtimepicker.widget.WheelHourPicker
// (SingleDateAndTimePicker, not on Maven Central): a cyclic wheel of the hours 0 to 23.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class WheelHourPicker extends WheelPicker<Integer> {
    public interface OnHourChangedListener {
        void onHourChanged(WheelHourPicker picker, int hour);
    }

    public interface FinishedLoopListener {
        void onFinishedLoop(WheelHourPicker picker);
    }

    private OnHourChangedListener listener;
    private FinishedLoopListener loopListener;

    public WheelHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<Integer> hours = new ArrayList<>();
        // The wheel always shows 24 hours; the library's hour wheel can switch to 12-hour AM/PM
        // mode, which this stub does not offer.
        for (int hour = 0; hour < 24; hour++) hours.add(hour);
        setData(hours);
        setCyclic(true);
    }

    public void setOnHourChangedListener(OnHourChangedListener listener) {
        this.listener = listener;
    }

    public void setOnFinishedLoopListener(FinishedLoopListener listener) {
        this.loopListener = listener;
    }

    public int getCurrentHour() {
        return getCurrentItem();
    }

    @Override
    protected void onItemSelected(int position, Integer item) {
        if (listener != null) listener.onHourChanged(this, item);
    }

    @Override
    protected void onFinishedLoop() {
        if (loopListener != null) loopListener.onFinishedLoop(this);
    }
}
