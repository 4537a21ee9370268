// Stand-in for com.github.florent37.singledateandtimepicker.widget.WheelDayOfMonthPicker
// (SingleDateAndTimePicker, not on Maven Central): a cyclic wheel of the days of one month.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class WheelDayOfMonthPicker extends WheelPicker<Integer> {
    public interface DayOfMonthSelectedListener {
        void onDayOfMonthSelected(WheelDayOfMonthPicker picker, int dayIndex);
    }

    public interface FinishedLoopListener {
        void onFinishedLoop(WheelDayOfMonthPicker picker);
    }

    private DayOfMonthSelectedListener listener;
    private FinishedLoopListener loopListener;

    public WheelDayOfMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDaysInMonth(31);
        setCyclic(true);
    }

    public void setDayOfMonthSelectedListener(DayOfMonthSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnFinishedLoopListener(FinishedLoopListener listener) {
        this.loopListener = listener;
    }

    public void setDaysInMonth(int days) {
        List<Integer> list = new ArrayList<>();
        for (int day = 1; day <= days; day++) list.add(day);
        setData(list);
    }

    /** 1 for the first day of the month. */
    public int getCurrentDay() {
        return getCurrentItemPosition() + 1;
    }

    @Override
    protected void onItemSelected(int position, Integer item) {
        if (listener != null) listener.onDayOfMonthSelected(this, position);
    }

    @Override
    protected void onFinishedLoop() {
        if (loopListener != null) loopListener.onFinishedLoop(this);
    }
}
