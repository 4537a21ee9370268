// Stand-in for com.github.florent37.singledateandtimepicker.widget.WheelMinutePicker
// (SingleDateAndTimePicker, not on Maven Central): a cyclic wheel of the minutes 0 to 59.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class WheelMinutePicker extends WheelPicker<Integer> {
    public interface OnMinuteChangedListener {
        void onMinuteChanged(WheelMinutePicker picker, int minutes);
    }

    public interface OnFinishedLoopListener {
        void onFinishedLoop(WheelMinutePicker picker);
    }

    private OnMinuteChangedListener listener;
    private OnFinishedLoopListener loopListener;

    public WheelMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<Integer> minutes = new ArrayList<>();
        // Every minute is listed; the library's minute wheel steps by a configurable minute
        // interval, which this stub does not offer.
        for (int minute = 0; minute < 60; minute++) minutes.add(minute);
        setData(minutes);
        setCyclic(true);
    }

    public void setOnMinuteChangedListener(OnMinuteChangedListener listener) {
        this.listener = listener;
    }

    public void setOnFinishedLoopListener(OnFinishedLoopListener listener) {
        this.loopListener = listener;
    }

    public int getCurrentMinute() {
        return getCurrentItem();
    }

    @Override
    protected void onItemSelected(int position, Integer item) {
        if (listener != null) listener.onMinuteChanged(this, item);
    }

    @Override
    protected void onFinishedLoop() {
        if (loopListener != null) loopListener.onFinishedLoop(this);
    }
}
